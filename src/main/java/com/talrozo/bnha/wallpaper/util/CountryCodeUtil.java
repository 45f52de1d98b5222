/*
 * Each source counts only if its answer has exactly two characters, so an empty or odd answer
 * falls through to the next source.
 */
package com.talrozo.bnha.wallpaper.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * The device's country as a lower-case ISO code: the SIM's, else the network's, else the locale's.
 */
public class CountryCodeUtil {

    public static String getUserCountry(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephonyManager != null ? telephonyManager.getSimCountryIso() : null;
        // A SIM answer of "US" passes this check and comes out as "us".
        if (country == null || country.length() != 2) {
            country = telephonyManager != null ? telephonyManager.getNetworkCountryIso() : null;
        }
        if (country == null || country.length() != 2) {
            country = Locale.getDefault().getCountry();
        }
        // Locale.US keeps the lower-casing the same whatever the device language is. The locale's
        // country can be empty, and it is then returned as it is.
        return country.toLowerCase(Locale.US);
    }
}
