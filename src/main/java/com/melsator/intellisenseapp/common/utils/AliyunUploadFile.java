/*
 * Uploads a local file with one asynchronous PUT through a shared OkHttpClient. The access id,
 * policy and signature go as headers, and the file goes with a content type guessed from its name.
 * The OSSItem overload splits the policy's host into bucket and endpoint, and objectUrl builds the
 * target, preferring a configured ossAddress. Every outcome, including a missing file or a bad
 * URL, passes once through deliver, which posts onSuccess or onFailure to the main thread when a
 * listener is given.
 */
package com.melsator.intellisenseapp.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melsator.intellisenseapp.model.OSSItem;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 把本地文件上传到对象存储：以 HTTP PUT 把文件放到 bucket 下的 objectKey，带上服务端 /oss/signature 给的
 * accessid、policy 和签名。阿里云 OSS 的 SDK 不可用，这里直接用 OkHttp，异步执行。
 */
public class AliyunUploadFile {

    /** 上传结果，每次上传只回调一次，在主线程 */
    public interface onUploadSuccessListener {
        void onSuccess();

        void onFailure();
    }

    public static final String KEY_OSS_ADDRESS = "ossAddress";

    /**
     * A single static client serves every instance, so uploads share one connection pool; the
     * write timeout is the longest because the request body is the whole file.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * OkHttp calls back on its own threads, so results are posted here to reach listeners on the
     * UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /** 上传到 OSSItem 指定的存储：host(scheme://bucket.endpoint)拆成 bucket 和 endpoint，对象名为 dir + objectName */
    public void uploadFile2(Context context, OSSItem ossItem, String objectName, String localPath) {
        String host = ossItem.getHost();
        host = host.substring(host.lastIndexOf("//") + 2);
        String bucket = host.substring(0, host.indexOf("."));
        String endPoint = "https://" + host.substring(host.indexOf(".") + 1);
        // The object key is dir + objectName with no separator added, so dir must end with "/" for
        // the file to land inside it.
        uploadFile2(context, ossItem.getAccessid(), ossItem.getSignature(), ossItem.getPolicy(), endPoint, bucket,
                ossItem.getDir() + objectName, localPath, null);
    }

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
            File file = new File(localPath);
            // A missing path or a directory is reported as failure through the catch below, not
            // thrown to the caller.
            if (!file.isFile()) {
                throw new IOException("no such file: " + localPath);
            }
            // The guess uses the file extension; an unknown extension gets
            // application/octet-stream.
            String contentType = URLConnection.guessContentTypeFromName(file.getName());
            if (contentType == null) {
                contentType = "application/octet-stream";
            }
            request = new Request.Builder().url(objectUrl(endpoint, bucketName, objectKey))
                    .header("OSSAccessKeyId", accessId)
                    .header("policy", policy)
                    .header("signature", signature)
                    .put(RequestBody.create(MediaType.parse(contentType), file))
                    .build();
        } catch (IOException | RuntimeException e) {
            // The RuntimeException branch also catches an unparseable endpoint or ossAddress from
            // HttpUrl.get and a null localPath, so those are reported as failure too.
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
                // Only a 2xx status counts as success; the response is closed unread to release
                // the connection.
                boolean ok = response.isSuccessful();
                response.close();
                deliver(listener, ok);
            }
        });
    }

    /**
     * 对象地址：设置项 ossAddress 不为空时为 ossAddress/bucket/objectKey(指向可访问的存储服务)，
     * 否则为 scheme://bucket.endpoint[:port]/objectKey
     */
    static HttpUrl objectUrl(String endpoint, String bucketName, String objectKey) {
        // With ossAddress A, bucket B and key dir/x.jpg the URL is A/B/dir/x.jpg; with no
        // ossAddress it is the endpoint's scheme and port with host B.<endpoint host>, then
        // /dir/x.jpg.
        String ossAddress = PreferenceUtils.getString(KEY_OSS_ADDRESS, "");
        HttpUrl.Builder builder;
        if (ossAddress.isEmpty()) {
            HttpUrl endpointUrl = HttpUrl.get(endpoint);
            builder = new HttpUrl.Builder().scheme(endpointUrl.scheme())
                    .host(bucketName + "." + endpointUrl.host()).port(endpointUrl.port());
        } else {
            builder = HttpUrl.get(ossAddress).newBuilder().addPathSegment(bucketName);
        }
        // addPathSegments splits the key on "/" so each folder becomes its own encoded path
        // segment.
        return builder.addPathSegments(objectKey).build();
    }

    private void deliver(final onUploadSuccessListener listener, final boolean success) {
        // Without a listener the result is dropped, which is what the overloads that pass null
        // rely on.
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
