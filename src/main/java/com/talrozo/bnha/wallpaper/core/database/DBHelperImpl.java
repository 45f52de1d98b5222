/*
 * Keeps a SQLite database that ships as an app asset and is copied into the app's database
 * directory on first use, then serves favourites and per-album photo lists from it. createdatabase
 * must run first, and the constructor sets the static DB_PATH that the existence check and the
 * copy rely on. Thumbnail and path columns are stored encrypted through Protector and decrypted
 * when rows are read back, while album and created stay plain text. shuffleDB restamps the oldest
 * rows of each album with today's date so they sort first, and checkHaveNewPhoto then reports
 * whether any album's newest row carries today's date.
 */
package com.talrozo.bnha.wallpaper.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrozo.bnha.wallpaper.cipher.Protector;
import com.talrozo.bnha.wallpaper.config.ConfigManager;
import com.talrozo.bnha.wallpaper.core.model.Album;
import com.talrozo.bnha.wallpaper.core.model.Photo;
import com.talrozo.bnha.wallpaper.util.Constants;
import com.talrozo.bnha.wallpaper.util.LogDebug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

public class DBHelperImpl extends SQLiteOpenHelper {
    public static final String DB_NAME = "bnha.db";
    /**
     * Static and reset by each constructor call to the folder of the database file plus a
     * separator; for a database file at /d/databases/bnha.db it becomes /d/databases/.
     */
    private static String DB_PATH;
    public static final String TABLE_FAVOURITE = "tb_favourite";
    public static final String TABLE_PHOTO = "tb_photos";
    /**
     * Column names; thumb and opath hold Protector-encrypted text, while album and created hold
     * plain text.
     */
    private final String KEY_ALBUM = "album";
    private final String KEY_CREATED = "created";
    private final String KEY_PATH = "opath";
    private final String KEY_THUMBNAIL = "thumb";
    private final String TAG = DBHelperImpl.class.getName();
    private Context mContext;

    public DBHelperImpl(Context context) {
        // Version 1 with no cursor factory; onCreate creates no tables, so the schema comes only
        // from the copied asset file.
        super(context, DB_NAME, null, 1);
        this.mContext = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + File.separator;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs the empty onCreate, so a version change leaves the existing tables as they are.
        onCreate(db);
    }

    /**
     * Reports whether a file exists at DB_PATH plus DB_NAME; it checks only the file, not its
     * tables or contents.
     */
    private boolean checkdatabase() {
        try {
            return new File(DB_PATH + DB_NAME).exists();
        } catch (SQLiteException e) {
            LogDebug.e(this.TAG, "Database doesn't exist");
            return false;
        }
    }

