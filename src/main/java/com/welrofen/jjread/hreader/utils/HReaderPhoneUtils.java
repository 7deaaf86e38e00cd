/*
 * Collects device, build, package, network and display facts as strings or ints, and adds a few
 * drawing and intent helpers. Most getters wrap one platform call in try/catch and fall back to ""
 * or 0, so callers get an empty value instead of an exception when a permission or service is
 * missing; many also log the result through HReaderLOG. Build strings are URL-encoded as UTF-8.
 * The dp/sp converters and the screen-sized tiling read QReaderApplication.mContext, so that
 * context must be set first.
 */
package com.welrofen.jjread.hreader.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;

import com.welrofen.jjread.hreader.app.QReaderApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class HReaderPhoneUtils {

	/**
	 * 获取手机机型
	 */
	public static String getPhoneModel() {
		// Build.MODEL is URL-encoded so that spaces and non-ASCII characters survive in a query
		// string; for example, "Pixel 5" becomes "Pixel+5".
		String model = "";
		try {
			model = URLEncoder.encode(Build.MODEL, "utf-8");
		} catch (UnsupportedEncodingException ignore) {
			// cannot be thrown
			ignore.printStackTrace();
		}
		return model;
	}
	
	/**
	 * Returns the platform API level, not the app's own version; getAppVersionCode gives that.
	 */
	public static int getVersionCode() {
	
		int sdkInt = 0;
		try {
			sdkInt = Build.VERSION.SDK_INT;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			
		}
		return sdkInt;
	}
	
	public static int getAppVersionCode(Context context) {
		int versionCode = 0;
		try {
			// Looks up this app's own package; any failure leaves 0.
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// can ignore
			e.printStackTrace();
		} catch (Exception e) {
			// can ignore
			e.printStackTrace();
		}
		return versionCode;
	}
	
	public static int getApkVersion(Context context, String apkPath) {
		int apkVersion = 0;
		try {
			PackageManager pm = context.getPackageManager();
			// Reads the manifest of an APK file that need not be installed; a null result, such as
			// for an unreadable file or a non-APK, yields 0.
			PackageInfo pinfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
			apkVersion = pinfo == null ? 0 : pinfo.versionCode;
		} catch (Exception e) {
			// can ignore
			e.printStackTrace();
		}
		HReaderLOG.E("hreaderTest", "apkVersion:" + apkVersion);
		return apkVersion;
	}
	
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// can ignore
			e.printStackTrace();
		} catch (Exception e) {
			// can ignore
			e.printStackTrace();
		}
		return versionName;
	}
	
	public static String getApkVersionName(Context context, String apkPath) {
		String apkVersionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pinfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
			// Same archive parse as getApkVersion, with "" standing in when the file cannot be
			// read.
			apkVersionName = pinfo == null ? "" : pinfo.versionName;
		} catch (Exception e) {
			// can ignore
			e.printStackTrace();
		}
		HReaderLOG.E("hreaderTest", "apkVersionName:" + apkVersionName);
		return apkVersionName;
	}
	
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}
	
	/**
	 * 获取手机分辨率的宽
	 */
	public static int displayWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 获取手机分辨率的高
	 */
	public static int displayHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * The cast truncates toward zero, so at density 1.5 a value of 3 dp gives 4.5 and returns 4.
	 */
	public static int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, QReaderApplication.mContext.getResources().getDisplayMetrics());
	}
	
	/**
	 * Like dpToPx, but the metrics' scaled density also applies the user's font scale.
	 */
	public static int spToPx(int sp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, QReaderApplication.mContext.getResources().getDisplayMetrics());
	}
	
	public static String getScreenPix(Context context) {
		// Formats as width*height in pixels, e.g. "1080*1920".
		return displayWidth(context) + "*" + displayHeight(context);
	}
	
	public static String getIMEI(Context context) {
		String deviceId = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (null == telephonyManager) {
				return "";
			}
			// A thrown exception resets the result to "", but a null from the service is returned
			// unchanged, unlike in getIMSI and getICCID.
			deviceId = telephonyManager.getDeviceId();
			HReaderLOG.E("hreaderTest", "IMEI11------:" + deviceId);
			if (TextUtils.isEmpty(deviceId)) {
				HReaderLOG.E("hreaderTest", "IMEI22------:" + deviceId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			deviceId = "";
		}
		return deviceId;
	}
	
	public static String getIMSI(Context context) {
		String imsi = "";
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (null == mTelephonyMgr) {
				return "";
			}
			imsi = mTelephonyMgr.getSubscriberId();
			// Null becomes "" and surrounding whitespace is trimmed, so callers can test the
			// result with isEmpty.
			if (null == imsi) {
				imsi = "";
			} else {
				imsi = imsi.trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imsi;
	}
	
	public static String getICCID(Context context) {
		String iccid = "";
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (null == mTelephonyMgr) {
				return "";
			}
			iccid = mTelephonyMgr.getSimSerialNumber();
			if (null == iccid) {
				iccid = "";
			} else {
				iccid = iccid.trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iccid;
	}

	/**
	 * Same encoding as getPhoneModel.
	 */
	public static String getModelNumber (){
		String modelNumber = "";
		try {
			modelNumber = URLEncoder.encode(Build.MODEL, "utf-8");
		}catch (UnsupportedEncodingException ignore) {
			ignore.printStackTrace();
		}
		return modelNumber;
	}

	public static String getAndroidVersion (){
		String androidVersion = "";
		try {
			androidVersion = URLEncoder.encode(Build.VERSION.RELEASE, "utf-8");
		}catch (UnsupportedEncodingException ignore) {
			ignore.printStackTrace();
		}
		return androidVersion;
	}
	
	public static String getBrand (){
		String brand = "";
		try {
			brand = URLEncoder.encode(Build.BRAND, "utf-8");
		}catch (UnsupportedEncodingException ignore) {
			ignore.printStackTrace();
		}
		return brand;
	}

	public static String getFirm (){
		String firm = "";
		try {
			// A manufacturer of "unknown", in any letter case, is treated as absent and reported
			// as "".
			if (Build.MANUFACTURER != null && !Build.MANUFACTURER.equalsIgnoreCase("unknown")) {
				firm = Build.MANUFACTURER;
			}
			if (!TextUtils.isEmpty(firm))
				firm = URLEncoder.encode(firm, "utf-8");
		} catch(Exception e) {
			e.printStackTrace();
			firm = "";
		}
		return firm;
	}

	public static String getBuildNumber (){
		String buildNumber = "";
		try {
			buildNumber = URLEncoder.encode(android.os.Build.DISPLAY, "utf-8");
		}catch (UnsupportedEncodingException ignore) {
			ignore.printStackTrace();
		}
		return buildNumber;
	}

	public static String getSDKVersion (){
		// Build.VERSION.SDK holds the API level as a string, e.g. "28".
		return Build.VERSION.SDK;
	}
	
	
	public static String getSmsCenter(Context context) {
		String smsCenter = "";
		HReaderLOG.E("hreaderTest", "centersms:" + smsCenter);
		return smsCenter;
	}
	
	public static String getPhoneNum(Context context) {
		String phoneNum = "";
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (null == mTelephonyMgr) {
				return "";
			}
			// A null becomes "", and numbers starting with "0000" are also discarded as "".
			phoneNum = mTelephonyMgr.getLine1Number();
			if (null == phoneNum) {
				phoneNum = "";
			}
			if (!TextUtils.isEmpty(phoneNum) && phoneNum.startsWith("0000")) {
				phoneNum = "";
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return phoneNum;
	}
	
	/**
	 * Reads the first two lines of /proc/cpuinfo. Index 0 gets words 2 onward of line one, each
	 * followed by a space; for example, "Processor : ARMv7 rev 10" gives "ARMv7 rev 10 ".
	 */
	public static String[] getCpuInfo() {
		String cpuInfoPath = "/proc/cpuinfo";
		String line = "";
		String[] cpuInfo = { "", "" }; // 1-cpu型号 //2-cpu频率
		String[] words;
		BufferedReader reader = null;
		try {
			FileReader fr = new FileReader(cpuInfoPath);
			reader = new BufferedReader(fr, 8192);
			line = reader.readLine();
			// A missing line or fewer than three words throws, which keeps what was read so far.
			words = line.split("\\s+");
			for (int i = 2; i < words.length; i++) {
				cpuInfo[0] = cpuInfo[0] + words[i] + " ";
			}
			// Index 1 gets word 2 of the second line; for example, "BogoMIPS : 38.40" gives
			// "38.40".
			line = reader.readLine();
			words = line.split("\\s+");
			cpuInfo[1] += words[2];
		} catch (Exception e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return cpuInfo;
	}
	
	public static String getDeviceSN() {
		 return getAndroidOsSystemProperties("ro.boot.serialno");
	}
	
	/**
	 * Calls SystemProperties.get(String) by reflection because that class is not in the public
	 * SDK; a reflection failure leaves "".
	 */
	private static String getAndroidOsSystemProperties(String key) {
	    String ret = "";
        try {
            ret = (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return ret;
    }
	
	public static String getAndroidID(Context context) {
		String androidID = "";
		try {
			// Both a null and the literal text "null" end up as "".
			androidID = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
			if ("null".equalsIgnoreCase(androidID)) {
				androidID = "";
			}
			if (null == androidID) {
				androidID = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		HReaderLOG.E("hreaderTest", "ANDROID_ID:" + androidID);
		return androidID;
	}
	
	public static void cleanCanvas(Canvas canvas) {
		// CLEAR mode replaces every pixel with transparent instead of blending the color over the
		// existing content.
		if (null != canvas)
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
	}
	
	/**
	 * Fills a screen-sized ARGB_4444 bitmap by drawing bm left to right, then top to bottom, from
	 * (0,0); the last column and row may be clipped. For example, a 100x100 tile on a 1080x1920
	 * screen is drawn 11 times per row over 20 rows. bm needs a positive width and height, because
	 * x and y advance by them.
	 */
	public static Bitmap createTiledBitmap(Bitmap bm) {
		int bmWidth = bm.getWidth();
		int bmHeight = bm.getHeight();
		int desWidth = displayWidth(QReaderApplication.mContext);
		int desHeight = displayHeight(QReaderApplication.mContext);
		
		Bitmap desBitmap = Bitmap.createBitmap(desWidth, desHeight, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(desBitmap);
		int startX = 0;
		int startY = 0;
		int stopX = desWidth;
		int stopY = desHeight;
		int x = startX;
		int y = startY;

		while (y < stopY) {
			while (x < stopX) {
				canvas.drawBitmap(bm, x, y, null);
				x += bmWidth;
			}
			x = startX;
			y += bmHeight;
		}
		canvas.save();
		canvas.restore();
		return desBitmap;
	}
	
	public static Bitmap createTiledBitmap(Context context, int drawableId) {
		Bitmap bitmap = null;
		InputStream inputStream = null;
		try {
			inputStream = context.getResources().openRawResource(drawableId);
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// Asks the decoder for purgeable, input-shareable pixel memory and turns dithering
			// off.
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			opt.inDither = false;
			bitmap = BitmapFactory.decodeStream(inputStream, null, opt);
			// The tiled copy is a new bitmap, so the decoded source is no longer needed; finally
			// recycles it and closes the stream on every path.
			return createTiledBitmap(bitmap);
		} finally {
			if (bitmap != null && !bitmap.isRecycled())
				bitmap.recycle();

			if (inputStream != null)
				try {
					inputStream.close();
				} catch (IOException ignore) {
				}
		}
	}
	
	public static String getBoard() {
		String board = "";
		try {
			board = Build.BOARD;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both null and the text "null" become "".
		if (null == board || "null".equalsIgnoreCase(board)) {
			board = "";
		}
		HReaderLOG.E("hreaderTest", "board:" + board);
		return board;
	}
	
	public static String getBluetoothAddres() {
		String bluetoothAddress = "";
		try {
			// getDefaultAdapter returns null when the device has no Bluetooth; the resulting
			// exception is caught and gives "".
			bluetoothAddress = BluetoothAdapter.getDefaultAdapter().getAddress();
			HReaderLOG.E("hreaderTest", "bluetoothAddress:" + bluetoothAddress);
		} catch (Exception e) {
			bluetoothAddress = "";
		}
		if (null == bluetoothAddress || "null".equalsIgnoreCase(bluetoothAddress)) {
			bluetoothAddress = "";
		}
		return bluetoothAddress;
	}
	
	public static String getMacAddress() {
		String macAddresses = "";
		Process process = null;
		try {
			// Runs cat as a child process and keeps the first line it reads, trimmed, as the wlan0
			// address.
			process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
	        InputStreamReader reader = new InputStreamReader(process.getInputStream());
	        LineNumberReader lineReader = new LineNumberReader(reader);
	        String str = "";
	        while (str != null) {
	            str = lineReader.readLine();
	            HReaderLOG.E("hreaderTest", "macAddress--- str:" + str);
	            if (str != null) {
	            	macAddresses =  str.trim();
	            	break;
	            }
	        }
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Ends the child and closes its streams.
			if (process != null) {
				process.destroy();
			}
		}
		// Fallback to the eth0 address file, upper-cased and cut to 17 characters, the length of
		// six colon-separated hex pairs such as "AA:BB:CC:DD:EE:FF". A shorter file throws, and
		// the exception is caught, leaving "".
		if (TextUtils.isEmpty(macAddresses)) {
			try {
				macAddresses = LoadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (TextUtils.isEmpty(macAddresses) || "null".equalsIgnoreCase(macAddresses)) {
			macAddresses = "";
		}
		HReaderLOG.E("hreaderTest", "macAddress:" + macAddresses);
		return macAddresses;
	}
	
	/**
	 * Reads the whole file into one string through LoadReaderAsString.
	 */
	private static String LoadFileAsString(String fileName) throws Exception {
		FileReader reader = new FileReader(fileName);
		String text = LoadReaderAsString(reader);
		reader.close();
		return text;
	}

	private static String LoadReaderAsString(Reader reader) throws Exception {
		StringBuilder builder = new StringBuilder();
		char[] buffer = new char[4096];
		// read returns -1 at end of stream, which ends the loop; only readLength chars of each
		// chunk are appended, so leftover buffer contents never get in.
		int readLength = reader.read(buffer);
		while (readLength >= 0) {
			builder.append(buffer, 0, readLength);
			readLength = reader.read(buffer);
		}
		return builder.toString();
	}
	
	
	/**
	 * ssid: 当前连接的wifi名称
	 * @param context
	 */
	public static String getWifiSSID(Context context) {
		String wifissid = "";
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo winfo = wifi.getConnectionInfo();
			wifissid = winfo.getSSID();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null or "null" becomes "", and the surrounding double quotes are stripped, so "\"home\""
		// becomes home.
		if ("null".equalsIgnoreCase(wifissid) || null == wifissid) {
			wifissid = "";
		}
		if (!TextUtils.isEmpty(wifissid)) {
			wifissid = wifissid.replace("\"", "");
		}
		HReaderLOG.E("hreaderTest", "wifissid:" + wifissid);
		return wifissid;
		
	}
	
	/**
	 * ssid: 当前扫描到的wifi列表 如：["123","22222","333", ...]
	 * @param context
	 */
	public static String getWifiList(Context context) {
		
		String resultList = "";
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	        //取得扫描结果  
	        List<ScanResult> results = wifi.getScanResults();
	        if (null != results) {
	        	List<String> tempList = new ArrayList<String>();
	        	//数量记录
	        	 int count = 0; 
	        	 for (ScanResult re : results) {
	        		 String ssid = re.SSID;
	        		 // Every result is counted and logged, but only the first 10 SSIDs are kept.
	        		 if (count < 10) {
	        			 //最多10个ssid
	        			 tempList.add(ssid);
	        		 }
	        		 count++;
	        		 HReaderLOG.E("hreaderTest", "wifiList ssid:" + ssid);
	        	 }
	        	 // List.toString gives the bracketed, comma-separated form, e.g. [a, b, c].
	        	 resultList = tempList.toString();
	        	 HReaderLOG.E("hreaderTest", "wifiListString:" + resultList);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
        
		// "" when the scan results are null or a call throws.
		return resultList;
	}
	
	public static String getSign(Context context, String packageName) {
		String signs = null;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			// MD5 of the first signing certificate's bytes; null is returned and logged when the
			// package is not found or a step throws.
			signs = HReaderMD5.getMD5(packageInfo.signatures[0].toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
		HReaderLOG.E("hreaderTest", "sign:" + signs);
		return signs;
	}
	
	public static void openChatQQ(Context context, String qq) {
		// The id is appended unencoded to the chat URI; if no activity handles it, the exception
		// is only printed.
		String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Any URI the caller passes is opened with ACTION_VIEW; failures are only printed.
	 */
	public static void openChatQQByUrl(Context context, String url) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String getSDCID() {
		String sdcid = "";
		return sdcid;
	}

}
