// Stand-in for the HTTP request library's GET request (GetRequest) under the obfuscated name
// com.c.a.j.a_2: params go in the query string.
package com.c.a.j;

public class a_2<T> extends c_2<T, a_2<T>> {
    public a_2(String url) {
        super(url, "GET");
    }
}
