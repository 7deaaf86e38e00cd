/*
 * Each test gets a fresh QReaderBaseActivity as host, and the bridge is taken from the interface a
 * QReaderWebView registers under QReaderJavascript.NAME. Calls therefore reach the same object a
 * loaded page would. Work finishing on other threads or posted to the main looper is awaited by
 * polling through TestSupport.waitFor, wrapped by waitForStart for started screens and
 * waitForToast for toasts. downloaded() writes a one-chapter book's list and content where the
 * reader looks, so reader-opening paths can succeed without fetching. RecordingWebView lets a test
 * see every address a web view loads, not just the last, and on which thread.
 */
package com.welrofen.jjread.hreader.bookstore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jcxs.reader.R;
import com.welrofen.jjread.hreader.TestSupport;
import com.welrofen.jjread.hreader.activity.BookDetailActivity;
import com.welrofen.jjread.hreader.activity.XiaJiaBookSelfActivity;
import com.welrofen.jjread.hreader.app.FmMallBoy;
import com.welrofen.jjread.hreader.app.HReaderPageFanKuiActiivty;
import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.app.QReaderSelectSexAct;
import com.welrofen.jjread.hreader.bitmap.QReaderBitmapManager;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.db.HReaderTableBookShelf;
import com.welrofen.jjread.hreader.kefu.Main7Activity;
import com.welrofen.jjread.hreader.reader.HReaderBookActivity;
import com.welrofen.jjread.hreader.reader.HReaderBookInfoUtils;
import com.welrofen.jjread.hreader.reader.HReaderChapListActivity;
import com.welrofen.jjread.hreader.utils.HReaderPATH;
import com.welrofen.jjread.hreader.utils.HReaderUrlUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bookstore tab, the in-app web screens, the XY_JS bridge as a page calls it, and the book detail screen. */
@RunWith(RobolectricTestRunner.class)
public class BookstoreTest {

    /**
     * The host is rebuilt in setUp for every test; started screens and toasts are checked against
     * it.
     */
    private Activity host;

    /** Keeps each address loaded into it and the thread that loaded it. */
    private static class RecordingWebView extends QReaderWebView {
        /**
         * Copy-on-write lists are used because loadUrl can run on a thread other than the one
         * reading the lists in assertions.
         */
        final List<String> urls = new CopyOnWriteArrayList<>();
        final List<Thread> threads = new CopyOnWriteArrayList<>();

        RecordingWebView(Context context) {
            super(context);
        }

        @Override
        public void loadUrl(String url) {
            urls.add(url);
            threads.add(Thread.currentThread());
            // super is still called, so the shadow's last loaded URL stays current as well.
            super.loadUrl(url);
        }
    }

    @Before
    public void setUp() {
        TestSupport.freshDatabase();
        host = Robolectric.buildActivity(QReaderBaseActivity.class).setup().get();
    }

    private static QReaderJavascript bridge(WebView webView) {
        return (QReaderJavascript) shadowOf(webView).getJavascriptInterface(QReaderJavascript.NAME);
    }

    private QReaderJavascript hostBridge() {
        QReaderWebView webView = new QReaderWebView(host);
        webView.init(host, null, new Handler(), "", null);
        // The interface is read from the shadow after init, which is the call that registers it.
        return bridge(webView);
    }

    private Intent waitForStart(Activity from, Class<?> target) {
        TestSupport.waitFor(() -> {
            // peek leaves the intent queued until it matches. An intent without a component would
            // throw here.
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && target.getName().equals(next.getComponent().getClassName());
        });
        // This consumes the intent that matched, so a later check for started screens does not see
        // it again.
        return shadowOf(from).getNextStartedActivity();
    }

