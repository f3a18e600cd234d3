// Stand-in for Google Play Billing's SkuDetails (billingclient 1.x): a product's id and price.
// The store can't be reached here, so none is ever returned.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String price;

    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
