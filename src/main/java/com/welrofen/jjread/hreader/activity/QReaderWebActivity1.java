/*
 * Hosts a QReaderWebView in a full-screen page with a title bar, pull-to-refresh, a progress bar
 * and a network error overlay. starActivity stores the right-button label and user agent in static
 * fields, then launches the activity with the URL as an extra. onCreate and onNewIntent read those
 * fields and load the URL. Page events come back through webViewLoadResult, which updates the
 * title, progress, error overlay and two flags. Those flags decide whether back walks the web
 * history or closes the page, and whether touches reach the WebView during a refresh.
 */
package com.welrofen.jjread.hreader.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrofen.jjread.hreader.app.HReaderPageFanKuiActiivty;
import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.bookstore.QReaderWebView;
import com.welrofen.jjread.hreader.bookstore.QReaderWebViewLoad;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderPhoneUtils;
import com.welrofen.jjread.hreader.utils.HReaderResUtils;
import com.welrofen.jjread.hreader.utils.HReaderUtils;

@SuppressLint("NewApi")
public class QReaderWebActivity1 extends QReaderBaseActivity {

	private LinearLayout mLeftBack;
	private TextView mTvTitle;
	private TextView mTvRight;
	/**
	 * Static and shared by every instance: starActivity overwrites it, and initView and
	 * onNewIntent copy it into the right-hand label, so it must be set before the activity shows.
	 */
	private static String mRight = "书架";

	private SwipeRefreshLayout mSwipeRefresh;
	private QReaderWebView mHReaderWebView;

	private ProgressBar mProgressBar;

	private ImageView mBtnNetError;

	private LinearLayout mLinPayNetError;

	/**
	 * User agent handed to the WebView's init; like mRight it is set statically by starActivity
	 * before launch.
	 */
	private static String mUA = "";

	/**
	 * True once the loaded URL is recognised as the bookshelf or bookstore index; goBack then
	 * closes the page instead of walking back through history.
	 */
	private boolean mIsCurIndexPage = false;

	/**
	 * Cleared when a pull-to-refresh starts and set again by webviewRefreshable; while false, the
	 * touch listener consumes all WebView touches.
	 */
	private boolean mWebViewCanScrolled = true;

	private String mLoadurl = "";

	/**
	 * Passed to the WebView in init; every message falls to the default branch and is ignored.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which runs further down in this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		HReaderLOG.E("dalongTest", "version->" + HReaderPhoneUtils.getVersionCode());
		if (HReaderPhoneUtils.getVersionCode() > Build.VERSION_CODES.GINGERBREAD_MR1) {
			// sdk 11 以上适用，防止在页面加载时点击外面导致页面消失
			this.setFinishOnTouchOutside(false);
		}

		setContentView(HReaderResUtils.getIdByName(getApplicationContext(), "layout", "hreader_act_wap"));

		// Order matters: initView finds the views that initListener, initData and
		// initSwipeRefreshData then use.
		initView();
		initListener();
		initData();
		initSwipeRefreshData();
		initRefreshBrocast();

	}

	private int size = 0;

	// 初始化下拉刷新的颜色
	private void initSwipeRefreshData() {

		int color_primary = HReaderResUtils.getIdByName(getApplicationContext(), "color", "qreader_color_primary");
		int color_primary_dark = HReaderResUtils.getIdByName(getApplicationContext(), "color", "qreader_color_primary_dark");
		int color_accent = HReaderResUtils.getIdByName(getApplicationContext(), "color", "qreader_color_accent");

		mHReaderWebView.setmSwipeRefreshLayout(mSwipeRefresh);
		// 设置下拉进度的主题颜色
		mSwipeRefresh.setColorSchemeResources(color_primary, color_primary_dark, color_accent);
	}

	/**
	 * Returns without touching the static fields when activity is null; otherwise sets them first
	 * so the new instance reads them in initView.
	 */
	public static void starActivity(Activity activity, String url, String right, String userAgent) {

		if (activity == null) {
			return;
		}

		mRight = right;
		mUA = userAgent;

		Intent intent = new Intent(activity, QReaderWebActivity1.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
		HReaderUtils.overridePendingTransition(activity, HReaderResUtils.getIdByName(activity.getApplicationContext(), "anim", "hreader_push_left_in"), HReaderResUtils.getIdByName(activity.getApplicationContext(), "anim", "hreader_push_left_out"));
	}

	private void initView() {

		mSwipeRefresh = (SwipeRefreshLayout) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "hreader_swipe_refresh"));

