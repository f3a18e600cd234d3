// Stand-in for the HTTP request library's (OkGo's) logging interceptor: at print level BODY the
// requests' lines go to android.util.Log under the tag, at the priority matching the
// java.util.logging color level.
package com.lzy.okgo.interceptor;

import android.util.Log;

public class HttpLoggingInterceptor {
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

    /** Logs one line of a request or its answer. */
    public void log(String message) {
        if (printLevel == Level.BODY) Log.println(priority, tag, message);
    }
}
