/*
 * Drives PhotoViewActivity through its buttons under Robolectric. Each test reaches it as a user
 * would through open: launch the main screen, click the first album row, then click a photo row.
 * click idles after each press so that queued work runs, and toast reads the latest toast, so
 * tests can poll with waitFor for the results of background save, share and wallpaper work. The
 * checks cover the storage permission request, MediaStore inserts and deletes, started intents,
 * and DBHelper's favourites.
 */
package com.talrozo.bnha.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.talrozo.bnha.wallpaper.cipher.Protector;
import com.talrozo.bnha.wallpaper.core.database.DBHelper;
import com.talrozo.bnha.wallpaper.core.model.Photo;
import com.talrozo.bnha.wallpaper.view.fullscreen.FullscreenPhotoActivity;
import com.talrozo.bnha.wallpaper.view.main.MainActivity;
import com.talrozo.bnha.wallpaper.view.photolist.PhotoListActivity;
import com.talrozo.bnha.wallpaper.view.show.PhotoViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/** The photo viewer's actions, opened as a user would: launch, first album, a photo. */
public class PhotoViewerTest extends AppTestBase {

    /**
     * photo is the row index in the first album's list. next(main) and next(album) pick up the
     * activity that each click started, so the returned viewer shows that row.
     */
    private PhotoViewActivity open(int photo) {
        MainActivity main = launch();
        MainPathTest.rows(main, R.id.lv_album).getChildAt(0).performClick();
        PhotoListActivity album = next(main);
        MainPathTest.rows(album, R.id.lv_photo).getChildAt(photo).performClick();
        return next(album);
    }

    /**
     * Fills MainPathTest.DEKU with number. Pager index 3 is matched with photo(4) and index 1 with
     * photo(2), so the numbers run one above the page index.
     */
    private static String photo(int number) {
        return String.format(MainPathTest.DEKU, number);
    }

