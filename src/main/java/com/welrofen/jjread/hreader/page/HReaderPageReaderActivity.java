/*
 * Runs the reading screen. It loads the saved chapter list, opens the starting chapter in a
 * PageLoader bound to the PageView, and shows or hides both menus on a page tap. Every chapter
 * move, from the menu, the volume keys, checkPayInfoCallback or listening reaching a chapter's
 * end, goes through toChapter, which opens a local file at once or runs the pay check and download
 * first. Listening speaks one page at a time with TextToSpeech and moves on by matching utterance
 * ids, while a sleep timer ticks through mHandler. A reward video or a return from the VIP screen
 * unlocks either listening or a whole-book download, chosen by mDownloadUnlock.
 */
package com.welrofen.jjread.hreader.page;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.bean.BookDownLoadBean;
import com.welrofen.jjread.hreader.bean.BookDownLoadJiLuBean;
import com.welrofen.jjread.hreader.bean.MyUserBaner;
import com.welrofen.jjread.hreader.bean.QReaderBookInfo;
import com.welrofen.jjread.hreader.bean.QReaderChapInfo;
import com.welrofen.jjread.hreader.bean.QReaderChapListInfo;
import com.welrofen.jjread.hreader.bean.QReaderChapPayStatus;
import com.welrofen.jjread.hreader.bookstore.QRBookStoreProtocol;
import com.welrofen.jjread.hreader.bookstore.QRBookStoreUtils;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.config.TTAdManagerHolder;
import com.welrofen.jjread.hreader.db.HReaderTableBookShelf;
import com.welrofen.jjread.hreader.download.HReaderBookDownloadCaches;
import com.welrofen.jjread.hreader.download.HReaderBookDownloadUtils;
import com.welrofen.jjread.hreader.httputils.JSONUtils;
import com.welrofen.jjread.hreader.page.page.PageLoader;
import com.welrofen.jjread.hreader.page.page.PageView;
import com.welrofen.jjread.hreader.page.utils.BrightnessUtils;
import com.welrofen.jjread.hreader.reader.HReaderBookInfoUtils;
import com.welrofen.jjread.hreader.reader.HReaderChapListActivity;
import com.welrofen.jjread.hreader.reader.HReaderStylePf;
import com.welrofen.jjread.hreader.utils.HReaderDESedeCodec;
import com.welrofen.jjread.hreader.utils.HReaderViewUtils;
import com.welrofen.jjread.hreader.widget.PopOpenZhiFu;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.jcxs.reader.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 阅读界面(HReaderBookActivity是它启动时用的名字)。extras：bookinfo、bookId、chapterid、chaptername、
 * lastOffset、type。没有本地文件的章节先经付费检查再下载，被拒的章节弹出支付框。
 */
public class HReaderPageReaderActivity extends QReaderBaseActivity {

