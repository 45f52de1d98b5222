/*
 * Receives billing outcomes: a failed purchase, a purchase that succeeded, or fetched SKU details.
 */
package com.talrozo.bnha.wallpaper.purchase;

import com.android.billingclient.api.SkuDetails;

public interface MyBillingCallback {

    void OnPurchaseFail();
    void OnPurchaseSuccess(String sku);
    void OnQuerySkuDetail(SkuDetails skuDetails);
}
