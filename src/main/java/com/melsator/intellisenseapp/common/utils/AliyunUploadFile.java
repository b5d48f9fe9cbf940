package com.melsator.intellisenseapp.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 把本地文件上传到阿里云 OSS：表单直传(PostObject)，用服务端 /oss/signature 给的 policy 和签名。
 * 调用方把 OSSItem.host(scheme://bucket.endpoint)拆成 endpoint(scheme://endpoint)和 bucket，
 * 这里再拼回 scheme://bucket.endpoint，以 multipart/form-data POST 上传。异步执行。
 */
public class AliyunUploadFile {

    /** 上传结果，每次上传只回调一次，在主线程 */
    public interface onUploadSuccessListener {
        void onSuccess();

        void onFailure();
    }

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /** 上传，不关心结果 */
    public void uploadFile2(Context context, String accessId, String signature, String policy, String endpoint,
                            String bucketName, String objectKey, String localPath) {
        uploadFile2(context, accessId, signature, policy, endpoint, bucketName, objectKey, localPath, null);
    }

    /**
     * @param endpoint   scheme://endpoint[:port]
     * @param bucketName bucket，上传地址为 scheme://bucket.endpoint[:port]/
     * @param objectKey  对象名(目录 + 文件名)
     * @param localPath  本地文件路径
     */
    public void uploadFile2(Context context, String accessId, String signature, String policy, String endpoint,
                            String bucketName, String objectKey, String localPath,
                            final onUploadSuccessListener listener) {
        Request request;
        try {
            HttpUrl endpointUrl = HttpUrl.get(endpoint);
            HttpUrl url = new HttpUrl.Builder()
                    .scheme(endpointUrl.scheme())
                    .host(bucketName + "." + endpointUrl.host())
                    .port(endpointUrl.port())
                    .build();
            File file = new File(localPath);
            if (!file.isFile()) {
                throw new IOException("no such file: " + localPath);
            }
            String contentType = URLConnection.guessContentTypeFromName(file.getName());
            if (contentType == null) {
                contentType = "application/octet-stream";
            }
            // OSS 要求 file 是最后一个表单域
            RequestBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("key", objectKey)
                    .addFormDataPart("policy", policy)
                    .addFormDataPart("OSSAccessKeyId", accessId)
                    .addFormDataPart("signature", signature)
                    .addFormDataPart("success_action_status", "200")
                    .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(contentType), file))
                    .build();
            request = new Request.Builder().url(url).post(body).build();
        } catch (IOException | RuntimeException e) {
            deliver(listener, false);
            return;
        }

        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = response.isSuccessful();
                response.close();
                deliver(listener, ok);
            }
        });
    }

    private void deliver(final onUploadSuccessListener listener, final boolean success) {
        if (listener == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }
        });
    }
}
