/*
 * Shows a web page in a full-screen activity with a title bar, a progress bar, a network-error
 * panel and pull-to-refresh. The static starActivity stores the right-button label and user-agent
 * in static fields, then starts the activity with the URL as an extra. onCreate builds the views,
 * wires the listeners, loads the URL and registers a local broadcast receiver, which onDestroy
 * unregisters. Every load event from the web view arrives in one callback, which toggles the error
 * panel, updates the progress bar and title, and ends refreshing. The mIsCurIndexPage flag is set
 * from the current URL on each title event and decides whether back steps through page history or
 * closes the screen.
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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderPhoneUtils;
import com.welrofen.jjread.hreader.utils.HReaderResUtils;
import com.welrofen.jjread.hreader.utils.HReaderUtils;

/**
 * 描述：webivew显示——客服
 */
@SuppressLint("NewApi")
public class QKeFuWebActivity extends QReaderBaseActivity {

    /**
     * Becomes true when a title event finds the current URL to be an index page; while it is true,
     * goBack finishes the activity instead of stepping back through history.
     */
    private boolean mIsCurIndexPage = false;
    private ProgressBar mProgressBar;
    private LinearLayout mLinPayNetError;
    private ImageView mBtnNetError;
    private LocalBroadcastManager mLocalBroadcastManager;
    private RefreshLocalReceiver mLocalReceiver;
    private SwipeRefreshLayout mSwipeRefresh;
    private LinearLayout mLeftBack;
    private TextView mTvTitle, mTvRight;
    private QReaderWebView mHReaderWebView;
    /**
     * Cleared while a pull-to-refresh reload runs; the touch listener then consumes touches until
     * webviewRefreshable sets it back to true.
     */
    private boolean mWebViewCanScrolled = true;
    private String mLoadurl = "";
    /**
     * These are static so starActivity can pass the label and user-agent to an instance that does
     * not exist yet; initView reads them, and a "UA" intent extra overrides mUA.
     */
    private static String mRight = "书架";
    private static String mUA = "";

