// Stand-in for the ads SDK's interstitial (not served here). A load succeeds while the device has
// an active network and fails with ERROR_CODE_NETWORK_ERROR without one; show() shows nothing and
// reports the ad closed from the main looper, as the user's close would, so the app's own rules
// around it run.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;

public class PublisherInterstitialAd {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private final Context mContext;
    private AdListener mAdListener = new AdListener();
    private String mAdUnitId;
    private boolean mLoaded;

    public PublisherInterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void loadAd(PublisherAdRequest request) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mAdUnitId != null && connectivityManager.getActiveNetworkInfo() != null) {
            mLoaded = true;
            mAdListener.onAdLoaded();
        } else {
            mLoaded = false;
            mAdListener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
        }
    }

    public void show() {
        if (mLoaded) {
            mLoaded = false;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mAdListener.onAdClosed();
                }
            });
        }
    }
}
