/*
 * Manages one interstitial ad and banner loading through a single shared instance. The constructor
 * builds the interstitial, wraps it in the static InterstitialModel intersAds, and installs a
 * listener that reloads after each close and retries once after a failed load. init() must be
 * called to start the first load. showInterstitialAd gates display by the model's show flag, a
 * 30-second gap since the last attempt and an alternating counter. Whenever it does not show the
 * ad, it calls the caller's listener at once, so the caller continues either way.
 */
package com.talrozo.bnha.wallpaper.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.talrozo.bnha.wallpaper.R;
import com.talrozo.bnha.wallpaper.util.LogDebug;

public class AdsManager {
    public final String TAG = AdsManager.class.getSimpleName();

    /**
     * Created by the first getInstance call; the Context passed then is the one this instance
     * keeps.
     */
    private static AdsManager instance;
    private Context mContext;
    private boolean mIsShowBanner = true;
    /**
     * Flips on each check that finds a loaded ad, so only every second such check allows a show.
     */
    private boolean mCount = false;

    /**
     * Static and assigned in the constructor, so it is null until getInstance has run once.
     */
    public static InterstitialModel intersAds;

    private AdsManager(Context context) {
        mContext = context;

        PublisherInterstitialAd interstitialAd = new PublisherInterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.admob_popup_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Starts loading the next ad before handing control back, so one can be ready for
                // the next show call.
                loadInterstitialAd(intersAds);
                // Calls the listener saved by the most recent showInterstitialAd call.
                adCloseListener.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Allows one automatic retry after a failed load; showInterstitialAd clears the
                // flag each time an ad is actually shown.
                if (!intersAds.isReloaded()) {
                    intersAds.setReloaded(true);
                    loadInterstitialAd(intersAds);
                }
            }
        });
        intersAds = new InterstitialModel().
            setAd(interstitialAd).
            setShow(true);
    }

    private InterstitialAdListener adCloseListener;

    /**
     * Returns true only when the ad is loaded and mCount has just flipped to true. Example with a
     * loaded ad: the first call sets mCount true and returns true, and the next sets it false and
     * returns false. A call with no loaded ad leaves mCount unchanged and returns false.
     */
    private boolean canShowInterstitialAd(InterstitialModel intersAds) {
        boolean isAdLoaded = ((intersAds.getAd() != null) && intersAds.getAd().isLoaded());

        if(isAdLoaded){
            if(!mCount){
                mCount = true;
            }
            else {
                mCount = false;
            }
        }
        return mCount && isAdLoaded;
    }

    private long getCurrentTime(){
        return System.currentTimeMillis();
    }

    public static AdsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdsManager(context);
        }
        return instance;
    }

    private long getLimitTime(){
        // Minimum gap between show attempts: 30 * 1000 = 30000 ms.
        return 30 * 1000L;
    }

    private void loadInterstitialAd(InterstitialModel intersAds) {
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        intersAds.getAd().loadAd(adRequest);
    }

    public void init() {
        loadInterstitialAd(intersAds);
    }

    /**
     * Loads a banner only while mIsShowBanner is true; it starts true and nothing in this class
     * changes it.
     */
    public void showBannerAd(PublisherAdView adView, AdListener adListener) {
        if (mIsShowBanner) {
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            adView.setAdListener(adListener);
            adView.loadAd(adRequest);
        }
    }

    /**
     * Either shows the ad, in which case adCloseListener fires later from the ad's onAdClosed, or
     * calls adCloseListener before returning.
     */
    public void showInterstitialAd(InterstitialModel intersAds, InterstitialAdListener adCloseListener) {
        // Save Listener
        this.adCloseListener = adCloseListener;
        // Check show?
        if(intersAds.isShow()){
            long currentTime = getCurrentTime();
            LogDebug.d(TAG, "time: " + (currentTime - intersAds.getLastTimeShow()));
            // lastTimeShow starts at 0, so the first call passes. Example: at 100000 ms with a
            // last attempt at 80000 ms, the gap is 20000 < 30000 and nothing is shown.
            if(currentTime - intersAds.getLastTimeShow() >= getLimitTime()){
                // Updated even when the ad is not shown, so a skipped attempt also starts a new
                // 30-second wait.
                intersAds.setLastTimeShow(currentTime);

                // Can show?
                if (canShowInterstitialAd(intersAds)) {
                    // Reset reload flag
                    intersAds.setReloaded(false);
                    // Show ad; the listener is invoked when the ad is closed
                    LogDebug.i(TAG, "show");
                    intersAds.getAd().show();
                    return;
                }
                else {
                    // The ad is not loaded, or the alternating counter skipped it: request a load
                    // so a later call may succeed.
                    loadInterstitialAd(intersAds);
                }
            }
            else {
                LogDebug.i(TAG, "not show");
            }
        }
        else {
            LogDebug.i(TAG, "not show");
        }
        // Invoke OnAdClosedListener
        this.adCloseListener.onAdClosed();
    }
}
