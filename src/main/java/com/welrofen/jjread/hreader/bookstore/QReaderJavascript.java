/*
 * Bridges a WebView's page script to native Android actions: the @JavascriptInterface methods open
 * activities and external apps, toggle pager swiping, show toasts and dialogs, start WeChat and
 * Alipay payments, play reward videos and open books. Calls arrive on the WebView's bridge thread,
 * so UI work is posted through mHandler or runOnUiThread, and results go back to the page by
 * loading "javascript:" URLs into mWebView. Opening a book chains asynchronous steps: web_command
 * fetches details, checkBookPayInfo picks a chapter and downloads the chapter list if needed,
 * checkUserAssert updates the shelf and checks the chapter's pay status, and DownloadChap opens
 * the reader. The static DOWNLOADINGBOOK set holds keys for downloads in progress and caps them at
 * ten. Several navigation methods share one 300 ms debounce timestamp, and the video methods share
 * flags that both ad SDK listeners read and reset.
 */
package com.welrofen.jjread.hreader.bookstore;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.welrofen.jjread.hreader.app.HReaderPageFanKuiActiivty;
import com.welrofen.jjread.hreader.app.QReaderApplication;
import com.welrofen.jjread.hreader.app.QReaderCheckOrderActivity;
import com.welrofen.jjread.hreader.bean.AdKongZhiBean;
import com.welrofen.jjread.hreader.bean.QReaderBookInfo;
import com.welrofen.jjread.hreader.bean.QReaderBookLastRead;
import com.welrofen.jjread.hreader.bean.QReaderChapInfo;
import com.welrofen.jjread.hreader.bean.QReaderChapListInfo;
import com.welrofen.jjread.hreader.bean.QReaderChapPayStatus;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.config.QReaderURLS;
import com.welrofen.jjread.hreader.config.TTAdManagerHolder;
import com.welrofen.jjread.hreader.data.HReaderUmUtils;
import com.welrofen.jjread.hreader.db.HReaderTableBookShelf;
import com.welrofen.jjread.hreader.db.HReaderTableLastRead;
import com.welrofen.jjread.hreader.download.HReaderBookDownloadCaches;
import com.welrofen.jjread.hreader.download.HReaderBookDownloadUtils;
import com.welrofen.jjread.hreader.httputils.JSONUtils;
import com.welrofen.jjread.hreader.kefu.Main7Activity;
import com.welrofen.jjread.hreader.reader.HReaderBookActivity;
import com.welrofen.jjread.hreader.reader.HReaderBookInfoUtils;
import com.welrofen.jjread.hreader.reader.HReaderChapListActivity;
import com.welrofen.jjread.hreader.setting.HReaderSettingAct;
import com.welrofen.jjread.hreader.utils.HReaderDESedeCodec;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderNetUtils;
import com.welrofen.jjread.hreader.utils.HReaderPhoneUtils;
import com.welrofen.jjread.hreader.utils.HReaderUrlUtils;
import com.welrofen.jjread.hreader.utils.HReaderViewUtils;
import com.welrofen.jjread.hreader.utils.HReaderWeixinQDUtils;
import com.welrofen.jjread.hreader.widget.HReaderViewPager;
import com.alipay.sdk.app.PayTask;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.net.URLDecoder;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class QReaderJavascript {
    public static final String NAME = "XY_JS";

    /**
     * Context for starting activities, showing toasts and running UI work; most methods
     * dereference it without a null check.
     */
    private Activity mActivity = null;
    /**
     * Handler that do_top, finsh_activity, alertDiaLog and show_toast post to, so their UI work
     * leaves the bridge thread.
     */
    private Handler mHandler = null;
    /**
     * The one progress dialog currently shown; showProgressDialog replaces it and
     * hideProgressDialog dismisses it and sets it back to null.
     */
    private Dialog mProgressDialog = null;

    /**
     * Stores the collaborators without checks; only mViewPager is null-tested later, while
     * mHandler and mWebView are used directly.
     */
    public QReaderJavascript(Activity activity, HReaderViewPager viewPager, WebView webView, Handler handler) {
        this.mActivity = activity;
        this.mHandler = handler;
        this.mWebView =webView;
        this.mViewPager=viewPager;
    }
    /**
     * Time of the last accepted navigation call, shared by jump_activity, jump_payactivity,
     * jump_activity1, loadKF, jump_original_activity, web_command and openChapterList. A call to
     * any of them less than 300 ms after the last accepted one is dropped: accepted at 1000, a
     * call at 1250 is ignored (250 < 300), a call at 1300 goes through.
     */
    private long mCurrentTime = 0;
    /**
     * Set to true by openChapterList just before the chapter list activity starts.
     */
    private boolean isJump = false;


    @JavascriptInterface
    public void do_top() {
        // WebView methods must run on the thread that owns the view, so the scroll script is
        // posted instead of loaded from the bridge thread.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mWebView.loadUrl("javascript:scroll(0, 0)");
            }
        });
    }

    @JavascriptInterface
    public void finsh_activity() {
        HReaderLOG.E("dalongTest","finsh_activity----");
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // The isFinishing check keeps repeated calls from finishing the activity twice;
                // any exception is logged and swallowed.
                try {
                    if (mActivity != null && !mActivity.isFinishing()) {
                        mActivity.finish();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    @JavascriptInterface
    public void setPagesSliderInteractive(String interactive) {
        HReaderLOG.E("dalongTest","setPagesSliderInteractive ----："+interactive);
        try {
            // Only "0" disables paging; any other value, including null (equalsIgnoreCase(null)
            // returns false), enables it. This runs directly on the bridge thread, not through
            // mHandler.
            if ("0".equalsIgnoreCase(interactive)) {

                if (mViewPager != null) {
                    mViewPager.setPagingEnabled(false);
                }
            } else {
                if (mViewPager != null) {
                    mViewPager.setPagingEnabled(true);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void jump_activity(String url) {
        HReaderLOG.E("dalongTest","jump_activity url:"+url);
        // mCurrentTime is updated before the URL is checked, so even an empty-URL call blocks the
        // next 300 ms.
        if((System.currentTimeMillis()- mCurrentTime)<300){
            HReaderLOG.E("dalongTest","click more------------");
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        HReaderLOG.E("dalongTest","click--------------------");

        if (!TextUtils.isEmpty(url)) {
            // The page-supplied path goes through getBookStoreJumpURL before opening, unlike
            // jump_activity1, which passes the URL as given.
            QReaderWebActivity.starActivity(mActivity, QReaderURLS.getBookStoreJumpURL(url), "书城","");
        }
    }

    @JavascriptInterface
    public void jump_payactivity(String url) {
        HReaderLOG.E("dalongTest","jump_payactivity url:"+url);
        if((System.currentTimeMillis()- mCurrentTime)<300){
            HReaderLOG.E("dalongTest","click more------------");
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        HReaderLOG.E("dalongTest","click--------------------");

        if (!TextUtils.isEmpty(url)) {
            // Same debounce and URL rule as jump_activity, but it opens the purchase web activity
            // and takes no fourth argument.
            QRPurchaseWebActivity.starActivity(mActivity, QReaderURLS.getBookStoreJumpURL(url), "书城");
        }
    }


    @JavascriptInterface
    public void jumpToWxKefu( String wxAName) {
        // Needs no debounce; when WeChat is missing it only shows a toast and copies nothing.
        if(!HReaderWeixinQDUtils.isInstallWeixin(mActivity)){
            Toast.makeText(mActivity,"请安装微信客户端",Toast.LENGTH_LONG).show();
            return;
        }
        // Launches WeChat by its package launch intent first, then puts wxAName on the clipboard
        // as plain text so it can be pasted there.
        mActivity.startActivity(mActivity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm"));
        ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("Label",wxAName));
        Toast.makeText(mActivity,"复制成功",Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public void jump_activity1(String url) {
        HReaderLOG.E("dalongTest","jump_activity1 url:"+url);
        if((System.currentTimeMillis()- mCurrentTime)<300){
            HReaderLOG.E("dalongTest","click more------------");
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        HReaderLOG.E("dalongTest","click--------------------");

        if (!TextUtils.isEmpty(url)) {
            // Opens the URL exactly as received, with no store prefixing.
            QReaderWebActivity.starActivity(mActivity, url, "书城","");
        }
    }

    @JavascriptInterface
    public void loadKF(String url,String UA){
        HReaderLOG.E("dalongTest","jump_activity1 url:"+url);
        if((System.currentTimeMillis()- mCurrentTime)<300){
            HReaderLOG.E("dalongTest","click more------------");
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        HReaderLOG.E("dalongTest","click--------------------");
        if (!TextUtils.isEmpty(url)) {
            // Passes the URL and the page's user-agent string to Main7Activity as the extras "url"
            // and "UA".
            mActivity.startActivity(new Intent(mActivity,Main7Activity.class).putExtra("url", url).putExtra("UA",UA));
        }
    }
    //计算今日零点到当前时间经过的秒数
    public long getTomorrowZeroSeconds(){
        // Local midnight in epoch millis: now minus (now + raw offset) modulo one day. With an
        // offset of 8 h (28,800,000) and a local time of 10:00, the modulo gives 36,000,000, so
        // midnight is now minus 36,000,000. getRawOffset leaves out any daylight-saving shift.
        long time = System.currentTimeMillis() - (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) %  (24 * 60 * 60 * 1000);//今日零点零分零秒的毫秒数
        // For the 10:00 case above this returns 36,000 seconds since local midnight.
        return (System.currentTimeMillis() - time) / 1000;
    }

    /**
     * Argument last given to openAdVideo or openAdVideoWelfare, sent back to the page through
     * videoRewards after a finished video.
     */
    private String time;
    /**
     * Recreated on every video entry call from the application context; loadCSJAd needs it set
     * before it runs.
     */
    private TTAdNative mTTAdNative;
    /**
     * Ad delivered by onRewardVideoAdLoad; onRewardVideoCached shows this stored instance.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Replaced on every loadAd call; its listener reads the same shared flags as the other SDK's
     * listener.
     */
    private RewardVideoAD rewardVideoAD;

    /**
     * Slot code id passed to both loaders; loadAd receives it but builds its RewardVideoAD with a
     * separate position-id literal.
     */
    private String mVerticalCodeId = "YOUR_CSJ_CODE_ID";//激励视频广告位ID
    private boolean mIsExpress = false; //是否请求模板广告
    /**
     * Re-entry guard for video requests: set true when a request starts and cleared on error,
     * completion, close, the no-ad branch and any exception, so a new request is refused only
     * while one is in flight.
     */
    private boolean shipinShow = false;
    /**
     * Picks the page callback run on close after a finished video: "0" from openAdVideo runs
     * videoRewards(time), "1" from turntableVideo runs startRotate(), "2" from openAdVideoWelfare
     * runs videoRewardswWelfare('1').
     */
    private String isDaZhuanPan = "0";
    /**
     * 观看视频
     */
    @JavascriptInterface
    public void openAdVideo(String future) {
        isDaZhuanPan = "0";
        final TTAdManager ttAdManager = TTAdManagerHolder.get();
        // Asks the ad manager for any permissions it needs before a native ad object is created
        // for this request.
        TTAdManagerHolder.get().requestPermissionIfNecessary(mActivity);
        mTTAdNative = ttAdManager.createAdNative(mActivity.getApplicationContext());
        this.time = future;
        if (shipinShow){
            return;
        }

        shipinShow = true;
        // Ad switches come from a stored JSON config; the getter chain below sits inside try, so a
        // missing bean or section throws, is caught, and clears shipinShow.
        AdKongZhiBean adBean = JSONUtils.parserObject(QReaderConfig.getLookKongZhiAdTime(), AdKongZhiBean.class);
        try {
            // Four cases: both switches zero shows nothing; only the first nonzero uses loadCSJAd;
            // only the second nonzero uses loadAd; both nonzero alternates using a stored "0"/"1"
            // toggle.
            if (adBean.getAd().getVideo().getChuanshanjia() == 0 && adBean.getAd().getVideo().getGuangdiantong() == 0) {
                //不调用广告
                shipinShow = false;
            } else if (adBean.getAd().getVideo().getChuanshanjia() != 0 && adBean.getAd().getVideo().getGuangdiantong() == 0) {
                // Only the first provider is on, so its loader runs and the stored toggle is left
                // unchanged.
                loadCSJAd(mVerticalCodeId, TTAdConstant.VERTICAL);
            } else if (adBean.getAd().getVideo().getChuanshanjia() == 0 && adBean.getAd().getVideo().getGuangdiantong() != 0) {
                loadAd(mVerticalCodeId, TTAdConstant.VERTICAL);
            } else {
                //两家都开启时轮流显示
                if ("0".equals(QReaderConfig.getQianDaoAdTime())) {
                    //显示穿山甲
                    loadCSJAd(mVerticalCodeId, TTAdConstant.VERTICAL);
                    // The toggle is written right after the request is issued, not after the ad
                    // shows, so a failed load still advances the turn. With "0" stored this call
                    // uses loadCSJAd and stores "1"; the next call uses loadAd and stores "0".
                    QReaderConfig.setQianDaoAdTime("1");

                } else {
                    //显示广点通
                    loadAd(mVerticalCodeId, TTAdConstant.VERTICAL);
                    QReaderConfig.setQianDaoAdTime("0");

                }
            }
        }catch (Exception e){
            // Clears the guard so a config or SDK exception does not block every later video
            // request.
            shipinShow = false;
            e.printStackTrace();
        }
    }

    /**
     * 观看视频
     */
    @JavascriptInterface
    public void openAdVideoWelfare(String future) {
        // Same flow as openAdVideo but in mode "2", which ends with videoRewardswWelfare('1') on
        // the page.
        isDaZhuanPan = "2";
        final TTAdManager ttAdManager = TTAdManagerHolder.get();
        TTAdManagerHolder.get().requestPermissionIfNecessary(mActivity);
        mTTAdNative = ttAdManager.createAdNative(mActivity.getApplicationContext());
        this.time = future;
        if (shipinShow){
            return;
        }
        shipinShow = true;
        AdKongZhiBean adBean = JSONUtils.parserObject(QReaderConfig.getLookKongZhiAdTime(), AdKongZhiBean.class);
        try {
            if (adBean.getAd().getVideo().getChuanshanjia() == 0 && adBean.getAd().getVideo().getGuangdiantong() == 0) {
                //不调用广告
                shipinShow = false;
            } else if (adBean.getAd().getVideo().getChuanshanjia() != 0 && adBean.getAd().getVideo().getGuangdiantong() == 0) {
                loadCSJAd(mVerticalCodeId, TTAdConstant.VERTICAL);
            } else if (adBean.getAd().getVideo().getChuanshanjia() == 0 && adBean.getAd().getVideo().getGuangdiantong() != 0) {
                loadAd(mVerticalCodeId, TTAdConstant.VERTICAL);
            } else {
                //两家都开启时轮流显示
                if ("0".equals(QReaderConfig.getFuLiZhongXinAdTime())) {
                    //显示穿山甲
                    loadCSJAd(mVerticalCodeId, TTAdConstant.VERTICAL);
                    // Keeps its own stored toggle, so this entry point alternates providers
                    // independently of openAdVideo and turntableVideo.
                    QReaderConfig.setFuLiZhongXinAdTime("1");
                } else {
                    //显示广点通
                    loadAd(mVerticalCodeId, TTAdConstant.VERTICAL);
                    QReaderConfig.setFuLiZhongXinAdTime("0");
                }
            }
        } catch (Exception e){
            shipinShow = false;
            e.printStackTrace();
        }

    }

    /**
     * 大转盘视频
     */
    @JavascriptInterface
    public void turntableVideo() {
        // Takes no argument and leaves time untouched; the mode "1" callback, startRotate(), needs
        // none.
        final TTAdManager ttAdManager = TTAdManagerHolder.get();
        TTAdManagerHolder.get().requestPermissionIfNecessary(mActivity);
        mTTAdNative = ttAdManager.createAdNative(mActivity.getApplicationContext());
        isDaZhuanPan = "1";
        if (shipinShow){
            return;
        }
        shipinShow = true;
        AdKongZhiBean adBean = JSONUtils.parserObject(QReaderConfig.getLookKongZhiAdTime(), AdKongZhiBean.class);
        try {
            if (adBean.getAd().getVideo().getChuanshanjia() == 0 && adBean.getAd().getVideo().getGuangdiantong() == 0) {
                //不调用广告
                shipinShow = false;
            } else if (adBean.getAd().getVideo().getChuanshanjia() != 0 && adBean.getAd().getVideo().getGuangdiantong() == 0) {
                loadCSJAd(mVerticalCodeId, TTAdConstant.VERTICAL);
            } else if (adBean.getAd().getVideo().getChuanshanjia() == 0 && adBean.getAd().getVideo().getGuangdiantong() != 0) {
                loadAd(mVerticalCodeId, TTAdConstant.VERTICAL);
            } else {
                //两家都开启时轮流显示
                if ("0".equals(QReaderConfig.getDazhuanPanAdTime())) {
                    //显示穿山甲
                    loadCSJAd(mVerticalCodeId, TTAdConstant.VERTICAL);
                    // Its toggle is stored apart from the other two entry points' toggles.
                    QReaderConfig.setDazhuanPanAdTime("1");
                } else {
                    //显示广点通
                    loadAd(mVerticalCodeId, TTAdConstant.VERTICAL);
                    QReaderConfig.setDazhuanPanAdTime("0");
                }
            }
        }catch (Exception e){
            shipinShow = false;
            e.printStackTrace();
        }
    }
    /**
     * Requests a reward video through mTTAdNative, which the calling entry point has just created.
     * onRewardVideoAdLoad stores the ad and attaches its listeners, onRewardVideoCached then shows
     * that stored ad, and onAdClose reports the result to the page.
     */
    private void loadCSJAd(String codeId,int orientation) {
        //创建广告请求参数AdSlot
        AdSlot adSlot = null;

        // Requests deep-link support, a 1080x1920 accepted image size and the caller's orientation
        // for the given code id.
        adSlot = new AdSlot.Builder()
                .setSupportDeepLink(true) //设置是否支持直接打开广告落地页面
                .setCodeId(codeId)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation) //设置期望视频播放的方向
                .build();
        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load clears the guard so the page can ask again.
                shipinShow = false;
            }

            //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，会有更好的体验。
            @Override
            public void onRewardVideoCached() {
                //展示广告
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Showing needs an activity on the UI thread, so it is posted there; it
                        // uses the mttRewardVideoAd stored by onRewardVideoAdLoad.
                        mttRewardVideoAd.showRewardVideoAd(mActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    }
                });
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                mttRewardVideoAd = ad;
                // Hides the download bar on the ad before it is shown.
                mttRewardVideoAd.setShowDownLoadBar(false);
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        // The guard is cleared on every close. The page callback runs only if
                        // onVideoComplete marked the video finished, so closing early gives no
                        // reward script, and the flag is reset so the next ad starts unmarked.
                        shipinShow = false;
                        if (isVideoComplete) {
                            if("1".equals(isDaZhuanPan)){
                                mWebView.loadUrl("javascript:startRotate()");
                            }else if("0".equals(isDaZhuanPan)){
                                mWebView.loadUrl("javascript:videoRewards(" + toJsString(time) + ")");
                            }else if("2".equals(isDaZhuanPan)){
                                mWebView.loadUrl("javascript:videoRewardswWelfare('1')");
                            }
                            isVideoComplete = false;
                        }
                        isVideoComplete = false;
                    }

                    @Override
                    public void onVideoComplete() {
                        shipinShow = false;
                        // Marks the video finished; onAdClose consumes and resets this mark.
                        isVideoComplete = true;
                    }

                    @Override
                    public void onVideoError() {
                        shipinShow = false;
                        // Clears the guard and tells the user the video is not ready; no page
                        // callback runs.
                        Toast.makeText(mActivity, "视频还未准备好", Toast.LENGTH_SHORT).show();


                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Cleared when the ad's download listener reports idle.
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }
                });

            }
        });

    }

    /**
     * Shared completion mark: set by either SDK's completion or reward callback, read and reset by
     * either close handler.
     */
    private boolean isVideoComplete = false;
    /**
     * Written by the download listener's onIdle.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * @param  url 微信支付链接交给外部应用打开，其它链接在内置网页中打开
     */
    @JavascriptInterface
    public void jump_original_activity(String url) {
        HReaderLOG.E("dalongTest","jump_original_activity url:"+url);
        if((System.currentTimeMillis()- mCurrentTime)<300){
            HReaderLOG.E("dalongTest","click more------------");
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        HReaderLOG.E("dalongTest","click--------------------");

        if (!TextUtils.isEmpty(url)) {
            if(url.startsWith("weixin://wap/pay?")){
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                mActivity.startActivity(intent);
            }else {
                QReaderWebActivity.starActivity(mActivity, url, "书城", "");
            }
        }
    }

    @JavascriptInterface
    public void web_command(String data) {
        //增加点击限制
        if((System.currentTimeMillis()- mCurrentTime)<300){
            HReaderLOG.E("dalongTest","click more------------");
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        HReaderLOG.E("dalongTest","click--------------------");
        if(!HReaderNetUtils.isConnectNet(QReaderApplication.mContext)){
            HReaderViewUtils.toast(mActivity,"糟糕，网络有点不对劲，请检查网络是否连接",Toast.LENGTH_SHORT);
            return;
        }
        try {
            JSONObject jsonRoot = new JSONObject(data);
            // Expects JSON like {"Action":"online_reader","Data":{...}}; the action is matched
            // case-insensitively and any other action is ignored without feedback.
            String Action = jsonRoot.optString("Action", "");
            if ("online_reader".equalsIgnoreCase(Action)) {
                JSONObject jsonData = jsonRoot.optJSONObject("Data");
                final QReaderBookInfo bookInfo = QRBookStoreProtocol.parserJson2BookInfo(jsonData);
                if (bookInfo != null) {
                    // Book details are fetched asynchronously and the result comes back through
                    // the callback; an empty response gives a failure toast.
                    QRBookStoreUtils.getBookDetailInfo(mActivity, bookInfo.mBookId, new QRBookStoreUtils.GetBookInfoCallback() {
                        @Override
                        public void result(String resp) {
                            if (!TextUtils.isEmpty(resp)) {
                                // The detailed info starts from the page's info, then mExtR1,
                                // mExtR2 and mExtR3 are copied back onto it and saved as pay
                                // fields: mExtR3 to setPayBD, mExtR1 to setPayBDName, mExtR2 to
                                // setPayBDID.
                                final QReaderBookInfo detailedBookInfo = QRBookStoreProtocol.parserJson2GetBookInfo(bookInfo, resp);
                                detailedBookInfo.mExtR1 = bookInfo.mExtR1;
                                detailedBookInfo.mExtR2 = bookInfo.mExtR2;
                                detailedBookInfo.mExtR3 = bookInfo.mExtR3;
                                QReaderConfig.setPayBD(bookInfo.mExtR3);
                                QReaderConfig.setPayBDName(bookInfo.mExtR1);
                                QReaderConfig.setPayBDID(bookInfo.mExtR2);
                                online_reader(detailedBookInfo);
                            } else {
                                HReaderViewUtils.toast(mActivity,"获取图书信息失败，请稍后重试！",Toast.LENGTH_SHORT);
                            }
                        }
                    });
                    // The read event is logged as soon as the detail request is issued, before its
                    // result arrives.
                    HReaderUmUtils.onEventReadBook(mActivity,bookInfo.mBookId,"0");
                }else{
                    HReaderViewUtils.toast(mActivity,"获取图书信息失败，请稍后重试！",Toast.LENGTH_SHORT);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param  data 打开目录
     */
    @JavascriptInterface
    public void openChapterList(String data) {
        if((System.currentTimeMillis()- mCurrentTime)<300){
            HReaderLOG.E("dalongTest","click more------------");
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        HReaderLOG.E("dalongTest","click--------------------");

        if(!HReaderNetUtils.isConnectNet(QReaderApplication.mContext)){
            HReaderViewUtils.toast(mActivity,"糟糕，网络有点不对劲，请检查网络是否连接",Toast.LENGTH_SHORT);
            return;
        }
        try {
            // A missing "Data" object makes jsonData null, and the next line's
            // NullPointerException is caught below, so nothing opens.
            JSONObject jsonRoot = new JSONObject(data);
            JSONObject jsonData = jsonRoot.optJSONObject("Data");
            final String bookId = jsonData.optString("book_id", "");
            final String r = jsonData.optString("r", "");
            final String bd = jsonData.optString("bd", "");
            final String bdi = jsonData.optString("bdi", "") ;
            QRBookStoreUtils.getBookDetailInfo(mActivity, bookId, new QRBookStoreUtils.GetBookInfoCallback() {
                @Override
                public void result(String resp) {
                    if (!TextUtils.isEmpty(resp)) {
                        QReaderBookInfo bookInfo = new QReaderBookInfo();
                        // Field mapping: r goes to mExtR1, bd to mExtR2 and bdi to mExtR3; the pay
                        // config then stores bdi as PayBD, r as PayBDName and bd as PayBDID,
                        // matching web_command's assignments.
                        bookInfo.mBookId = bookId ;
                        bookInfo.mExtR1 = r;
                        bookInfo.mExtR2 = bd;
                        bookInfo.mExtR3 = bdi;
                        QReaderConfig.setPayBD(bookInfo.mExtR3);
                        QReaderConfig.setPayBDName(bookInfo.mExtR1);
                        QReaderConfig.setPayBDID(bookInfo.mExtR2);
                        QReaderBookInfo detailedBookInfo = QRBookStoreProtocol.parserJson2GetBookInfo(bookInfo, resp);
                        isJump=true;
                        // Opens the chapter list for the detailed book, passing 0 as the third
                        // argument.
                        HReaderChapListActivity.startActivity(mActivity, detailedBookInfo.mBookId, 0,detailedBookInfo);
                    } else {
                        HReaderViewUtils.toast(mActivity,"获取图书信息失败，请稍后重试！",Toast.LENGTH_SHORT);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String getParams() {
        HReaderLOG.E("dalongTest", "getParams");
        // Returns the common request parameters to the page synchronously as a string.
        return HReaderUrlUtils.getCommonParams(mActivity.getApplicationContext());
    }


    @JavascriptInterface
    private void showProgressDialog(String msg) {
        HReaderLOG.E("dalongTest", "showProgressDialog---");
        // Returns early for a missing or finishing activity, so no dialog is attached to a dying
        // window.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // This runs on the UI thread, where runOnUiThread inside hideProgressDialog
                    // executes at once, so the old dialog is dismissed before the new one is
                    // created.
                    hideProgressDialog();
                    mProgressDialog = HReaderViewUtils.progressCustomDialog(mActivity, msg, false, null);
                    if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    private void hideProgressDialog() {
        HReaderLOG.E("dalongTest", "hideProgressDialog---");
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                        // Setting the field to null makes a second hide call do nothing.
                        mProgressDialog = null;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void alertDiaLog(final String data) {
        HReaderLOG.E("dalongTest", "alertDiaLog---");
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Shows a confirm dialog with the page text and a single confirm button; it is
                // posted to mHandler because dialogs need the UI thread.
                HReaderViewUtils.showDefaultConfirmDialog(mActivity, "提示",data, "确定", "", null, null);
            }
        });
    }
    @JavascriptInterface
    public void show_toast(final String data) {
        HReaderLOG.E("dalongTest", "show_toast---");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Uses the application context, so the toast does not depend on the activity
                // window.
                Toast.makeText(mActivity.getApplicationContext(), data, Toast.LENGTH_SHORT).show();
            }
        });
    }


    public void online_reader(QReaderBookInfo bookInfo) {
        // Public entry for opening a book; all the chapter and pay logic is in checkBookPayInfo.
        checkBookPayInfo(bookInfo);
    }

    private void checkBookPayInfo(QReaderBookInfo bookInfo) {
        HReaderLOG.E("dalongTest", "checkBookPayInfo------------");
        String BOOKID = bookInfo.mBookId;
        HReaderLOG.E("dalongTest", "checkBookPayInfo bookid:" + BOOKID);
        QReaderBookLastRead lastReadInfo = HReaderTableLastRead.query(BOOKID);
        HReaderLOG.E("dalongTest", "checkBookPayInfo lastReadInfo:" + lastReadInfo);
        // Start position rules: a start chapter above 1 wins with offset 0; otherwise a last-read
        // record supplies chapter and offset; otherwise chapter 1, offset 0. With mStartChapId 5
        // and a record at chapter 12, offset 300, the reader opens chapter 5 at 0; with
        // mStartChapId 1 it opens chapter 12 at 300.
        int chapID = 1;
        int lastOffSet = 0;
        HReaderLOG.E("dalongTest", "bookInfo.mStartChapId--------:" + bookInfo.mStartChapId);
        if (bookInfo.mStartChapId > 1) {
            chapID = bookInfo.mStartChapId;
        } else {
            if (lastReadInfo != null) {
                chapID = lastReadInfo.mChapId;
                lastOffSet = lastReadInfo.mLastOffSet;
            }
        }
        HReaderLOG.E("dalongTest", "checkBookPayInfo chapID:" + chapID);
        HReaderLOG.E("dalongTest", "checkBookPayInfo lastOffSet:" + lastOffSet);
        QReaderChapListInfo chapListInfo = HReaderBookInfoUtils.getHReaderBookChapList(BOOKID);
        boolean has = HReaderBookInfoUtils.hasBookChapList(chapListInfo);
        HReaderLOG.E("dalongTest", "checkBookPayInfo has:" + has);
        if (has) {
           // The list is already on disk and no dialog is shown yet, so hasShowDialog is true and
           // checkUserAssert may show one itself.
           checkUserAssert(bookInfo, chapListInfo, chapID, lastOffSet, true);
        } else {
            if(!HReaderNetUtils.isConnectNet(QReaderApplication.mContext)){
                HReaderViewUtils.toast(mActivity,"糟糕，网络有点不对劲，请检查网络是否连接",Toast.LENGTH_SHORT);
                return;
            }
            // At most ten keys may sit in DOWNLOADINGBOOK; the eleventh request, for any book, is
            // refused with a wait toast.
            if (HReaderBookDownloadCaches.DOWNLOADINGBOOK.size() >= 10) {
                HReaderViewUtils.toast(mActivity, "下载中，请等待...", Toast.LENGTH_SHORT);
                HReaderLOG.E("dalongTest", "图书下载过多请耐心等待");
                return;
            }
            // The bare book id is the key for a chapter-list download, so a second request for the
            // same book is refused while the first runs.
            if (HReaderBookDownloadCaches.DOWNLOADINGBOOK.contains(BOOKID)) {
                HReaderViewUtils.toast(mActivity, "下载中，请等待...", Toast.LENGTH_SHORT);
                HReaderLOG.E("dalongTest", "图书章节目录下载中请耐心等待");
                return;
            }
            // The dialog goes up, any old list file is removed and the key is registered before
            // the download starts; DownloadChapList removes the key on every result path.
            showProgressDialog("正在加载");
            HReaderBookInfoUtils.deleteChapListFile(BOOKID);
            HReaderBookDownloadCaches.DOWNLOADINGBOOK.add(BOOKID);
            // The chosen chapter and offset ride along in the callback object because the download
            // finishes asynchronously.
            HReaderBookDownloadUtils.downloadChapList(mActivity, bookInfo, false, new DownloadChapList(bookInfo, chapID, lastOffSet));
        }
    }

    /**
     * Callback that receives a chapter-list download result while holding the chapter and offset
     * chosen in checkBookPayInfo.
     */
    private class DownloadChapList implements HReaderBookDownloadUtils.DownloadChapListCallback {
        private QReaderBookInfo mBookInfo = null;
        private int mChapId = 1;
        private int mLastOffSet = 0;

        public DownloadChapList(QReaderBookInfo bookInfo, int chapId, int lastOffSet) {
            mBookInfo = bookInfo;
            mChapId = chapId;
            mLastOffSet = lastOffSet;
        }

        @Override
        public void result(boolean success) {
            String bookId = mBookInfo.mBookId;
            HReaderLOG.E("dalongTest", "DownloadChapList bookId:" + bookId);
            // The key is removed first so that success and failure both free the download slot.
            HReaderBookDownloadCaches.DOWNLOADINGBOOK.remove(bookId);
            HReaderLOG.E("dalongTest", "DownloadChapList is:" + success);
            if (success) {
                final QReaderChapListInfo listInfo = HReaderBookInfoUtils.getHReaderBookChapList(bookId);
                boolean has = HReaderBookInfoUtils.hasBookChapList(listInfo);
                if (has) {
                    // The dialog shown in checkBookPayInfo is still up, so hasShowDialog is false
                    // and checkUserAssert does not show another.
                    checkUserAssert(mBookInfo, listInfo, mChapId, mLastOffSet, false);
                } else {
                    hideProgressDialog();
                    // A downloaded list that fails the check is deleted, so the next attempt
                    // downloads again instead of reusing it.
                    HReaderBookInfoUtils.deleteChapListFile(bookId);
                    HReaderViewUtils.toast(mActivity, "章节列表获取失败，请重试！", Toast.LENGTH_SHORT);
                }
            } else {
                hideProgressDialog();
                // On a failed download any partial list file is deleted, the dialog is hidden and
                // the user is told to retry.
                HReaderBookInfoUtils.deleteChapListFile(bookId);
                HReaderViewUtils.toast(mActivity,"章节列表获取失败，请重试！",Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Records the book on the shelf, then opens the reader at once if the chapter file is already
     * on disk; otherwise it checks the network and asks the server for the chapter's pay status,
     * with CheckUserAssert continuing the flow.
     */
    private void checkUserAssert(QReaderBookInfo bookInfo, QReaderChapListInfo chapListInfo, int chapID, int lastOffSet, boolean hasShowDialog) {
        String bookId = bookInfo.mBookId;
        int size = chapListInfo.getChapterinfos().size();
        HReaderLOG.E("dalongTest", "checkUserAssert size:" + size);
        // The chapter id of the list's last entry (index size - 1) becomes mChapIdlast; both
        // callers check hasBookChapList before calling.
        int chapidLast = chapListInfo.getChapterByListId(size - 1).getChapId();
        bookInfo.mChapIdlast = chapidLast;
        HReaderLOG.E("dalongTest", "checkUserAssert chapidLast:" + chapidLast);
        QReaderBookInfo b = HReaderTableBookShelf.query(bookId);
        if (b == null) {
            // A new shelf entry gets one timestamp for both add time and last-open time; an
            // existing entry is overwritten with this bookInfo.
            bookInfo.mLastOpenTime = bookInfo.mAddTime = System.currentTimeMillis();
            HReaderTableBookShelf.insert(bookInfo);
        } else {
            HReaderTableBookShelf.update(bookInfo);
        }
        String filePath = HReaderBookInfoUtils.getChapterFilePath(bookId, "" + chapID);
        File fileTemp = new File(filePath);
        if (fileTemp.exists()) {
            // Hides any dialog left from a list download before the reader opens.
            hideProgressDialog();
            QReaderChapInfo chapInfo = chapListInfo.getByChapterId(chapID);
            String chapName = "";
            if (chapInfo != null) {
                // A chapter id missing from the list still opens the reader, with an empty chapter
                // name.
                chapName = chapInfo.getChapName();
            }
            HReaderLOG.E("dalongTest", "checkUserAssert chapName:" + chapName);
            HReaderBookActivity.startActivity(mActivity, bookInfo, bookId, chapID, chapName, lastOffSet);
        } else {
            if (!HReaderNetUtils.isConnectNet(QReaderApplication.mContext)) {
                hideProgressDialog();
                HReaderViewUtils.toast(mActivity,"糟糕，网络有点不对劲，请检查网络是否连接",Toast.LENGTH_SHORT);
                HReaderLOG.E("dalongTest", "糟糕，网络有点不对劲，请检查网络是否连接");
                return;
            }
            // Shown only when the caller has not shown a dialog yet, so one dialog covers the
            // whole flow.
            if (hasShowDialog) {
                showProgressDialog("正在加载");
            }
            QReaderChapInfo chapInfo = chapListInfo.getByChapterId(chapID);
            // Without list metadata for the chapter there is no VIP flag to send, so the flow
            // stops with a toast.
            if (chapInfo == null) {
                hideProgressDialog();
                HReaderViewUtils.toast(mActivity,"章节内容获取失败，请重试！",Toast.LENGTH_SHORT);
                return;
            }
            int isVIP = chapInfo.getIsVIP();
            // The VIP flag goes with the pay-status request; the reply comes asynchronously to
            // CheckUserAssert.
            HReaderBookDownloadUtils.checkChapPayStatus(mActivity, bookId, chapID, isVIP, new CheckUserAssert(bookInfo, chapListInfo, chapID, lastOffSet));
        }
    }

    /**
     * Handles the pay-status reply: null gives a busy toast; status 0 decrypts a download address
     * and downloads the chapter; any other status shows the server's message and opens the order
     * page for that chapter.
     */
    private class CheckUserAssert implements HReaderBookDownloadUtils.CheckChapPayStatusCallback {
        private QReaderBookInfo mBookInfo = null;
        private QReaderChapListInfo mChapListInfo = null;
        private int mChapID = 1;
        private int mLastOffSet = 0;

        public CheckUserAssert(QReaderBookInfo bookInfo, QReaderChapListInfo listInfo, int chapId, int lastOffSet) {
            mBookInfo = bookInfo;
            mChapListInfo = listInfo;
            mChapID = chapId;
            mLastOffSet = lastOffSet;
        }

        @Override
        public void result(QReaderChapPayStatus payStatus) {
            String bookId = mBookInfo.mBookId;
            if (payStatus != null) {
                if (payStatus.mStatus == 0) {
                    // The same ten-key limit as chapter-list downloads, counted over both kinds of
                    // key.
                    if (HReaderBookDownloadCaches.DOWNLOADINGBOOK.size() >= 10) {
                        hideProgressDialog();
                        HReaderViewUtils.toast(mActivity,"下载中，请等待...", Toast.LENGTH_SHORT);
                        HReaderLOG.E("dalongTest", "图书下载过多请耐心等待");

                        return;
                    }
                    // Chapter downloads use the key bookId + "_downloadChap", apart from the list
                    // key, so book "123" can hold both "123" and "123_downloadChap".
                    if (HReaderBookDownloadCaches.DOWNLOADINGBOOK.contains(bookId + "_downloadChap")) {
                        hideProgressDialog();
                        HReaderViewUtils.toast(mActivity,"下载中，请等待...", Toast.LENGTH_SHORT);
                        HReaderLOG.E("dalongTest", "图书正在下载请耐心等待");
                        return;
                    }
                    String strContent = "";
                    if (!TextUtils.isEmpty(payStatus.mRes)) {
                        try {
                            // The response payload is decrypted with the codec's DESKEY; if
                            // decryption fails strContent stays empty, no URL is parsed, and the
                            // error toast below follows.
                            strContent = HReaderDESedeCodec.decrypt(payStatus.mRes,HReaderDESedeCodec.DESKEY);
                            HReaderLOG.E("dalongTest", "resdes:" + strContent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String url = "";
                    if (!TextUtils.isEmpty(strContent)) {
                        url = QRBookStoreProtocol.parserChapDownloadURL(strContent);
                    }
                    if (TextUtils.isEmpty(url)) {
                        hideProgressDialog();
                        HReaderViewUtils.toast(mActivity,"下载地址有误，请稍后重试！",Toast.LENGTH_SHORT);
                        return;
                    }
                    // The key is added just before the download, after every early return, so a
                    // refusal never leaves a stale key; DownloadChap removes it.
                    HReaderBookDownloadCaches.DOWNLOADINGBOOK.add(bookId + "_downloadChap");
                    HReaderBookDownloadUtils.downloadChap(mActivity, bookId, mChapID, url, new DownloadChap(mBookInfo, mChapListInfo, mChapID, mLastOffSet));
                } else {
                    hideProgressDialog();
                    HReaderViewUtils.toast(mActivity,payStatus.msg,Toast.LENGTH_SHORT);
                    // A nonzero status sends the user to the order page built from the book id and
                    // the chapter id as a string.
                    String bookOrderURL = QReaderURLS.getBookOrderURL(bookId, "" + mChapID);
                    QRPurchaseWebActivity.starActivity(mActivity, bookOrderURL, "书城");
                }
            } else {
                hideProgressDialog();
                HReaderViewUtils.toast(mActivity,"系统繁忙，请稍后重试！",Toast.LENGTH_SHORT);

            }
        }
    }

    /**
     * Callback for a chapter download; it hides the dialog first on every path, then opens the
     * reader at the stored chapter and offset.
     */
    private class DownloadChap implements HReaderBookDownloadUtils.DownloadChapCallback {
        private QReaderBookInfo mBookInfo = null;
        private QReaderChapListInfo mChapListInfo = null;
        private int mChapId = 1;
        private int mLastOffSet = 0;

        public DownloadChap(QReaderBookInfo bookInfo, QReaderChapListInfo listInfo, int chapId, int lastOffSet) {
            mBookInfo = bookInfo;
            mChapListInfo = listInfo;
            mChapId = chapId;
            mLastOffSet = lastOffSet;
        }

        @Override
        public void result(boolean success) {
            hideProgressDialog();
            String bookId = mBookInfo.mBookId;
            // Frees the chapter-download key whatever the outcome.
            HReaderBookDownloadCaches.DOWNLOADINGBOOK.remove(bookId + "_downloadChap");
            HReaderLOG.E("dalongTest", "DownloadChap success:" + success);
            HReaderLOG.E("dalongTest", "DownloadChap BOOKID:" + bookId);
            HReaderLOG.E("dalongTest", "DownloadChap CHAPID:" + mChapId);
            if (!success) {
                HReaderViewUtils.toast(mActivity,"章节内容获取失败，请重试！",Toast.LENGTH_SHORT);
                return;
            }
            String filePath = HReaderBookInfoUtils.getChapterFilePath(bookId, "" + mChapId);
            File fileTemp = new File(filePath);
            // A success flag alone is not enough: the chapter file must exist on disk before the
            // reader is opened.
            if (fileTemp.exists()) {
                QReaderChapInfo chapInfo = mChapListInfo.getByChapterId(mChapId);
                String chapName = "";
                if (chapInfo != null) {
                    chapName = chapInfo.getChapName();
                }
                HReaderLOG.E("dalongTest", "chapName:" + chapName);
               HReaderBookActivity.startActivity(mActivity, mBookInfo, bookId, mChapId, chapName, mLastOffSet);
            } else {
                HReaderViewUtils.toast(mActivity,"章节内容获取失败，请重试！",Toast.LENGTH_SHORT);
            }
        }
    }

    private static String toJsString(String value) {
        // String.valueOf turns null into "null", so a null value becomes the literal 'null' rather
        // than failing.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only ASCII letters and digits are kept; every other char, quotes and backslashes
            // included, is escaped.
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        sb.append("'");
        return sb.toString();
    }

    private void loadAd(String codeId, int orientation) {
        // A new RewardVideoAD is built on every call, so the cache checks at the end of this
        // method test the new object.
        rewardVideoAD = new RewardVideoAD(mActivity, "YOUR_GDT_POS_ID", new RewardVideoADListener() {
            @Override
            public void onVideoCached() {
                // Once the video is cached it is shown right away.
                rewardVideoAD.showAD();
            }

            @Override
            public void onReward() {
                // A reward callback as well as a completion callback marks the video finished, so
                // either one enables the page callback on close.
                shipinShow = false;
                isVideoComplete = true;
            }

            @Override
            public void onVideoComplete() {
                shipinShow = false;
                isVideoComplete = true;
            }

            @Override
            public void onADClose() {
                // Same close logic as the other SDK's onAdClose: clear the guard, run the mode's
                // page callback only after completion, then reset the mark.
                shipinShow = false;
                if (isVideoComplete) {
                    if("1".equals(isDaZhuanPan)){
                        mWebView.loadUrl("javascript:startRotate()");
                    }else if("0".equals(isDaZhuanPan)){
                        mWebView.loadUrl("javascript:videoRewards(" + toJsString(time) + ")");
                    }else if("2".equals(isDaZhuanPan)){
                        mWebView.loadUrl("javascript:videoRewardswWelfare('1')");
                    }
                    isVideoComplete = false;
                }
                isVideoComplete = false;
            }

            @Override
            public void onError(AdError adError) {
                // A failed load clears the guard so the page can ask again.
                shipinShow = false;
            }

            @Override
            public void onADClick() {
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onADLoad() {
            }

            @Override
            public void onADShow() {
            }
        }, false);
        //已缓存且未过期的广告直接展示，否则重新加载
        if (!rewardVideoAD.hasShown()) {
            // Shows the ad only if it has not been shown and expires more than 1000 ms from now;
            // at expiry 50,000 and elapsed time 49,500, 49,500 < 49,000 is false, so it reloads,
            // and onVideoCached shows it once loaded.
            if (SystemClock.elapsedRealtime() < rewardVideoAD.getExpireTimestamp() - 1000) {
                rewardVideoAD.showAD();
            } else {
                rewardVideoAD.loadAD();
            }
        } else {
            rewardVideoAD.loadAD();
        }
    }

    @JavascriptInterface
    public void jump_browser(String url) {
        try {
            HReaderLOG.E("dalongTest", "jump_browser url:" + url);
            // Any URL is handed to the system as an ACTION_VIEW intent; a parse or start failure
            // is caught and only logged.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public void jump_Feedback() {
        try {
            // Opens the feedback screen; a start failure is logged and ignored.
            mActivity.startActivity(new Intent(mActivity, HReaderPageFanKuiActiivty.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not a bridge method, since it has no annotation. Returns true when the URL contains
     * "platformapi/startapp"; otherwise it is true only above API 23 when "platformapi" and
     * "startapp" appear anywhere. For "x/platformapi/y?startapp" that gives true on API 24 and
     * false on API 23.
     */
    public boolean parseScheme(String url) {
        if (url.contains("platformapi/startapp")) {
            return true;
        } else {
            return Build.VERSION.SDK_INT > 23 && url.contains("platformapi") && url.contains("startapp");
        }
    }

    @JavascriptInterface
    public void open_chatqq(String qq) {
        HReaderLOG.E("dalongTest", "qq------:" + qq);
        try {
            // Hands the number to HReaderPhoneUtils.openChatQQ; any exception is logged and
            // swallowed.
            HReaderPhoneUtils.openChatQQ(mActivity, qq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void add_booktoshelf(String data) {
        HReaderLOG.E("dalongTest", "add_booktoshelf------:" + data);
        try {
            // Unparsable data gives a null book and the method returns with no toast.
            QReaderBookInfo bookInfo = QRBookStoreProtocol.parserJson2WebBookInfo(data);
            if (bookInfo == null) {
                return;
            }
            QReaderBookInfo shelfBook = HReaderTableBookShelf.query(bookInfo.mBookId);
            // Only a book not yet on the shelf is inserted, with one timestamp for add and
            // last-open time; an existing entry is left unchanged and the user is told so.
            if (shelfBook == null) {
                bookInfo.mLastOpenTime = bookInfo.mAddTime = System.currentTimeMillis();
                HReaderTableBookShelf.insert(bookInfo);
                HReaderViewUtils.toast(mActivity, "加入书架成功", Toast.LENGTH_SHORT);
            } else {
                HReaderViewUtils.toast(mActivity,"书架上已存在本书",Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String isExistBookShelf(String bookid) {
        HReaderLOG.E("dalongTest", "isExistBookShelf------:" + bookid);
        // Answers the page as a string: "1" when the id is on the shelf, "0" when it is not.
        QReaderBookInfo shelfBook = HReaderTableBookShelf.query(bookid);
        if (shelfBook == null) {
            return "0";
        } else {
            return "1";
        }
    }

    @JavascriptInterface
    public void systemSetting() {
        try {
            // Opens the settings screen; a start failure is logged and ignored.
            HReaderSettingAct.startActivity(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pager whose swiping setPagesSliderInteractive turns on or off; it may be null.
     */
    private HReaderViewPager mViewPager = null;
    /**
     * WebView that receives the scroll and video-result scripts.
     */
    private WebView mWebView = null;

    @JavascriptInterface
    public void startWxPaySDK(final String payInfo) {
        HReaderLOG.E("dalongTest", "startWxPaySDK--wxPayInfo-" + payInfo);
        try {
            // An empty payload fails fast with a toast before any WeChat API object is made.
            if (TextUtils.isEmpty(payInfo)) {
                HReaderViewUtils.toast(mActivity,"支付失败，请稍后重试！",Toast.LENGTH_LONG);
                return;
            }
            // The API object is created without an app id; the id from the payload is registered
            // below before the request is sent.
            IWXAPI api = WXAPIFactory.createWXAPI(mActivity, null);
            boolean isInstall = api.isWXAppInstalled();
            if (!isInstall) {
                HReaderViewUtils.toast(mActivity,"您还未安装微信客户端",Toast.LENGTH_LONG);
                return;
            }
            String PARTNERID = "";
            String PREPAYID = "";
            String NONCESTR = "";
            String STAMP = "";
            String PACKAGE = "";
            String SIGN = "";
            String APPID = "";
            // Payload keys read: noncestr, timestamp, sign, prepayid, appid, partnerid and
            // package; a missing key becomes an empty string, while malformed JSON throws and is
            // caught below.
            final JSONObject jsonRoot = new JSONObject(payInfo);
            NONCESTR = jsonRoot.optString("noncestr", "");
            STAMP = jsonRoot.optString("timestamp", "");
            SIGN = jsonRoot.optString("sign", "");
            PREPAYID = jsonRoot.optString("prepayid","");
            APPID = jsonRoot.optString("appid","");
            PARTNERID = jsonRoot.optString("partnerid","");
            // Only the package value is URL-decoded before use, so "a%3Db" is sent as "a=b".
            PACKAGE = URLDecoder.decode(jsonRoot.optString("package",""));
            HReaderLOG.E("dalongTest","noncestr:"+NONCESTR);
            HReaderLOG.E("dalongTest","timestamp:"+STAMP);
            HReaderLOG.E("dalongTest","sign:"+SIGN);
            HReaderLOG.E("dalongTest","prepayid:"+PREPAYID);
            HReaderLOG.E("dalongTest","appid:"+APPID);
            HReaderLOG.E("dalongTest","partnerid:"+PARTNERID);
            HReaderLOG.E("dalongTest","packageName:"+PACKAGE);
            // registerApp runs before sendReq; both return values are only logged, and a false
            // result is not reported to the user.
            final boolean flag = api.registerApp(APPID);
            HReaderLOG.E("dalongTest","flag:"+flag);
            PayReq req = new PayReq();
            req.appId = APPID;
            req.partnerId = PARTNERID;
            req.prepayId = PREPAYID;
            req.packageValue = PACKAGE;
            req.nonceStr = NONCESTR;
            req.timeStamp = STAMP;
            req.sign = SIGN;
            // This only hands the request to WeChat; the method reports no payment outcome here.
            final boolean sendReqflag = api.sendReq(req);
            HReaderLOG.E("dalongTest","sendReqflag flag:"+sendReqflag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void startAliPay(final String payInfo) {
        // An empty order string fails fast with a toast before any dialog is shown.
        if (TextUtils.isEmpty(payInfo)) {
            HReaderViewUtils.toast(mActivity,"支付失败，请稍后重试！",Toast.LENGTH_LONG);
            return;
        }
        // Clears the stored order before the dialog goes up and the payment starts.
        QReaderCheckOrderActivity.setGoodOrder(null);
        showProgressDialog("正在加载");
        getAliPayResult(mActivity, payInfo, new QReaderAliPayCallback() {
            @Override
            public void callback(String result) {
                // The callback runs on the UI thread and hides the loading dialog first on every
                // path.
                hideProgressDialog();
                QReaderAliPayResult resultInfo = new QReaderAliPayResult(result);
                HReaderLOG.E("dalongTest", "resultInfo:" + resultInfo.getResult());
                String resultStatus = resultInfo.getResultStatus();
                // The "9000" and "8000" statuses show their toasts and open
                // QReaderCheckOrderActivity, "6001" only shows a cancel toast, and any other
                // status shows the failure toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    HReaderViewUtils.toast(mActivity,"支付成功", Toast.LENGTH_LONG);
                    QReaderCheckOrderActivity.startActivity(mActivity);
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    HReaderViewUtils.toast(mActivity, "支付结果确认中", Toast.LENGTH_LONG);
                    QReaderCheckOrderActivity.startActivity(mActivity);
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    HReaderViewUtils.toast(mActivity, "支付取消！", Toast.LENGTH_LONG);
                } else {
                    HReaderViewUtils.toast(mActivity, "支付失败，请稍后重试！", Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * PayTask.pay blocks until the payment flow ends, so it runs on a named worker thread and its
     * result is handed back with runOnUiThread, where a null callback is skipped.
     */
    private void getAliPayResult(final Activity activity, final String alipayinfo, QReaderAliPayCallback callback) {
        Thread aliPayThread = new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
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
        aliPayThread.setName("getAliPayResultThread");
        aliPayThread.start();
    }
}
