// Stand-in for the HTTP request library's file callback (FileCallback) under the obfuscated name
// com.c.a.c.c_2: streams the answer into destDir/fileName (an empty name takes the URL's last
// path segment), posting progress to the main looper at most every 300 ms and once at the end.
package com.c.a.c;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public abstract class c_2 extends a_2<File> {
    private final String destDir;
    private final String fileName;

    public c_2(String destDir, String fileName) {
        this.destDir = destDir;
        this.fileName = fileName;
    }

    /** Download progress. */
    public void a(com.c.a.i.c_2 progress) {
    }

    @Override
    public File c(HttpURLConnection conn, Handler main) throws Exception {
        String name = fileName;
        if (TextUtils.isEmpty(name)) {
            String path = conn.getURL().getPath();
            name = path.substring(path.lastIndexOf('/') + 1);
        }
        File file = new File(destDir, name);
        long total = conn.getContentLengthLong();
        long current = 0;
        long posted = -1;
        long postedAt = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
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
        com.c.a.i.c_2 progress = new com.c.a.i.c_2(total, current);
        main.post(() -> a(progress));
    }
}
