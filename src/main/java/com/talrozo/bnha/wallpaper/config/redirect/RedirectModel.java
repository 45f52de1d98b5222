/*
 * Describes a redirect prompt: an enable flag plus a title, a message and a target URL. There is
 * no empty constructor, so every instance starts with all four values supplied. The setters each
 * return this, so they can change fields one at a time in a chain.
 */
package com.talrozo.bnha.wallpaper.config.redirect;

public class RedirectModel {
    private boolean enable;
    private String title, message, redirectUrl;

    /**
     * The flag comes first, then title, message and URL in that order; the three strings can be
     * swapped without a compile error.
     */
    public RedirectModel(boolean enable, String title, String message, String redirectUrl) {
        this.enable = enable;
        this.title = title;
        this.message = message;
        this.redirectUrl = redirectUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnable() {
        return enable;
    }

    public RedirectModel setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public RedirectModel setMessage(String message) {
        this.message = message;
        return this;
    }

    public RedirectModel setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
        return this;
    }

    public RedirectModel setTitle(String title) {
        this.title = title;
        return this;
    }
}
