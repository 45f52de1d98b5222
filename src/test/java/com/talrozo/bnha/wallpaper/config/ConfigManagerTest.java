/*
 * Stores JSON through ConfigManager's save methods and reads it straight back to check the
 * fallbacks. These are the default albums when nothing is stored, null for sections that are
 * absent or malformed, and an empty more-app list.
 */
package com.talrozo.bnha.wallpaper.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrozo.bnha.wallpaper.AppTestBase;
import com.talrozo.bnha.wallpaper.core.model.Album;

import org.junit.Test;

import java.util.ArrayList;

/** ConfigManager's readers over what is stored, with nothing, broken or partial sections. */
public class ConfigManagerTest extends AppTestBase {

    private final ConfigManager config = ConfigManager.getInstance();

    @Test
    public void albumsFallBackToTheDefaultsAndKeepThoseParsedBeforeABadEntry() {
        ArrayList<Album> albums = config.getAlbums();
        assertEquals(12, albums.size());
        assertEquals("deku", albums.get(0).getId());
        assertEquals("others", albums.get(11).getId());

        // Entry b has no name, so parsing stops there: a is kept, c after it is dropped, and a's
        // thumb serves as its featured photo URL.
        config.saveAlbums("{\"album\":[{\"id\":\"a\",\"name\":\"A\",\"thumb\":\"t\"},{\"id\":\"b\",\"thumb\":\"t\"},{\"id\":\"c\",\"name\":\"C\",\"thumb\":\"t\"}]}");
        albums = config.getAlbums();
        assertEquals(1, albums.size());
        assertEquals("t", albums.get(0).getFeaturedPhotoUrl());

        // Text that is not JSON gives an empty list, not the defaults.
        config.saveAlbums("not json");
        assertTrue(config.getAlbums().isEmpty());
    }

    @Test
    public void sectionsReadAsNullWhenMissingOrBroken() {
        assertNull(config.getFanpage());
        assertNull(config.getRedirect());
        assertNull(config.getUpdate());
        assertNull(config.getYoutubeUrl());
        assertNull(config.getTeechipUrl());
        assertTrue(config.getMoreApp().isEmpty());

        // Each value below must still read as null. The redirect has no URL, the version code is
        // text, youtube uses link instead of url, teechip is an array, and the fanpage has target
        // def.
        config.saveFanpage("{\"link\":\"l\",\"target\":\"def\"}");
        config.saveRedirect("{\"enable\":true,\"title\":\"t\",\"message\":\"m\"}");
        config.saveUpdate("{\"enable\":true,\"versionCode\":\"two\",\"versionName\":\"1\",\"title\":\"t\",\"message\":\"m\"}");
        config.saveYoutube("{\"link\":\"y\"}");
        config.saveTeechip("[]");
        assertNull(config.getFanpage());
        assertNull(config.getRedirect());
        assertNull(config.getUpdate());
        assertNull(config.getYoutubeUrl());
        assertNull(config.getTeechipUrl());
    }
}
