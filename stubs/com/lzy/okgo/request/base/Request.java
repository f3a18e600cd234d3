// Stand-in for the HTTP request library's (OkGo's) request base: tag, cacheKey, cacheMode,
// cacheTime, params, and execute(callback), which runs the request with
// java.net.HttpURLConnection on a background thread and calls back on the main looper. Success
// is HTTP 2xx; anything else goes to onError, or with REQUEST_FAILED_READ_CACHE to onSuccess
// with a stored body that is younger than the cache time.
package com.lzy.okgo.request.base;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.ServerUrl;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    private final String url;
    private final String method;
    private final Map<String, String> params = new LinkedHashMap<>();
    private String cacheKey;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1;

    protected Request(String url, String method) {
        this.url = url;
        this.method = method;
    }

    /** Tag: it only serves cancelling, which nothing calls. */
    public R tag(Object tag) {
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    /** Cache time in ms; negative (the default) never expires. */
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    /** A param; a later value for the same key replaces the earlier one. */
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value);
        return (R) this;
    }

    public void execute(AbsCallback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        c.x client = OkGo.getInstance().getOkHttpClient();
        new Thread(() -> {
            String query = query();
            File cache = cacheFile(query);
            Response<T> response;
            try {
                T body = fetch(client, callback, main, query);
                if (cache != null && body instanceof String) writeCache(cache, (String) body);
                response = new Response<>(body, null);
            } catch (Exception e) {
                String cached = readCache(cache);
                response = new Response<>((T) cached, cached == null ? e : null);
            }
            Response<T> result = response;
            main.post(() -> {
                if (result.getException() == null) callback.onSuccess(result);
                else callback.onError(result);
            });
        }).start();
    }

    private T fetch(c.x client, AbsCallback<T> callback, Handler main, String query) throws Exception {
        boolean post = "POST".equals(method);
        String full = post || query.isEmpty() ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + query;
        HttpURLConnection conn = (HttpURLConnection) new URL(ServerUrl.rewrite(full)).openConnection();
        try {
            conn.setConnectTimeout(client.connectTimeout);
            conn.setReadTimeout(client.readTimeout);
            log(client, "--> " + method + " " + conn.getURL());
            if (post) {
                byte[] form = query.getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(form.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form);
                }
                log(client, query);
            }
            int code = conn.getResponseCode();
            log(client, "<-- " + code + " " + conn.getResponseMessage() + " " + conn.getURL());
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                if (header.getKey() != null) log(client, header.getKey() + ": " + String.join(", ", header.getValue()));
            }
            if (code / 100 != 2) {
                InputStream error = conn.getErrorStream();
                if (error != null) log(client, new String(error.readAllBytes(), StandardCharsets.UTF_8));
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
            }
            T body = callback.convertResponse(conn, main);
            log(client, String.valueOf(body));
            log(client, "<-- END HTTP");
            return body;
        } finally {
            conn.disconnect();
        }
    }

    private String query() {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (query.length() > 0) query.append('&');
            query.append(encode(param.getKey())).append('=').append(encode(param.getValue()));
        }
        return query.toString();
    }

    private static String encode(String s) {
        return URLEncoder.encode(String.valueOf(s), StandardCharsets.UTF_8);
    }

    /** The cache file of this request, or null with no-cache mode or no Application given. */
    private File cacheFile(String query) {
        Application app = OkGo.getInstance().getContext();
        if (cacheMode != CacheMode.REQUEST_FAILED_READ_CACHE || app == null) return null;
        return new File(new File(app.getCacheDir(), "http-cache"),
                encode(cacheKey != null ? cacheKey : url + "?" + query));
    }

    private String readCache(File cache) {
        if (cache == null || !cache.isFile()) return null;
        if (cacheTime >= 0 && System.currentTimeMillis() - cache.lastModified() > cacheTime) return null;
        try {
            return new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private static void writeCache(File cache, String body) {
        try {
            cache.getParentFile().mkdirs();
            Files.write(cache.toPath(), body.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void log(c.x client, String message) {
        for (HttpLoggingInterceptor interceptor : client.interceptors) interceptor.log(message);
    }
}
