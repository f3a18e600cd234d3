// Stand-in for the ad library's InterstitialAd (a full-screen ad). No ad network is reachable
// here: every load fails with "no fill", reported to the listener on the main thread, so the ad
// is never loaded and show() does nothing.
package com.adlib.core.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d_2;

public class InterstitialAd {
    /** The error code a listener gets when no ad is available. */
    private static final int ERROR_CODE_NO_FILL = 3;
    private static final String TAG = "InterstitialAd";
    private final Context context;
    private String adUnitId;
    private volatile b_2 adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(b_2 adListener) {
        this.adListener = adListener;
    }

    public void loadAd(d_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.i(TAG, "no ad for " + adUnitId);
            b_2 listener = adListener;
            if (listener != null) {
                listener.a(ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.w(TAG, "The interstitial has not loaded.");
    }
}
