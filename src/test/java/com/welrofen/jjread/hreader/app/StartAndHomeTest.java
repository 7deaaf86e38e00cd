/*
 * Robolectric tests walk the app from the splash screen (registration, permission, network and ad
 * handling) through the sex choice screen to MainActivity's shelf, tabs and popups. The next()
 * helper pumps the main looper and answers permission requests until the splash starts a real
 * screen or finishes. Tests assert on the intent it returns, or on its null. shelve() and cover()
 * put books on the shelf in a known order and find a book's cover view by position. Tests that
 * change process-wide state, such as the default time zone or a server hook, restore it in a
 * finally block.
 */
package com.welrofen.jjread.hreader.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jcxs.reader.R;
import com.tendcloud.tenddata.TCAgent;
import com.welrofen.jjread.hreader.TestSupport;
import com.welrofen.jjread.hreader.activity.XiaJiaBookSelfActivity;
import com.welrofen.jjread.hreader.bean.QReaderBookInfo;
import com.welrofen.jjread.hreader.bean.QReaderUserInfo;
import com.welrofen.jjread.hreader.bookstore.QReaderJavascript;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.db.HReaderTableBookShelf;
import com.welrofen.jjread.hreader.db.HReaderTableLastRead;
import com.welrofen.jjread.hreader.db.HReaderTableUserInfo;
import com.welrofen.jjread.hreader.fragment.MineHost;
import com.welrofen.jjread.hreader.reader.HReaderBookActivity;
import com.welrofen.jjread.hreader.reader.HReaderBookInfoUtils;
import com.welrofen.jjread.hreader.setting.HReaderSettingAct;
import com.welrofen.jjread.hreader.utils.HReaderPATH;
import com.welrofen.jjread.hreader.widget.HReaderViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

    @Before
    public void setUp() {
        TestSupport.freshDatabase();
        // Recorded events are cleared before every test, so reading the last event by size() - 1
        // and counting click_wode events only see what the current test raised.
        TCAgent.EVENTS.clear();
    }

    /** Runs the screen, allowing the permissions it asks for, until it starts another or finishes. */
    private static Intent next(Activity activity) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        // There are at most 100 rounds, each giving the main looper 100 ms of clock and background
        // threads 20 ms of real time. That is about 10 s of looper time before the loop gives up;
        // it ends sooner once the activity is finishing.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Intent started = shadow.peekNextStartedActivity();
            // An intent with a component is a real screen change; it is left queued so the final
            // getNextStartedActivity returns it.
            if (started != null && started.getComponent() != null) {
                break;
            }
            // An intent without a component is the permission request. It is consumed, the
            // permissions are granted on the application shadow, and the result is fed back as all
            // PERMISSION_GRANTED, as if the user had allowed everything.
            if (started != null) {
                shadow.getNextStartedActivity();
                String[] asked = shadow.getLastRequestedPermission().requestedPermissions;
                shadowOf(activity.getApplication()).grantPermissions(asked);
                int[] granted = new int[asked.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode, asked, granted);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // This removes and returns the queued intent. It is null when the activity finished, or
        // ran out of rounds, without starting a screen; the no-network and refused-registration
        // tests depend on that null.
        return shadow.getNextStartedActivity();
    }

    private static Activity splash() {
        // setup() creates, starts and resumes the splash. Its first permission request is only
        // answered once next() runs.
        return Robolectric.buildActivity(QReaderSplashActivity.class).setup().get();
    }

    private static ActivityController<MainActivity> main() {
        // The controller is returned rather than the activity, so some tests can call main() just
        // for the popup it may raise.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Shelves a book, opened after the ones shelved before (the shelf shows the last opened first). */
    private static void shelve(String bookId, String name, String extR6) {
        QReaderBookInfo book = new QReaderBookInfo();
        book.mBookId = bookId;
        book.mBookName = name;
        book.mExtR6 = extR6;
        // Both times are set to now plus the numeric id, so a larger id counts as opened later.
        // For example, "1004" is 3 ms after "1001" and is shown first. The id must parse as an
        // int.
        book.mLastOpenTime = book.mAddTime = System.currentTimeMillis() + Integer.parseInt(bookId);
        HReaderTableBookShelf.insert(book);
    }

    private static View cover(Activity home, int index) {
        ListView list = home.findViewById(R.id.hreader_lv_shelf);
        // Each row holds three covers, so index 4 gives row 4 / 3 = 1 and cover 4 % 3 = 1, which
        // is bookshelf_iv_cover2. Passing a null convertView builds a fresh row.
        View row = list.getAdapter().getView(index / 3, null, list);
        return row.findViewById(new int[]{R.id.bookshelf_iv_cover1, R.id.bookshelf_iv_cover2, R.id.bookshelf_iv_cover3}[index % 3]);
    }

    @Test
    public void firstLaunchRegistersANewUserThenAsksForTheSex() throws Exception {
        Intent intent = next(splash());
        QReaderUserInfo user = HReaderTableUserInfo.query();
        assertNotNull(user);
        assertFalse(user.mUserId.isEmpty());
        assertEquals(user.mUserId, QReaderConfig.getUserId());
        // The stored user info is only required to contain the id, not to equal it.
        assertTrue(QReaderConfig.getUserInFo().contains(user.mUserId));
        assertEquals(QReaderSelectSexAct.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void choosingASexAfterTheNoticeOpensTheMainScreen() throws Exception {
        Activity sex = Robolectric.buildActivity(QReaderSelectSexAct.class,
                new Intent().putExtra("modify_sex", false)).setup().get();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) notice.findViewById(R.id.hreader_tv_show_msg)).getText().toString().contains("《隐私协议》"));
        notice.findViewById(R.id.hreader_btn_confirm).performClick();
        sex.findViewById(R.id.hreader_ll_select_women).performClick();
        // "CW" is the value stored after the women option is picked.
        assertEquals("CW", QReaderConfig.getSexUser());
        assertEquals(MainActivity.class.getName(), shadowOf(sex).getNextStartedActivity().getComponent().getClassName());
        // Confirming the notice must also have dismissed it.
        assertFalse(notice.isShowing());
    }

    @Test
    public void theMainScreenShowsTheShelfAndSwitchesTabs() {
        QReaderConfig.setUserSex("CW");
        MainActivity home = main().get();
        assertTrue(home.findViewById(R.id.hreader_ll_shelf).isShown());
        home.findViewById(R.id.hreader_tab_store).performClick();
        HReaderViewPager pager = home.findViewById(R.id.hreader_viewpager);
        assertTrue(pager.isShown());
        // The pager holds two pages, and the store tab selects index 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("click_shucheng", TCAgent.EVENTS.get(TCAgent.EVENTS.size() - 1).id);
        home.findViewById(R.id.hreader_tab_mine).performClick();
        // Posted work is run before counting, and the mine tab must add exactly one click_wode
        // event.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, TCAgent.EVENTS.stream().filter(e -> "click_wode".equals(e.id)).count());
    }

    @Test
    public void withBothSplashAdsOnAPriorityOf0TestsTheCsjWeightFirst() throws Exception {
        // weights 1 and 1: CSJ on an even second of the day, GDT on an odd one
        String config = "{\"ad\":{\"loading\":{\"chuanshanjia\":1,\"guangdiantong\":1,\"ad_priority\":0}}}";
        TimeZone zone = TimeZone.getDefault();
        try {
            for (int second = 0; second < 2; second++) {
                // The config is written again before each splash, because the splash replaces it;
                // the waitFor at the end of each round waits for that.
                QReaderConfig.setLookKongZhiAdTime(config);
                Activity splash = splash();
                // the day's clock now stands at the start of that second
                TimeZone.setDefault(new SimpleTimeZone(second * 1000 - (int) (System.currentTimeMillis() % 86400000), "test"));
                next(splash);
                // Whichever ad is picked, exactly one view is added to the ad container.
                assertEquals(1, ((ViewGroup) splash.findViewById(R.id.iv_1)).getChildCount());
                // the GDT ad shows the skip view once loaded
                assertEquals(second == 1, splash.findViewById(R.id.skip_view).isShown());
                // the splash's refresh of the config for the next launch
                TestSupport.waitFor(() -> !config.equals(QReaderConfig.getLookKongZhiAdTime()));
            }
        } finally {
            // The real default zone is restored so later tests are not run at a shifted clock.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void anUnreadableStoredAdConfigStillLeavesTheSplash() throws Exception {
        // A stored value that is not JSON at all must still let the splash move on to the sex
        // choice screen.
        QReaderConfig.setLookKongZhiAdTime("<html>");
        assertEquals(QReaderSelectSexAct.class.getName(), next(splash()).getComponent().getClassName());
    }

    @Test
    public void returningFromTheAppsSettingsChecksThePermissionsAgain() throws Exception {
        Activity splash = splash();
        ShadowActivity shadow = shadowOf(splash);
        // The 300 ms of looper time let the splash post its first permission request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        for (int i = 0; i < 2; i++) {
            Intent request = shadow.getNextStartedActivity();
            // Here the request shows up as a started intent carrying the permission names extra,
            // and the answer goes back through receiveResult.
            String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] refused = new int[asked.length];
            Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
            // Every permission is answered PERMISSION_DENIED, the way the system dialog reports a
            // refusal.
            shadow.receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, refused));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent settings = shadow.getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
            // Permissions are only granted in the second round. The first return from settings
            // therefore finds them still refused and asks again, while the second return finds
            // them granted.
            if (i == 1) {
                shadowOf(splash.getApplication()).grantPermissions(asked);
            }
            // Coming back from settings is cancelled with no data, so the splash has to check the
            // permissions itself rather than read a result.
            shadow.receiveResult(settings, Activity.RESULT_CANCELED, null);
        }
        assertEquals(QReaderSelectSexAct.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void aSecondLaunchGoesStraightToTheMainScreenWithTheSameUser() throws Exception {
        next(splash());
        String userId = QReaderConfig.getUserId();
        // A stored sex is set before the second launch, so that launch is expected to skip the
        // choice screen.
        QReaderConfig.setUserSex("CM");
        Intent intent = next(splash());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The same id in both config and table shows the second launch kept the first user.
        assertEquals(userId, QReaderConfig.getUserId());
        assertEquals(userId, HReaderTableUserInfo.query().mUserId);
    }

    @Test
    public void withoutNetworkTheSplashOffersToOpenIt() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports that there is no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = splash();
        // No screen is started; the splash only shows the dialog checked below.
        assertNull(next(splash));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的网络连接没有打开，去打开？", shadowOf(dialog).getMessage().toString());
        // No user may be stored without a network.
        assertNull(HReaderTableUserInfo.query());
    }

    @Test
    public void aRefusedRegistrationClosesTheSplash() throws Exception {
        // The hook makes the registration call refuse. It is switched back in finally, so later
        // tests register normally even if an assertion fails.
        TestSupport.serverHook("refuse", "/user/register", "true");
        try {
            Activity splash = splash();
            assertNull(next(splash));
            assertTrue(splash.isFinishing());
            assertNull(HReaderTableUserInfo.query());
        } finally {
            TestSupport.serverHook("refuse", "/user/register", "false");
        }
    }

    @Test
    public void aShelvedBookShowsAndIsDeletedAfterConfirming() {
        shelve("1001", "道德经", "");
        // A last-read record is created too, so the test can check that deleting the book also
        // removes it.
        HReaderBookInfoUtils.saveReadShedule("1001", 2, "道德经", 10);
        MainActivity home = main().get();
        assertEquals("道德经", ((TextView) ((ListView) home.findViewById(R.id.hreader_lv_shelf)).getAdapter()
                .getView(0, null, null).findViewById(R.id.bookshelf_tv_bookname1)).getText().toString());
        // A long click on the first cover raises a confirmation dialog from the support library,
        // not the framework AlertDialog, hence the cast below.
        cover(home, 0).performLongClick();
        // The looper is idled so any posted work from the long click runs before the dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(HReaderTableBookShelf.query("1001"));
        assertNull(HReaderTableLastRead.query("1001"));
        // The empty-shelf label must be shown once the only book is gone.
        assertTrue(home.findViewById(R.id.hreader_tv_shelf_empty).isShown());
    }

    @Test
    public void tappingABookOpensItWhereItWasLastRead() throws Exception {
        HReaderPATH.init();
        // The chapter list sits in the book's path, with every byte XORed with 0x99, as in
        // BookstoreTest's downloaded().
        File list = new File(HReaderPATH.getBookPath("1001"), "chapterInfo.json");
        list.getParentFile().mkdirs();
        byte[] json = "{\"chapterinfo\":[{\"id\":1,\"title\":\"第一章\"},{\"id\":2,\"title\":\"第二章\"}]}".getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < json.length; i++) {
            json[i] ^= 0x99;
        }
        Files.write(list.toPath(), json);
        // Only chapter 2's content is written, since that is where reading resumes.
        Files.write(new File(HReaderBookInfoUtils.getChapterFilePath("1001", "2")).toPath(), "第二章".getBytes(StandardCharsets.UTF_8));
        HReaderBookInfoUtils.saveReadShedule("1001", 2, "道德经", 10);
        shelve("1001", "道德经", "");
        // Shelved after "1001", "1004" lands at index 0 and "1001" at index 1. Its mExtR6 is "0"
        // where "1001" has "".
        shelve("1004", "论语", "0");
        MainActivity home = main().get();
        cover(home, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent reader = shadowOf(home).getNextStartedActivity();
        assertEquals(HReaderBookActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1001", reader.getStringExtra("bookId"));
        // The chapter id, the chapter title taken from the list file, and offset 10 all come from
        // the saved reading progress.
        assertEquals(2, reader.getIntExtra("chapterid", 0));
        assertEquals("第二章", reader.getStringExtra("chaptername"));
        assertEquals(10, reader.getIntExtra("lastOffset", 0));
        cover(home, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the "1004" cover opens XiaJiaBookSelfActivity with the book's name instead of
        // the reader.
        Intent offShelf = shadowOf(home).getNextStartedActivity();
        assertEquals(XiaJiaBookSelfActivity.class.getName(), offShelf.getComponent().getClassName());
        assertEquals("论语", offShelf.getStringExtra("name"));
    }

    @Test
    public void theHomePopupRecommendsTheChannelsBookOnce() throws Exception {
        QReaderConfig.setUserSex("CW");
        main();
        // The popup appears asynchronously, so the test polls until a dialog exists.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("唐诗选读", ((TextView) popup.findViewById(R.id.rv_biaoti)).getText().toString());
        popup.findViewById(R.id.iv_close).performClick();
        // After the reset, getLatestDialog is null unless the second main screen shows a new
        // dialog.
        ShadowDialog.reset();
        main();
        // About 40 × 50 ms of real time, with the looper idled each round, gives the second main
        // screen a chance to show the popup; none may appear.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theHomePopupShowsThePictureOrTheCardItsDataHolds() {
        QReaderConfig.setUserSex("CW");
        // With MineHost.setUser("1") the popup must hold an iv_ad view; with "2" it must show a
        // titled card.
        MineHost.setUser("1");
        main();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.iv_ad));
        ShadowDialog.reset();
        MineHost.setUser("2");
        main();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("云雀听书", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_biaoti)).getText().toString());
    }

    @Test
    public void aBookShelvedFromItsBookstorePageShowsItsCover() {
        QReaderBaseActivity store = Robolectric.buildActivity(QReaderBaseActivity.class).setup().get();
        // The bridge is created directly on a plain activity, so the book goes on the shelf before
        // the main screen exists.
        new QReaderJavascript(store, null, null, null).add_booktoshelf("{\"picUrl\":\"pic/1002/1002.jpg\",\"bookId\":\"1002\"}");
        MainActivity home = main().get();
        // The default cover's ConstantState is compared by identity. The wait ends once the first
        // row's cover1 holds a drawable from another source, that is, the fetched cover.
        Drawable.ConstantState unloaded = home.getResources().getDrawable(R.drawable.hreader_default_cover_selector).getConstantState();
        TestSupport.waitFor(() -> ((ImageView) ((ListView) home.findViewById(R.id.hreader_lv_shelf)).getChildAt(0)
                .findViewById(R.id.bookshelf_iv_cover1)).getDrawable().getConstantState() != unloaded);
    }

    @Test
    public void booksAddedOnTheStoreTabShowEachTimeTheShelfTabIsShown() {
        MainActivity home = main().get();
        ListView shelf = home.findViewById(R.id.hreader_lv_shelf);
        String[] ids = {"1001", "1002"};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(R.id.hreader_tab_store).performClick();
            // The book is added through a bridge on the main screen itself while the store tab is
            // showing.
            new QReaderJavascript(home, null, null, null).add_booktoshelf("{\"bookId\":\"" + ids[i] + "\"}");
            assertEquals("加入书架成功", ShadowToast.getTextOfLatestToast());
            home.findViewById(R.id.hreader_tab_shelf).performClick();
            // The adapter's list grows to 1 and then 2, so the shelf reloads every time its tab is
            // shown.
            assertEquals(i + 1, ((QReaderBookShelfAdapter) shelf.getAdapter()).mBookInfoLists.size());
        }
    }

    @Test
    public void aSexChangedInTheSettingsTurnsTheRunningStoreAndReturnsToTheSettings() {
        QReaderConfig.setUserSex("CM");
        QReaderConfig.setShuoMing("{}");
        HReaderViewPager pager = main().get().findViewById(R.id.hreader_viewpager);
        // The settings screen is built while the main screen from the previous line is still
        // alive.
        ActivityController<HReaderSettingAct> settings = Robolectric.buildActivity(HReaderSettingAct.class).setup();
        settings.get().findViewById(R.id.ll_read_preference).performClick();
        Intent choice = shadowOf(settings.get()).getNextStartedActivity();
        // Settings is paused and stopped as if the chooser covered it, so that restart().resume()
        // later re-reads its state.
        settings.pause().stop();
        Activity sex = Robolectric.buildActivity(QReaderSelectSexAct.class, choice).setup().get();
        // Backing out of the chooser finishes it and leaves the stored "CM" unchanged.
        sex.onBackPressed();
        assertTrue(sex.isFinishing());
        assertEquals("CM", QReaderConfig.getSexUser());
        sex = Robolectric.buildActivity(QReaderSelectSexAct.class, choice).setup().get();
        sex.findViewById(R.id.hreader_ll_select_women).performClick();
        assertTrue(sex.isFinishing());
        // Unlike the first-run path, picking a sex from settings starts no MainActivity; it only
        // finishes.
        assertNull(shadowOf(sex).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        // After posted work runs, the already-running main screen's pager has moved to index 1.
        assertEquals(1, pager.getCurrentItem());
        settings.restart().resume();
        // The settings label shows the newly chosen sex once the screen resumes.
        assertEquals("女生", ((TextView) settings.get().findViewById(R.id.tv_select_sex)).getText().toString());
    }
}
