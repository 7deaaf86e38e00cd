/*
 * Holds the user's nickname, avatar URL and gender code, and is the base of the phone login user
 * info, so both logins expose the same fields.
 */
package com.welrofen.jjread.hreader.bean;

/**
 * 微信登录的用户信息
 */
public class WxlogInBean {

    private String nickname;
    private String headImgUrl;
    /**
     * Reads 0 when the key is absent, since an int is never null.
     */
    private int gender;

    public String getNickname() {
        return nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public int getGender() {
        return gender;
    }
}
