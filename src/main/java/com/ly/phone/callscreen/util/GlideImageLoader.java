/*
 * Implements ImageOptions. Both loadImage forms build a request from the view's context, one from
 * a resource id and one from a string. Each passes it to applyOptions, which applies the size and
 * targets the view.
 */
package com.ly.phone.callscreen.util;

import android.content.Context;
import android.widget.ImageView;

import com.b.a.d_2;
import com.b.a.g_2;
import com.b.a.j_2;
import com.ly.phone.callscreen.other.ImageOptions;

public class GlideImageLoader implements ImageOptions {

    private j_2 getRequestBuilder(Context context) {
        return g_2.b(context);
    }

    private void applyOptions(d_2 request, ImageView img, ImageSize imageSize) {
        // A null size falls back to ImageSize.defaultSize(), and a width or height of -1 skips
        // that dimension's call.
        if (imageSize == null) {
            imageSize = ImageOptions.ImageSize.defaultSize();
        }
        request.h();
        if (imageSize.width != -1) {
            request.a(imageSize.width);
        }
        if (imageSize.height != -1) {
            request.b(imageSize.height);
        }
        request.a().c().a(img);
    }

    @Override
    public void loadImage(ImageView img, int resId, ImageSize imageSize) {
        applyOptions(getRequestBuilder(img.getContext()).a(Integer.valueOf(resId)), img, imageSize);
    }

    @Override
    public void loadImage(ImageView img, String url, ImageSize imageSize) {
        applyOptions(getRequestBuilder(img.getContext()).a(url), img, imageSize);
    }
}
