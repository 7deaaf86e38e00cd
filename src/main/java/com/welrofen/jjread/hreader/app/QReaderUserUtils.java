package com.welrofen.jjread.hreader.app;

import android.app.Activity;

import com.welrofen.jjread.hreader.bean.QReaderUserInfo;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.config.QReaderConstant;
import com.welrofen.jjread.hreader.net.HttpHelper;

import java.util.HashMap;

/**
 * 用户注册与退出登录：在工作线程提交公共参数，应答存入QReaderConfig.setUserInFo，在主线程回调用户(失败为null)
 */
public class QReaderUserUtils {

    public interface RegisterUserInfoCallback {
        void result(QReaderUserInfo userInfo);
    }

    /**
     * 注册(或取回)本设备的用户
     */
    public static void registerUserInfo(Activity activity, RegisterUserInfoCallback callback) {
        post(activity, QReaderConstant.HREADER_REGISTER_URL, false, callback);
    }

    /**
     * 退出登录：服务器给回一个未登录的用户，本地的微信、手机登录信息随之清除
     */
    public static void wxLogOutUserInfo(Activity activity, RegisterUserInfoCallback callback) {
        post(activity, QReaderConstant.HREADER_weixinlogout, true, callback);
    }

    private static void post(final Activity activity, final String url, final boolean logout, final RegisterUserInfoCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String json = HttpHelper.post(activity.getApplicationContext(), url, new HashMap<String, String>());
                final QReaderUserInfo userInfo = QReaderUserProtocol.parserUserInfo(json);
                if (userInfo != null) {
                    QReaderConfig.setUserInFo(json);
                    if (logout) {
                        QReaderConfig.setWxUserInFo("");
                        QReaderConfig.setPhoneUserInFo("");
                        QReaderConfig.setWxUseropenid("");
                        QReaderConfig.setWxUseropenidTypeo("");
                    }
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.result(userInfo);
                        }
                    }
                });
            }
        });
        thread.setName("thread_register_user_info");
        thread.start();
    }
}
