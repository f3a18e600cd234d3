// Stand-in for the HTTP request library's response (Response) under the obfuscated name
// com.c.a.i.d_2: the body of a success, or the exception of a failure.
package com.c.a.i;

public class d_2<T> {
    private final T body;
    private final Throwable exception;

    public d_2(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T a() {
        return body;
    }

    public Throwable b() {
        return exception;
    }
}
