package com.welrofen.jjread.hreader.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.bean.QReaderBookInfo;
import com.welrofen.jjread.hreader.bean.QReaderChapInfo;
import com.welrofen.jjread.hreader.bean.QReaderChapListInfo;
import com.welrofen.jjread.hreader.bean.QReaderChapPayStatus;
import com.welrofen.jjread.hreader.bookstore.QRBookStoreProtocol;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.db.HReaderTableBookShelf;
import com.welrofen.jjread.hreader.download.HReaderBookDownloadCaches;
import com.welrofen.jjread.hreader.download.HReaderBookDownloadUtils;
import com.welrofen.jjread.hreader.page.page.PageLoader;
import com.welrofen.jjread.hreader.page.page.PageView;
import com.welrofen.jjread.hreader.reader.HReaderBookInfoUtils;
import com.welrofen.jjread.hreader.reader.HReaderChapListActivity;
import com.welrofen.jjread.hreader.utils.HReaderDESedeCodec;
import com.welrofen.jjread.hreader.utils.HReaderViewUtils;
import com.welrofen.jjread.hreader.widget.PopOpenZhiFu;
import com.jcxs.reader.R;

import java.io.File;
import java.util.List;

/**
 * 阅读界面(HReaderBookActivity是它启动时用的名字)。extras：bookinfo、bookId、chapterid、chaptername、
 * lastOffset、type。没有本地文件的章节先经付费检查再下载，被拒的章节弹出支付框。
 */
public class HReaderPageReaderActivity extends QReaderBaseActivity {

    public QReaderBookInfo mBookInfo;
    public QReaderChapListInfo mBookChapListInfo;
    public PageLoader mPageLoader;
    public String mBookId;
    public int mChapId;
    public String mChapName = "";
    public String mType = "0";
    public int voiceSize;
    public int voiceSize1;
    public boolean isShowChar;
    private PageView mPageView;
    private View mRoot;
    private View mTopMenu;
    private View mBottomMenu;
    private TextView mTvTitle;
    private PopOpenZhiFu popOpenVip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hreader_act_page_reader);
        Bundle bundle = getIntent().getExtras();
        mBookInfo = (QReaderBookInfo) bundle.getSerializable("bookinfo");
        mBookId = bundle.getString("bookId");
        mChapId = bundle.getInt("chapterid");
        mChapName = bundle.getString("chaptername", "");
        mType = bundle.getString("type", "0");
        mBookChapListInfo = HReaderBookInfoUtils.getHReaderBookChapList(mBookId);
        HReaderTableBookShelf.updateBookLU(mBookId);
        initView();
        mPageLoader = new PageLoader(this, mPageView, mBookChapListInfo);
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
            toChapter(mPageLoader.getChapterPos() + (id == R.id.read_tv_next_chapter ? 1 : -1), false);
        } else if (id == R.id.read_tv_category) {
            // The list opens a new reader for the chosen chapter, so this one closes.
            HReaderChapListActivity.startActivity(this, mBookId, mChapId, mBookInfo, mType);
            finish();
        } else if (id == R.id.read_tv_setting) {
            new HReaderSettingDialog(this, mPageLoader).show();
        } else if (id == R.id.read_tv_tingshu) {
            new HReaderTingShuDialog(this).show();
        } else if (id == R.id.read_tv_download) {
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
        mPageLoader.openChapter(mChapId, mChapName, 0, lastPage);
        mTvTitle.setText(mChapName);
    }

    /**
     * A chapter with no local file is downloaded only after the server grants it; a refused one
     * shows the pay popup.
     */
    private void checkChapterPayInfo(final QReaderChapInfo chapInfo, final boolean lastPage) {
        showProgressDialog("正在加载");
        HReaderBookDownloadUtils.checkChapPayStatus(this, mBookId, chapInfo.getChapId(), chapInfo.getIsVIP(), new HReaderBookDownloadUtils.CheckChapPayStatusCallback() {
            @Override
            public void result(QReaderChapPayStatus payStatus) {
                if (payStatus == null) {
                    hideProgressDialog();
                    HReaderViewUtils.toast(HReaderPageReaderActivity.this, "系统繁忙，请稍后重试！", 0);
                    return;
                }
                if (payStatus.mStatus != 0) {
                    hideProgressDialog();
                    showOpenVipPop(chapInfo.getChapId());
                    return;
                }
                String url = "";
                try {
                    url = QRBookStoreProtocol.parserChapDownloadURL(HReaderDESedeCodec.decrypt(payStatus.mRes, HReaderDESedeCodec.DESKEY));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(url)) {
                    hideProgressDialog();
                    HReaderViewUtils.toast(HReaderPageReaderActivity.this, "下载地址有误，请稍后重试！", 0);
                    return;
                }
                HReaderBookDownloadCaches.DOWNLOADINGBOOK.add(mBookId + "_downloadChap");
                HReaderBookDownloadUtils.downloadChap(HReaderPageReaderActivity.this, mBookId, chapInfo.getChapId(), url, new HReaderBookDownloadUtils.DownloadChapCallback() {
                    @Override
                    public void result(boolean success) {
                        hideProgressDialog();
                        HReaderBookDownloadCaches.DOWNLOADINGBOOK.remove(mBookId + "_downloadChap");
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
        if (popOpenVip != null && popOpenVip.isShowing()) {
            return;
        }
        popOpenVip = new PopOpenZhiFu(this);
        popOpenVip.show(mRoot, mBookId, chapId);
        setBaoGuangTongJi("4", mBookId);
    }

    /**
     * Volume keys turn pages when the setting allows it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (QReaderConfig.getVolumePage() && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            boolean isNext = keyCode == KeyEvent.KEYCODE_VOLUME_DOWN;
            if (!(isNext ? mPageLoader.hasNext() : mPageLoader.hasPrev())) {
                checkPayInfoCallback(isNext);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // SKELETON (issue 7 completes the listen members below).
    public void setVoiceData() {
        throw new UnsupportedOperationException("skeleton");
    }

    public void setVoicePause() {
        throw new UnsupportedOperationException("skeleton");
    }

    public void setVoicePramars() {
        throw new UnsupportedOperationException("skeleton");
    }

    public void skipPreChapter() {
        throw new UnsupportedOperationException("skeleton");
    }

    public void skipNextChapter() {
        throw new UnsupportedOperationException("skeleton");
    }

    public void StartJishiKaiShi(long seconds) {
        throw new UnsupportedOperationException("skeleton");
    }

    public void setTingshuData() {
        throw new UnsupportedOperationException("skeleton");
    }
}
