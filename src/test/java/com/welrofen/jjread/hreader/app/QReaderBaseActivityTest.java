/*
 * Robolectric test of the base activity's permission check. A denied answer reports failed through
 * the callback, and once the permission is granted a later check reports success at once.
 */
package com.welrofen.jjread.hreader.app;

import android.Manifest;
import android.content.pm.PackageManager;

import com.welrofen.jjread.hreader.base.utils.OnGetDataCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QReaderBaseActivityTest {

    /**
     * Each callback appends its outcome here, so index 0 holds the first answer and index 1 the
     * second.
     */
    private final List<String> results = new ArrayList<>();

    private OnGetDataCallBack recorder() {
        return new OnGetDataCallBack() {
            @Override
            public void success(Object data) {
                results.add("success");
            }

            @Override
            public void failed(String failedReason) {
                results.add("failed");
            }
        };
    }

    @Test
    public void checkPermissionAsksTheUserAndReportsTheAnswer() {
        String[] permissions = {Manifest.permission.READ_PHONE_STATE};
        QReaderBaseActivity activity = Robolectric.buildActivity(QReaderBaseActivity.class).setup().get();

        // No callback fires yet, because the check asks the user and waits for the answer.
        activity.checkPermission(recorder(), permissions);
        assertEquals(0, results.size());
        // The answer is sent back with the request code the shadow recorded, so the activity can
        // match it to the pending check.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("failed", results.get(0));

        // With the permission already granted, checkPermission answers synchronously, before the
        // assert runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        activity.checkPermission(recorder(), permissions);
        assertEquals("success", results.get(1));
    }
}
