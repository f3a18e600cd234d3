// Stand-in for the HTTP request library's entry (OkGo) under the obfuscated name com.c.a.a_2:
// holds the Application (its cache dir keeps cached answers) and the client, and creates GET
// (a) and POST (b) requests.
package com.c.a;

import android.app.Application;

import c.x;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private Application application;
    private x client = new x.a_2().a();

    public static a_2 a() {
        return INSTANCE;
    }

    public a_2 a(Application application) {
        this.application = application;
        return this;
    }

    public a_2 a(x client) {
        this.client = client;
        return this;
    }

    public static <T> com.c.a.j.a_2<T> a(String url) {
        return new com.c.a.j.a_2<>(url);
    }

    public static <T> com.c.a.j.b_2<T> b(String url) {
        return new com.c.a.j.b_2<>(url);
    }

    /** The Application given to a(Application), or null. */
    public Application b() {
        return application;
    }

    public x c() {
        return client;
    }
}
