// Stand-in for a data-collection SDK's entry point, under the name the app calls: a() the
// instance, a(String) the collection server's URL, a(Context) initialize. Nothing is collected or
// sent here: it only records the values.
package com.a.a.a;

import android.content.Context;

public class a_2 {
    private static final a_2 instance = new a_2();
    private volatile String serverUrl;
    private volatile Context context;

    private a_2() {
    }

    public static a_2 a() {
        return instance;
    }

    public a_2 a(String serverUrl) {
        this.serverUrl = serverUrl;
        return this;
    }

    public void a(Context context) {
        this.context = context.getApplicationContext();
    }
}
