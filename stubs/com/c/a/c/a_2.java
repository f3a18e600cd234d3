// Stand-in for the HTTP request library's callback base (AbsCallback) under the obfuscated
// package com.c.a.c: c(...) turns the answer into the body on the background thread, a(...) and
// b(...) run on the main looper.
package com.c.a.c;

import android.os.Handler;

import java.net.HttpURLConnection;

public abstract class a_2<T> {

    /** Success. */
    public abstract void a(com.c.a.i.d_2<T> response);

    /** Error. */
    public void b(com.c.a.i.d_2<T> response) {
        if (response.b() != null) response.b().printStackTrace();
    }

    /** Reads the 2xx answer of conn into the body; main is the main-looper handler. */
    public abstract T c(HttpURLConnection conn, Handler main) throws Exception;
}
