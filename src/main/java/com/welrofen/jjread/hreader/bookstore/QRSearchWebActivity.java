/*
 * Shows a web page in a title-less, screen-on window, opened through starActivity with a URL and a
 * right-hand label. onCreate finds the views, configures the web view and its JavaScript bridge,
 * loads the URL from the intent extras, then links pull-to-refresh to the web view. Load events
 * from the web view arrive in webViewLoadResult, which drives the progress bar, the page title,
 * the error panel and the refresh state. mSearchCanScrolled is cleared when a pull refresh starts
 * and set again on error, finish or 100 percent progress; while it is cleared, touches on the web
 * view are consumed. Back navigation walks web history unless the current page is flagged as an
 * index page.
 */
package com.welrofen.jjread.hreader.bookstore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderPhoneUtils;
import com.welrofen.jjread.hreader.utils.HReaderResUtils;
import com.welrofen.jjread.hreader.utils.HReaderUtils;

@SuppressLint("NewApi")
public class QRSearchWebActivity extends QReaderBaseActivity {

    private ProgressBar mProgressBar;
    private TextView mTvTitle;
    private QReaderWebView mHReaderWebView;
    private LinearLayout mLeftBack;
    private LinearLayout mLinPayNetError;
    private ImageView mBtnNetError;

    /**
     * Static, set by starActivity just before the launch and read in initView, so the label comes
     * from the latest starActivity call rather than from the intent.
     */
    private static String mRight = "";
    private TextView mTvRight;
    private SwipeRefreshLayout mSwipeRefresh;
    /**
     * True when the current page's URL marks it as an entry page; goBack then closes the activity
     * instead of stepping back, and each received title resets it.
     */
    private boolean mIsCurIndexPage = false;
    /**
     * False only between a pull refresh starting and searchRefreshable running.
     */
    private boolean mSearchCanScrolled = true;

    /**
     * Static handler passed to both the web view and the JavaScript bridge; its switch handles no
     * message code, so every message falls to default and is ignored.
     */
    public static Handler mHandler = new Handler() {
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
        // Window features must be requested before setContentView adds content, which is why these
        // calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_PROGRESS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        HReaderLOG.E("devTest", "version->" + HReaderPhoneUtils.getVersionCode());
        // setFinishOnTouchOutside was added after GINGERBREAD_MR1, so it is only called when the
        // reported version code is above that level.
        if (HReaderPhoneUtils.getVersionCode() > Build.VERSION_CODES.GINGERBREAD_MR1) {
            this.setFinishOnTouchOutside(false);
        }
        // Resource ids are looked up by name at run time; views, colors and animations below all
        // follow this pattern.
        setContentView(HReaderResUtils.getIdByName(this.getApplicationContext(), "layout", "hreader_act_wap"));
        // Order matters: initView finds the views that initListener configures, initData loads the
        // URL, and initSwipeRefreshData needs both the web view and the refresh layout.
        initView();
        initListener();
        initData();
        initSwipeRefreshData();
    }

    private void initSwipeRefreshData() {
        int color_primary = HReaderResUtils.getIdByName(this.getApplicationContext(), "color", "qreader_color_primary");
        int color_primary_dark = HReaderResUtils.getIdByName(this.getApplicationContext(), "color", "qreader_color_primary_dark");
        int color_accent = HReaderResUtils.getIdByName(this.getApplicationContext(), "color", "qreader_color_accent");
        mHReaderWebView.setmSwipeRefreshLayout(mSwipeRefresh);
        mSwipeRefresh.setColorSchemeResources(color_primary, color_primary_dark, color_accent);
    }

