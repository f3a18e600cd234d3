/*
 * Reads and writes values in the "SpUtil" SharedPreferences file, which is opened once on first
 * use and cached for the process. putBoolean uses commit, so it blocks until the value has been
 * written to disk.
 */
package com.ly.phone.callscreen.util;

import android.content.Context;
import android.content.SharedPreferences;

public class BoolPrefsUtil {

    private static SharedPreferences prefs;

    public static int getInt(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    /**
     * The first caller's context opens the file; later calls reuse it, whatever context they pass.
     */
    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("SpUtil", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }
}
