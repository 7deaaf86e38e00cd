/*
 * Robolectric tests of the account screens: login, the VIP and balance screens, the payment check,
 * the record lists and the update check. Each screen talks to the server through the app's HTTP
 * client on real threads, so results are awaited with TestSupport.waitFor while the main looper is
 * idled. Every test gets a fresh database in setUp. Users are set through MineHost, payment
 * outcomes through PayTask's test status, and server state through server hooks, which the update
 * test restores in its finally block.
 */
package com.welrofen.jjread.hreader.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.welrofen.jjread.hreader.TestSupport;
import com.welrofen.jjread.hreader.app.QReaderCheckOrderActivity;
import com.welrofen.jjread.hreader.app.QReaderMSG;
import com.welrofen.jjread.hreader.bean.QReaderGoodOrder;
import com.welrofen.jjread.hreader.bookstore.QReaderJavascript;
import com.welrofen.jjread.hreader.bookstore.QReaderWebView;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.fragment.MineHost;
import com.welrofen.jjread.hreader.httputils.HttpCallBack;
import com.welrofen.jjread.hreader.httputils.HttpClient;
import com.welrofen.jjread.hreader.utils.HReaderPATH;
import com.jcxs.reader.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Before
    public void setUp() {
        TestSupport.freshDatabase();
    }

    @After
    public void tearDown() {
        // Puts PayTask's test status back to "6001", so a test that set another status does not
        // carry it into the next one.
        PayTask.setResultStatusForTest("6001");
    }

    /**
     * A view holder exists only for a row that is laid out, hence the measure and the 720 by 1280
     * layout first. A row outside that area gives null, and the test fails with a null pointer.
     */
    private static String row(RecyclerView rv, int position, int id) {
        rv.measure(0, 0);
        rv.layout(0, 0, 720, 1280);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the exact row count, not a minimum. The adapter must already be set when this is
     * called, and a different count times out after 20 s.
     */
    private static RecyclerView loaded(Activity activity, int id, int rows) {
        RecyclerView rv = activity.findViewById(id);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    /** The server's answer for the current user: {balance, vipExpireTime}. */
    private static String userInfo() {
        // The HTTP callback may run on another thread, so the answer goes through an
        // AtomicReference. Both success and error set it, so the wait ends either way.
        AtomicReference<String> answer = new AtomicReference<>();
        HttpClient.getHttp(RuntimeEnvironment.getApplication(), "https://api.reader-app.example/api/userInfo", new HashMap<>(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                answer.set(result);
            }

            @Override
            public void onError(String result) {
                answer.set(result);
            }
        });
        TestSupport.waitFor(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void loginRefusesABadNumberAndAWrongCodeAndWeChatIsNotInstalled() {
        // setup runs the activity through create, start and resume, so its views and listeners are
        // ready for clicks.
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("1380000000");
        login.findViewById(R.id.tv_send_code).performClick();
        // No wait is needed here: a 10-digit number is refused on the click itself, before any
        // request.
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_phone)).setText("13900000002");
        ((EditText) login.findViewById(R.id.et_code)).setText("000000x");
        login.findViewById(R.id.btn_login).performClick();
        // An 11-digit number with a wrong code goes to the server. Afterwards no phone user is
        // stored and the screen stays open.
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", QReaderConfig.getPhoneUserInFo());
        assertFalse(login.isFinishing());

        login.findViewById(R.id.tv_wx_login).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theVipScreenListsTheServersProductsAndACancelledPayLeavesTheUserAsBefore() {
        MineHost.newUser();
        MyVipCountActivity vip = Robolectric.buildActivity(MyVipCountActivity.class).setup().get();
        // Both lists fill from separate server answers, so each is awaited on its own before rows
        // are read.
        RecyclerView goods = loaded(vip, R.id.rv_goods, 2);
        assertEquals("VIP月卡", row(goods, 0, R.id.tv_name));
        assertEquals("VIP季卡", row(goods, 1, R.id.tv_name));
        RecyclerView channels = loaded(vip, R.id.rv_channel, 2);
        assertEquals("支付宝", row(channels, 0, R.id.tv_name));

        // Pays with the first channel under whatever status PayTask reports at this point. The
        // test expects the cancel toast, no started screen and an empty VIP expiry in the server's
        // user info.
        vip.findViewById(R.id.btn_pay).performClick();
        TestSupport.waitFor(() -> "支付取消！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(vip).getNextStartedActivity());
        assertFalse(vip.isFinishing());
        // userInfo is called twice here: once for the failure message and once for the check,
        // making two requests.
        assertTrue(userInfo(), userInfo().contains("\"vipExpireTime\":\"\""));

        // Choosing the second channel before paying leads to the client-missing toast instead of a
        // payment.
        channels.findViewHolderForAdapterPosition(1).itemView.performClick();
        vip.findViewById(R.id.btn_pay).performClick();
        TestSupport.waitFor(() -> "您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));

        // then a web page's payment: the page holds its order, so no stale order is checked
        PayTask.setResultStatusForTest("9000");
        QReaderWebView page = new QReaderWebView(vip);
        // The page is built on the VIP activity only to reach its JavaScript interface.
        // startAliPay is called directly, as the page's script would call it.
        page.init(vip, null, new Handler(), "", null);
        ((QReaderJavascript) shadowOf(page).getJavascriptInterface(QReaderJavascript.NAME)).startAliPay("out_trade_no=1");
        TestSupport.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // The check screen built from the started intent is finishing straight after setup, so it
        // ended during creation.
        assertTrue(Robolectric.buildActivity(QReaderCheckOrderActivity.class, shadowOf(vip).getNextStartedActivity()).setup().get().isFinishing());
    }

    @Test
    public void aConfirmedPaymentGivesTheReaderItsResultAndRefreshesTheScreens() {
        MineHost.newUser();
        // The chapterId extra given here is expected back in the result intent once the payment is
        // confirmed.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MyVipCountActivity.class)
                .putExtra("data", "1").putExtra("chapterId", "3").putExtra("bookId", "1002");
        MyVipCountActivity vip = Robolectric.buildActivity(MyVipCountActivity.class, start).setup().get();
        loaded(vip, R.id.rv_goods, 2);
        AtomicReference<String> global = new AtomicReference<>();
        // Registered on the activity, not the local broadcast manager, so this catches the
        // app-wide broadcast.
        vip.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                global.set(intent.getAction());
            }
        }, new IntentFilter(QReaderMSG.PAY_YUEBI_ACTION));

        // the user pays in the Alipay app (the test's own call), and the server learns it
        PayTask.setResultStatusForTest("9000");
        vip.findViewById(R.id.btn_pay).performClick();
        TestSupport.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent check = shadowOf(vip).getNextStartedActivity();
        assertEquals(QReaderCheckOrderActivity.class.getName(), check.getComponent().getClassName());
        // The order the check screen will look up is read from its static field and marked paid on
        // the server through the hook. The hook's answer "true" is asserted.
        QReaderGoodOrder order = ReflectionHelpers.getStaticField(QReaderCheckOrderActivity.class, "mGoodOrder");
        assertEquals("true", TestSupport.serverHook("payOrder", order.getOrderId()));

        QReaderCheckOrderActivity checkOrder = Robolectric.buildActivity(QReaderCheckOrderActivity.class, check).setup().get();
        // Finishing ends the wait. By then the success toast, the broadcast, the VIP screen's
        // RESULT_OK result and a non-empty expiry must all hold.
        TestSupport.waitFor(checkOrder::isFinishing);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertEquals(QReaderMSG.PAY_YUEBI_ACTION, global.get());
        assertTrue(vip.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());
        assertEquals("3", shadowOf(vip).getResultIntent().getStringExtra("chapterId"));
        assertFalse(userInfo().contains("\"vipExpireTime\":\"\""));
    }

    @Test
    public void anOrderTheServerDoesNotConfirmSendsNoRefresh() {
        QReaderGoodOrder order = new QReaderGoodOrder();
        order.setOrderId("O-unknown");
        // Set statically before the check screen is built, as this screen reads its order from
        // there.
        QReaderCheckOrderActivity.setGoodOrder(order);
        AtomicReference<String> refresh = new AtomicReference<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refresh.set(intent.getAction());
            }
        }, new IntentFilter(QReaderMSG.PAY_REFRESH_ACTION));
        QReaderCheckOrderActivity checkOrder = Robolectric.buildActivity(QReaderCheckOrderActivity.class).setup().get();
        // waitFor idles the looper once more after the screen finishes, so a local broadcast sent
        // during the check would already have arrived before the null check.
        TestSupport.waitFor(checkOrder::isFinishing);
        assertEquals("订单未支付成功，如已扣款请联系客服", ShadowToast.getTextOfLatestToast());
        assertNull(refresh.get());
    }

    @Test
    public void theBalanceScreenShowsTheBalanceAndTheRechargeProducts() {
        // Sets a fixed user id whose records the server answers with. The balance on screen comes
        // from the yueb extra as given, not from the server.
        MineHost.setUser("100001");
        MyCountActivity count = Robolectric.buildActivity(MyCountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCountActivity.class).putExtra("yueb", "1100")).setup().get();
        assertEquals("1100", ((TextView) count.findViewById(R.id.tv_yuebi)).getText().toString());
        RecyclerView goods = loaded(count, R.id.rv_goods, 2);
        assertEquals("600阅币", row(goods, 0, R.id.tv_name));
        assertEquals("￥30.00", row(goods, 1, R.id.tv_price));
    }

    @Test
    public void rechargeRecordsAndFavouritesListTheServersRecords() {
        MineHost.setUser("100001");
        // Both lists are read under the same user, each awaited until it holds exactly two rows.
        RecyclerView records = loaded(Robolectric.buildActivity(ChongzhiJiLuListActivity.class).setup().get(), R.id.rv, 2);
        assertEquals("赠送", row(records, 0, R.id.tv_type_name));
        assertEquals("+600阅币", row(records, 1, R.id.tv_3));

        RecyclerView books = loaded(Robolectric.buildActivity(ShouCangJiLuListActivity.class).setup().get(), R.id.rv, 2);
        assertEquals("唐诗选读", row(books, 0, R.id.tv_name));
        assertEquals("道德经", row(books, 1, R.id.tv_name));
    }

    @Test
    public void aboutUsShowsTheVersionAndLinksAndChecksForAnUpdate() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.tv_privacy).performClick();
        // The privacy link starts a screen whose url extra is checked only by its ending.
        assertTrue(shadowOf(about).getNextStartedActivity().getStringExtra("url").endsWith("/bookstore/privacy"));
        about.findViewById(R.id.tv_check_version).performClick();
        // With the server's current version this check ends in the already-newest toast, not a
        // dialog.
        TestSupport.waitFor(() -> QReaderMSG.MSG_USE_APP_NEWEST.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Checks for an update and accepts the dialog the newer version brings up. */
    private static void acceptUpdate(AboutUsActivity about) {
        // Keeps the dialog shown before, so the wait below ends only when a new one appears and
        // not on a stale one.
        Object shown = ShadowDialog.getLatestDialog();
        about.findViewById(R.id.tv_check_version).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != shown);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aNewerVersionIsDownloadedIntoTheUpdateDirAndHandedToTheInstaller() {
        // The hook returns the previous version value, which finally puts back so later tests see
        // the server as before.
        String old = TestSupport.serverHook("newVersion", "2");
        try {
            AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
            // While the download path is refused, accepting the update ends in the download error
            // toast. Lifting the refusal and accepting again then downloads.
            TestSupport.serverHook("refuse", "/download/reader.apk", "true");
            acceptUpdate(about);
            TestSupport.waitFor(() -> QReaderMSG.MSG_DOWNLOADURL_ERROR.equals(ShadowToast.getTextOfLatestToast()));
            TestSupport.serverHook("refuse", "/download/reader.apk", "false");
            acceptUpdate(about);
            AtomicReference<Intent> install = new AtomicReference<>();
            // getNextStartedActivity removes what it returns, so updateAndGet keeps the first
            // non-null intent across polls instead of losing it.
            TestSupport.waitFor(() -> install.updateAndGet(i -> i != null ? i : shadowOf(about).getNextStartedActivity()) != null);
            assertEquals("application/vnd.android.package-archive", install.get().getType());
            assertEquals("content://com.qingye.reader.fileprovider/updatepackage/reader.apk", install.get().getData().toString());
            assertTrue(new File(HReaderPATH.getUpdatePackageDir(), "reader.apk").length() > 0);
        } finally {
            // Runs even when an assertion fails, so the refusal and the version never leak into
            // other tests.
            TestSupport.serverHook("refuse", "/download/reader.apk", "false");
            TestSupport.serverHook("newVersion", old);
        }
    }
}
