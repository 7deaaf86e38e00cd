package com.welrofen.jjread.hreader.bookstore;

import android.app.Activity;
import android.text.TextUtils;

import com.welrofen.jjread.hreader.config.QReaderConstant;
import com.welrofen.jjread.hreader.net.HttpHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 书城相关请求：在工作线程请求(带公共参数)，在主线程回调应答原文，失败时回调""
 */
public class QRBookStoreUtils {

    public interface GetBookInfoCallback {
        void result(String resp);
    }

    public interface GetBookKFCallback {
        void result(String data);
    }

    /**
     * 图书详情
     */
    public static void getBookDetailInfo(Activity activity, String bookId, final GetBookInfoCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        get(activity, QReaderConstant.HREADER_GET_BOOKINFO_URL, params, new GetBookKFCallback() {
            @Override
            public void result(String data) {
                callback.result(data);
            }
        });
    }

    /**
     * 客服配置 {o, qs, zf}
     */
    public static void getBookKFInfo(Activity activity, GetBookKFCallback callback) {
        get(activity, QReaderConstant.HREADER_GET_KF, new HashMap<String, String>(), callback);
    }

    /**
     * 用户余额和会员到期时间 {balance, vipExpireTime}
     */
    public static void getUserInfo(Activity activity, GetBookKFCallback callback) {
        get(activity, QReaderConstant.userInfo, new HashMap<String, String>(), callback);
    }

    private static void get(final Activity activity, final String url, final Map<String, String> params, final GetBookKFCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String result = HttpHelper.get(activity.getApplicationContext(), url, params);
                final String data = TextUtils.isEmpty(result) ? "" : result;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.result(data);
                        }
                    }
                });
            }
        });
        thread.setName("thread_bookstore");
        thread.start();
    }
}
