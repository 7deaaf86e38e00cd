/*
 * MD5 of the bytes as 32 lowercase hex digits; masking with 0xff makes each byte print as exactly
 * two digits.
 */
package com.welrofen.jjread.hreader.utils;

import java.security.MessageDigest;

public class HReaderMD5 {

	public static String getMD5(byte[] data) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
