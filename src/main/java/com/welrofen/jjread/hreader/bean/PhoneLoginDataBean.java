/*
 * Wraps the phone login reply, whose user info has the same nickname, avatar and gender fields as
 * WxlogInBean.
 */
package com.welrofen.jjread.hreader.bean;

/**
 * 手机号登录的结果
 */
public class PhoneLoginDataBean {

    private UserInfoBean userInfo;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public static class UserInfoBean extends WxlogInBean {
    }
}
