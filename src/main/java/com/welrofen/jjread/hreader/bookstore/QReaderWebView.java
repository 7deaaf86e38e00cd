/*
 * Extends the platform WebView with a fixed setup and sends page lifecycle events to a single
 * QReaderWebViewLoad listener. init must be called before any load, since it stores the activity
 * and listener, applies the settings, clears cookies, registers the JavaScript bridge and installs
 * both clients; loadUrl reads the stored activity for every non-payment URL. Every link the page
 * follows is handled in shouldOverrideUrlLoading, which hands payment URLs to an external app or
 * the Alipay PayTask and otherwise reloads through this class's loadUrl. The error flag and the
 * page-start counter are shared between callbacks, so an error is reported only once all started
 * loads have finished.
 */
package com.welrofen.jjread.hreader.bookstore;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.welrofen.jjread.hreader.app.QReaderApplication;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderUrlUtils;
import com.welrofen.jjread.hreader.utils.HReaderWeixinQDUtils;
import com.welrofen.jjread.hreader.widget.HReaderViewPager;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class QReaderWebView extends WebView {

	/**
	 * Receives every event code from both clients; each call site checks it for null, so it may be
	 * left null.
	 */
	private QReaderWebViewLoad mHPayWebViewLoad;

	public static final String DEFAULT_UA = "Mozilla/5.0 (Linux; Android 5.1; OPPO R9m " +
			"Build/LMY47I; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0" +
			".2357.121 Mobile Safari/537.36";
	/**
	 * Set by init and replaced by loadUrl(String, Activity); used to start intents, finish the
	 * screen and build URL parameters.
	 */
	private Activity mActivity;

	/**
	 * Set when a load error arrives; cleared by each new load, post or reload and after the error
	 * event has been sent.
	 */
	private boolean mIsErrorPage;
    /**
     * Count of page starts not yet matched by a page finish; the error event waits until it
     * returns to zero.
     */
    private int mPageStartCount;

	public QReaderWebView(Context context) {
		// Every constructor routes the context through getFixedContext, so the API 21-22
		// substitution applies however the view is built.
		super(getFixedContext(context));
	}

	public QReaderWebView(Context context, AttributeSet attrs) {
		super(getFixedContext(context), attrs);
	}

	public QReaderWebView(Context context, AttributeSet attrs, int defStyle) {
		super(getFixedContext(context), attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public QReaderWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(getFixedContext(context), attrs, defStyleAttr, defStyleRes);
	}

	public QReaderWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
		super(getFixedContext(context), attrs, defStyle, privateBrowsing);
	}

	/**
	 * On API 21-22 the WebView is created with a fresh configuration context.
	 */
	public static Context getFixedContext(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return context.createConfigurationContext(new Configuration());
		}
		return context;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The refresh gesture is enabled only while the content sits at the top, so a pull-down is
		// taken as a refresh only there.
		if (mSwipeRefreshLayout != null) {
			if (getScrollY() == 0) {
				mSwipeRefreshLayout.setEnabled(true);
			} else {
				mSwipeRefreshLayout.setEnabled(false);
			}
		}
	}

	/**
	 * Optional; while null, scroll changes touch no refresh layout.
	 */
	private SwipeRefreshLayout mSwipeRefreshLayout;

	public void setmSwipeRefreshLayout(SwipeRefreshLayout mSwipeRefreshLayout) {
		this.mSwipeRefreshLayout = mSwipeRefreshLayout;
	}

	// Scrolling is always pinned to the origin
	public @Override
	void scrollTo(int x, int y) {
		super.scrollTo(0, 0);
	}

	@SuppressLint("InlinedApi")
	public void init(final Activity activity, HReaderViewPager hReaderViewPager, Handler
			handler, String ua, final QReaderWebViewLoad hPayWebViewLoad) {
		mHPayWebViewLoad = hPayWebViewLoad;
		mIsErrorPage = false;
		mPageStartCount = 0;
		mActivity = activity;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			// Page-content debugging is on only when the application is flagged debuggable; the
			// static call needs API 19.
			WebView.setWebContentsDebuggingEnabled((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		}

		WebSettings webSettings = getSettings();
		// A null or empty ua falls back to the fixed string selfclient.
		if (TextUtils.isEmpty(ua)) {
			webSettings.setUserAgentString("selfclient");
		} else {
			webSettings.setUserAgentString(ua);
		}
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		// With no HTTP cache and the app cache off below, each load goes to the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setBuiltInZoomControls(false);

		//清除 Cookie
		CookieSyncManager.createInstance(activity);
		CookieManager cookieManager = CookieManager.getInstance();
		// Runs on every init, so cookies from earlier pages are gone before the first load.
		cookieManager.removeAllCookie();

		//添加DOM存储API
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(false);

		// Page scripts reach this bridge under the global name XY_JS; it is given the activity,
		// pager, this view and the handler.
		addJavascriptInterface(new QReaderJavascript(activity, hReaderViewPager, this, handler),
				"XY_JS");

		//设置垂直滚动条
		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		setVerticalScrollBarEnabled(true);
		setHorizontalScrollBarEnabled(false);
		setHorizontalFadingEdgeEnabled(true);


		setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// When isShowFinish is "1", following a URL containing checkIn.html finishes the
				// activity, yet the handling below still runs for that URL.
				if("1".equals(QReaderApplication.qReaderApplication.isShowFinish)){
					if(url.contains("checkIn.html")){
						mActivity.finish();
					}
				}
				HReaderLOG.E("devTest", "shouldOverrideUrlLoading:" + url);
				if (url.startsWith("weixin://wap/pay?")) {
					if (HReaderWeixinQDUtils.isCanUseWeixinPay(mActivity)) {
						try {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(url));
							mActivity.startActivity(intent);
							mActivity.finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(mActivity, "微信未安装或版本小于6.02", Toast.LENGTH_LONG).show();
					}
				} else {
					// Any other URL is offered to PayTask first; if it claims the URL, the
					// callback later loads the returned URL on the UI thread, otherwise the view
					// loads it through the overridden loadUrl, which adds parameters.
					PayTask task = new PayTask(mActivity);
					boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
						@Override
						public void onPayResult(final com.alipay.sdk.util.H5PayResultModel result) {
							final String url = result.getReturnUrl();
							HReaderLOG.E("devTest", "result.getReturnUrl()---:" + result.getReturnUrl());
							// An empty return URL leaves the page as it is.
							if (!TextUtils.isEmpty(url)){
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										view.loadUrl(url);
									}
								});
							}
						}
					});
					HReaderLOG.E("devTest", "isIntercepted---:" + isIntercepted);
					if (!isIntercepted) {
						view.loadUrl(url);
					}
				}

				// The listener hears of every followed URL, whichever branch handled it.
				if (mHPayWebViewLoad != null) {
					mHPayWebViewLoad.loadResult(QReaderWebView.this, QReaderWebViewLoad.EVENT_ON_LOAD_URL, url);
				}

				// Returning true stops the WebView loading the URL itself, since each branch above
				// already chose what to load.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				HReaderLOG.E("devTest", "onPageStarted:" + url);
				// A finish without a start can push the counter below zero; it is reset to zero
				// before counting this start.
				if(mPageStartCount < 0){
					mPageStartCount = 0;
				}
				mPageStartCount++;
				if(mHPayWebViewLoad != null) {
					mHPayWebViewLoad.loadResult(QReaderWebView.this, QReaderWebViewLoad
							.EVENT_ON_START, url);
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				HReaderLOG.E("devTest", "onReceivedError:");
				// Only marks the error here; the error event itself is sent from onPageFinished
				// once the counter is back to zero.
				mIsErrorPage = true;
				view.stopLoading();
				view.clearView();
				// Before API 14, an error with no pending start sets the counter to 2 and the next
				// check lowers it to 1, so one later finish brings it to 0 and the error is
				// reported; a count of 3 would just become 2.
				if (Integer.valueOf(Build.VERSION.SDK).intValue() < Build.VERSION_CODES.ICE_CREAM_SANDWICH && mPageStartCount == 0) {
					mPageStartCount = 2;
				}
				if (Integer.valueOf(Build.VERSION.SDK).intValue() < Build.VERSION_CODES.ICE_CREAM_SANDWICH && mPageStartCount > 0) {
					mPageStartCount--;
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError
					sslError) {
				// Every certificate error cancels the load instead of proceeding.
				handler.cancel();
				HReaderLOG.E("devTest", "onReceivedSslError:");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				String title = view.getTitle();

				HReaderLOG.E("devTest", "onPageFinished title:" + title);
				// A title starting with that host string is replaced by the fixed label before it
				// reaches the listener.
				if(!TextUtils.isEmpty(title) && title.startsWith("wap.dm.10086.cn")) {
					title = "书城";
				}

				HReaderLOG.E("devTest", "onPageFinished url:" + url);
				mPageStartCount--;
				if (mHPayWebViewLoad != null) {
					mHPayWebViewLoad.loadResult(QReaderWebView.this,
							QReaderWebViewLoad.EVENT_ON_RECV_TITLE, title);
				}
				// Hide-error is sent only when no error is pending; the error event (result -1)
				// only when one is pending and no started page remains, after which the flag
				// clears; with an error and pages still pending, neither is sent.
				if (!mIsErrorPage && mHPayWebViewLoad != null) {
					mHPayWebViewLoad.loadResult(QReaderWebView.this, QReaderWebViewLoad.EVENT_ON_HIDE_ERROR, url);
				}
				if (mIsErrorPage && mPageStartCount == 0) {
					if (mHPayWebViewLoad != null) {
						mHPayWebViewLoad.loadResult(QReaderWebView.this, QReaderWebViewLoad.EVENT_ON_ERROR, -1);
					}
					mIsErrorPage = false;
				}

				if (mHPayWebViewLoad != null) {
					mHPayWebViewLoad.loadResult(QReaderWebView.this, QReaderWebViewLoad.EVENT_ON_FINISH, url);
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onFormResubmission(WebView view, Message dontResend, Message resend) {
				// Form resubmission always proceeds by sending the resend message.
				resend.sendToTarget();
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				HReaderLOG.E("devTest", "onLoadResource url:" + url);
				super.onLoadResource(view, url);
				if (!TextUtils.isEmpty(url) && url.startsWith("mqqapi://forward/url")) {
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						mActivity.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				HReaderLOG.E("devTest", "onProgressChanged:" + newProgress);
				if (mHPayWebViewLoad != null) {
					// The progress integer is passed on unchanged as the result.
					mHPayWebViewLoad.loadResult(QReaderWebView.this, QReaderWebViewLoad
							.EVENT_ON_PROGRESS, newProgress);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});

	}

	@Override
	public void loadUrl(String url) {
		HReaderLOG.E("devTest", "loadurl url:" + url);
		// The release-specific branch reaches the URL by a script redirect from a page whose base
		// URL is the same host that the other branch sends as Referer.
		if (!TextUtils.isEmpty(url) && url.startsWith("https://wx.tenpay.com")) {
			if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
				String data = "<script>window.location.href=\"" + url + "\";</script>";
				super.loadDataWithBaseURL("http://pay.shop.example", data, "text/html", "utf-8", null);
			} else {
				Map<String, String> headerMap = new HashMap<String, String>();
				headerMap.put("Referer", "http://pay.shop.example");
				super.loadUrl(url, headerMap);
			}
		} else {
			// All other URLs get extra parameters from appendURLParam, which needs mActivity, so
			// init or loadUrl(String, Activity) must have set it first.
			super.loadUrl(HReaderUrlUtils.appendURLParam(mActivity.getApplicationContext(), url));
		}
		// Clearing after each load keeps an earlier error from being reported for the new page.
		mIsErrorPage = false;
	}

	public void loadUrl(String url, Activity activity) {
		// Rebinds the activity used by later callbacks and intents before loading.
		mActivity = activity;
		loadUrl(url);
	}

	@Override
	public void postUrl(String url, byte[] postData) {
		HReaderLOG.E("devTest", "postUrl url:" + url);
		super.postUrl(url, postData);
		mIsErrorPage = false;
	}

	@Override
	public void reload() {
		super.reload();
		// A reload likewise starts without a pending error.
		mIsErrorPage = false;
	}
}
