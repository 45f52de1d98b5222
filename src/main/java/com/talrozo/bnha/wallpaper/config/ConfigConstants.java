/*
 * SharedPreferences keys under which ConfigManager stores each section of the remote configuration
 * as raw JSON text, plus the counter of app opens.
 */
package com.talrozo.bnha.wallpaper.config;

public class ConfigConstants {

    public static final String PREF_CONFIG_SAVE_ALBUMS = "config_albums";
    public static final String PREF_CONFIG_UPDATE_APP = "config_update";
    public static final String PREF_CONFIG_REDIRECT = "config_redirect";
    public static final String PREF_CONFIG_FANPAGE = "config_fanpage";
    public static final String PREF_CONFIG_MORE_APP = "config_more_app";
    public static final String PREF_CONFIG_YOUTUBE = "config_youtube";
    public static final String PREF_CONFIG_TEECHIP = "config_teechip";

    public static final String PREF_OPEN_COUNT = "open_count";
}
