/*
 * Classifies the SIM's carrier into one of the constants from the MCC+MNC operator code, with a
 * six-character ICCID prefix as an extra signal for SIM_MOBILE. The three is* helpers each call
 * getSIMType afresh, so every call queries telephony again. A missing service, a SIM that is not
 * ready, an unknown code or any failure gives SIM_INVALID.
 */
package com.welrofen.jjread.hreader.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 短信工具类
 */
public class HReaderSMSUtils {

	public static final int SIM_INVALID = -1;
	public static final int SIM_MOBILE = 1;
	public static final int SIM_UNICOM = 2;
	public static final int SIM_TELECOM = 3;

	/**
	 * 判断SIM卡
	 * 
	 * @return -1表示无效卡或没有插卡 1-中国移动 2-中国联通 3-中国电信
	 */
	public static int getSIMType(Context context) {
		// 返回SIM卡信息
		int retSIM = SIM_INVALID;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE); // 取出相应的系统服务
			// Returns SIM_INVALID for a missing service or any SIM state other than ready, without
			// reading the operator.
			if (null == tm || (TelephonyManager.SIM_STATE_READY != tm.getSimState())) {
				return retSIM;
			}
			String operator = tm.getSimOperator(); // 取出运营商代码(MCC+MNC)
			String iccid = null;
			try {
				iccid = tm.getSimSerialNumber();
			} catch (SecurityException e) {
				// Refused without the privileged phone-state permission (Android 10 on); the
				// operator code still decides.
			}
			// Keeps the first six characters for the prefix check; an ICCID shorter than six
			// throws, and the outer catch returns SIM_INVALID.
			if (null != iccid && iccid.trim().length() > 0) {
				iccid = iccid.substring(0, 6);
			}
			// The first matching branch wins, so the ICCID prefix gives SIM_MOBILE even when the
			// operator code is in another list.
			if ("46000".equals(operator) || "46002".equals(operator) || "46007".equals(operator) || "898600".equals(iccid)) {
				retSIM = SIM_MOBILE;
			} else if ("46001".equals(operator) || "46006".equals(operator)) {
				retSIM = SIM_UNICOM;
			} else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
				retSIM = SIM_TELECOM;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retSIM;
	}

	/**
	 * 判断是不是移动
	 */
	public static boolean isMOBILE(Context context) {
		return SIM_MOBILE == getSIMType(context);
	}

	/**
	 * 判断是不是联通
	 */
	public static boolean isUnicom(Context context) {
		return SIM_UNICOM == getSIMType(context);
	}

	/**
	 * 判断是不是电信
	 */
	public static boolean isTELECOM(Context context) {
		return SIM_TELECOM == getSIMType(context);
	}

}
