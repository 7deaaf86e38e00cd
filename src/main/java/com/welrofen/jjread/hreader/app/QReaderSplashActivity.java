/*
 * Splash screen that gates app start. After a 200 ms delay it checks storage, phone-state and
 * audio permissions, then, if the network is up, InintAd picks between two splash ad networks
 * using weights from a stored JSON config, or skips ads when both weights are zero. Ad outcomes
 * such as error, timeout, skip, dismiss or no ad end in initData. initData sets up paths, the log
 * file and the UUID, then loads the stored user or registers a new one and hands off to
 * startHReaderBookShelf. That method posts a runnable on mHandler that opens sex selection or the
 * main screen and finishes the splash.
 */
package com.welrofen.jjread.hreader.app;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrofen.jjread.hreader.base.utils.OnGetDataCallBack;
import com.welrofen.jjread.hreader.bean.AdKongZhiBean;
import com.welrofen.jjread.hreader.bean.QReaderUserInfo;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.config.TTAdManagerHolder;
import com.welrofen.jjread.hreader.db.HReaderTableUserInfo;
import com.welrofen.jjread.hreader.httputils.HttpCallBack;
import com.welrofen.jjread.hreader.httputils.HttpClient;
import com.welrofen.jjread.hreader.httputils.JSONUtils;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderNetUtils;
import com.welrofen.jjread.hreader.utils.HReaderPATH;
import com.welrofen.jjread.hreader.utils.HReaderPhoneUtils;
import com.welrofen.jjread.hreader.utils.HReaderResUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.google.gson.Gson;
import com.jcxs.reader.R;
import com.yanzhenjie.permission.AndPermission;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Implements SplashADListener itself, so the GDT callbacks at the end of the class drive the flow
 * when loadSplashAd is chosen.
 */
