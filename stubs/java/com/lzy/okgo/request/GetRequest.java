// Stand-in for the OkGo 3.x HTTP library, written for this project (not OkGo source).
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.NoBodyRequest;

public class GetRequest<T> extends NoBodyRequest<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url, "GET");
    }
}
