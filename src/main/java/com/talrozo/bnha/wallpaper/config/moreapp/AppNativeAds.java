/*
 * Carries the data for one promoted app card: title, text, icon and main image URLs, package name,
 * star rating and user count. An object is either built all at once through the seven-argument
 * constructor, or built empty and then filled by chaining setters, each of which returns this.
 */
package com.talrozo.bnha.wallpaper.config.moreapp;

public class AppNativeAds {

    private String title;

    private String text;

    /**
     * Held as a double, so fractional ratings such as 4.5 are kept.
     */
    private double stars;

    /**
     * A long, so counts past the int range (above 2,147,483,647) still fit.
     */
    private long numberOfUser;

    private String iconUrl;

    private String mainImageUrl;

    private String packageName;

    public AppNativeAds(){}

    /**
     * The argument order differs from the field order: the five strings come first and stars and
     * numberOfUser come last, so callers must pass the double and the long at the end.
     */
    public AppNativeAds(String title, String text, String iconUrl, String mainImageUrl, String packageName, double stars, long numberOfUser) {
        this.title = title;
        this.text = text;
        this.iconUrl = iconUrl;
        this.mainImageUrl = mainImageUrl;
        this.packageName = packageName;
        this.stars = stars;
        this.numberOfUser = numberOfUser;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public long getNumberOfUser() {
        return numberOfUser;
    }

    public String getPackageName() {
        return packageName;
    }

    public double getStars() {
        return stars;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public AppNativeAds setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public AppNativeAds setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
        return this;
    }

    public AppNativeAds setNumberOfUser(long numberOfUser) {
        this.numberOfUser = numberOfUser;
        return this;
    }

    public AppNativeAds setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public AppNativeAds setStars(double stars) {
        this.stars = stars;
        return this;
    }

    public AppNativeAds setText(String text) {
        this.text = text;
        return this;
    }

    public AppNativeAds setTitle(String title) {
        this.title = title;
        return this;
    }
}
