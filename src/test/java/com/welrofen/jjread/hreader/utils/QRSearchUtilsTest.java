package com.welrofen.jjread.hreader.utils;

import android.app.Activity;

import com.welrofen.jjread.hreader.TestSupport;
import com.welrofen.jjread.hreader.bean.QReaderBookInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QRSearchUtilsTest {

    /** What a SearchCallback was handed. */
    static class Got implements QRSearchUtils.SearchCallback {
        final AtomicReference<QReaderBookInfo> book = new AtomicReference<>();
        final AtomicReference<List<QReaderBookInfo>> books = new AtomicReference<>();
        volatile String bangdanid;

        @Override
        public void result(QReaderBookInfo reaBean, String id) {
            bangdanid = id;
            book.set(reaBean);
        }

        @Override
        public void result(List<QReaderBookInfo> resultList, String id) {
            bangdanid = id;
            books.set(resultList);
        }
    }

    @Test
    public void searchHelpersReturnTheBooksWhoseNamesHoldTheWord() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<List<String>> words = new AtomicReference<>(), hot = new AtomicReference<>();
        Got found = new Got(), more = new Got(), daily = new Got();
        QRSearchUtils.autoWord(a, "唐诗", words::set);
        QRSearchUtils.hotSearch(a, hot::set);
        QRSearchUtils.search(a, "唐诗", found);
        QRSearchUtils.getReadmore(a, more, "1");
        QRSearchUtils.recommon_daily(a, daily);
        TestSupport.waitFor(() -> words.get() != null && hot.get() != null && found.book.get() != null
                && more.books.get() != null && daily.books.get() != null);
        assertEquals(Arrays.asList("唐诗选读"), words.get());
        assertTrue(hot.get().toString(), hot.get().contains("道德经"));
        assertEquals("1003/唐诗选读/李白 杜甫 王维", found.book.get().mBookId + "/" + found.book.get().mBookName + "/" + found.book.get().mBookAuthor);
        assertEquals("301/道德经/读完本书的人还在读/3", more.bangdanid + "/" + more.books.get().get(0).mBookName + "/"
                + more.books.get().get(0).bangdanName + "/" + more.books.get().size());
        assertEquals("302/3", daily.bangdanid + "/" + daily.books.get().size());
    }

    @Test
    public void aWordThatFindsNothingGivesNullSuggestionsAndNoSearchCallback() throws InterruptedException {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<String> called = new AtomicReference<>();
        AtomicReference<List<String>> words = new AtomicReference<>(Arrays.asList("unset"));
        Got found = new Got();
        QRSearchUtils.autoWord(a, "红楼梦", w -> {
            words.set(w);
            called.set("yes");
        });
        QRSearchUtils.search(a, "红楼梦", found);
        TestSupport.waitFor(() -> called.get() != null);
        assertNull(words.get());
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("thread_register_user_info".equals(t.getName())) {
                t.join();
            }
        }
        assertNull(found.book.get());
    }
}
