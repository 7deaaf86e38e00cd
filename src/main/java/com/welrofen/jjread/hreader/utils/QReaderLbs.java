/*
 * Keeps one shared AMap location client that takes a single position fix and stores the resulting
 * longitude, latitude and city in QReaderConfig. getLocationInfo creates the client and its option
 * on first use, attaches a fresh listener and starts locating. After a successful fix, the
 * listener saves the values and stops the client. destroyLocation releases the client and drops
 * the option, so the next getLocationInfo builds both again.
 */
package com.welrofen.jjread.hreader.utils;

import android.content.Context;

import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class QReaderLbs {

	/**
	 * volatile lets the double-checked locking in getInstance publish a fully constructed instance
	 * to other threads.
	 */
	private volatile static QReaderLbs instance;

	private AMapLocationClient mLocationClient;
	/**
	 * Holds the application context rather than the caller's context, so the singleton does not
	 * keep an activity alive.
	 */
	private Context context;

	public static QReaderLbs getInstance() {
		if (instance == null) {
			synchronized (QReaderLbs.class) {
				if (instance == null) {
					instance = new QReaderLbs();
				}
			}
		}
		return instance;
	}

	/**
	 * 关闭定位服务
	 */
	public void destroyLocation() {
		if (null != mLocationClient) {
			try {
				// Both fields are cleared so that a later getLocationInfo creates a new client and
				// a new default option instead of reusing the destroyed ones.
				mLocationClient.onDestroy();
				mLocationClient = null;
				mClientOption = null;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}





	public void getLocationInfo(Context mContext) {
		HReaderLOG.E("lbsTest", "getLocationInfo");

		// The client is reused across calls; it is created only on the first call or on the first
		// call after destroyLocation.
		if (mLocationClient == null) {
			mLocationClient = new AMapLocationClient(mContext.getApplicationContext());
		}

		this.context = mContext.getApplicationContext();

		if (null == mClientOption) {
			mClientOption = getDefaultOption();
		}
		// The option is applied on every call, and a new listener replaces the previous one before
		// startLocation.
		mLocationClient.setLocationOption(mClientOption);
		// 设置定位监听
		mLocationClient.setLocationListener(new MyLocationListener());
		// 启动定位
		mLocationClient.startLocation();

	}

	private class MyLocationListener implements AMapLocationListener {

		@Override
		public void onLocationChanged(AMapLocation location) {
			if (null != location) {
				int locationType = -1;
				double latitude = 0.0;
				double longitude = 0.0;
				float accuracy = 0f;
				String province = "";
				String city = "";
				String district = "";
				String address="";
				long time = 0;

				int errorCode = location.getErrorCode();
				HReaderLOG.E("lbsTest", "errorCode:" + errorCode);
				// Error code 0 means success; any other value only logs the error details and
				// leaves the stored location unchanged.
				if (errorCode == 0) {
					// 定位成功，保存经纬度和城市

					locationType = location.getLocationType(); // 获取当前定位点的位置来源
					longitude = location.getLongitude(); //  获取当前定位点的经度
					latitude = location.getLatitude(); // 获取当前定位点的纬度
					accuracy = location.getAccuracy(); // 获取当前定位点的精度信息
					province = location.getProvince(); // 获取当前定位点的省份
					city = location.getCity();
					time = location.getTime();
					district = location.getDistrict();

					address = location.getAddress();

					// Coordinates are stored as strings, so 116.4 becomes "116.4".
					QReaderConfig.setLongitude("" + longitude);
					QReaderConfig.setLatitude("" + latitude);

					QReaderConfig.setCity(city);

					// Stops the client after the first successful fix, on top of the single-fix
					// setting in the option.
					mLocationClient.stopLocation();
					HReaderLOG.E("lbsTest", "locationType:"+locationType);
					HReaderLOG.E("lbsTest", "longitude:"+longitude);
					HReaderLOG.E("lbsTest", "latitude:"+latitude);
					HReaderLOG.E("lbsTest", "accuracy:"+accuracy);
					HReaderLOG.E("lbsTest", "province:"+province);
					HReaderLOG.E("lbsTest", "city:"+city);
					HReaderLOG.E("lbsTest", "time:"+time);
					HReaderLOG.E("lbsTest", "district:"+district);
					HReaderLOG.E("lbsTest", "address:"+address);

				} else {
					String errorInfo = location.getErrorInfo();
					String locationDetail = location.getLocationDetail();
					HReaderLOG.E("lbsTest", "errorInfo:"+errorInfo);
					HReaderLOG.E("lbsTest", "locationDetail:"+locationDetail);

				}

			}
		}

	};
	private AMapLocationClientOption mClientOption = null;

	/**
	 * Builds a one-shot request in battery-saving mode without GPS priority, with a 30 s network
	 * timeout, a 20 s interval, a reverse-geocoded address and cached results allowed. The
	 * protocol setter is static, so it applies to the AMap option class as a whole, not only to
	 * this instance.
	 */
	private AMapLocationClientOption getDefaultOption() {
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);// 设置定位模式
		mOption.setGpsFirst(false);// 设置是否gps优先
		mOption.setHttpTimeOut(30000);// 设置网络请求超时时间
		mOption.setInterval(20000);// 设置定位间隔
		mOption.setNeedAddress(true);// 设置是否返回逆地理地址信息
		mOption.setOnceLocation(true);// 设置是否单次定位
		mOption.setOnceLocationLatest(false);// 设置是否等待wifi刷新
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);// 设置网络请求的协议
		mOption.setSensorEnable(false);// 设置是否使用传感器
		mOption.setWifiScan(true); // 设置是否开启wifi扫描
		mOption.setLocationCacheEnable(true); // 设置是否使用缓存定位

		return mOption;
	}

}
