// Stand-in for the HTTP request library's (OkGo's) callback base: convertResponse(...) turns the
// answer into the body on the background thread, onSuccess(...) and onError(...) run on the main
// looper.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        if (response.getException() != null) response.getException().printStackTrace();
    }

    /** Reads the 2xx answer into the body. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}
