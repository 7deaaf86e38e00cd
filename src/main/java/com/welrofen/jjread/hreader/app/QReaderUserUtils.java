package com.welrofen.jjread.hreader.app;

import android.app.Activity;

import com.welrofen.jjread.hreader.bean.QReaderUserInfo;

/**
 * SKELETON (issue 4 completes it).
 */
public class QReaderUserUtils {

    public interface RegisterUserInfoCallback {
        void result(QReaderUserInfo userInfo);
    }

    public static void registerUserInfo(Activity activity, RegisterUserInfoCallback callback) {
        throw new UnsupportedOperationException("skeleton");
    }

    public static void wxLogOutUserInfo(Activity activity, RegisterUserInfoCallback callback) {
        throw new UnsupportedOperationException("skeleton");
    }
}
