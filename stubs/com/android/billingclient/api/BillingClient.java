// Stand-in for Google Play Billing's BillingClient (billingclient 1.x, int response codes). The
// store can't be reached here: connecting answers OK, a purchase flow answers USER_CANCELED with
// no purchases, a product query answers ITEM_UNAVAILABLE, consuming answers OK. Every answer is
// delivered on the main thread. Only a test's own call to answerNextPurchasePaidForTest makes the
// next purchase flow answer paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class BillingClient {
    private static String nextPaidPurchaseToken;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Test hook, for tests only: the next purchase flow (of any client) answers OK with one
     * Purchase carrying the given token, instead of USER_CANCELED.
     */
    public static synchronized void answerNextPurchasePaidForTest(String purchaseToken) {
        nextPaidPurchaseToken = purchaseToken;
    }

    private static synchronized String takeNextPaidPurchaseToken() {
        String token = nextPaidPurchaseToken;
        nextPaidPurchaseToken = null;
        return token;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        mainHandler.post(() -> stateListener.onBillingSetupFinished(BillingResponse.OK));
    }

    /** Returns OK (the flow was launched); its result goes to the PurchasesUpdatedListener. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        String token = takeNextPaidPurchaseToken();
        mainHandler.post(() -> {
            if (token != null) {
                listener.onPurchasesUpdated(BillingResponse.OK,
                        Collections.singletonList(new Purchase(token)));
            } else {
                listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
            }
        });
        return BillingResponse.OK;
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener consumeListener) {
        mainHandler.post(() -> consumeListener.onConsumeResponse(BillingResponse.OK, purchaseToken));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        mainHandler.post(() -> detailsListener.onSkuDetailsResponse(BillingResponse.ITEM_UNAVAILABLE, null));
    }

    /**
     * Does nothing: this client still answers afterwards, where an ended library client answers
     * SERVICE_DISCONNECTED.
     */
    public void endConnection() {
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            // No listener check; the library's build() throws IllegalArgumentException when none
            // was set.
            return new BillingClient(listener);
        }
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int ITEM_UNAVAILABLE = 4;
    }
}