    /**
     * Returns silently on a null context; otherwise stores right in the static field, passes url
     * as the "url" extra that initData reads, and plays a left-push transition.
     */
    public static void starActivity(Activity context, String url, String right) {
        if (context == null) {
            return;
        }
        mRight = right;
        context.startActivity(new Intent(context, QRSearchWebActivity.class).putExtra("url", url));
        HReaderUtils.overridePendingTransition(context, HReaderResUtils.getIdByName(context.getApplicationContext(), "anim", "hreader_push_left_in"),
                HReaderResUtils.getIdByName(context.getApplicationContext(), "anim", "hreader_push_left_out"));
    }

    private void initView() {
        mSwipeRefresh = (SwipeRefreshLayout) this.findViewById(HReaderResUtils.getIdByName(this.getApplicationContext(), "id", "hreader_swipe_refresh"));
        mLeftBack = (LinearLayout) this.findViewById(HReaderResUtils.getIdByName(this.getApplicationContext(), "id", "hreader_ll_back"));
        mTvTitle = (TextView) this.findViewById(HReaderResUtils.getIdByName(this.getApplicationContext(), "id", "hreader_tv_title"));
        mTvTitle.setText("");
        mTvRight = (TextView) this.findViewById(HReaderResUtils.getIdByName(this.getApplicationContext(), "id", "hreader_tv_right"));
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(mRight);
        mHReaderWebView = (QReaderWebView) this.findViewById(HReaderResUtils.getIdByName(this.getApplicationContext(), "id", "hreader_webview"));
        mProgressBar = (ProgressBar) this.findViewById(HReaderResUtils.getIdByName(this.getApplicationContext(), "id", "hreader_progressbar"));
        mLinPayNetError = (LinearLayout) this.findViewById(HReaderResUtils.getIdByName(this.getApplicationContext(), "id", "hreader_net_error"));
        mLinPayNetError.setOnClickListener(null);
        mBtnNetError = (ImageView) this.findViewById(HReaderResUtils.getIdByName(this.getApplicationContext(), "id", "hreader_error_image_retry"));
        // Hidden until the first progress event below 100 makes it visible.
        mProgressBar.setVisibility(View.INVISIBLE);
        if (mHReaderWebView != null) {
            // Load events for this web view come back through webViewLoadResult.
            mHReaderWebView.init(this, null, mHandler, "", webViewLoadResult);
        }
    }

