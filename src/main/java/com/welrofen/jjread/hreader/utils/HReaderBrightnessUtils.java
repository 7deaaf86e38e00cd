/*
 * Reads the system screen brightness and overrides the brightness of one window only, both on a
 * 0-255 scale.
 */
package com.welrofen.jjread.hreader.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

public class HReaderBrightnessUtils {

	/**
	 * 系统屏幕亮度(0-255)
	 */
	public static int getSystemBrightness(Context context) {
		try {
			return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			// Fallback value when the setting is absent.
			return 125;
		}
	}

	/**
	 * 设置当前窗口亮度(0-255)，小于0时跟随系统
	 */
	public static void setCurWindowBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Values are clamped to 1-255 before scaling to the 0-1 window range, so 0 becomes 1/255
		// and 300 becomes 1.0.
		lp.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
				: Math.max(1, Math.min(brightness, 255)) / 255f;
		activity.getWindow().setAttributes(lp);
	}
}
