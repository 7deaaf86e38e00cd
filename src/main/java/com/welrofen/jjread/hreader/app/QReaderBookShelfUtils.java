package com.welrofen.jjread.hreader.app;

import android.app.Activity;

import com.welrofen.jjread.hreader.bean.QReaderBookInfo;

import java.util.ArrayList;

/**
 * SKELETON (issue 6 completes it).
 */
public class QReaderBookShelfUtils {

    public interface QueryBookCallback {
        void result(ArrayList<QReaderBookInfo> bookInfos);
    }

    public interface BookCheckUpdateCallback {
        void hasupdate();
    }

    public static void queryBook(Activity activity, QueryBookCallback callback) {
        throw new UnsupportedOperationException("skeleton");
    }

    public static void checkBookShelves(Activity activity, ArrayList<QReaderBookInfo> bookInfos, BookCheckUpdateCallback callback) {
        throw new UnsupportedOperationException("skeleton");
    }

    public static void checkBookUpdate(Activity activity, ArrayList<QReaderBookInfo> bookInfos, BookCheckUpdateCallback callback) {
        throw new UnsupportedOperationException("skeleton");
    }
}
