// Stand-in for Play Billing 3.x (only 4.0.0 is served, and it lacks Purchase.getSku()).
package com.android.billingclient.api;

public class BillingResult {

    private final int mResponseCode;

    BillingResult(int responseCode) {
        mResponseCode = responseCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }
}
