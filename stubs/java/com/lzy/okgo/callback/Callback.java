// Stand-in for the OkGo 3.x HTTP library, written for this project (not OkGo source).
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

@SuppressWarnings("rawtypes")
public interface Callback<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;

    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();
}
