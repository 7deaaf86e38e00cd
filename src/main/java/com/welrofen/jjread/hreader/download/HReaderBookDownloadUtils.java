/*
 * Wraps three server calls made through HttpClient, which requests off the main thread and calls
 * back on it, and stores their results. A chapter list is saved only after it parses, scrambled
 * byte by byte; a pay check becomes a QReaderChapPayStatus or null; a chapter body is written to a
 * cache path and then renamed into place. The file writes run inside those callbacks, so on the
 * main thread. Callers get only a boolean or null, never the error text, which is only logged, and
 * each callback must be non-null since it is called without a check.
 */
package com.welrofen.jjread.hreader.download;

import android.app.Activity;
import android.text.TextUtils;

import com.welrofen.jjread.hreader.bean.QReaderBookInfo;
import com.welrofen.jjread.hreader.bean.QReaderChapPayStatus;
import com.welrofen.jjread.hreader.config.QReaderConstant;
import com.welrofen.jjread.hreader.httputils.HttpCallBack;
import com.welrofen.jjread.hreader.httputils.HttpClient;
import com.welrofen.jjread.hreader.reader.HReaderBookInfoUtils;
import com.welrofen.jjread.hreader.reader.HReaderBookProtocol;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderPATH;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 章节列表下载、章节付费检查、章节下载。回调都在主线程。
 */
public class HReaderBookDownloadUtils {

    /**
     * A fixed charset rather than the platform default, so the saved bytes do not depend on device
     * settings.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public interface DownloadChapListCallback {
        void result(boolean success);
    }

    public interface CheckChapPayStatusCallback {
        void result(QReaderChapPayStatus payStatus);
    }

    public interface DownloadChapCallback {
        void result(boolean success);
    }

    /**
     * The list is stored XOR 0x99, the form HReaderBookInfoUtils.getHReaderBookChapList reads back;
     * isCache puts it in the cache directory instead of the book directory.
     */
    public static void downloadChapList(Activity activity, final QReaderBookInfo bookInfo, final boolean isCache, final DownloadChapListCallback callback) {
        // Only the call's own key; HttpClient adds the common parameters to every request.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bookId", bookInfo.mBookId);
        HttpClient.getHttp(activity, QReaderConstant.HREADER_CHAPLIST_DOWNLOAD, params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // The list is saved only when it parses, so a malformed or error reply never
                // overwrites a good file already on disk.
                boolean ok = HReaderBookProtocol.parserJson2BookChapListInfo(result) != null;
                if (ok) {
                    byte[] bytes = result.getBytes(UTF_8);
                    // Flips each byte in place; getBytes returned a new array, so result itself is
                    // untouched.
                    for (int i = 0; i < bytes.length; i++) {
                        bytes[i] ^= 0x99;
                    }
                    // ok becomes the write's outcome, so a list that parsed but failed to save
                    // still reports false.
                    ok = write(isCache ? HReaderPATH.getCacheChapListPath(bookInfo.mBookId) : HReaderPATH.getChapListPath(bookInfo.mBookId), bytes);
                }
                // Runs on the main thread, where HttpClient delivers every result.
                callback.result(ok);
            }

            @Override
            public void onError(String error) {
                HReaderLOG.E("dalongTest", "downloadChapList error:" + error);
                callback.result(false);
            }
        });
    }

    /**
     * Gives null on any failure: a status the server did not send is never assumed.
     */
    public static void checkChapPayStatus(Activity activity, String bookId, int chapId, int isVIP, final CheckChapPayStatusCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bookId", bookId);
        // Numbers go in as objects; HttpClient turns each value into text with String.valueOf.
        params.put("chapterId", chapId);
        params.put("isVip", isVIP);
        HttpClient.getHttp(activity, QReaderConstant.HREADER_CHAPTER_ONE_URL, params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // Starting from null means any failure, including a missing status key, yields
                // null rather than a partly filled object.
                QReaderChapPayStatus payStatus = null;
                try {
                    JSONObject json = new JSONObject(result);
                    payStatus = new QReaderChapPayStatus();
                    // getInt makes status the one required key: without it, or if it cannot be
                    // read as a number, the parse throws and null is passed on.
                    payStatus.mStatus = json.getInt("status");
                    payStatus.mRes = json.optString("res", "");
                    payStatus.msg = json.optString("msg", "");
                    payStatus.mBookId = json.optString("bookId", "");
                    // A missing chapterId falls back to 1 and a missing isVip to 0; the string
                    // fields fall back to "".
                    payStatus.mChapId = json.optInt("chapterId", 1);
                    payStatus.mIsVIP = json.optInt("isVip", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    payStatus = null;
                }
                callback.result(payStatus);
            }

            @Override
            public void onError(String error) {
                HReaderLOG.E("dalongTest", "checkChapPayStatus error:" + error);
                callback.result(null);
            }
        });
    }

    /**
     * The text goes to the cache file first and is moved into the book directory whole, so a
     * broken download never leaves a chapter file behind.
     */
    public static void downloadChap(Activity activity, final String bookId, final int chapId, String url, final DownloadChapCallback callback) {
        // The url is used as given with no extra parameters of its own, though HttpClient still
        // adds the common ones.
        HttpClient.getHttp(activity, url, null, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // The cache path is the temporary target; both paths take the chapter id as a
                // string.
                String cache = HReaderBookInfoUtils.getChapterCacheFilePath(bookId, chapId + "");
                File file = new File(HReaderBookInfoUtils.getChapterFilePath(bookId, chapId + ""));
                // Each step runs only if the one before succeeded: a non-empty body, the cache
                // write, a parent directory that exists or was made, then the rename. renameTo
                // returns false instead of throwing, which becomes ok == false.
                boolean ok = !TextUtils.isEmpty(result) && write(cache, result.getBytes(UTF_8))
                        && file.getParentFile() != null && (file.getParentFile().isDirectory() || file.getParentFile().mkdirs())
                        && new File(cache).renameTo(file);
                callback.result(ok);
            }

            @Override
            public void onError(String error) {
                HReaderLOG.E("dalongTest", "downloadChap error:" + error);
                callback.result(false);
            }
        });
    }

    /**
     * Creates missing parent directories, overwrites any existing file, and reports success as a
     * boolean instead of throwing.
     */
    private static boolean write(String path, byte[] bytes) {
        File file = new File(path);
        // The mkdirs result is not checked; a parent that could not be made shows up as the
        // FileOutputStream failing, which returns false.
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bytes);
            // The finally block runs before true reaches the caller, so the stream is closed
            // first; a failure on close is only logged and does not change the result.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
