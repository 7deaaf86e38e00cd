/*
 * Robolectric tests of the book search screen and the end-of-book page. Each test builds a screen,
 * drives it through its views, and checks what it shows and which intent it starts. The first test
 * follows the search screen into the detail screen it opens. The last test builds the end page
 * twice to show that an update request made on one instance is remembered by the next.
 */
package com.welrofen.jjread.hreader.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jcxs.reader.R;
import com.welrofen.jjread.hreader.TestSupport;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.page.HReaderPageFinishActiivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchBookListActivityTest {

    @Test
    public void hotWordsDailyBooksSuggestionsAndASearchOpenTheFoundBook() {
        // A bare host activity gives the static starter a context to start from. The recorded
        // intent then builds the search screen, so the screen gets the same extras a real caller
        // would send.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SearchBookListActivity.startActivity(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        SearchBookListActivity search = Robolectric.buildActivity(SearchBookListActivity.class, started).setup().get();
        GridView hot = search.findViewById(R.id.gvHot);
        GridView daily = search.findViewById(R.id.gvDaily);
        // Both grids fill only after their data arrives. The daily grid must hold exactly three
        // books before the typing step runs.
        TestSupport.waitFor(() -> hot.getAdapter().getCount() > 0 && daily.getAdapter().getCount() == 3);

        TextView input = search.findViewById(R.id.etSearch);
        ListView words = search.findViewById(R.id.lvAutoWord);
        input.setText("唐诗");
        // Typing alone brings up the suggestion list, with no search action. The first suggestion
        // for this prefix must be the full title.
        TestSupport.waitFor(() -> words.getVisibility() == View.VISIBLE);
        assertEquals("唐诗选读", words.getAdapter().getItem(0));

        search.findViewById(R.id.iv_search).performClick();
        // Peeking does not consume the intent, so the get on the next line still finds it.
        TestSupport.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A search with a single matching book goes straight to that book's detail screen, here
        // book 1003.
        assertEquals("1003", detail.getStringExtra("bookId"));
        BookDetailActivity page = Robolectric.buildActivity(BookDetailActivity.class, detail).setup().get();
        // The detail screen built from that intent shows the book's score and its chapter count of
        // three.
        assertEquals("9.4分", ((TextView) page.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("共3章", ((TextView) page.findViewById(R.id.tv_zhangjie)).getText().toString());
    }

    @Test
    public void aWordThatFindsNothingOpensNothing() throws InterruptedException {
        SearchBookListActivity search = Robolectric.buildActivity(SearchBookListActivity.class).setup().get();
        ((TextView) search.findViewById(R.id.etSearch)).setText("红楼梦");
        search.findViewById(R.id.iv_search).performClick();
        // Background work on the thread with this name is joined so it has ended before the
        // asserts read the screen.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("thread_register_user_info".equals(t.getName())) {
                t.join();
            }
        }
        TestSupport.waitFor(() -> true);
        // A word with no match shows neither suggestions nor a new screen.
        assertEquals(View.GONE, search.findViewById(R.id.lvAutoWord).getVisibility());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void theEndPageListsMoreBooksAndUrgesAnUpdateOnce() {
        // All four extras are strings. bookId and chaptId also make up the stored update key
        // checked below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HReaderPageFinishActiivty.class)
                .putExtra("type", "0").putExtra("bookId", "1003").putExtra("chaptId", "3").putExtra("gender", "2");
        HReaderPageFinishActiivty end = Robolectric.buildActivity(HReaderPageFinishActiivty.class, intent).setup().get();
        GridView more = end.findViewById(R.id.gv);
        // The grid gets its adapter only when the request returns, so null is checked before the
        // count of three.
        TestSupport.waitFor(() -> more.getAdapter() != null && more.getAdapter().getCount() == 3);
        assertEquals("读完本书的人还在读", ((TextView) end.findViewById(R.id.tv_bdna)).getText().toString());

        Button urge = end.findViewById(R.id.btn_2);
        urge.performClick();
        // One click turns the button off.
        assertFalse(urge.isEnabled());
        // The stored list of update requests gains an entry built from the extras: bookId 1003 and
        // chaptId 3 give ##1003@3.
        assertTrue(QReaderConfig.getCuiGengId().contains("##1003@3"));
        // A new instance for the same book and chapter reads that stored entry and labels the
        // button as already requested.
        HReaderPageFinishActiivty again = Robolectric.buildActivity(HReaderPageFinishActiivty.class, intent).setup().get();
        assertEquals("已催更", ((Button) again.findViewById(R.id.btn_2)).getText().toString());
    }
}
