// Stand-in for Google Mobile Ads' AdListener (play-services-ads), under the name the app calls:
// a() the ad was closed, a(int) the ad failed to load, d() the ad loaded. The bodies do nothing.
package com.google.android.gms.ads;

public abstract class b_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void d() {
    }
}
