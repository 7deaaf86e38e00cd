/*
 * Starts the reader activity with a book and the chapter position to open; the reading itself
 * comes from the HReaderPageReaderActivity it extends.
 */
package com.welrofen.jjread.hreader.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welrofen.jjread.hreader.bean.QReaderBookInfo;
import com.welrofen.jjread.hreader.page.HReaderPageReaderActivity;

/**
 * The reader under the name its callers start: HReaderPageReaderActivity does the reading. The
 * starters pass the same extras as NotificationClickReceiver's reader intent.
 */
public class HReaderBookActivity extends HReaderPageReaderActivity {

    public static void startActivity(Activity from, QReaderBookInfo bookInfo, String bookId, int chapId, String chapName, int lastOffset) {
        // Same start, with type "0".
        startActivity(from, bookInfo, bookId, chapId, chapName, lastOffset, "0");
    }

    /**
     * The extra keys must match what the reader reads back: bookinfo (serializable), bookId,
     * chapterid, chaptername, lastOffset and type.
     */
    public static void startActivity(Activity from, QReaderBookInfo bookInfo, String bookId, int chapId, String chapName, int lastOffset, String type) {
        Intent intent = new Intent(from, HReaderBookActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bookinfo", bookInfo);
        bundle.putString("bookId", bookId);
        bundle.putInt("chapterid", chapId);
        bundle.putString("chaptername", chapName);
        bundle.putInt("lastOffset", lastOffset);
        bundle.putString("type", type);
        intent.putExtras(bundle);
        from.startActivity(intent);
    }
}
