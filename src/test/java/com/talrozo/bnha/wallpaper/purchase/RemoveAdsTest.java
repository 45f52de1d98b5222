package com.talrozo.bnha.wallpaper.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.BillingClient;
import com.talrozo.bnha.wallpaper.AppTestBase;
import com.talrozo.bnha.wallpaper.R;
import com.talrozo.bnha.wallpaper.util.Constants;
import com.talrozo.bnha.wallpaper.util.SharedPreferenceUtil;
import com.talrozo.bnha.wallpaper.view.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The remove-ads purchase from the drawer, on the billing stand-in. */
public class RemoveAdsTest extends AppTestBase {

    private MainActivity buyRemoveAds() {
        MainActivity main = launch();
        main.findViewById(R.id.btn_nav_remove_ads).performClick();
        idle();
        // The offer is found by its fragment tag, and the positive button of its AlertDialog
        // starts the purchase; idle lets the flow finish before anything is read.
        DialogFragment offer = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("remove_ads");
        ((AlertDialog) offer.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return main;
    }

    private static boolean vip() {
        return SharedPreferenceUtil.getInstance().getBoolean(Constants.PREF_VIP);
    }

    @Test
    public void anUnpaidPurchaseFailsAndKeepsTheAds() {
        MainActivity main = buyRemoveAds();
        // An unpaid flow shows no toast and leaves VIP false, with the button and the ad view
        // still visible.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(vip());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_nav_remove_ads).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.publisherAdView).getVisibility());
    }

    @Test
    public void aPaidPurchaseRemovesTheAdsNowAndAtTheNextStart() {
        BillingClient.setPurchaseFlowPaid(true);
        MainActivity main = buyRemoveAds();
        assertEquals(main.getString(R.string.purchase_success), ShadowToast.getTextOfLatestToast());
        assertTrue(vip());
        assertEquals(View.GONE, main.findViewById(R.id.btn_nav_remove_ads).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.publisherAdView).getVisibility());

        // Running init again reconnects and reads the owned purchase, so VIP stays true and a new
        // main screen hides the button.
        MyBillingManager.getInstance().init(app);
        assertTrue(vip());
        assertEquals(View.GONE, launch().findViewById(R.id.btn_nav_remove_ads).getVisibility());
    }

    @Test
    public void eachConnectionWritesTheVipFlagFromThePurchasesOwned() {
        // With nothing owned, a VIP flag set by hand is cleared by the next init.
        SharedPreferenceUtil.getInstance().putBoolean(Constants.PREF_VIP, true);
        MyBillingManager.getInstance().init(app);
        assertFalse(vip());
        assertEquals(View.VISIBLE, launch().findViewById(R.id.btn_nav_remove_ads).getVisibility());
    }
}
