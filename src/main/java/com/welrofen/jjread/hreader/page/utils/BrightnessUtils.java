/*
 * Reader brightness calls passed straight to HReaderBrightnessUtils: reading returns the system
 * setting, and setting changes only the current window, where a negative value follows the system.
 */
package com.welrofen.jjread.hreader.page.utils;

import android.app.Activity;

import com.welrofen.jjread.hreader.utils.HReaderBrightnessUtils;

/**
 * 阅读器亮度：与HReaderBrightnessUtils相同的0-255亮度
 */
public class BrightnessUtils {

    public static int getScreenBrightness(Activity activity) {
        return HReaderBrightnessUtils.getSystemBrightness(activity);
    }

    public static void setBrightness(Activity activity, int brightness) {
        HReaderBrightnessUtils.setCurWindowBrightness(activity, brightness);
    }
}
