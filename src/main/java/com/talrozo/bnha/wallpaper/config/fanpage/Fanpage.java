/*
 * Holds a fan page setting: a link, a target string and an enable flag, filled through either
 * constructor or the setters. Each setter returns the same object, so calls can be chained, as in
 * new Fanpage().setLink(a).setEnable(true).
 */
package com.talrozo.bnha.wallpaper.config.fanpage;

public class Fanpage {

    private boolean enable;
    private String link, target;

    public Fanpage(){}

    public Fanpage(String link, String target, boolean enable) {
        this.link = link;
        this.target = target;
        this.enable = enable;
    }

    public String getLink() {
        return link;
    }

    public String getTarget() {
        return target;
    }

    public boolean isEnable() {
        return enable;
    }

    public Fanpage setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public Fanpage setLink(String link) {
        this.link = link;
        return this;
    }

    public Fanpage setTarget(String target) {
        this.target = target;
        return this;
    }
}
