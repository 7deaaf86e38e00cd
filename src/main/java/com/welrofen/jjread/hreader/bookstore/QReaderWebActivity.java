/*
 * Hosts a full-screen reader web page inside a QReaderWebView, under a title bar with a back area
 * and a right-hand text button. The static starActivity stores the right-button label and user
 * agent in static fields, then launches with only the URL in the intent. onCreate builds the
 * views, wires listeners, loads the URL and registers a local broadcast receiver. Load events come
 * back through the webViewLoadResult callback, which updates the title, progress bar, error
 * overlay and pull-to-refresh state. Back presses walk the web history until an index page is
 * reached, then finish with a slide animation.
 */
package com.welrofen.jjread.hreader.bookstore;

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
import com.welrofen.jjread.hreader.app.QReaderApplication;
import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderPhoneUtils;
import com.welrofen.jjread.hreader.utils.HReaderResUtils;
import com.welrofen.jjread.hreader.utils.HReaderUtils;

@SuppressLint("NewApi")
public class QReaderWebActivity extends QReaderBaseActivity {
	private QReaderWebView mHReaderWebView;
	private SwipeRefreshLayout mSwipeRefresh;
	private LinearLayout mLeftBack;
	private TextView mTvTitle;
	// 右上角文本框
	private TextView mTvRight;
	private ProgressBar mProgressBar;
	private LinearLayout mLinPayNetError;
	/**
	 * Set to true when a received title belongs to a URL that matches a shelf or index marker.
	 * While true, goBack finishes the activity instead of stepping back through web history.
	 */
	private boolean mIsCurIndexPage = false;
	/** 判断webview是否可以滚动刷新 */
	private boolean mWebViewCanScrolled = true;
	/**
	 * Static, so it is shared by every instance. starActivity writes it before launching, and
	 * initView and onNewIntent read it, so the most recent launch decides the label.
	 */
	private static String mRight = "书架";
	/**
	 * Static user agent, written by starActivity and passed to every init call on the web view.
	 */
	private static String mUA = "";
	private String mLoadurl = "";

