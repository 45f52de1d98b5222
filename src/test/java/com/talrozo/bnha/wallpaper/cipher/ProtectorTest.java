/*
 * Checks Protector's round trip using the key material set during the app's start, the format of
 * its tokens, Cipher's key handling, and Cipher's base36 digest.
 */
package com.talrozo.bnha.wallpaper.cipher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrozo.bnha.wallpaper.AppTestBase;

import org.junit.Test;

/** Protector with the values the app's start took from the native library, and Cipher's rules. */
public class ProtectorTest extends AppTestBase {

    @Test
    public void encryptThenDecryptGivesTheTextBack() {
        String encrypted = Protector.encrypt("file:///android_asset/photos/deku_1.png");
        assertNotEquals("file:///android_asset/photos/deku_1.png", encrypted);
        assertEquals("file:///android_asset/photos/deku_1.png", Protector.decrypt(encrypted));
        // decrypt reads only the part before a colon, so a suffix after it is dropped; text that
        // is not base64 of a cipher block gives null.
        assertEquals("ignored after the colon", Protector.decrypt(Protector.encrypt("ignored after the colon") + ":tail"));
        assertNull(Protector.decrypt("not base64 of a block"));
    }

    @Test
    public void tokenIsThePrefixPlusAFourteenDigitTime() {
        assertTrue(Protector.decrypt(Protector.generateToken()).matches("bnha-\\d{14}"));
    }

    @Test
    public void keysArePaddedOrCutToSixteenCharacters() {
        String iv = "bnhaSampleIv0016";
        // A three-character key works as that key zero-padded to 16 characters, and a 19-character
        // key works as its first 16 characters.
        assertEquals("x", Cipher.decrypt("abc0000000000000", iv, Cipher.encrypt("abc", iv, "x")));
        assertEquals("x", Cipher.decrypt("abcdefghijklmnop", iv, Cipher.encrypt("abcdefghijklmnopqrs", iv, "x")));
    }

    @Test
    public void base36IsTheSha256InBase36() {
        assertEquals("4nb7oofka9ml8nasnokxxc1unhmtpr1wxsuwhpd9km3vt5as31", Cipher.getBase36("abc"));
    }
}
