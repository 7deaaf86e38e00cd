/*
 * Robolectric tests of the audiobook screens: the tab with its banner and tag sections, the tag
 * and search result lists, the search screen, the album detail, the track list and the player.
 * Each test builds one screen, drives its views or listeners, and checks what it shows and which
 * intents it starts, which next() collects from the application. Album JSON passes between screens
 * as the bean extra, and the track position as the index extra, a string. The player tests advance
 * the main looper clock by whole seconds, so positions can be checked in exact milliseconds. The
 * database is reset before each test and the player released after it.
 */
package com.welrofen.jjread.hreader.activity;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jcxs.reader.R;
import com.welrofen.jjread.hreader.TestSupport;
import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.bean.QReaderBookInfo;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.db.HReaderTableBookShelf;
import com.welrofen.jjread.hreader.fragment.XiMaLaYaFragement;
import com.welrofen.jjread.hreader.notification.NotificationClickReceiver;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The audiobook screens against the stand-in catalogue (stubs/server/data/ximalaya.json). */
@RunWith(RobolectricTestRunner.class)
public class XiMaLaYaTest {

    /** A plain host for the audiobook tab (the main screen hosting it is another screen's job). */
    public static class Host extends QReaderBaseActivity {
        /**
         * Builds a bare frame with a generated id, because a fragment transaction needs a
         * container id. The tab is added with commitNow so its views exist as soon as setup
         * returns.
         */
        @Override
        protected void onCreate(Bundle b) {
            super.onCreate(b);
            FrameLayout root = new FrameLayout(this);
            root.setId(View.generateViewId());
            setContentView(root);
            getSupportFragmentManager().beginTransaction().add(root.getId(), new XiMaLaYaFragement()).commitNow();
        }
    }

    /**
     * Started activities are read from this application's shadow, which records starts from every
     * activity in the test. That way next() needs no reference to the screen that made the start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test starts with an empty database, so the shelf query in the detail test sees only
        // the row that test writes.
        TestSupport.freshDatabase();
    }

    @After
    public void tearDown() {
        // Releases the player so playback and its timers do not carry over into the next test.
        XmPlayerManager.release();
    }

    /**
     * Album used by the detail, track list and player tests. On screen the title keeps only the
     * part before the bar, and play_count 1283456 shows as 128.3万次播放. include_track_count 5 shows
     * as 共5章, and the intro loses its first four characters, leaving ：陆行舟.
     */
    static final String ALBUM_1001 = "{\"id\":1001,\"album_title\":\"雾港疑案|民国侦探故事\",\"album_intro\":\"内容简介：陆行舟\",\"cover_url_large\":\"https://api.ximalaya.com/cover/1001_large.png\","
            + "\"cover_url_small\":\"https://api.ximalaya.com/cover/1001_small.png\",\"play_count\":1283456,\"include_track_count\":5,\"announcer\":{\"nickname\":\"沈听雨\"}}";

