/*
 * Wraps one shared BillingClient for in-app purchases and passes its results to every registered
 * MyBillingCallback. init builds the client with this object as the purchase listener, then
 * connects. When setup finishes, the VIP preference is rewritten from the purchases the client
 * reports, and on success the details of every SKU in BillingConstants.IN_APP_SKU are cached in
 * mSkuResultMap. purchaseProduct opens the purchase screen; the result arrives in
 * onPurchasesUpdated, which consumes or acknowledges each purchase before listeners hear of
 * success. init must run before any other method, because the client is null until then.
 */
package com.talrozo.bnha.wallpaper.purchase;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.talrozo.bnha.wallpaper.util.Constants;
import com.talrozo.bnha.wallpaper.util.LogDebug;
import com.talrozo.bnha.wallpaper.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBillingManager implements PurchasesUpdatedListener {

    private final String TAG = MyBillingManager.class.getSimpleName();

    // Google Play connectivity.
    private BillingClient mBillingClient;

    // Cache for Google Play Billing Library Sku details.
    private Map<String, SkuDetails> mSkuResultMap = new HashMap<>();

    /**
     * getInstance creates this on its first call, with no locking; every caller then shares the
     * same client, SKU cache and listener list.
     */
    private static MyBillingManager instance;

    /**
     * Every listener here is told of each outcome in the order it was added. A listener added
     * twice is called twice, and removeCallback takes out only one of its entries.
     */
    private final List<MyBillingCallback> mBillingCallbacks = new ArrayList<>();

    public static MyBillingManager getInstance() {

        if (instance == null)
            instance = new MyBillingManager();

        return instance;
    }

    public void addCallback(MyBillingCallback myBillingCallback) {

        mBillingCallbacks.add(myBillingCallback);
    }

    public void removeCallback(MyBillingCallback myBillingCallback) {

        mBillingCallbacks.remove(myBillingCallback);
    }

    /**
     * Initialize the BillingManager.
     * @param context
     */
    public void init(Context context) {

        // setListener(this) sends purchase results to onPurchasesUpdated. With pending purchases
        // enabled, unpaid purchases also reach processPurchases, but a non-consumable one is
        // acknowledged only once its state is PURCHASED.
        mBillingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        // connect to Google Play Billing Service
        connectGooglePlayBillingService();
    }

    /**
     * Callback from the billing library when new purchases are detected.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult,
                                   @Nullable List<Purchase> purchases) {

        // Success needs both code OK and a non-null list. Any other code, a user cancel included,
        // reaches every listener as OnPurchaseFail with no SKU attached.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            processPurchases(purchases);
        }
        else {

            for (MyBillingCallback myBillingCallback : mBillingCallbacks) {

                myBillingCallback.OnPurchaseFail();
            }
        }
    }

    /**
     * Returns the live cache map itself. It stays empty until the SKU query made after the first
     * successful connection answers, and its entries are keyed by SKU string.
     */
    public Map<String, SkuDetails> getSkuResultMap() {

        return mSkuResultMap;
    }

    /**
     * Start a purchase or subscription replace flow
     */
    public void purchaseProduct(Activity activity, SkuDetails skuDetails) {

        // If the client is not ready, listeners get OnPurchaseFail at once and a new connection
        // starts; the purchase is not retried, so the caller has to start it again.
        if (mBillingClient.isReady()) {

            // Start billing Flow process.
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();

            // The outcome of the purchase is not known at this point; it arrives later through
            // onPurchasesUpdated.
            BillingResult responseCode = mBillingClient.launchBillingFlow(activity, billingFlowParams);
            int response = responseCode.getResponseCode();
        }
        else {

            for (MyBillingCallback myBillingCallback : mBillingCallbacks) {
                myBillingCallback.OnPurchaseFail();
            }

            connectGooglePlayBillingService();
        }
    }

    /**
     * Asks for the details of a single SKU of the given type, for example
     * BillingClient.SkuType.INAPP. Unlike the startup query, the answer is not cached but handed
     * to each listener. A non-OK code is only logged, and an empty answer notifies nobody.
     */
    public void querySkuDetails(String sku, String itemType) {

        List<String> list = new ArrayList<>();
        list.add(sku);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(list)
                .setType(itemType);

        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {

                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {

                            LogDebug.i(TAG, "Unsuccessful query for " + BillingClient.SkuType.INAPP + ".." +
                                    " Error code: " + billingResult.getResponseCode());
                        }
                        else if (skuDetailsList != null && skuDetailsList.size() > 0) {

                            for (MyBillingCallback myBillingCallback : mBillingCallbacks) {
                                // Only the first entry is passed on, which is enough because the
                                // request names a single SKU.
                                myBillingCallback.OnQuerySkuDetail(skuDetailsList.get(0));
                            }
                        }
                    }
                });
    }

    /**
     * Query sku details to get all products what you defined in PreDefiner SKUs.
     */
    private void queryPreDefineSkuDetails() {

        // If IN_APP_SKU is empty, no query is sent and the cache stays empty.
        List<String> skuList = Arrays.asList(BillingConstants.IN_APP_SKU);

        // INAPP sku result
        if (skuList.size() > 0) {

            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            mBillingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult,
                                                         List<SkuDetails> skuDetailsList) {

                            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {

                                LogDebug.i(TAG, "Unsuccessful query for " + BillingClient.SkuType.INAPP + ".." +
                                        " Error code: " + billingResult.getResponseCode());
                            }
                            else if (skuDetailsList != null && skuDetailsList.size() > 0) {

                                for (SkuDetails skuDetails : skuDetailsList) {
                                    // Keyed by SKU, so the query made on each reconnect replaces
                                    // the entry for the same SKU instead of adding a second one;
                                    // entries are never removed.
                                    mSkuResultMap.put(skuDetails.getSku(), skuDetails);
                                }
                            }
                        }
                    });
        }

    }

    /**
     * Connecting to the Google Play Billing Service.
     */
    private void connectGooglePlayBillingService() {

        // Each call starts a new connection attempt. purchaseProduct calls this again whenever it
        // finds the client not ready.
        mBillingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {

                // Runs for every setup result, OK or not; only the SKU details query waits for OK.
                checkPurchased();

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPreDefineSkuDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    private void processPurchases(@NonNull List<Purchase> purchases) {

        for (Purchase purchase : purchases) {

            // Example: with IN_APP_CONSUME_SKU empty, as in BillingConstants, every purchase takes
            // the acknowledge branch, so the remove-ads SKU stays owned instead of being consumed.
            if (Arrays.asList(BillingConstants.IN_APP_CONSUME_SKU).contains(purchase.getSku())) {

                handleConsumablePurchasesAsync(purchase);
            }
            else {

                acknowledgeNonConsumablePurchasesAsync(purchase);
            }
        }
    }

    /**
     * Sets PREF_VIP to true when at least one known SKU is owned and to false otherwise, so on
     * each connection the flag matches the current purchase list instead of only ever being set.
     * SharedPreferenceUtil.init must have run by then, because putBoolean uses its editor.
     */
    private void checkPurchased() {

        final List<String> inAppSkus = queryInAppPurchased();

        for (String sku : inAppSkus) {

        }

        if (inAppSkus.size() > 0)
            SharedPreferenceUtil.getInstance().putBoolean(Constants.PREF_VIP, true);
        else
            SharedPreferenceUtil.getInstance().putBoolean(Constants.PREF_VIP, false);
    }

    /**
     * Reads the client's purchase list synchronously and keeps each SKU that is in state PURCHASED
     * and listed in IN_APP_SKU; pending purchases and unknown SKUs are dropped. A null list gives
     * an empty result, which checkPurchased turns into VIP false.
     */
    private List<String> queryInAppPurchased() {

        Purchase.PurchasesResult inAppPurchases = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);

        List<String> sku = new ArrayList<>();

        if (inAppPurchases.getPurchasesList() != null) {

            List<String> knownSkus = Arrays.asList(BillingConstants.IN_APP_SKU);

            for (Purchase purchase : inAppPurchases.getPurchasesList()) {

                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                        && knownSkus.contains(purchase.getSku())) {

                    sku.add(purchase.getSku());
                }
            }
        }

        return sku;
    }

    /**
     * Consuming by purchase token makes the item available to buy again. Listeners receive the
     * purchase's SKU only after the consume call answers OK; any other code reaches them as
     * OnPurchaseFail.
     */
    private void handleConsumablePurchasesAsync(Purchase purchase) {

        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, @Nullable String purchaseToken) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    for (MyBillingCallback myBillingCallback : mBillingCallbacks) {
                        myBillingCallback.OnPurchaseSuccess(purchase.getSku());
                    }
                }
                else {

                    for (MyBillingCallback myBillingCallback : mBillingCallbacks) {
                        myBillingCallback.OnPurchaseFail();
                    }
                }
            }
        };

        mBillingClient.consumeAsync(consumeParams, consumeResponseListener);
    }

    /**
     * Listeners receive OnPurchaseSuccess with the SKU when the acknowledgement answers OK; a
     * non-OK answer notifies nobody.
     */
    private void acknowledgeNonConsumablePurchasesAsync(Purchase purchase) {

        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {

            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                        for (MyBillingCallback myBillingCallback : mBillingCallbacks) {
                            myBillingCallback.OnPurchaseSuccess(purchase.getSku());
                        }
                    }
                    else {

                        for (MyBillingCallback myBillingCallback : mBillingCallbacks) {
                            myBillingCallback.OnPurchaseFail();
                        }
                    }
                }
            }
        };

        // Pending purchases and purchases acknowledged earlier skip the call, so no listener is
        // notified about them.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            if (!purchase.isAcknowledged()) {

                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }
    }
}
