// Stand-in for the HTTP request library's (OkGo's) POST request: params go in a form body
// (application/x-www-form-urlencoded, UTF-8).
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url, "POST");
    }
}
