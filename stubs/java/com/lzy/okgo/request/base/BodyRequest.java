// Stand-in for the OkGo 3.x HTTP library, written for this project (not OkGo source).
package com.lzy.okgo.request.base;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {

    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    protected String json;

    protected BodyRequest(String url, String method) {
        super(url, method);
    }

    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    public R upJson(JSONObject json) {
        this.json = json == null ? null : json.toString();
        return (R) this;
    }

    @Override
    protected RequestBody generateRequestBody() {
        // Without upJson this still sends an empty JSON body, where OkGo builds a form body from
        // its params.
        return RequestBody.create(MEDIA_TYPE_JSON, json == null ? new byte[0] : json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
