/*
 * Works on the books stored on the local shelf. queryBook reads them from the shelf table and
 * hands back the ones that are not audio albums. The two check methods join the books' ids into
 * comma lists, send them to the server and write each returned row back to the table. check holds
 * the shared request code, and each caller passes a RowSaver naming the keys it reads and the
 * table update it makes.
 */
package com.welrofen.jjread.hreader.app;

import android.app.Activity;

import com.welrofen.jjread.hreader.bean.QReaderBookInfo;
import com.welrofen.jjread.hreader.config.QReaderConstant;
import com.welrofen.jjread.hreader.db.HReaderTableBookShelf;
import com.welrofen.jjread.hreader.httputils.HttpCallBack;
import com.welrofen.jjread.hreader.httputils.HttpClient;
import com.welrofen.jjread.hreader.utils.HReaderLOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书架图书：查询、下架检查、更新检查。回调都在主线程，失败时也回调。
 */
public class QReaderBookShelfUtils {

    public interface QueryBookCallback {
        void result(ArrayList<QReaderBookInfo> bookInfos);
    }

    /**
     * Called once a check ends, whether it succeeded or not; it carries no data.
     */
    public interface BookCheckUpdateCallback {
        void hasupdate();
    }

    /**
     * The shelf's novels; audio albums (mBookPath "12") are not the bookstore's books.
     */
    public static void queryBook(Activity activity, QueryBookCallback callback) {
        // A null table result gives an empty list, and the callback runs at once inside this call.
        ArrayList<QReaderBookInfo> books = new ArrayList<QReaderBookInfo>();
        ArrayList<QReaderBookInfo> all = HReaderTableBookShelf.queryAll();
        if (all != null) {
            for (QReaderBookInfo info : all) {
                if (!"12".equals(info.mBookPath)) {
                    books.add(info);
                }
            }
        }
        callback.result(books);
    }

    /**
     * canread 0 marks a book off the shelf (exr6 "0"), 1 puts it back.
     */
    public static void checkBookShelves(Activity activity, ArrayList<QReaderBookInfo> bookInfos, final BookCheckUpdateCallback callback) {
        StringBuilder ids = new StringBuilder();
        for (QReaderBookInfo info : bookInfos) {
            // Joins the ids with commas, e.g. books 3, 7 and 9 give "3,7,9"; an empty shelf sends
            // an empty string.
            ids.append(ids.length() == 0 ? "" : ",").append(info.mBookId);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bookIds", ids.toString());
        check(activity, QReaderConstant.HREADER_CHAPLIST_SHELVES, params,
                row -> HReaderTableBookShelf.updateHasXiaJia(row.getString("bookId"), row.getInt("canread")), callback);
    }

    /**
     * Sends each book's last known chapter id; the server tells which books have more.
     */
    public static void checkBookUpdate(Activity activity, ArrayList<QReaderBookInfo> bookInfos, final BookCheckUpdateCallback callback) {
        StringBuilder ids = new StringBuilder();
        StringBuilder chapIds = new StringBuilder();
        for (QReaderBookInfo info : bookInfos) {
            ids.append(ids.length() == 0 ? "" : ",").append(info.mBookId);
            // Built in the same order as ids, so the n-th chapter id belongs to the n-th book,
            // e.g. "3,7" goes with "120,45".
            chapIds.append(chapIds.length() == 0 ? "" : ",").append(info.mChapIdlast);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bookIds", ids.toString());
        params.put("chapterIds", chapIds.toString());
        check(activity, QReaderConstant.HREADER_CHAPLIST_CHECK, params,
                row -> HReaderTableBookShelf.updateHasUP(row.getString("mBookId"), row.getInt("mHasUpdate")), callback);
    }

    /**
     * Lets check run the request for both checks, while each caller decides how a row is stored.
     */
    private interface RowSaver {
        void save(JSONObject row) throws Exception;
    }

    /**
     * Asks the server about the books and stores each row of its "data" answer; the callback always
     * comes, also when the request fails.
     */
    private static void check(Activity activity, final String url, Map<String, Object> params, final RowSaver saver, final BookCheckUpdateCallback callback) {
        HttpClient.getHttp(activity, url, params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A missing "data" array, malformed JSON or a bad row throws; rows saved
                    // before it stay saved, the rest are skipped, and the callback still runs.
                    JSONArray data = new JSONObject(result).getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        saver.save(data.getJSONObject(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.hasupdate();
            }

            @Override
            public void onError(String error) {
                HReaderLOG.E("shelfTest", url + " error:" + error);
                callback.hasupdate();
            }
        });
    }
}
