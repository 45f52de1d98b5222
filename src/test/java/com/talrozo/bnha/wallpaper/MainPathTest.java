package com.talrozo.bnha.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.talrozo.bnha.wallpaper.view.main.MainActivity;

import org.junit.Test;

public class MainPathTest extends AppTestBase {

    @Test
    public void launchShowsDefaultAlbumsLogoToolbarAndBanner() {
        MainActivity main = launch();
        RecyclerView list = main.findViewById(R.id.lv_album);
        waitFor("album rows", () -> list.getChildCount() > 0
                && ((ImageView) list.getChildAt(0).findViewById(R.id.img_thumb)).getDrawable() != null);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("Midoriya Izuku", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Bakugo Katsuki", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        waitFor("logo", () -> ((ImageView) main.findViewById(R.id.logo)).getDrawable() != null);
        assertNotNull(((Toolbar) main.findViewById(R.id.toolbar)).getNavigationIcon());
        PublisherAdView banner = main.findViewById(R.id.publisherAdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.isLoaded());
    }
}
