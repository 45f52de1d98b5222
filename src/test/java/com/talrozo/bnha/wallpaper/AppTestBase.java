package com.talrozo.bnha.wallpaper;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import androidx.core.content.FileProvider;

import com.android.billingclient.api.BillingClient;
import com.bumptech.glide.Glide;
import com.talrozo.bnha.wallpaper.ads.AdsManager;
import com.talrozo.bnha.wallpaper.purchase.MyBillingManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Robolectric creates the manifest's Application (the app's own start) before each test; these
 * helpers start activities from intents, as Android would, and wait for the app's background work.
 * The app and its libraries keep process-wide state, which a new process would not have: it is
 * dropped after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected final WallpaperApplication app = (WallpaperApplication) RuntimeEnvironment.getApplication();

    @After
    public void dropProcessState() throws Exception {
        idle();
        for (Class<?> singleton : new Class<?>[]{AdsManager.class, MyBillingManager.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        BillingClient.setPurchaseFlowPaid(false);
        Glide.tearDown();
    }

    /** Starts the activity that the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            idle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher intent of the manifest, the way a home screen starts the app. */
    protected <T extends Activity> T launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return this.<T>start(intent).get();
    }

    /** Starts the activity that the given activity asked for last. */
    protected <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started");
        return this.<T>start(intent).get();
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; background threads (Glide, AsyncTask) go on. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }
}
