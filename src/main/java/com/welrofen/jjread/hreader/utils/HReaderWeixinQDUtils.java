/*
 * Looks up the package named by WEIXIN_PACKAGE through the package manager and, for payment,
 * compares its version name part by part with 6.0.2.
 */
package com.welrofen.jjread.hreader.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 微信客户端检查
 */
public class HReaderWeixinQDUtils {

    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    public static boolean isInstallWeixin(Activity activity) {
        return getWeixinInfo(activity) != null;
    }

    /**
     * 已安装且版本不低于6.0.2
     */
    public static boolean isCanUseWeixinPay(Activity activity) {
        PackageInfo info = getWeixinInfo(activity);
        // A missing package or a missing version name means payment is not possible.
        if (info == null || info.versionName == null) {
            return false;
        }
        String[] parts = info.versionName.split("\\.");
        int[] min = {6, 0, 2};
        for (int i = 0; i < min.length; i++) {
            int v = 0;
            try {
                // Each part is cut at its first non-digit, so 2-beta reads as 2; missing parts
                // count as 0, and a part with no leading digit fails the check.
                v = i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D.*", "")) : 0;
            } catch (NumberFormatException e) {
                return false;
            }
            // The first part that differs decides: 7.0 passes at once, 6.0 fails at the third
            // part, and an exact 6.0.2 falls through to true.
            if (v != min[i]) {
                return v > min[i];
            }
        }
        return true;
    }

    private static PackageInfo getWeixinInfo(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
