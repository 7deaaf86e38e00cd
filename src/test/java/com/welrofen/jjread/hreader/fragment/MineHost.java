package com.welrofen.jjread.hreader.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.welrofen.jjread.hreader.TestSupport;
import com.welrofen.jjread.hreader.activity.LogInActivity;
import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.app.QReaderUserUtils;
import com.welrofen.jjread.hreader.bean.QReaderUserInfo;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.jcxs.reader.R;

import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Test-only host of the Mine tab (the main screen is another issue's), and helpers for the account
 * tests: a new user registered with the stand-in server, a phone login through the login screen,
 * and the stand-in server's request log.
 */
public class MineHost extends QReaderBaseActivity {

    /**
     * This activity hosts only the Mine fragment, which is added to a FrameLayout with the id the
     * fragment transaction targets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(R.id.ll);
        setContentView(frame);
        // commitNow makes the fragment's views exist by the time setup() returns.
        getSupportFragmentManager().beginTransaction().add(R.id.ll, new MineFragement()).commitNow();
    }

    /** Registers a new user the way the splash does and makes it the current user. */
    public static QReaderUserInfo newUser() {
        // The callback may run on another thread, so the result is handed over through an
        // AtomicReference.
        AtomicReference<QReaderUserInfo> user = new AtomicReference<>();
        // Registration needs an Activity; a bare one serves.
        QReaderUserUtils.registerUserInfo(Robolectric.buildActivity(Activity.class).create().get(), user::set);
        TestSupport.waitFor(() -> user.get() != null);
        // The user is made current only after registration has answered.
        QReaderConfig.setUserId(user.get());
        return user.get();
    }

    /**
     * Only the id is set and no server call is made. The other user fields keep their defaults.
     */
    public static void setUser(String userId) {
        QReaderUserInfo user = new QReaderUserInfo();
        user.mUserId = userId;
        QReaderConfig.setUserId(user);
    }

    /** Logs in with the phone and the code the stand-in server "sent" to it. */
    public static LogInActivity login(String phone) {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_send_code).performClick();
        // Sending the code is asynchronous, so the test polls until the server hook has a code for
        // this phone.
        TestSupport.waitFor(() -> TestSupport.serverHook("smsCode", phone) != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(TestSupport.serverHook("smsCode", phone));
        login.findViewById(R.id.btn_login).performClick();
        // The login is complete once the login screen finishes itself.
        TestSupport.waitFor(login::isFinishing);
        return login;
    }

    /** Waits until the stand-in server has logged a request containing the text. */
    public static void waitForRequest(String text) {
        TestSupport.waitFor(() -> {
            try {
                // The stub.dir system property must point at the server's directory. The log is
                // read as UTF-8 so that Chinese text in a request matches.
                return new String(Files.readAllBytes(new File(System.getProperty("stub.dir"), "requests.log").toPath()), "UTF-8").contains(text);
            } catch (Exception e) {
                // A missing or unreadable log counts as "not yet", and waitFor tries again.
                return false;
            }
        });
    }
}
