/*
 * Applies one fixed WebView setup: no mixed content from Lollipop on, no zoom, no cache, and
 * JavaScript, DOM storage and database enabled.
 */
package com.ly.phone.callscreen.util;

import android.os.Build;
import android.webkit.WebSettings;

public class WebSettingsUtils {

    public static void configure(WebSettings settings) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        //自适应屏幕
        settings.setTextZoom(100);//自己的需求调整
        settings.setDefaultFontSize(12);//自己的需求调整
        settings.setAllowFileAccess(false);
        // This later call overrides the false above, so file access ends up enabled.
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);//尽量不要js，或者去掉敏感接口
        // LOAD_NO_CACHE always fetches from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultTextEncodingName("utf-8");//根据自己的需求
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
    }
}