		mLeftBack = (LinearLayout) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "hreader_ll_back"));

		mTvTitle = (TextView) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "hreader_tv_title"));

		mTvTitle.setText("");

		mTvRight = (TextView) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "hreader_tv_right"));

		mTvRight.setVisibility(View.VISIBLE);

		mTvRight.setText(mRight);

		mHReaderWebView = (QReaderWebView) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "hreader_webview"));

		mProgressBar = (ProgressBar) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "hreader_progressbar"));

		mLinPayNetError = (LinearLayout) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "hreader_net_error"));

		// Setting any click listener, even null, makes the overlay clickable, so taps on it are
		// absorbed instead of reaching the WebView underneath.
		mLinPayNetError.setOnClickListener(null);
		mBtnNetError = (ImageView) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "hreader_error_image_retry"));

		// Hidden until the first progress event below 100 shows it.
		mProgressBar.setVisibility(View.INVISIBLE);
		if (null != mHReaderWebView)
			mHReaderWebView.init(this, null, mHandler, mUA, webViewLoadResult);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (null != mHReaderWebView) {
			// Reuses the existing WebView: loads the new URL, refreshes the label from the current
			// static value and re-inits with the current user agent.
			mLoadurl = intent.getExtras().getString("url");
			loadURL(mLoadurl);
			mTvRight.setText(mRight);
			mHReaderWebView.init(this, null, mHandler, mUA, webViewLoadResult);
		}
	}

	private void initListener() {

		mHReaderWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes long presses, so the WebView's own long-press handling
				// never runs.
				return true;
			}
		});

		// 触摸时让WebView获取焦点，以便输入法能够弹出
		mHReaderWebView.setOnTouchListener(new HReaderWebViewTouchListener());

		mLeftBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		mTvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only the one label text compared here opens HReaderPageFanKuiActiivty; any other
				// label just closes the page.
				if ("意见反馈".equals(mTvRight.getText().toString().trim())) {
					startActivity(new Intent(QReaderWebActivity1.this, HReaderPageFanKuiActiivty.class));
				} else {
					finish();
				}
			}
		});

		mBtnNetError.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				reloadWebView();
			}
		});

		mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {

				// Blocks WebView touches until the reload reports finish, error or progress 100.
				mWebViewCanScrolled = false;

				mSwipeRefresh.setRefreshing(true);
				reloadWebView();
			}
		});

	}

	private void reloadWebView() {

		if (null != mHReaderWebView) {

			// Stopping first cancels any load in progress so the reload starts fresh.
			mHReaderWebView.stopLoading();
			mHReaderWebView.reload();
		}
	}

	private QReaderWebViewLoad webViewLoadResult = new QReaderWebViewLoad() {
		@Override
		public void loadResult(QReaderWebView webView, int event, Object obj) {

			switch (event) {

			// 页面标题
			case QReaderWebViewLoad.EVENT_ON_RECV_TITLE:
				// Reset on every title event so the flag reflects only the page now showing.
				mIsCurIndexPage = false;

				String url = mHReaderWebView.getUrl();

				HReaderLOG.E("dalongTest", "webViewLoadResult url:" + url);

				// With no URL the title is left unchanged and the flag stays false.
				if (TextUtils.isEmpty(url)) {
					return;
				}

				if (obj != null) {

					try {
						// The cast sits in the try, so a non-String payload only prints a stack
						// trace.
						mTvTitle.setText((String) obj);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (url.toLowerCase().indexOf("gobackbookshelf") > 0) {
					mIsCurIndexPage = true;
				} else if (url.startsWith("https://store.reader.example/bookstore/index.html?")) {
					mIsCurIndexPage = true;
				} else {
					return;
				}

				break;

			// 加载结束
			case QReaderWebViewLoad.EVENT_ON_FINISH:

				// A finished load ends the refresh spinner and re-enables touches.
				webviewRefreshable();

				break;

			// 网络错误
			case QReaderWebViewLoad.EVENT_ON_ERROR:

				// The overlay stays visible until an EVENT_ON_HIDE_ERROR event hides it.
				mLinPayNetError.setVisibility(View.VISIBLE);

				webviewRefreshable();

				break;

			// 加载进度
			case QReaderWebViewLoad.EVENT_ON_PROGRESS:
				if (obj != null) {

					int progress = (Integer) obj;

					// At 100 the bar is removed and refreshing ends; any other value, such as 40,
					// shows the bar and sets it to 40.
					if (progress == 100) {
						mProgressBar.setVisibility(View.GONE);
						webviewRefreshable();
					} else {
						if (mProgressBar.getVisibility() != View.VISIBLE) {
							mProgressBar.setVisibility(View.VISIBLE);
						}
						mProgressBar.setProgress(progress);
					}
				}
				break;

			// 网络恢复
			case QReaderWebViewLoad.EVENT_ON_HIDE_ERROR:
				mLinPayNetError.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Shared end-of-load step for finish, error and full progress: stops the spinner and lets
	 * touches through again.
	 */
	private void webviewRefreshable() {
		mSwipeRefresh.setRefreshing(false);
		mWebViewCanScrolled = true;
	}

	private void initData() {

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				mLoadurl = bundle.getString("url");
			}
		}

		// Nothing is loaded when the intent has no extras or the url extra is empty.
		if (!TextUtils.isEmpty(mLoadurl)) {
			loadURL(mLoadurl);
		}
	}

	private LocalBroadcastManager mLocalBroadcastManager;
	private RefreshLocalReceiver mLocalReceiver;

	private void initRefreshBrocast() {

		try {
			// Failures while registering are only printed, so the page still opens without the
			// receiver.
			mLocalBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.weltavik.read.pay.refresh");
			mLocalReceiver = new RefreshLocalReceiver();
			mLocalBroadcastManager.registerReceiver(mLocalReceiver, intentFilter);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class RefreshLocalReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent != null) {
				String action = intent.getAction();
				HReaderLOG.E("dalongTest", "web onReceive action:" + action);
				TextUtils.equals("com.weltavik.read.pay.refresh", action);

			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Undoes the registration made in initRefreshBrocast.
		mLocalBroadcastManager.unregisterReceiver(mLocalReceiver);

		try {
			if (mHReaderWebView != null) {
				mHReaderWebView.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	/**
	 * Clears the back history before loading, so back cannot return to pages from before this URL;
	 * the tag keeps the URL requested.
	 */
	private void loadURL(String url) {

		mHReaderWebView.clearHistory();
		mHReaderWebView.loadUrl(url);
		mHReaderWebView.setTag(url);

	}

	/**
	 * Walks back through the WebView history unless at its start or on the index page; in either
	 * of those cases it clears the flag and closes the activity.
	 */
	private void goBack() {
		// 返回到书架页面就直接finish
		if (mHReaderWebView.canGoBack() && !mIsCurIndexPage) {
			mHReaderWebView.goBack();
		} else {
			mIsCurIndexPage = false;
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Every close plays the right-slide animation, the reverse of the left-slide used when
		// starActivity opens the page.
		HReaderUtils.overridePendingTransition(this, HReaderResUtils.getIdByName(getApplicationContext(), "anim", "hreader_push_right_in"), HReaderResUtils.getIdByName(getApplicationContext(), "anim", "hreader_push_right_out"));
	}

	/**
	 * 按下或抬起时请求焦点；下拉刷新期间拦截触摸事件
	 */
	private class HReaderWebViewTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
			}
			// Returning true while a refresh runs consumes the event, so the WebView neither
			// scrolls nor clicks until webviewRefreshable runs.
			return !mWebViewCanScrolled;
		}
	}

}
