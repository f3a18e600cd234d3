// Stand-in for Google Mobile Ads' MobileAds (play-services-ads). No ad network is reachable
// here: initialize only logs the app id.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
        Log.i("MobileAds", "initialize: " + applicationId);
    }
}
