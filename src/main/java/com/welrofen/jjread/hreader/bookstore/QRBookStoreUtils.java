package com.welrofen.jjread.hreader.bookstore;

import android.app.Activity;

/**
 * SKELETON (issue 5 completes it).
 */
public class QRBookStoreUtils {

    public interface GetBookInfoCallback {
        void result(String resp);
    }

    public interface GetBookKFCallback {
        void result(String data);
    }

    public static void getBookDetailInfo(Activity activity, String bookId, GetBookInfoCallback callback) {
        throw new UnsupportedOperationException("skeleton");
    }

    public static void getBookKFInfo(Activity activity, GetBookKFCallback callback) {
        throw new UnsupportedOperationException("skeleton");
    }

    public static void getUserInfo(Activity activity, GetBookKFCallback callback) {
        throw new UnsupportedOperationException("skeleton");
    }
}
