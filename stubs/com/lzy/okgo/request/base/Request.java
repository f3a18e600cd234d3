// Stand-in for the HTTP request library's (OkGo's) request base: tag, cacheKey, cacheMode,
// cacheTime, params, and execute(callback), which sends the request through OkGo's OkHttpClient
// on a background thread and calls back on the main looper. Success is HTTP 2xx; anything else
// goes to onError, or with REQUEST_FAILED_READ_CACHE to onSuccess with a stored body that is
// younger than the cache time.
package com.lzy.okgo.request.base;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import standin.ServerUrl;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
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
        // isReplace is ignored, so a value always replaces; in OkGo, false keeps both values under
        // the key.
        params.put(key, value);
        return (R) this;
    }

    public void execute(AbsCallback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        new Thread(() -> {
            String query = query();
            File cache = cacheFile(query);
            Response<T> response;
            try {
                T body = fetch(client, callback, query);
                // Only String bodies are cached here, whereas OkGo stores any serializable body.
                if (cache != null && body instanceof String) writeCache(cache, (String) body);
                response = new Response<>(body, null);
            } catch (Throwable e) {
                String cached = readCache(cache);
                // A stored body goes to onSuccess here; OkGo gives it to onCacheSuccess instead.
                response = new Response<>((T) cached, cached == null ? e : null);
            }
            Response<T> result = response;
            main.post(() -> {
                if (result.getException() == null) callback.onSuccess(result);
                else callback.onError(result);
            });
        }).start();
    }

    private T fetch(OkHttpClient client, AbsCallback<T> callback, String query) throws Throwable {
        boolean post = "POST".equals(method);
        String full = post || query.isEmpty() ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + query;
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(ServerUrl.rewrite(full));
        if (post) request.post(RequestBody.create(FORM, query.getBytes(StandardCharsets.UTF_8)));
        try (okhttp3.Response answer = client.newCall(request.build()).execute()) {
            if (!answer.isSuccessful()) throw new IOException("HTTP " + answer.code() + " " + answer.message());
            return callback.convertResponse(answer);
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
}
