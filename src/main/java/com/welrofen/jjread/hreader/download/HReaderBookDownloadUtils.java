package com.welrofen.jjread.hreader.download;

import android.app.Activity;

import com.welrofen.jjread.hreader.bean.QReaderBookInfo;
import com.welrofen.jjread.hreader.bean.QReaderChapPayStatus;

/**
 * SKELETON (issue 6 completes it): chapter list download, chapter pay check, chapter download.
 */
public class HReaderBookDownloadUtils {

    public interface DownloadChapListCallback {
        void result(boolean success);
    }

    public interface CheckChapPayStatusCallback {
        void result(QReaderChapPayStatus payStatus);
    }

    public interface DownloadChapCallback {
        void result(boolean success);
    }

    public static void downloadChapList(Activity activity, QReaderBookInfo bookInfo, boolean isCache, DownloadChapListCallback callback) {
        throw new UnsupportedOperationException("skeleton");
    }

    public static void checkChapPayStatus(Activity activity, String bookId, int chapId, int isVIP, CheckChapPayStatusCallback callback) {
        throw new UnsupportedOperationException("skeleton");
    }

    public static void downloadChap(Activity activity, String bookId, int chapId, String url, DownloadChapCallback callback) {
        throw new UnsupportedOperationException("skeleton");
    }
}
