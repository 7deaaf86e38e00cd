/*
 * Connectivity checks against the active network; a missing connectivity service or no active
 * network counts as not connected and not cmwap.
 */
package com.welrofen.jjread.hreader.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HReaderNetUtils {

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean isConnectNet(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 是否为中国移动的WAP接入点(cmwap)
	 */
	public static boolean isCMNet(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// Needs a mobile network whose extra info is cmwap, in any letter case.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE
				&& "cmwap".equalsIgnoreCase(info.getExtraInfo());
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
