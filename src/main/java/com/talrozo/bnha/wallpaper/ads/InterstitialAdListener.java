/*
 * Callback that lets a caller continue once an interstitial has closed or was skipped.
 */
package com.talrozo.bnha.wallpaper.ads;

public interface InterstitialAdListener {
    void onAdClosed();
}
