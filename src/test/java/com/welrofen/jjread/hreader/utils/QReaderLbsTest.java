/*
 * Robolectric tests for the location helper and the SIM type check. Without location permission, a
 * location request logs error code 12 and stores no latitude or city. When the SIM serial is
 * refused, getSIMType falls back on the operator code.
 */
package com.welrofen.jjread.hreader.utils;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.welrofen.jjread.hreader.TestSupport;
import com.welrofen.jjread.hreader.config.QReaderConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QReaderLbsTest {

    @Test
    public void theAppAsksForAPositionAndWithoutOneStoresNothing() {
        // This log already exists before the test calls anything, so the app's own startup has
        // made a request.
        assertTrue(ShadowLog.getLogsForTag("lbsTest").stream().anyMatch(l -> l.msg.equals("getLocationInfo")));
        // The helper is a process-wide singleton, which outlives each test's application here: a
        // fresh one asks again for this application. No position can be had (no location
        // permission is granted), so AMap answers with an error code.
        ReflectionHelpers.setStaticField(QReaderLbs.class, "instance", null);
        QReaderLbs.getInstance().getLocationInfo(RuntimeEnvironment.getApplication());
        TestSupport.waitFor(() -> {
            // Each poll moves the main looper on by one second, so callbacks posted to it can run
            // before the log is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return ShadowLog.getLogsForTag("lbsTest").stream().anyMatch(l -> l.msg.startsWith("errorCode:"));
        });
        // Waiting stopped at the first "errorCode:" line; this checks that code 12 in particular
        // was logged.
        assertTrue(ShadowLog.getLogsForTag("lbsTest").stream().anyMatch(l -> l.msg.equals("errorCode:12")));
        // With no position, both stored values stay empty strings.
        assertEquals("", QReaderConfig.getLatitude());
        assertEquals("", QReaderConfig.getCity());
    }

    @Test
    public void aSimIsToldByItsOperatorWhenItsSerialIsRefused() {
        Context app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimOperator("46001");
        // The SIM is ready but reading phone state is denied, so only operator "46001" is left,
        // and the test expects that to give SIM_UNICOM.
        shadowOf(tm).setReadPhoneStatePermission(false);
        assertEquals(HReaderSMSUtils.SIM_UNICOM, HReaderSMSUtils.getSIMType(app));
    }
}
