/*
 * Keeps ad- and rating-related counters and flags in the "config" SharedPreferences file, both as
 * fields of one lazily built instance and through static key-value helpers. getInstance reads five
 * keys into the public fields once; callers then change those fields and call flush, which writes
 * all five back on a background thread. The static getters and putters share the same prefs object
 * but read and write it directly, never through the fields. Every public entry point calls
 * initPrefs before prefs is touched.
 */
package com.ly.phone.callscreen.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdController {

    private static AdController instance;
    private static SharedPreferences prefs;
    /**
     * Stored under the key "firstDisPlay"; that spelling must stay as it is, or values saved
     * earlier will no longer be read.
     */
    public boolean firstDisplay;
    public boolean isOpen;
    public int startNum;
    public int rateAlertTimes;
    public int clickVideoNum;
    /**
     * In memory only: set once the preview screen has scheduled its delayed check.
     */
    public boolean checked;

    /**
     * Created lazily, so load runs once per process. Later writes through putInt and the like do
     * not refresh the fields.
     */
    public static AdController getInstance(Context context) {
        if (instance == null) {
            instance = new AdController();
            instance.load(context);
        }
        return instance;
    }

    /**
     * Returns the key unchanged, so the stored names are exactly what callers pass; the context is
     * not consulted.
     */
    private static String key(Context context, String key) {
        return key;
    }

    private void load(Context context) {
        initPrefs(context);
        firstDisplay = prefs.getBoolean("firstDisPlay", false);
        isOpen = prefs.getBoolean("is_open", false);
        startNum = prefs.getInt("start_num", 0);
        rateAlertTimes = prefs.getInt("rate_alert_times", 0);
        clickVideoNum = prefs.getInt("click_video_num", 0);
    }

    /**
     * Reads the instance, so it may only run after getInstance has created it. commit writes to
     * disk synchronously, which is why flush runs it off the calling thread.
     */
    private static void save() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("firstDisPlay", instance.firstDisplay);
        editor.putBoolean("is_open", instance.isOpen);
        editor.putInt("start_num", instance.startNum);
        editor.putInt("rate_alert_times", instance.rateAlertTimes);
        editor.putInt("click_video_num", instance.clickVideoNum);
        editor.commit();
    }

    public static void putInt(Context context, String key, int value) {
        initPrefs(context);
        // apply writes to disk asynchronously, but later reads through the same prefs object see
        // the value at once.
        prefs.edit().putInt(key(context, key), value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        initPrefs(context);
        return prefs.getInt(key(context, key), defValue);
    }

    public static void putString(Context context, String key, String value) {
        initPrefs(context);
        prefs.edit().putString(key(context, key), value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        initPrefs(context);
        return prefs.getString(key(context, key), defValue);
    }

    /**
     * Does nothing until getInstance has created the instance. Each call starts a new
     * single-thread executor, shut down once its save has run.
     */
    public static void flush(Context context) {
        if (instance != null) {
            initPrefs(context);
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> save());
            executor.shutdown();
        }
    }

    /**
     * Only the first caller's context opens the file; later contexts are ignored because prefs is
     * cached statically.
     */
    private static void initPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
    }
}
