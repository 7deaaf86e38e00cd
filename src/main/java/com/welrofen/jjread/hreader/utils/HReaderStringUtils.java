/*
 * Random integer in an inclusive range, returned as text.
 */
package com.welrofen.jjread.hreader.utils;

import java.util.Random;

public class HReaderStringUtils {

	/**
	 * [min, max]之间的随机数，以字符串返回以便拼接
	 */
	public static String getRangeRandom(int min, int max) {
		// nextInt gets max - min + 1, so min 3 and max 5 give 3, 4 or 5; a min above max throws.
		return String.valueOf(min + new Random().nextInt(max - min + 1));
	}
}
