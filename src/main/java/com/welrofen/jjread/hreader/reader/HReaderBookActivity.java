package com.welrofen.jjread.hreader.reader;

import android.app.Activity;

import com.welrofen.jjread.hreader.bean.QReaderBookInfo;
import com.welrofen.jjread.hreader.page.HReaderPageReaderActivity;

/**
 * SKELETON (issue 6 completes it).
 */
public class HReaderBookActivity extends HReaderPageReaderActivity {

    public static void startActivity(Activity from, QReaderBookInfo bookInfo, String bookId, int chapId, String chapName, int lastOffset) {
        startActivity(from, bookInfo, bookId, chapId, chapName, lastOffset, "0");
    }

    public static void startActivity(Activity from, QReaderBookInfo bookInfo, String bookId, int chapId, String chapName, int lastOffset, String type) {
        throw new UnsupportedOperationException("skeleton");
    }
}
