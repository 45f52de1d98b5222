package com.talrozo.bnha.wallpaper.util;

import android.util.Log;

/**
 * All four methods log through Log.d, with tag "Talrozo@" followed by the caller's tag.
 */
public class LogDebug {

    private static final String TAG_PREFIX = "Talrozo@";

    public static void d(String tag, String msg) {
        Log.d(TAG_PREFIX + tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.d(TAG_PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.d(TAG_PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.d(TAG_PREFIX + tag, msg);
    }
}
