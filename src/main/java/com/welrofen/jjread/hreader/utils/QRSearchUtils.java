/*
 * Runs search-related requests to the book API on new background threads, parses each JSON reply
 * and hands the result to a caller-supplied callback. Every public method builds a parameter map,
 * sends it through HttpHelper.post2 or HttpHelper.get, checks that the reply's "status" field
 * equals "ok", then maps the reply with JSONUtils.parserObject into a bean class. autoWord and
 * hotSearch always post a callback run to the UI thread and pass null when nothing usable came
 * back. search, getReadmore and recommon_daily convert the beans to QReaderBookInfo and call
 * SearchCallback directly on the worker thread, and only when there is at least one book.
 */
package com.welrofen.jjread.hreader.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.welrofen.jjread.hreader.app.QReaderApplication;
import com.welrofen.jjread.hreader.bean.QReaderBookInfo;
import com.welrofen.jjread.hreader.bean.ReMen;
import com.welrofen.jjread.hreader.bean.SrearchBean;
import com.welrofen.jjread.hreader.bean.TuijianBookListBean;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields: each call starts its own thread and keeps all of its data in locals.
 */
public class QRSearchUtils {

    /**
     * Receives autocomplete suggestions on the UI thread; the list is null when the request
     * failed, the status was not ok or the server returned no words.
     */
    public static interface AutoWordCallback {
        public void autoWord(List<String> resultList);

    }

