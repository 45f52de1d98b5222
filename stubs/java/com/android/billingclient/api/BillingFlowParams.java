// Stand-in for Play Billing 3.x (only 4.0.0 is served, and it lacks Purchase.getSku()).
package com.android.billingclient.api;

/**
 * Keeps only the SkuDetails; Play Billing's builder has further setters.
 */
public class BillingFlowParams {

    final SkuDetails mSkuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        mSkuDetails = skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private SkuDetails mSkuDetails;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            mSkuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(mSkuDetails);
        }
    }
}
