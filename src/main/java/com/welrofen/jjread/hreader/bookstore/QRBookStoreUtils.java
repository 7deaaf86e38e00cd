/*
 * Fetches store data on a new thread and hands the raw response text back on the activity's UI
 * thread. getBookDetailInfo builds its own bookId parameter and passes on only a body that is JSON
 * with a book_id key, otherwise an empty string. The other two calls share getString, which passes
 * any non-empty body and calls back nothing at all for an empty one. Each call starts its own
 * named thread, nothing is cancelled, and nothing checks whether the activity is still open before
 * calling back.
 */
package com.welrofen.jjread.hreader.bookstore;

import android.app.Activity;
import android.text.TextUtils;

import com.welrofen.jjread.hreader.config.QReaderConstant;
import com.welrofen.jjread.hreader.net.HttpHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 书城接口：图书详情、客服配置、用户信息。每个方法在工作线程请求，在UI线程回调
 */
public class QRBookStoreUtils {

    public interface GetBookInfoCallback {
        void result(String resp);
    }

    public interface GetBookKFCallback {
        void result(String data);
    }

    /**
     * 图书详情：回调得到服务器返回的图书JSON（QRBookStoreProtocol.parserJson2GetBookInfo解析），
     * 请求失败或书不存在时得到""
     */
    public static void getBookDetailInfo(final Activity activity, final String bookId, final GetBookInfoCallback callback) {
        // A fresh thread per request; no pool or queue, so several requests can run at once.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Starts empty so that every failure path below calls back with "".
                String resp = "";
                try {
                    Map<String, String> map = new HashMap<>();
                    map.put("bookId", bookId);
                    String result = HttpHelper.get(activity, QReaderConstant.HREADER_GET_BOOKINFO_URL, map);
                    // has("book_id") rejects an error reply that is still valid JSON; a body that
                    // is not JSON throws, which the catch below absorbs, leaving resp empty.
                    if (!TextUtils.isEmpty(result) && new JSONObject(result).has("book_id")) {
                        resp = result;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local because the inner Runnable can only capture final
                // variables.
                final String bookInfo = resp;
                // The callback always runs, with either the body or "", so a caller can rely on
                // hearing back.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // A null callback makes the request fire-and-forget.
                        if (callback != null) {
                            callback.result(bookInfo);
                        }
                    }
                });
            }
        });
        thread.setName("thread_get_book_info");
        thread.start();
    }

    /**
     * 客服配置（KFBean的JSON），只在有返回时回调
     */
    public static void getBookKFInfo(Activity activity, GetBookKFCallback callback) {
        getString(activity, QReaderConstant.HREADER_GET_KF, callback);
    }

    /**
     * 用户余额与VIP到期时间（MyUserBaner的JSON），只在有返回时回调
     */
    public static void getUserInfo(Activity activity, GetBookKFCallback callback) {
        getString(activity, QReaderConstant.userInfo, callback);
    }

    /**
     * Sends no parameters of its own; a null callback turns the call into a plain request with no
     * result.
     */
    private static void getString(final Activity activity, final String url, final GetBookKFCallback callback) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // 公共参数（含用户id v03）由HttpHelper加上
                final String result = HttpHelper.get(activity, url, null);
                // An empty or null body ends here with no callback at all, so a caller that waits
                // on it, for example to hide a spinner, never hears back.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // Only a non-empty body reaches the UI thread.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.result(result);
                        }
                    }
                });
            }
        });
        // Both getString calls share this thread name, unlike the book detail thread.
        thread.setName("thread_get_store_info");
        thread.start();
    }
}
