/*
 * Builds the full-screen, bottom-anchored listening panel shown over HReaderPageReaderActivity. It
 * shows the book title, the current chapter name, the cover and the voice label, and it passes
 * play, pause, chapter skip, speed, timer, voice and catalogue actions back to the activity or to
 * child dialogs. onCreate sets up the window, views and listeners, then reads the ad-control JSON
 * from QReaderConfig to decide whether to show no banner, a TTAdNative express banner or a
 * UnifiedBannerView banner. Last, setAdData computes isshowJiesuo, isVip and aDTime. The play and
 * chapter-skip handlers read these flags to choose between starting speech directly and showing an
 * unlock dialog. Playback state lives on the activity (voiceSize, voiceSize1), and speed, voice
 * and timer choices are stored through QReaderConfig.
 */
package com.welrofen.jjread.hreader.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welrofen.jjread.hreader.activity.MyVipCountActivity;
import com.welrofen.jjread.hreader.bean.AdKongZhiBean;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.config.QReaderConstant;
import com.welrofen.jjread.hreader.config.TTAdManagerHolder;
import com.welrofen.jjread.hreader.httputils.JSONUtils;
import com.welrofen.jjread.hreader.page.utils.CustomSeekbar;
import com.welrofen.jjread.hreader.reader.HReaderChapListActivity;
import com.welrofen.jjread.hreader.utils.DataUtilsSapce;
import com.welrofen.jjread.hreader.utils.GlideUtils;
import com.welrofen.jjread.hreader.utils.HReaderResUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jcxs.reader.R;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The banner listener callbacks receive UnifiedBannerView events for bv, and onTouchResponse
 * receives CustomSeekbar positions. The dialog registers itself as its own dismiss listener in
 * onCreate.
 */
public class HReaderTingShuDialog extends Dialog implements UnifiedBannerADListener,DialogInterface.OnDismissListener, CustomSeekbar.ResponseOnTouch {
    /**
     * Set by the constructor's cast. It supplies book and chapter data and playback state, and it
     * is the context for every child dialog and ad request.
     */
    private HReaderPageReaderActivity mActivity;
    private SeekBar mSpeedSeekBar;
    /**
     * Becomes true on the first download progress callback and is not reset anywhere in this
     * class.
     */
    private boolean mHasShowDownloadActive = false;
    private TTAdNative mTTAdNative;
    private FrameLayout mExpressContainer;
    /**
     * Holds the first ad of the most recent express load. Each successful load replaces it.
     */
    private TTNativeExpressAd mTTAd;
    private TTNativeExpressAd mTTAd1;
    private LinearLayout llyt_vip;
    /**
     * The three option dialogs and the two unlock dialogs below are created on first use and then
     * reused, so each keeps its own state between shows.
     */
    HReaderTingShuZhuBoDialog zhuBoDialog;
    HReaderTingShuDingShiDialog dingShiDialog;
    HReaderTingShuFaYinDialog faYinDialog;
    private ImageView iv_voice;
    private ImageView iv_fm;
    private int index_size;
    private TextView tv_zhubo;
    private TextView tv_jishi;
    private TextView tv_book_name,tv_book_desc;
    public RelativeLayout rlyt_bomob_ad;
    /**
     * Set only when onCreate picks the UnifiedBannerView source. The close button checks whether
     * it is null to decide which source to reload.
     */
    UnifiedBannerView bv;// 广点通聚合广告
    UnifiedBannerView bv1;
    /**
     * Wraps the ad area. It is hidden or shown together with mExpressContainer.
     */
    private RelativeLayout rrly_ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before setUpWindow and initViews, because both need the
        // window content and views from it.
        setContentView(R.layout.hreader_dialog_page_read_tingshu);
        // Resets the stored timer value each time the dialog is created, so a countdown from a
        // previous session is not shown.
        QReaderConfig.setTingshuDingshi("");
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setUpWindow();
        setOnDismissListener(this);
        getWindow().setWindowAnimations(R.style.DialogAnimations);
        // mTTAdNative must exist before any loadExpressAd call, including the ad selection below
        // and the close button handler.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mActivity);
        TTAdManagerHolder.get().requestPermissionIfNecessary(mActivity);

