/*
 * Plays an album's tracks through XmPlayerManager on one screen, with a seek bar, speed choice, a
 * countdown that pauses playback, a banner ad slot and an ongoing notification while the screen is
 * in the background. onCreate parses the album JSON and start index, then getMuluActivity pages
 * the track list into list; once the wanted index is present, getDataTingShu builds the views and
 * ads, and setPlayVideo starts playback. The player listener feeds index_chart, duration and
 * position back into the views. The Handler's 1300 message is a one-second countdown tick and
 * 13001 retries starting the list. onPause saves the position and posts the notification, whose
 * buttons come back through readReceiver; onResume removes it; onDestroy saves again and releases
 * the player.
 */
package com.welrofen.jjread.hreader.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.bean.AdKongZhiBean;
import com.welrofen.jjread.hreader.bean.QReaderBookInfo;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.config.TTAdManagerHolder;
import com.welrofen.jjread.hreader.db.HReaderTableBookShelf;
import com.welrofen.jjread.hreader.notification.NotificationClickReceiver;
import com.welrofen.jjread.hreader.page.HReaderTingShuFaYinDialog;
import com.welrofen.jjread.hreader.page.HReaderTingShuJieSuoDialog;
import com.welrofen.jjread.hreader.page.HReaderTingShuJieSuoVipDialog;
import com.welrofen.jjread.hreader.page.utils.CustomSeekbar;
import com.welrofen.jjread.hreader.utils.DataUtilsSapce;
import com.welrofen.jjread.hreader.utils.GlideUtils;
import com.welrofen.jjread.hreader.utils.JSONUtils;
import com.welrofen.jjread.hreader.utils.ToolUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.jcxs.reader.R;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.tendcloud.tenddata.TCAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class HReaderXiMaLaYaTingShuDialog extends QReaderBaseActivity implements UnifiedBannerADListener, DialogInterface.OnDismissListener, CustomSeekbar.ResponseOnTouch {
    /**
     * Set once on the first download-progress callback of a download-type express ad, and only
     * read there.
     */
    private boolean mHasShowDownloadActive = false;
    private SeekBar mProgressSeekBar;
    UnifiedBannerView bv;
    private ImageView iv_fm,iv_voice;
    private HReaderTingShuJieSuoDialog dialogjiesuo;
    private TextView tv_zhubo,llyt_zhubo,tv_book_name,tv_book_desc,tv_jindu1,tv_jindu2;
    /**
     * Placement id for the unified banner, passed to every UnifiedBannerView built on this screen.
     */
    String posId = "YOUR_GDT_POS_ID";
    public Album albumBean;
    /**
     * Position of the current track in list. The player listener overwrites it on each play start,
     * so it follows the player's own index.
     */
    public int index_chart;
    private int index_size;
    public String isFree_look;
    /**
     * Length of the current track in milliseconds, used as the seek bar maximum. It is filled from
     * the track's seconds times 1000, or from the player's reported duration.
     */
    public int sizeData = 0;
    private TextView tv_jishi;
    /**
     * Every track fetched so far, in ascending order, built up 200 per page by getMuluActivity.
     */
    public List<Track> list = new ArrayList<>();
    /**
     * Next page to request; it is only incremented after a full page of 200 arrives.
     */
    public int pageIndex = 1;
    private boolean isVip,isshowJiesuo;
    private int aDTime = 0;
    private RelativeLayout rrly_ad;
    public RelativeLayout rlyt_bomob_ad;
    private HReaderTingShuJieSuoVipDialog tingShuJieSuoVipDialog;
    HReaderXiMaLaYaTingShuZhuBoDialog dialog;
    HReaderXimaLaYaTingShuDingShiDialog dingShiDialog;
    private static final int noCrashNotifation = 10000;
    /**
     * Countdown seconds left; zero means no countdown is running.
     */
    public long leftTime;
    /**
     * Current play position in milliseconds, as read from the player on each progress callback.
     */
    public int jindu;
    private ArrayList<String> volume_sections = new ArrayList<>();
    /**
     * Handler on the main thread carrying two self-rescheduling messages: 1300 once per second
     * while the countdown runs, and 13001 every 500 ms until the player has taken the list.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1300) {
                // One second is taken off for each tick. Removing any queued 1300 first keeps a
                // single tick pending even if another path has also queued one.
                leftTime -= 1;
                mHandler.removeMessages(1300);
                // At zero, playback pauses and no further tick is queued, so the countdown stops
                // itself.
                if (leftTime == 0) {
                    setVoicePause();
                }
                if (leftTime != 0) {
                    mHandler.sendEmptyMessageDelayed(1300, 1000);
                }
                // setJishiData also pauses when the text is "00:00", so the zero case is handled
                // twice without harm.
                setJishiData(formatLongToTimeStr(leftTime));
            } else if (msg.what == 13001) {
                // Re-issued only while the player has not taken the list; a track it has that is
                // buffering, failing or paused by the user is left to it.
                if (!mPlayerManager.isPlaying() && mPlayerManager.getCurrentIndex() != index_chart) {
                    mPlayerManager.playList(list, index_chart);
                    setVoicePramars();
                    setVoiceData();
                    mHandler.sendEmptyMessageDelayed(13001, 500);
                } else {
                    mHandler.removeMessages(13001);
                }
            }
        }

    };
    /**
     * Starts or restarts the countdown with a number of seconds. The label updates at once, but
     * the tick is only queued while playing; otherwise setPlayVideo queues it when playback
     * starts, because it also checks leftTime. For example, 300 shows "05:00", and the first tick
     * one second later shows "04:59".
     */
    public void StartJishiKaiShi(long shengyu_time) {
        leftTime = shengyu_time;
        setJishiData(formatLongToTimeStr(leftTime));
        if (leftTime == 0) {
            setVoicePause();
        }
        mHandler.removeMessages(1300);
        if (leftTime != 0) {
            if (mPlayerManager.isPlaying()) {
                mHandler.sendEmptyMessageDelayed(1300, 1000);
            }
        }
    }
    private FrameLayout mExpressContainer;
    private TTNativeExpressAd mTTAd,mTTAd1;
    String dataTime;
    private TTAdNative mTTAdNative;
    SimpleDateFormat sdf;
    private LinearLayout llyt_vip;
    private NativeUnifiedAD mAdManager;
    private NativeUnifiedADData mAdData;
    HReaderTingShuFaYinDialog faYinDialog;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder mBuilder;
    RemoteViews remoteViews;
    UnifiedBannerView bv1;
    private boolean isShowNoTif;
    public XmPlayerManager mPlayerManager;
    /**
     * The two actions match the Intents that onPause wraps into the notification's play and close
     * buttons. This is called from getDataTingShu, which is also the step that builds
     * tv_book_name, so onDestroy uses that view to tell whether there is anything to unregister.
     */
    private void registerReadBroadcast() {
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("play_tingsh");//播放
        intentFilter.addAction("close_tingshu");
        registerReceiver(readReceiver, intentFilter);
    }
    /**
     * Receives the notification button broadcasts. Play toggles playback and swaps the button
     * icon. Close pauses and removes the notification.
     */
    private BroadcastReceiver readReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals("play_tingsh", intent.getAction())) {
                //播放
                if (remoteViews != null) {
                    if (mPlayerManager.isPlaying()) {
                        setVoicePause();
                        remoteViews.setImageViewResource(R.id.iv_play, R.mipmap.play_fill);
                    } else {
                        remoteViews.setImageViewResource(R.id.iv_play, R.mipmap.suspended_fill);
                        setPlayVideo();
                    }
                    mBuilder.setContent(remoteViews);
                    // Posting again with the same id 124 replaces the shown notification, so the
                    // new icon appears without a second entry.
                    notificationManager.notify(124, mBuilder.build());
                }
            }  else if (TextUtils.equals("close_tingshu", intent.getAction())) {
                //取消
                if (notificationManager != null) {
                    setVoicePause();
                    remoteViews.setImageViewResource(R.id.iv_play, R.mipmap.play_fill);
                    notificationManager.cancel(124);
                }
            }
        }
    };
    /**
     * Saves the album JSON and the current track index into its existing shelf record, if there is
     * one; no new record is added. If audio is playing, it then posts an ongoing notification with
     * cover, title, track name and play/close buttons. Any exception stops the rest silently.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            QReaderBookInfo temp = HReaderTableBookShelf.query(albumBean.getId() + "");
            if (temp != null) {
                temp.mBookDes = new Gson().toJson(albumBean);
                temp.mBookPath = "12";
                // The shelf record keeps the track index, so the screen can be reopened at the
                // same track.
                temp.mChapIdlast = index_chart;
                long cTime = System.currentTimeMillis();
                temp.mHasUpdate = 0;
                temp.mAddTime = cTime;
                temp.mLastOpenTime = cTime;
                HReaderTableBookShelf.update(temp);
            }
            if (mPlayerManager.isPlaying() && list!=null&&list.size()>=index_chart) {
                String tv_book_desc_s = tv_book_desc.getText().toString();
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // 8.0 以上需要特殊处理
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel("1", "tingshu", NotificationManager.IMPORTANCE_HIGH);
                    channel.enableLights(true);
                    channel.setLightColor(Color.RED);
                    channel.setShowBadge(true); //是否在久按桌面图标时显示此渠道的通知
                    notificationManager.createNotificationChannel(channel);
                }
                remoteViews = new RemoteViews("com.qingye.reader", R.layout.layout_notification_item);
                remoteViews.setTextViewText(R.id.tv_name, tv_book_name.getText().toString());
                remoteViews.setTextViewText(R.id.tv_desc, tv_book_desc_s + "");
                // bm is only set once the small cover has loaded in setBookData, so an early pause
                // shows the layout's default image.
                if (bm!=null) {
                    remoteViews.setImageViewBitmap(R.id.bookshelf_iv_cover111,bm);
                }
                Intent playIntent = new Intent("play_tingsh");
                PendingIntent playPendingIntent = PendingIntent.getBroadcast(this, 0, playIntent, 0);
                remoteViews.setOnClickPendingIntent(R.id.iv_play, playPendingIntent);
                Intent closeIntent = new Intent("close_tingshu");
                PendingIntent closePendingIntent = PendingIntent.getBroadcast(this, 0, closeIntent, 0);
                remoteViews.setOnClickPendingIntent(R.id.iv_close, closePendingIntent);
                remoteViews.setImageViewResource(R.id.iv_play,R.mipmap.suspended_fill);
                // 点击的事件处理
                Intent clickIntent = new Intent(this, NotificationClickReceiver.class);
                // A fresh action for each build makes this Intent differ from earlier ones, so the
                // PendingIntent is a new one carrying the current bookinfo extra.
                clickIntent.setAction(System.currentTimeMillis() + "");
                clickIntent.putExtra("bookinfo", data);
                PendingIntent clickPendingIntent = PendingIntent.getBroadcast(this, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder = new NotificationCompat.Builder(this, "1");
                mBuilder.setContentIntent(clickPendingIntent)
                        .setContent(remoteViews)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setAutoCancel(false);
                // Ongoing and not auto-cancel, so the user cannot swipe it away. It goes away only
                // through the close button, onResume or onDestroy.
                mBuilder.setOngoing(true);
                notificationManager.notify(124, mBuilder.build());
            }
        } catch (Exception e) {
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hreader_ximalaya_tingshu);
        // Resets the stored countdown setting at each launch of the screen.
        QReaderConfig.setTingshuDingshi("");
        data =getIntent().getStringExtra("bean");
        String index = getIntent().getStringExtra("index");
        // An index of "-1" means start at the first track. Any other text is parsed as is, and
        // Integer.parseInt throws on null or non-numeric text.
        index_chart = Integer.parseInt(index) == -1 ? 0 : Integer.parseInt(index);
        list.clear();
        if (!TextUtils.isEmpty(data)) {
            albumBean = JSONUtils.parserObject(data, Album.class);
            // Starts the paged track fetch. Views and playback wait for its callbacks, so nothing
            // below depends on list being filled.
            getMuluActivity();
        }
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        mPlayerManager = XmPlayerManager.getInstance(this);
        mPlayerManager.init();
        mPlayerManager.addPlayerStatusListener(new IXmPlayerStatusListener() {
            @Override
            public void onPlayStart() {
                // Takes the player's index as the truth after automatic advances and skips, then
                // refreshes cover and titles for that track.
                index_chart = mPlayerManager.getCurrentIndex();
                setBookData();
                Log.e("sssss","1213");
            }
            @Override
            public void onPlayPause() {
                Log.e("sssss","1213");
            }
            @Override
            public void onPlayStop() {
                Log.e("sssss","1213");
            }
            @Override
            public void onSoundPlayComplete() {
                Log.e("sssss","1213");
                // Moves to the next track once a track ends; on the last track hasNextSound stops
                // it and nothing happens.
                skipNextChapter();
            }
            @Override
            public void onSoundPrepared() {
                Log.e("sssss","1213");
            }
            @Override
            public void onSoundSwitch(PlayableModel oldModel, PlayableModel newModel) {
            }
            @Override
            public void onBufferingStart() {
                Log.e("sssss","1213");
            }
            @Override
            public void onBufferingStop() {
                Log.e("sssss","1213");
            }
            @Override
            public void onBufferProgress(int percent) {
                Log.e("sssss","1213");
            }
            @Override
            public void onPlayProgress(int currPos, int duration) {
                Log.e("sssss","1213");
                // Reads duration and position from the manager rather than the callback arguments,
                // then pushes both into the seek bar and time labels.
                sizeData = mPlayerManager.getDuration();
                jindu = mPlayerManager.getPlayCurrPositon();
                setBookJinDu();
            }
            @Override
            public boolean onError(XmPlayerException exception) {
                Log.e("sssss",exception.toString());
                return false;
            }
        });
        mPlayerManager.addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
            @Override
            public void onConnected() {
                // List-loop mode and the stored tempo are applied once the player service is
                // connected, because settings made before that may not reach it.
                mPlayerManager.setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST);//列表循环
                setVoicePramars();
            }
        });
    }
    /**
     * Full screen width by one sixth of it, for example 1080 px wide gives a 180 px tall banner.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x,
                (screenSize.x / 6));
    }

    /**
     * Fetches one page of up to 200 tracks in ascending order and calls itself for the next page
     * while pages come back full. For example, 450 tracks take pages 1, 2 and 3 (200, 200, 50),
     * and playback starts after page 3. Exactly 400 tracks need a fourth request, whose empty
     * answer starts playback. onError only logs, so the list stays partial and playback does not
     * start.
     */
    public void getMuluActivity() {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("album_id",albumBean.getId()+"");
            params.put("sort", "asc");
            params.put("page", pageIndex + "");
            params.put("count", "200");
            CommonRequest.getTracks(params, new IDataCallBack<TrackList>() {
                @Override
                public void onSuccess(@Nullable TrackList object) {
                    Log.e("sss",String.valueOf(object));
                    if (object != null && object.getTracks().size() > 0) {
                        list.addAll(object.getTracks());
                        // A full page means there may be more. For a start index of 250, page 1
                        // gives 200 tracks (not enough), and page 2 gives 400, so the views are
                        // built during page 2.
                        if (object.getTracks().size() == 200) {
                            pageIndex++;
                            getMuluActivity();
                        } else {
                            setPlayVideo();
                        }
                    } else {
                        setPlayVideo();
                    }
                    // Views are built once, by the page that brings the list to the wanted index,
                    // so initViews can read list.get(index_chart); later pages only add tracks.
                    if (list.size()>index_chart && tv_book_name == null) {
                        // Track duration comes in seconds; times 1000 gives milliseconds, for
                        // example 300 becomes 300000 for the seek bar maximum.
                        sizeData = list.get(index_chart).getDuration() * 1000;
                        getDataTingShu();
                    }
                }
                @Override
                public void onError(int code, String message) {
                    Log.e("sss",message);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Reused when the screen is opened again with a new track index.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData(intent);
    }
    private void initData(Intent intent) {
        try {
            String index = intent.getStringExtra("index");
            // Unlike onCreate, "-1" is not mapped here. An index outside list throws in list.get,
            // and the catch then skips the remaining steps.
            index_chart = Integer.parseInt(index);
            sizeData = list.get(index_chart).getDuration() * 1000;
            setBookJinDu();
            setPlayVideo();
            setBookData();
        } catch (Exception e) {
        }
    }

    private String data;
    /**
     * Runs once per screen, from the fetch callback that first makes list.get(index_chart) valid.
     * It registers the receiver, builds views and listeners, and picks the ad network from the
     * stored ad config counts. A missing or unparsable config throws, and the catch then skips the
     * ad choice and setAdData.
     */
    public void getDataTingShu() {
        registerReadBroadcast();
        try {
            initViews();
            setVoicePramarsShow();
            setBookJinDu();
            setBookData();
            initListener();
            final AdKongZhiBean bean = com.welrofen.jjread.hreader.httputils.JSONUtils.parserObject(QReaderConfig.getLookKongZhiAdTime(), AdKongZhiBean.class);
            // When both counts are zero the ad area is hidden. When only one is non-zero, that
            // network is used.
            if (bean.getAd().getTingshu_detail().getChuanshanjia() == 0 && bean.getAd().getTingshu_detail().getGuangdiantong() == 0) {
                rrly_ad.setVisibility(View.GONE);
                mExpressContainer.setVisibility(View.GONE);
            } else if (bean.getAd().getTingshu_detail().getChuanshanjia() != 0 && bean.getAd().getTingshu_detail().getGuangdiantong() == 0) {
                // 以无广点通
                loadExpressAd("YOUR_CSJ_CODE_ID", 480, 80);
            } else if (bean.getAd().getTingshu_detail().getChuanshanjia() == 0 && bean.getAd().getTingshu_detail().getGuangdiantong() != 0) {
                // 无穿山甲
                mExpressContainer.setVisibility(View.VISIBLE);
                rrly_ad.setVisibility(View.VISIBLE);
                //广点通
                bv = new UnifiedBannerView(this, posId, this);
                mExpressContainer.addView(bv, getUnifiedBannerLayoutParams());
                bv.loadAD();
            } else {
                //都有
                int pick = (int) (getTomorrowZeroSeconds() % (bean.getAd().getTingshu_detail().getChuanshanjia() + bean.getAd().getTingshu_detail().getGuangdiantong()));
                if ("0".equals(bean.getAd().getTingshu_detail().getAd_priority())) {
                    if (pick < bean.getAd().getTingshu_detail().getChuanshanjia()) {
                        loadExpressAd("YOUR_CSJ_CODE_ID", 480, 80);
                    } else {
                        mExpressContainer.setVisibility(View.VISIBLE);
                        rrly_ad.setVisibility(View.VISIBLE);
                        //广点通
                        bv = new UnifiedBannerView(this, posId, this);
                        mExpressContainer.addView(bv, getUnifiedBannerLayoutParams());
                        bv.loadAD();
                    }
                } else {
                    if (pick < bean.getAd().getTingshu_detail().getGuangdiantong()) {
                        mExpressContainer.setVisibility(View.VISIBLE);
                        rrly_ad.setVisibility(View.VISIBLE);
                        //广点通
                        bv = new UnifiedBannerView(this, posId, this);
                        mExpressContainer.addView(bv, getUnifiedBannerLayoutParams());
                        bv.loadAD();
                    } else {
                        // 以无广点通
                        loadExpressAd("YOUR_CSJ_CODE_ID", 480, 80);
                    }
                }
            }
            // Play gating flags are set after the views, so isshowJiesuo and isVip stay false
            // until this runs.
            setAdData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets isshowJiesuo, isVip and aDTime from the stored ad config, the stored vip flag and the
     * stored time, for the play buttons to read. aDTime takes the remove_ad value and is later
     * passed to the non-vip dialog.
     */
    public void setAdData() {
        AdKongZhiBean bean = com.welrofen.jjread.hreader.httputils.JSONUtils.parserObject(QReaderConfig.getLookKongZhiAdTime(), AdKongZhiBean.class);
        dataTime = QReaderConfig.getsetLookAdTingshuTime();
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            isshowJiesuo = true;
            aDTime = bean.getAd().getTingshu().getRemove_ad();
            isVip = false;
            try {
                if (bean.getAd().getTingshu().getChuanshanjia() == 0 && bean.getAd().getTingshu().getGuangdiantong() == 0) {
                    isshowJiesuo = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // isVip is set only when both the stored vip flag and remove_ad read "0".
            if ("0".equals(QReaderConfig.getsetisVip()) && ("0".equals(bean.getAd().getTingshu().getRemove_ad() + ""))) {
                isVip = true;
            }
            if (DataUtilsSapce.getDatePoor(new Date(), sdf.parse(dataTime)) <= bean.getAd().getTingshu().getRemove_ad() || !"0".equals(QReaderConfig.getsetisVip())) {
                isshowJiesuo = false;
            }
            isshowJiesuo = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses whichever of the two gating dialogs has been created; a dialog never created is
     * skipped.
     */
    public void setAdTuiJianDis() {
        if (tingShuJieSuoVipDialog != null) {
            tingShuJieSuoVipDialog.dismiss();
        }
        if (dialogjiesuo != null) {
            dialogjiesuo.dismiss();
        }
    }

    /**
     * Same choice as the play button when stopped: one of the two dialogs when isshowJiesuo is
     * set, otherwise start playback and show the pause icon. Each dialog is built lazily and
     * reused, so aDTime is read only when the first one is built.
     */
    public void setJieSuoVipData() {
        if (isshowJiesuo) {
            if (isVip) {
                if (tingShuJieSuoVipDialog == null) {
                    tingShuJieSuoVipDialog = new HReaderTingShuJieSuoVipDialog(this,0);
                }
                tingShuJieSuoVipDialog.show();
            } else {
                if (dialogjiesuo == null) {
                    dialogjiesuo = new HReaderTingShuJieSuoDialog(this, aDTime);
                }
                dialogjiesuo.show();
            }
        } else {
            setPlayVideo();
            iv_voice.setBackgroundResource(R.mipmap.qianchi_listen_pause);
        }
    }

    /**
     * Pauses, updates the play icon and drops the pending countdown tick, so leftTime freezes
     * until setPlayVideo queues it again.
     */
    public void setVoicePause() {
        try {
            setPlayPause();
            setVoiceData();
            mHandler.removeMessages(1300);
        } catch (Exception e) {
        }
    }

    /**
     * Coming back to the foreground removes the notification that onPause posted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (notificationManager != null) {
            notificationManager.cancel(124);
        }
    }

    /**
     * Saves progress like onPause, then releases the player, receiver (registered with the views),
     * banner and notification. Any exception stops the rest of the cleanup.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            QReaderBookInfo temp = HReaderTableBookShelf.query(albumBean.getId() + "");
            if (temp != null) {
                temp.mBookDes = new Gson().toJson(albumBean);
                temp.mBookPath = "12";
                temp.mChapIdlast = index_chart;
                long cTime = System.currentTimeMillis();
                temp.mHasUpdate = 0;
                temp.mAddTime = cTime;
                temp.mLastOpenTime = cTime;
                HReaderTableBookShelf.update(temp);
            }
            XmPlayerManager.release();
            // The receiver is only registered in getDataTingShu, which also builds tv_book_name,
            // so a null view means there is nothing to unregister.
            if (readReceiver != null && tv_book_name != null) {
                unregisterReceiver(readReceiver);
            }
            if (bv != null) {
                bv.destroy();
                bv = null;
            }
            if (notificationManager != null) {
                notificationManager.cancel(124);
            }
            mPlayerManager.resetPlayList();
            // Drops both queued 1300 and 13001 messages, so no tick or retry touches the player
            // after release.
            mHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
        }
    }

    /**
     * Small cover scaled to 90 x 120 for the notification; it stays null until the image load
     * finishes.
     */
    Bitmap bm;

    /**
     * Draws the drawable at its intrinsic size into a new bitmap, using ARGB_8888 when it may be
     * transparent and RGB_565 when opaque. A drawable with no intrinsic size reports -1,
     * createBitmap then throws, and null is returned.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        try {
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            Bitmap bitmap = Bitmap.createBitmap(w, h, config);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Refreshes the cover, the play icon, the album title and the current track title. Title text
     * has "|" turned into a space and keeps only the first word, for example "Story|Part 2" shows
     * "Story". An index outside list throws, and the catch skips only the track title.
     */
    public void setBookData() {
        try {
            GlideUtils.loadImageView(this, albumBean.getCoverUrlLarge(), iv_fm);
            Glide.with(this).load(albumBean.getCoverUrlSmall()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // 缩放后的封面用于通知栏
                    Bitmap bitmap = drawableToBitmap(resource);
                    if (bitmap == null) {
                        return;
                    }
                     bm = Bitmap.createScaledBitmap(bitmap,90,120,true);
                }
            });
            String[] titleWords = albumBean.getAlbumTitle().replace("|"," ").split(" ");
            setVoiceData();
            tv_book_name.setText(titleWords[0]);
            tv_book_desc.setText(list.get(index_chart).getTrackTitle());
        } catch (Exception e) {
        }
    }
    /**
     * Pushes sizeData as the seek bar maximum and jindu as its progress, both in milliseconds, and
     * sets both time labels. Before initViews runs the seek bar is null and the catch ignores the
     * call.
     */
    public void setBookJinDu() {
        try {
            mProgressSeekBar.setMax(sizeData);
            mProgressSeekBar.setProgress(jindu);
            tv_jindu1.setText(ToolUtil.formatTime(jindu) + "");
            tv_jindu2.setText(ToolUtil.formatTime(sizeData) + "");
        } catch (Exception e) {
        }
    }
    /**
     * Shows the pause icon while the player is playing and the start icon otherwise, so it must
     * follow any play or pause call.
     */
    public void setVoiceData() {
        try {
            if (mPlayerManager.isPlaying()) {
                iv_voice.setBackgroundResource(R.mipmap.qianchi_listen_pause);
            } else {
                iv_voice.setBackgroundResource(R.mipmap.qianchi_listen_start);
            }
        } catch (Exception e) {
        }
    }
    /**
     * "00:00" marks the countdown's end: playback pauses and the label goes back to its idle text
     * instead of showing zero.
     */
    public void setJishiData(String timeText) {
        try {
            if ("00:00".equals(timeText)) {
                setPlayPause();
                tv_jishi.setText("定时");
            } else {
                tv_jishi.setText(timeText);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onADClicked() {
    }
    @Override
    public void onADCloseOverlay() {
    }
    @Override
    public void onADClosed() {
    }
    @Override
    public void onADExposure() {
    }
    @Override
    public void onADLeftApplication() {
    }
    @Override
    public void onADOpenOverlay() {
    }
    @Override
    public void onADReceive() {
    }
    @Override
    public void onNoAD(AdError adError) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    /**
     * Seconds since local midnight, from the default zone's raw offset and not DST. For example,
     * with an offset of 28,800,000 ms and a local time of 10:00:05, (now + offset) % 86,400,000 is
     * 36,005,000 ms, so the result is 36005.
     */
    @Override
    public long getTomorrowZeroSeconds() {
        long zero = System.currentTimeMillis() - (System.currentTimeMillis() +
                TimeZone.getDefault().getRawOffset()) % (1000 * 3600 * 24);
        return (System.currentTimeMillis() - zero) / 1000;
    }

    /**
     * Clears the ad container and requests banner express ads of the given size. Only the first
     * returned ad is rendered, and an error leaves the container empty.
     */
    private void loadExpressAd(String codeId, int expressViewWidth, int expressViewHeight) {
        mExpressContainer.removeAllViews();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                // The loaded banner rotates its content every 30 seconds.
                mTTAd.setSlideIntervalTime(30 * 1000);
                bindAdListener(mTTAd);
                mTTAd.render();
            }
        });
    }
    /**
     * A successful render replaces the container contents with the ad view. The download listener
     * is only attached to ads whose interaction type is a download.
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
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });

        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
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

    /**
     * Seeks only when the finger is lifted, so dragging does not send a stream of seeks.
     */
    private void initListener(){
        mProgressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The progress value is a millisecond position, because the maximum is sizeData in
                // milliseconds, so it is passed to seekTo as is.
                seekToByPercent(seekBar.getProgress());
            }
        });
    }

    /**
     * Needs albumBean parsed and list.get(index_chart) valid, or it throws, which getDataTingShu
     * catches before any button gets a listener.
     */
    private void initViews(){
        iv_fm = findViewById(R.id.iv_fm);
        iv_voice = findViewById(R.id.iv_voice);
        mExpressContainer = findViewById(R.id.fl_ad);
        mProgressSeekBar = findViewById(R.id.read_setting_sb_brightness);
        tv_zhubo = findViewById(R.id.tv_zhubo);
        tv_jishi = findViewById(R.id.tv_jishi);
        rrly_ad = findViewById(R.id.rrly_ad);
        llyt_zhubo = findViewById(R.id.llyt_zhubo);
        tv_book_name = findViewById(R.id.tv_book_name);
        tv_book_desc = findViewById(R.id.tv_book_desc);
        tv_jindu1 = findViewById(R.id.tv_jindu1);
        tv_jindu2 = findViewById(R.id.tv_jindu2);
        GlideUtils.loadImageView(getApplicationContext(), albumBean.getCoverUrlLarge(), iv_fm);
        String[] titleWords = albumBean.getAlbumTitle().replace("|"," ").split(" ");
        tv_book_name.setText(titleWords[0]);
        tv_book_desc.setText(list.get(index_chart).getTrackTitle());
        findViewById(R.id.llyt_tuichu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses before finishing, so audio does not keep playing after leaving. Cleanup
                // follows in onDestroy.
                if (!isFinishing()) {
                    setPlayPause();
                    finish();
                }
            }
        });
        findViewById(R.id.view_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads whichever ad type is in use, then opens MyVipCountActivity with the pay
                // source stored as "ad".
                if (bv != null) {
                    bv.loadAD();
                } else {
                    loadExpressAd("YOUR_CSJ_CODE_ID_2", 480, 80);
                }
                QReaderConfig.setPayBDName("ad");
                startActivity(new Intent(HReaderXiMaLaYaTingShuDialog.this, MyVipCountActivity.class));
            }
        });
        findViewById(R.id.llyt_dingshi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on first tap and reused, so it keeps its state between
                // openings.
                if (dingShiDialog == null) {
                    dingShiDialog = new HReaderXimaLaYaTingShuDingShiDialog(HReaderXiMaLaYaTingShuDialog.this);
                }
                dingShiDialog.show();
            }
        });
        findViewById(R.id.llyt_zhubo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog == null) {
                    dialog = new HReaderXiMaLaYaTingShuZhuBoDialog(HReaderXiMaLaYaTingShuDialog.this);
                }
                dialog.show();
            }
        });
        // Opens the same dialog object as llyt_zhubo; the first of the two taps creates it.
        findViewById(R.id.llyt_yusu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog == null) {
                    dialog = new HReaderXiMaLaYaTingShuZhuBoDialog(HReaderXiMaLaYaTingShuDialog.this);
                }
                dialog.show();
            }
        });
        findViewById(R.id.llyt_pose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TCAgent.onEvent(HReaderXiMaLaYaTingShuDialog.this, "click_tingshu", "听书");
                // When stopped, playback goes through the same gate as setJieSuoVipData. When
                // playing, it pauses and shows the start icon.
                if (!mPlayerManager.isPlaying()) {
                    if (isshowJiesuo) {
                        if (isVip) {
                            if (tingShuJieSuoVipDialog == null) {
                                tingShuJieSuoVipDialog = new HReaderTingShuJieSuoVipDialog(HReaderXiMaLaYaTingShuDialog.this,0);
                            }
                            tingShuJieSuoVipDialog.show();
                        } else {
                            if (dialogjiesuo == null) {
                                dialogjiesuo = new HReaderTingShuJieSuoDialog(HReaderXiMaLaYaTingShuDialog.this, aDTime);
                            }
                            dialogjiesuo.show();
                        }
                    } else {
                        setPlayVideo();
                        iv_voice.setBackgroundResource(R.mipmap.qianchi_listen_pause);
                    }
                } else {
                    setPlayPause();
                    iv_voice.setBackgroundResource(R.mipmap.qianchi_listen_start);
                }
            }
        });
        findViewById(R.id.llyt_pro_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    // A skip while playing just moves the player. The gate below only runs if the
                    // player is not playing after the skip.
                    skipPreChapter();
                    if (!mPlayerManager.isPlaying()) {
                        if (isshowJiesuo) {
                            if (isVip) {
                                if (tingShuJieSuoVipDialog == null) {
                                    tingShuJieSuoVipDialog = new HReaderTingShuJieSuoVipDialog(HReaderXiMaLaYaTingShuDialog.this,0);
                                }
                                tingShuJieSuoVipDialog.show();
                            } else {
                                if (dialogjiesuo == null) {
                                    dialogjiesuo = new HReaderTingShuJieSuoDialog(HReaderXiMaLaYaTingShuDialog.this, aDTime);
                                }
                                dialogjiesuo.show();
                            }
                        } else {
                            setPlayVideo();
                            iv_voice.setBackgroundResource(R.mipmap.qianchi_listen_pause);
                        }
                    }
                }
            }
        });
        findViewById(R.id.llyt_next_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    // On the last track nothing moves, and the same gate runs when playback is
                    // stopped.
                    skipNextChapter();
                    if (!mPlayerManager.isPlaying()) {
                        if (isshowJiesuo) {
                            if (isVip) {
                                if (tingShuJieSuoVipDialog == null) {
                                    tingShuJieSuoVipDialog = new HReaderTingShuJieSuoVipDialog(HReaderXiMaLaYaTingShuDialog.this,0);
                                }
                                tingShuJieSuoVipDialog.show();
                            } else {
                                if (dialogjiesuo == null) {
                                    dialogjiesuo = new HReaderTingShuJieSuoDialog(HReaderXiMaLaYaTingShuDialog.this, aDTime);
                                }
                                dialogjiesuo.show();
                            }
                        } else {
                            setPlayVideo();
                            iv_voice.setBackgroundResource(R.mipmap.qianchi_listen_pause);
                        }
                    }
                }
            }
        });
        findViewById(R.id.llyt_mulu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the track list for this album with index "0".
                startActivity(new Intent(HReaderXiMaLaYaTingShuDialog.this, XiMaLaYaMuLuActivity.class).putExtra("bean",new Gson().toJson(albumBean)).putExtra("index","0"));
            }
        });
    }

    /**
     * Maps seek bar stop positions 0 to 5 to stored codes "3", "5", "7", "10", "12" and "15",
     * which setVoicePramars turns into 0.5x to 3.0x. For example, position 2 stores "7", giving
     * 1.5f and the label "1.5X". Other positions change nothing.
     */
    @Override
    public void onTouchResponse(int pos) {
        switch (pos) {
            case 0:
                QReaderConfig.setTingshuYUsU("3");
                setVoicePramars();
                break;
            case 1:
                QReaderConfig.setTingshuYUsU("5");
                setVoicePramars();
                break;
            case 2:
                QReaderConfig.setTingshuYUsU("7");
                setVoicePramars();
                break;
            case 3:
                QReaderConfig.setTingshuYUsU("10");
                setVoicePramars();
                break;
            case 4:
                QReaderConfig.setTingshuYUsU("12");
                setVoicePramars();
                break;
            case 5:
                QReaderConfig.setTingshuYUsU("15");
                setVoicePramars();
                break;
        }
    }
    /**
     * Seconds to "mm:ss", e.g. 125 gives "02:05" and 60 gives "01:00". The minute part is not
     * capped, so 6000 s shows "100:00".
     */
    public String formatLongToTimeStr(Long l) {
        int minute = 0;
        int second = l.intValue();
        if (second >= 60) {
            minute = second / 60;         //取整
            second = second % 60;         //取余
        }
        StringBuilder sb = new StringBuilder();
        sb.append(minute > 9 ? minute + "" : "0" + minute).append(":").append(second > 9 ? second + "" : "0" + second);
        return sb.toString();
    }
    /**
     * Replays the whole list from index_chart, arms the 13001 retry until the player has taken the
     * list, and restarts the sleep timer if time is left. It does nothing while the list is
     * empty.
     */
    public void setPlayVideo() {
        try {
            // An empty list gives nothing to play, so nothing happens until a fetch fills it.
            if (list != null && list.size() > 0) {
                mPlayerManager.playList(list, index_chart);
                setVoicePramars();
                setVoiceData();
                mHandler.sendEmptyMessageDelayed(13001, 500);
                mHandler.removeMessages(1300);
                if (leftTime != 0) {
                    mHandler.sendEmptyMessageDelayed(1300, 1000);
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * Turns the stored speed code into a tempo factor, applies it to the player and shows it as,
     * for example, "2.0X". An unknown or missing code gives 1.0.
     */
    public void setVoicePramars() {
        try {
            if (mPlayerManager!=null) {
                float cishu = 1f;
                if ("3".equals(QReaderConfig.getTingshuYUsU())) {
                    cishu = 0.5f;
                } else if ("5".equals(QReaderConfig.getTingshuYUsU())) {
                    cishu = 1.0f;
                } else if ("7".equals(QReaderConfig.getTingshuYUsU())) {
                    cishu = 1.5f;
                } else if ("10".equals(QReaderConfig.getTingshuYUsU())) {
                    cishu = 2.0f;
                } else if ("12".equals(QReaderConfig.getTingshuYUsU())) {
                    cishu = 2.5f;
                } else if ("15".equals(QReaderConfig.getTingshuYUsU())) {
                    cishu = 3.0f;
                }
                mPlayerManager.setTempo(cishu);
                llyt_zhubo.setText(cishu + "X");
            }
        } catch (Exception e) {
        }
    }
    /**
     * Same mapping as setVoicePramars, but only updates the label without touching the player.
     */
    public void setVoicePramarsShow() {
        float cishu = 1f;
        if ("3".equals(QReaderConfig.getTingshuYUsU())) {
            cishu = 0.5f;
        } else if ("5".equals(QReaderConfig.getTingshuYUsU())) {
            cishu = 1.0f;
        } else if ("7".equals(QReaderConfig.getTingshuYUsU())) {
            cishu = 1.5f;
        } else if ("10".equals(QReaderConfig.getTingshuYUsU())) {
            cishu = 2.0f;
        } else if ("12".equals(QReaderConfig.getTingshuYUsU())) {
            cishu = 2.5f;
        } else if ("15".equals(QReaderConfig.getTingshuYUsU())) {
            cishu = 3.0f;
        }
        llyt_zhubo.setText(cishu + "X");
    }
    /**
     * index_chart moves only when the player reports an earlier track, so it cannot go below zero
     * here. The player listener then corrects it from getCurrentIndex on play start.
     */
    public void skipPreChapter(){
        if (mPlayerManager.hasPreSound()) {
            index_chart--;
            mPlayerManager.play(index_chart);
            mPlayerManager.play();
        }
    }
    /**
     * Moves one track forward only when the player has a next track, so the index stays inside
     * list.
     */
    public void skipNextChapter(){
        if (mPlayerManager.hasNextSound()) {
            index_chart++;
            mPlayerManager.play(index_chart);
            mPlayerManager.play();
        }
    }
    /**
     * Pausing when already stopped is skipped.
     */
    public void setPlayPause(){
        if(mPlayerManager.isPlaying()){
            mPlayerManager.pause();
        }
    }
    /**
     * Seeks are ignored while paused, so dragging the seek bar then only moves the bar.
     */
    public void seekToByPercent(int seekProgress){
        if(mPlayerManager.isPlaying()){
            mPlayerManager.seekTo(seekProgress);
        }
    }
}
