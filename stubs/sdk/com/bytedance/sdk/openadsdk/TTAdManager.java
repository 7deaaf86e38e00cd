// Stand-in for com.bytedance.sdk.openadsdk.TTAdManager: hands out the ad loader. The app's own holder
// (config.TTAdManagerHolder) makes the one instance.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** The placeholder ads need no phone permissions: nothing to ask. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
