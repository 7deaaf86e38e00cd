/*
 * Formats play times as minutes and seconds.
 */
package com.welrofen.jjread.hreader.utils;

import java.util.Locale;

public class ToolUtil {

	/**
	 * 毫秒转为"mm:ss"
	 */
	public static String formatTime(int ms) {
		// Negative input counts as 0; 125000 gives 02:05, and minutes are not capped, so an hour
		// shows 60:00.
		int seconds = Math.max(ms, 0) / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