public class QReaderSplashActivity extends QReaderBaseActivity implements SplashADListener {
    private FrameLayout mAdContainer;
    private ImageView mIvSplashHolder;
    private ImageView mIvSplashAppLogo;
    private Runnable mRunnable = null;
    private Runnable mCheckPermission = null;
    private Handler mHandler = null;
    /**
     * Passed as one set to checkPermission in onCreate; its failed callback leads to the settings
     * dialog with request code 13215.
     */
    private String[] permission = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE
            , Manifest.permission.MODIFY_AUDIO_SETTINGS,Manifest.permission.READ_EXTERNAL_STORAGE};

    private boolean mForceGoMain;
    private ViewGroup container;
    /**
     * Timeout in milliseconds given to the csj loadSplashAd call; when it passes, onTimeout
     * continues with initData.
     */
    private static final int AD_TIME_OUT = 3000;
    /**
     * Format for the skip label; onADTick fills in the remaining seconds, rounded.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";

    public boolean canJump = false;
    private boolean needStartDemoList = true;
    private boolean loadAdOnly = false;
    private boolean showingAd = false;

    private TTAdNative mTTAdNative;
    private String mCodeId = "YOUR_CSJ_SPLASH_CODE_ID";//开屏广告位id
    private boolean mIsExpress = false; //是否请求模板广告
    /**
    * 无广告时开屏最少持续时间（单位ms），从拉取广告开始计算
    **/

    private int minSplashTimeWhenNoAD = 2000;

    /**
     * 记录拉取广告的时间
     */
    private long fetchSplashADTime = 0;
    /**
     * A second main-looper handler, used only for the delayed initData after onNoAD.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(HReaderResUtils.getIdByName(getApplicationContext(), "layout", "hreader_splash_act"));



        mAdContainer = (FrameLayout) findViewById(R.id.iv_1);
        // Found before any ad loads because fetchSplashAD passes it as the GDT skip container and
        // onADTick writes into it.
        skipView = (TextView) findViewById(R.id.skip_view);

        // When the splash is not the root of its task, it closes at once instead of starting the
        // flow again; mHandler then stays null, which onDestroy allows for.
        if (!QReaderSplashActivity.this.isTaskRoot()) {
            finish();
            return;
        }
        // Fetches a description text in the background and stores it with setShuoMing; an error is
        // ignored and does not hold up the splash.
        HttpClient.getHttp(this, "https://config.example/ad_description.json", new HashMap<>(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) throws JSONException {
                QReaderConfig.setShuoMing(result);
            }
            @Override
            public void onError(String error) {
            }
        });
        mHandler = new Handler(getMainLooper()) ;
        // The runnable is kept in mCheckPermission so onActivityResult can run the same check
        // again; the first check starts 200 ms after onCreate.
        mHandler.postDelayed(mCheckPermission = new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkPermission(new OnGetDataCallBack() {
                            @Override
                            public void success(Object data) {
                                // With permissions granted, an offline device gets the
                                // open-network dialog instead of any ad.
                                if (!HReaderNetUtils.isConnectNet(getApplicationContext())){
                                    showOpenNetConfirmDialog();
                                }else {
                                    InintAd();
                                }
                            }

                            @Override
                            public void failed(String msg) {
                                // 13215 is the request code that onActivityResult matches to rerun
                                // the check; the negative button finishes the splash, the positive
                                // one opens the app's settings.
                                AndPermission.defaultSettingDialog(QReaderSplashActivity.this, 13215).setTitle("权限申请失败")
                                        .setMessage("您拒绝了我们必要的一些权限，请在设置中授权,否则功能无法正常使用！")
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        }).setPositiveButton("去设置").show();
                            }
                        },permission);
                    }
                });
            }
        }, 200);
    }

    /**
     * Chooses the splash ad from the stored ad config string. An empty store is first filled with
     * a default AdKongZhiBean serialized by Gson. getChuanshanjia leads to loadcsjSplashAd and
     * getGuangdiantong to loadSplashAd: both weights zero skips ads, exactly one nonzero picks
     * that network, and both nonzero splits by a pick value.
     */
    public void InintAd() {
            if (TextUtils.isEmpty(QReaderConfig.getLookKongZhiAdTime())) {
                AdKongZhiBean adKongZhiBean = new AdKongZhiBean();
                QReaderConfig.setLookKongZhiAdTime(new Gson().toJson(adKongZhiBean));
            }
            // If the store is still empty, the config is fetched first and initData runs on
            // success with no ad; on error nothing further happens.
            if (TextUtils.isEmpty(QReaderConfig.getLookKongZhiAdTime())) {
                String ad = "https://assets.example/ad_config/" + QReaderConfig.getAppId(this) + "/"
                        + HReaderPhoneUtils.getAppVersionName(this) + ".json";
                        HttpClient.getHttp(this, ad, new HashMap<>(), new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) throws JSONException {
                        QReaderConfig.setLookKongZhiAdTime(result);
                        initData();
                    }
                    @Override
                    public void onError(String error) {
                    }
                });
            } else {
                // loadcsjSplashAd uses mTTAdNative, so it is created before any branch that may
                // call it.
                mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
                AdKongZhiBean appConfig = JSONUtils.parserObject(QReaderConfig.getLookKongZhiAdTime(), AdKongZhiBean.class);
                try{
                    if (appConfig.getAd().getLoading().getChuanshanjia() == 0 && appConfig.getAd().getLoading().getGuangdiantong() == 0) {
                        initData();
                    }else if(appConfig.getAd().getLoading().getChuanshanjia() != 0 && appConfig.getAd().getLoading().getGuangdiantong() == 0) {
                        loadcsjSplashAd();
                    } else if (appConfig.getAd().getLoading().getChuanshanjia() == 0 && appConfig.getAd().getLoading().getGuangdiantong() != 0) {
                        loadSplashAd();
                    }else {
                        // pick is the value from getTomorrowZeroSeconds modulo the sum of both
                        // weights. Example: csj 3 and gdt 1 give a sum of 4; with ad_priority 0,
                        // pick 0 to 2 loads csj and 3 loads gdt; with any other priority, pick 0
                        // loads gdt and 1 to 3 load csj.
                        int pick = (int) ((getTomorrowZeroSeconds()) % (appConfig.getAd().getLoading().getChuanshanjia() + appConfig.getAd().getLoading().getGuangdiantong()));
                        // An ad_priority of 0 tests the csj weight first. Any other value tests
                        // the gdt weight first.
                        if (appConfig.getAd().getLoading().getAd_priority() == 0) {
                            if (pick < appConfig.getAd().getLoading().getChuanshanjia()) {
                                loadcsjSplashAd();
                            } else {
                                loadSplashAd();
                            }
                        }else {
                            if (pick < appConfig.getAd().getLoading().getGuangdiantong()) {
                                loadSplashAd();
                            } else {
                                loadcsjSplashAd();
                            }
                        }
                    }
                }catch (Exception e){
                    // A stored config that can't be read shows no ad and moves on.
                    e.printStackTrace();
                    // A null from parserObject, getAd or getLoading also ends up here as an
                    // exception.
                    initData();
                }
                        // This refresh runs whichever branch was taken above, including after an
                        // exception. Its result only replaces the stored config, so it is read on
                        // a later call of InintAd.
                        String ad = "https://assets.example/ad_config/" + QReaderConfig.getAppId(this) + "/"
                                + HReaderPhoneUtils.getAppVersionName(this) + ".json";
                        HttpClient.getHttp(this, ad, new HashMap<>(), new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) throws JSONException {
                       Log.e("dffaf",result);
                        QReaderConfig.setLookKongZhiAdTime(result);
                    }
                    @Override
                    public void onError(String error) {
                    }
                });
            }
    }

    /**
     * Requests a csj splash ad for mCodeId at 1080 by 1600 with deep links allowed; both AdSlot
     * branches build the same slot.
     */
    private void loadcsjSplashAd() {
        AdSlot adSlot;
        if (mIsExpress) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(mCodeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1600)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(mCodeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1600)
                    .build();
        }

        // Error, timeout, a missing view, skip and countdown end each move on to initData; a null
        // ad in onSplashAdLoad returns without doing so.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                initData();
            }

            @MainThread
            @Override
            public void onTimeout() {
                initData();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The ad view is added only while the activity is not finishing and the container
                // exists; otherwise the flow continues without the ad.
                if (view != null && mAdContainer != null&&!isFinishing()) {
                    mAdContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mAdContainer.addView(view);
                } else {
                    initData();
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        initData();
                    }

                    @Override
                    public void onAdTimeOver() {
                        initData();
                    }
                });
                // Download-type ads get a listener; hasShow turns true on the first progress
                // callback, and the other callbacks do nothing.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;
                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }

                        @Override
                        public void onIdle() {
                        }
                    });
                }

            }
        }, AD_TIME_OUT);
    }
    /**
     * Resolves the holder and logo image views and their drawables by resource name at run time
     * through HReaderResUtils, then sets the images.
     */
    private void initViews() {
        int splashId = HReaderResUtils.getIdByName(getApplicationContext(), "id", "iv_splash_holder");
        mIvSplashHolder = (ImageView) findViewById(splashId);

        int splashDrawableId = HReaderResUtils.getIdByName(getApplicationContext(), "drawable", "hreader_splash");
        int appLogoId = HReaderResUtils.getIdByName(getApplicationContext(), "id", "iv_app_logo");
        int appLogoDrawableId = HReaderResUtils.getIdByName(getApplicationContext(), "drawable", "hreader_splash_logo");

        mIvSplashHolder = (ImageView) findViewById(splashId);
        mIvSplashHolder.setImageResource(splashDrawableId);
        mIvSplashAppLogo = (ImageView) findViewById(appLogoId);
        mIvSplashAppLogo.setImageResource(appLogoDrawableId);
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Back from the app's settings opened by 去设置 (request 13215): the permissions are checked again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 13215) {
            mCheckPermission.run();
        }
    }

    /**
     * Back is swallowed: it is only logged and super is not called, so the back key does not leave
     * the splash.
     */
    @Override
    public void onBackPressed() {
        HReaderLOG.E("devTest", "onBackPressed");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mHandler is not created when onCreate finishes early
        if (mHandler != null) {
            // Removes pending mCheckPermission and mRunnable posts so neither prompts nor
            // navigates after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * time is the delay in ms: 1000 for a stored user, 0 right after registration. An empty stored
     * sex value sends the user to sex selection, otherwise the main screen opens; the splash then
     * finishes.
     */
    private void startHReaderBookShelf(long time) {
        mRunnable = new Runnable() {
            @Override
            public void run() {
                mHandler.removeCallbacks(this);
                if(TextUtils.isEmpty(QReaderConfig.getSexUser()))
                    QReaderSelectSexAct.startActivity(QReaderSplashActivity.this,false);
                else
                MainActivity.startActivity(QReaderSplashActivity.this);
                finish();
            }
        };
        mHandler.postDelayed(mRunnable, time);
    }

    /**
     * Called when the ad stage ends. Local setup runs first, then the stored user decides the
     * branch: a stored user gets its id saved to config and opens after 1 s. With no stored user a
     * new one is registered, time-stamped, saved and opened at once. Being offline in either
     * branch shows the network dialog, and a failed registration finishes the splash.
     */
    private void initData() {
        initHReader(this);
        QReaderUserInfo userInfo = HReaderTableUserInfo.query();
        if (userInfo != null) {
            if (!HReaderNetUtils.isConnectNet(getApplicationContext())) {
                showOpenNetConfirmDialog();
            } else {
                initHReaderNetConfig(this, userInfo);
                startHReaderBookShelf(1000);
            }
        } else {
            if (!HReaderNetUtils.isConnectNet(getApplicationContext())) {
                showOpenNetConfirmDialog();
            } else {
                QReaderUserUtils.registerUserInfo(this, new QReaderUserUtils.RegisterUserInfoCallback() {
                    @Override
                    public void result(QReaderUserInfo userInfo) {
                        if (userInfo != null) {
                            TCAgent.onEvent(QReaderSplashActivity.this, "regist_success", "注册成功");
                            // Add and update times both get the same current epoch milliseconds as
                            // a string before the record is stored.
                            userInfo.mUpdateTime = userInfo.mAddTime = "" + System.currentTimeMillis();
                            HReaderTableUserInfo.insertOrUpdate(userInfo);
                            startHReaderBookShelf(0);
                            initHReaderNetConfig(QReaderSplashActivity.this, userInfo);
                        } else {
                            finish();
                        }
                    }
                });
            }
        }

    }

    /**
     * 初始化路径、日志文件和UUID
     */
    private void initHReader(Context context) {
        HReaderPATH.init();
        QReaderConfig.initLogFile();
        QReaderConfig.initUUID();
    }

    private SplashAD splashAD;
    private TextView skipView;
    private void loadSplashAd() {
        // Uses this activity as the listener and a fetchDelay of 0.
        fetchSplashAD(this, mAdContainer, skipView, "YOUR_GDT_SPLASH_POS_ID", this, 0);
    }

    private void fetchSplashAD(Activity activity, ViewGroup adContainer,
                               View skipContainer, String appid, SplashADListener adListener,
                               int fetchDelay) {
        // Start time that onNoAD reads to keep the splash up for minSplashTimeWhenNoAD.
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = new SplashAD(activity, skipContainer, appid, adListener, fetchDelay);
        // loadAdOnly is never set to true in this class, so the ad is fetched and shown in the
        // container straight away.
        if (loadAdOnly) {
            splashAD.fetchAdOnly();
        } else {
            splashAD.fetchAndShowIn(adContainer);
        }
    }


    private void initHReaderNetConfig(Activity activity, QReaderUserInfo userInfo) {

        // Only the first user is written; a user id already in config is kept.
        if (TextUtils.isEmpty(QReaderConfig.getUserId())) {
            QReaderConfig.setUserId(userInfo);
        }
    }

    private void showOpenNetConfirmDialog() {
        // The confirm button opens network settings; the other button finishes the splash.
        showWxtsDialog("您的网络连接没有打开，去打开？", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNetSetting();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 打开wifi和网络设置界面
     */
    private void openNetSetting() {
        Intent intent = null;
        // API levels above GINGERBREAD_MR1 use the public wireless settings action; older ones
        // target the settings app's WirelessSettings component directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        } else {
            intent = new Intent();
            ComponentName component = new ComponentName("com.android.settings",
                    "com.android.settings.WirelessSettings");
            intent.setComponent(component);
            intent.setAction("android.intent.action.VIEW");
        }
        startActivity(intent);
        // The splash finishes after launching settings, so returning from there does not come back
        // to this screen.
        finish();
    }

    @Override
    public void onADDismissed() {
        // GDT ad closed; continue with setup and navigation.
        initData();
    }

    @Override
    public void onNoAD(AdError error) {
        // Example: onNoAD 500 ms after the fetch waits 1500 ms more; after 2500 ms it waits 0, so
        // the splash stays at least 2000 ms from the fetch.
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;//从拉广告开始到onNoAD已经消耗了多少时间
        long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD
                - alreadyDelayMills;//计算还需要延时的时间
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }, shouldDelayMills);
    }

    @Override
    public void onADPresent() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADTick(long millisUntilFinished) {
        if (skipView != null) {
            // Example: 2600 ms left gives 2.6, rounded to 3 in the label.
            skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
        }
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        // The skip label is made visible once the GDT ad has loaded.
        skipView.setVisibility(View.VISIBLE);
    }
}