    private int size = 0;

    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    break;
                default:
                    break;
            }
        }

        ;
    };
    /**
     * Single receiver for the web view's load events, dispatched on type; value holds the title
     * string or the progress integer, depending on the event.
     */
    private QReaderWebViewLoad webViewLoadResult = new QReaderWebViewLoad() {
        @Override
        public void loadResult(QReaderWebView webView, int type, Object value) {
            switch (type) {
                case QReaderWebViewLoad.EVENT_ON_ERROR:
                    mLinPayNetError.setVisibility(View.VISIBLE);
                    // An error also ends any pull-to-refresh, so the spinner does not keep
                    // spinning over the error panel.
                    webviewRefreshable();
                    break;
                case QReaderWebViewLoad.EVENT_ON_FINISH:
                    webviewRefreshable();
                    break;
                case QReaderWebViewLoad.EVENT_ON_RECV_TITLE:
                {
                    // Reset on every title event, so the flag describes only the page now showing.
                    mIsCurIndexPage = false;
                    String url = mHReaderWebView.getUrl();
                    HReaderLOG.E("dalongTest", "webViewLoadResult url:" + url);
                    // With no URL the title is left unchanged and the flag stays false.
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    if (value != null) {
                        // value is typed Object, so the cast is guarded; a non-string is logged
                        // and the title keeps its old text.
                        try {
                            mTvTitle.setText((String) value);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // A URL with the shelf marker anywhere after its first character, or one that
                    // starts with the index-page prefix, marks the page as an index, so back will
                    // close the screen.
                    if (url.toLowerCase().indexOf("gobackbookshelf") > 0) {
                        if (mIsCurIndexPage) {
                            break;
                        } else {
                            mIsCurIndexPage = true;
                        }
                    } else {
                        if (url.startsWith("https://store.example/bookstore/index.html?")) {
                            mIsCurIndexPage = true;
                        }
                    }
                }
                break;
                case QReaderWebViewLoad.EVENT_ON_PROGRESS:
                    if (value != null) {
                        // Progress runs from 0 to 100: at 40 the bar shows 40 percent, and at 100
                        // the bar hides and refreshing ends.
                        int newProgress = (Integer) value;
                        if (newProgress == 100) {
                            mProgressBar.setVisibility(View.GONE);
                            webviewRefreshable();
                        } else {
                            if (mProgressBar.getVisibility() != View.VISIBLE) {
                                mProgressBar.setVisibility(View.VISIBLE);
                            }
                            mProgressBar.setProgress(newProgress);
                        }
                    }
                    break;
                case QReaderWebViewLoad.EVENT_ON_HIDE_ERROR:
                    mLinPayNetError.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Shared by the back key and the title-bar back button: steps back only when history exists
     * and the page is not an index page; otherwise it clears the flag and finishes.
     */
    private void goBack() {
        if (mHReaderWebView.canGoBack() && !mIsCurIndexPage) {
            mHReaderWebView.goBack();// 返回前一个页面
        } else {
            mIsCurIndexPage = false;
            finish();// 结束Activity
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which runs below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_PROGRESS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        HReaderLOG.E("dalongTest", "version->" + HReaderPhoneUtils.getVersionCode());
        // Runs only when the reported version code is above API level 10, because
        // setFinishOnTouchOutside first appears in API level 11.
        if (HReaderPhoneUtils.getVersionCode() > Build.VERSION_CODES.GINGERBREAD_MR1) {
            setFinishOnTouchOutside(false);
        }
        // The layout and view ids are looked up by name at run time rather than through generated
        // resource constants.
        setContentView(HReaderResUtils.getIdByName(getApplicationContext(), "layout", "hreader_act_wap"));
        // Order matters: the views must exist before listeners attach and the URL loads, and
        // initSwipeRefreshData needs both the web view and the swipe layout.
        initView();
        initListener();
        initData();
        initSwipeRefreshData();
        initRefreshBrocast();
    }

    private void initSwipeRefreshData() {
        int color_primary = HReaderResUtils.getIdByName(getApplicationContext(), "color", "qreader_color_primary");
        int color_primary_dark = HReaderResUtils.getIdByName(getApplicationContext(), "color", "qreader_color_primary_dark");
        int color_accent = HReaderResUtils.getIdByName(getApplicationContext(), "color", "qreader_color_accent");
        mHReaderWebView.setmSwipeRefreshLayout(mSwipeRefresh);
        // The color ids are resolved by name and passed in the order primary, dark, accent.
        mSwipeRefresh.setColorSchemeResources(color_primary, color_primary_dark, color_accent);
    }

    /**
     * Returns silently on a null activity. Otherwise it overwrites the static fields, which any
     * later instance also reads, puts the URL under "url", starts the activity and applies the
     * slide-in transition.
     */
    public static void starActivity(Activity activity, String url, String right, String UA) {
        if (activity == null) {
            return;
        }
        mRight = right;
        mUA = UA;
        Intent intent = new Intent(activity, QKeFuWebActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
        HReaderUtils.overridePendingTransition(activity,
                HReaderResUtils.getIdByName(activity.getApplicationContext(), "anim", "hreader_push_left_in"),
                HReaderResUtils.getIdByName(activity.getApplicationContext(), "anim", "hreader_push_left_out"));
    }

    private void initView() {
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "hreader_swipe_refresh"));
        mLeftBack = (LinearLayout) findViewById(HReaderResUtils
                .getIdByName(getApplicationContext(), "id", "hreader_ll_back"));
        mTvTitle = (TextView) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "hreader_tv_title"));
        // The title starts blank and is filled in by the first title event.
        mTvTitle.setText("");
        mTvRight = (TextView) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "hreader_tv_right"));
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(mRight);
        mHReaderWebView = (QReaderWebView) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "hreader_webview"));
        mProgressBar = (ProgressBar) findViewById(HReaderResUtils
                .getIdByName(getApplicationContext(), "id", "hreader_progressbar"));
        mLinPayNetError = (LinearLayout) findViewById(HReaderResUtils
                .getIdByName(getApplicationContext(), "id", "hreader_net_error"));
        // Setting even a null listener marks the panel clickable, so taps on it are absorbed
        // instead of reaching the views beneath.
        mLinPayNetError.setOnClickListener(null);
        mBtnNetError = (ImageView) findViewById(HReaderResUtils
                .getIdByName(getApplicationContext(), "id", "hreader_error_image_retry"));
        // INVISIBLE keeps the bar's space in the layout until the first progress event.
        mProgressBar.setVisibility(View.INVISIBLE);
        if (getIntent().hasExtra("UA")) {
            mUA = getIntent().getStringExtra("UA");
        }
        if (null != mHReaderWebView) {
            // Pages reach this object under the JavaScript name "Android"; it is added before init
            // so it is in place for the first load.
            mHReaderWebView.addJavascriptInterface(new JSAndroid(QKeFuWebActivity.this), "Android");
            mHReaderWebView.init(QKeFuWebActivity.this, null, mHandler, mUA, webViewLoadResult);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != mHReaderWebView) {
            // Reuses the existing instance: loads the new URL, refreshes the right label from the
            // static field, then runs init again with the current user-agent.
            mLoadurl = intent.getExtras().getString("url");
            loadURL(mLoadurl);
            mTvRight.setText(mRight);
            mHReaderWebView.init(QKeFuWebActivity.this, null, mHandler, mUA, webViewLoadResult);
        }
    }

    private void initListener() {
        mHReaderWebView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Consuming the long click blocks the web view's default long-press handling.
                return true;
            }
        });
        mHReaderWebView.setOnTouchListener(new HReaderWebViewTouchListener());
        mLeftBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        mTvRight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the back button, this closes the screen directly, whatever the history.
                finish();
            }
        });
        mBtnNetError.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                reloadWebView();
            }
        });
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Page touches stay blocked until a finish event, an error event or 100 percent
                // progress calls webviewRefreshable.
                mWebViewCanScrolled = false;
                mSwipeRefresh.setRefreshing(true);
                reloadWebView();
            }
        });
    }

    private void reloadWebView() {
        if (null != mHReaderWebView) {
            // Any load in progress is stopped before the current page reloads.
            mHReaderWebView.stopLoading();
            mHReaderWebView.reload();
        }
    }

    /**
     * Reached from finish, error and 100 percent progress events; it ends the spinner and unblocks
     * touches.
     */
    private void webviewRefreshable() {
        mSwipeRefresh.setRefreshing(false);
        mWebViewCanScrolled = true;
    }

    private void initData() {
        // Reads the "url" extra; with no intent, no extras or an empty URL nothing loads.
        Intent intent = getIntent();
        if (null != intent) {
            Bundle extras = intent.getExtras();
            if (null != extras) {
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
            IntentFilter intentFilter = new IntentFilter();
            // Registers on the app-local broadcast manager for the refresh action; any failure is
            // logged and leaves the receiver unregistered.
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
                if (TextUtils.equals("com.weltavik.read.pay.refresh", action)) {
                }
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
        // Pairs with the registration in initRefreshBrocast, before the web view is destroyed.
        mLocalBroadcastManager.unregisterReceiver(mLocalReceiver);
        try {
            if (null != mHReaderWebView) {
                mHReaderWebView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理Android的返回按键
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * 加载Url
     *
     * @param url
     */
    private void loadURL(String url) {
        // Clears the back history before loading and stores the requested URL as the view's tag.
        mHReaderWebView.clearHistory();
        mHReaderWebView.loadUrl(url);
        mHReaderWebView.setTag(url);
    }

    /**
     * Requests focus on down and up so the web view can take keyboard focus; returning true while
     * a refresh runs consumes the event, so the page ignores it.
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
            // Returns true only while a pull-to-refresh reload is running.
            return !mWebViewCanScrolled;
        }
    }

    /**
     * Every way of closing the screen, whether back, the right button or another caller, plays the
     * slide-out transition.
     */
    @Override
    public void finish() {
        super.finish();
        HReaderUtils.overridePendingTransition(this,
                HReaderResUtils.getIdByName(getApplicationContext(), "anim", "hreader_push_right_in"),
                HReaderResUtils.getIdByName(getApplicationContext(), "anim", "hreader_push_right_out"));
    }
}
