package com.welrofen.jjread.hreader.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class HReaderLOG {

	public static void E(String tag, String msg) {
		// Called from static initialisers and before the preferences exist, so it must never throw.
		try {
			// A null message is printed as "null".
			Log.e(tag, String.valueOf(msg));
		} catch (Throwable e) {
			// nothing to log to
		}
	}
}
