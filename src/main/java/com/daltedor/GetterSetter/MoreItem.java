/*
 * Holds one entry for the promoted-apps grid: a display name, an image URL and a link URL. The
 * constructor sets all three, and each has a plain getter and setter. MoreActivity builds these
 * entries and passes them to MoreAdapter.
 */
package com.daltedor.GetterSetter;

public class MoreItem {
    private String app_name;
    private String app_image;
    private String app_url;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_image() {
        return app_image;
    }

    public void setApp_image(String app_image) {
        this.app_image = app_image;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public MoreItem(String app_name, String app_image, String app_url) {
        this.app_name = app_name;
        this.app_image = app_image;
        this.app_url = app_url;
    }
}
