// Stand-in for the HTTP request library's cache mode (CacheMode) under the obfuscated name
// com.c.a.b.b_2.
package com.c.a.b;

public enum b_2 {
    /** Default: nothing is stored or read. */
    NO_CACHE,
    /** A success is stored under the cache key; a failure delivers a fresh-enough stored body. */
    REQUEST_FAILED_READ_CACHE
}
