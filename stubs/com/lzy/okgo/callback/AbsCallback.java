// Stand-in for the HTTP request library's (OkGo's) callback base: convertResponse(...) turns the
// answer into the body on the background thread, onSuccess(...) and onError(...) run on the main
// looper.
package com.lzy.okgo.callback;

import android.os.Handler;

import com.lzy.okgo.model.Response;

import java.net.HttpURLConnection;

public abstract class AbsCallback<T> {

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        if (response.getException() != null) response.getException().printStackTrace();
    }

    /** Reads the 2xx answer of conn into the body; main is the main-looper handler. */
    public abstract T convertResponse(HttpURLConnection conn, Handler main) throws Exception;
}
