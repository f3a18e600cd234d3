/*
 * Hands out one shared ImageOptions, created on the first request. It uses defaultLoader if that
 * was set by then, otherwise a new GlideImageLoader, and keeps that choice afterwards.
 */
package com.ly.phone.callscreen.util;

import com.ly.phone.callscreen.other.ImageOptions;

public class ImageLoader {
    private static ImageOptions instance;
    private static ImageOptions defaultLoader;

    public static ImageOptions getImageLoader() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = defaultLoader != null ? defaultLoader : new GlideImageLoader();
                }
            }
        }
        return instance;
    }

}
