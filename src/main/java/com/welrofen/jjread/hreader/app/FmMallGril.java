/*
 * Shows a bookstore web page inside a fragment, with pull-to-refresh, a progress bar and a retry
 * button. init finds the layout views, creates a QReaderWebView, loads the bookstore address into
 * the frame, and wires the refresh layout and retry button to clear the cache and reload. The web
 * view's progress callback updates the bar, stops the refresh spinner, and sets isLoader and
 * mBookStoreCanScrolled1. flushData reads isLoader to reload an existing view, or rebuilds the web
 * view after onDestroy has released it. While a pull-refresh is loading, the touch listener
 * consumes touches on the refresh layout.
 */
package com.welrofen.jjread.hreader.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.welrofen.jjread.hreader.bookstore.QReaderWebView;
import com.welrofen.jjread.hreader.bookstore.QReaderWebViewLoad;
import com.welrofen.jjread.hreader.utils.HReaderResUtils;
import com.welrofen.jjread.hreader.widget.HReaderViewPager;
import com.jcxs.reader.R;

public class FmMallGril extends BaseFragment {
	private QReaderWebView mHReaderWebView;
	private ProgressBar mProgressBar;
	private LinearLayout mLinPayNetError;
	private Button mBtnNetRetry;
	/**
	 * Set false when a pull-refresh starts and set back to true only when progress reports 100.
	 * While it is false, BookStoreWebViewTouchListener returns true and swallows touches.
	 */
	private boolean mBookStoreCanScrolled1 = true;
	private SwipeRefreshLayout mBookStoreSwipeRefresh;
	private HReaderViewPager viewPage;
	private FrameLayout hreader_fl_webview;

	/**
	 * Must be called before init for the first web view to get a pager, because init and flushData
	 * pass the current viewPage into QReaderWebView.init. A later call does not reach a web view
	 * that already exists.
	 */
	public void setViewPage(HReaderViewPager viewPage) {
		this.viewPage = viewPage;
	}

	@Override
	protected int setView() {
		return fLayoutId("hreader_bookfind_act");
	}

	@Override
	protected void initData(Bundle bundle) {
	}

	@Override
	protected void getData() {
	}

	@Override
	protected void addListener() {
	}

	/**
	 * Starts true, goes false on any progress below 100, and goes true again at 100. It reflects
	 * whether the latest reported progress was complete.
	 */
	private boolean isLoader = true;

	public void flushData() {
		// Reloads only when the web view exists and the last progress reported was below 100. If
		// isLoader is true and the view exists, neither branch runs and nothing happens.
		if (!isLoader && mHReaderWebView != null) {
			mHReaderWebView.clearCache(true);
			mHReaderWebView.clearHistory();
			mHReaderWebView.loadUrl("https://reader.example/bookstore/index.html?F=CW");
			mHReaderWebView.setTag("https://reader.example/bookstore/index.html?F=CW");
		} else if (mHReaderWebView == null && getActivity() != null) {
			mHReaderWebView = new QReaderWebView(getActivity().getApplicationContext());
			mHReaderWebView.init(getActivity(), viewPage, mHandler, "", webViewLoadResult1);
			mHReaderWebView.clearCache(true);
			mHReaderWebView.clearHistory();
			mHReaderWebView.loadUrl("https://reader.example/bookstore/index.html?F=CW");
			mHReaderWebView.setTag("https://reader.example/bookstore/index.html?F=CW");
			hreader_fl_webview.addView(mHReaderWebView);
		}
	}

