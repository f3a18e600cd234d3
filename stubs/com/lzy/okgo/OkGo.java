// Stand-in for OkGo, the HTTP request library's entry: holds the Application (its cache dir keeps
// cached answers) and the OkHttpClient the requests are sent through, and creates GET (get) and
// POST (post) requests.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private Application context;
    private OkHttpClient okHttpClient = new OkHttpClient.Builder().build();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo init(Application app) {
        this.context = app;
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** The Application given to init(Application), or null. */
    public Application getContext() {
        // This gives null before init here, whereas OkGo throws instead.
        return context;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
