package com.talrozo.bnha.wallpaper.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.talrozo.bnha.wallpaper.AppTestBase;

import org.junit.Test;

/** AdsManager's rules on the ad stand-in, after the app's own start loaded the interstitial. */
public class InterstitialTest extends AppTestBase {

    private int closed;

    /** One show attempt; true when the listener ran at once, that is when no ad was shown. */
    private boolean attempt() {
        int before = closed;
        AdsManager.getInstance(app).showInterstitialAd(AdsManager.intersAds, () -> closed++);
        boolean atOnce = closed > before;
        idle();
        assertEquals(before + 1, closed);
        return atOnce;
    }

    /** AdsManager reads the wall clock, which Robolectric does not move: the last attempt moves back. */
    private static void thirtyOneSecondsPass() {
        AdsManager.intersAds.setLastTimeShow(AdsManager.intersAds.getLastTimeShow() - 31000);
    }

    @Test
    public void everySecondLoadedAttemptShowsAndThirtySecondsMustPass() {
        thirtyOneSecondsPass();
        assertFalse("first attempt with a loaded ad shows it", attempt());
        assertTrue("within 30 s nothing shows", attempt());
        thirtyOneSecondsPass();
        assertTrue("the next loaded attempt is skipped", attempt());
        thirtyOneSecondsPass();
        assertFalse("and the one after shows again", attempt());
    }

    @Test
    public void aFailedLoadIsRetriedOnceAndNothingShows() {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        AdsManager.getInstance(app).init();
        assertTrue(AdsManager.intersAds.isReloaded());
        assertFalse(AdsManager.intersAds.getAd().isLoaded());
        thirtyOneSecondsPass();
        assertTrue(attempt());
    }
}
