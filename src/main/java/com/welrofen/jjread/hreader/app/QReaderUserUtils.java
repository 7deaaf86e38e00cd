/*
 * Register and log-out both go through postUserInfo. It posts an empty parameter map, parses the
 * reply, stores the raw reply when parsing succeeds, and hands the parsed user or null to the
 * callback. wxLogOutUserInfo wraps the caller's callback so stored login fields are cleared first.
 * loggedIn does no request: it saves a user the caller already has, makes it current, broadcasts
 * and finishes the given activity.
 */
package com.welrofen.jjread.hreader.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.welrofen.jjread.hreader.bean.QReaderUserInfo;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.config.QReaderConstant;
import com.welrofen.jjread.hreader.db.HReaderTableUserInfo;
import com.welrofen.jjread.hreader.httputils.HttpCallBack;
import com.welrofen.jjread.hreader.httputils.HttpClient;
import com.welrofen.jjread.hreader.utils.HReaderLOG;

import java.util.HashMap;

/**
 * 用户注册与退出：公共参数POST到服务器(后台线程)，回调在主线程，失败时回调null
 */
public class QReaderUserUtils {

    public interface RegisterUserInfoCallback {
        void result(QReaderUserInfo userInfo);
    }

    /**
     * 按设备注册用户(已有用户时服务器返回该用户)
     */
    public static void registerUserInfo(Activity activity, RegisterUserInfoCallback callback) {
        postUserInfo(activity, QReaderConstant.HREADER_REGISTER_URL, callback);
    }

    /**
     * 退出登录：服务器返回一个未登录的用户，本地的微信、手机登录信息和会员状态随之清除
     */
    public static void wxLogOutUserInfo(Activity activity, final RegisterUserInfoCallback callback) {
        postUserInfo(activity, QReaderConstant.HREADER_weixinlogout, new RegisterUserInfoCallback() {
            @Override
            public void result(QReaderUserInfo userInfo) {
                // Local login data is cleared only when the server returned a user. On null, the
                // stored login stays and the caller still gets null.
                if (userInfo != null) {
                    QReaderConfig.setWxUserInFo("");
                    QReaderConfig.setPhoneUserInFo("");
                    QReaderConfig.setWxUseropenid("");
                    QReaderConfig.setWxUseropenidTypeo("");
                    QReaderConfig.setisVip("0");
                }
                // The caller's callback runs on both outcomes, after any clearing.
                callback.result(userInfo);
            }
        });
    }

    /**
     * 登录成功(手机或微信)：该账号成为当前用户，发本地广播PAY_REFRESH_ACTION后关闭登录页
     */
    public static void loggedIn(Activity activity, QReaderUserInfo userInfo) {
        // Both times get the same current millisecond value, as a string.
        userInfo.mUpdateTime = userInfo.mAddTime = System.currentTimeMillis() + "";
        HReaderTableUserInfo.insertOrUpdate(userInfo);
        QReaderConfig.setUserId(userInfo);
        Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(QReaderMSG.PAY_REFRESH_ACTION));
        // The activity passed in is closed after the broadcast, whichever screen it is.
        activity.finish();
    }

    /**
     * The raw reply is kept with setUserInFo, which the settings screen parses again later.
     */
    private static void postUserInfo(Activity activity, String url, final RegisterUserInfoCallback callback) {
        HttpClient.postHttp(activity, url, new HashMap<String, Object>(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                QReaderUserInfo userInfo = QReaderUserProtocol.parserUserInfo(result);
                // An unparsable reply is neither stored nor treated as an error, yet the callback
                // gets null just as it does in onError.
                if (userInfo != null) {
                    QReaderConfig.setUserInFo(result);
                }
                callback.result(userInfo);
            }

            @Override
            public void onError(String error) {
                HReaderLOG.E("QReaderUserUtils", "user info error:" + error);
                callback.result(null);
            }
        });
    }
}
