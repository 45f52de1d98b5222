package com.talrozo.bnha.wallpaper.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

/**
 * A tool to check whether the device has a connection or not
 */
public class InternetConnectionUtil {

    /**
     * Check the Internet connection
     *
     * @param context - Context
     * @return true if there is an active network
     */
    public static boolean checkConnection(@NonNull Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Any active network counts, even one still connecting or without internet access.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        return activeNetwork != null;
    }
}
