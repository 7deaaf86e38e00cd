/*
 * Builds the common request parameters once in putCommonParams and reuses them either as a query
 * string or appended to web URLs.
 */
package com.welrofen.jjread.hreader.utils;

import android.content.Context;
import android.text.TextUtils;

import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.net.HttpUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求公共参数：app_id，v02渠道号，v03用户id，v04设备id，v05版本名，fid阅读偏好
 */
public class HReaderUrlUtils {

	/**
	 * Writes into and returns the caller's map, replacing any values already stored under these
	 * keys.
	 */
	public static Map<String, String> putCommonParams(Context context, Map<String, String> params, boolean isGet) {
		params.put("app_id", QReaderConfig.getAppId(context));
		params.put("v02", QReaderConfig.getChannelId(context));
		params.put("v03", QReaderConfig.getUserId());
		params.put("v04", QReaderConfig.getUUID());
		params.put("v05", HReaderPhoneUtils.getAppVersionName(context));
		params.put("fid", QReaderConfig.getSexUser());
		return params;
	}

	/**
	 * 公共参数的查询串，形如k=v&k=v
	 */
	public static String getCommonParams(Context context) {
		// The LinkedHashMap keeps the put order, and substring(1) drops the first character of the
		// assembled string.
		return HttpUtils.assemblyParameter("", putCommonParams(context, new LinkedHashMap<String, String>(), true)).substring(1);
	}

	/**
	 * Adds the common params to a web address; other urls (the "javascript:" calls into a page) stay
	 * as they are.
	 */
	public static String appendURLParam(Context context, String url) {
		// Null, empty and non-http URLs come back unchanged.
		if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
			return url;
		}
		// The URL is passed to assemblyParameter and also placed in front of its result.
		return url + HttpUtils.assemblyParameter(url, putCommonParams(context, new LinkedHashMap<String, String>(), true));
	}
}
