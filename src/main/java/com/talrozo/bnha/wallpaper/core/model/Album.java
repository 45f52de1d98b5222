package com.talrozo.bnha.wallpaper.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One album of the config: its id (the album column of the photos), its name and the featured
 * photo shown for it. Parcelable, so screens hand it on under the extra "album".
 */
public class Album implements Parcelable {

    private String id;
    private String name;
    private String thumb;

    public Album(String id, String name, String thumb) {
        this.id = id;
        this.name = name;
        this.thumb = thumb;
    }

    protected Album(Parcel in) {
        this(in.readString(), in.readString(), in.readString());
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFeaturedPhotoUrl() {
        return thumb;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(thumb);
    }
}