    /**
     * Posts the partial query as the "query" field. The activity is only passed to
     * HttpHelper.post2 and used to post the result back to the UI thread.
     */
    public static void autoWord(final Activity activity, final String word, final AutoWordCallback callback) {

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Stays null unless every check below passes, so on failure the callback sees null
                // rather than an empty list.
                List<String> resultlist = null;
                String url = "";
                try {
                    url = "https://api.bookapp.example/h5/api/searchInput";

                    Log.e("url", "" + url + "=================================");

                    Map<String, String> map = new HashMap<>();
                    map.put("query", word);
                    String result = HttpHelper.post2(activity, url, map);

                    // A null or empty reply skips parsing and leaves the result null.
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject object = new JSONObject(result);
                        String status = object.optString("status", "");
                        String msg = object.optString("msg", "");

                        HReaderLOG.E("devTest", "status:" + status);
                        HReaderLOG.E("devTest", "msg:" + msg);

                        if("ok".equals(status)){
                            // The parsed object is serialised again with toString and mapped to
                            // ReMen, whose data is taken directly as the list of suggestion
                            // strings.
                            ReMen rm = JSONUtils.parserObject(object.toString(), ReMen.class);
                            // A zero-length data list is treated like a failure and leaves the
                            // result null.
                            if(rm != null&&rm.getData().size()>0){
                                    resultlist = rm.getData();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Network and parse errors are only printed; control still falls through to
                    // the UI post, so the caller is always told.
                    e.printStackTrace();
                }

                // Copied to a final local so that the anonymous Runnable can capture it.
                final List<String> autoWord = resultlist;
                // Delivers on the UI thread, where the callback can touch views; a null callback
                // is skipped.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.autoWord(autoWord);
                        }

                    }
                });

            }
        });

        thread.setName("thread_register_user_info");
        thread.start();

    }


    /**
     * Receives the hot search keywords on the UI thread; null means the request or parsing failed
     * or the list was empty.
     */
    public static interface HotSearchCallback {
        public void hotKey(List<String> resultList);

    }
    /**
     * Fetches hot keywords for the current user. It sends the value of QReaderConfig.getSexUser as
     * fid, together with the app, user and channel identifiers under app_id, v03 and v02. The
     * reply is handled the same way as in autoWord.
     */
    public static void hotSearch(final Activity activity, final HotSearchCallback callback) {

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                List<String> resultlist = null;
                String url = "";
                try {
                    url = "https://api.bookapp.example/api/searchkeys";

                    Log.e("url", "" + url + "=================================");

                    Map<String, String> map = new HashMap<>();
                    map.put("fid", QReaderConfig.getSexUser());
                    map.put("app_id", QReaderConfig.getAppId(activity));
                    map.put("v03", QReaderConfig.getUserId());
                    map.put("v02", QReaderConfig.getChannelId(activity));
                    String result = HttpHelper.post2(activity, url, map);

                    if (!TextUtils.isEmpty(result)) {
                        JSONObject object = new JSONObject(result);
                        String status = object.optString("status", "");
                        String msg = object.optString("msg", "");

                        HReaderLOG.E("devTest", "status:" + status);
                        HReaderLOG.E("devTest", "msg:" + msg);

                        if("ok".equals(status)){
                            ReMen rm = JSONUtils.parserObject(object.toString(), ReMen.class);
                            object.optString("res", "");
                            // As in autoWord, only a non-empty data list is delivered.
                            if(rm != null&&rm.getData().size()>0){
                                resultlist = rm.getData();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final List<String> hotKey = resultlist;
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.hotKey(hotKey);
                        }

                    }
                });

            }
        });

        thread.setName("thread_register_user_info");
        thread.start();

    }


    /**
     * Result listener with two overloads: one takes a single book and one takes a list plus a
     * bangdanid string. Both are invoked on the background thread that made the request.
     */
    public static interface SearchCallback {
        public void result(QReaderBookInfo reaBean, String bangdanid);

        public void result(List<QReaderBookInfo> resultList, String bangdanid);
    }

    /**
     * Searches for word and reports only the first matching book through the single-book overload,
     * with an empty bangdanid. The callback runs on the worker thread, so a listener that updates
     * views must switch threads itself. When the status is not ok, no books come back or an
     * exception is thrown, nothing is called.
     */
    public static void search(final Activity activity, final String word, final SearchCallback callback) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                String url = "";
                try {

                    url = "https://api.bookapp.example/h5/api/search";

                    Log.e("url", "" + url + "=================================");

                    SrearchBean rm = null;

                    // Only logs the common parameters; the request itself sends just query and
                    // app_id.
                    HReaderLOG.E("devTest", "params:" + HReaderUrlUtils.getCommonParams(QReaderApplication.mContext));

                    Map<String, String> map = new HashMap<>();
                    map.put("query", word);
                    map.put("app_id", QReaderConfig.getAppId(activity));
                    String result = HttpHelper.post2(activity, url, map);

                    HReaderLOG.E("devTestresult=============", "result:" + result);

                    if (!TextUtils.isEmpty(result)) {
                        JSONObject object = new JSONObject(result);
                        String status = object.optString("status", "");
                        String msg = object.optString("msg", "");

                        HReaderLOG.E("devTest", "status:" + status);
                        HReaderLOG.E("devTest", "msg:" + msg);
                        HReaderLOG.E("devTest", "msg:" + object.toString());

                        if ("ok".equals(status)) {
                            rm = JSONUtils.parserObject(object.toString(), SrearchBean.class);
                            // Requires the nested data list to be non-null and non-empty, and uses
                            // only element 0: three matches yield just the first.
                            if (rm.getData().getData() != null && rm.getData().getData().size()>0) {
                                SrearchBean.DataBeanX.DataBean book = rm.getData().getData().get(0);
                                QReaderBookInfo reaBean = new QReaderBookInfo();
                                // Concatenating with "" turns the id into its String form.
                                reaBean.mBookId = "" + book.getBookId();
                                reaBean.mBookName = book.getBookName();
                                reaBean.mBookAuthor = book.getAuthor();
                                reaBean.mBookDes = book.getDescription();
                                reaBean.mScore = book.getScore();
                                reaBean.mChapIdlast = book.getLastChapterId();
                                callback.result(reaBean, "");
                            }

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.setName("thread_register_user_info");
        thread.start();
    }

    /**
     * Loads a recommendation list and returns every book plus the list's bangdanid through the
     * list overload. sex selects fid: "1" sends "CM", and anything else, null included, sends "CW"
     * (for example, "2" gives "CW"). Unlike search, this call uses HttpHelper.get.
     */
    public static void getReadmore(final Activity activity, final SearchCallback callback, final String sex) {

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                String url = "";
                try {
                    url = "https://api.bookapp.example/h5/api/readmore?withId=1";

                    Log.e("url", "" + url + "=================================");

                    TuijianBookListBean rm = null;
                    // Computed from the application context rather than the activity and sent as
                    // the p field.
                    String params = HReaderUrlUtils.getCommonParams(QReaderApplication.mContext);

                    HReaderLOG.E("devTest", "params:" + params);
                    Map<String, String> map = new HashMap<>();
                    map.put("fid", "1".equals(sex) ? "CM" : "CW");
                    map.put("p", params);
                    map.put("app_id", QReaderConfig.getAppId(activity));
                    String result = HttpHelper.get(activity, url, map);

                    HReaderLOG.E("devTestresult=============", "result:" + result);

                    if (!TextUtils.isEmpty(result)) {
                        JSONObject object = new JSONObject(result);
                        String status = object.optString("status", "");
                        String msg = object.optString("msg", "");

                        HReaderLOG.E("devTest", "status:" + status);
                        HReaderLOG.E("devTest", "msg:" + msg);

                        if ("ok".equals(status)) {
                            rm = JSONUtils.parserObject(object.toString(), TuijianBookListBean.class);
                            // A null data object or an empty books list produces no callback at
                            // all.
                            if (rm.getData() != null && rm.getData().getBooks().size()>0) {
                                List<QReaderBookInfo> resultlist = new ArrayList<>();

                                // Each book is copied field by field. bangdanName comes from the
                                // list-level data, so it is the same on every entry.
                                for (int i = 0; i < rm.getData().getBooks().size(); i++) {
                                    TuijianBookListBean.DataBean.BooksBean booksBean = rm.getData().getBooks()
                                            .get(i);

                                    QReaderBookInfo reabean = new QReaderBookInfo();
                                    reabean.mBookId = booksBean.getBookId()+"";
                                    reabean.mBookName = booksBean.getBookName();
                                    reabean.mBookAuthor = booksBean.getAuthor();
                                    reabean.mBookDes = booksBean.getDescription();
                                    reabean.mCoverURL = booksBean.getPicUrl();
                                    reabean.mCmName = booksBean.getCategoryName();
                                    reabean.mScore = booksBean.getScore();
                                    reabean.canRead = booksBean.getCanRead();
                                    reabean.bangdanName = rm.getData().getBangdanName();
                                    resultlist.add(reabean);
                                }

                                final String bangdanid = rm.getData().getBangdanid();

                                callback.result(resultlist, bangdanid);
                            }

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.setName("thread_register_user_info");
        thread.start();

    }

    /**
     * Fetches the daily recommendation list, sending the stored user preference under the key F.
     * Books are mapped with fewer fields than in getReadmore (no category, score, canRead or
     * bangdanName), so those fields keep the defaults of QReaderBookInfo.
     */
    public static void recommon_daily(final Activity activity, final SearchCallback callback) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                String url = "";
                try {
                    url = "https://api.bookapp.example/h5/api/recommon_daily?withId=1";
                    Log.e("url", "" + url + "=================================");

                    TuijianBookListBean rm = null;
                    HReaderLOG.E("devTest", "params:" + HReaderUrlUtils.getCommonParams(QReaderApplication.mContext));

                    Map<String, String> map = new HashMap<>();
                    map.put("F", QReaderConfig.getSexUser());
                    map.put("app_id", QReaderConfig.getAppId(activity));
                    String result = HttpHelper.get(activity, url, map);

                    HReaderLOG.E("devTestresult=============", "result:" + result);

                    if (!TextUtils.isEmpty(result)) {
                        JSONObject object = new JSONObject(result);
                        String status = object.optString("status", "");
                        String msg = object.optString("msg", "");

                        HReaderLOG.E("devTest", "status:" + status);
                        HReaderLOG.E("devTest", "msg:" + msg);

                        if ("ok".equals(status)) {
                            rm = JSONUtils.parserObject(object.toString(), TuijianBookListBean.class);
                            if (rm.getData() != null && rm.getData().getBooks().size()>0) {
                                List<QReaderBookInfo> resultlist = new ArrayList<>();

                                for (int i = 0; i < rm.getData().getBooks().size(); i++) {
                                    TuijianBookListBean.DataBean.BooksBean booksBean = rm.getData().getBooks()
                                            .get(i);

                                    QReaderBookInfo reabean = new QReaderBookInfo();
                                    reabean.mBookId = booksBean.getBookId()+"";
                                    reabean.mBookName = booksBean.getBookName();
                                    reabean.mBookAuthor = booksBean.getAuthor();
                                    reabean.mBookDes = booksBean.getDescription();
                                    reabean.mCoverURL = booksBean.getPicUrl();

                                    resultlist.add(reabean);
                                }

                                final String bangdanid = rm.getData().getBangdanid();

                                callback.result(resultlist, bangdanid);

                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.setName("thread_register_user_info");
        thread.start();

    }

    /**
     * Collects the searchWord value of each object in a JSON array, using "" where an object lacks
     * one. On a parse failure it returns the words collected so far, possibly an empty list, but
     * never null.
     */
    private static ArrayList<String> parserJson2StrList(String jsonStr) {
        ArrayList<String> list = new ArrayList<String>();
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject infoJson = jsonArray.optJSONObject(i);
                    String str = infoJson.optString("searchWord", "");
                    list.add(str);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds a query-string fragment: word "abc" gives "&query=abc". The word is appended as is,
     * with no URL encoding.
     */
    private static String getWordParams(String word) {
        String params = "";
        params += "&query=" + word;
        return params;
    }


}
