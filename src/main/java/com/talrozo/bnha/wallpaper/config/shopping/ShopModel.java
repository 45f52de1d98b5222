/*
 * Holds shop settings: the URL of a data file, a target string, an enable flag and a flag for
 * whether prices are shown. It can be built empty and filled by chained setters that return this,
 * or built in one step with the full constructor.
 */
package com.talrozo.bnha.wallpaper.config.shopping;

public class ShopModel {
    private boolean enable, showPrice;
    private String dataFileUrl, target;

    public ShopModel(){}

    /**
     * The two booleans come last, enable before showPrice, so swapping them at a call site
     * compiles but flips their meaning.
     */
    public ShopModel(String dataFileUrl, String target, boolean enable, boolean showPrice) {
        this.dataFileUrl = dataFileUrl;
        this.target = target;
        this.enable = enable;
        this.showPrice = showPrice;
    }

    public String getDataFileUrl() {
        return dataFileUrl;
    }

    public String getTarget() {
        return target;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isShowPrice() {
        return showPrice;
    }

    public ShopModel setDataFileUrl(String dataFileUrl) {
        this.dataFileUrl = dataFileUrl;
        return this;
    }

    public ShopModel setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public ShopModel setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
        return this;
    }

    public ShopModel setTarget(String target) {
        this.target = target;
        return this;
    }
}
