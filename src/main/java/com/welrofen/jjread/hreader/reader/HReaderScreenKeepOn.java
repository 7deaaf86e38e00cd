/*
 * Wraps one screen-bright wake lock created with ON_AFTER_RELEASE, which keeps the screen lit
 * while the lock is held and for a short time after it is released.
 */
package com.welrofen.jjread.hreader.reader;

import android.content.Context;
import android.os.PowerManager;

public class HReaderScreenKeepOn {

	private static final String Tag = "HReaderScreanKeepOn";
	private PowerManager.WakeLock mWakeLock = null;

	public HReaderScreenKeepOn(Context context) {
	    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	    mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, Tag);
	}
	
	/**
	 * The lock is reference-counted by default, so each acquire must be matched by a release. A
	 * call that throws, such as releasing a lock that is not held, is only printed.
	 */
	public void keepScreanOn(boolean isScrean){
		try {
			if (isScrean) {
				mWakeLock.acquire();
			} else {
				if (null != mWakeLock) {
					mWakeLock.release();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
