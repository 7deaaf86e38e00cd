package com.welrofen.jjread.hreader.bookstore;

import android.app.Activity;

import com.welrofen.jjread.hreader.app.QReaderBaseActivity;

/**
 * SKELETON (issue 6 completes it).
 */
public class QRPurchaseWebActivity extends QReaderBaseActivity {

    public static void starActivity(Activity from, String url, String right) {
        throw new UnsupportedOperationException("skeleton");
    }
}
