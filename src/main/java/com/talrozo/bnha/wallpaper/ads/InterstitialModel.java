/*
 * Holds one interstitial ad together with the state AdsManager uses to decide when to show and
 * reload it. Each setter returns this so setters can be chained while building the model.
 */
package com.talrozo.bnha.wallpaper.ads;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class InterstitialModel {
    private PublisherInterstitialAd ad;
    private boolean isShow = true;
    /**
     * Set when an automatic reload after a failed load has been made, so only one retry happens;
     * cleared when the ad is shown.
     */
    private boolean isReloaded = false;
    /**
     * 0 means no attempt yet, which makes the first 30-second interval check pass.
     */
    private long lastTimeShow = 0L; // timestamp in ms
    
    public PublisherInterstitialAd getAd() {
        return ad;
    }
    
    public long getLastTimeShow() {
        return lastTimeShow;
    }
    
    public boolean isReloaded() {
        return isReloaded;
    }
    
    public boolean isShow() {
        return isShow;
    }
    
    public InterstitialModel setAd(PublisherInterstitialAd ad) {
        this.ad = ad;
        return this;
    }
    
    public InterstitialModel setLastTimeShow(long lastTimeShow) {
        this.lastTimeShow = lastTimeShow;
        return this;
    }
    
    public InterstitialModel setReloaded(boolean reloaded) {
        isReloaded = reloaded;
        return this;
    }
    
    public InterstitialModel setShow(boolean show) {
        isShow = show;
        return this;
    }
}
