/*
 * Fields have getters and no setters, so they keep Java defaults (false or null) unless filled by
 * whatever builds the object.
 */
package com.welrofen.jjread.hreader.app;

/**
 * 应用说明配置(ad_description.json)
 */
public class ShuoMingBean {

    /**
     * true: the login screen; false: WeChat login directly.
     */
    private boolean is_show_login;
    private String app_down_website;
    private boolean show_benefits;
    private boolean show_qq;

    public boolean isIs_show_login() {
        return is_show_login;
    }

    public String getApp_down_website() {
        return app_down_website;
    }

    public boolean isShow_benefits() {
        return show_benefits;
    }

    public boolean isShow_qq() {
        return show_qq;
    }
}
