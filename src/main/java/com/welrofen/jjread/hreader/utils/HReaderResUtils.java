/*
 * Looks up resources by name at run time instead of through compile-time R constants, so the same
 * code works in whichever package hosts it. Each named string getter resolves an id through
 * getIdByName in the application's package, reads the string and logs it. A missing name throws
 * inside the try and leaves the default: "" or, for orientation, "0". The styleable helpers
 * reflect over the host package's R$styleable class to fetch an attribute array or an index
 * constant.
 */
package com.welrofen.jjread.hreader.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class HReaderResUtils {

	public static String getAppId(Context context) {
		String appIdString = "";
		try {
			appIdString = context.getString(getIdByName(context, "string", "hreader_appid"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HReaderLOG.E("hreaderTest", "appid:" + appIdString);
		return appIdString;
	}
	
	public static String getChannelId(Context context) {
		String channelIdString = "";
		try {
			channelIdString = context.getString(getIdByName(context, "string", "hreader_channelid"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HReaderLOG.E("hreaderTest", "channelid:" + channelIdString);
		return channelIdString;
	}
	
	public static String getOrientation(Context context) {
		// Starts at "0" rather than "", so a missing resource still yields a digit string.
		String orientationId = "0";
		try {
			orientationId = context.getString(getIdByName(context, "string", "hpay_orientation"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HReaderLOG.E("hreaderTest", "orientationId:" + orientationId);
		return orientationId;
	}
	
	public static String getKfPhone(Context context) {
		String kfPhoneId = "";
		try {
			kfPhoneId = context.getString(getIdByName(context, "string", "hreader_kfphone"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HReaderLOG.E("hreaderTest", "kfPhoneId:" + kfPhoneId);
		return kfPhoneId;
	}
	
	public static String getWXAppId(Context context) {
		String wxAppId = "";
		try {
			wxAppId = context.getString(getIdByName(context, "string", "hreader_wx_appid"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HReaderLOG.E("hreaderTest", "wxAppId:" + wxAppId);
		return wxAppId;
	}
	
	public static String getQQAppId(Context context) {
		String QQAppId = "";
		try {
			QQAppId = context.getString(getIdByName(context, "string", "hreader_qq_appid"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HReaderLOG.E("hreaderTest", "QQAppId:" + QQAppId);
		return QQAppId;
	}
	
	public static String getKfQQ(Context context) {
		String kfQQId = "";
		try {
			kfQQId = context.getString(getIdByName(context, "string", "hreader_kfqq"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HReaderLOG.E("hreaderTest", "kfQQId:" + kfQQId);
		return kfQQId;
	}
	
	public static String getKfQQ2(Context context) {
		String kfQQId = "";
		try {
			kfQQId = context.getString(getIdByName(context, "string", "hreader_kfqq2"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HReaderLOG.E("hreaderTest", "kfQQId:" + kfQQId);
		return kfQQId;
	}
	
	public static String getStringByName(Context context, String stringId) {
		String str = "";
		try {
			str = context.getString(getIdByName(context, "string", stringId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HReaderLOG.E("hreaderTest", "value_stringid:" + str);
		return str;
	}
	
	public static int getIdByName(Context ctx, String className, String name) {
		// getIdentifier returns 0 when no resource matches, and getString(0) then throws, which
		// each caller catches. Using the application context gives the same package and resources
		// whatever context is passed.
		return ctx.getApplicationContext().getResources().getIdentifier(name, className, ctx.getApplicationContext().getPackageName());
	}
	
	/**
	 * Scans every public field of <package>.R$styleable for an exact name match and returns its
	 * int[]. Null comes back when the class or name is absent or any reflection step throws,
	 * including a matching field that is not an int[].
	 */
	public static int[] getStyleableIds(Context context, String name) {
		Field[] fields = null;
		try {
			Class<?> R = Class.forName(context.getPackageName() + ".R$styleable");
			fields = R.getFields();
			for(Field f: fields){
				if(f.getName().equals(name)){
					return (int[]) f.get(null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static int getStyleableIntArrayIndex(Context context, String name) {
		int index = -1;
		try {
			Class<?> R = Class.forName(context.getPackageName() + ".R$styleable");
			// Fetches the static index constant directly by name, so get is called with a null
			// receiver.
			Field f = R.getDeclaredField(name);
			// Returns -1 on failure, which no attribute has.
			index = f.getInt(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return index;
	}
}
