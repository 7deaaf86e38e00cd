/*
 * Covers reading a book end to end under Robolectric with native graphics. Reader intents come
 * from the bookstore bridge, the chapter list or the shelf; each is caught from the starting
 * activity's shadow and built into the screen it names. Reading progress is checked through
 * HReaderTableLastRead, and drawn pages are checked by counting dark pixels. Some tests work below
 * the screens: the page factory paging a temp file, the page view drawing under API 28 clip rules,
 * and the download helpers' answers on failure. Accounts, the report counter and paid orders go
 * through MineHost, HttpClient and TestSupport.serverHook.
 */
package com.welrofen.jjread.hreader.page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.jcxs.reader.R;
import com.welrofen.jjread.hreader.TestSupport;
import com.welrofen.jjread.hreader.app.MainActivity;
import com.welrofen.jjread.hreader.app.QReaderApplication;
import com.welrofen.jjread.hreader.app.QReaderCheckOrderActivity;
import com.welrofen.jjread.hreader.bean.QReaderBookInfo;
import com.welrofen.jjread.hreader.bean.QReaderBookLastRead;
import com.welrofen.jjread.hreader.bean.QReaderChapPayStatus;
import com.welrofen.jjread.hreader.bean.QReaderGoodOrder;
import com.welrofen.jjread.hreader.bean.QReaderUserInfo;
import com.welrofen.jjread.hreader.bookstore.QRBookStoreProtocol;
import com.welrofen.jjread.hreader.bookstore.QReaderJavascript;
import com.welrofen.jjread.hreader.bookstore.QReaderWebActivity;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.db.HReaderTableBookShelf;
import com.welrofen.jjread.hreader.db.HReaderTableLastRead;
import com.welrofen.jjread.hreader.download.HReaderBookDownloadCaches;
import com.welrofen.jjread.hreader.download.HReaderBookDownloadUtils;
import com.welrofen.jjread.hreader.fragment.MineHost;
import com.welrofen.jjread.hreader.httputils.HttpCallBack;
import com.welrofen.jjread.hreader.httputils.HttpClient;
import com.welrofen.jjread.hreader.reader.HReaderBookActivity;
import com.welrofen.jjread.hreader.reader.HReaderBookFactory;
import com.welrofen.jjread.hreader.reader.HReaderBookInfoUtils;
import com.welrofen.jjread.hreader.reader.HReaderBookPageView;
import com.welrofen.jjread.hreader.reader.HReaderChapListActivity;
import com.welrofen.jjread.hreader.setting.HReaderSettingAct;
import com.welrofen.jjread.hreader.utils.HReaderPhoneUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading a book against the stand-in server: open, pay check, download, pages, progress, end, report, shelf. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest {

    /**
     * Plain activity used as a context and as the starter of bridge intents.
     */
    private Activity host;

    @Before
    public void setUp() {
        TestSupport.freshDatabase();
        HReaderBookDownloadCaches.DOWNLOADINGBOOK.clear();
        // Removes the stored chapters of the three books used below, so each test downloads them
        // again.
        for (String id : new String[]{"1001", "1002", "1003"}) {
            HReaderBookInfoUtils.deleteBookDirByBookId(id);
        }
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The bridge's online_reader step (web_command first fetches the detail through
     * QRBookStoreUtils); answers the reader intent it starts.
     */
    private Intent bridge(String bookId, int chapter) throws Exception {
        // Builds the book info from a minimal JSON object holding only the id and chapter, and
        // sets mFinshFlag to 1.
        QReaderBookInfo info = QRBookStoreProtocol.parserJson2BookInfo(new JSONObject().put("book_id", bookId).put("chapter_id", chapter));
        info.mFinshFlag = 1;
        QReaderJavascript js = new QReaderJavascript(host, null, null, new Handler());
        // online_reader is private, so it is called by reflection with the info built above.
        ReflectionHelpers.callInstanceMethod(js, "online_reader", ReflectionHelpers.ClassParameter.from(QReaderBookInfo.class, info));
        return started(host, null);
    }

    private Intent started(Activity from, Class<?> cls) {
        AtomicReference<Intent> next = new AtomicReference<>();
        TestSupport.waitFor(() -> {
            // Each poll takes the next started intent off the queue. Intents for another class are
            // dropped, so a caller waiting for one class loses any others started before it.
            Intent i = shadowOf(from).getNextStartedActivity();
            // A null cls accepts the first intent of any class.
            if (i != null && (cls == null || i.getComponent().getClassName().equals(cls.getName()))) {
                next.set(i);
            }
            return next.get() != null;
        });
        return next.get();
    }

    private static int[] lastRead(String bookId) {
        QReaderBookLastRead r = HReaderTableLastRead.query(bookId);
        // Returns the stored chapter and offset of the last-read row as {chapter, offset}.
        return new int[]{r.mChapId, r.mLastOffSet};
    }

    private static void tap(Activity reader, boolean right) {
        View page = reader.findViewById(R.id.read_pv_page);
        // A right tap lands at 90% of the display width and a left tap at 10%, both at y = 20. The
        // looper is then idled so work posted by the turn runs.
        float x = HReaderPhoneUtils.displayWidth(QReaderApplication.mContext) * (right ? 0.9f : 0.1f);
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 20, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 20, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Dark (text) pixels of the page as drawn on screen; the page is also written to target/. */
    private static int textPixels(Activity reader) throws Exception {
        View page = reader.findViewById(R.id.read_pv_page);
        Bitmap b = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(b));
        // The drawn page is also written out as a PNG, overwriting the file on each call.
        try (FileOutputStream out = new FileOutputStream("target/reader-page.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                // A pixel counts as text when its red channel is below 0x80 (128), so dark text on
                // a light page is counted.
                n += Color.red(b.getPixel(x, y)) < 0x80 ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void freeBookFromTheBridgeShowsTurnsAcrossChaptersAndResumes() throws Exception {
        Intent intent = bridge("1001", 1);
        assertEquals(HReaderBookActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<HReaderBookActivity> c = Robolectric.buildActivity(HReaderBookActivity.class, intent).setup();
        HReaderBookActivity reader = c.get();
        // More than 500 dark pixels means chapter text was drawn, not just an empty page, and
        // opening at the start saves offset 0.
        assertTrue(textPixels(reader) > 500);
        assertEquals(0, lastRead("1001")[1]);
        tap(reader, false);
        // Turning back on the first page keeps the reader in place and shows the "已经是第一页" toast.
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
        tap(reader, true);
        assertTrue(lastRead("1001")[1] > 0);
        tap(reader, false);
        assertEquals(0, lastRead("1001")[1]);
        int shown;
        // Keeps turning forward until the chapter changes or the offset stops moving. shown ends
        // as the offset of chapter 1's last page.
        do {
            shown = lastRead("1001")[1];
            tap(reader, true);
        } while (lastRead("1001")[0] == 1 && lastRead("1001")[1] != shown);
        // The next chapter may load asynchronously, so the test waits for it; the chapter must
        // open at offset 0.
        TestSupport.waitFor(() -> lastRead("1001")[0] == 2);
        assertEquals(0, lastRead("1001")[1]);
        assertEquals(2, reader.mChapId);
        tap(reader, false);
        // Turning back from chapter 2's first page must return to chapter 1's last page at the
        // same offset as before.
        assertEquals(1, lastRead("1001")[0]);
        assertEquals(shown, lastRead("1001")[1]);
        tap(reader, true);
        tap(reader, true);
        int[] saved = lastRead("1001");
        assertEquals(2, saved[0]);
        c.pause().stop().destroy();

        // Opening the same book through the bridge again must resume: the intent carries the saved
        // chapter and offset.
        intent = bridge("1001", 1);
        assertEquals(2, intent.getIntExtra("chapterid", 0));
        assertEquals(saved[1], intent.getIntExtra("lastOffset", 0));
        reader = Robolectric.buildActivity(HReaderBookActivity.class, intent).setup().get();
        // getChapterPos is zero-based, so chapter 2 is position 1.
        assertEquals(2, reader.mPageLoader.getChapterPos() + 1);
        assertEquals(saved[1], lastRead("1001")[1]);
    }

    @Test
    public void chapterListJumpsToTheChosenChapter() throws Exception {
        QReaderBookInfo info = new QReaderBookInfo();
        info.mBookId = "1001";
        Intent list = new Intent(host, HReaderChapListActivity.class).putExtra("bookId", "1001").putExtra("chapid", 1)
                .putExtra("type", "0").putExtra("bookinfo", info);
        HReaderChapListActivity chapters = Robolectric.buildActivity(HReaderChapListActivity.class, list).setup().get();
        ListView rows = chapters.findViewById(R.id.listview);
        TestSupport.waitFor(() -> rows.getAdapter() != null);
        // Row 2 is the third chapter. The started reader intent must ask for chapter 3, and
        // opening it must save chapter 3 as last read.
        rows.performItemClick(null, 2, 2);
        Intent intent = started(chapters, HReaderBookActivity.class);
        assertEquals(3, intent.getIntExtra("chapterid", 0));
        HReaderBookActivity reader = Robolectric.buildActivity(HReaderBookActivity.class, intent).setup().get();
        assertEquals(3, lastRead("1001")[0]);
        assertTrue(textPixels(reader) > 500);
    }

    @Test
    public void withoutTheBookInfoAStoredChapterListStillShowsAndOpensAChapter() {
        QReaderBookInfo info = new QReaderBookInfo();
        info.mBookId = "1001";
        AtomicReference<Boolean> stored = new AtomicReference<>();
        // downloadChapList stores the book's chapter list first; the callback's Boolean tells when
        // it has finished.
        HReaderBookDownloadUtils.downloadChapList(host, info, false, stored::set);
        TestSupport.waitFor(() -> stored.get() != null);
        // Here the intent has no type or bookinfo extras, so the list must come from what was
        // stored above.
        Intent list = new Intent(host, HReaderChapListActivity.class).putExtra("bookId", "1001").putExtra("chapid", 1);
        HReaderChapListActivity chapters = Robolectric.buildActivity(HReaderChapListActivity.class, list).setup().get();
        ListView rows = chapters.findViewById(R.id.listview);
        // The list must show four rows, one per stored chapter.
        assertEquals(4, rows.getCount());
        rows.performItemClick(null, 2, 2);
        assertEquals(3, started(chapters, HReaderBookActivity.class).getIntExtra("chapterid", 0));
    }

    /** Pages of one-line paragraphs: a page back starts where it started forward, and a saved offset opens on its own page. */
    @Test
    public void aPageBackAndASavedOffsetOpenTheirOwnPage() throws Exception {
        StringBuilder text = new StringBuilder();
        // Forty short one-line paragraphs, so a 320x480 page holds several of them and the file
        // spans a few pages.
        for (int n = 1; n <= 40; n++) {
            text.append("第").append(n).append("段。\n");
        }
        File chapter = File.createTempFile("chapter", ".txt");
        Files.write(chapter.toPath(), text.toString().getBytes("UTF-8"));
        HReaderBookFactory factory = new HReaderBookFactory(host, 320, 480);
        factory.initBookPage();
        factory.openBookFile(chapter.getPath(), 0, true);
        factory.nextPage();
        factory.nextPage();
        // After two forward turns, getBufBegin is the start offset of the page reached.
        int second = factory.getBufBegin();
        factory.nextPage();
        factory.prePage();
        // One turn forward and one back must land on the same start offset.
        assertEquals(second, factory.getBufBegin());
        factory.openBookFile(chapter.getPath(), second + 6, true);
        // Opening at 6 past that start must open the page that contains it, giving the same start.
        assertEquals(second, factory.getBufBegin());
    }

    /** The platform at the manifest's targetSdkVersion (28) takes only INTERSECT and DIFFERENCE clips. */
    @Test
    public void theTurningPageDrawsBothWaysOnTheTargetPlatform() {
        // The static compatibility version is saved so the finally block can restore it for other
        // tests.
        int was = ReflectionHelpers.getStaticField(Canvas.class, "sCompatibilityVersion");
        ReflectionHelpers.callStaticMethod(Canvas.class, "setCompatibilityVersion", ReflectionHelpers.ClassParameter.from(int.class, 28));
        try {
            HReaderBookPageView view = new HReaderBookPageView(host, 320, 480);
            Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
            view.draw(canvas);
            // The page is drawn at rest, then with the touch point off the left edge at -100. The
            // test passes if neither draw throws under API 28 clip rules.
            view.setTouchX(-100);
            view.draw(canvas);
        } finally {
            ReflectionHelpers.callStaticMethod(Canvas.class, "setCompatibilityVersion", ReflectionHelpers.ClassParameter.from(int.class, was));
        }
    }

    @Test
    public void fromTheShelfTheChapterListStillMarksPaidChapters() {
        // With no chapter_id, opening book 1002 is expected to put it on the shelf; the started
        // reader intent itself is discarded.
        new QReaderJavascript(host, null, null, new Handler()).web_command("{\"Action\":\"online_reader\",\"Data\":{\"book_id\":\"1002\"}}");
        started(host, HReaderBookActivity.class);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView shelf = home.findViewById(R.id.hreader_lv_shelf);
        // Clicking the first cover of the first shelf row must open the book again.
        shelf.getAdapter().getView(0, null, shelf).findViewById(R.id.bookshelf_iv_cover1).performClick();
        HReaderBookActivity reader = Robolectric.buildActivity(HReaderBookActivity.class, started(home, HReaderBookActivity.class)).setup().get();
        reader.findViewById(R.id.read_tv_category).performClick();
        HReaderChapListActivity chapters = Robolectric.buildActivity(HReaderChapListActivity.class, started(reader, HReaderChapListActivity.class)).setup().get();
        ListView rows = chapters.findViewById(R.id.listview);
        TestSupport.waitFor(() -> rows.getAdapter() != null);
        // Row 2 (chapter 3) is a paid chapter: its VIP mark shows and its free label is hidden.
        View paid = rows.getAdapter().getView(2, null, rows);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.iv_isvip).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.free_read_tv).getVisibility());
    }

    @Test
    public void aPaidChapterShowsThePayPopupAndNotItsTextAndThePopupsPaymentIsChecked() throws Exception {
        MineHost.newUser();
        // A registered user opens chapter 2 of book 1002 with an offset of 1 << 20, so one right
        // tap is expected to reach the paid chapter.
        HReaderBookActivity reader = Robolectric.buildActivity(HReaderBookActivity.class, bridge("1002", 2).putExtra("lastOffset", 1 << 20)).setup().get();
        tap(reader, true);
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertNotNull(pop.getContentView().findViewById(R.id.pop_btn_alipay));
        assertEquals(2, reader.mChapId);
        assertEquals(2, lastRead("1002")[0]);
        // The reader stays on chapter 2 and chapter 3's file is never stored: the popup is shown
        // in place of its text.
        assertFalse(new File(HReaderBookInfoUtils.getChapterFilePath("1002", "3")).exists());

        Intent web = bridge("1002", 3);
        // Asking the bridge for chapter 3 directly starts a web page for that book and chapter
        // instead of the reader.
        assertEquals(QReaderWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("bookId=1002&chapterId=3"));

        // paid in the popup (the test's own Alipay answer): checked against the order the popup made
        PayTask.setResultStatusForTest("9000");
        // With 9000 set as the Alipay result, this click must go on to start the order check
        // screen.
        pop.getContentView().findViewById(R.id.pop_btn_alipay).performClick();
        Intent check = started(reader, QReaderCheckOrderActivity.class);
        // The status is switched to 6001 once the check screen has started, so only the click
        // above got 9000.
        PayTask.setResultStatusForTest("6001");
        // The popup's order is read from a static field of the check screen, and the server hook
        // must answer "true" when it is marked paid.
        QReaderGoodOrder order = ReflectionHelpers.getStaticField(QReaderCheckOrderActivity.class, "mGoodOrder");
        assertEquals("true", TestSupport.serverHook("payOrder", order.getOrderId()));
        // The check screen must finish by itself after it confirms the order, and then the "充值成功"
        // toast is shown.
        TestSupport.waitFor(Robolectric.buildActivity(QReaderCheckOrderActivity.class, check).setup().get()::isFinishing);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLastPageOfTheLastChapterOpensTheEndPage() throws Exception {
        // Chapter 4 is the last of book 1001. The large offset opens it with a non-zero saved
        // offset, and one right tap must start the end page with type "1" and chapter "4".
        HReaderBookActivity reader = Robolectric.buildActivity(HReaderBookActivity.class, bridge("1001", 4).putExtra("lastOffset", 1 << 20)).setup().get();
        assertTrue(lastRead("1001")[1] > 0);
        tap(reader, true);
        Intent end = started(reader, HReaderPageFinishActiivty.class);
        assertEquals("1", end.getStringExtra("type"));
        assertEquals("4", end.getStringExtra("chaptId"));
    }

    @Test
    public void anErrorReportReachesTheServer() throws Exception {
        QReaderUserInfo user = new QReaderUserInfo();
        user.mUserId = "100001";
        // User 100001 is made current for the report and for the unread count read below.
        QReaderConfig.setUserId(user);
        // The count is read before reporting, so the test can expect exactly one more afterwards.
        int before = unread();
        HReaderBookActivity reader = Robolectric.buildActivity(HReaderBookActivity.class, bridge("1001", 1)).setup().get();
        reader.findViewById(R.id.read_tv_baocuo).performClick();
        Intent report = started(reader, HReaderPageBaoCuoActiivty.class);
        assertEquals("1", report.getStringExtra("chaptId"));
        HReaderPageBaoCuoActiivty screen = Robolectric.buildActivity(HReaderPageBaoCuoActiivty.class, report).setup().get();
        GridView grid = screen.findViewById(R.id.gv);
        // Picks the first error type in the grid and then submits it.
        grid.performItemClick(null, 0, 0);
        screen.findViewById(R.id.btn_1).performClick();
        TestSupport.waitFor(() -> unread() == before + 1);
    }

    private int unread() {
        AtomicReference<String> body = new AtomicReference<>();
        // No params are sent; the count comes back in the body's "data" field.
        HttpClient.getHttp(host, "https://reader.example/h5/api/feedback/userUnreadNum", null, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                body.set(result);
            }

            @Override
            public void onError(String error) {
                body.set(error);
            }
        });
        TestSupport.waitFor(() -> body.get() != null);
        // Pulls the digits out of a body whose "data" is a quoted number, so a body ending in
        // "data":"3"} gives 3. If the pattern does not match, replaceAll leaves the whole body and
        // parseInt throws.
        return Integer.parseInt(body.get().replaceAll(".*\"data\":\"(\\d+)\".*", "$1"));
    }

    @Test
    public void theShelfCheckMarksGrownAndOffShelfBooks() {
        shelf("1003", 2, null);
        shelf("1004", 2, null);
        // Books 1003 and 1004 are shelved with last chapter 2, and 777 with -1 and a book path of
        // "12".
        shelf("777", -1, "12");
        HReaderSettingAct settings = Robolectric.buildActivity(HReaderSettingAct.class).setup().get();
        settings.findViewById(R.id.ll_update_shelf_book).performClick();
        // Waits for the "图书已更新" toast that ends the shelf check.
        TestSupport.waitFor(() -> "图书已更新".equals(ShadowToast.getTextOfLatestToast()));
        // 1003 must be marked updated (mHasUpdate 1, mExtR6 "1"), 1004 must keep mExtR6 "0", and
        // 777 must get some other value.
        assertEquals(1, HReaderTableBookShelf.query("1003").mHasUpdate);
        assertEquals("1", HReaderTableBookShelf.query("1003").mExtR6);
        assertEquals("0", HReaderTableBookShelf.query("1004").mExtR6);
        assertFalse("0".equals(HReaderTableBookShelf.query("777").mExtR6));
    }

    private static void shelf(String id, int lastChapter, String path) {
        QReaderBookInfo b = new QReaderBookInfo();
        b.mBookId = id;
        b.mChapIdlast = lastChapter;
        b.mBookPath = path;
        HReaderTableBookShelf.insert(b);
    }

    @Test
    public void failuresGiveNullAndFalseNeverADefault() {
        AtomicReference<Object> status = new AtomicReference<>();
        // Book 9999's pay status must come back as null. The lambda turns null into "null" so the
        // wait can end.
        HReaderBookDownloadUtils.checkChapPayStatus(host, "9999", 1, 0, s -> status.set(s == null ? "null" : s));
        TestSupport.waitFor(() -> status.get() != null);
        assertEquals("null", status.get());
        status.set(null);
        HReaderBookDownloadUtils.checkChapPayStatus(host, "1002", 3, 1, s -> status.set(s));
        TestSupport.waitFor(() -> status.get() != null);
        // Chapter 3 of book 1002 must answer with status 1.
        assertEquals(1, ((QReaderChapPayStatus) status.get()).mStatus);
        status.set(null);
        // A chapter URL whose token is "x" must fail: the callback gets false and no chapter file
        // is left behind.
        HReaderBookDownloadUtils.downloadChap(host, "1001", 1, "https://api.reader-app.example/api/chapterContent?bookId=1001&chapterId=1&token=x", ok -> status.set(ok));
        TestSupport.waitFor(() -> status.get() != null);
        assertEquals(false, status.get());
        assertFalse(new File(HReaderBookInfoUtils.getChapterFilePath("1001", "1")).exists());
    }
}
