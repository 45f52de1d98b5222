/*
 * Waits for the config to arrive and launches the main screen. It then waits for the screen's
 * images, renders the whole window into a PNG, and prints the visible texts and labelled images to
 * standard output.
 */
package com.talrozo.bnha.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrozo.bnha.wallpaper.config.ConfigConstants;
import com.talrozo.bnha.wallpaper.util.SharedPreferenceUtil;
import com.talrozo.bnha.wallpaper.view.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Not a test: scripts/run.sh runs it alone to start the app from its launcher intent, with the stub
 * config server up, and writes target/screenshot.png with what the screen shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppScreenshot extends AppTestBase {

    @Test
    public void screenshot() throws Exception {
        // A stored teechip config is taken as the sign that the start-up fetch has finished, so
        // the screen is built from the fetched values.
        waitFor("the config fetch at start", () -> SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_TEECHIP, null) != null);
        MainActivity main = launch();
        RecyclerView albums = main.findViewById(R.id.lv_album);
        // Waits for the first row's thumbnail and for the logo, so the picture isn't taken before
        // Glide has set them.
        waitFor("album rows", () -> albums.getChildCount() > 0
                && ((ImageView) albums.getChildAt(0).findViewById(R.id.img_thumb)).getDrawable() != null
                && ((ImageView) main.findViewById(R.id.logo)).getDrawable() != null);
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Under the NATIVE graphics mode, this draw produces real pixels.
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print(screen);
    }

    private static void print(View view) {
        // An invisible view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("SCREEN text: " + ((TextView) view).getText());
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            System.out.println("SCREEN button: " + view.getContentDescription());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
