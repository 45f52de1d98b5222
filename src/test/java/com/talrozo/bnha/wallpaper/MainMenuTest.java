/*
 * Each test launches the main screen from its launcher intent, sometimes after storing config
 * through ConfigManager. It then clicks views and checks the outcome through the intents the
 * activity started, the latest dialog and the stored preferences. After saving new values a test
 * launches again, so the screen is built from them. The back test walks the rating prompt through
 * its buttons and clears the never-show flag between answers so the prompt can appear again.
 */
package com.talrozo.bnha.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.talrozo.bnha.wallpaper.config.ConfigManager;
import com.talrozo.bnha.wallpaper.util.SharedPreferenceUtil;
import com.talrozo.bnha.wallpaper.view.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The header buttons, the drawer menu and leaving the app. */
public class MainMenuTest extends AppTestBase {

    /**
     * The store link that rate opens and share sends, built from this app's package name.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.talrozo.bnha.wallpaper";

    private MainActivity main;

    /** Runs the drawer's animation to its end: Robolectric draws no frames, so the test does. */
    private void settle() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Sixty steps of 16 ms move the clock about 0.96 s, which the tests rely on to let the
        // drawer finish opening or closing.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            // Advances the drawer by one step of its scroll animation.
            drawer.computeScroll();
        }
    }

    private void tap(int id) {
        // Settling after every click lets a drawer that the click closes finish before the test
        // checks it.
        main.findViewById(id).performClick();
        settle();
    }

    private DrawerLayout openDrawer() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer opens without animation, and settle still runs the queued work.
        drawer.openDrawer(Gravity.START, false);
        settle();
        return drawer;
    }

    private String openedLink() {
        // This takes the next started activity off the queue, so each call checks a later intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static CharSequence dialogText(androidx.appcompat.app.AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText();
    }

    @Test
    public void headerButtonsFollowTheStoredConfigAndOpenItsLinks() {
        main = launch();
        // With no stored config, all three header buttons are hidden.
        assertEquals(View.GONE, main.findViewById(R.id.btn_fb).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_ytb).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_shopping).getVisibility());

        ConfigManager.getInstance().saveFanpage("{\"link\":\"https://example.com/fan\",\"target\":\"def\",\"enable\":true}");
        ConfigManager.getInstance().saveYoutube("{\"url\":\"https://example.com/yt\"}");
        ConfigManager.getInstance().saveTeechip("{\"url\":\"https://example.com/shop\"}");
        // A new launch, so the screen is built from the values just saved.
        main = launch();
        tap(R.id.btn_fb);
        assertEquals("https://example.com/fan", openedLink());
        tap(R.id.btn_ytb);
        assertEquals("https://example.com/yt", openedLink());
        tap(R.id.btn_shopping);
        assertEquals("https://example.com/shop", openedLink());

        // Disabling the fanpage hides its button and an empty teechip url hides shopping, while an
        // empty youtube url still leaves its button shown.
        ConfigManager.getInstance().saveFanpage("{\"link\":\"https://example.com/fan\",\"target\":\"def\",\"enable\":false}");
        ConfigManager.getInstance().saveYoutube("{\"url\":\"\"}");
        ConfigManager.getInstance().saveTeechip("{\"url\":\"\"}");
        main = launch();
        assertEquals(View.GONE, main.findViewById(R.id.btn_fb).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_ytb).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_shopping).getVisibility());
    }

    @Test
    public void moreAppsListsTheStoredAppsAndOpensTheChosenOne() {
        main = launch();
        // The more-apps item stays hidden until an app list is stored.
        assertEquals(View.GONE, main.findViewById(R.id.btn_nav_more_app).getVisibility());

        ConfigManager.getInstance().saveMoreApp("{\"moreapp\":[{\"title\":\"Quiz\",\"text\":\"Play it\",\"iconUrl\":\"\","
                + "\"mainImageUrl\":\"\",\"actionUrl\":\"https://example.com/quiz\",\"stars\":4.5,\"numberOfUser\":10}]}");
        main = launch();
        DrawerLayout drawer = openDrawer();
        tap(R.id.btn_nav_more_app);
        // Tapping the item also closes the drawer.
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        androidx.appcompat.app.AlertDialog list = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Quiz\nPlay it\n\u2605 4.5", list.getListView().getAdapter().getItem(0));
        // Clicking row 0 opens that entry's actionUrl.
        list.getListView().performItemClick(null, 0, 0);
        assertEquals("https://example.com/quiz", openedLink());
    }

    @Test
    public void drawerItemsRateShareAboutDisclaimerAndClose() {
        main = launch();
        DrawerLayout drawer = openDrawer();
        tap(R.id.btn_nav_rate);
        // Rate opens the store page and closes the drawer.
        assertEquals(STORE, openedLink());
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        tap(R.id.btn_nav_share);
        // Share starts a chooser, and the send intent sits inside it as EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(STORE, share.getStringExtra(Intent.EXTRA_TEXT));

        tap(R.id.btn_nav_info);
        // The about text is the app name, a line break, and the formatted version.
        assertEquals("BNHA Wallpaper\nVersion 1.0", dialogText((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).toString());
        tap(R.id.btn_nav_disclaimer);
        assertEquals(app.getString(R.string.disclaimer_text), dialogText((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).toString());

        openDrawer();
        // The close button inside the drawer closes it as well.
        tap(R.id.btn_close);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    private static RatingBar ratingBar(View view) {
        // A depth-first search for the first rating bar in the prompt's view tree, returning null
        // if there is none.
        if (view instanceof RatingBar) return (RatingBar) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            RatingBar found = ratingBar(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Back from the main screen with the rating prompt's answer given by a click on its button. */
    private void backAndAnswer(int button, int stars) {
        // A new launch each time, so every prompt belongs to a new screen.
        main = launch();
        main.onBackPressed();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The stars are set before the click, so the button handler sees that rating.
        ratingBar(prompt.getWindow().getDecorView()).setRating(stars);
        prompt.getButton(button).performClick();
        // Runs the work the click posted before the test checks the result.
        idle();
    }

    private static boolean neverShow() {
        return SharedPreferenceUtil.getInstance().getBoolean("never_show_rate_app", false);
    }

    @Test
    public void backClosesTheDrawerThenFinishesOrAsksForARating() {
        main = launch();
        DrawerLayout drawer = openDrawer();
        // The first back only closes the open drawer and leaves the screen running.
        main.onBackPressed();
        settle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(main.isFinishing());

        // On the first run, back records first_time and finishes with no prompt. Later backs ask
        // for a rating.
        main.onBackPressed();
        assertTrue(SharedPreferenceUtil.getInstance().getBoolean("first_time", false));
        assertTrue(main.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Neutral with no stars finishes the screen without setting never-show.
        backAndAnswer(DialogInterface.BUTTON_NEUTRAL, 0);
        assertTrue(main.isFinishing());
        assertFalse(neverShow());

        // Positive with three stars sets never-show and keeps the screen open.
        backAndAnswer(DialogInterface.BUTTON_POSITIVE, 3);
        assertTrue(neverShow());
        assertFalse(main.isFinishing());

        // Cleared so that the next back shows the prompt again.
        SharedPreferenceUtil.getInstance().putBoolean("never_show_rate_app", false);
        backAndAnswer(DialogInterface.BUTTON_POSITIVE, 4);
        assertTrue(neverShow());
        assertFalse(main.isFinishing());

        SharedPreferenceUtil.getInstance().putBoolean("never_show_rate_app", false);
        // Negative also sets never-show and keeps the screen open.
        backAndAnswer(DialogInterface.BUTTON_NEGATIVE, 0);
        assertTrue(neverShow());
        assertFalse(main.isFinishing());

        main = launch();
        // Clears the last dialog, so the null check below sees only a dialog shown by this back.
        ShadowAlertDialog.reset();
        main.onBackPressed();
        // With never-show set, back finishes at once with no prompt.
        assertTrue(main.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
