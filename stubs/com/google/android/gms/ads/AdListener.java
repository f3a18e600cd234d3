// Stand-in for Google Mobile Ads' AdListener (play-services-ads): onAdClosed, onAdFailedToLoad
// and onAdLoaded. The bodies do nothing.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
