/*
 * Display width, taken from HReaderPhoneUtils.
 */
package com.welrofen.jjread.hreader.utils;

import android.content.Context;

public class ScreenSizeUtils {

	public static int getWidth(Context context) {
		return HReaderPhoneUtils.displayWidth(context);
	}
}
