/*
 * Base64 without line breaks in either direction; decode throws IllegalArgumentException on
 * malformed input.
 */
package com.welrofen.jjread.hreader.utils;

import android.util.Base64;

public class HReaderBASE64 {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String data) {
		return Base64.decode(data, Base64.NO_WRAP);
	}
}
