// Stand-in for Play Billing 3.x (only 4.0.0 is served, and it lacks Purchase.getSku()).
package com.android.billingclient.api;

public class SkuDetails {

    private final String mSku;

    SkuDetails(String sku, String type) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}
