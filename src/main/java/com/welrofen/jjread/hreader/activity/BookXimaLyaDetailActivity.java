/*
 * Shows the detail page of one audio album passed in as JSON, lets the user add it to the
 * bookshelf table or open its player dialog or catalog, and fills an ad slot from one of two ad
 * networks. onCreate builds the views, chooses an ad source from a weight pair read from
 * QReaderConfig, then fills the album fields from the intent. The express path runs loadExpressAd,
 * then bindAdListener, then render, and only a successful render puts a view into
 * mExpressContainer. The banner path adds a UnifiedBannerView directly and reports to this
 * activity's listener methods.
 */
package com.welrofen.jjread.hreader.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.bean.AdKongZhiBean;
import com.welrofen.jjread.hreader.bean.QReaderBookInfo;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.config.TTAdManagerHolder;
import com.welrofen.jjread.hreader.db.HReaderTableBookShelf;
import com.welrofen.jjread.hreader.utils.GlideUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.jcxs.reader.R;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Implements UnifiedBannerADListener so the activity itself is passed as the listener when it
 * builds its banner.
 */
public class BookXimaLyaDetailActivity  extends QReaderBaseActivity implements
        UnifiedBannerADListener {

    private ImageView iv_fengmian;
    private TextView tv_name, tv_name2, tv_reader1, tv_reader, tv_zhangjie, tv_jianjie, tvTitle;

    /**
     * Parsed from the "bean" intent extra in inintData; the shelf, dialog and catalog handlers
     * read it and serialize it back to JSON with Gson for the screens they open.
     */
    public Album albumBean;
    public TrackList trackListdata;
    private ImageView fvAllDesc;


    private ViewGroup mExpressContainer;

    private RelativeLayout rrly_ad;

    private TTAdNative mTTAdNative;

    /**
     * First ad from the latest express load, kept so its listeners and render call act on the same
     * object.
     */
    private TTNativeExpressAd mTTAd;

    /**
     * Null unless the weight check chose the banner network; the close handler tests it to decide
     * which network to reload.
     */
    UnifiedBannerView bv;
    /**
     * Slot id handed to every UnifiedBannerView this activity creates.
     */
    String posId = "YOUR_GDT_POS_ID";
    String dataTime;
    SimpleDateFormat sdf;
    private boolean mHasShowDownloadActive = false;
    String TAG="13213";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ximalaya_book_detail);
        inintView();
    }

    private void inintView() {
        iv_fengmian = (ImageView) findViewById(R.id.iv_fengmian);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name2 = (TextView) findViewById(R.id.tv_name2);
        tv_reader1 = (TextView) findViewById(R.id.tv_reader1);
        tv_reader = (TextView) findViewById(R.id.tv_reader);
        tv_zhangjie = (TextView) findViewById(R.id.tv_zhangjie);
        tv_jianjie = (TextView) findViewById(R.id.tv_jianjie);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        mExpressContainer = (ViewGroup) findViewById(R.id.fl_ad);
        rrly_ad = (RelativeLayout) findViewById(R.id.rrly_ad);

        // The close control does more than dismiss: it reloads the banner when one exists,
        // otherwise requests a fresh express ad, then records "ad" through setPayBDName and opens
        // MyVipCountActivity.
        findViewById(R.id.view_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bv!=null){
                    bv.loadAD();
                }else {
                    loadExpressAd("YOUR_CSJ_CODE_ID", 480, 80);
                }
                QReaderConfig.setPayBDName("ad");
                startActivity(new Intent(BookXimaLyaDetailActivity.this, MyVipCountActivity.class));
            }
        });

        findViewById(R.id.title_left_back).setOnClickListener(v -> finish());

        // Created before the ad branch below and before any click, because loadExpressAd calls
        // mTTAdNative.loadBannerExpressAd directly.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);


        // The ad-control JSON supplies a Chuanshanjia and a Guangdiantong weight for the
        // book-detail page, which the branch below turns into a choice.
        AdKongZhiBean adKongZhiBean = com.welrofen.jjread.hreader.httputils.JSONUtils.parserObject(QReaderConfig.getLookKongZhiAdTime(), AdKongZhiBean.class);
        dataTime = QReaderConfig.getsetLookAdTime();
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Both ad views start visible so only the both-zero branch hides them; if parsing or any
        // getter throws, the catch leaves them visible with no ad requested.
        mExpressContainer.setVisibility(View.VISIBLE);
        rrly_ad.setVisibility(View.VISIBLE);
        try {
            // Four cases: both weights zero hides the slot, a single nonzero weight always picks
            // that network, and two nonzero weights go to the weighted draw.
            if (adKongZhiBean.getAd().getBook_detail().getChuanshanjia() == 0 && adKongZhiBean.getAd().getBook_detail().getGuangdiantong() == 0) {
                rrly_ad.setVisibility(View.GONE);
                mExpressContainer.setVisibility(View.GONE);
            } else if (adKongZhiBean.getAd().getBook_detail().getChuanshanjia() != 0 && adKongZhiBean.getAd().getBook_detail().getGuangdiantong() == 0) {
                loadExpressAd("YOUR_CSJ_CODE_ID", 480, 80);
            } else if (adKongZhiBean.getAd().getBook_detail().getChuanshanjia() == 0 && adKongZhiBean.getAd().getBook_detail().getGuangdiantong() != 0) {
                mExpressContainer.setVisibility(View.VISIBLE);
                rrly_ad.setVisibility(View.VISIBLE);
                bv = new UnifiedBannerView(this, posId, this);
                mExpressContainer.addView(bv, getUnifiedBannerLayoutParams());
                bv.loadAD();
            } else {
                int weightSum = adKongZhiBean.getAd().getBook_detail().getChuanshanjia() + adKongZhiBean.getAd().getBook_detail().getGuangdiantong();
                // Weighted pick: the remainder of seconds-until-midnight by the weight sum. With
                // weights 3 and 2, weightSum is 5 and pick falls in 0..4; the first network tested
                // wins on 0..2, three of five values.
                int pick = (int) (getTomorrowZeroSeconds() % weightSum);

                // An Ad_priority of "0" tests the Chuanshanjia weight first; any other value, null
                // included, tests Guangdiantong first.
                if ("0".equals(adKongZhiBean.getAd().getBook_detail().getAd_priority())) {
                    if (pick < adKongZhiBean.getAd().getBook_detail().getChuanshanjia()) {
                        //显示穿山甲
                        loadExpressAd("YOUR_CSJ_CODE_ID", 480, 80);
                    } else {
                        //显示广点通
                        mExpressContainer.setVisibility(View.VISIBLE);
                        rrly_ad.setVisibility(View.VISIBLE);
                        bv = new UnifiedBannerView(this, posId, this);
                        mExpressContainer.addView(bv, getUnifiedBannerLayoutParams());
                        bv.loadAD();
                    }
                } else {
                    // With weights 3 and 2 and Guangdiantong tested first, pick 0 or 1 shows the
                    // banner and 2 to 4 the express ad, so the banner wins two of five values.
                    if (pick < adKongZhiBean.getAd().getBook_detail().getGuangdiantong()) {
                        //显示广点通
                        mExpressContainer.setVisibility(View.VISIBLE);
                        rrly_ad.setVisibility(View.VISIBLE);
                        bv = new UnifiedBannerView(this, posId, this);
                        mExpressContainer.addView(bv, getUnifiedBannerLayoutParams());
                        bv.loadAD();
                    } else {
                        //显示穿山甲
                        loadExpressAd("YOUR_CSJ_CODE_ID", 480, 80);
                    }
                }

            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }


        inintData();
    }

    /**
     * Sizes the banner to the full screen width and a sixth of it in height; a 1080-pixel-wide
     * screen gives 1080 by 180.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, screenSize.x / 6);
    }

    /**
     * 拉取穿山甲Banner模板广告
     */
    private void loadExpressAd(String mCodeId, int expressViewWidth, int expressViewHeight) {
        // Clearing first removes any banner view already in the container before the express
        // request goes out.
        mExpressContainer.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();
        // The slot asks for up to three ads but the load callback keeps only the first; a null or
        // empty list leaves the container as cleared above.
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error leaves the container empty rather than showing an older ad.
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                // 30 * 1000 milliseconds, so the ad rotates every thirty seconds.
                mTTAd.setSlideIntervalTime(30 * 1000);
                // Listeners are bound before render so onRenderSuccess is in place when rendering
                // finishes.
                bindAdListener(mTTAd);
                //渲染广告，成功后回调onRenderSuccess
                mTTAd.render();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from XmPlayerManager.release is swallowed, so onDestroy always
            // completes.
            XmPlayerManager.release();
        }catch (Exception e){

        }

    }

    /**
     * Formats seconds as mm:ss, for example 125 gives "02:05" and 60 gives "01:00". Minutes are
     * not capped, so 6000 gives "100:00".
     */
    public String formatLongToTimeStr(Long l) {
        int minute = 0;
        // intValue keeps only the low 32 bits of l, and l must not be null.
        int second = l.intValue();
        // Below 60 the minute stays 0, so 45 gives "00:45".
        if (second >= 60) {
            minute = second / 60;         //取整
            second = second % 60;         //取余
        }
        StringBuilder result = new StringBuilder();
        // Only values 0 to 9 get a leading zero: 5 becomes "05", 12 stays "12".
        result.append(minute > 9 ? minute + "" : "0" + minute).append(":");
        result.append(second > 9 ? second + "" : "0" + second);
        return result.toString();
    }

    private void inintData() {

        String bean = getIntent().getStringExtra("bean");
        // With no "bean" extra, albumBean stays null and none of the fields below are filled.
        if (!TextUtils.isEmpty(bean)) {
            albumBean = com.welrofen.jjread.hreader.utils.JSONUtils.parserObject(bean, Album.class);
            GlideUtils.loadImageView(this, albumBean.getCoverUrlLarge(), iv_fengmian);
            // A "|" counts as a word break and only the first word is shown: "Foo|Bar Baz" gives
            // "Foo".
            String title = albumBean.getAlbumTitle().replace("|", " ");
            String[] split = title.split(" ");
            tv_name.setText(split[0]);
            tvTitle.setText(split[0]);
            double playCount = albumBean.getPlayCount();
            // Play count is shown in units of ten thousand, rounded half-up to one decimal: 123456
            // becomes 12.3 and the label reads 12.3万次播放.
            playCount = playCount / 10000;
            double doubleValue = BigDecimal.valueOf(playCount).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            tv_name2.setText(doubleValue + "万" + "次播放");
            tv_zhangjie.setText("共" + albumBean.getIncludeTrackCount() + "章");
            String albumIntro = albumBean.getAlbumIntro();
            // Only the text after the first "内容简介" marker is shown; a marker at the end leaves
            // an empty intro.
            if (albumIntro.contains("内容简介")) {
                // The limit of 2 keeps any later occurrences of the marker inside the shown text.
                String[] split1 = albumBean.getAlbumIntro().split("内容简介", 2);
                tv_jianjie.setText(split1[1]);
            } else {
                tv_jianjie.setText(albumBean.getAlbumIntro());
            }


        }

        tv_reader1.setOnClickListener(v -> {
            // Always opens the dialog at index "0", passing the album as JSON.
            startActivity(new Intent(BookXimaLyaDetailActivity.this, HReaderXiMaLaYaTingShuDialog.class).putExtra("bean", new Gson().toJson(albumBean)).putExtra("index", "0"));
        });

        // The shelf is keyed by the album id as a string; only when no row exists does the button
        // get a click handler, otherwise it shows as already added with none.
        QReaderBookInfo query = HReaderTableBookShelf.query(albumBean.getId() + "");
        if (query == null) {
            tv_reader.setText("加入书架");
            tv_reader.setOnClickListener(v -> {
                // Queried again at click time, so a row added since the page opened is updated
                // instead of inserted twice.
                QReaderBookInfo qReaderBookInfo = HReaderTableBookShelf.query(albumBean.getId() + "");
                if (qReaderBookInfo == null) {
                    qReaderBookInfo = new QReaderBookInfo();
                    qReaderBookInfo.mBookId = albumBean.getId() + "";
                    qReaderBookInfo.mBookDes = new Gson().toJson(albumBean);
                    qReaderBookInfo.mBookAuthor = albumBean.getAnnouncer().getNickname();
                    String name = albumBean.getAlbumTitle().replace("|", " ");
                    String[] split = name.split(" ");
                    qReaderBookInfo.mBookName = split[0];
                    // New rows get path "12" and last chapter -1; the catalog handler below maps
                    // -1 to index "0".
                    qReaderBookInfo.mBookPath = 12 + "";
                    qReaderBookInfo.mCoverURL = albumBean.getCoverUrlLarge();
                    qReaderBookInfo.mChapIdlast = -1;
                    qReaderBookInfo.mHasUpdate = 0;
                    // The chained assignment gives both times the same timestamp.
                    qReaderBookInfo.mLastOpenTime = qReaderBookInfo.mAddTime = System.currentTimeMillis();
                    HReaderTableBookShelf.insert(qReaderBookInfo);
                } else {
                    qReaderBookInfo.mBookDes = new Gson().toJson(albumBean);
                    qReaderBookInfo.mBookPath = 12 + "";
                    // An existing row is reset to chapter 0 and its add and open times are set to
                    // now.
                    qReaderBookInfo.mChapIdlast = 0;
                    long now = System.currentTimeMillis();
                    qReaderBookInfo.mHasUpdate = 0;
                    qReaderBookInfo.mAddTime = now;
                    qReaderBookInfo.mLastOpenTime = now;
                    HReaderTableBookShelf.update(qReaderBookInfo);
                }
                tv_reader.setText("已加书架");
                tv_reader.setBackgroundResource(R.drawable.border_belf_xiajia_reader);


            });
        } else {
            tv_reader.setText("已加书架");
            tv_reader.setBackgroundResource(R.drawable.border_belf_xiajia_reader);
        }


        // The catalog opens at the saved chapter index, or at "0" when the album is not on the
        // shelf or its saved chapter is -1.
        findViewById(R.id.rlyt_mulu).setOnClickListener(v -> {
            QReaderBookInfo qReaderBookInfo = HReaderTableBookShelf.query(albumBean.getId() + "");
            if (qReaderBookInfo == null) {
                startActivity(new Intent(BookXimaLyaDetailActivity.this, XiMaLaYaMuLuActivity.class).putExtra("bean", new Gson().toJson(albumBean)).putExtra("index", "0"));
            } else {
                startActivity(new Intent(BookXimaLyaDetailActivity.this, XiMaLaYaMuLuActivity.class).putExtra("bean", new Gson().toJson(albumBean)).putExtra("index", qReaderBookInfo.mChapIdlast == -1 ? "0" : qReaderBookInfo.mChapIdlast + ""));
            }

        });
    }


    /**
     * Wires render and download callbacks to an express ad; of these, only onRenderSuccess changes
     * the screen.
     */
    private void bindAdListener(com.bytedance.sdk.openadsdk.TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new com.bytedance.sdk.openadsdk.TTNativeExpressAd.ExpressAdInteractionListener() {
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
                // The rendered view replaces whatever the container held.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });

        // Only ads whose interaction type is a download get the download listener; others return
        // here.
        if (ad.getInteractionType() != com.bytedance.sdk.openadsdk.TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new com.bytedance.sdk.openadsdk.TTAppDownloadListener() {
            @Override
            public void onIdle() { }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) { }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) { }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) { }

            @Override
            public void onInstalled(String fileName, String appName) { }
        });
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i(TAG, "adError");
    }

    @Override
    public void onADReceive() {
        Log.i(TAG, "onADReceive");
    }

    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");
    }

    @Override
    public void onADClosed() {
        // bv is the banner this activity registered itself with, so it is set when this fires;
        // closing the banner requests a new one at once.
        bv.loadAD();
        Log.i(TAG, "onADClosed");
    }

    @Override
    public void onADClicked() {
        Log.i(TAG, "onADClosed");
    }

    @Override
    public void onADLeftApplication() {
        Log.i(TAG, "onADClosed");
    }

    @Override
    public void onADOpenOverlay() {
        Log.i(TAG, "onADClosed");
    }

    @Override
    public void onADCloseOverlay() {
        Log.i(TAG, "onADClosed");
    }

}
