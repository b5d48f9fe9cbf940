// Stand-in for the OkGo 3.x HTTP library, written for this project (not OkGo source).
package com.lzy.okgo;

import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkGo {

    /**
     * Fixed 15-second connect, read and write timeouts, where OkGo's default client uses 60
     * seconds for each.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    private static final okhttp3.Headers.Builder COMMON_HEADERS = new okhttp3.Headers.Builder();

    private OkGo() {
    }

    /** A header sent with every request (the signed-in user); a null value removes it. */
    public static synchronized void setCommonHeader(String key, String value) {
        COMMON_HEADERS.removeAll(key);
        if (value != null) {
            COMMON_HEADERS.add(key, value);
        }
    }

    public static synchronized okhttp3.Headers getCommonHeaders() {
        return COMMON_HEADERS.build();
    }

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> PutRequest<T> put(String url) {
        return new PutRequest<>(url);
    }

    public static <T> DeleteRequest<T> delete(String url) {
        return new DeleteRequest<>(url);
    }
}
