package com.talrozo.bnha.wallpaper.purchase;

/**
 * Configuration for using {@link MyBillingManager}.
 */
public final class BillingConstants {

    /**
     * SKU for removing ads product.
     */
    public static final String SKU_REMOVE_ADS = "android.test.purchased";


    /**
     * Product IDS that represent in-app products.
     */
    public static final String[] IN_APP_SKU = {SKU_REMOVE_ADS};

    /**
     * Consumable in-app product ids.
     */
    public static final String[] IN_APP_CONSUME_SKU = {};
}
