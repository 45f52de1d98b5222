/*
 * Supplies the key, IV, host name and token prefix from a native library and wraps Cipher with
 * them. init() must run before the other methods. Until then the static fields are null: decrypt
 * and encrypt return null, getHost returns null, and generateToken builds its token from a null
 * prefix and a null key.
 */
package com.talrozo.bnha.wallpaper.cipher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Protector {

    private static String key;
    private static String iv;
    private static String host;

    static {
        // Runs when the class is first used, so the native methods are bound before init calls
        // them.
        System.loadLibrary("native-lib");
    }

    // Native accessors: key, iv, host, token prefix
    private static native String a();
    private static native String b();
    private static native String c();
    private static native String d();

    private static String pre;

    private static String TAG = "Protector";

    public static String decrypt(String encrypted) {
        return Cipher.decrypt(key, iv, encrypted);
    }

    public static String encrypt(String decrypted) {
        return Cipher.encrypt(key, iv, decrypted);
    }

    public static String generateToken() {
        // Fourteen digits from year down to seconds, in the device's default time zone.
        String converter = "yyyyMMddHHmmss";
        SimpleDateFormat formatter = new SimpleDateFormat(converter);
        String format = formatter.format(new Date());

        String token = pre + format;
        return Cipher.encrypt(key, iv, token);
    }

    public static String getHost(){
        return host;
    }

    /**
     * Returns the hashCode of the first signing certificate, or -1 when the lookup throws.
     */
    public static int getSignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo
                    (context.getPackageName(), PackageManager.GET_SIGNATURES);
            return info.signatures[0].hashCode();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Stores the results of a(), b(), c() and d() in key, iv, host and pre.
     */
    public static void init(){
        key = a();
        iv = b();
        host = c();

        pre = d();
    }
}
