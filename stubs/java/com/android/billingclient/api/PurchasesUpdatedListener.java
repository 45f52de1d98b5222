// Stand-in for Play Billing 3.x (only 4.0.0 is served, and it lacks Purchase.getSku()).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
