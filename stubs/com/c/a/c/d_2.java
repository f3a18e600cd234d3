// Stand-in for the HTTP request library's string callback (StringCallback) under the obfuscated
// name com.c.a.c.d_2: the body is the answer read as UTF-8 text.
package com.c.a.c;

import android.os.Handler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

public abstract class d_2 extends a_2<String> {

    @Override
    public String c(HttpURLConnection conn, Handler main) throws Exception {
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
