/*
 * Seconds between two dates, truncated toward zero: 2500 ms gives 2, and a start after now gives a
 * negative value.
 */
package com.welrofen.jjread.hreader.utils;

import java.util.Date;

public class DataUtilsSapce {

	/**
	 * 从startDate到nowDate经过的秒数
	 */
	public static long getDatePoor(Date nowDate, Date startDate) {
		return (nowDate.getTime() - startDate.getTime()) / 1000;
	}
}