        // initViews binds the TextViews that setBookData fills and the SeekBar that initListener
        // wires up, so it has to run first.
        initViews();
        setBookData();
        initListener();
        try {
            // Any exception here skips ad placement and leaves the ad area as the layout defines
            // it. An example is a null bean or null nested getters from unparseable config.
            // setAdData still runs afterwards.
            AdKongZhiBean adKongZhiBean = JSONUtils.parserObject(QReaderConfig.getLookKongZhiAdTime(),AdKongZhiBean.class);
            // The two tingshu_detail values act as weights for the two ad sources. Zero for both
            // means no ad, so both ad containers are hidden.
            if(adKongZhiBean.getAd().getTingshu_detail().getChuanshanjia()==0&&adKongZhiBean.getAd().getTingshu_detail().getGuangdiantong()==0){

                rrly_ad.setVisibility(View.GONE);
                mExpressContainer.setVisibility(View.GONE);
            }else if(adKongZhiBean.getAd().getTingshu_detail().getChuanshanjia()!=0&&adKongZhiBean.getAd().getTingshu_detail().getGuangdiantong()==0){
                // Only the first weight is nonzero, so the express banner always loads.
                loadExpressAd("945342736",480,80);
            }else if(adKongZhiBean.getAd().getTingshu_detail().getChuanshanjia()==0&&adKongZhiBean.getAd().getTingshu_detail().getGuangdiantong()!=0){
                // Only the second weight is nonzero. The container is made visible before the
                // banner view is added and loaded.
                mExpressContainer.setVisibility(View.VISIBLE);
                rrly_ad.setVisibility(View.VISIBLE);
                bv = new UnifiedBannerView(mActivity, posId, this);
                mExpressContainer.addView(bv, getUnifiedBannerLayoutParams());
                bv.loadAD();
            }else{
                // This spreads the two ad sources by weight. The seconds since local midnight are
                // taken modulo the sum of both weights, so pick runs from 0 to sum-1. For
                // example, at 00:01:40 the value is 100 s; with weights 3 and 2, 100 % 5 = 0. With
                // priority "0" the first source wins while pick < its weight; otherwise the
                // comparison uses the second weight.
                int pick = (int) (this.getTomorrowZeroSeconds()%(adKongZhiBean.getAd().getTingshu_detail().getChuanshanjia()+adKongZhiBean.getAd().getTingshu_detail().getGuangdiantong()));
                // Ad_priority "0" compares pick against the first weight and falls back to the
                // express slot used above. Any other priority compares against the second weight
                // and falls back to a different express slot id.
                if("0".equals(adKongZhiBean.getAd().getTingshu_detail().getAd_priority())){
                    if(pick<adKongZhiBean.getAd().getTingshu_detail().getChuanshanjia()){
                        loadExpressAd("945342736",480,80);
                    }else{
                        mExpressContainer.setVisibility(View.VISIBLE);
                        rrly_ad.setVisibility(View.VISIBLE);
                        bv = new UnifiedBannerView(mActivity, posId, this);
                        mExpressContainer.addView(bv, getUnifiedBannerLayoutParams());
                        bv.loadAD();

                    }

                }else {
                    if(pick<adKongZhiBean.getAd().getTingshu_detail().getGuangdiantong()){
                        mExpressContainer.setVisibility(View.VISIBLE);
                        rrly_ad.setVisibility(View.VISIBLE);
                        bv = new UnifiedBannerView(mActivity, posId, this);
                        mExpressContainer.addView(bv, getUnifiedBannerLayoutParams());
                        bv.loadAD();
                    }else{
                        loadExpressAd("945288618",480,80);
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept outside the try block, so the unlock gating flags are computed even when ad
        // selection fails.
        setAdData();
    }
    /**
     * The banner takes the full screen width and one sixth of it as height. For example, a
     * 1080-pixel-wide screen gives 1080 × 180.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, screenSize.x / 6);
    }



    String dataTime;
    SimpleDateFormat sdf ;
    /**
     * True only when the stored VIP flag is "0" and tingshu remove_ad is 0. The play and skip
     * handlers then show the VIP unlock dialog instead of the ad unlock dialog.
     */
    private boolean isVip;
    public String isFree_look;
    /**
     * When true, starting playback shows an unlock dialog instead of calling
     * mActivity.setVoiceData().
     */
    private boolean isshowJiesuo;
    /**
     * Passed to HReaderTingShuJieSuoDialog as its constructor argument. It stays 0 if the config
     * cannot be read.
     */
    private int aDTime = 0;
    /**
     * Recomputes the gating flags from the ad-control JSON and the stored time of the last ad
     * unlock. It runs at the end of onCreate. The play, skip and setJieSuoVipData paths read its
     * results.
     */
    public void setAdData(){
        AdKongZhiBean adKongZhiBean = JSONUtils.parserObject(QReaderConfig.getLookKongZhiAdTime(),AdKongZhiBean.class);
        dataTime = QReaderConfig.getsetLookAdTingshuTime();
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // The flags are reset first. If anything after this throws, for example a null bean or
            // an unparseable stored time, isshowJiesuo stays as it stood at that point.
            isshowJiesuo = true;
            aDTime = adKongZhiBean.getAd().getTingshu().getRemove_ad();
            isVip = false;
            try {
                // Zero weights for both tingshu sources mean there is nothing to unlock with, so
                // no unlock dialog is shown.
                if(adKongZhiBean.getAd().getTingshu().getChuanshanjia()==0&&adKongZhiBean.getAd().getTingshu().getGuangdiantong()==0){
                    isshowJiesuo = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ("0".equals(QReaderConfig.getsetisVip())) {
                if("0".equals(adKongZhiBean.getAd().getTingshu().getRemove_ad()+"")){
                    isVip = true;
                }
            }
            // The unlock dialog is suppressed in two cases. One is when DataUtilsSapce.getDatePoor
            // between now and the stored unlock time is within remove_ad. The other is when the
            // stored VIP flag is anything other than "0".
            if(DataUtilsSapce.getDatePoor(new Date(),sdf.parse(dataTime))<=adKongZhiBean.getAd().getTingshu().getRemove_ad()||!"0".equals(QReaderConfig.getsetisVip())){
                isshowJiesuo = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Closes whichever unlock dialogs have been created. A dialog never created is skipped.
     */
    public void setAdTuiJianDis(){
        if(tingShuJieSuoVipDialog!=null){
            tingShuJieSuoVipDialog.dismiss();
        }
        if(dialogjiesuo!=null){
            dialogjiesuo.dismiss();
        }

    }

    private HReaderTingShuJieSuoVipDialog tingShuJieSuoVipDialog;
    private HReaderTingShuJieSuoDialog dialogjiesuo;
    /**
     * Applies the same gating as the play button, either an unlock dialog or direct playback. The
     * pause icon is only set when playback is started directly.
     */
    public void setJieSuoVipData(){
        if(isshowJiesuo){
            if(isVip){
                if(tingShuJieSuoVipDialog==null){
                    tingShuJieSuoVipDialog = new HReaderTingShuJieSuoVipDialog(mActivity,0);
                }
                tingShuJieSuoVipDialog.show();
            }else{
                if(dialogjiesuo==null){
                    dialogjiesuo = new HReaderTingShuJieSuoDialog(mActivity,aDTime);
                }
                dialogjiesuo.show();
            }
        }else{
            mActivity.setVoiceData();
            iv_voice.setBackgroundResource(R.mipmap.qianchi_listen_pause);
        }
    }
    /**
     * The chapter name comes from the chapter list entry at the page loader's current chapter
     * position, so that position must be a valid index into getChapterinfos().
     */
    public void setBookData() {
        tv_book_name.setText(mActivity.mBookInfo.mBookName);
        tv_book_desc.setText(mActivity.mBookChapListInfo.getChapterinfos().get(mActivity.mPageLoader.getChapterPos()).getChapName());
        // The default label covers any stored voice code other than "0", "1", "3" or "4", for
        // example "2" or an unset value.
        String fayin = "AI女生";

        if("1".equals(QReaderConfig.getTingshuFaYin())){
            fayin = "标准男声";
        }else if("0".equals(QReaderConfig.getTingshuFaYin())){
            fayin = "标准女声";
        }else if("3".equals(QReaderConfig.getTingshuFaYin())){
            fayin = "情感男生";
        }else if("4".equals(QReaderConfig.getTingshuFaYin())){
            fayin = "可爱女声";
        }
        tv_zhubo.setText(fayin);
    }


    /**
     * voiceSize 0 is treated as not playing, so the start icon is shown. Any other value shows the
     * pause icon.
     */
    public void setVoiceData(){
        if(mActivity.voiceSize==0){
            iv_voice.setBackgroundResource(R.mipmap.qianchi_listen_start);
        }else{
            iv_voice.setBackgroundResource(R.mipmap.qianchi_listen_pause);
        }

    }
    /**
     * "00:00" marks the countdown as finished. Playback is paused and the label goes back to the
     * plain timer caption. Any other string is shown as the remaining time.
     */
    public void setJishiData(String jishiShiJian){
        if("00:00".equals(jishiShiJian)){
            mActivity.setVoicePause();
            tv_jishi.setText("定时");
        }else{
            tv_jishi.setText(jishiShiJian);
        }
    }
    /**
     * The context must be an HReaderPageReaderActivity; any other Activity makes the cast throw
     * ClassCastException. The theme is looked up by resource name through HReaderResUtils.
     */
    public HReaderTingShuDialog(Activity context) {
        super(context, HReaderResUtils.getIdByName(context.getApplicationContext(),"style","ReadSettingDialog"));
        mActivity = (HReaderPageReaderActivity) context;
    }
    private void initListener() {
        mSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the final position on release is stored, so dragging does not change the
                // speed until the finger lifts. The raw position is saved first so initViews can
                // restore the slider from it next time.
                int progress = seekBar.getProgress();
                QReaderConfig.setTingshuYUsUPosition(progress+"");
                // Slider positions 0–60 map onto stored speed steps. For example, 20 falls in
                // 18–36 and stores "6".
                if(progress<9){
                    QReaderConfig.setTingshuYUsU("3");
                }else if(progress>8&&progress<18){
                    QReaderConfig.setTingshuYUsU("5");
                }else if(progress>17&&progress<37){
                    QReaderConfig.setTingshuYUsU("6");
                }else if(progress>36&&progress<46){
                    QReaderConfig.setTingshuYUsU("7");
                }else if(progress>45&&progress<55){
                    QReaderConfig.setTingshuYUsU("8");
                }else if(progress>54&&progress<61){
                    QReaderConfig.setTingshuYUsU("10");
                }
                // The activity reapplies its voice parameters after the new speed is stored.
                mActivity.setVoicePramars();
            }
        });
    }
    /**
     * Fills the whole window and anchors it to the bottom. This lets the panel's own layout decide
     * how much of the screen it covers.
     */
    private void setUpWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    private ArrayList<String> volume_sections = new ArrayList<>();
    /**
     * Looks up all views, sets the static content and installs the click handlers. The handlers
     * read isshowJiesuo and isVip at click time, so they see the values that setAdData produces
     * later in onCreate.
     */
    private void initViews() {
        iv_fm = findViewById(R.id.iv_fm);
        iv_voice  = findViewById(R.id.iv_voice);
        mExpressContainer = findViewById(R.id.fl_ad);

        mSpeedSeekBar = findViewById(R.id.read_setting_sb_brightness);
        tv_zhubo = findViewById(R.id.tv_zhubo);
        tv_jishi = findViewById(R.id.tv_jishi);
        rrly_ad = findViewById(R.id.rrly_ad);
        tv_book_name = findViewById(R.id.tv_book_name);
        tv_book_desc = findViewById(R.id.tv_book_desc);

        tv_book_name.setText(mActivity.mBookInfo.mBookName);
        tv_book_desc.setText(mActivity.mBookChapListInfo.getChapterinfos().get(mActivity.mPageLoader.getChapterPos()).getChapName());
        // The exit button stops speech and then closes the panel. It does nothing if the activity
        // is finishing or the dialog is not shown.
        findViewById(R.id.llyt_tuichu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mActivity.isFinishing()&&isShowing()){
                    mActivity.setVoicePause();
                    HReaderTingShuDialog.this.dismiss();
                }
            }
        });
        // Tapping the ad close area reloads the current ad source and marks the payment source as
        // "ad". It then opens the VIP account screen.
        findViewById(R.id.view_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bv!=null){
                    bv.loadAD();
                }else{
                    loadExpressAd("945288618",480,80);
                }
                QReaderConfig.setPayBDName("ad");
                mActivity.startActivity(new Intent(mActivity, MyVipCountActivity.class));
            }
        });
        String mcoverUri = "";
        // An absolute http(s) cover URL is used as-is. An empty one is replaced by the book-id
        // cover URL from QReaderConstant. Any other value is treated as a relative path and
        // prefixed with a fixed image host.
        if(!TextUtils.isEmpty(mActivity.mBookInfo.mCoverURL) && mActivity.mBookInfo.mCoverURL.startsWith("http")) {
            mcoverUri = mActivity.mBookInfo.mCoverURL;
        }else if(TextUtils.isEmpty(mActivity.mBookInfo.mCoverURL)) {
            mcoverUri = QReaderConstant.getBookCoverURL(mActivity.mBookInfo.mBookId);
        }else{
            mcoverUri = "https://book-img.example/" + mActivity.mBookInfo.mCoverURL;
        }

        GlideUtils.loadRoundImageView(mActivity, mcoverUri, iv_fm);
        findViewById(R.id.llyt_dingshi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dingShiDialog == null){
                    dingShiDialog = new HReaderTingShuDingShiDialog(mActivity);
                }
                dingShiDialog.show();
            }
        });
        // The voice row opens the voice picker, HReaderTingShuFaYinDialog.
        findViewById(R.id.llyt_zhubo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(faYinDialog == null){
                    faYinDialog = new HReaderTingShuFaYinDialog(mActivity);
                }
                faYinDialog.show();
            }
        });
        // The speed row opens HReaderTingShuZhuBoDialog.
        findViewById(R.id.llyt_yusu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(zhuBoDialog == null){
                    zhuBoDialog = new HReaderTingShuZhuBoDialog(mActivity);
                }
                zhuBoDialog.show();
            }
        });
        // Play/pause toggle. When voiceSize is 0, playback starts through the unlock gating;
        // otherwise speech is paused and the start icon is restored.
        findViewById(R.id.llyt_pose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TCAgent.onEvent(mActivity,"click_tingshu","听书");
               if(mActivity.voiceSize==0){
                   if(isshowJiesuo){
                       if(isVip){
                           if(tingShuJieSuoVipDialog==null){
                               tingShuJieSuoVipDialog = new HReaderTingShuJieSuoVipDialog(mActivity,0);
                           }
                           tingShuJieSuoVipDialog.show();
                       }else{
                           if(dialogjiesuo==null){
                               dialogjiesuo = new HReaderTingShuJieSuoDialog(mActivity,aDTime);
                           }
                           dialogjiesuo.show();
                       }
                   }else{
                       mActivity.setVoiceData();
                       iv_voice.setBackgroundResource(R.mipmap.qianchi_listen_pause);
                   }
               }else{
                   mActivity.setVoicePause();
                   iv_voice.setBackgroundResource(R.mipmap.qianchi_listen_start);
               }
            }
        });
        // Returns to reading by closing the panel without pausing speech.
        findViewById(R.id.llyt_kanshu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mActivity.isFinishing()&&isShowing()){
                    HReaderTingShuDialog.this.dismiss();
                }
            }
        });
        findViewById(R.id.llyt_pro_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mActivity.isFinishing()||!isShowing()){
                    return;
                }
                // Resets the activity's voiceSize1 before any chapter change.
                mActivity.voiceSize1 = 0;
                // The chapter is only skipped when the stored VIP flag is "1". Otherwise the tap
                // only resets voiceSize1 and may start playback.
                if("1".equals(QReaderConfig.getsetisVip())){
                    mActivity.skipPreChapter();
                }
                // If nothing is playing, the same unlock gating as the play button decides whether
                // speech starts.
                if(mActivity.voiceSize==0){
                    if(isshowJiesuo){
                        if(isVip){
                            if(tingShuJieSuoVipDialog==null){
                                tingShuJieSuoVipDialog = new HReaderTingShuJieSuoVipDialog(mActivity,0);
                            }
                            tingShuJieSuoVipDialog.show();
                        }else{
                            if(dialogjiesuo==null){
                                dialogjiesuo = new HReaderTingShuJieSuoDialog(mActivity,aDTime);
                            }
                            dialogjiesuo.show();
                        }
                    }else{
                        mActivity.setVoiceData();
                        iv_voice.setBackgroundResource(R.mipmap.qianchi_listen_pause);
                    }
                }
            }
        });
        findViewById(R.id.llyt_next_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mActivity.isFinishing()||!isShowing()){
                    return;
                }
                // Mirrors the previous-chapter handler but skips forward.
                mActivity.voiceSize1 = 0;
                if("1".equals(QReaderConfig.getsetisVip())){
                    mActivity.skipNextChapter();
                }
                if(mActivity.voiceSize==0){

                    if(isshowJiesuo){
                        if(isVip){
                            if(tingShuJieSuoVipDialog==null){
                                tingShuJieSuoVipDialog = new HReaderTingShuJieSuoVipDialog(mActivity,0);
                            }
                            tingShuJieSuoVipDialog.show();
                        }else{
                            if(dialogjiesuo==null){
                                dialogjiesuo = new HReaderTingShuJieSuoDialog(mActivity,aDTime);
                            }
                            dialogjiesuo.show();
                        }
                    }else{
                        mActivity.setVoiceData();
                        iv_voice.setBackgroundResource(R.mipmap.qianchi_listen_pause);
                    }
                }
            }
        });
        findViewById(R.id.llyt_mulu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the activity's isShowChar flag before opening the chapter list with mode
                // "1".
                mActivity.isShowChar = false;
                HReaderChapListActivity.startActivity(mActivity, mActivity.mBookId, mActivity.mChapId, mActivity.mBookInfo,"1");
            }
        });


        // The slider range 0–60 matches the ranges checked in onStopTrackingTouch.
        mSpeedSeekBar.setMax(60);

        // Integer.parseInt needs the stored slider position to be a decimal integer; anything else
        // throws NumberFormatException here.
        mSpeedSeekBar.setProgress(Integer.parseInt(QReaderConfig.getTingshuYUsUPosition()));


    }
    /**
     * Uses getRawOffset, so daylight saving time is not included in the local day boundary.
     */
    public long getTomorrowZeroSeconds(){
        long currentTime = System.currentTimeMillis();
        long timeZone = TimeZone.getDefault().getRawOffset();
        // For example, with a raw offset of 28,800,000 ms and a local time of 01:30, (current +
        // offset) mod 86,400,000 is 5,400,000 ms. Subtracting that gives local midnight, and the
        // method returns 5400 seconds.
        long zeroTime = currentTime -(currentTime + timeZone)%(3600*24*1000) ;
        return (currentTime - zeroTime)/1000;
    }
    private void loadExpressAd(String postId,int width,int height) {
        //创建广告请求参数AdSlot
        mExpressContainer.removeAllViews();
        // Three ads are requested, but only the first returned one is rendered. The container is
        // emptied first so a stale banner does not stay visible during the request.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(postId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(width,height) //期望模板广告view的size
                .build();
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // On a failed load the container stays empty.
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result leaves mTTAd unchanged and nothing is rendered.
                if (ads == null || ads.size() == 0){
                    return;
                }
                mTTAd = ads.get(0);
                // The loaded banner rotates every 30 seconds.
                mTTAd.setSlideIntervalTime(30 * 1000);
                bindAdListener(mTTAd);
                // The ad view is only added to the container in onRenderSuccess of the listener
                // bound just above, so binding has to happen before render().
                mTTAd.render();
            }
        });
    }
    /**
     * Attaches the render listener to every ad. The download listener is added only for ads whose
     * interaction type is a download.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Replaces any previous content, so only one rendered banner is shown at a time.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        if(ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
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
    //广点通
    String posId="2041524292034280";

    /**
     * CustomSeekbar positions 0–5 map to stored speeds "3", "5", "7", "10", "12" and "15", and the
     * activity's voice parameters are then reapplied. For example, position 2 stores "7".
     */
    @Override
    public void onTouchResponse(int position) {
        switch (position) {
            case 0:
                QReaderConfig.setTingshuYUsU("3");
                mActivity.setVoicePramars();
                break;
            case 1:
                QReaderConfig.setTingshuYUsU("5");
                mActivity.setVoicePramars();
                break;
            case 2:
                QReaderConfig.setTingshuYUsU("7");
                mActivity.setVoicePramars();
                break;
            case 3:
                QReaderConfig.setTingshuYUsU("10");
                mActivity.setVoicePramars();
                break;
            case 4:
                QReaderConfig.setTingshuYUsU("12");
                mActivity.setVoicePramars();
                break;
            case 5:
                QReaderConfig.setTingshuYUsU("15");
                mActivity.setVoicePramars();
                break;
            // Positions outside 0–5 change nothing and do not call setVoicePramars.
            default:
                break;
        }
    }

    @Override
    public void onADReceive() {
    }

    @Override
    public void onNoAD(AdError error) {
    }

    @Override
    public void onADClosed() {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpenOverlay() {

    }

    @Override
    public void onADCloseOverlay() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADExposure() {

    }



    private NativeUnifiedAD mAdManager;
    private NativeUnifiedADData mAdData;

}
