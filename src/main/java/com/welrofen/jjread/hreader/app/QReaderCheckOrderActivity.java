package com.welrofen.jjread.hreader.app;

import android.app.Activity;

import com.welrofen.jjread.hreader.app.QReaderBaseActivity;

/**
 * SKELETON (issue 9 completes it).
 */
public class QReaderCheckOrderActivity extends QReaderBaseActivity {

    public static void startActivity(Activity from) {
        throw new UnsupportedOperationException("skeleton");
    }
}
