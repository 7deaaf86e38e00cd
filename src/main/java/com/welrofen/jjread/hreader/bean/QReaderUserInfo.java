/*
 * Serializable record of a user's account, profile, VIP and coin data in public fields with no
 * methods; callers read and write the fields directly.
 */
package com.welrofen.jjread.hreader.bean;

import java.io.Serializable;

public class QReaderUserInfo implements Serializable {
    private static final long serialVersionUID = -504481104002835736L;

    /**
     * Every field has an initializer, so a new object holds empty strings and zeros except mAge at
     * 18 and mLQNum at 200.
     */
    public String mUserId = ""; // 用户Id
    public int mStatus = 0; // 0、已激活；1、未激活
    public String mUserName = ""; // 用户昵称
    public String mUserPwd = ""; // 用户密码
    public String mHeadUrl = ""; // 用户头像
    public int mGender = 0; // 0:男;1:女
    public int mAge = 18; // 用户年龄
    public int mUserLevel = 0; // 用户等级0：新手
    public String mPhone = "";
    public String mEmail = "";
    public String mQQ = "";
    public String mWChat = "";
    public int mIsVIP = 0; // 是否vip进行中 0：否 1：是
    /**
     * The VIP expiry is text while mVipRemainDate is an int; nothing here keeps the two
     * consistent.
     */
    public String mVipExpireDate = ""; // vip到期时间
    public int mVipRemainDate = 0; // vip到剩余时间
    /**
     * Two separate coin counts; no total is kept.
     */
    public int mGoldCoin1 = 0; // 金币一
    public int mGoldCoin2 = 0; // 金币二
    public int mIsLQJB = 0; // 是否领取过金币，0:否，1，是
    public String mLastLQTime = ""; // 上次领取金币时间
    public int mLQNum = 200; // 下次领取金币次数返回200为不能领取
    public String mCreateTime = ""; // 创建时间
    public String mAddTime = ""; // 添加时间
    public String mUpdateTime = ""; // 更新时间
    public String mKeyExR1 = "";
    public String mKeyExR2 = "";
    public String mKeyExR3 = "";
    public String mKeyExR4 = "";
    public String mKeyExR5 = "";
    public String mKeyExR6 = "";

    /**
     * Separate from mPhone; the two are not linked.
     */
    public String bindPhone = "";


}
