/*
 * Follows the main path through the app: launch, open an album from the list, then open a photo
 * from its grid. Each next screen is started from the intent the previous one sent. The second
 * test stores a one-album config first, so the album and its photos come from the bundled asset
 * photos.
 */
package com.talrozo.bnha.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.talrozo.bnha.wallpaper.config.ConfigManager;
import com.talrozo.bnha.wallpaper.view.main.MainActivity;
import com.talrozo.bnha.wallpaper.view.photolist.PhotoListActivity;
import com.talrozo.bnha.wallpaper.view.show.PhotoViewActivity;

import org.junit.Test;

/** Launch, open an album, open a photo. */
public class MainPathTest extends AppTestBase {

    /**
     * The path pattern of the bundled photos, where %d is the photo's number. For example, 3 gives
     * deku_3.png.
     */
    static final String DEKU = "file:///android_asset/photos/deku_%d.png";

    static RecyclerView rows(android.app.Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // Rows appear only after layout, so this waits for the first child.
        waitFor("rows", () -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void launchShowsDefaultAlbumsLogoToolbarAndBanner() {
        MainActivity main = launch();
        RecyclerView list = rows(main, R.id.lv_album);
        waitFor("featured photo", () -> ((ImageView) list.getChildAt(0).findViewById(R.id.img_thumb)).getDrawable() != null);
        // The default config gives twelve albums in a fixed order.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("Midoriya Izuku", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Bakugo Katsuki", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        waitFor("logo", () -> ((ImageView) main.findViewById(R.id.logo)).getDrawable() != null);
        assertNotNull(((Toolbar) main.findViewById(R.id.toolbar)).getNavigationIcon());
        // The banner must be both shown and loaded at launch.
        PublisherAdView banner = main.findViewById(R.id.publisherAdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.isLoaded());
    }

    @Test
    public void albumShowsItsPhotosNewestFirstAndPhotoOpensOnItsPage() {
        // A single album whose featured photo is the first bundled one.
        ConfigManager.getInstance().saveAlbums("{\"album\":[{\"id\":\"deku\",\"name\":\"Deku\",\"thumb\":\"" + String.format(DEKU, 1) + "\"}]}");
        MainActivity main = launch();
        rows(main, R.id.lv_album).getChildAt(0).performClick();
        PhotoListActivity album = next(main);
        assertEquals("Deku", ((TextView) album.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView photos = rows(album, R.id.lv_photo);
        // The album's database rows give ten photos.
        assertEquals(10, photos.getAdapter().getItemCount());
        waitFor("thumbnails", () -> ((ImageView) photos.getChildAt(0)).getDrawable() != null);

        // The third cell, at index 2, carries deku_3's path, and the viewer opens on page 2, so
        // the grid and the pager share the same order.
        photos.getChildAt(2).performClick();
        PhotoViewActivity viewer = next(album);
        assertEquals(String.format(DEKU, 3), viewer.getIntent().getStringExtra("click_signature"));
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.photo_pager)).getCurrentItem());
        waitFor("album avatar", () -> ((ImageView) viewer.findViewById(R.id.img_avatar)).getDrawable() != null);
    }
}