    private void initListener() {
        WebSettings webSeting = mHReaderWebView.getSettings();
        webSeting.setJavaScriptEnabled(true);
        webSeting.setSupportZoom(false);
        // LOAD_NO_CACHE fetches every page from the network, so a reload always reaches the
        // server.
        webSeting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSeting.setSavePassword(false);

        webSeting.setSaveFormData(false);
        webSeting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSeting.setBuiltInZoomControls(false);
        // Page scripts reach QReaderJavascript under the name "XY_JS".
        mHReaderWebView.addJavascriptInterface(new QReaderJavascript(this, null, mHReaderWebView, mHandler), "XY_JS");
        mHReaderWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes long presses, so the web view shows no selection or
                // context menu.
                return true;
            }
        });
        mHReaderWebView.setOnTouchListener(new SearchWebViewTouchListener());
        mLeftBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        mTvRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the activity directly, skipping the web history that the back control
                // walks.
                finish();
            }
        });
        mBtnNetError.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reloadSearchWebView();
            }
        });
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Touches on the web view are blocked until the load ends and searchRefreshable
                // runs.
                mSearchCanScrolled = false;
                mSwipeRefresh.setRefreshing(true);
                reloadSearchWebView();
            }
        });
    }

    private void reloadSearchWebView() {
        if (mHReaderWebView != null) {
            // Stopping first cancels a load in progress so the reload starts from the beginning.
            mHReaderWebView.stopLoading();
            mHReaderWebView.reload();
        }
    }

    /**
     * Can run more than once per load, from error, finish and 100 percent progress; repeated calls
     * leave the same state.
     */
    private void searchRefreshable() {
        mSwipeRefresh.setRefreshing(false);
        mSearchCanScrolled = true;
    }

    private class SearchWebViewTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    // Gives the web view focus on press and release so fields in the page can take
                    // input.
                    if (!v.hasFocus()) {
                        v.requestFocus();
                    }
                    break;
                default:
                    break;
            }
            // consume touches while a refresh is running
            return !mSearchCanScrolled;
        }
    }

    /**
     * Nothing is loaded when the extra is missing or empty.
     */
    private void initData() {
        Intent intent = getIntent();
        String url = "";
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                url = bundle.getString("url");
            }
        }
        if (!TextUtils.isEmpty(url)) {
            loadURL(url);
        }
    }

    private QReaderWebViewLoad webViewLoadResult = new QReaderWebViewLoad() {
        @Override
        public void loadResult(QReaderWebView readerWebView, int state, Object result) {
            switch (state) {
                case QReaderWebViewLoad.EVENT_ON_ERROR:
                    // The error panel stays visible until EVENT_ON_HIDE_ERROR; its retry image
                    // reloads the page.
                    mLinPayNetError.setVisibility(View.VISIBLE);
                    searchRefreshable();
                    break;
                case QReaderWebViewLoad.EVENT_ON_FINISH:
                    searchRefreshable();
                    break;
                case QReaderWebViewLoad.EVENT_ON_RECV_TITLE:
                    // Reset before the checks so a page that matches neither rule leaves the flag
                    // false; an empty URL skips the title update too.
                    mIsCurIndexPage = false;
                    String url = mHReaderWebView.getUrl();
                    HReaderLOG.E("devTest", "webViewLoadResult url:" + url);
                    if (TextUtils.isEmpty(url))
                        break;
                    if (result != null) {
                        try {
                            // A non-string result throws a ClassCastException that is caught and
                            // printed, leaving the old title.
                            mTvTitle.setText((String) result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (url.toLowerCase().indexOf("gobackbookshelf") > 0) {
                        mIsCurIndexPage = true;
                    } else {
                        if (url.startsWith("https://reader.example/bookstore/search.html")) {
                            mIsCurIndexPage = true;
                        }
                    }
                    break;
                case QReaderWebViewLoad.EVENT_ON_PROGRESS:
                    if (result != null) {
                        int progress = (Integer) result;
                        // At 100 the bar is removed and the refresh ended; a value such as 40
                        // shows the bar and sets it to 40.
                        if (progress == 100) {
                            mProgressBar.setVisibility(View.GONE);
                            searchRefreshable();
                        } else {
                            if (mProgressBar.getVisibility() != View.VISIBLE) {
                                mProgressBar.setVisibility(View.VISIBLE);
                            }
                            mProgressBar.setProgress(progress);
                        }
                    }
                    break;
                case QReaderWebViewLoad.EVENT_ON_HIDE_ERROR:
                    mLinPayNetError.setVisibility(View.GONE);
                    break;
            }
        }
    };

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
        try {
            if (mHReaderWebView != null) {
                // Exceptions from destroy are printed so they cannot abort the activity's
                // teardown.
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

    private void loadURL(String url) {
        // Clearing history first makes the loaded page the root, so canGoBack is false until the
        // user follows a link; the URL is also kept as the view's tag.
        mHReaderWebView.clearHistory();
        mHReaderWebView.loadUrl(url);
        mHReaderWebView.setTag(url);
    }

    private void goBack() {
        // With history and a non-index page, back steps one page; on an index page back closes the
        // activity even when history exists.
        if (mHReaderWebView.canGoBack() && !mIsCurIndexPage) {
            mHReaderWebView.goBack();
        } else {
            mIsCurIndexPage = false;
            this.finish();
        }
    }

    @Override
    public void finish() {
        // Every close path, back or right label, plays the right-push exit animation here.
        super.finish();
        HReaderUtils.overridePendingTransition(this,
                HReaderResUtils.getIdByName(getApplicationContext(), "anim", "hreader_push_right_in"),
                HReaderResUtils.getIdByName(getApplicationContext(), "anim", "hreader_push_right_out"));
    }
}