    private static void waitForToast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Puts the book's chapter list (XOR 0x99, as downloaded) and chapter 1 where the reader path looks. */
    private static void downloaded(String bookId) throws Exception {
        // The directories must exist before the FileOutputStreams open files inside them.
        new File(HReaderPATH.getBookPath(bookId)).mkdirs();
        byte[] list = "{\"chapterinfo\":[{\"id\":1,\"words\":9,\"price\":0,\"is_vip\":0,\"title\":\"第一章\"}]}".getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < list.length; i++) {
            list[i] ^= 0x99;
        }
        try (FileOutputStream out = new FileOutputStream(HReaderPATH.getChapListPath(bookId))) {
            out.write(list);
        }
        try (FileOutputStream out = new FileOutputStream(HReaderBookInfoUtils.getChapterFilePath(bookId, "1"))) {
            out.write("第一章\n正文".getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void bookstoreTabLoadsItsIndexWithTheCommonParams() {
        FmMallBoy tab = new FmMallBoy();
        ((QReaderBaseActivity) host).getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        WebView webView = (WebView) ((ViewGroup) tab.getView().findViewById(R.id.hreader_fl_webview)).getChildAt(0);
        String params = HReaderUrlUtils.getCommonParams(host);
        // The loaded index URL carries F=CM followed by exactly the common params that the
        // bridge's getParams returns.
        assertEquals("https://bookstore.example/bookstore/index.html?F=CM&" + params, shadowOf(webView).getLastLoadedUrl());
        assertEquals("selfclient", webView.getSettings().getUserAgentString());
        assertEquals(params, bridge(webView).getParams());
    }

    @Test
    public void addBookToShelfThenTheShelfHasIt() {
        QReaderJavascript js = hostBridge();
        // The shelf check answers with the strings "0" and "1", not booleans.
        assertEquals("0", js.isExistBookShelf("1001"));
        String book = "{\"picUrl\":\"pic/1001/1001.jpg\",\"bookId\":\"1001\",\"bookName\":\"书\",\"author\":\"作者\",\"bookType\":1}";
        js.add_booktoshelf(book);
        assertEquals("加入书架成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", js.isExistBookShelf("1001"));
        assertEquals("书", HReaderTableBookShelf.query("1001").mBookName);
        // Adding the same bookId again is answered with a different toast.
        js.add_booktoshelf(book);
        assertEquals("书架上已存在本书", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlineReaderOpensTheDownloadedBookAndShelvesIt() throws Exception {
        downloaded("1001");
        // The command JSON names its action, and its r value ends up stored as the pay BD name
        // "sj", as the last assertion checks.
        hostBridge().web_command("{\"Action\":\"online_reader\",\"Data\":{\"book_id\":\"1001\",\"chapter_id\":1,\"r\":\"sj\",\"bd\":\"2\",\"bdi\":\"7\"}}");
        Intent reader = waitForStart(host, HReaderBookActivity.class);
        assertEquals("1001", reader.getStringExtra("bookId"));
        assertEquals("第一章", reader.getStringExtra("chaptername"));
        assertEquals(1, reader.getIntExtra("chapterid", 0));
        assertNotNull(HReaderTableBookShelf.query("1001"));
        assertEquals("sj", QReaderConfig.getPayBDName());
    }

    @Test
    public void onlineReaderOfAnUnknownBookSaysSo() {
        // Book "9999" has no files or known info, so only a failure toast may follow and no screen
        // may start.
        hostBridge().web_command("{\"Action\":\"online_reader\",\"Data\":{\"book_id\":\"9999\"}}");
        waitForToast("获取图书信息失败，请稍后重试！");
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void onlineReaderOfAChapterNotInTheListSaysSo() throws Exception {
        downloaded("1001");
        // Chapter 5 is not in downloaded()'s one-chapter list.
        hostBridge().web_command("{\"Action\":\"online_reader\",\"Data\":{\"book_id\":\"1001\",\"chapter_id\":5}}");
        waitForToast("章节内容获取失败，请重试！");
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aCoverIsFetchedToItsFileThenReadFromThereAndFetchedAgainForAnotherFile() {
        String url = "https://covers.example/pic/1001/1001.jpg";
        String first = new File(host.getCacheDir(), "covers/1001.jpg").getPath();
        List<Bitmap> got = new ArrayList<>();
        QReaderBitmapManager.bitmapCallBack callBack = (key, bitmap) -> got.add(bitmap);
        QReaderBitmapManager.getBitmap(host, url, first, callBack);
        TestSupport.waitFor(() -> got.size() == 1);
        assertNotNull(got.get(0));
        // A second request for the same file is answered before the call returns, since the count
        // is 2 without waiting.
        QReaderBitmapManager.getBitmap(host, url, first, callBack);
        assertEquals(2, got.size());
        assertNotNull(got.get(1));
        // A different target file makes the same URL be fetched again asynchronously.
        QReaderBitmapManager.getBitmap(host, url, new File(host.getCacheDir(), "covers/1001-2.jpg").getPath(), callBack);
        TestSupport.waitFor(() -> got.size() == 3);
        assertNotNull(got.get(2));
    }

    @Test
    public void aRewardVideoWatchedToItsEndRewardsThePage() {
        QReaderConfig.setLookKongZhiAdTime("{\"ad\":{\"video\":{\"chuanshanjia\":1,\"guangdiantong\":0}}}");
        QReaderWebView webView = new QReaderWebView(host);
        webView.init(host, null, new Handler(), "", null);
        // With only the first video weight at 1, the video plays, and the page is later called
        // back with videoRewards for the same id.
        bridge(webView).openAdVideo("20261212");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestSupport.waitFor(() -> "javascript:videoRewards('20261212')".equals(shadowOf(webView).getLastLoadedUrl()));

        // With both weights at 0 no video plays, so the last loaded URL stays the earlier reward
        // callback.
        QReaderConfig.setLookKongZhiAdTime("{\"ad\":{\"video\":{\"chuanshanjia\":0,\"guangdiantong\":0}}}");
        bridge(webView).turntableVideo();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("javascript:videoRewards('20261212')", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aTurntableVideoWatchedToItsEndOnlyStartsTheWheel() {
        QReaderConfig.setLookKongZhiAdTime("{\"ad\":{\"video\":{\"chuanshanjia\":1,\"guangdiantong\":0}}}");
        RecordingWebView webView = new RecordingWebView(host);
        webView.init(host, null, new Handler(), "", null);
        bridge(webView).turntableVideo();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestSupport.waitFor(() -> !webView.urls.isEmpty());
        // The turntable path must load startRotate and nothing else, no reward callback.
        assertEquals(Arrays.asList("javascript:startRotate()"), webView.urls);
    }

    @Test
    public void aWebViewWithoutLoadListenerFinishesPagesAndScrollsToTopOnTheMainThread() throws Exception {
        RecordingWebView webView = new RecordingWebView(host);
        webView.init(host, null, new Handler(), "", null);
        // The web view was initialised without a load listener, and a finished page must still be
        // handled without one.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://reader.example/bookstore/index.html");
        QReaderJavascript js = bridge(webView);
        // do_top is called from a background thread, the way a page's bridge call arrives.
        Thread bridgeThread = new Thread(js::do_top);
        bridgeThread.start();
        bridgeThread.join();
        // Idling the main looper runs the load that do_top posted; the next lines check it ran
        // there.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("javascript:scroll(0, 0)"), webView.urls);
        assertEquals(Looper.getMainLooper().getThread(), webView.threads.get(0));
    }

    @Test
    public void payThroughTheBridgeAnswersUnpaid() {
        QReaderJavascript js = hostBridge();
        js.startAliPay("out_trade_no=1&total_fee=6");
        // The Alipay call reports its cancel toast asynchronously, while WeChat pay without the
        // client shows its toast at once.
        waitForToast("支付取消！");
        js.startWxPaySDK("{\"appid\":\"wx1\",\"prepayid\":\"p1\"}");
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customerServiceFromTheBridgeOpensTheChatPageWithItsUserAgent() {
        hostBridge().loadKF("https://reader.example/pages/kefu.html", "Android");
        Intent chat = waitForStart(host, Main7Activity.class);
        Main7Activity page = Robolectric.buildActivity(Main7Activity.class, chat).setup().get();
        WebView webView = page.findViewById(R.id.hreader_webview);
        // The chat page appends an app_id query to the given URL.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://reader.example/pages/kefu.html?app_id="));
        assertEquals("Android", webView.getSettings().getUserAgentString());
        // The second argument to loadKF serves as both the user agent and the name the JSAndroid
        // interface is registered under.
        assertTrue(shadowOf(webView).getJavascriptInterface("Android") instanceof JSAndroid);
    }

    @Test
    public void customerServiceLinkOfTheFeedbackScreenOpensTheServersPage() {
        // Feedback reads this stored JSON when it builds its screen.
        QReaderConfig.setShuoMing("{\"show_qq\":false}");
        HReaderPageFanKuiActiivty feedback = Robolectric.buildActivity(HReaderPageFanKuiActiivty.class).setup().get();
        TextView kefu = feedback.findViewById(R.id.et_kefu);
        // a tap does nothing until the server's answer has come
        TestSupport.waitFor(() -> kefu.performClick() && shadowOf(feedback).peekNextStartedActivity() != null);
        Intent web = waitForStart(feedback, QReaderWebActivity.class);
        assertEquals("https://reader.example/pages/kefu.html", web.getStringExtra("url"));
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheirWebPages() {
        Intent start = new Intent(host, QReaderSelectSexAct.class).putExtra("modify_sex", false);
        QReaderSelectSexAct act = Robolectric.buildActivity(QReaderSelectSexAct.class, start).setup().get();
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.hreader_tv_show_msg);
        ClickableSpan[] links = ((Spanned) msg.getText()).getSpans(0, msg.getText().length(), ClickableSpan.class);
        // The notice text holds two links, agreement first and privacy second, matching the order
        // of urls.
        assertEquals(2, links.length);
        String[] urls = {"https://reader.example/bookstore/agreement", "https://reader.example/bookstore/privacy"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(msg);
            Intent web = shadowOf(act).getNextStartedActivity();
            assertEquals(urls[i], web.getStringExtra("url"));
            QReaderWebActivity page = Robolectric.buildActivity(QReaderWebActivity.class, web).setup().get();
            WebView webView = page.findViewById(R.id.hreader_webview);
            // The web screen loads the passed url with an app_id query appended.
            assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(urls[i] + "?app_id="));
        }
    }

    @Test
    public void searchPageOpensFromItsStarter() {
        QRSearchWebActivity.starActivity(host, "https://reader.example/bookstore/search.html", "取消");
        Intent search = waitForStart(host, QRSearchWebActivity.class);
        QRSearchWebActivity page = Robolectric.buildActivity(QRSearchWebActivity.class, search).setup().get();
        WebView webView = page.findViewById(R.id.hreader_webview);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://reader.example/bookstore/search.html?app_id="));
        // The third starter argument becomes the right-hand label text.
        assertEquals("取消", ((TextView) page.findViewById(R.id.hreader_tv_right)).getText().toString());
    }

    private BookDetailActivity detail(String bookId, String canRead) {
        // The arguments after the id include the score "9.1" and the category "玄幻" checked later,
        // with canRead passed last.
        BookDetailActivity.startActivity(host, bookId, "9.1", "玄幻", "5", "", canRead);
        return Robolectric.buildActivity(BookDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void bookDetailShowsTheBookAndAddsReadsAndListsIt() throws Exception {
        BookDetailActivity page = detail("1001", "1");
        TextView name = page.findViewById(R.id.tv_name);
        // The name is only filled once the detail data arrives, so the test waits for it.
        TestSupport.waitFor(() -> name.getText().length() > 0);
        assertTrue(((TextView) page.findViewById(R.id.tv_category)).getText().toString().startsWith("玄幻 | "));
        assertEquals("9.1分", ((TextView) page.findViewById(R.id.tv_score)).getText().toString());
        page.findViewById(R.id.tv_reader).performClick();
        assertEquals(name.getText().toString(), HReaderTableBookShelf.query("1001").mBookName);
        // Tapping tv_reader shelves the book under the shown name and changes the button text.
        assertEquals("已加书架", ((TextView) page.findViewById(R.id.tv_reader)).getText().toString());
        page.findViewById(R.id.rlyt_mulu).performClick();
        assertEquals("1001", waitForStart(page, HReaderChapListActivity.class).getStringExtra("bookId"));
        // The book's files are written only now, so the reader can open when tv_reader1 is tapped.
        downloaded("1001");
        page.findViewById(R.id.tv_reader1).performClick();
        assertEquals("1001", waitForStart(page, HReaderBookActivity.class).getStringExtra("bookId"));
    }

    @Test
    public void offShelfBookDetailGoesToTheOffShelfPage() {
        // With canRead "0" the detail screen goes straight to the off-shelf page and finishes
        // itself.
        BookDetailActivity page = detail("1004", "0");
        Intent off = waitForStart(page, XiaJiaBookSelfActivity.class);
        assertTrue(off.getStringExtra("name").length() > 0);
        assertTrue(page.isFinishing());
    }
}
