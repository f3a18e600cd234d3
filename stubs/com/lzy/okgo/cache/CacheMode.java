// Stand-in for the HTTP request library's (OkGo's) cache mode.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Default: nothing is stored or read. */
    NO_CACHE,
    /** A success is stored under the cache key; a failure delivers a fresh-enough stored body. */
    REQUEST_FAILED_READ_CACHE
}
