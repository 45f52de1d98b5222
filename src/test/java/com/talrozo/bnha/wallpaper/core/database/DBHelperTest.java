/*
 * Calls DBHelper on the shipped bnha.db that the app's start opened, checking shuffleDB and
 * encrypted inserts. datedToday counts photos whose created date equals today's date in yyyy-MM-dd
 * form, which is how re-dating by the shuffle is detected.
 */
package com.talrozo.bnha.wallpaper.core.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrozo.bnha.wallpaper.AppTestBase;
import com.talrozo.bnha.wallpaper.cipher.Protector;
import com.talrozo.bnha.wallpaper.core.model.Album;
import com.talrozo.bnha.wallpaper.core.model.Photo;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** DBHelper's calls on bnha.db as shipped, opened by the app's start. */
public class DBHelperTest extends AppTestBase {

    private static final Album DEKU = new Album("deku", "Deku", "");
    private static final Album BAKUGO = new Album("katsuki-bakugo", "Bakugo", "");

    private static int datedToday(ArrayList<Photo> photos) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int count = 0;
        for (Photo photo : photos) {
            if (today.equals(photo.getCreated())) count++;
        }
        return count;
    }

    @Test
    public void shuffleRedatesThreeToEightOfTheOldestPhotosOfEachAlbumToToday() {
        DBHelper db = DBHelper.getInstance();
        // No photo counts as new in the shipped database; after shuffleDB, some do.
        assertFalse(db.checkHaveNewPhoto());
        db.shuffleDB();
        assertTrue(db.checkHaveNewPhoto());

        ArrayList<Photo> deku = db.getAlbumPhotoList(DEKU);
        int redated = datedToday(deku);
        // Deku has 10 photos, and 3 to 8 of them are re-dated and listed first. The photo right
        // after them is deku_1, the newest, which the shuffle left alone; Bakugo gets exactly 2.
        assertTrue("re-dated " + redated, redated >= 3 && redated <= 8);
        assertEquals(10, deku.size());
        // The oldest photo (deku_10) is among them, the newest (deku_1) is not.
        assertTrue(deku.subList(0, redated).stream().anyMatch(p -> p.getPath().endsWith("deku_10.png")));
        assertEquals("file:///android_asset/photos/deku_1.png", deku.get(redated).getPath());
        assertEquals(2, datedToday(db.getAlbumPhotoList(BAKUGO)));
    }

    @Test
    public void anEncryptedPhotoIsStoredOnceFoundByItsThumbAndCounted() {
        DBHelper db = DBHelper.getInstance();
        Photo photo = new Photo().setCreated("2021-05-05").setAlbum("deku")
                .setThumbnail(Protector.encrypt("new-thumb")).setPath(Protector.encrypt("new-path"));
        assertTrue(db.insertEncryptedPhoto(photo) > 0);
        // Inserting the same photo again returns -1, so it is stored only once.
        assertEquals(-1, db.insertEncryptedPhoto(photo));

        // Looked up by its plain thumb, the photo comes back with its decrypted path and its
        // created date; an unknown thumb gives null.
        Photo found = db.getPhotoByThumb("new-thumb");
        assertEquals("new-path", found.getPath());
        assertEquals("2021-05-05", found.getCreated());
        assertNull(db.getPhotoByThumb("no-such-thumb"));
        // The 10 shipped deku photos plus this one make 11; the album others has none.
        assertEquals(11, db.countPhotosByAlbum(DEKU));
        assertEquals(0, db.countPhotosByAlbum(new Album("others", "Others", "")));
    }
}