	private LocalBroadcastManager mLocalBroadcastManager;
	private RefreshLocalReceiver mLocalReceiver;
	private ImageView mBtnNetError;
	private int size = 0;
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	/**
	 * Passed to mHReaderWebView.init, which reports load events here. The error, finish and
	 * progress-100 events all end the refresh state through webviewRefreshable.
	 */
	private QReaderWebViewLoad webViewLoadResult = new QReaderWebViewLoad() {

		@Override
		public void loadResult(final QReaderWebView view, final int event, Object data) {
			switch (event) {
			case QReaderWebViewLoad.EVENT_ON_ERROR:
				// 加载失败，显示网络错误页
				mLinPayNetError.setVisibility(View.VISIBLE);
				webviewRefreshable();
				break;
			case QReaderWebViewLoad.EVENT_ON_FINISH:
				// 结束刷新状态
				webviewRefreshable();
				break;
			case QReaderWebViewLoad.EVENT_ON_RECV_TITLE:
				// 收到页面标题
				mIsCurIndexPage = false;
				// When the current URL is empty, the method returns before it updates the title or
				// checks for an index page, so mIsCurIndexPage stays false.
				String url = mHReaderWebView.getUrl();
				HReaderLOG.E("readerDebug", "webViewLoadResult url:" + url);
				if (TextUtils.isEmpty(url)) {
					return;
				}
				if (data != null) {
					try {
						String title = (String) data;
						mTvTitle.setText((String) data);

						// A sign-in title sets the right button to the red-envelope label. If the
						// label was already that one when the title arrives again, isShowFinish is
						// set to "1" first. The click handler compares isShowFinish against "2".
						if ("用户签到".equals(title)) {
							if (mTvRight.getText().toString().equals("领红包")) {
								QReaderApplication.qReaderApplication.isShowFinish = "1";
							}
							mTvRight.setText("领红包");
						} else if ("常见问题".equals(title)) {
							mTvRight.setText("意见反馈");
						} else {
							mTvRight.setText("");
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				// The marker only counts when it is found after the first character, because
				// indexOf must return a value greater than 0.
				if (url.toLowerCase().indexOf("gobackbookshelf") > 0) {
					mIsCurIndexPage = true;
				} else if (url.startsWith("https://reader.example/bookstore/index.html?")) {
					mIsCurIndexPage = true;
				}

				break;
			case QReaderWebViewLoad.EVENT_ON_HIDE_ERROR:
				// 页面加载无错误，隐藏错误页
				mLinPayNetError.setVisibility(View.GONE);
				break;
			case QReaderWebViewLoad.EVENT_ON_PROGRESS:
				// 加载进度
				if (data != null) {
					// Unboxes the Integer progress. A value of 100 hides the bar and ends the
					// refresh. Any other value shows the bar if it is hidden and updates it.
					int progess = (int) data;
					if (progess == 100) {
						mProgressBar.setVisibility(View.GONE);
						webviewRefreshable();
					} else {
						if (mProgressBar.getVisibility() != View.VISIBLE) {
							mProgressBar.setVisibility(View.VISIBLE);
						}
						mProgressBar.setProgress(progess);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why these calls come
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		HReaderLOG.E("readerDebug", "version->" + HReaderPhoneUtils.getVersionCode());
		// Touch-outside finishing is only disabled when the value from getVersionCode is above
		// GINGERBREAD_MR1.
		if (HReaderPhoneUtils.getVersionCode() > Build.VERSION_CODES.GINGERBREAD_MR1) {
			setFinishOnTouchOutside(false);
		}
		setContentView(HReaderResUtils.getIdByName(getApplicationContext(), "layout", "hreader_act_wap"));

		// initView must run first, because the later steps use the views it finds. initData starts
		// the first load only after init has attached the callback.
		initView();
		initListener();
		initData();
		initSwipeRefreshData();
		initRefreshBrocast();
	}

	private void initSwipeRefreshData() {
		final int color_primary = HReaderResUtils.getIdByName(getApplicationContext(), "color", "qreader_color_primary");
		final int color_primary_dark = HReaderResUtils.getIdByName(getApplicationContext(), "color", "qreader_color_primary_dark");
		final int color_accent = HReaderResUtils.getIdByName(getApplicationContext(), "color", "qreader_color_accent");
		// Hands the swipe layout to the web view so it can coordinate the pull gesture.
		mHReaderWebView.setmSwipeRefreshLayout(mSwipeRefresh);
		mSwipeRefresh.setColorSchemeResources(color_primary, color_primary_dark, color_accent);
	}

	/**
	 * A null activity is a no-op. Only the URL travels in the intent, while the label and user
	 * agent go through the static fields.
	 */
	public static void starActivity(final Activity activity, String url, String right, String ua) {
		if (activity == null) {
			return;
		}
		mRight = right;
		mUA = ua;
		Intent intent = new Intent(activity, QReaderWebActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
		HReaderUtils.overridePendingTransition(activity,
				HReaderResUtils.getIdByName(activity.getApplicationContext(), "anim", "hreader_push_left_in"),
				HReaderResUtils.getIdByName(activity.getApplicationContext(), "anim", "hreader_push_left_out"));
	}

	private void initView() {
		mSwipeRefresh = (SwipeRefreshLayout) this
				.findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "hreader_swipe_refresh"));
		mLeftBack = (LinearLayout) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "hreader_ll_back"));
		mTvTitle = (TextView) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "hreader_tv_title"));
		mTvTitle.setText("");
		mTvRight = (TextView) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "hreader_tv_right"));
		mTvRight.setVisibility(View.VISIBLE);
		mTvRight.setText(mRight);
		this.mHReaderWebView = (QReaderWebView) this
				.findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "hreader_webview"));
		this.mProgressBar = (ProgressBar) this
				.findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "hreader_progressbar"));
		this.mLinPayNetError = (LinearLayout) this
				.findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "hreader_net_error"));
		// Setting any click listener makes the overlay clickable, so taps on it are consumed and
		// do not reach the web page underneath.
		this.mLinPayNetError.setOnClickListener(null);
		mBtnNetError = (ImageView) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "hreader_error_image_retry"));

		// INVISIBLE keeps the bar's layout space, so the page does not shift when progress first
		// appears.
		this.mProgressBar.setVisibility(View.INVISIBLE);

		if (mHReaderWebView != null) {
			mHReaderWebView.init(this, null, mHandler, mUA, webViewLoadResult);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (mHReaderWebView != null) {
			// Reuses this instance for the new URL. Because loadURL clears the history, back
			// navigation starts over from the new page.
			mLoadurl = intent.getExtras().getString("url");
			loadURL(mLoadurl);
			mTvRight.setText(mRight);
			mHReaderWebView.init(this, null, mHandler, mUA, webViewLoadResult);

		}

	}

	private void initListener() {
		// Returning true consumes every long press, so the web view's default long-press handling
		// never runs.
		mHReaderWebView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		// 刷新期间拦截触摸事件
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
				// The action depends on the label currently shown, which the title callback keeps
				// updating.
				if ("意见反馈".equals(mTvRight.getText().toString().trim())) {
					startActivity(new Intent(QReaderWebActivity.this, HReaderPageFanKuiActiivty.class));
				} else if ("领红包".equals(mTvRight.getText().toString().trim())) {
					// When isShowFinish is "2" this behaves like back. Otherwise it opens the
					// welfare page with an empty right label and user agent.
					if (QReaderApplication.qReaderApplication.isShowFinish.equals("2")) {
						goBack();
					} else {
						QReaderWebActivity.starActivity(QReaderWebActivity.this,
								"https://reader.example/pages/newWelfareCenter.html", "", "");
					}
				} else {
					// An empty or unknown label simply closes the page.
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
		// 下拉刷新操作
		mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Touches stay blocked until a finish, error or progress-100 event calls
				// webviewRefreshable.
				mWebViewCanScrolled = false;
				mSwipeRefresh.setRefreshing(true);
				reloadWebView();
			}
		});

	}

	/**
	 * 重新加载webview
	 */
	private void reloadWebView() {
		if (mHReaderWebView == null) {
			return;
		}
		// Stopping first cancels any load still in progress before the reload begins.
		mHReaderWebView.stopLoading();
		mHReaderWebView.reload();
	}

	/**
	 * webview 可以刷新了
	 */
	private void webviewRefreshable() {
		mSwipeRefresh.setRefreshing(false);
		mWebViewCanScrolled = true;
	}

	private void initData() {

		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				mLoadurl = extras.getString("url");
			}
		}
		if (!TextUtils.isEmpty(mLoadurl)) {
			loadURL(mLoadurl);
		}
	}

	private void initRefreshBrocast() {

		try {
			mLocalBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
			IntentFilter intf = new IntentFilter();
			intf.addAction("com.weltavik.read.pay.refresh");
			mLocalReceiver = new RefreshLocalReceiver();
			mLocalBroadcastManager.registerReceiver(mLocalReceiver, intf);
		} catch (Exception e) {
			e.printStackTrace();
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
		// Pairs with the registration in initRefreshBrocast, which onCreate always calls.
		mLocalBroadcastManager.unregisterReceiver(mLocalReceiver);
		if (mHReaderWebView != null) {
			try {
				mHReaderWebView.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	private void loadURL(String url) {
		// Clearing the history first means canGoBack reflects only the pages reached from this
		// URL.
		mHReaderWebView.clearHistory();
		mHReaderWebView.loadUrl(url);
		mHReaderWebView.setTag(url);
	}

	private void goBack() {
		// Steps back only when there is history and the current page is not an index page.
		// Otherwise it resets the flag and closes.
		if (mHReaderWebView.canGoBack() && !mIsCurIndexPage) {
			mHReaderWebView.goBack();
		} else {
			mIsCurIndexPage = false;
			finish();
		}
	}

	@Override
	public void finish() {
		// Every close path, whether back, the right button or the back area, goes through here and
		// plays the slide-right transition.
		super.finish();
		HReaderUtils.overridePendingTransition(QReaderWebActivity.this,
				HReaderResUtils.getIdByName(getApplicationContext(), "anim", "hreader_push_right_in"),
				HReaderResUtils.getIdByName(getApplicationContext(), "anim", "hreader_push_right_out"));
	}

	/**
	 * 刷新web的监听
	 */
	private class RefreshLocalReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (null != intent) {
				String action = intent.getAction();

				// Logs every action delivered to this receiver. It is registered for a single
				// action only.
				HReaderLOG.E("readerDebug", "web onReceive action:" + action);

				TextUtils.equals("com.weltavik.read.pay.refresh", action);
			}
		}
	}

	// 触摸时请求焦点，刷新期间拦截触摸
	private class HReaderWebViewTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(final View v, final MotionEvent event) {
			// Down and up events make the web view take focus if it does not already have it.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP:
				if (!v.hasFocus()) {
					v.requestFocus();
				}
				break;
			default:
				break;
			}
			// Returning true while a refresh runs consumes the event, so the web view ignores it.
			return !mWebViewCanScrolled;
		}
	}

}
