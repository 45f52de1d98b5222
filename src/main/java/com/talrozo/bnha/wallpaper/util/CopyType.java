/*
 * Chooses where CopyFileAsynctask copies: the temp photo, or a timestamped .jpg.
 */
package com.talrozo.bnha.wallpaper.util;

public enum CopyType {

    COPY_TEMP_FILE,
    COPY_TO_SDCARD
}
