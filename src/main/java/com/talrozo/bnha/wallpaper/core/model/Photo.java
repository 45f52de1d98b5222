/*
 * A plain holder that is filled by its chained setters and then read by the screens.
 * PhotoListActivity shows getThumbnail in its grid and sends getPath on as "click_signature".
 * PhotoPagerAdapter loads getPath on each page. Every field stays null until its setter runs.
 */
package com.talrozo.bnha.wallpaper.core.model;

/**
 * One photo row: its date (yyyy-MM-dd), thumbnail, full path and album id. Setters return this for
 * chaining.
 */
public class Photo {

    private String created;
    private String thumbnail;
    private String path;
    private String album;

    public String getCreated() {
        return created;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getPath() {
        return path;
    }

    public String getAlbum() {
        return album;
    }

    public Photo setCreated(String created) {
        this.created = created;
        return this;
    }

    public Photo setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    public Photo setPath(String path) {
        this.path = path;
        return this;
    }

    public Photo setAlbum(String album) {
        this.album = album;
        return this;
    }
}
