/*
 * Gives the rest of the app one shared access point to the photo database by wrapping a
 * DBHelperImpl and passing each call to it unchanged. The instance comes from getInstance.
 * initDatabase must run once with a Context before any other method, because every forwarding
 * method dereferences dbHelper, which stays null until then and would throw a
 * NullPointerException.
 */
package com.talrozo.bnha.wallpaper.core.database;

import android.content.Context;

import com.talrozo.bnha.wallpaper.core.model.Album;
import com.talrozo.bnha.wallpaper.core.model.Photo;

import java.util.ArrayList;

public class DBHelper {
    private static DBHelper instance = null;
    private final String TAG = "DBHelper";
    private DBHelperImpl dbHelper;

    private DBHelper() {
    }

    /**
     * Synchronized on DBHelper.class, so only one instance is ever created.
     */
    public static synchronized DBHelper getInstance() {
        if (instance == null) {
            instance = new DBHelper();
        }
        return instance;
    }

    /**
     * Calling it again builds a new DBHelperImpl and replaces the old one; createdatabase copies
     * the bundled file only when no database file exists yet.
     */
    public void initDatabase(Context context) {
        this.dbHelper = new DBHelperImpl(context);
        this.dbHelper.createdatabase();
    }

    public long insertFavourite(Photo photo) {
        return this.dbHelper.insertFavourite(photo);
    }

    public boolean isFavourite(Photo photo) {
        return this.dbHelper.isFavourite(photo);
    }

    public long removeFavourite(Photo photo) {
        return this.dbHelper.removeFavourite(photo);
    }

    public Photo getPhotoByThumb(String thumb) {
        return this.dbHelper.getPhotoByThumb(thumb);
    }

    /**
     * Returns all favourites newest first, without those in the "live" album.
     */
    public ArrayList<Photo> getFavouriteList(int pos) {
        return this.dbHelper.getFavouriteList(pos);
    }

    /**
     * Forwards to getPhotosByAlbum, which returns at most 500 rows, newest first.
     */
    public ArrayList<Photo> getAlbumPhotoList(Album album) {
        return this.dbHelper.getPhotosByAlbum(album);
    }

    public void shuffleDB() {
        this.dbHelper.shuffleDB();
    }

    public boolean checkHaveNewPhoto() {
        return this.dbHelper.checkHaveNewPhoto();
    }

    public long insertEncryptedPhoto(Photo photo) {
        return this.dbHelper.insertEncryptedPhoto(photo);
    }

    public int countPhotosByAlbum(Album album) {
        return this.dbHelper.countPhotosByAlbum(album);
    }
}
