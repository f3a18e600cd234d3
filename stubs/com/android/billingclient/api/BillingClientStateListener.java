// Stand-in for Google Play Billing's BillingClientStateListener (billingclient 1.x).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
