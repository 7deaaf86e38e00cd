package com.welrofen.jjread.hreader.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welrofen.jjread.hreader.TestSupport;
import com.welrofen.jjread.hreader.activity.AboutUsActivity;
import com.welrofen.jjread.hreader.activity.ChongzhiJiLuListActivity;
import com.welrofen.jjread.hreader.activity.LogInActivity;
import com.welrofen.jjread.hreader.activity.MyCountActivity;
import com.welrofen.jjread.hreader.activity.MyVipCountActivity;
import com.welrofen.jjread.hreader.activity.ShouCangJiLuListActivity;
import com.welrofen.jjread.hreader.app.QReaderApplication;
import com.welrofen.jjread.hreader.app.QReaderMSG;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.setting.HReaderSettingAct;
import com.jcxs.reader.R;
import com.qingye.reader.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric tests of the Mine tab inside MineHost. Each test rebuilds the host through showMine,
 * so the field always refers to the latest one.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragementTest {

    private MineHost host;

    @Before
    public void setUp() {
        // Every test starts from an empty database, so no user or flag is left over from an
        // earlier test.
        TestSupport.freshDatabase();
        // This is set before any host is built, so every tab is created from the same config.
        QReaderConfig.setShuoMing("{\"is_show_login\":true,\"show_benefits\":true}");
    }

    /**
     * This reads the shown text of a TextView in the current host. It is valid only after showMine
     * has set host.
     */
    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    private MineHost showMine() {
        host = Robolectric.buildActivity(MineHost.class).setup().get();
        // setup() alone does not mean the tab is loaded. The VIP label and the stored VIP flag are
        // filled asynchronously, and the assertions below depend on this wait.
        TestSupport.waitFor(() -> !text(R.id.tv_vip_desc).isEmpty() && !QReaderConfig.getsetisVip().isEmpty());
        return host;
    }

    private Intent nextStarted() {
        // Each call takes one Intent off Robolectric's queue of started activities. It returns
        // null when nothing more was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsTheUsersIdBalanceVipStateAndUnreadCount() {
        MineHost.setUser("100001");
        showMine();
        // The balance and the unread badge come from separate loads, so the test waits for both
        // before asserting.
        TestSupport.waitFor(() -> host.findViewById(R.id.tv_message_number1).getVisibility() == View.VISIBLE
                && "1100".equals(text(R.id.tv_yuebi)));
        assertEquals("ID：100001", text(R.id.tv_name_id));
        assertEquals("点击登录", text(R.id.tv_name));
        assertEquals("未开通VIP", text(R.id.tv_vip_desc));
        // A non-VIP user is stored as "0".
        assertEquals("0", QReaderConfig.getsetisVip());
        // the seed user's replies on the server: one, plus any an earlier test's report added
        assertTrue(Integer.parseInt(text(R.id.tv_message_number1)) >= 1);
    }

    @Test
    public void aUserTheServerMadeVipIsShownAsVip() {
        // The server marks the new user VIP before the tab loads. The "30" is passed to the hook
        // as is.
        TestSupport.serverHook("grantVip", MineHost.newUser().mUserId, "30");
        // Clearing the stored flag means the "1" asserted below can only come from this load.
        QReaderConfig.setisVip("");
        showMine();
        TestSupport.waitFor(() -> "VIP会员".equals(text(R.id.tv_vip_desc)));
        assertEquals("立即续费", text(R.id.tv_ljxf));
        assertEquals("1", QReaderConfig.getsetisVip());
    }

    @Test
    public void aGuestOpensTheLoginScreenAndAPhoneLoginShowsThatUser() {
        String userId = MineHost.newUser().mUserId;
        showMine();
        host.findViewById(R.id.iv_photo).performClick();
        // For a guest, the photo opens the login screen.
        assertEquals(LogInActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The phone number is shown with its middle four digits masked: 13800000001 becomes
        // 138****0001. The user id does not change.
        MineHost.login("13800000001");
        TestSupport.waitFor(() -> "138****0001".equals(text(R.id.tv_name)));
        assertEquals("ID：" + userId, text(R.id.tv_name_id));
        host.findViewById(R.id.iv_photo).performClick();
        // Once the user is logged in, the photo starts nothing.
        assertNull(nextStarted());
    }

    @Test
    public void weChatLoginFromTheLoginScreenReturnsToMineWithTheWeChatUserAndARefusalChangesNothing() {
        MineHost.newUser();
        showMine();
        host.findViewById(R.id.iv_photo).performClick();
        // The login screen is built from the very intent that the photo click started.
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class, nextStarted()).setup().get();
        // The installed flag is process-wide, so the finally block turns it off again for later
        // tests.
        WXAPIFactory.setAppInstalledForTest(true);
        try {
            // On a cancelled auth, the entry activity finishes at once, the Mine name stays
            // unchanged and the login screen stays open.
            WXAPIFactory.setAuthErrCodeForTest(BaseResp.ErrCode.ERR_USER_CANCEL);
            login.findViewById(R.id.tv_wx_login).performClick();
            assertTrue(Robolectric.buildActivity(WXEntryActivity.class, nextStarted()).setup().get().isFinishing());
            assertEquals("点击登录", text(R.id.tv_name));
            assertFalse(login.isFinishing());
            // On success, the entry activity must be built from this click's intent. It finishes
            // only once the login is done, hence the wait.
            WXAPIFactory.setAuthErrCodeForTest(BaseResp.ErrCode.ERR_OK);
            login.findViewById(R.id.tv_wx_login).performClick();
            Intent answer = nextStarted();
            assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
            TestSupport.waitFor(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get()::isFinishing);
        } finally {
            WXAPIFactory.setAppInstalledForTest(false);
        }
        assertTrue(login.isFinishing());
        String userId = QReaderConfig.getUserId();
        // The name is the prefix plus the last four characters of the id, so id "100345" gives
        // "0345". An id shorter than four characters would make substring throw.
        assertEquals("微信用户" + userId.substring(userId.length() - 4), text(R.id.tv_name));
        assertEquals("ID：" + userId, text(R.id.tv_name_id));
    }

    @Test
    public void theEntriesOpenTheirScreensAndPages() {
        MineHost.setUser("100001");
        showMine();
        TestSupport.waitFor(() -> "1100".equals(text(R.id.tv_yuebi)));
        // ids and opens are paired by index, so an entry must be added to both arrays at the same
        // position.
        int[] ids = {R.id.llyt_meirisc1, R.id.llyt_meirisc121, R.id.messgae, R.id.llyt_mywenti, R.id.llyt_my_about,
                R.id.llyt_mycount_jl, R.id.llyt_mysc, R.id.llyt_vip, R.id.llyt_mycount, R.id.setting};
        String[] opens = {"checkIn.html", "newWelfareCenter.html", "feedbackList.html", "bookstore/faq",
                AboutUsActivity.class.getName(), ChongzhiJiLuListActivity.class.getName(),
                ShouCangJiLuListActivity.class.getName(), MyVipCountActivity.class.getName(),
                MyCountActivity.class.getName(), HReaderSettingAct.class.getName()};
        for (int i = 0; i < ids.length; i++) {
            host.findViewById(ids[i]).performClick();
            Intent intent = nextStarted();
            // Web pages are matched by the end of their "url" extra, for example
            // ".../checkIn.html". Screens are matched by the end of their class name.
            String opened = intent.hasExtra("url") ? intent.getStringExtra("url") : intent.getComponent().getClassName();
            assertEquals(opens[i], opened.substring(opened.length() - opens[i].length()));
        }
        // These are values left by the clicks above.
        assertEquals("2", QReaderApplication.qReaderApplication.isShowFinish);
        assertEquals("u", QReaderConfig.getPayBDName());
        // the last balance entry passes the loaded balance
        host.findViewById(R.id.llyt_mycount).performClick();
        assertEquals("1100", nextStarted().getStringExtra("yueb"));
        // opened today: the red dots go on the next refresh
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent(QReaderMSG.PAY_REFRESH_ACTION));
        TestSupport.waitFor(() -> host.findViewById(R.id.view_message).getVisibility() == View.GONE);
        assertEquals(View.GONE, host.findViewById(R.id.view_message121).getVisibility());
    }

    @Test
    public void aBookRequestReachesTheServerAndNeedsABookName() {
        MineHost.setUser("100001");
        showMine();
        host.findViewById(R.id.llyt_qiushu).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_1).performClick();
        // With an empty book name, only the prompt toast appears.
        assertEquals("请先填写书名", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.et_name)).setText("山海经图说");
        ((EditText) dialog.findViewById(R.id.et_name1)).setText("佚名");
        dialog.findViewById(R.id.btn_1).performClick();
        // Only the book name is looked for in the request log; the second field is not checked.
        MineHost.waitForRequest("bookName=山海经图说");
        TestSupport.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