    /**
     * Taken from the bookinfo extra; toChapter reads its finish flag, description and gender for
     * the end page, so it must be set before the last chapter is passed.
     */
    public QReaderBookInfo mBookInfo;
    /**
     * Read from the saved list file in onCreate and never reloaded, so chapters added by a later
     * list download are not seen until the screen opens again.
     */
    public QReaderChapListInfo mBookChapListInfo;
    public PageLoader mPageLoader;
    public String mBookId;
    /**
     * The chapter shown now; showChapter updates it, and it keys the utterance ids, the error
     * report and the start of a book download.
     */
    public int mChapId;
    public String mChapName = "";
    public String mType = "0";
    public int voiceSize;
    public int voiceSize1;
    public boolean isShowChar;
    /**
     * Null until the listen button is pressed; continueVoice and StartJishiKaiShi call it without
     * a check, so they must run only after that.
     */
    private HReaderTingShuDialog tingShuDialog;
    private TextToSpeech mTts;
    /**
     * True only after TextToSpeech reported SUCCESS; until then speakPage is not called, since the
     * engine would not be ready.
     */
    private boolean mTtsReady;
    /**
     * Seconds left on the sleep timer; 0 means no timer.
     */
    private long leftTime;
    private PageView mPageView;
    private View mRoot;
    private View mTopMenu;
    private View mBottomMenu;
    private TextView mTvTitle;
    /**
     * Kept so a further refusal while the popup is still open does not stack a second one.
     */
    private PopOpenZhiFu popOpenVip;
    /**
     * The unlock dialog open is the download one (its video or VIP unlocks downloading the book).
     */
    private boolean mDownloadUnlock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, or the platform throws, so both
        // window settings are made first.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hreader_act_page_reader);
        // getExtras is null when the intent has no extras, so the caller must always send them.
        Bundle bundle = getIntent().getExtras();
        mBookInfo = (QReaderBookInfo) bundle.getSerializable("bookinfo");
        mBookId = bundle.getString("bookId");
        // A missing int reads as 0, so an absent chapterid opens chapter id 0 and an absent
        // lastOffset starts at offset 0.
        mChapId = bundle.getInt("chapterid");
        mChapName = bundle.getString("chaptername", "");
        mType = bundle.getString("type", "0");
        // Read from the scrambled list file that downloadChapList wrote; the PageLoader below is
        // given this same object.
        mBookChapListInfo = HReaderBookInfoUtils.getHReaderBookChapList(mBookId);
        HReaderTableBookShelf.updateBookLU(mBookId);
        initView();
        BrightnessUtils.setBrightness(this, HReaderStylePf.isReadBrightFollowSystem() ? -1 : HReaderStylePf.getReadBrightess());
        mPageLoader = new PageLoader(this, mPageView, mBookChapListInfo);
        // Opens at the saved offset; the last-page flag is only used when stepping back a chapter.
        mPageLoader.openChapter(mChapId, mChapName, bundle.getInt("lastOffset"), false);
        mTvTitle.setText(mChapName);
    }

    private void initView() {
        mRoot = findViewById(R.id.read_root);
        mPageView = (PageView) findViewById(R.id.read_pv_page);
        mTopMenu = findViewById(R.id.read_ll_top_menu);
        mBottomMenu = findViewById(R.id.read_ll_bottom_menu);
        mTvTitle = (TextView) findViewById(R.id.read_tv_title);
        mPageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both menus take the top menu's state, so they always show and hide together.
                int visibility = mTopMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                mTopMenu.setVisibility(visibility);
                mBottomMenu.setVisibility(visibility);
            }
        });
        View.OnClickListener menu = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuClick(v.getId());
            }
        };
        // Every button shares one listener that routes by view id; each id must exist in the
        // layout, or findViewById gives null and the loop throws.
        int[] ids = {R.id.read_ll_back, R.id.read_tv_pre_chapter, R.id.read_tv_next_chapter, R.id.read_tv_category,
                R.id.read_tv_setting, R.id.read_tv_tingshu, R.id.read_tv_download, R.id.read_tv_baocuo};
        for (int id : ids) {
            findViewById(id).setOnClickListener(menu);
        }
    }

    private void onMenuClick(int id) {
        if (id == R.id.read_ll_back) {
            finish();
        } else if (id == R.id.read_tv_pre_chapter || id == R.id.read_tv_next_chapter) {
            // Counts from the position PageLoader reports, not from mChapId, and opens the target
            // at its first page either way.
            toChapter(mPageLoader.getChapterPos() + (id == R.id.read_tv_next_chapter ? 1 : -1), false);
        } else if (id == R.id.read_tv_category) {
            // The list opens a new reader for the chosen chapter, so this one closes.
            HReaderChapListActivity.startActivity(this, mBookId, mChapId, mBookInfo, mType);
            finish();
        } else if (id == R.id.read_tv_setting) {
            new HReaderSettingDialog(this, mPageLoader).show();
        } else if (id == R.id.read_tv_tingshu) {
            // Cleared so a video or VIP return started from the listen flow unlocks listening, not
            // a download.
            mDownloadUnlock = false;
            tingShuDialog = new HReaderTingShuDialog(this);
            tingShuDialog.show();
            tingShuDialog.setVoiceData();
        } else if (id == R.id.read_tv_download) {
            // Set so the reward video and the VIP return start downloadBook instead of unlocking
            // listening.
            mDownloadUnlock = true;
            new HReaderBookDownJieSuoVipDialog(this, 0).show();
        } else if (id == R.id.read_tv_baocuo) {
            startActivity(new Intent(this, HReaderPageBaoCuoActiivty.class).putExtra("titleName", mChapName)
                    .putExtra("type", mType).putExtra("bookId", mBookId).putExtra("chaptId", mChapId + ""));
        }
    }

    /**
     * No page before or after the one shown: the previous chapter opens at its last page, the next
     * at its first.
     */
    public void checkPayInfoCallback(boolean isNext) {
        toChapter(mPageLoader.getChapterPos() + (isNext ? 1 : -1), !isNext);
    }

    private void toChapter(int pos, boolean lastPage) {
        List<QReaderChapInfo> chapters = mBookChapListInfo.getChapterinfos();
        // Before the first chapter, doStartPage takes over and no chapter opens.
        if (pos < 0) {
            HReaderBookInfoUtils.doStartPage(this);
        } else if (pos >= chapters.size()) {
            startActivity(new Intent(this, HReaderPageFinishActiivty.class).putExtra("type", mBookInfo.mFinshFlag + "")
                    .putExtra("bookId", mBookId).putExtra("chaptId", mChapId + "")
                    .putExtra("desc", mBookInfo.mBookDes).putExtra("gender", mBookInfo.gender));
        } else if (new File(HReaderBookInfoUtils.getChapterFilePath(mBookId, chapters.get(pos).getChapId() + "")).exists()) {
            showChapter(chapters.get(pos), lastPage);
        } else if (!HReaderBookDownloadCaches.DOWNLOADINGBOOK.contains(mBookId + "_downloadChap")) {
            checkChapterPayInfo(chapters.get(pos), lastPage);
        }
    }

    private void showChapter(QReaderChapInfo chapInfo, boolean lastPage) {
        mChapId = chapInfo.getChapId();
        mChapName = chapInfo.getChapName();
        // Opens at offset 0, or at the last page when coming back from the next chapter.
        mPageLoader.openChapter(mChapId, mChapName, 0, lastPage);
        mTvTitle.setText(mChapName);
        // Resets the page counter, so utterance ids start over for the new chapter.
        voiceSize1 = 0;
        if (tingShuDialog != null) {
            tingShuDialog.setBookData();
        }
        // If listening was on, it goes on through the gate in continueVoice rather than speaking
        // at once.
        if (voiceSize != 0) {
            continueVoice();
        }
    }

    /**
     * A chapter with no local file is downloaded only after the server grants it; a refused one
     * shows the pay popup.
     */
    private void checkChapterPayInfo(final QReaderChapInfo chapInfo, final boolean lastPage) {
        // The progress dialog is hidden on every exit path below, including after the download
        // returns.
        showProgressDialog("正在加载");
        HReaderBookDownloadUtils.checkChapPayStatus(this, mBookId, chapInfo.getChapId(), chapInfo.getIsVIP(), new HReaderBookDownloadUtils.CheckChapPayStatusCallback() {
            @Override
            public void result(QReaderChapPayStatus payStatus) {
                // null covers network errors, unreadable replies and replies with no status.
                if (payStatus == null) {
                    hideProgressDialog();
                    HReaderViewUtils.toast(HReaderPageReaderActivity.this, "系统繁忙，请稍后重试！", 0);
                    return;
                }
                // Any non-zero status counts as a refusal and shows the pay popup; only 0 lets the
                // download go ahead.
                if (payStatus.mStatus != 0) {
                    hideProgressDialog();
                    showOpenVipPop(chapInfo.getChapId());
                    return;
                }
                String url = "";
                try {
                    // mRes is decrypted with the shared key and then parsed for the URL; any
                    // failure leaves url empty, which is reported just below.
                    url = QRBookStoreProtocol.parserChapDownloadURL(HReaderDESedeCodec.decrypt(payStatus.mRes, HReaderDESedeCodec.DESKEY));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(url)) {
                    hideProgressDialog();
                    HReaderViewUtils.toast(HReaderPageReaderActivity.this, "下载地址有误，请稍后重试！", 0);
                    return;
                }
                // Marked before the download starts and removed in its callback whatever the
                // result, so toChapter blocks duplicates only while it runs.
                HReaderBookDownloadCaches.DOWNLOADINGBOOK.add(mBookId + "_downloadChap");
                HReaderBookDownloadUtils.downloadChap(HReaderPageReaderActivity.this, mBookId, chapInfo.getChapId(), url, new HReaderBookDownloadUtils.DownloadChapCallback() {
                    @Override
                    public void result(boolean success) {
                        hideProgressDialog();
                        HReaderBookDownloadCaches.DOWNLOADINGBOOK.remove(mBookId + "_downloadChap");
                        // Opens only when the chapter file is now on disk, the same test toChapter
                        // uses.
                        if (success && new File(HReaderBookInfoUtils.getChapterFilePath(mBookId, chapInfo.getChapId() + "")).exists()) {
                            showChapter(chapInfo, lastPage);
                        } else {
                            HReaderViewUtils.toast(HReaderPageReaderActivity.this, "章节内容获取失败，请重试！", 0);
                        }
                    }
                });
            }
        });
    }

    private void showOpenVipPop(int chapId) {
        // Listening stops first, since the refused chapter cannot be spoken.
        setVoicePause();
        if (popOpenVip != null && popOpenVip.isShowing()) {
            return;
        }
        popOpenVip = new PopOpenZhiFu(this);
        popOpenVip.show(mRoot, mBookId, chapId);
        // Called only when a new popup is shown, with "4" and the book id; the early return above
        // skips it for a popup already open.
        setBaoGuangTongJi("4", mBookId);
    }

    /**
     * Volume keys turn pages when the setting allows it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (QReaderConfig.getVolumePage() && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            boolean isNext = keyCode == KeyEvent.KEYCODE_VOLUME_DOWN;
            // When the loader still has a page in that direction this method only consumes the
            // key; it changes chapter only at the chapter's edge.
            if (!(isNext ? mPageLoader.hasNext() : mPageLoader.hasPrev())) {
                checkPayInfoCallback(isNext);
            }
            // Returning true keeps the system volume from changing while key page turning is on.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Listening: the page shown is spoken with the platform's TextToSpeech, page after page and on
     * into the next chapter through the normal chapter path (its pay check included). voiceSize is
     * 0 while nothing is spoken; voiceSize1 counts the pages spoken in the chapter.
     */
    public void setVoiceData() {
        // Set before the engine is ready, so setVoicePramars speaks the page as soon as onInit
        // succeeds.
        voiceSize = 1;
        if (mTts == null) {
            // The engine is created once and reused; onInit arrives later, and the first page is
            // spoken from setVoicePramars then.
            mTts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        mTtsReady = true;
                        mTts.setOnUtteranceProgressListener(new VoiceProgress());
                        setVoicePramars();
                    } else {
                        // On failure the engine is dropped, so the next request builds a new one.
                        mTts = null;
                        setVoicePause();
                        HReaderViewUtils.toast(HReaderPageReaderActivity.this, "语音朗读不可用", Toast.LENGTH_SHORT);
                    }
                }
            });
        } else if (mTtsReady) {
            speakPage();
        }
        // Resumes a paused sleep timer unless a tick is already queued, so the countdown never
        // runs twice as fast.
        if (leftTime != 0 && !mHandler.hasMessages(1300)) {
            mHandler.sendEmptyMessageDelayed(1300, 1000);
        }
        if (tingShuDialog != null) {
            tingShuDialog.setVoiceData();
        }
    }

    public void setVoicePause() {
        voiceSize = 0;
        // The timer stops ticking while paused; leftTime is kept, so it resumes where it stopped.
        mHandler.removeMessages(1300);
        if (mTts != null) {
            mTts.stop();
        }
        if (tingShuDialog != null) {
            tingShuDialog.setVoiceData();
        }
    }

    /**
     * Applies the stored voice (as a pitch: "1" 标准男声, "0" 标准女声, "3" 情感男生, "4" 可爱女声) and
     * speed (the codes the speed list and slider store, "3" 0.5x to "15" 3.0x); a page being spoken
     * starts again with them.
     */
    public void setVoicePramars() {
        if (tingShuDialog != null) {
            tingShuDialog.setBookData();
        }
        // Called again from onInit, so settings chosen before the engine was ready are applied
        // then.
        if (!mTtsReady) {
            return;
        }
        // An index into the pitch table: "1" gives 0.7, "3" 0.85, "0" 1.0 and "4" 1.4; an unknown
        // code gives -1 and falls back to index 2, pitch 1.0.
        int pitch = Arrays.asList("1", "3", "0", "4").indexOf(QReaderConfig.getTingshuFaYin());
        // Speed works the same way: "6" is index 2, rate 1.25; an unknown code gives -1 and falls
        // back to index 1, rate 1.0.
        int rate = Arrays.asList("3", "5", "6", "7", "8", "10", "12", "15").indexOf(QReaderConfig.getTingshuYUsU());
        mTts.setLanguage(Locale.CHINA);
        mTts.setPitch(new float[]{0.7f, 0.85f, 1.0f, 1.4f}[pitch < 0 ? 2 : pitch]);
        mTts.setSpeechRate(new float[]{0.5f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f, 2.5f, 3.0f}[rate < 0 ? 1 : rate]);
        // Speaking again with QUEUE_FLUSH restarts the current page, so new settings take effect
        // at once.
        if (voiceSize != 0) {
            speakPage();
        }
    }

    private void speakPage() {
        // QUEUE_FLUSH drops anything queued; the id, such as "12_3" after three pages of chapter
        // 12, lets onDone tell this page from one it replaced.
        mTts.speak(mPageLoader.getPageText(), TextToSpeech.QUEUE_FLUSH, null, mChapId + "_" + voiceSize1);
    }

    /**
     * A spoken page (not one cut off by a newer one) turns to the next page, or at the chapter's
     * end to the next chapter.
     */
    private class VoiceProgress extends UtteranceProgressListener {
        @Override
        public void onStart(String utteranceId) {
        }

        @Override
        public void onDone(final String utteranceId) {
            // The listener is not called on the UI thread, so the checks and page changes are
            // moved there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A stale id, from a page replaced by a flush or a chapter already changed, is
                    // ignored, so only the page last spoken moves reading on.
                    if (voiceSize == 0 || isFinishing() || !utteranceId.equals(mChapId + "_" + voiceSize1)) {
                        return;
                    }
                    if (mPageLoader.hasNext()) {
                        // The counter goes up before continueVoice, so the next utterance gets a
                        // new id.
                        voiceSize1++;
                        continueVoice();
                    } else {
                        // At the chapter's last page it moves on as a page turn past the end does,
                        // pay check included.
                        checkPayInfoCallback(true);
                    }
                }
            });
        }

        @Override
        public void onError(String utteranceId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any speech error stops listening rather than retrying.
                    setVoicePause();
                }
            });
        }
    }

    /**
     * Listening goes on with the page shown only through the listen dialog's gate: past the free
     * listening time a non-VIP user gets the unlock dialog instead.
     */
    private void continueVoice() {
        // voiceSize is cleared and the dialog's ad and VIP checks run; listening goes on only if
        // voiceSize is non-zero again when they return, otherwise it is paused.
        voiceSize = 0;
        tingShuDialog.setAdData();
        tingShuDialog.setJieSuoVipData();
        if (voiceSize == 0) {
            setVoicePause();
        }
    }

    public void skipPreChapter() {
        toChapter(mPageLoader.getChapterPos() - 1, false);
    }

    public void skipNextChapter() {
        toChapter(mPageLoader.getChapterPos() + 1, false);
    }

    /**
     * Sleep timer in seconds: the listen dialog shows the time left ("mm:ss") each second while
     * listening; at "00:00" (also when the timer is turned off with 0) listening stops.
     */
    public void StartJishiKaiShi(long seconds) {
        // Each tick calls this with one second less: 90 becomes 89, shown as "01:29".
        leftTime = seconds;
        // Any pending tick is removed first, so a new setting replaces the old countdown instead
        // of adding a second one.
        mHandler.removeMessages(1300);
        // The next tick is queued only while time is left and listening is on; at 0 no tick
        // follows.
        if (leftTime != 0 && voiceSize != 0) {
            mHandler.sendEmptyMessageDelayed(1300, 1000);
        }
        // Locale.US keeps the digits ASCII whatever the device locale.
        tingShuDialog.setJishiData(String.format(Locale.US, "%02d:%02d", leftTime / 60, leftTime % 60));
    }

    /**
     * A Handler made without a Looper binds to the thread that creates the activity, the main
     * thread, so the ticks run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1300) {
                // Each tick schedules the next one through StartJishiKaiShi, one second at a time.
                StartJishiKaiShi(leftTime - 1);
            }
        }
    };

    /**
     * "Watch a video to unlock": only a reward video watched to its reward stores the unlock time
     * the listen dialog reads, then listening starts if the listen dialog is open.
     */
    public void setTingshuData() {
        // The slot asks for a vertical reward video; setCodeId names the ad placement to load.
        AdSlot adSlot = new AdSlot.Builder().setCodeId("YOUR_CSJ_CODE_ID").setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920).setOrientation(TTAdConstant.VERTICAL).build();
        // Each call builds a new ad native and starts a new load, with no check for one already
        // loading.
        TTAdManagerHolder.get().createAdNative(this).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // Kept per load, so the cached callback can show the ad that onRewardVideoAdLoad
            // received.
            private TTRewardVideoAd mRewardVideoAd;
            // Set only by onRewardVerify, so a video closed before its reward unlocks nothing.
            private boolean isReward;

            @Override
            public void onError(int code, String message) {
                HReaderViewUtils.toast(HReaderPageReaderActivity.this, "视频还未准备好", 0);
            }

            @Override
            public void onRewardVideoCached() {
                // Shown once cached; this relies on onRewardVideoAdLoad having set mRewardVideoAd
                // first.
                mRewardVideoAd.showRewardVideoAd(HReaderPageReaderActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                mRewardVideoAd = ad;
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        // Nothing is unlocked without a verified reward, or once the screen is
                        // closing.
                        if (!isReward || isFinishing()) {
                            return;
                        }
                        // In the download flow the reward starts the whole-book download from the
                        // current chapter with a count of 0.
                        if (mDownloadUnlock) {
                            downloadBook(mChapId, 0);
                            return;
                        }
                        // Stored as "yyyy-MM-dd HH:mm:ss" in the device's local time zone.
                        QReaderConfig.setLookAdTingshuTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                        // The dialog's state is refreshed only while it is open.
                        if (tingShuDialog != null && tingShuDialog.isShowing()) {
                            tingShuDialog.setAdData();
                            tingShuDialog.setJieSuoVipData();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                        HReaderViewUtils.toast(HReaderPageReaderActivity.this, "视频还未准备好", 0);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        isReward = rewardVerify;
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
            }
        });
    }

    /**
     * Back from the VIP screen (30002 listening, 3021 download): the VIP flag is read again from
     * the user's account, and the listen dialog's unlock state with it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to the base class.
        if (requestCode != 30002 && requestCode != 3021) {
            return;
        }
        // The account is fetched again because the VIP screen may have changed it; the callback
        // runs only when the server returns a body.
        QRBookStoreUtils.getUserInfo(this, new QRBookStoreUtils.GetBookKFCallback() {
            @Override
            public void result(String data) {
                // parserObject gives null for bad JSON; user.getVipExpireTime then throws inside
                // the try below, leaving vip false.
                MyUserBaner user = JSONUtils.parserObject(data, MyUserBaner.class);
                boolean vip = false;
                try {
                    // VIP means the expiry time, read in local time, is still ahead; a missing or
                    // unparsable time counts as not VIP.
                    vip = new Date().before(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(user.getVipExpireTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stored as "1" or "0" for the rest of the app to read.
                QReaderConfig.setisVip(vip ? "1" : "0");
                if (tingShuDialog != null) {
                    tingShuDialog.setAdData();
                }
                // A download starts only when the user is VIP now and the download dialog led
                // here.
                if (vip && mDownloadUnlock) {
                    downloadBook(mChapId, 0);
                }
            }
        });
    }

    /**
     * Downloads the book for reading offline, chapter after chapter from the one given, each one
     * through the pay check (a refused chapter ends it; the server names the next chapter). The
     * book's download record counts the chapters done.
     */
    private void downloadBook(final int chapId, final int done) {
        // chapId may be a next id the server gave that is not in the list; then isVip 0 is sent.
        QReaderChapInfo chapInfo = mBookChapListInfo.getByChapterId(chapId);
        HReaderBookDownloadUtils.checkChapPayStatus(this, mBookId, chapId, chapInfo == null ? 0 : chapInfo.getIsVIP(), new HReaderBookDownloadUtils.CheckChapPayStatusCallback() {
            @Override
            public void result(QReaderChapPayStatus payStatus) {
                BookDownLoadBean chapter = null;
                try {
                    // Only status 0 with a reply that decrypts and parses gives a chapter;
                    // anything else ends the download with the count so far.
                    if (payStatus != null && payStatus.mStatus == 0) {
                        chapter = JSONUtils.parserObject(HReaderDESedeCodec.decrypt(payStatus.mRes, HReaderDESedeCodec.DESKEY), BookDownLoadBean.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (chapter == null || TextUtils.isEmpty(chapter.getDownloadUrl())) {
                    // done counts finished chapters, so a refusal after three chapters shows
                    // 已下载3章.
                    HReaderViewUtils.toast(HReaderPageReaderActivity.this, "下载结束，已下载" + done + "章", 0);
                    return;
                }
                // The next id comes from the server reply, not the local list, so the order
                // follows the server.
                final int next = chapter.getNextchapterId();
                HReaderBookDownloadUtils.DownloadChapCallback goOn = new HReaderBookDownloadUtils.DownloadChapCallback() {
                    @Override
                    public void result(boolean success) {
                        if (!success) {
                            HReaderViewUtils.toast(HReaderPageReaderActivity.this, "章节内容获取失败，请重试！", 0);
                            return;
                        }
                        BookDownLoadJiLuBean jilu = new BookDownLoadJiLuBean();
                        jilu.setBookId(mBookId);
                        // Records done + 1 as text, for example "5" once the fifth chapter is
                        // done.
                        jilu.setJilu(done + 1 + "");
                        QReaderConfig.setBookDownLoadjindu(new Gson().toJson(jilu));
                        // A next id of 0 or less ends the download as complete; each step starts
                        // from a callback, so the chain does not deepen the call stack.
                        if (next > 0) {
                            downloadBook(next, done + 1);
                        } else {
                            HReaderViewUtils.toast(HReaderPageReaderActivity.this, "本书已下载完成", 0);
                        }
                    }
                };
                // A chapter already on disk is counted without downloading it again, though it
                // still went through the pay check above.
                if (new File(HReaderBookInfoUtils.getChapterFilePath(mBookId, chapId + "")).exists()) {
                    goOn.result(true);
                } else {
                    HReaderBookDownloadUtils.downloadChap(HReaderPageReaderActivity.this, mBookId, chapId, chapter.getDownloadUrl(), goOn);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the timer ticks and releases the speech engine, so neither outlives the screen.
        mHandler.removeMessages(1300);
        if (mTts != null) {
            mTts.shutdown();
        }
        super.onDestroy();
    }
}