    /**
     * The idle after the click lets the handler's queued work run before the test asserts.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void saveWritesPngUnderPicturesWallpapersOnceStorageIsGranted() throws Exception {
        PhotoViewActivity viewer = open(0);

        // The first save only requests WRITE_EXTERNAL_STORAGE and shows no toast; nothing is
        // written until the result arrives.
        click(viewer, R.id.btn_feature_save);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(toast());

        // Robolectric does not answer the request itself, so the permission is granted on the
        // shadow app and the result is delivered by hand with request code 1.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor("save toast", () -> toast() != null);
        // The toast must name a png in Pictures/Wallpapers whose name starts with two digits, two
        // digits and four digits, each followed by an underscore.
        assertTrue(toast(), toast().matches("Saved to .*Pictures/Wallpapers/\\d\\d_\\d\\d_\\d{4}_.*\\.png"));
        // The test expects the first insert at row 1, so this URI reads back what was written, and
        // it must match deku_1.png pixel for pixel.
        Uri saved = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        try (InputStream in = viewer.getContentResolver().openInputStream(saved)) {
            Bitmap shown = BitmapFactory.decodeStream(app.getAssets().open("photos/deku_1.png"));
            assertTrue("the saved image is the shown photo", shown.sameAs(BitmapFactory.decodeStream(in)));
        }
        assertEquals("Pictures/Wallpapers", shadowOf(viewer.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.RELATIVE_PATH));

        // Toasts are reset so that waitFor sees a new one. This second save skips the request
        // because the permission is already held, which brings the insert count to 2.
        ShadowToast.reset();
        click(viewer, R.id.btn_feature_save);
        waitFor("a second save, with the permission already held", () -> toast() != null);
        assertEquals(2, shadowOf(viewer.getContentResolver()).getInsertStatements().size());
    }

    /**
     * Polls for the failure toast and checks that the latest dialog, the progress dialog, is
     * hidden. It then resets toasts so that a later check in the same test waits for a fresh one.
     */
    private static void assertFailureShown() {
        waitFor("failure toast", () -> toast() != null);
        assertEquals("Something went wrong.", toast());
        assertFalse("the progress dialog is hidden", ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
    }

    @Test
    public void shareAndSaveOfAPhotoThatDoesNotLoadHideTheDialogAndSaySo() {
        // The photo is dated later than the shipped deku photos and points at an asset that does
        // not exist; open(0) is expected to open it.
        DBHelper.getInstance().insertEncryptedPhoto(new Photo().setCreated("2099-01-01").setAlbum("deku")
                .setThumbnail(Protector.encrypt("missing")).setPath(Protector.encrypt("file:///android_asset/photos/missing.png")));
        PhotoViewActivity viewer = open(0);
        click(viewer, R.id.btn_feature_share);
        assertFailureShown();
        // The permission is granted before the click, so save goes straight to loading, with no
        // request in between.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(viewer, R.id.btn_feature_save);
        assertFailureShown();
    }

    @Test
    public void aCopyOrAWriteThatFailsHidesTheDialogAndSaysSo() {
        PhotoViewActivity viewer = open(0);
        // A directory at photo_temp.jpg makes the copy for sharing fail, so no chooser may be
        // started.
        assertTrue("the copy's destination can't be written", new File(app.getFilesDir(), "photo_temp.jpg").mkdirs());
        click(viewer, R.id.btn_feature_share);
        assertFailureShown();
        assertNull(shadowOf(viewer).getNextStartedActivity());

        Uri saved = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        // Every write to the row the save inserts throws, so the save fails after the insert; that
        // row's URI is then expected among the delete statements.
        shadowOf(viewer.getContentResolver()).registerOutputStreamSupplier(saved, () -> new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("No space left on device");
            }
        });
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(viewer, R.id.btn_feature_save);
        assertFailureShown();
        assertEquals(saved, shadowOf(viewer.getContentResolver()).getDeleteStatements().get(0).getUri());
    }

    @Test
    public void shareSendsTheCopiedPhotoThroughTheFileProvider() {
        PhotoViewActivity viewer = open(1);
        click(viewer, R.id.btn_feature_share);
        // Share runs in the background, so the test polls until a start is recorded. It expects a
        // chooser wrapping ACTION_SEND whose stream is the FileProvider URI of the copied file,
        // and that file must be non-empty.
        waitFor("share chooser", () -> shadowOf(viewer).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.parse("content://com.talrozo.bnha.wallpaper/files/photo_temp.jpg"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(app.getFilesDir(), "photo_temp.jpg").length() > 0);
    }

    @Test
    public void wallpaperAsksToAttachTheImageAndConfirmsOnResultOk() {
        PhotoViewActivity viewer = open(0);
        click(viewer, R.id.btn_feature_wallpaper);
        ShadowActivity.IntentForResult[] chooser = new ShadowActivity.IntentForResult[1];
        // Other starts may be recorded first, so this loops until the one with request code 111
        // appears. It is kept in a one-element array because the lambda can only capture
        // effectively final locals.
        waitFor("wallpaper chooser", () -> {
            ShadowActivity.IntentForResult started = shadowOf(viewer).getNextStartedActivityForResult();
            if (started != null && started.requestCode == 111) chooser[0] = started;
            return chooser[0] != null;
        });
        Intent attach = chooser[0].intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(Uri.parse("content://com.talrozo.bnha.wallpaper/files/photo_temp.jpg"), attach.getData());
        assertEquals("image/jpeg", attach.getType());

        // Returning RESULT_OK for that request makes the viewer toast the success string.
        shadowOf(viewer).receiveResult(chooser[0].intent, Activity.RESULT_OK, null);
        assertEquals(app.getString(R.string.set_wallpaper_success), toast());
    }

    @Test
    public void fullScreenOpensTheShownPageAndClosesTheViewer() {
        PhotoViewActivity viewer = open(0);
        ((ViewPager) viewer.findViewById(R.id.photo_pager)).setCurrentItem(3);
        click(viewer, R.id.btn_feature_full_screen);
        assertTrue(viewer.isFinishing());
        FullscreenPhotoActivity full = next(viewer);
        assertEquals(photo(4), full.getIntent().getStringExtra("click_signature"));
        // The image is the first child of the full-screen content view; its drawable is set once
        // the photo loads.
        ImageView image = (ImageView) ((android.view.ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
        waitFor("full screen photo", () -> image.getDrawable() != null);
    }

    @Test
    public void favouriteTogglesAfterASwipeOnTheNewPage() {
        PhotoViewActivity viewer = open(0);
        ((ViewPager) viewer.findViewById(R.id.photo_pager)).setCurrentItem(1);
        // idle lets the pager's page-change handling run before the button reads the current page.
        idle();
        click(viewer, R.id.btn_feature_favourite);
        assertEquals(app.getString(R.string.favourite_added), toast());
        // An unrelated favourite is added after the toggle, yet getFavouriteList(0) is still
        // expected to hold only the toggled photo.
        DBHelper.getInstance().insertFavourite(new Photo().setThumbnail("live-thumb").setPath("live-path").setAlbum("live"));
        ArrayList<Photo> favourites = DBHelper.getInstance().getFavouriteList(0);
        assertEquals(1, favourites.size());
        assertEquals(photo(2), favourites.get(0).getPath());

        // A second click on the same page removes the favourite again, leaving the list empty.
        click(viewer, R.id.btn_feature_favourite);
        assertEquals(app.getString(R.string.favourite_removed), toast());
        assertTrue(DBHelper.getInstance().getFavouriteList(0).isEmpty());
    }

    @Test
    public void backClosesAndAnUnknownSignatureOpensTheFirstPage() {
        PhotoViewActivity viewer = open(2);
        click(viewer, R.id.btn_back);
        assertTrue(viewer.isFinishing());

        // Copies the viewer's intent but points click_signature at a path in no album. The new
        // viewer is expected to open on page 0 and stay open.
        Intent wrong = new Intent(viewer.getIntent()).putExtra("click_signature", "file:///android_asset/photos/none.png");
        PhotoViewActivity first = this.<PhotoViewActivity>start(wrong).get();
        assertEquals(0, ((ViewPager) first.findViewById(R.id.photo_pager)).getCurrentItem());
        assertFalse(first.isFinishing());
    }
}
