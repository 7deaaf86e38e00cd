/*
 * Hosts the bookstore page in a web view inside the fragment's frame, with pull-to-refresh, a
 * progress bar and a retry button. init builds the web view, loads the page and wires the
 * listeners. Progress reports then arrive at webViewLoadResult1, which shows the bar while
 * loading; at 100 it hides the bar, ends the refresh and sets isLoader and mBookStoreCanScrolled1
 * back to true. While a pull-to-refresh runs, mBookStoreCanScrolled1 is false and the touch
 * listener consumes touches on the swipe layout. flushData reloads or rebuilds the web view on
 * request, and onDestroy blanks, detaches and destroys it.
 */
package com.welrofen.jjread.hreader.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.welrofen.jjread.hreader.bookstore.QReaderWebView;
import com.welrofen.jjread.hreader.bookstore.QReaderWebViewLoad;
import com.welrofen.jjread.hreader.utils.HReaderResUtils;
import com.welrofen.jjread.hreader.widget.HReaderViewPager;
import com.jcxs.reader.R;

/**
 * 书城
 * FmMallBoy
 */

public class FmMallBoy extends BaseFragment {
    private QReaderWebView mHReaderWebView;
    private SwipeRefreshLayout mBookStoreSwipeRefresh;
    private ProgressBar mProgressBar;
    private Button mBtnNetRetry;
    private LinearLayout mLinPayNetError;
    private FrameLayout hreader_fl_webview;
    /**
     * False from the start of a pull-to-refresh until progress reaches 100; while false, the touch
     * listener consumes touches on the swipe layout.
     */
    private boolean mBookStoreCanScrolled1 = true;
    /**
     * Set false by any progress report below 100 and true at 100; flushData reloads an existing
     * web view only while it is false.
     */
    private boolean isLoader = true;
    private HReaderViewPager viewPage;

    /**
     * init hands this field to the web view, so it must be set before init runs for the web view
     * to receive it.
     */
    public void setViewPage(HReaderViewPager viewPage) {
        this.viewPage = viewPage;
    }

    @Override
    protected int setView() {
        return fLayoutId("hreader_bookfind_act");
    }

    @Override
    protected void init(View view) {
        mBookStoreSwipeRefresh = view.findViewById(HReaderResUtils
                .getIdByName(getActivity(), "id",
                        "hreader_swipe_refresh"));
        mProgressBar = view.findViewById(HReaderResUtils
                .getIdByName(getActivity(), "id",
                        "hreader_progressbar"));

        mLinPayNetError = view
                .findViewById(HReaderResUtils
                        .getIdByName(getActivity(), "id", "hreader_net_error"));
        mLinPayNetError.setOnClickListener(null);
        // Hidden until the first progress report below 100 makes it visible.
        mProgressBar.setVisibility(View.INVISIBLE);
        hreader_fl_webview = (FrameLayout) view.findViewById(R.id.hreader_fl_webview);
        mHReaderWebView = new QReaderWebView(getActivity().getApplicationContext());
        // The web view is built on the application context, while init receives the activity, the
        // pager, the no-op handler and the progress callback.
        mHReaderWebView.init(getActivity(), viewPage, mHandler, "", webViewLoadResult1);
        mHReaderWebView.loadUrl("https://bookstore.example/bookstore/index.html?F=CM");
        hreader_fl_webview.addView(mHReaderWebView);
        mBtnNetRetry = view.findViewById(HReaderResUtils
                .getIdByName(getActivity(), "id",
                        "hreader_btn_net_error_retry"));
        mHReaderWebView.setmSwipeRefreshLayout(mBookStoreSwipeRefresh);
        // Returning true consumes long presses on the swipe layout.
        mBookStoreSwipeRefresh.setOnLongClickListener(new LongClickListener());
        mBookStoreSwipeRefresh.setOnTouchListener(new BookStoreWebViewTouchListener());
        mBookStoreSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Touches are blocked and the spinner forced on before the cache and history are
                // cleared and the page reloaded; the block is lifted when progress hits 100.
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
                // The web view may be null here once onDestroy has cleared it.
                if (mHReaderWebView != null) {
                    mHReaderWebView.stopLoading();
                    mHReaderWebView.clearCache(true);
                    mHReaderWebView.clearHistory();
                    mHReaderWebView.reload();
                }
            }
        });
    }

    /**
     * Three cases: while a load is still under 100 and a web view exists, it is cleared and the
     * page loaded again; with a finished load and a web view, nothing happens; with no web view
     * and an attached activity, a new one is built and added to the frame.
     */
    public void flushData() {
        if (!isLoader) {
            if (mHReaderWebView != null) {
                mHReaderWebView.clearCache(true);
                mHReaderWebView.clearHistory();
                mHReaderWebView.loadUrl("https://bookstore.example/bookstore/index.html?F=CM");
                mHReaderWebView.setTag("https://bookstore.example/bookstore/index.html?F=CM");
                return;
            }
        }
        if (mHReaderWebView == null && mActivity != null) {
            mHReaderWebView = new QReaderWebView(mActivity.getApplicationContext());
            mHReaderWebView.init(mActivity, viewPage, mHandler, "", webViewLoadResult1);
            mHReaderWebView.clearCache(true);
            mHReaderWebView.clearHistory();
            mHReaderWebView.loadUrl("https://bookstore.example/bookstore/index.html?F=CM");
            mHReaderWebView.setTag("https://bookstore.example/bookstore/index.html?F=CM");
            hreader_fl_webview.addView(mHReaderWebView);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void getData() {

    }

    /**
     * Given to the web view at init; it ignores every message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    private QReaderWebViewLoad webViewLoadResult1 = new QReaderWebViewLoad() {


        @Override
        public void loadResult(QReaderWebView webView, int flg, Object msg) {
            switch (flg) {
                case QReaderWebViewLoad.EVENT_ON_PROGRESS:// 显示加载进度

                    if (msg != null) {

                        // msg carries the progress as an Integer; only exactly 100 counts as
                        // finished.
                        int progress = (Integer) msg;

                        if (progress == 100) {
                            mProgressBar.setVisibility(View.GONE);
                            mBookStoreSwipeRefresh.setRefreshing(false);
                            isLoader = true;
                            mBookStoreCanScrolled1 = true;

                        } else {
                            isLoader = false;
                            if (mProgressBar.getVisibility() != View.VISIBLE) {
                                mProgressBar.setVisibility(View.VISIBLE);
                            }
                            mProgressBar.setProgress(progress);
                        }

                    }
                    break;

                default:
                    break;
            }
        }

    };

    private class LongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            return true;
        }
    }

    private class BookStoreWebViewTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            // On press and release, the touched view takes focus if it lacks it; other actions are
            // left alone.
            switch (motionEvent.getAction()) {

                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    if (!v.hasFocus()) {
                        v.requestFocus();
                    }
                    break;

            }
            return !mBookStoreCanScrolled1;
        }
    }

    @Override
    public void onDestroy() {
        if (null != mHReaderWebView) {
            // The page is blanked and the view removed from its parent before destroy, and the
            // field is nulled so flushData and the retry button see it gone.
            mHReaderWebView.loadDataWithBaseURL(null, "",
                    "text/html", "utf-8", null);
            mHReaderWebView.clearHistory();
            ((ViewGroup) mHReaderWebView.getParent())
                    .removeView(mHReaderWebView);
            mHReaderWebView.destroy();
            mHReaderWebView = null;
        }
        super.onDestroy();
    }
}
