/*
 * Lazily created singleton that starts KeepLiveActivity and later finishes it. The activity
 * registers itself through setActivity, and the manager keeps only a weak reference to it.
 * scheduleFinish posts finishRunnable, which finishes the registered activity. If the activity has
 * not registered yet, the runnable polls every 100 ms and gives up after about 100 tries (roughly
 * 10 seconds).
 */
package com.ly.phone.callscreen.service;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.lang.ref.WeakReference;

public class KeepLiveManager {

    private static final String TAG = "a";
    private static KeepLiveManager instance;
    /**
     * The context from the first getInstance call; later calls pass other contexts, which are
     * ignored.
     */
    private Context context;
    private WeakReference<Activity> activityRef;
    /**
     * Handler() binds to the looper of the thread that creates the singleton, so the first
     * getInstance call has to happen on a looper thread, normally the main thread.
     */
    private Handler handler = new Handler();
    private int retryCount = 0;

    /**
     * The null check is not synchronized, so the first call should come from a single thread.
     */
    public static KeepLiveManager getInstance(Context context) {
        if (instance == null) {
            instance = new KeepLiveManager(context);
        }
        return instance;
    }

    private KeepLiveManager(Context context) {
        this.context = context;
    }

    /**
     * Finishing KeepLiveActivity is done by scheduleFinish.
     */
    public void startKeepLiveActivity() {
        KeepLiveActivity.start(context);
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void scheduleFinish() {
        handler.post(finishRunnable);
    }

    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            // With no reference yet, the runnable retries. If a reference exists but the activity
            // has already been collected, nothing is done and no retry is posted.
            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    try {
                        // The reference and the counter are cleared whether or not finish throws,
                        // so the next scheduleFinish starts from a clean state.
                        activity.finish();
                        activityRef = null;
                        retryCount = 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                        activityRef = null;
                        retryCount = 0;
                    }
                }
            } else {
                // Reposts itself every 100 ms while the count is below 100. Once it reaches 100,
                // the count is reset and any pending post is removed, which ends the polling.
                if (retryCount < 100) {
                    handler.postDelayed(finishRunnable, 100);
                } else {
                    retryCount = 0;
                    handler.removeCallbacks(finishRunnable);
                }
                retryCount++;
                Log.i(TAG, "finish keep live activity retry: " + retryCount);
            }
        }
    };
}
