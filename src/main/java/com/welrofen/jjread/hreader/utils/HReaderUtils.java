/*
 * Small helpers for the reader; canvas and tiled-bitmap work is passed on to HReaderPhoneUtils.
 */
package com.welrofen.jjread.hreader.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HReaderUtils {

	public static void overridePendingTransition(Activity activity, int enterAnim, int exitAnim) {
		activity.overridePendingTransition(enterAnim, exitAnim);
	}

	public static void cleanCanvas(Canvas canvas) {
		HReaderPhoneUtils.cleanCanvas(canvas);
	}

	public static Bitmap createTiledBitmap(Context context, int drawableId) {
		return HReaderPhoneUtils.createTiledBitmap(context, drawableId);
	}

	/**
	 * 阅读页底部显示的当前时间
	 */
	public static String getCurrTimeString() {
		// Hours in 24-hour form and minutes, in the default locale, such as 21:05; a new formatter
		// is made on each call.
		return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
	}
}
