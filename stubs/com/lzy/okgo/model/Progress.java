// Stand-in for the HTTP request library's (OkGo's) download progress: totalSize is the total size
// (Content-Length, -1 when unknown), currentSize the bytes so far.
package com.lzy.okgo.model;

public class Progress {
    public final long totalSize;
    public final long currentSize;

    public Progress(long totalSize, long currentSize) {
        this.totalSize = totalSize;
        this.currentSize = currentSize;
    }
}
