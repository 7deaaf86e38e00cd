/*
 * Wraps a PopupWindow whose layout, size, animation and background come from public fields that a
 * subclass sets before calling init, which reads them once. It also holds shared actions for
 * popups: opening customer support and starting WeChat or Alipay payments. Payment outcomes are
 * reported with toasts. Alipay success or a pending result opens the order-check screen. The
 * Alipay call runs on a worker thread and hands its result back on the UI thread.
 */
package com.welrofen.jjread.hreader.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.welrofen.jjread.hreader.app.QReaderCheckOrderActivity;
import com.welrofen.jjread.hreader.bookstore.QReaderAliPayCallback;
import com.welrofen.jjread.hreader.bookstore.QReaderAliPayResult;
import com.welrofen.jjread.hreader.bookstore.QReaderWebActivity;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.kefu.Main7Activity;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderPhoneUtils;
import com.welrofen.jjread.hreader.utils.HReaderViewUtils;
import com.alipay.sdk.app.PayTask;
import com.jcxs.reader.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLDecoder;

import org.json.JSONObject;

public abstract class BasePopWindow extends PopupWindow {
	
	/**
	 * -1 selects the default bottom animation, 0 leaves the animation style untouched, and any
	 * other value is used as a style resource id.
	 */
	public int anim = -1;
	public int width;
	public int height;
	public Activity context;
	/**
	 * Left null, init replaces it with a transparent ColorDrawable(0), so a background is always
	 * set.
	 */
	public ColorDrawable dw;
	public View view;

	public BasePopWindow(Activity context){
		this.context = context;
	}
	
	public void init(int layouid){
		// The inflated layout must contain a view with id view_cancel, or the next findViewById
		// call returns null and setting its listener throws.
		view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layouid, null);
		setContentView(view);
		setWidth(width);
		setHeight(height);
		setFocusable(true);
		if(anim != 0 && anim != -1){
			setAnimationStyle(anim);
		}else if(anim == -1){
			setAnimationStyle(R.style.AnimBottom);
		}
		if(dw == null){
			dw = new ColorDrawable(0);
		}
		setBackgroundDrawable(dw);
        
		view.findViewById(R.id.view_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// When the content view loses focus the popup dismisses itself, along with the cancel
		// view's click handler.
		view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					dismiss();
				}
			}
		});
	}
	
	/**
	 * 设置联系客服
	 */
	public void setLianXiKeFu(final String str){
		if(TextUtils.isEmpty(str)){
			return;
		}
		if(str.startsWith("http")&&str.contains("53")){
			// The parameters are added with "?", or with "&" to a link that already has a query
			// string.
			String url=str+(str.contains("?")?"&":"?")+"u_cust_id="+QReaderConfig.getUserId()+"&u_cust_name="+QReaderConfig.getUserId();
			context.startActivity(new Intent(context, Main7Activity.class)
					.putExtra("url", url)
                    .putExtra("UA", "Android"));
		}else if(str.startsWith("http")){
			QReaderWebActivity.starActivity(context, str, "", "");
		}else{
			HReaderPhoneUtils.openChatQQ(context,str);
		}
	}

	/**
	 * Expects a JSON object with noncestr, timestamp, sign, prepayid, appid, partnerid and
	 * package. Missing keys become empty strings. Malformed JSON is caught and only printed, with
	 * no toast.
	 */
	public void startWxPaySDK(String wxPayInfo) {
		HReaderLOG.E("dalongTest", "startWxPaySDK--wxPayInfo-"
				+ wxPayInfo);
		try {
			if (TextUtils.isEmpty(wxPayInfo)) {
				HReaderViewUtils.toast(context, "支付失败，请稍后重试！", 1);
				return;
			}
			IWXAPI api = WXAPIFactory.createWXAPI(context, null);

			if (!api.isWXAppInstalled()) {
				HReaderViewUtils.toast(context, "您还未安装微信客户端", 1);
			} else {
				JSONObject jsonObj = new JSONObject(wxPayInfo);

				String noncestr = jsonObj.optString("noncestr", "");
				String timestamp = jsonObj.optString("timestamp", "");
				String sign = jsonObj.optString("sign", "");
				String prepayid = jsonObj.optString("prepayid", "");
				String appid = jsonObj.optString("appid", "");
				String partnerid = jsonObj.optString("partnerid", "");
				String packageValue = jsonObj.optString("package", "");

				// The package field arrives URL-encoded and is decoded before being placed in the
				// request.
				packageValue = URLDecoder.decode(packageValue);

				HReaderLOG.E("dalongTest", "noncestr:" + noncestr);
				HReaderLOG.E("dalongTest", "timestamp:" + timestamp);
				HReaderLOG.E("dalongTest", "sign:" + sign);
				HReaderLOG.E("dalongTest", "prepayid:" + prepayid);
				HReaderLOG.E("dalongTest", "appid:" + appid);
				HReaderLOG.E("dalongTest", "partnerid:" + partnerid);
				HReaderLOG.E("dalongTest", "packageName:" + packageValue);
				// The app id comes from the payment payload, so registration happens per call. Its
				// result is only logged.
				boolean flag = api.registerApp(appid);
				HReaderLOG.E("dalongTest", "flag:" + flag);

				PayReq req = new PayReq();
				req.appId = appid;
				req.partnerId = partnerid;
				req.prepayId = prepayid;
				req.packageValue = packageValue;
				req.nonceStr = noncestr;
				req.timeStamp = timestamp;
				req.sign = sign;
				// sendReq only hands the request to WeChat. The payment result is not observed in
				// this method.
				boolean sendReqflag = api.sendReq(req);
				HReaderLOG
						.E("dalongTest", "sendReqflag flag:" + sendReqflag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty order string shows the failure toast. Otherwise the callback maps status 9000 to
	 * success, 8000 to pending and 6001 to cancelled, and any other status to failure.
	 */
	public void startAliPay(String alipayinfo) {
		if (TextUtils.isEmpty(alipayinfo)) {
			HReaderViewUtils.toast(context, "支付失败，请稍后重试！", 1);
			return;
		}
		getAliPayResult(context, alipayinfo, new QReaderAliPayCallback() {
			@Override
			public void callback(String result) {
				QReaderAliPayResult resultInfo = new QReaderAliPayResult(result);
				HReaderLOG.E("dalongTest",
						"resultInfo:" + resultInfo.getResult());
				String resultStatus = resultInfo.getResultStatus();

				// resultStatus 为“9000”代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					HReaderViewUtils.toast(context, "支付成功", 1);
					QReaderCheckOrderActivity.startActivity(context);
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						HReaderViewUtils.toast(context, "支付结果确认中",
								1);
						QReaderCheckOrderActivity.startActivity(context);
					} else {
						// “6001”为用户取消，其他值判断为支付失败
						if (TextUtils.equals(resultStatus, "6001")) {
							HReaderViewUtils.toast(context, "支付取消！",
									1);
						} else {
							HReaderViewUtils.toast(context, "支付失败，请稍后重试！",
									1);
						}
					}
				}
			}
		});
	}
	

	private void getAliPayResult(final Activity activity,
			final String alipayinfo, final QReaderAliPayCallback callback) {
		// PayTask.pay blocks until the payment UI finishes, so it runs off the main thread. The
		// callback is posted with runOnUiThread because it shows toasts and starts activities.
		Thread payThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(activity);
				// 调用支付接口，获取支付结果
				final String result = alipay.pay(alipayinfo, true);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.callback(result);
						}
					}
				});
			}
		});
		payThread.setName("getAliPayResultThread");
		payThread.start();
	}
}
