// Stand-in for the HTTP request library's logging interceptor (HttpLoggingInterceptor) under the
// obfuscated name com.c.a.h.a_2: at level BODY the requests' lines go to android.util.Log under
// the tag, at the priority matching the java.util.logging level.
package com.c.a.h;

import android.util.Log;

import java.util.logging.Level;

public class a_2 {
    public enum a_3 { NONE, BODY }

    private final String tag;
    private a_3 level = a_3.NONE;
    private int priority = Log.DEBUG;

    public a_2(String tag) {
        this.tag = tag;
    }

    public void a(a_3 level) {
        this.level = level;
    }

    public void a(Level level) {
        int v = level.intValue();
        priority = v >= Level.SEVERE.intValue() ? Log.ERROR : v >= Level.WARNING.intValue() ? Log.WARN
                : v >= Level.INFO.intValue() ? Log.INFO : Log.DEBUG;
    }

    /** Logs one line of a request or its answer. */
    public void b(String message) {
        if (level == a_3.BODY) Log.println(priority, tag, message);
    }
}
