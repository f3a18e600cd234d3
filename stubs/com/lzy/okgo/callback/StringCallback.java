// Stand-in for the HTTP request library's (OkGo's) string callback: the body is the answer read
// as UTF-8 text.
package com.lzy.okgo.callback;

import android.os.Handler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(HttpURLConnection conn, Handler main) throws Exception {
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
