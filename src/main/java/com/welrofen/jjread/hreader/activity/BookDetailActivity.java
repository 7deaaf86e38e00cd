package com.welrofen.jjread.hreader.activity;

import android.app.Activity;

import com.welrofen.jjread.hreader.app.QReaderBaseActivity;

/**
 * SKELETON (issue 5 completes it).
 */
public class BookDetailActivity extends QReaderBaseActivity {

    public static void startActivity(Activity from, String bookId, String score, String categoryName, String lastChapterId, String unused, String canRead) {
        throw new UnsupportedOperationException("skeleton");
    }
}
