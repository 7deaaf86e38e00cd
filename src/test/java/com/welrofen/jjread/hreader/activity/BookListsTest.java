/*
 * Robolectric tests of the ranking, ranking-list, category-list, tag-filter and off-shelf screens,
 * each waiting for the server's pages through TestSupport.waitFor. The static helpers start
 * screens or follow the intent a screen started, lay every window out at 720 by 1280 so list rows
 * get view holders, and simulate taps, drags and pulls. The end of paging shows as a positive
 * bottom padding on the SmartRefreshLayout. Tapping a book is checked through the started book
 * detail intent and the ranking values stored in QReaderConfig.
 */
package com.welrofen.jjread.hreader.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jcxs.reader.R;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welrofen.jjread.hreader.TestSupport;
import com.welrofen.jjread.hreader.base.MultiItemTypeAdapter;
import com.welrofen.jjread.hreader.bean.FenLeiDetailBean;
import com.welrofen.jjread.hreader.bean.PHBBookListBean;
import com.welrofen.jjread.hreader.config.QReaderConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookListsTest {

    @Test
    public void rankingShowsTheChosenTitlesBooksAndATapRecordsTheRanking() {
        // Has no extra, so the screen opens on its first board, which shows three books before any
        // tap.
        Activity a = start(ActivityPHBActivity.class, null, null);
        RecyclerView titles = a.findViewById(R.id.rv_biaoti), books = a.findViewById(R.id.rv_content);
        TestSupport.waitFor(() -> titles.getAdapter().getItemCount() > 0);
        List<PHBBookListBean.DataBean> boards = datas(titles);
        assertEquals("人气榜", boards.get(0).getTitle());
        assertEquals(3, books.getAdapter().getItemCount());
        // Tapping the third title swaps the book list to that board's books, compared by name
        // string, with two rows.
        tap(titles, 2);
        assertEquals(names(boards.get(2).getBookInfos()), names(datas(books)));
        assertEquals(2, books.getAdapter().getItemCount());
        assertEquals("完结榜", ((TextView) titles.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvGril)).getText());
        // Tapping the second book starts book detail with id "1002" and stores the board's id, its
        // number, the short type name and the exposure type, joined by slashes for one check.
        assertEquals("1002", tapBook(books, 1));
        assertEquals("2/203/ph/8", QReaderConfig.getPayBDID() + "/" + QReaderConfig.getPayBD() + "/"
                + QReaderConfig.getPayBDName() + "/" + QReaderConfig.getBaoGuang_type());
    }

    @Test
    public void aRankingTitlesWholeListAppendsPagesShowsTheEndFooterAndAPullReloadsPageOne() {
        Activity phb = start(ActivityPHBActivity.class, null, null);
        View more = phb.findViewById(R.id.tv_more);
        // The more link shows only after the titles load, so it is awaited before the title tap.
        TestSupport.waitFor(() -> more.getVisibility() == View.VISIBLE);
        tap(phb.findViewById(R.id.rv_biaoti), 1);
        more.performClick();
        Activity a = next(phb, BangDanListDetailActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv);
        SmartRefreshLayout srl = a.findViewById(R.id.srl);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("好评榜", ((TextView) a.findViewById(R.id.tvTitle)).getText());
        // The first drag to the end loads page two (2 to 3 rows) with no end footer yet. The
        // second finds no further page, so the footer padding appears and the count stays at 3.
        scrollToEnd(a, rv);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals(0, srl.getPaddingBottom());
        scrollToEnd(a, rv);
        TestSupport.waitFor(() -> srl.getPaddingBottom() > 0);
        assertEquals(3, rv.getAdapter().getItemCount());
        // A pull reloads only page one, so the list drops back to 2 rows and the footer padding
        // goes away.
        pull(a, srl);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(0, srl.getPaddingBottom());
        assertEquals("1001", tapBook(rv, 0));
        assertEquals("1/202/bd", QReaderConfig.getPayBDID() + "/" + QReaderConfig.getPayBD() + "/" + QReaderConfig.getPayBDName());
    }

    @Test
    public void aSecondStopAtTheRankingListsBottomBeforeTheNextPageIsInAsksForNoFurtherPage() {
        Activity a = start(BangDanListDetailActivity.class, "bdid", "202");
        RecyclerView rv = a.findViewById(R.id.rv);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        layout(a);
        // Two scroll stops happen before the page-two answer arrives. Waiting for the HTTP client
        // to have no running calls makes sure every request that was sent has finished.
        for (int i = 0; i < 2; i++) {
            rv.smoothScrollBy(0, 100);
            rv.stopScroll();
        }
        TestSupport.waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Only one page was appended, and the footer did not appear, so the second stop asked for
        // nothing.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(0, ((SmartRefreshLayout) a.findViewById(R.id.srl)).getPaddingBottom());
    }

    @Test
    public void aServerErrorStopsTheRankingListsRefresh() {
        Activity a = start(BangDanListDetailActivity.class, "bdid", "999");
        SmartRefreshLayout srl = a.findViewById(R.id.srl);
        // pull itself waits for refreshing to stop, so passing it shows the server error ended the
        // refresh. The list stays empty.
        pull(a, srl);
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void aBooksCategoryShowsAFirstPageOfTwentyThenTheEndFooterAndATapRecordsTheCategory() {
        Activity a = category("1003", "古典诗文");
        RecyclerView rv = a.findViewById(R.id.rv);
        SmartRefreshLayout srl = a.findViewById(R.id.srl);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("古典诗文", ((TextView) a.findViewById(R.id.tvTitle)).getText());
        assertEquals("唐诗选读", ((FenLeiDetailBean.DataBean.BookInfosBean) datas(rv).get(0)).getBookName());
        assertEquals("古文观止选", ((FenLeiDetailBean.DataBean.BookInfosBean) datas(rv).get(1)).getBookName());
        scrollToEnd(a, rv);
        // The first page has only two books, so reaching the end shows the footer and loads no
        // more rows.
        TestSupport.waitFor(() -> srl.getPaddingBottom() > 0);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("1002", tapBook(rv, 1));
        assertEquals("2/12/f/4", QReaderConfig.getPayBDID() + "/" + QReaderConfig.getPayBD() + "/"
                + QReaderConfig.getPayBDName() + "/" + QReaderConfig.getBaoGuang_type());
    }

    @Test
    public void theCategorysTagFilterRefusesAFourthTagAndListsTheBooksMatchingItsChoice() {
        // The popup's first choice is preset, so the third tapped tag would be a fourth and is
        // refused with a toast. The title lists the three tags that were accepted.
        filter("1003", "古典诗文", "古典诗文,散文,名篇", "古文观止选,", 1, 2, 3);
        assertEquals("最多选三个标签", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachCategorysTagFilterStartsWithThatCategoryChosen() {
        // Running category 1001's filter again after 1003's shows that the tag chosen on 1003's
        // popup is not kept for another category.
        filter("1001", "国学经典", "国学经典", "道德经,");
        filter("1003", "古典诗文", "古典诗文,李白", "唐诗选读,", 5);
        filter("1001", "国学经典", "国学经典", "道德经,");
    }

    /**
     * The list of a book's category, filtered by the tags at the given places added to the popup's
     * first choice; checks the list's title and books.
     */
    static void filter(String bookId, String category, String title, String books, int... tagPlaces) {
        Activity a = category(bookId, category);
        RecyclerView rv = a.findViewById(R.id.rv);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() > 0);
        // Remembers the previous popup, so the wait below ends only on the one this click opens.
        Object before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        a.findViewById(R.id.tv_shaixuan).performClick();
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int place : tagPlaces) {
            tap(popup.findViewById(R.id.rv1), place);
        }
        // The first page may already hold the expected books: only the filter's answer fills it again.
        datas(rv).clear();
        // btn_2 applies the chosen tags. The list is compared as comma-ended names, and the title
        // as the chosen tags.
        popup.findViewById(R.id.btn_2).performClick();
        TestSupport.waitFor(() -> !datas(rv).isEmpty());
        assertEquals(books, names(datas(rv)));
        assertEquals(title, ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void offShelfPageShowsTheTitleItIsGiven() {
        Activity a = start(XiaJiaBookSelfActivity.class, "name", "论语");
        assertEquals("论语", ((TextView) a.findViewById(R.id.tvTitle)).getText());
        a.findViewById(R.id.title_left_back).performClick();
        assertTrue(a.isFinishing());
    }

    static Activity start(Class<? extends Activity> c, String key, String value) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        if (key != null) {
            i.putExtra(key, value);
        }
        // The layout right after setup gives views their sizes, which row taps and drags depend
        // on.
        Activity a = Robolectric.buildActivity(c, i).setup().get();
        layout(a);
        return a;
    }

    /** The category list as a book's detail opens it, from the category shown there. */
    static Activity category(String bookId, String categoryName) {
        // Each call starts a new screen chain, so the database is reset first to match this
        // application.
        TestSupport.freshDatabase();
        // A bare Activity serves only as the screen that starts book detail, whose intent next
        // then follows.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BookDetailActivity.startActivity(host, bookId, "9.4", categoryName, "3", "", "1");
        Activity detail = next(host, BookDetailActivity.class);
        TextView category = detail.findViewById(R.id.tv_category);
        // The category name arrives with the book's details from the server, and the tap is only
        // made after it shows.
        TestSupport.waitFor(() -> category.getText().length() > 0);
        category.performClick();
        return next(detail, FenLeiListActivity.class);
    }

    /** The screen the given one started, as it started it. */
    static <T extends Activity> T next(Activity from, Class<T> c) {
        // Consumes the started intent, checks it names the expected class, and builds the screen
        // from it so its extras carry over.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        T a = Robolectric.buildActivity(c, i).setup().get();
        layout(a);
        return a;
    }

    static void layout(Activity a) {
        layout(a.getWindow().getDecorView());
    }

    static void layout(View d) {
        // EXACTLY fixes the decor view at the full 720 by 1280, whatever its children would ask
        // for.
        d.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 720, 1280);
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> datas(RecyclerView rv) {
        // Unchecked: the adapter must be a MultiItemTypeAdapter whose items are of the caller's
        // type, or a cast fails when the items are used.
        return ((MultiItemTypeAdapter<T>) rv.getAdapter()).getDatas();
    }

    /**
     * Every name is followed by a comma, so one book gives "道德经," and no books give an empty
     * string.
     */
    static String names(List<? extends FenLeiDetailBean.DataBean.BookInfosBean> books) {
        StringBuilder s = new StringBuilder();
        for (FenLeiDetailBean.DataBean.BookInfosBean b : books) {
            s.append(b.getBookName()).append(',');
        }
        return s.toString();
    }

    static void tap(RecyclerView rv, int position) {
        // Laid out before the tap so the row has a view holder, and again after so any change from
        // the tap is laid out.
        layout(rv.getRootView());
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        layout(rv.getRootView());
    }

    /** Taps a book and gives the id that book detail was started with. */
    static String tapBook(RecyclerView rv, int position) {
        tap(rv, position);
        // Consumes the started intent, and fails when the tap started anything other than book
        // detail.
        Intent i = shadowOf((Activity) rv.getContext()).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), i.getComponent().getClassName());
        return i.getStringExtra("bookId");
    }

    /** A finger's drag from y0 to y1 over the view. */
    static void drag(Activity a, View v, float y0, float y1) {
        // Sends a down, 10 moves 20 ms apart at x 300, and an up 20 ms after the last move. From
        // 800 to 200 each move covers 60 px: 740, 680, and so on down to 200.
        layout(a);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 300, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 300, y1, 0));
    }

    static void scrollToEnd(Activity a, RecyclerView rv) {
        // An upward drag of 600 px, then 3 s of looper time for the fling to settle and any
        // load-more request to be posted.
        drag(a, rv, 800, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    static void pull(Activity a, SmartRefreshLayout srl) {
        // A downward drag of 800 px from near the top, which has to start a refresh or the
        // assertion fails.
        drag(a, srl, 100, 900);
        assertTrue(srl.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Robolectric runs a view's animation without calling the view's onAnimationEnd, where the
        // layout hands a finished pull to its listener: called here as a device's drawing would.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(srl, "mCircleView"), "onAnimationEnd");
        TestSupport.waitFor(() -> !srl.isRefreshing());
    }
}
