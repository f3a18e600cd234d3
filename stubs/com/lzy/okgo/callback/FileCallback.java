// Stand-in for the HTTP request library's (OkGo's) file callback: streams the answer into
// destFileDir/destFileName (an empty name takes the URL's last path segment), posting
// downloadProgress to the main looper at most every 300 ms and once at the end.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public void downloadProgress(Progress progress) {
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String name = destFileName;
        // The name here comes only from the URL's last path segment, which may be empty; OkGo
        // first tries the Content-Disposition file name.
        if (TextUtils.isEmpty(name)) {
            String path = response.request().url().encodedPath();
            name = path.substring(path.lastIndexOf('/') + 1);
        }
        // The folder is not created here, so a missing destFileDir makes FileOutputStream throw;
        // OkGo creates it first.
        File file = new File(destFileDir, name);
        Handler main = new Handler(Looper.getMainLooper());
        ResponseBody body = response.body();
        long total = body.contentLength();
        long current = 0;
        long posted = -1;
        long postedAt = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                current += n;
                if (SystemClock.uptimeMillis() - postedAt >= 300) {
                    postProgress(main, total, posted = current);
                    postedAt = SystemClock.uptimeMillis();
                }
            }
        }
        if (posted != current) postProgress(main, total, current);
        return file;
    }

    private void postProgress(Handler main, long total, long current) {
        Progress progress = new Progress(total, current);
        main.post(() -> downloadProgress(progress));
    }
}
