// Stand-in for Google Play Billing's PurchasesUpdatedListener (billingclient 1.x).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
