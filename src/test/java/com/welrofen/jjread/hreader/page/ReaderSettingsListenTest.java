/*
 * Drives the book reader under Robolectric with native graphics. Each test opens a book through
 * the bookstore bridge's online_reader command, takes the intent that command starts and builds
 * HReaderBookActivity from it, then works the settings dialog, page drags or the listen dialog.
 * Listening is checked on ShadowTextToSpeech, whose init engine() completes by hand, and on the
 * reader's voiceSize. The listen gate depends on two values stored before the reader opens: the
 * tingshu ad config and the time a listen video was last watched. Settings that must persist are
 * checked by destroying the reader and building a fresh one from the same intent.
 */
package com.welrofen.jjread.hreader.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jcxs.reader.R;
import com.welrofen.jjread.hreader.TestSupport;
import com.welrofen.jjread.hreader.activity.MyVipCountActivity;
import com.welrofen.jjread.hreader.bookstore.QReaderJavascript;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.fragment.MineHost;
import com.welrofen.jjread.hreader.download.HReaderBookDownloadCaches;
import com.welrofen.jjread.hreader.page.page.PageMode;
import com.welrofen.jjread.hreader.reader.HReaderBookActivity;
import com.welrofen.jjread.hreader.reader.HReaderBookInfoUtils;
import com.welrofen.jjread.hreader.reader.HReaderStylePf;
import com.welrofen.jjread.hreader.utils.HReaderPhoneUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reader's settings dialog and listening: voice, speed, sleep timer and the listen gate. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderSettingsListenTest {

    /** The tingshu section of the ad config: free listening seconds after a video, and the two ad platforms. */
    private static final String AD = "{\"ad\":{\"tingshu\":{\"remove_ad\":%d,\"guangdiantong\":%d,\"chuanshanjia\":%d}}}";
    /**
     * The plain activity that sends the bridge command; the reader intent is read back from its
     * shadow.
     */
    private Activity host;

    @Before
    public void setUp() {
        // Each test starts from TestSupport.freshDatabase, an empty download set and no stored
        // files for book 1001, so chapters and download state from other tests do not carry over.
        TestSupport.freshDatabase();
        HReaderBookDownloadCaches.DOWNLOADINGBOOK.clear();
        HReaderBookInfoUtils.deleteBookDirByBookId("1001");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // This is the default gate: 1200 free listening seconds after a video, with both ad
        // platforms at 1800. Tests that need another gate call setLookKongZhiAdTime again before
        // opening the reader.
        QReaderConfig.setLookKongZhiAdTime(String.format(AD, 1200, 1800, 1800));
    }

    /** Book 1001 opened from a bookstore page through the bridge. */
    private Intent bookFromTheStore() {
        return bookFromTheStore("1001", 1);
    }

    private Intent bookFromTheStore(String bookId, int chapter) {
        // For ("1001", 1) the command is
        // {"Action":"online_reader","Data":{"book_id":"1001","chapter_id":1}}. The reader intent
        // may be started only later, so it is polled for below.
        new QReaderJavascript(host, null, null, new Handler()).web_command("{\"Action\":\"online_reader\",\"Data\":{\"book_id\":\"" + bookId + "\",\"chapter_id\":" + chapter + "}}");
        AtomicReference<Intent> next = new AtomicReference<>();
        TestSupport.waitFor(() -> {
            // getNextStartedActivity removes the intent it returns. compareAndSet therefore keeps
            // the first non-null one, and later polls that return null cannot overwrite it.
            next.compareAndSet(null, shadowOf(host).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    private static void idle() {
        // Runs the main looper's pending tasks, for example so a freshly shown dialog or list has
        // laid out its views before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int background(Activity reader) {
        View page = reader.findViewById(R.id.read_pv_page);
        // Renders the page view into an offscreen bitmap of its own size. The pixel at x = 1 and
        // mid height is taken as the page background colour, away from the text.
        Bitmap b = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(b));
        return b.getPixel(1, b.getHeight() / 2);
    }

    @Test
    public void fontBackgroundPageModeAndBrightnessApplyAndStayChosen() {
        Intent book = bookFromTheStore();
        ActivityController<HReaderBookActivity> c = Robolectric.buildActivity(HReaderBookActivity.class, book).setup();
        HReaderBookActivity reader = c.get();
        String page = reader.mPageLoader.getPageText();
        int bg = background(reader);
        reader.findViewById(R.id.read_tv_setting).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        // Idling lets the settings dialog lay out, so the grid below has children to click.
        idle();
        for (int i = 0; i < 10; i++) {
            // Ten steps of larger font fit fewer characters on the first page. Its text must
            // therefore become a shorter prefix of the text shown before.
            settings.findViewById(R.id.read_setting_tv_font_plus).performClick();
        }
        String larger = reader.mPageLoader.getPageText();
        assertTrue(larger.length() < page.length() && page.startsWith(larger));
        ((GridView) settings.findViewById(R.id.hreader_page_bg_grid)).getChildAt(3).performClick();
        // The fourth background in the grid was just picked, so the sampled pixel must differ from
        // the one taken before.
        int chosenBg = background(reader);
        assertNotEquals(bg, chosenBg);
        settings.findViewById(R.id.read_setting_rb_cover).performClick();
        assertEquals(PageMode.COVER, HReaderStylePf.getPageMode());
        SeekBar brightness = settings.findViewById(R.id.read_setting_sb_brightness);
        brightness.setProgress(200);
        // setProgress alone does not fire onStopTrackingTouch, so the listener is called by hand.
        // Progress 200 must map to a window brightness of 200/255, about 0.784.
        shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
        assertEquals(200 / 255f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        // Destroying the reader and rebuilding it from the same intent checks that font size,
        // background, brightness and page mode were stored, not only applied to this screen.
        c.pause().stop().destroy();

        reader = Robolectric.buildActivity(HReaderBookActivity.class, book).setup().get();
        assertEquals(larger, reader.mPageLoader.getPageText());
        assertEquals(chosenBg, background(reader));
        assertEquals(200 / 255f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        reader.findViewById(R.id.read_tv_setting).performClick();
        // The reopened settings dialog must show cover mode as the checked choice.
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.read_setting_rb_cover)).isChecked());
    }

    /** A drag on the page along x (along y when vertical), between these parts of the screen. */
    private static void drag(Activity reader, boolean vertical, float from, float to) {
        View page = reader.findViewById(R.id.read_pv_page);
        int w = HReaderPhoneUtils.displayWidth(reader);
        int h = HReaderPhoneUtils.displayHeight(reader);
        for (int i = 0; i <= 4; i++) {
            // The drag is five events at evenly spaced fractions of the screen. From 0.9 to 0.4 on
            // a 1000-pixel-wide display, x takes the values 900, 775, 650, 525 and 400.
            float at = (from + (to - from) * i / 4) * (vertical ? h : w);
            // The first event is DOWN, the last is UP and the three in between are MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // A horizontal drag keeps y at 20; a vertical one keeps x at 90% of the width.
            page.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, vertical ? w * 0.9f : at, vertical ? at : 20, 0));
        }
    }

    @Test
    public void eachPageModeTurnsByADragAndAShortDragKeepsThePage() {
        Intent book = bookFromTheStore();
        ActivityController<HReaderBookActivity> c = Robolectric.buildActivity(HReaderBookActivity.class, book).setup();
        HReaderBookActivity reader = c.get();
        String first = reader.mPageLoader.getPageText();
        reader.findViewById(R.id.read_tv_setting).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        // The four page modes are picked one by one in the same open dialog. Scroll is the only
        // mode dragged vertically.
        for (int mode : new int[]{R.id.read_setting_rb_simulation, R.id.read_setting_rb_cover, R.id.read_setting_rb_slide, R.id.read_setting_rb_scroll}) {
            settings.findViewById(mode).performClick();
            boolean vertical = mode == R.id.read_setting_rb_scroll;
            // A long drag toward the start of the axis, from 0.9 to 0.4, must turn forward to a
            // different page.
            drag(reader, vertical, 0.9f, 0.4f);
            String second = reader.mPageLoader.getPageText();
            assertNotEquals(first, second);
            // A drag of only 0.15 of the screen must leave the page as it was.
            drag(reader, vertical, 0.3f, 0.45f);
            assertEquals(second, reader.mPageLoader.getPageText());
            // A long drag the other way must turn back to the first page, so the next mode starts
            // from the same text.
            drag(reader, vertical, 0.3f, 0.8f);
            assertEquals(first, reader.mPageLoader.getPageText());
        }
        c.pause().stop().destroy();
        // The reopened reader is still in scroll mode, the last one picked. A short upward drag is
        // used and must keep the first page.
        reader = Robolectric.buildActivity(HReaderBookActivity.class, book).setup().get();
        drag(reader, true, 0.45f, 0.3f);
        assertEquals(first, reader.mPageLoader.getPageText());
    }

    @Test
    public void listeningPausesWhileThePayPopupStands() {
        // Storing the current time as the last watched listen video puts listening inside the free
        // period.
        QReaderConfig.setLookAdTingshuTime(now());
        // Book 1002 opens at chapter 2 with an offset of 1 << 20 (1,048,576), far past the
        // saved-offset range the tests expect. One forward drag must then bring up the pay popup.
        HReaderBookActivity reader = Robolectric.buildActivity(HReaderBookActivity.class, bookFromTheStore("1002", 2).putExtra("lastOffset", 1 << 20)).setup().get();
        drag(reader, false, 0.9f, 0.4f);
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        listen(reader).findViewById(R.id.llyt_pose).performClick();
        ShadowTextToSpeech tts = engine();
        assertEquals(reader.mPageLoader.getPageText(), tts.getLastSpokenText());
        TestSupport.waitFor(tts::isStopped);
        // With the pay popup standing, the current page is spoken once and then the engine stops,
        // leaving voiceSize at 0.
        assertEquals(0, reader.voiceSize);
    }

    private static Dialog listen(HReaderBookActivity reader) {
        reader.findViewById(R.id.read_tv_tingshu).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** The engine has started: what was asked before is spoken now. */
    private static ShadowTextToSpeech engine() {
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Reports a successful init by hand, since the shadow engine keeps the listener but does
        // not call it.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    private static int param(String key) {
        // Reads the speech params the reader set, such as "rate" and "pitch", from the last
        // engine's private mParams bundle by reflection.
        return ((Bundle) ReflectionHelpers.getField(ShadowTextToSpeech.getLastTextToSpeechInstance(), "mParams")).getInt(key);
    }

    /** Opens one of the listen dialog's lists and picks a row. */
    private static Dialog pick(Dialog listen, int id, int row) {
        listen.findViewById(id).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        // Idling lets the list's RecyclerView lay out; findViewHolderForAdapterPosition gives null
        // for a row that is not bound yet.
        idle();
        ((RecyclerView) list.findViewById(R.id.rv)).findViewHolderForAdapterPosition(row).itemView.performClick();
        return list;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String chapter(String id) {
        try {
            return new String(Files.readAllBytes(Paths.get(HReaderBookInfoUtils.getChapterFilePath("1001", id))), "UTF-8");
        } catch (IOException e) {
            // A missing chapter file reads as "". No non-empty spoken text is a prefix of that, so
            // a wait that uses it just keeps polling.
            return "";
        }
    }

    private static String now() {
        // Uses the same pattern as the stored look-ad time, so the two can be compared as strings.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    @Test
    public void listeningSpeaksThePageTakesVoiceAndSpeedGoesOnByChapterAndTheTimerStopsIt() {
        QReaderConfig.setLookAdTingshuTime(now());
        HReaderBookActivity reader = Robolectric.buildActivity(HReaderBookActivity.class, bookFromTheStore()).setup().get();
        Dialog listen = listen(reader);
        String page = reader.mPageLoader.getPageText();
        listen.findViewById(R.id.llyt_pose).performClick();
        ShadowTextToSpeech tts = engine();
        assertEquals(page, tts.getLastSpokenText());
        // Before any speed choice, the rate param is 100.
        assertEquals(100, param("rate"));
        // A second tap on the same control stops speech and brings voiceSize back to 0.
        listen.findViewById(R.id.llyt_pose).performClick();
        assertTrue(tts.isStopped());
        assertEquals(0, reader.voiceSize);

        // Picking voice row 0 must label the voice as "标准男声".
        pick(listen, R.id.llyt_zhubo, 0);
        assertEquals("标准男声", text(listen, R.id.tv_zhubo));
        pick(listen, R.id.llyt_yusu, 3);
        // A newly built speed dialog must mark the stored choice: row 3's iv_close view is
        // visible.
        Dialog speeds = new HReaderTingShuZhuBoDialog(reader);
        speeds.show();
        idle();
        assertEquals(View.VISIBLE, ((RecyclerView) speeds.findViewById(R.id.rv)).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_close).getVisibility());
        // Changing voice or speed must not move the reader off its page.
        assertEquals(page, reader.mPageLoader.getPageText());
        listen.findViewById(R.id.llyt_pose).performClick();
        assertEquals(page, tts.getLastSpokenText());
        // After speed row 3, the same page is spoken again with rate 200 and pitch 70.
        assertEquals(200, param("rate"));
        assertEquals(70, param("pitch"));

        // Speech goes on past the end of the chapter: some spoken piece must be a prefix of
        // chapter 2's stored text.
        TestSupport.waitFor(() -> tts.getSpokenTextList().stream().anyMatch(t -> !t.isEmpty() && chapter("2").startsWith(t)));

        // Timer row 1 shows "05:00" and counts down one second per second of looper time.
        pick(listen, R.id.llyt_dingshi, 1);
        assertEquals("05:00", text(listen, R.id.tv_jishi));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("04:59", text(listen, R.id.tv_jishi));
        // After 300 more seconds the timer has run out. The label returns to "定时", voiceSize is 0
        // and the engine is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertEquals("定时", text(listen, R.id.tv_jishi));
        assertEquals(0, reader.voiceSize);
        assertTrue(tts.isStopped());
    }

    @Test
    public void pastTheFreeTimeANonVipGetsTheUnlockDialogAndAWatchedVideoUnlocks() {
        // This test stores no watched-video time, and it expects listening to be locked for a user
        // who is not VIP.
        HReaderBookActivity reader = Robolectric.buildActivity(HReaderBookActivity.class, bookFromTheStore()).setup().get();
        Dialog listen = listen(reader);
        listen.findViewById(R.id.llyt_pose).performClick();
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock instanceof HReaderTingShuJieSuoDialog);
        // While listening is locked, no TextToSpeech instance is created at all.
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
        listen.findViewById(R.id.llyt_next_page).performClick();
        // The next-page control must not queue a "1001_downloadChap" entry while listening is
        // locked.
        assertFalse(HReaderBookDownloadCaches.DOWNLOADINGBOOK.contains("1001_downloadChap"));

        unlock.findViewById(R.id.hreader_btn_confirm).performClick();
        // Confirming counts as watching the video. After four seconds of looper time, the stored
        // watch time must match now() to 15 characters: the date, the hour and the tens digit of
        // the minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(now().substring(0, 15), QReaderConfig.getsetLookAdTingshuTime().substring(0, 15));
        ShadowTextToSpeech tts = engine();
        assertEquals(reader.mPageLoader.getPageText(), tts.getLastSpokenText());

        // A stored watch time long past puts listening outside the free seconds. On the next idle,
        // speech stops after its one utterance and the unlock dialog is still shown.
        QReaderConfig.setLookAdTingshuTime("2020-01-01 01:01:01");
        idle();
        assertEquals(1, tts.getSpokenTextList().size());
        assertEquals(0, reader.voiceSize);
        assertTrue(unlock.isShowing());
    }

    @Test
    public void withNoFreeTimeTheVipDialogLeadsToVipAndAVipListensAndSkipsChapters() {
        // With remove_ad at 0 there is no free time, so the gate offers the VIP dialog instead of
        // the video unlock.
        QReaderConfig.setLookKongZhiAdTime(String.format(AD, 0, 1800, 1800));
        // A registered current user is needed so the server hook below can grant VIP to that id.
        String userId = MineHost.newUser().mUserId;
        HReaderBookActivity reader = Robolectric.buildActivity(HReaderBookActivity.class, bookFromTheStore()).setup().get();
        Dialog listen = listen(reader);
        listen.findViewById(R.id.llyt_pose).performClick();
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip instanceof HReaderTingShuJieSuoVipDialog);
        vip.findViewById(R.id.tv_kaitong_vip).performClick();
        ShadowActivity.IntentForResult buy = shadowOf(reader).getNextStartedActivityForResult();
        assertEquals(MyVipCountActivity.class.getName(), buy.intent.getComponent().getClassName());
        // The VIP screen is started for a result with request code 30002, which the test passes
        // back to onActivityResult below.
        assertEquals(30002, buy.requestCode);

        // VIP is granted on the server before the result arrives, so onActivityResult has to fetch
        // the new state and set the VIP flag to "1".
        TestSupport.serverHook("grantVip", userId, "30");
        reader.onActivityResult(30002, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> "1".equals(QReaderConfig.getsetisVip()));
        listen.findViewById(R.id.llyt_next_page).performClick();
        // As a VIP, the next-page control moves the reader to chapter 2, and that page is what the
        // engine speaks.
        TestSupport.waitFor(() -> reader.mChapId == 2);
        assertEquals(reader.mPageLoader.getPageText(), engine().getLastSpokenText());
    }

    @Test
    public void withTheListenAdsOffNobodyUnlocks() {
        // With both ad platforms at 0, listening starts without any unlock dialog even though no
        // video was watched.
        QReaderConfig.setLookKongZhiAdTime(String.format(AD, 1200, 0, 0));
        HReaderBookActivity reader = Robolectric.buildActivity(HReaderBookActivity.class, bookFromTheStore()).setup().get();
        listen(reader).findViewById(R.id.llyt_pose).performClick();
        assertEquals(reader.mPageLoader.getPageText(), engine().getLastSpokenText());
    }

    @Test
    public void theDownloadUnlockDownloadsTheBookUpToARefusedChapter() {
        // Books 1001 and 1002 are downloaded in turn, each from an empty folder and with the
        // toasts reset, so the wait below sees only that book's toast.
        for (String bookId : new String[]{"1001", "1002"}) {
            HReaderBookInfoUtils.deleteBookDirByBookId(bookId);
            ShadowToast.reset();
            HReaderBookActivity reader = Robolectric.buildActivity(HReaderBookActivity.class, bookFromTheStore(bookId, 1)).setup().get();
            reader.findViewById(R.id.read_tv_download).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.hreader_btn_confirm).performClick();
            // Five seconds of looper time let the download steps run before the test waits for a
            // toast containing "下载".
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("下载"));
        }
        // Only the toast of the last loop, for book 1002, is checked: its download ends after two
        // chapters.
        assertEquals("下载结束，已下载2章", ShadowToast.getTextOfLatestToast());
        for (int chap = 1; chap <= 4; chap++) {
            assertTrue(new File(HReaderBookInfoUtils.getChapterFilePath("1001", chap + "")).exists());
            // Book 1001 gets all four chapter files, while 1002 gets only chapters 1 and 2,
            // stopping at the chapter the server refuses.
            assertEquals(chap <= 2, new File(HReaderBookInfoUtils.getChapterFilePath("1002", chap + "")).exists());
        }
        // The stored download progress must record "jilu":"2", matching the two chapters of the
        // last download.
        assertTrue(QReaderConfig.getBookDownLoadjindu().contains("\"jilu\":\"2\""));
    }
}