    private Intent next() {
        // Peeking waits without consuming the intent. The get then removes it, so the next call
        // waits for the following start.
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Lays the list out and returns the view of one row. */
    private static View row(RecyclerView rv, int position) {
        // Waits until the adapter has a row at this position, since rows arrive after the data
        // request.
        TestSupport.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
        // RecyclerView creates view holders only during layout, so the list is measured at 720 px
        // wide and up to 6000 px tall, then laid out. Without this,
        // findViewHolderForAdapterPosition returns null, and it still does for rows below that
        // height.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 720, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void tabShowsItsBannerAndOneSectionPerTagWithTheCatalogueAlbums() {
        // Turns on one banner source for the book store slot before the tab is built, so the
        // banner frame ends up with exactly one child.
        QReaderConfig.setLookKongZhiAdTime("{\"ad\":{\"bookStore\":{\"chuanshanjia\":1,\"guangdiantong\":0}}}");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ViewGroup banner = host.findViewById(R.id.fl_ad);
        TestSupport.waitFor(() -> banner.getChildCount() == 1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        RecyclerView rv = host.findViewById(R.id.rv);
        // Row 1 is the first tag section, and the outer list holds three rows in all.
        View section = row(rv, 1);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("历史传奇", text(section, R.id.tv_title));
        RecyclerView albums = section.findViewById(R.id.item_view);
        // The albums inside a section form their own list, laid out the same way.
        assertEquals("山河故人书", text(row(albums, 0), R.id.tv_name));
        assertEquals(4, albums.getAdapter().getItemCount());
        // daily recommendation: album 1002 first, featured; guess-you-like: four albums
        View daily = row((RecyclerView) host.findViewById(R.id.rv1), 0);
        // The name is polled because the daily row fills from its own request.
        TestSupport.waitFor(() -> text(daily, R.id.tv_name).equals("长安夜行录"));
        assertEquals(4, row((RecyclerView) host.findViewById(R.id.rv2), 0).<RecyclerView>findViewById(R.id.item_view).getAdapter().getItemCount());

        // Tapping an album passes its JSON as the bean extra. The first album of this tag is 1005.
        row(albums, 0).performClick();
        Intent detail = next();
        assertEquals(BookXimaLyaDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("bean").contains("\"id\":1005"));
        // The More link opens the tag list with the tag name and its id, as a string.
        section.findViewById(R.id.llyt_more).performClick();
        Intent more = next();
        assertEquals("历史传奇", more.getStringExtra("bannerName"));
        assertEquals("3", more.getStringExtra("caId"));
    }

    @Test
    public void tagListShowsTheTagsAlbumsMostPlayedFirst() {
        // These extras match what the tab's More link sends.
        XiMaLaYaBangDanListDetailActivity list = Robolectric.buildActivity(XiMaLaYaBangDanListDetailActivity.class,
                new Intent().putExtra("bannerName", "历史传奇").putExtra("caId", "3")).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        assertEquals("山河故人书", text(row(rv, 0), R.id.tv_name));
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals("历史传奇", text(list.getWindow().getDecorView(), R.id.tvTitle));
        // The last of the four rows is album 1006.
        row(rv, 3).performClick();
        assertTrue(next().getStringExtra("bean").contains("\"id\":1006"));
    }

    @Test
    public void searchShowsHotWordsSuggestionsAndHistoryAndListsSeveralMatches() {
        SearchTingshuListActivity search = Robolectric.buildActivity(SearchTingshuListActivity.class).setup().get();
        AdapterView<?> hot = search.findViewById(R.id.gvHot);
        // After its request the hot word grid holds ten words, with 三国 first.
        TestSupport.waitFor(() -> hot.getAdapter().getCount() == 10);
        assertEquals("三国", hot.getAdapter().getItem(0));
        EditText et = search.findViewById(R.id.etSearch);
        // One character is enough to bring up suggestions.
        et.setText("长");
        AdapterView<?> suggest = search.findViewById(R.id.lvAutoWord);
        TestSupport.waitFor(() -> suggest.getVisibility() == View.VISIBLE);
        assertEquals("长安夜行录", suggest.getAdapter().getItem(0));
        et.setText("悬疑");
        // The keyboard search action on a word with several matches opens the result list with the
        // word as the name extra. It also puts the word first in the history grid.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent list = next();
        assertEquals(XiMaLaYaSearchListDetailActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("悬疑", list.getStringExtra("name"));
        AdapterView<?> history = search.findViewById(R.id.gvHistory);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals("悬疑", history.getAdapter().getItem(0));
    }

    @Test
    public void searchOfOneMatchOpensItsAlbumAndNoTextSearchesNothing() {
        SearchTingshuListActivity search = Robolectric.buildActivity(SearchTingshuListActivity.class).setup().get();
        // With empty text the search icon does nothing. After a full second of wall-clock waiting
        // no screen has started, and the history stays hidden.
        search.findViewById(R.id.iv_search).performClick();
        long end = System.currentTimeMillis() + 1000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(View.GONE, search.findViewById(R.id.gvHistory).getVisibility());
        ((EditText) search.findViewById(R.id.etSearch)).setText("三国");
        // A word with one match skips the result list and opens that album's detail directly.
        search.findViewById(R.id.iv_search).performClick();
        Intent detail = next();
        assertEquals(BookXimaLyaDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("bean").contains("\"id\":1005"));
    }

    @Test
    public void resultListPagesOnAndOpensAnAlbum() {
        XiMaLaYaSearchListDetailActivity list = Robolectric.buildActivity(XiMaLaYaSearchListDetailActivity.class,
                new Intent().putExtra("name", "悬疑")).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        assertEquals("雾港疑案", text(row(rv, 0), R.id.tv_name));
        assertEquals(4, rv.getAdapter().getItemCount());
        // scrolled to the end: page 2 is empty, so the list stays and the end footer shows
        View srl = list.findViewById(R.id.srl);
        // RecyclerView keeps its scroll listeners private, so the list is read by reflection. The
        // first listener is called directly, as if a scroll had just stopped.
        List<RecyclerView.OnScrollListener> listeners = ReflectionHelpers.getField(rv, "mScrollListeners");
        listeners.get(0).onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE);
        // Page 2 comes back empty. The bottom padding that makes room for the end footer signals
        // that the load finished, and the four rows stay.
        TestSupport.waitFor(() -> srl.getPaddingBottom() > 0);
        assertEquals(4, rv.getAdapter().getItemCount());
        row(rv, 1).performClick();
        assertTrue(next().getStringExtra("bean").contains("\"id\":1002"));
    }

    @Test
    public void resultListAsksForTheNextPageOnceAndNotPastTheEnd() {
        XiMaLaYaSearchListDetailActivity list = Robolectric.buildActivity(XiMaLaYaSearchListDetailActivity.class,
                new Intent().putExtra("name", "悬疑")).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        // Lays the list out through its last row before the scroll stops are sent.
        row(rv, 3);
        RecyclerView.OnScrollListener scroll = ReflectionHelpers.<List<RecyclerView.OnScrollListener>>getField(rv, "mScrollListeners").get(0);
        // stopped at the end twice before page 2 answers, then once more after it came back empty
        scroll.onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE);
        scroll.onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE);
        View srl = list.findViewById(R.id.srl);
        TestSupport.waitFor(() -> srl.getPaddingBottom() > 0);
        row(rv, 3);
        scroll.onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE);
        // pageindex ends at 2. The two early stops asked for page 2 once between them, and the
        // stop after the empty answer asked for nothing more.
        assertEquals(2, list.pageindex);
        assertEquals(4, rv.getAdapter().getItemCount());
    }

    @Test
    public void anIntroEndingWithItsMarkerShowsAsEmptyOnTheTabTheResultsAndTheDetail() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The fourth album of the third section and the fourth result for this word are the same
        // album, whose intro ends with the marker. The tab, the result list and the detail all
        // show that intro as empty.
        RecyclerView albums = row(host.findViewById(R.id.rv), 2).findViewById(R.id.item_view);
        View onTab = row(albums, 3);
        assertEquals("海边书店", text(onTab, R.id.tv_name));
        assertEquals("", text(onTab, R.id.tv_name2));
        XiMaLaYaSearchListDetailActivity list = Robolectric.buildActivity(XiMaLaYaSearchListDetailActivity.class,
                new Intent().putExtra("name", "都市言情")).setup().get();
        View found = row(list.findViewById(R.id.rv), 3);
        assertEquals("", text(found, R.id.tv_name2));
        found.performClick();
        BookXimaLyaDetailActivity detail = Robolectric.buildActivity(BookXimaLyaDetailActivity.class, next()).setup().get();
        assertEquals("海边书店", text(detail.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("", text(detail.getWindow().getDecorView(), R.id.tv_jianjie));
    }

    @Test
    public void aFailedHotWordRequestHidesTheLoadingDialog() {
        // Makes the server refuse hot word requests. The finally block turns this off again so
        // later tests get answers.
        TestSupport.serverHook("refuse", "/search/hot_words", "true");
        try {
            SearchTingshuListActivity search = Robolectric.buildActivity(SearchTingshuListActivity.class).setup().get();
            // The loading dialog shown during setup is captured before waiting for the failure.
            Dialog loading = ShadowDialog.getLatestDialog();
            TestSupport.waitFor(() -> !loading.isShowing());
            assertEquals(0, ((AdapterView<?>) search.findViewById(R.id.gvHot)).getAdapter().getCount());
        } finally {
            TestSupport.serverHook("refuse", "/search/hot_words", "false");
        }
    }

    @Test
    public void searchOfAWordWithNoMatchOpensAListShowingNoData() {
        SearchTingshuListActivity search = Robolectric.buildActivity(SearchTingshuListActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.etSearch)).setText("科幻");
        search.findViewById(R.id.iv_search).performClick();
        Intent intent = next();
        XiMaLaYaSearchListDetailActivity list = Robolectric.buildActivity(XiMaLaYaSearchListDetailActivity.class, intent).setup().get();
        // When the first page is empty, the list is hidden and the no-data view shows instead.
        TestSupport.waitFor(() -> list.findViewById(R.id.srl).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.llyt_nodata).getVisibility());
    }

    @Test
    public void detailShowsTheAlbumAddsItToTheShelfAndOpensTrackListAndPlayer() {
        BookXimaLyaDetailActivity detail = Robolectric.buildActivity(BookXimaLyaDetailActivity.class,
                new Intent().putExtra("bean", ALBUM_1001)).setup().get();
        View v = detail.getWindow().getDecorView();
        assertEquals("雾港疑案", text(v, R.id.tv_name));
        assertEquals("128.3万次播放", text(v, R.id.tv_name2));
        assertEquals("共5章", text(v, R.id.tv_zhangjie));
        assertEquals("：陆行舟", text(v, R.id.tv_jianjie));
        assertEquals("加入书架", text(v, R.id.tv_reader));
        // Adding to the shelf changes the label and writes one shelf row with the album id, its
        // title and the path value 12.
        detail.findViewById(R.id.tv_reader).performClick();
        assertEquals("已加书架", text(v, R.id.tv_reader));
        QReaderBookInfo shelved = HReaderTableBookShelf.queryAll().get(0);
        assertEquals("1001", shelved.mBookId);
        assertEquals("雾港疑案", shelved.mBookName);
        assertEquals("12", shelved.mBookPath);

        // Both the contents and the listen buttons pass index 0, the first track.
        detail.findViewById(R.id.rlyt_mulu).performClick();
        Intent toc = next();
        assertEquals(XiMaLaYaMuLuActivity.class.getName(), toc.getComponent().getClassName());
        assertEquals("0", toc.getStringExtra("index"));
        detail.findViewById(R.id.tv_reader1).performClick();
        Intent play = next();
        assertEquals(HReaderXiMaLaYaTingShuDialog.class.getName(), play.getComponent().getClassName());
        assertEquals("0", play.getStringExtra("index"));
    }

    @Test
    public void trackListMarksTheCurrentTrackAndOpensThePlayerAtATappedOne() {
        XiMaLaYaMuLuActivity toc = Robolectric.buildActivity(XiMaLaYaMuLuActivity.class,
                new Intent().putExtra("bean", ALBUM_1001).putExtra("index", "2")).setup().get();
        RecyclerView rv = toc.findViewById(R.id.rv);
        View third = row(rv, 2);
        assertEquals(5, rv.getAdapter().getItemCount());
        assertEquals("第3集 钟楼夜影", text(third, R.id.tv_name));
        assertEquals("10:40", text(third, R.id.tv_time));
        // Row 2 matches the index extra, so it is drawn in the current-track colour 0xFF007AFF.
        // The other rows are not checked.
        assertEquals(0xFF007AFF, ((TextView) third.findViewById(R.id.tv_name)).getCurrentTextColor());
        row(rv, 4).performClick();
        Intent play = next();
        assertEquals(HReaderXiMaLaYaTingShuDialog.class.getName(), play.getComponent().getClassName());
        assertEquals("4", play.getStringExtra("index"));
        // SINGLE_TOP lets an open player take the track through onNewIntent instead of starting a
        // second instance, as the player test below does.
        assertTrue((play.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
    }

    private static ActivityController<HReaderXiMaLaYaTingShuDialog> player(String index) {
        ActivityController<HReaderXiMaLaYaTingShuDialog> c = Robolectric.buildActivity(HReaderXiMaLaYaTingShuDialog.class,
                new Intent().putExtra("bean", ALBUM_1001).putExtra("index", index)).setup();
        // Waits until the player really plays, so each test starts from a playing state at the
        // given track.
        TestSupport.waitFor(() -> c.get().mPlayerManager.isPlaying());
        return c;
    }

    private static void idle(int seconds) {
        // Advances the paused main looper's clock and runs every task that falls due in that time,
        // so playback and timers move by exact seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the main looper a second at a time until the condition holds. */
    private static void idleUntil(BooleanSupplier condition, int maxSeconds) {
        // The condition is checked before each step, so one that already holds costs no time. The
        // final assert fails the test if maxSeconds runs out.
        for (int i = 0; i < maxSeconds && !condition.getAsBoolean(); i++) {
            idle(1);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Taps a row of the list in the dialog last shown. */
    private static void choose(int position) {
        // Speed and sleep timer choices appear in a dialog whose list has the id rv.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.rv), position).performClick();
    }

    @Test
    public void playerLoadsTheTracksPlaysTheFirstAndItsControlsDriveIt() {
        ActivityController<HReaderXiMaLaYaTingShuDialog> c = player("0");
        HReaderXiMaLaYaTingShuDialog p = c.get();
        XmPlayerManager pm = p.mPlayerManager;
        View v = p.getWindow().getDecorView();
        // The album's five tracks are loaded and the first one plays.
        assertEquals(5, p.list.size());
        assertEquals(0, pm.getCurrentIndex());
        assertEquals("第1集 雾锁码头", text(v, R.id.tv_book_desc));
        // Next and previous each move by one track, and the shown title follows.
        p.findViewById(R.id.llyt_next_page).performClick();
        assertEquals(1, pm.getCurrentIndex());
        assertEquals("第2集 无名来信", text(v, R.id.tv_book_desc));
        p.findViewById(R.id.llyt_pro_page).performClick();
        assertEquals(0, pm.getCurrentIndex());
        assertTrue(pm.isPlaying());

        SeekBar bar = p.findViewById(R.id.read_setting_sb_brightness);
        // Seeking happens when the touch ends, so the listener's stop call follows setProgress.
        // The position becomes 100000 ms.
        bar.setProgress(100000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(100000, pm.getPlayCurrPositon());
        p.findViewById(R.id.llyt_yusu).performClick();
        // The fourth speed choice is 2.0X.
        choose(3);
        assertEquals("2.0X", text(v, R.id.llyt_zhubo));
        idleUntil(() -> pm.getPlayCurrPositon() > 100000, 2);
        // One looper second at 2.0X moves 2000 ms: 100000 + 2000 = 102000, shown as 01:42 (102 s).
        assertEquals(102000, pm.getPlayCurrPositon());
        assertEquals("01:42", text(v, R.id.tv_jindu1));

        p.findViewById(R.id.llyt_pose).performClick();
        assertFalse(pm.isPlaying());
        // Three paused seconds leave the position unchanged, and resuming continues from 102000.
        idle(3);
        p.findViewById(R.id.llyt_pose).performClick();
        assertTrue(pm.isPlaying());
        assertEquals(102000, pm.getPlayCurrPositon());

        // the track list screen hands a track to the open player
        c.newIntent(new Intent().putExtra("bean", ALBUM_1001).putExtra("index", "3"));
        assertEquals(3, pm.getCurrentIndex());
        assertEquals("第4集 船票的秘密", text(v, R.id.tv_book_desc));
    }

    @Test
    public void aPauseRightAfterPlayingStartsHolds() {
        HReaderXiMaLaYaTingShuDialog p = player("0").get();
        p.findViewById(R.id.llyt_pose).performClick();
        // A pause made right after playback starts must hold: two seconds later the player is
        // still paused at 0 ms.
        idle(2);
        assertFalse(p.mPlayerManager.isPlaying());
        assertEquals(0, p.mPlayerManager.getPlayCurrPositon());
    }

    @Test
    public void sleepTimerStopsPlayingWhenItRunsOut() {
        HReaderXiMaLaYaTingShuDialog p = player("0").get();
        p.findViewById(R.id.llyt_dingshi).performClick();
        // The second timer choice is five minutes, shown as 05:00.
        choose(1);
        View v = p.getWindow().getDecorView();
        assertEquals("05:00", text(v, R.id.tv_jishi));
        // Up to 400 looper seconds are allowed. When the timer fires, playback stops, the label
        // resets, and the position is 300000 ms within one second.
        idleUntil(() -> !p.mPlayerManager.isPlaying(), 400);
        assertEquals("定时", text(v, R.id.tv_jishi));
        assertEquals(300000, p.mPlayerManager.getPlayCurrPositon(), 1000);
    }

    @Test
    public void atTheEndOfATrackTheNextPlaysAndAtTheEndOfTheListPlayingStops() {
        HReaderXiMaLaYaTingShuDialog p = player("3").get();
        XmPlayerManager pm = p.mPlayerManager;
        // Starting at index 3, the end of that track moves play to index 4. The end of the last
        // track stops playback, and index_chart stays at 4.
        idleUntil(() -> pm.getCurrentIndex() == 4, 600);
        assertTrue(pm.isPlaying());
        idleUntil(() -> !pm.isPlaying(), 720);
        assertEquals(702000, pm.getPlayCurrPositon());
        assertEquals(4, p.index_chart);
    }

    @Test
    public void inTheBackgroundANotificationControlsPlayingAndItsTapBringsTheAppBack() throws Exception {
        ActivityController<HReaderXiMaLaYaTingShuDialog> c = player("0");
        XmPlayerManager pm = c.get().mPlayerManager;
        // Pausing the activity posts the control notification with id 124.
        c.pause();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getNotification(124);
        assertNotNull(n);
        // Each play_tingsh broadcast toggles playback: the first pauses and the second plays
        // again.
        app.sendBroadcast(new Intent("play_tingsh"));
        TestSupport.waitFor(() -> !pm.isPlaying());
        app.sendBroadcast(new Intent("play_tingsh"));
        TestSupport.waitFor(pm::isPlaying);
        // The notification's tap goes to NotificationClickReceiver. Calling its onReceive by hand
        // starts the splash screen.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NotificationClickReceiver.class.getName(), tap.getComponent().getClassName());
        new NotificationClickReceiver().onReceive(app, tap);
        Intent front = next();
        assertEquals("com.welrofen.jjread.hreader.app.QReaderSplashActivity", front.getComponent().getClassName());
        // The close_tingshu broadcast stops playback and removes the notification.
        app.sendBroadcast(new Intent("close_tingshu"));
        TestSupport.waitFor(() -> !pm.isPlaying());
        assertNull(shadowOf(nm).getNotification(124));
    }
}
