package com.talrozo.bnha.wallpaper.util;

import android.util.Log;

/**
 * All four methods log through Log.d, with tag "Talrozo@" followed by the caller's tag.
 */
public class LogDebug {

    private static final String TAG = "Talrozo@";

    public static void d(String mTAG, String msg) {
        Log.d(TAG + mTAG, msg);
    }

    public static void v(String mTAG, String msg) {
        Log.d(TAG + mTAG, msg);
    }

    public static void e(String mTAG, String msg) {
        Log.d(TAG + mTAG, msg);
    }

    public static void i(String mTAG, String msg) {
        Log.d(TAG + mTAG, msg);
    }
}
