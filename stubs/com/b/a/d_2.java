// Stand-in for the image loader's request (DrawableRequestBuilder) under the name the app calls
// com.b.a.d_2. a(ImageView) (into) loads the resource or the URL (through standin.ServerUrl) on a
// background thread, decodes it, scales it to the override size and sets it on the view on the
// main looper; a failed load leaves the view as it was.
package com.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import standin.ServerUrl;

public class d_2 {
    private final Context context;
    private final Object model;
    private int width = -1;
    private int height = -1;
    private boolean centerCrop;

    d_2(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    /** dontAnimate: this stand-in never animates, so nothing to record. */
    public d_2 h() {
        return this;
    }

    /** Width override in px. */
    public d_2 a(int width) {
        this.width = width;
        return this;
    }

    /** Height override in px. */
    public d_2 b(int height) {
        this.height = height;
        return this;
    }

    /** asBitmap: this stand-in always decodes a still Bitmap, so nothing to record. */
    public d_2 a() {
        return this;
    }

    /** centerCrop: with both overrides, scale to cover them and crop the middle. */
    public d_2 c() {
        centerCrop = true;
        return this;
    }

    /** into. */
    public void a(ImageView view) {
        Handler main = new Handler(Looper.getMainLooper());
        // Nothing cancels an earlier load into the same view, unlike Glide, so on a recycled view
        // the last load to finish wins.
        new Thread(() -> {
            Bitmap bitmap;
            try {
                bitmap = scale(decode());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (bitmap != null) main.post(() -> view.setImageBitmap(bitmap));
        }).start();
    }

    private Bitmap decode() throws Exception {
        if (model instanceof Integer) {
            try (InputStream in = context.getResources().openRawResource((Integer) model)) {
                return BitmapFactory.decodeStream(in);
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(ServerUrl.rewrite((String) model)).openConnection();
        try {
            conn.setConnectTimeout(2500);
            conn.setReadTimeout(2500);
            if (conn.getResponseCode() / 100 != 2) return null;
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } finally {
            conn.disconnect();
        }
    }

    private Bitmap scale(Bitmap src) {
        if (src == null || (width < 0 && height < 0)) return src;
        int w = width < 0 ? Math.round(src.getWidth() * height / (float) src.getHeight()) : width;
        int h = height < 0 ? Math.round(src.getHeight() * w / (float) src.getWidth()) : height;
        if (!centerCrop) return Bitmap.createScaledBitmap(src, w, h, true);
        float s = Math.max(w / (float) src.getWidth(), h / (float) src.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(src, Math.round(src.getWidth() * s),
                Math.round(src.getHeight() * s), true);
        return Bitmap.createBitmap(scaled, (scaled.getWidth() - w) / 2, (scaled.getHeight() - h) / 2, w, h);
    }
}
