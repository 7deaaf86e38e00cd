/*
 * Robolectric tests for the settings activity. Each toggle row flips a stored QReaderConfig flag,
 * and a reopened screen shows the matching switch image. Confirming the clean-cache dialog empties
 * the cache and book folders and clears download progress. The login button sends a guest to
 * LogInActivity, and for a logged-in user it confirms logout, which resets the user state. The
 * reading preference opens the sex choice. The confirm helper clicks whatever dialog came last, so
 * it must follow a click that shows one.
 */
package com.welrofen.jjread.hreader.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.welrofen.jjread.hreader.TestSupport;
import com.welrofen.jjread.hreader.activity.LogInActivity;
import com.welrofen.jjread.hreader.app.QReaderSelectSexAct;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.db.HReaderTableUserInfo;
import com.welrofen.jjread.hreader.fragment.MineHost;
import com.welrofen.jjread.hreader.utils.HReaderPATH;
import com.jcxs.reader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HReaderSettingActTest {

    @Before
    public void setUp() {
        TestSupport.freshDatabase();
        // Each test starts from this description config with is_show_login true; one test below
        // replaces it with an empty string.
        QReaderConfig.setShuoMing("{\"is_show_login\":true}");
    }

    /**
     * setup() drives the activity through create, start and resume, and each call builds a new
     * instance, so a second open() reads stored values afresh.
     */
    private static HReaderSettingAct open() {
        return Robolectric.buildActivity(HReaderSettingAct.class).setup().get();
    }

    /**
     * Takes the most recent dialog; if the click before it showed none, this gets null or an older
     * dialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void togglesAreStoredAndReadBack() {
        // Each row pairs the clickable row id with its switch ImageView id, and index i lines up
        // with the getter stored[i].
        int[][] rows = {{R.id.delete_ll_book, R.id.iv_delete_switch}, {R.id.ll_night_mode, R.id.iv_nightmode_switch},
                {R.id.ll_auto_buy, R.id.iv_auto_buy_switch}, {R.id.ll_volume_page, R.id.iv_volume_page_switch},
                {R.id.follow_ll_setting_light, R.id.iv_follow_setting_light}, {R.id.ll_notifition_set, R.id.iv_volume_notifition_switch}};
        BooleanSupplier[] stored = {QReaderConfig::getDeleteBookRes, QReaderConfig::getCommonNightMode, QReaderConfig::isAutoBuyChapter,
                QReaderConfig::getVolumePage, QReaderConfig::isFollowSettingLight, QReaderConfig::getCommonNotifictMode};
        HReaderSettingAct settings = open();
        for (int i = 0; i < rows.length; i++) {
            // Comparing against the value read just before the click makes the check hold whatever
            // defaults the fresh database gives.
            boolean before = stored[i].getAsBoolean();
            settings.findViewById(rows[i][0]).performClick();
            assertEquals(!before, stored[i].getAsBoolean());
        }
        HReaderSettingAct again = open();
        for (int i = 0; i < rows.length; i++) {
            // getCreatedFromResId gives the drawable resource the image was loaded from, so a
            // stored true must show hreader_switch_on and a false hreader_switch_off.
            int shown = shadowOf(((ImageView) again.findViewById(rows[i][1])).getDrawable()).getCreatedFromResId();
            assertEquals(stored[i].getAsBoolean() ? R.drawable.hreader_switch_on : R.drawable.hreader_switch_off, shown);
        }
    }

    @Test
    public void clearCacheEmptiesTheCacheFolders() throws Exception {
        // book is the per-book folder "1001" inside the book directory, and the check below wants
        // that folder itself gone, not just emptied.
        File cache = new File(HReaderPATH.getCacheDir()), book = new File(HReaderPATH.getBookDir(), "1001");
        cache.mkdirs();
        book.mkdirs();
        // Both files must really exist, or empty folders would pass the checks without any
        // cleaning.
        assertTrue(new File(cache, "chapter.tmp").createNewFile() && new File(book, "1001_1.yd").createNewFile());
        // Stored download progress for book 1001, which the clean must reset to an empty string.
        QReaderConfig.setBookDownLoadjindu("1001:50");
        open().findViewById(R.id.ll_clean_cache).performClick();
        confirm();
        // The folders are checked only after the latest toast reads the success text.
        TestSupport.waitFor(() -> "缓存清理成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, cache.list().length);
        assertEquals(0, book.getParentFile().list().length);
        assertEquals("", QReaderConfig.getBookDownLoadjindu());
    }

    @Test
    public void aGuestIsOfferedLoginAndLogoutReturnsToTheGuestState() {
        // From the guest state, the button label is the login text, and a click starts
        // LogInActivity.
        MineHost.newUser();
        HReaderSettingAct settings = open();
        assertEquals("登 录", ((TextView) settings.findViewById(R.id.btn_1)).getText().toString());
        settings.findViewById(R.id.btn_1).performClick();
        assertEquals(LogInActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The same activity, without reopening, switches the button to the logout label once a
        // phone user is logged in.
        MineHost.login("13700000003");
        String phoneUser = QReaderConfig.getUserId();
        assertEquals("退 出 登 录", ((TextView) settings.findViewById(R.id.btn_1)).getText().toString());
        // Setting the VIP flag to "1" lets the check below prove that logout resets it to "0".
        QReaderConfig.setisVip("1");
        settings.findViewById(R.id.btn_1).performClick();
        confirm();
        TestSupport.waitFor(settings::isFinishing);
        assertEquals("", QReaderConfig.getPhoneUserInFo());
        assertEquals("0", QReaderConfig.getsetisVip());
        // Logout gives a new user id, and that id has its own row in HReaderTableUserInfo.
        assertNotEquals(phoneUser, QReaderConfig.getUserId());
        assertEquals(QReaderConfig.getUserId(), HReaderTableUserInfo.query(QReaderConfig.getUserId()).mUserId);
        // the cookie the screen wrote goes with the app's next request to the site
        Cookie cookie = OkGo.getInstance().getOkHttpClient().cookieJar()
                .loadForRequest(HttpUrl.parse("https://reader.example/h5/api/feedback/userUnreadNum")).get(0);
        // Only the cookie name is checked, not its value.
        assertEquals("_ps_u_", cookie.name());

        // A freshly built MineHost shows the guest label and the new id behind the "ID：" prefix.
        MineHost mine = Robolectric.buildActivity(MineHost.class).setup().get();
        assertEquals("点击登录", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("ID：" + QReaderConfig.getUserId(), ((TextView) mine.findViewById(R.id.tv_name_id)).getText().toString());
    }

    @Test
    public void withoutADescriptionConfigLoginOpensTheLoginScreenAndLogoutStays() {
        QReaderConfig.setShuoMing("");
        HReaderSettingAct settings = open();
        settings.findViewById(R.id.btn_1).performClick();
        assertEquals(LogInActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // With phone info set to "{}", a reopened screen still shows the button.
        QReaderConfig.setPhoneUserInFo("{}");
        assertTrue(open().findViewById(R.id.btn_1).isShown());
    }

    @Test
    public void theReadingPreferenceOpensTheSexChoice() {
        QReaderConfig.setUserSex("CW");
        HReaderSettingAct settings = open();
        // Stored sex "CW" shows as the label "女生".
        assertEquals("女生", ((TextView) settings.findViewById(R.id.tv_select_sex)).getText().toString());
        settings.findViewById(R.id.ll_read_preference).performClick();
        Intent sex = shadowOf(settings).getNextStartedActivity();
        assertEquals(QReaderSelectSexAct.class.getName(), sex.getComponent().getClassName());
        // The sex screen is started in modify mode through the extra modify_sex set to true.
        assertTrue(sex.getBooleanExtra("modify_sex", false));
    }
}
