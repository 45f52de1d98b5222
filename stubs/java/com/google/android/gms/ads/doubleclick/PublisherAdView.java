// Stand-in for the ads SDK's banner view (not served here): a plain View that layouts can hold.
// It fetches no ad; loadAd only marks the slot as loaded and tells the listener so.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.AdListener;

public class PublisherAdView extends View {

    private boolean mLoaded;
    private AdListener mAdListener;

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        mLoaded = true;
        if (mAdListener != null) mAdListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return mLoaded;
    }
}
