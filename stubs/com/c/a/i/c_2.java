// Stand-in for the HTTP request library's download progress (Progress) under the obfuscated name
// com.c.a.i.c_2: g is the total size (Content-Length, -1 when unknown), h the bytes so far.
package com.c.a.i;

public class c_2 {
    public final long g;
    public final long h;

    public c_2(long g, long h) {
        this.g = g;
        this.h = h;
    }
}
