package com.ly.phone.callscreen.other;

import android.widget.ImageView;

/**
 * An image loader: loads a resource or a URL into a view at the requested size.
 */
public interface ImageOptions {

    void loadImage(ImageView img, int resId, ImageSize imageSize);

    void loadImage(ImageView img, String url, ImageSize imageSize);

    /**
     * Target size in px; -1 leaves that dimension unset.
     */
    class ImageSize {
        /**
         * Each side is set on its own, so -1 can leave one dimension unset while the other is
         * fixed.
         */
        public int width;
        public int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /**
         * Returns a new object on each call, so changing one never affects another.
         */
        public static ImageSize defaultSize() {
            return new ImageSize(-1, -1);
        }
    }
}
