// Stand-in for Play Billing 3.x (only 4.0.0 is served, and it lacks Purchase.getSku()).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects at once and gives SKU details for the SKUs asked. The store owns no purchase, and a
 * purchase flow comes back as not paid (USER_CANCELED), unless a test's own call to
 * setPurchaseFlowPaid(true) makes the next flows report a paid purchase, which the store then owns
 * until setPurchaseFlowPaid(false).
 */
public class BillingClient {

    private static final List<Purchase> sOwnedPurchases = new ArrayList<>();
    private static boolean sPurchaseFlowPaid;

    private final PurchasesUpdatedListener mListener;
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static void setPurchaseFlowPaid(boolean paid) {
        sPurchaseFlowPaid = paid;
        if (!paid) {
            sOwnedPurchases.clear();
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return mReady;
    }

    /**
     * Calls back OK at once on the caller's thread, while Play Billing connects asynchronously and
     * can report failure.
     */
    public void startConnection(BillingClientStateListener listener) {
        mReady = true;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    /**
     * Makes details for every SKU asked, even unknown ones, while Play returns only the products
     * it knows.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.mSkus) {
            details.add(new SkuDetails(sku, params.mType));
        }
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    /**
     * Shows no purchase screen and ignores the activity, and the outcome comes straight back
     * through the listener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (sPurchaseFlowPaid) {
            Purchase purchase = new Purchase(params.mSkuDetails.getSku(), "token-" + System.nanoTime());
            sOwnedPurchases.add(purchase);
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases);
        } else {
            mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(sOwnedPurchases));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : sOwnedPurchases) {
            if (purchase.getPurchaseToken().equals(params.mPurchaseToken)) {
                purchase.mAcknowledged = true;
                code = BillingResponseCode.OK;
            }
        }
        listener.onAcknowledgePurchaseResponse(new BillingResult(code));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : new ArrayList<>(sOwnedPurchases)) {
            if (purchase.getPurchaseToken().equals(params.mPurchaseToken)) {
                sOwnedPurchases.remove(purchase);
                code = BillingResponseCode.OK;
            }
        }
        listener.onConsumeResponse(new BillingResult(code), params.mPurchaseToken);
    }

    public static class Builder {

        private PurchasesUpdatedListener mListener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Builds even without a listener or without pending purchases enabled, both of which Play
         * Billing's build rejects.
         */
        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }
}
