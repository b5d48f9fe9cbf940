// Stand-in for the OkGo 3.x HTTP library, written for this project (not OkGo source).
package com.lzy.okgo.request.base;

import okhttp3.RequestBody;

@SuppressWarnings("rawtypes")
public abstract class NoBodyRequest<T, R extends NoBodyRequest> extends Request<T, R> {

    protected NoBodyRequest(String url, String method) {
        super(url, method);
    }

    @Override
    protected RequestBody generateRequestBody() {
        return null;
    }
}
