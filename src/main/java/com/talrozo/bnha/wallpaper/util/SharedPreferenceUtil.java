/*
 * Process-wide holder of the default SharedPreferences, with typed getters and setters.
 * getInstance creates it lazily, and init must be called with a Context before any get or put,
 * because the preferences and the editor are null until then. Every put goes through one editor
 * reused for all writes and commits at once.
 */
package com.talrozo.bnha.wallpaper.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * A tool for saving the shared preference
 */
public class SharedPreferenceUtil {

    private static SharedPreferenceUtil instance = null;

    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    private Context context;

    public static SharedPreferenceUtil getInstance() {

        if (instance == null) instance = new SharedPreferenceUtil();
        return instance;
    }

    private SharedPreferenceUtil() {

    }

    public void init(Context context) {

        this.context = context;
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mEditor = mSharedPreferences.edit();
    }

    public boolean getBoolean(String KEY) {

        // A key that was never stored reads as false.
        return mSharedPreferences.getBoolean(KEY, false);
    }

    public boolean getBoolean(String KEY, boolean defaultValue) {

        return mSharedPreferences.getBoolean(KEY, defaultValue);
    }

    public int getInt(String KEY, int defaultValue) {

        return mSharedPreferences.getInt(KEY, defaultValue);
    }

    public String getString(String KEY, String defaultValue) {

        return mSharedPreferences.getString(KEY, defaultValue);
    }

    public long getLong(String KEY, long defaultValue) {

        return mSharedPreferences.getLong(KEY, defaultValue);
    }

    public void putBoolean(String KEY, boolean value) {

        mEditor.putBoolean(KEY, value);
        // commit writes synchronously, so the calling thread waits until the value is stored; the
        // same pattern applies to every put below.
        mEditor.commit();
    }

    public void putString(String KEY, String value) {

        mEditor.putString(KEY, value);
        mEditor.commit();
    }

    public void putInt(String KEY, int value) {

        mEditor.putInt(KEY, value);
        mEditor.commit();
    }

    public void putLong(String KEY, long value) {

        mEditor.putLong(KEY, value);
        mEditor.commit();
    }
}