	@Override
	protected void init(View fmView) {
		mBookStoreSwipeRefresh = (SwipeRefreshLayout) fmView
				.findViewById(HReaderResUtils.getIdByName(getActivity(), "id", "hreader_swipe_refresh"));
		mProgressBar = (ProgressBar) fmView
				.findViewById(HReaderResUtils.getIdByName(getActivity(), "id", "hreader_progressbar"));
		mLinPayNetError = (LinearLayout) fmView
				.findViewById(HReaderResUtils.getIdByName(getActivity(), "id", "hreader_net_error"));
		// Setting any click listener, even null, makes the view clickable, so taps on the error
		// panel stop there.
		mLinPayNetError.setOnClickListener(null);
		mProgressBar.setVisibility(View.INVISIBLE);
		hreader_fl_webview = (FrameLayout) fmView.findViewById(R.id.hreader_fl_webview);
		mHReaderWebView = new QReaderWebView(getActivity().getApplicationContext());
		mHReaderWebView.init(getActivity(), viewPage, mHandler, "", webViewLoadResult1);
		mHReaderWebView.loadUrl("https://reader.example/bookstore/index.html?F=CW");
		hreader_fl_webview.addView(mHReaderWebView);
		mBtnNetRetry = (Button) fmView
				.findViewById(HReaderResUtils.getIdByName(getActivity(), "id", "hreader_btn_net_error_retry"));
		mHReaderWebView.setmSwipeRefreshLayout(mBookStoreSwipeRefresh);
		mBookStoreSwipeRefresh.setOnLongClickListener(new LongClickListener());
		mBookStoreSwipeRefresh.setOnTouchListener(new BookStoreWebViewTouchListener());
		mBookStoreSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Blocks touches on the refresh layout until the reload reports progress 100.
				mBookStoreCanScrolled1 = false;
				mBookStoreSwipeRefresh.setRefreshing(true);
				mHReaderWebView.clearCache(true);
				mHReaderWebView.clearHistory();
				mHReaderWebView.reload();
			}
		});

		mBtnNetRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mHReaderWebView != null) {
					mHReaderWebView.stopLoading();
					mHReaderWebView.clearCache(true);
					mHReaderWebView.clearHistory();
					mHReaderWebView.reload();
				}
			}
		});
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * Handles only EVENT_ON_PROGRESS; other tags fall through the switch and are ignored. msg is
	 * an Integer percent: at 40 the bar is shown at 40 and isLoader becomes false; at 100 the bar
	 * is hidden, the spinner stops, and both flags are restored.
	 */
	private QReaderWebViewLoad webViewLoadResult1 = new QReaderWebViewLoad() {
		@Override
		public void loadResult(final QReaderWebView reader, int tag, final Object msg) {
			switch (tag) {
			// loading progress update
			case QReaderWebViewLoad.EVENT_ON_PROGRESS: {
				if (msg != null) {
					int progress = ((Integer) msg).intValue();
					if (progress == 100) {
						mProgressBar.setVisibility(View.GONE);
						mBookStoreSwipeRefresh.setRefreshing(false);
						mBookStoreCanScrolled1 = true;
						isLoader = true;
					} else {
						isLoader = false;
						if (mProgressBar.getVisibility() != View.VISIBLE) {
							mProgressBar.setVisibility(View.VISIBLE);
						}
						mProgressBar.setProgress(progress);
					}
				}
			}
			}
		}
	};

	@Override
	public void onDestroy() {
		if (mHReaderWebView != null) {
			// Blanks the page and history before detaching and destroying. The cast assumes the
			// parent is the FrameLayout it was added to.
			mHReaderWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			mHReaderWebView.clearHistory();

			((FrameLayout) mHReaderWebView.getParent()).removeView(mHReaderWebView);
			mHReaderWebView.destroy();
			mHReaderWebView = null;
		}
		super.onDestroy();
	}

	private class BookStoreWebViewTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP:
				if (!view.hasFocus()) {
					view.requestFocus();
				}
				break;
			}

			// Focus is requested first either way; returning true marks the event consumed, so the
			// refresh layout's own touch handling is skipped during a refresh.
			return !mBookStoreCanScrolled1;
		}
	}

	/**
	 * SwipeRefreshLayout 下长按，禁止菜单选择对话框
	 */
	private class LongClickListener implements View.OnLongClickListener {
		@Override
		public boolean onLongClick(View view) {
			return true;
		}
	}
}
