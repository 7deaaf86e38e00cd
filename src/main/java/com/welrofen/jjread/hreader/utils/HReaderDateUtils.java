/*
 * Current Unix time in whole seconds, as a string.
 */
package com.welrofen.jjread.hreader.utils;

public class HReaderDateUtils {

	/**
	 * 当前时间的秒数
	 */
	public static String getCurrentDateSeconds() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
