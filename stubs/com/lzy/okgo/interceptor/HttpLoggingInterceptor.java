// Stand-in for the HTTP request library's (OkGo's) logging interceptor, an OkHttp interceptor: at
// print level BODY each request's and answer's lines (a text body in full) go to android.util.Log
// under the tag, at the priority matching the java.util.logging color level.
package com.lzy.okgo.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {
    public enum Level { NONE, BODY }

    private final String tag;
    private Level printLevel = Level.NONE;
    private int priority = Log.DEBUG;

    public HttpLoggingInterceptor(String tag) {
        this.tag = tag;
    }

    public void setPrintLevel(Level level) {
        this.printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        int v = level.intValue();
        priority = v >= java.util.logging.Level.SEVERE.intValue() ? Log.ERROR
                : v >= java.util.logging.Level.WARNING.intValue() ? Log.WARN
                : v >= java.util.logging.Level.INFO.intValue() ? Log.INFO : Log.DEBUG;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) return chain.proceed(request);
        // Request headers are never logged here, unlike OkGo's interceptor, which prints them at
        // BODY.
        log("--> " + request.method() + " " + request.url());
        // Any request body is read out as UTF-8 text, binary included; OkGo prints only a
        // plain-text body and omits the rest.
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            log(buffer.readUtf8());
        }
        Response response = chain.proceed(request);
        log("<-- " + response.code() + " " + response.message() + " " + response.request().url());
        Headers headers = response.headers();
        for (int i = 0; i < headers.size(); i++) log(headers.name(i) + ": " + headers.value(i));
        MediaType type = response.body().contentType();
        if (type != null && ("text".equals(type.type()) || type.subtype().contains("json")
                || type.subtype().contains("xml") || type.subtype().contains("html"))) {
            log(response.peekBody(Long.MAX_VALUE).string());
        } else {
            log("body: maybe [binary body], omitted!");
        }
        log("<-- END HTTP");
        return response;
    }

    private void log(String message) {
        Log.println(priority, tag, message);
    }
}
