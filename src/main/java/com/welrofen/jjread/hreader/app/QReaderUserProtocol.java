/*
 * Turns server user JSON into QReaderUserInfo objects. getWxParserUserInfo reads one flat object
 * and also writes openid and openidType into QReaderConfig. parserUserInfo takes profile fields
 * from a nested baseInfo object and VIP, gift, balance and keyexr fields from the top level. Both
 * return null for empty input, and missing keys fall back to defaults such as age 18 and a gift
 * amount of 200.
 */
package com.welrofen.jjread.hreader.app;

import android.text.TextUtils;

import com.welrofen.jjread.hreader.bean.QReaderUserInfo;
import com.welrofen.jjread.hreader.config.QReaderConfig;

import org.json.JSONObject;

public class QReaderUserProtocol {
    /**
     * Every field is read from the top-level object. Any exception, including a malformed string
     * or a failure in the QReaderConfig setters, makes the method return null.
     */
    public static QReaderUserInfo getWxParserUserInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        QReaderUserInfo userInfo = null;
        try {
            JSONObject data = new JSONObject(json);
            {
                userInfo = new QReaderUserInfo();
                userInfo.mUserId = data.optString("userId", "");
                userInfo.mStatus = data.optInt("status", 0);
                userInfo.mUserName = data.optString("user_name", "");
                userInfo.mUserPwd = data.optString("user_pwd", "");
                userInfo.mHeadUrl = data.optString("header_url", "");
                userInfo.mGender = data.optInt("gender", 0);
                userInfo.mAge = data.optInt("age", 18);
                // The bindPhone key fills both mPhone here and bindPhone further down.
                userInfo.mPhone = data.optString("bindPhone", "");
                userInfo.mEmail = data.optString("email", "");
                userInfo.mQQ = data.optString("qq", "");
                userInfo.mWChat = data.optString("wchat", "");
                userInfo.mCreateTime = data.optString("createTime", "");

                userInfo.mIsVIP = data.optInt("isOpenVip", 0);
                userInfo.mUserLevel = data.optInt("isOld", 0);
                userInfo.mVipExpireDate = data.optString("vipExpireTime", "");
                userInfo.mVipRemainDate = data.optInt("vip_remaindate", 0);

                userInfo.mIsLQJB = data.optInt("canReceiveVipGift", 0);
                userInfo.mLQNum = data.optInt("vipGiftAmount", 200);
                userInfo.mLastLQTime = data.optString("lastVipGiftReceiveTime", "");

                userInfo.mGoldCoin1 = data.optInt("balance", 0);
                userInfo.mGoldCoin2 = data.optInt("goldcoin2", 0);

                userInfo.mKeyExR1 = data.optString("keyexr1", "");
                userInfo.mKeyExR2 = data.optString("keyexr2", "");
                userInfo.mKeyExR3 = data.optString("keyexr3", "");
                userInfo.mKeyExR4 = data.optString("keyexr4", "");
                userInfo.mKeyExR5 = data.optString("keyexr5", "");
                userInfo.mKeyExR6 = data.optString("keyexr6", "");
                userInfo.bindPhone = data.optString("bindPhone", "");
                // Side effect: the openid values are stored in config whatever the caller does
                // with the result; absent keys store empty strings.
                QReaderConfig.setWxUseropenid(data.optString("openid", ""));
                QReaderConfig.setWxUseropenidTypeo(data.optString("openidType", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            userInfo = null;
        }
        return userInfo;
    }

    /**
     * Returns null when json is empty or is not a JSON object, and also when it has no baseInfo
     * object. A parse error is thrown by the JSONObject constructor before userInfo is assigned,
     * so the catch also leaves null.
     */
    public static QReaderUserInfo parserUserInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        QReaderUserInfo userInfo = null;
        try {
            JSONObject data = new JSONObject(json);
            JSONObject baseInfo = data.optJSONObject("baseInfo");
            if (baseInfo != null) {
                userInfo = new QReaderUserInfo();
                userInfo.mUserId = baseInfo.optString("userId", "");
                userInfo.mStatus = baseInfo.optInt("status", 0);
                userInfo.mUserName = baseInfo.optString("user_name", "");
                userInfo.mUserPwd = baseInfo.optString("user_pwd", "");
                userInfo.mHeadUrl = baseInfo.optString("header_url", "");
                userInfo.mGender = baseInfo.optInt("gender", 0);
                userInfo.mAge = baseInfo.optInt("age", 18);
                userInfo.mPhone = baseInfo.optString("bindPhone", "");
                userInfo.mEmail = baseInfo.optString("email", "");
                userInfo.mQQ = baseInfo.optString("qq", "");
                userInfo.mWChat = baseInfo.optString("wchat", "");
                userInfo.mCreateTime = baseInfo.optString("createTime", "");

                // These fields come from the outer object, not baseInfo, so values placed inside
                // baseInfo are not seen and the defaults apply.
                userInfo.mIsVIP = data.optInt("isOpenVip", 0);
                userInfo.mUserLevel = data.optInt("isOld", 0);
                userInfo.mVipExpireDate = data.optString("vipExpireTime", "");
                userInfo.mVipRemainDate = data.optInt("vip_remaindate", 0);

                userInfo.mIsLQJB = data.optInt("canReceiveVipGift", 0);
                userInfo.mLQNum = data.optInt("vipGiftAmount", 200);
                userInfo.mLastLQTime = data.optString("lastVipGiftReceiveTime", "");

                userInfo.mGoldCoin1 = data.optInt("balance", 0);
                userInfo.mGoldCoin2 = data.optInt("goldcoin2", 0);

                userInfo.mKeyExR1 = data.optString("keyexr1", "");
                userInfo.mKeyExR2 = data.optString("keyexr2", "");
                userInfo.mKeyExR3 = data.optString("keyexr3", "");
                userInfo.mKeyExR4 = data.optString("keyexr4", "");
                userInfo.mKeyExR5 = data.optString("keyexr5", "");
                // Unlike getWxParserUserInfo, this method does not set bindPhone or store the
                // openid values in config.
                userInfo.mKeyExR6 = data.optString("keyexr6", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }
}
