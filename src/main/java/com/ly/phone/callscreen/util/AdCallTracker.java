/*
 * Static key-value helpers over one lazily created TrayPreferences store, whose module name is the
 * app's package name and whose version is 1. Each getter falls back to a default: false for
 * booleans and null for strings, unless the OrDefault form supplies another.
 */
package com.ly.phone.callscreen.util;

import android.content.Context;

import com.ly.phone.callscreen.other.net.grandcentrix.tray.TrayPreferences;

public class AdCallTracker {

    private static volatile PrefsStore instance;

    private static PrefsStore getPrefs(Context context) {
        if (instance == null) {
            synchronized (AdCallTracker.class) {
                if (instance == null) {
                    // Only the first caller's context builds the store; contexts passed in later
                    // calls are not used here.
                    instance = new PrefsStore(context);
                }
            }
        }
        return instance;
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).put(key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).put(key, value);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBooleanOrDefault(context, key, false);
    }

    public static String getString(Context context, String key) {
        return getStringOrDefault(context, key, null);
    }

    public static String getStringOrDefault(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static boolean getBooleanOrDefault(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    /**
     * Exists only to fix the module name and version that are passed to TrayPreferences.
     */
    private static class PrefsStore extends TrayPreferences {

        public PrefsStore(Context context) {
            super(context, context.getPackageName(), 1);
        }
    }
}
