// Stand-in for the HTTP request library's POST request (PostRequest) under the obfuscated name
// com.c.a.j.b_2: params go in a form body (application/x-www-form-urlencoded, UTF-8).
package com.c.a.j;

public class b_2<T> extends c_2<T, b_2<T>> {
    public b_2(String url) {
        super(url, "POST");
    }
}
