/*
 * Static helpers for AES in CBC mode with PKCS5 padding over Base64 text, plus a SHA-256 hash
 * written in base 36. encrypt and decrypt bring the key to exactly 16 characters and convert both
 * key and IV with ISO-8859-1, so each character becomes one byte. On any failure, each method
 * prints the stack trace and returns null.
 */
package com.talrozo.bnha.wallpaper.cipher;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Cipher {

    private static String CIPHER_NAME = "AES/CBC/PKCS5PADDING";
    private static int CIPHER_KEY_LEN = 16; //128 bits

    public static String decrypt(String key, String initVector, String encrypted) {
        try {
            // Example: a 10-character key gets six '0' characters appended, and a 20-character key
            // keeps only its first 16.
            if (key.length() < CIPHER_KEY_LEN) {
                int numPad = CIPHER_KEY_LEN - key.length();

                for(int i = 0; i < numPad; i++){
                    key += "0"; //0 pad to len 16 bytes
                }
            } else if (key.length() > CIPHER_KEY_LEN) {
                key = key.substring(0, CIPHER_KEY_LEN); //truncate to 16 bytes
            }

            // Only the text before the first ':' is decoded and anything after it is ignored;
            // input without ':' is used whole.
            String[] parts = encrypted.split(":");

            // The IV is not resized like the key, so initVector must encode to 16 bytes, or init
            // throws and null is returned.
            IvParameterSpec iv = new IvParameterSpec(initVector.getBytes("ISO-8859-1"));
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("ISO-8859-1"), "AES");

            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(CIPHER_NAME);
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, skeySpec, iv);

            byte[] original = cipher.doFinal(Base64.decode(parts[0], Base64.NO_WRAP));

            // Uses the platform default charset, as encrypt does when it turns value into bytes.
            return new String(original);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String encrypt(String key, String initVector, String value)
    {
        try
        {
            if (key.length() < CIPHER_KEY_LEN) {
                int numPad = CIPHER_KEY_LEN - key.length();

                for(int i = 0; i < numPad; i++){
                    key += "0"; //0 pad to len 16 bytes
                }

            } else if (key.length() > CIPHER_KEY_LEN) {
                key = key.substring(0, CIPHER_KEY_LEN); //truncate to 16 bytes
            }

            IvParameterSpec iv = new IvParameterSpec(initVector.getBytes("ISO-8859-1"));
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("ISO-8859-1"), "AES");

            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(CIPHER_NAME);
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, skeySpec, iv);

            byte[] encrypted = cipher.doFinal(value.getBytes());
            // NO_WRAP keeps the output on one line, matching the NO_WRAP flag decrypt uses when
            // decoding.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return null;
    }

    public static String getBase36(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] encodedhash = digest.digest(value.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the 32-byte digest as a non-negative number, so leading zeros drop
            // out and the length varies, up to 50 base-36 digits.
            return new BigInteger(1, encodedhash).toString(36);
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

}
