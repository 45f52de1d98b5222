/*
 * Shared constant values: preference keys, the database name and location, photo file names,
 * fallback album data as JSON text, a topic name, a date pattern and intent extra keys.
 */
package com.talrozo.bnha.wallpaper.util;

/**
 * A set of constants for using in the project
 */
public class Constants {

    // Shared preferences
    public static final String PREF_FIRST_TIME = "first_time";
    public static final String PREF_START_INDEX = "start_index";
    /**
     * Written by MyBillingManager after each billing connection; true while a known in-app SKU is
     * owned.
     */
    public static final String PREF_VIP = "vip";
    public static final String PREF_NEVER_SHOW_RATE_APP = "never_show_rate_app";

    public static final String CONFIG_NAME                  = "superiomha";

    /**
     * JSON object holding one array under "album". Each entry has an id, a display name and an
     * empty thumb, and the last entry is a catch-all "others" album.
     */
    public static final String ALBUMS_DEFAULT = "{ \"album\": [ { \"id\": \"deku\", \"name\": \"Midoriya Izuku\", \"thumb\": \"\" }, { \"id\": \"katsuki-bakugo\", \"name\": \"Bakugo Katsuki\", \"thumb\": \"\" }, { \"id\": \"shoto-todoroki\", \"name\": \"Todoroki Shoto\", \"thumb\": \"\" }, { \"id\": \"all-might\", \"name\": \"All Might\", \"thumb\": \"\" }, { \"id\": \"ochako-uraraka\", \"name\": \"Ochaco Uraraka\", \"thumb\": \"\" }, { \"id\": \"denki-kaminari\", \"name\": \"Kaminari Denki\", \"thumb\": \"\" }, { \"id\": \"tsuyu-asui\", \"name\": \"Tsuyu Asui\", \"thumb\": \"\" }, { \"id\": \"eijiro-kirishima\", \"name\": \"Eijiro Kirishima\", \"thumb\": \"\" }, { \"id\": \"hitoshi-shinso\", \"name\": \"Hitoshi Shinso\", \"thumb\": \"\" }, { \"id\": \"shota-aizawa\", \"name\": \"Shota Aizawa\", \"thumb\": \"\" }, { \"id\": \"tenya-lida\", \"name\": \"Tenya Ida\", \"thumb\": \"\" }, { \"id\": \"others\", \"name\": \"Others\", \"thumb\": \"\" } ] }";

    public static final String DB_NAME = "bnha.db";
    public static final String DB_PATH = "/data/data/com.talrozo.bnha.wallpaper/databases/";

    public static final String PHOTO_SAVE_DIR = "Wallpapers";
    /**
     * CopyFileAsynctask copies to this name inside the app's files directory, so each temp copy
     * overwrites the one before it.
     */
    public static final String PHOTO_TEMP = "photo_temp.jpg";

    public static final String TOPIC = "bnha";

    public static final int LIKE = 1;
    /**
     * Date pattern giving a four-digit year, then month, then day, separated by dashes.
     */
    public static final String FORMAT_DATE = "yyyy-MM-dd";

    public static final String INTENT_EXTRA_PHOTO_CLICK_SIGNATURE    = "click_signature";
    public static final String INTENT_EXTRA_ALBUM                    = "album";
    public static final String INTENT_EXTRA_URL                      = "url";
}
