// Stand-in for Google Play Billing's ConsumeResponseListener (billingclient 1.x).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