    /**
     * Must run before any query. When the file is missing, it opens and closes the helper and then
     * overwrites the new file with the asset copy.
     */
    protected void createdatabase() {
        LogDebug.d(this.TAG, "createdatabase");
        if (!checkdatabase()) {
            // Opening makes SQLiteOpenHelper create the database directory and an empty file, so
            // the FileOutputStream in copydatabase has a folder to write into; close releases the
            // handle before the file is overwritten.
            getReadableDatabase();
            close();
            try {
                copydatabase();
            } catch (IOException e) {
                // Because Error is not an Exception, a failed copy is not caught by ordinary catch
                // (Exception) handlers further up.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Copies the asset named DB_NAME byte for byte to DB_PATH plus DB_NAME in 1024-byte chunks; a
     * 2500-byte asset takes reads of 1024, 1024 and 452 bytes before read returns -1 and the
     * streams are flushed and closed.
     */
    private void copydatabase() throws IOException {
        InputStream myInput = this.mContext.getAssets().open(DB_NAME);
        OutputStream myOutput = new FileOutputStream(DB_PATH + DB_NAME);
        byte[] buffer = new byte[1024];
        while (true) {
            int length = myInput.read(buffer);
            // A read of 0 or -1 ends the loop, so the copy stops at the end of the stream.
            if (length > 0) {
                myOutput.write(buffer, 0, length);
            } else {
                myOutput.flush();
                myOutput.close();
                myInput.close();
                return;
            }
        }
    }

    /**
     * Stores thumbnail and path encrypted and album as plain text, and stamps the passed photo's
     * created field with today's date, so the caller's object changes too.
     */
    protected long insertFavourite(Photo photo) {
        LogDebug.i(this.TAG, "insertFavourite " + photo.getThumbnail());
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_THUMBNAIL, Protector.encrypt(photo.getThumbnail()));
        cv.put(KEY_PATH, Protector.encrypt(photo.getPath()));
        cv.put(KEY_ALBUM, photo.getAlbum());
        photo.setCreated(new SimpleDateFormat(Constants.FORMAT_DATE).format(new Date()));
        cv.put(KEY_CREATED, photo.getCreated());
        // On a constraint conflict the old row is replaced, refreshing its date. Returns the row
        // id, or -1 on failure.
        return db.insertWithOnConflict(TABLE_FAVOURITE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Deletes by the encrypted thumbnail, so it matches the row insertFavourite wrote only if
     * Protector.encrypt gives the same text for the same input each time. Returns the number of
     * rows deleted, 0 when none match.
     */
    protected long removeFavourite(Photo photo) {
        return getWritableDatabase().delete(TABLE_FAVOURITE, "thumb = ?", new String[]{Protector.encrypt(photo.getThumbnail())});
    }

    /**
     * Looks the thumbnail up in the photo table, not in the favourites, by encrypting it first.
     * Returns the first match with thumb and path decrypted, or null when nothing matches or the
     * query throws.
     */
    protected Photo getPhotoByThumb(String thumb) {
        Photo photo = null;
        try {
            Cursor res = getReadableDatabase().query(TABLE_PHOTO, null, "thumb=?", new String[]{Protector.encrypt(thumb)}, null, null, null, null);
            if (res != null && res.getCount() > 0) {
                if (res.moveToFirst()) {
                    photo = new Photo().setCreated(res.getString(res.getColumnIndex(KEY_CREATED))).setThumbnail(Protector.decrypt(res.getString(res.getColumnIndex(KEY_THUMBNAIL)))).setPath(Protector.decrypt(res.getString(res.getColumnIndex(KEY_PATH)))).setAlbum(res.getString(res.getColumnIndex(KEY_ALBUM)));
                }
                res.close();
            }
            res.close();
        } catch (Exception e) {
            LogDebug.e(this.TAG, "isFavourite " + e.getMessage());
        }
        return photo;
    }

    /**
     * Keeps the newest-first order and leaves out only favourites whose album is exactly "live";
     * the match is case-sensitive, and a favourite with a null album is kept.
     */
    protected synchronized ArrayList<Photo> getFavouriteList(int pos) {
        ArrayList<Photo> ls = new ArrayList<>();
        for (Photo p : getNewestFavouriteList()) {
            if (!"live".equals(p.getAlbum())) {
                ls.add(p);
            }
        }
        return ls;
    }

    /**
     * The same favourites as the newest-first list, put in random order with Collections.shuffle.
     */
    private ArrayList<Photo> getRandomFavouriteList() {
        ArrayList<Photo> ls = getNewestFavouriteList();
        Collections.shuffle(ls);
        return ls;
    }

    /**
     * Reads every favourite ordered by created descending and decrypts thumb and path. created is
     * text, so the order is the string order of the formatted dates. On an exception the error is
     * logged and the rows read so far are returned.
     */
    private ArrayList<Photo> getNewestFavouriteList() {
        ArrayList<Photo> ls = new ArrayList<>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor res = db.query(TABLE_FAVOURITE, null, null, null, null, null, "created DESC", null);
            if (db.isOpen() && res != null && res.getCount() > 0) {
                if (res.moveToFirst()) {
                    do {
                        ls.add(new Photo().setPath(Protector.decrypt(res.getString(res.getColumnIndex(KEY_PATH)))).setThumbnail(Protector.decrypt(res.getString(res.getColumnIndex(KEY_THUMBNAIL)))).setAlbum(res.getString(res.getColumnIndex(KEY_ALBUM))).setCreated(res.getString(res.getColumnIndex(KEY_CREATED))));
                    } while (res.moveToNext());
                }
            }
            res.close();
        } catch (Exception ex) {
            LogDebug.e(this.TAG, "getFavouriteList" + ex.getMessage());
        }
        return ls;
    }

    /**
     * Same as getNewestFavouriteList, but ordered by created ascending, so the oldest come first.
     */
    private ArrayList<Photo> getOldestFavouriteList() {
        ArrayList<Photo> ls = new ArrayList<>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor res = db.query(TABLE_FAVOURITE, null, null, null, null, null, "created ASC", null);
            if (db.isOpen() && res != null && res.getCount() > 0) {
                if (res.moveToFirst()) {
                    do {
                        ls.add(new Photo().setPath(Protector.decrypt(res.getString(res.getColumnIndex(KEY_PATH)))).setThumbnail(Protector.decrypt(res.getString(res.getColumnIndex(KEY_THUMBNAIL)))).setAlbum(res.getString(res.getColumnIndex(KEY_ALBUM))).setCreated(res.getString(res.getColumnIndex(KEY_CREATED))));
                    } while (res.moveToNext());
                }
            }
            res.close();
        } catch (Exception ex) {
            LogDebug.e(this.TAG, "getFavouriteList" + ex.getMessage());
        }
        return ls;
    }

    /**
     * True when at least one favourite row has the encrypted thumbnail; false when none match or
     * the query throws.
     */
    protected boolean isFavourite(Photo photo) {
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor res = db.query(TABLE_FAVOURITE, null, "thumb=?", new String[]{Protector.encrypt(photo.getThumbnail())}, null, null, null, null);
            if (db.isOpen() && res != null && res.getCount() > 0) {
                res.close();
                return true;
            }
            res.close();
        } catch (Exception e) {
            LogDebug.e(this.TAG, "isFavourite " + e.getMessage());
        }
        return false;
    }

    /**
     * Takes up to amount rows of the album with the oldest created values and rewrites each with
     * today's date, so they move to the top of newest-first lists. With amount 5 and an album of 2
     * rows, both rows are updated. Thumb and path are passed on still encrypted, as read, because
     * updatePhoto stores and matches them as given.
     */
    private void shuffleAlbum(Album album, int amount) {
        Cursor res;
        SQLiteDatabase db = getReadableDatabase();
        try {
            res = db.query(TABLE_PHOTO, null, "album=?", new String[]{album.getId()}, null, null, "created ASC", String.valueOf(amount));
            if (res != null && res.getCount() > 0) {
                if (res.moveToFirst()) {
                    do {
                        String created = res.getString(res.getColumnIndex(KEY_CREATED));
                        String thumb = res.getString(res.getColumnIndex(KEY_THUMBNAIL));
                        String opath = res.getString(res.getColumnIndex(KEY_PATH));
                        String today = new SimpleDateFormat(Constants.FORMAT_DATE).format(new Date());
                        Photo rePhoto = new Photo().setCreated(today).setThumbnail(thumb).setPath(opath).setAlbum(album.getId());
                        LogDebug.d(this.TAG, "shuffleAlbum: " + album.getId() + " " + thumb + " " + created);
                        // Matches by the stored thumb, so every row with that thumb gets today's
                        // date.
                        updatePhoto(rePhoto);
                    } while (res.moveToNext());
                }
            }
            res.close();
        } catch (Exception e) {
            LogDebug.e(this.TAG, "getPhotosByAlbum " + e.getMessage());
        }
    }

    /**
     * Writes all four columns as given and matches rows by thumb; returns the number of rows
     * changed. Values must already be in stored form, so thumb and path must be encrypted, as they
     * are when they come straight from a query.
     */
    protected long updatePhoto(Photo photo) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_CREATED, photo.getCreated());
        cv.put(KEY_THUMBNAIL, photo.getThumbnail());
        cv.put(KEY_PATH, photo.getPath());
        cv.put(KEY_ALBUM, photo.getAlbum());
        return getWritableDatabase().update(TABLE_PHOTO, cv, "thumb=?", new String[]{photo.getThumbnail()});
    }

    /**
     * For each configured album, moves a random 3 to 8 of its oldest photos to today: nextInt(6)
     * yields 0 to 5, so 0 gives 3 and 5 gives 8.
     */
    protected void shuffleDB() {
        for (Album album : ConfigManager.getInstance().getAlbums()) {
            shuffleAlbum(album, new Random().nextInt(6) + 3);
        }
    }

    /**
     * Stops at the first album whose newest photo is dated today; returns false when there are no
     * albums or none match.
     */
    protected boolean checkHaveNewPhoto() {
        for (Album album : ConfigManager.getInstance().getAlbums()) {
            if (checkHaveNewPhotoInAlbum(album)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares only the first row of the newest-first query with today's formatted date, ignoring
     * case; an empty album or an error returns false.
     */
    private boolean checkHaveNewPhotoInAlbum(Album album) {
        Cursor res;
        SQLiteDatabase db = getReadableDatabase();
        try {
            res = db.query(TABLE_PHOTO, null, "album=?", new String[]{album.getId()}, null, null, "created DESC", null);
            if (res != null && res.getCount() > 0) {
                if (res.moveToFirst() && res.getString(res.getColumnIndex(KEY_CREATED)).equalsIgnoreCase(new SimpleDateFormat(Constants.FORMAT_DATE).format(new Date()))) {
                    res.close();
                    return true;
                }
            }
            res.close();
        } catch (Exception e) {
            LogDebug.e(this.TAG, "getPhotosByAlbum " + e.getMessage());
        }
        return false;
    }

    /**
     * Up to 500 of the album's newest photos, in shuffled order.
     */
    private synchronized ArrayList<Photo> getRandomPhotosByAlbum(Album album) {
        ArrayList<Photo> ls = getNewestPhotosByAlbum(album);
        Collections.shuffle(ls);
        return ls;
    }

    /**
     * Counts the album's rows under the same 500-row limit as the list query, so an album with 700
     * rows reports 500. Returns 0 if the query throws.
     */
    protected synchronized int countPhotosByAlbum(Album album) {
        ArrayList<Photo> ls;
        Cursor res;
        ls = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        try {
            res = db.query(TABLE_PHOTO, null, "album=?", new String[]{album.getId()}, null, null, "created DESC", "500");
            if (res != null) {
                int count = res.getCount();
                res.close();
                return count;
            }
        } catch (Exception e) {
            LogDebug.e(this.TAG, "getPhotosByAlbum " + e.getMessage());
        }
        LogDebug.i(this.TAG, "getPhotosByAlbum: " + album.getId() + " " + ls.size());
        return 0;
    }

    /**
     * Synchronized on this helper like the other list methods, so two such calls on one instance
     * do not overlap.
     */
    protected synchronized ArrayList<Photo> getPhotosByAlbum(Album album) {
        return getNewestPhotosByAlbum(album);
    }

    /**
     * Returns up to 500 of the album's photos, newest created first, with thumb and path decrypted
     * and album taken from the argument rather than from the row.
     */
    private synchronized ArrayList<Photo> getNewestPhotosByAlbum(Album album) {
        ArrayList<Photo> ls;
        Cursor res;
        ls = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        try {
            res = db.query(TABLE_PHOTO, null, "album=?", new String[]{album.getId()}, null, null, "created DESC", "500");
            if (res != null && res.getCount() > 0) {
                if (res.moveToFirst()) {
                    do {
                        String created = res.getString(res.getColumnIndex(KEY_CREATED));
                        String thumb = res.getString(res.getColumnIndex(KEY_THUMBNAIL));
                        String path = res.getString(res.getColumnIndex(KEY_PATH));
                        Photo photo = new Photo().setCreated(created).setThumbnail(Protector.decrypt(thumb)).setPath(Protector.decrypt(path)).setAlbum(album.getId());
                        ls.add(photo);
                    } while (res.moveToNext());
                }
            }
            res.close();
        } catch (Exception e) {
            LogDebug.e(this.TAG, "getPhotosByAlbum " + e.getMessage());
        }
        LogDebug.i(this.TAG, "getPhotosByAlbum: " + album.getId() + " " + ls.size());
        return ls;
    }

    /**
     * Mirrors getNewestPhotosByAlbum but puts the oldest first, with the same 500-row limit.
     */
    private synchronized ArrayList<Photo> getOldestPhotosByAlbum(Album album) {
        ArrayList<Photo> ls;
        Cursor res;
        ls = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        try {
            res = db.query(TABLE_PHOTO, null, "album=?", new String[]{album.getId()}, null, null, "created ASC", "500");
            if (res != null && res.getCount() > 0) {
                if (res.moveToFirst()) {
                    do {
                        Photo photo = new Photo().setCreated(res.getString(res.getColumnIndex(KEY_CREATED))).setThumbnail(Protector.decrypt(res.getString(res.getColumnIndex(KEY_THUMBNAIL)))).setPath(Protector.decrypt(res.getString(res.getColumnIndex(KEY_PATH)))).setAlbum(album.getId());
                        ls.add(photo);
                    } while (res.moveToNext());
                }
            }
            res.close();
        } catch (Exception e) {
            LogDebug.e(this.TAG, "getPhotosByAlbum " + e.getMessage());
        }
        LogDebug.i(this.TAG, "getPhotosByAlbum: " + album.getId() + " " + ls.size());
        return ls;
    }

    /**
     * Unlike insertFavourite, this does not set created, so the photo must already carry its date.
     */
    protected long insertEncryptedPhoto(Photo photo) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_CREATED, photo.getCreated());
        cv.put(KEY_THUMBNAIL, photo.getThumbnail());
        cv.put(KEY_PATH, photo.getPath());
        cv.put(KEY_ALBUM, photo.getAlbum());
        // On a constraint conflict the existing row is kept and -1 is returned. Values are stored
        // as given, so thumb and path must already be encrypted.
        return getWritableDatabase().insertWithOnConflict(TABLE_PHOTO, null, cv, SQLiteDatabase.CONFLICT_IGNORE);
    }
}
