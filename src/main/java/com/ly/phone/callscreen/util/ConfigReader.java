/*
 * Wraps Firebase Remote Config with lazy one-time setup: each getter calls init and then reads
 * from the shared FirebaseRemoteConfig instance. init loads defaults from the bundled XML and
 * starts a fetch. On success it activates the fetched values and copies "call_ad" into the local
 * "ad_ctrl_call" flag; on failure it fetches again, up to three more times. Getters called before
 * a fetch completes return the defaults or previously activated values.
 */
package com.ly.phone.callscreen.util;

import android.util.Log;

import com.callflash.color.phone.callscreen.ledflash.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ly.phone.callscreen.base.BaseApplication;

/**
 Firebase Remote Config
 */
public class ConfigReader {

    private static int retries = 3;
    private static boolean initialized;
    private static FirebaseRemoteConfig config;

    public static long getLong(String key) {
        init();
        return FirebaseRemoteConfig.getInstance().getLong(key);
    }

    public static String getString(String key) {
        init();
        return FirebaseRemoteConfig.getInstance().getString(key);
    }

    public static boolean getBoolean(String key) {
        init();
        return FirebaseRemoteConfig.getInstance().getBoolean(key);
    }

    public static void init() {
        if (initialized) {
            return;
        }
        // Set before the fetch starts, so later calls never begin another fetch chain, even after
        // every retry has failed.
        initialized = true;
        config = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings =
            new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();
        config.setConfigSettings(configSettings);
        config.setDefaults(R.xml.remote_config);
        // With developer mode turned off above, this is 3600 seconds; cached values younger than
        // that are served without a network request.
        long cacheExpiration =
            config.getInfo().getConfigSettings().isDeveloperModeEnabled() ? 0 : 60 * 60L; // 1 hour in seconds.
        OnCompleteListener<Void> listener = new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    // After config data is successfully fetched, it must be activated before newly fetched
                    // values are returned.
                    config.activateFetched();
                    boolean isAdCall = config.getBoolean("call_ad");
                    AdCallTracker.putBoolean(BaseApplication.getAppContext(), "ad_ctrl_call",
                        isAdCall);
                } else {
                    Log.i("RemoteConfig", "Fetch Failed", task.getException());
                    // retries is static, so one process makes the initial fetch plus at most three
                    // retries.
                    if (retries > 0) {
                        retries--;
                        // Passing this re-registers the same listener, so each retry gets the same
                        // success and failure handling.
                        config.fetch(cacheExpiration).addOnCompleteListener(this);
                    }
                }
            }
        };
        config.fetch(cacheExpiration).addOnCompleteListener(listener);
    }
}
