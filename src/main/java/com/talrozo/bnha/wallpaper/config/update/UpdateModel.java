/*
 * Describes an update notice: an enable flag, a numeric version code, a version name, and the
 * title and message to show. There is only the full constructor, and each setter returns this so
 * changes can be chained.
 */
package com.talrozo.bnha.wallpaper.config.update;

public class UpdateModel {
    private boolean enable;
    /**
     * A long, so version codes beyond the int range still fit.
     */
    private long versionCode;
    private String versionName, message, title;

    /**
     * Title comes before message here, unlike their declaration order; both are Strings, so
     * passing them swapped compiles without error.
     */
    public UpdateModel(boolean enable, long versionCode, String versionName, String title, String message) {
        this.enable = enable;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.title = title;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isEnable() {
        return enable;
    }

    public UpdateModel setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public UpdateModel setMessage(String message) {
        this.message = message;
        return this;
    }

    public UpdateModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateModel setVersionCode(long versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public UpdateModel setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }
}
