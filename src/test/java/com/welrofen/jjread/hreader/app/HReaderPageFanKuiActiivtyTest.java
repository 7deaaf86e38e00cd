/*
 * Robolectric test of the feedback screen, run for a new user with the show_qq flag off. Sending
 * with no text shows a toast and keeps the screen open. Sending text with an eleven-digit phone
 * closes the screen and sends the text to the server.
 */
package com.welrofen.jjread.hreader.app;

import android.widget.EditText;
import android.widget.GridView;

import com.welrofen.jjread.hreader.TestSupport;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.fragment.MineHost;
import com.jcxs.reader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HReaderPageFanKuiActiivtyTest {

    @Test
    public void feedbackNeedsTextAndAnElevenDigitPhoneAndReachesTheServer() {
        MineHost.newUser();
        QReaderConfig.setShuoMing("{\"show_qq\":false}");
        HReaderPageFanKuiActiivty feedback = Robolectric.buildActivity(HReaderPageFanKuiActiivty.class).setup().get();
        ((GridView) feedback.findViewById(R.id.gv)).performItemClick(null, 3, 3);
        ((EditText) feedback.findViewById(R.id.et_phone)).setText("13800000004");
        feedback.findViewById(R.id.btn_1).performClick();
        // The phone is already filled in, so the empty content alone causes the refusal.
        assertEquals("请输入反馈内容！！！", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加护眼模式");
        feedback.findViewById(R.id.btn_1).performClick();
        assertTrue(feedback.isFinishing());
        // The request is found by its form field, jianyi, holding the typed text.
        MineHost.waitForRequest("jianyi=希望增加护眼模式");
    }
}
