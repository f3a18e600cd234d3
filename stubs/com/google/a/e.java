// Stand-in for Gson under its obfuscated name. Gson is final, so this holds one of the served
// gson and hands on to it.
package com.google.a;

import com.google.gson.Gson;

public final class e {
    private final Gson gson = new Gson();

    /** toJson */
    public String a(Object src) {
        return gson.toJson(src);
    }

    /** fromJson */
    public <T> T a(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
