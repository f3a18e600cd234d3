// Stand-in for the ad library's InterstitialAd (a full-screen ad). No ad network is reachable
// here: every load fails with "no fill", reported to the listener on the main thread, so the ad
// is never loaded and show() does nothing.
package com.adlib.core.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {
    /** The error code a listener gets when no ad is available. */
    private static final int ERROR_CODE_NO_FILL = 3;
    private static final String TAG = "InterstitialAd";
    private final Context context;
    private String adUnitId;
    private volatile AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.i(TAG, "no ad for " + adUnitId);
            AdListener listener = adListener;
            if (listener != null) {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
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
