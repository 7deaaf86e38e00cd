/*
 * onCreate wires the four tab buttons, the shelf list and a two-page store pager built from the
 * boy and girl store fragments. It then shows the store page for the saved sex, selects the shelf
 * tab, registers the sex receiver and requests the popup. showTab sets visibility for the shelf,
 * the store and a shared container in which the listen and mine fragments are shown or hidden
 * together. The shelf list is shared by the adapter and mHandler: refreshBookShelf swaps in a new
 * list and hands it to the adapter, and handler messages index into it by position.
 */
package com.welrofen.jjread.hreader.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welrofen.jjread.hreader.activity.ActivityPHBActivity;
import com.welrofen.jjread.hreader.activity.BookDetailActivity;
import com.welrofen.jjread.hreader.activity.HReaderXiMaLaYaTingShuDialog;
import com.welrofen.jjread.hreader.activity.SearchBookListActivity;
import com.welrofen.jjread.hreader.activity.XiaJiaBookSelfActivity;
import com.welrofen.jjread.hreader.bean.QReaderBookInfo;
import com.welrofen.jjread.hreader.bean.QReaderBookLastRead;
import com.welrofen.jjread.hreader.bean.QReaderChapInfo;
import com.welrofen.jjread.hreader.bean.QReaderChapListInfo;
import com.welrofen.jjread.hreader.bean.TuiJianTanChuangBean;
import com.welrofen.jjread.hreader.bookstore.QRSearchWebActivity;
import com.welrofen.jjread.hreader.bookstore.QReaderWebActivity;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.config.QReaderConstant;
import com.welrofen.jjread.hreader.config.QReaderURLS;
import com.welrofen.jjread.hreader.data.HReaderUmConfig;
import com.welrofen.jjread.hreader.data.HReaderUmUtils;
import com.welrofen.jjread.hreader.db.HReaderTableBookShelf;
import com.welrofen.jjread.hreader.db.HReaderTableLastRead;
import com.welrofen.jjread.hreader.db.QReaderTableAuto;
import com.welrofen.jjread.hreader.dialog.CommonDialog;
import com.welrofen.jjread.hreader.fragment.MineFragement;
import com.welrofen.jjread.hreader.fragment.XiMaLaYaFragement;
import com.welrofen.jjread.hreader.httputils.HttpCallBack;
import com.welrofen.jjread.hreader.httputils.HttpClient;
import com.welrofen.jjread.hreader.httputils.JSONUtils;
import com.welrofen.jjread.hreader.reader.HReaderBookActivity;
import com.welrofen.jjread.hreader.reader.HReaderBookInfoUtils;
import com.welrofen.jjread.hreader.reader.HReaderChapListActivity;
import com.welrofen.jjread.hreader.widget.HReaderViewPager;
import com.jcxs.reader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主页：书架、书城(男生/女生两页)、听书、我的四个栏目，以及首页推荐弹窗
 */
public class QReaderHomeActivity extends QReaderBaseActivity implements View.OnClickListener {

    /**
     * These values are positions in the mTabs array built in onCreate. showTab relies on
     * TAB_LISTEN and TAB_MINE being the two highest values, since any tab >= TAB_LISTEN shows the
     * fragment container.
     */
    private static final int TAB_SHELF = 0;
    private static final int TAB_STORE = 1;
    private static final int TAB_LISTEN = 2;
    private static final int TAB_MINE = 3;

    private View mLLShelf;
    private View mLLStore;
    private View mFlFragment;
    private TextView[] mTabs;
    private TextView mTvBoy;
    private TextView mTvGirl;
    private TextView mTvShelfEmpty;
    private HReaderViewPager mViewPager;
    private FmMallBoy mFmMallBoy;
    private FmMallGril mFmMallGril;
    private XiMaLaYaFragement mXiMaLaYaFragement;
    private MineFragement mMineFragement;
    private QReaderBookShelfAdapter mBookShelfAdapter;
    /**
     * refreshBookShelf replaces this reference rather than filling it and passes the new list to
     * the adapter, so the handler always reads the list the adapter shows.
     */
    private ArrayList<QReaderBookInfo> mBookInfoLists = new ArrayList<>();

    /**
     * 书架的点击(打开)与长按(删除)，arg1为图书在书架列表中的位置
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The book is looked up before the switch, so a message of any type reads the list at
            // arg1, including types that fall to default.
            QReaderBookInfo bookInfo = mBookInfoLists.get(msg.arg1);
            switch (msg.what) {
                case QReaderMSG.MSG_OPEN_BOOK:
                    openBook(bookInfo);
                    break;
                case QReaderMSG.MSG_DELETE_BOOK:
                    deleteBook(bookInfo);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A local CHECK_SEX_ACTION broadcast moves the store to the page for the saved sex. It is
     * registered at the end of onCreate, once the pager exists, and unregistered in onDestroy.
     */
    private BroadcastReceiver mCheckSexReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showSexPage();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hreader_home_act);
        mLLShelf = findViewById(R.id.hreader_ll_shelf);
        mLLStore = findViewById(R.id.hreader_ll_store);
        mFlFragment = findViewById(R.id.hreader_fl_fragment);
        mTvShelfEmpty = (TextView) findViewById(R.id.hreader_tv_shelf_empty);
        mTvBoy = (TextView) findViewById(R.id.hreader_tv_store_boy);
        mTvGirl = (TextView) findViewById(R.id.hreader_tv_store_girl);
        mTabs = new TextView[]{(TextView) findViewById(R.id.hreader_tab_shelf), (TextView) findViewById(R.id.hreader_tab_store),
                (TextView) findViewById(R.id.hreader_tab_listen), (TextView) findViewById(R.id.hreader_tab_mine)};
        // Tabs, the boy and girl labels, both search buttons, category and rankings all go to
        // onClick, which tells them apart by view id.
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        mTvBoy.setOnClickListener(this);
        mTvGirl.setOnClickListener(this);
        findViewById(R.id.hreader_tv_search).setOnClickListener(this);
        findViewById(R.id.hreader_tv_shelf_search).setOnClickListener(this);
        findViewById(R.id.hreader_tv_fenlei).setOnClickListener(this);
        findViewById(R.id.hreader_tv_phb).setOnClickListener(this);

        // The adapter is given the handler, so shelf rows send open and delete requests back here
        // as messages carrying the row position.
        mBookShelfAdapter = new QReaderBookShelfAdapter(mHandler, this, mBookInfoLists);
        ((ListView) findViewById(R.id.hreader_lv_shelf)).setAdapter(mBookShelfAdapter);

        // The store pages get the pager before their views exist: their web views take it in init.
        mViewPager = (HReaderViewPager) findViewById(R.id.hreader_viewpager);
        mFmMallBoy = new FmMallBoy();
        mFmMallBoy.setViewPage(mViewPager);
        mFmMallGril = new FmMallGril();
        mFmMallGril.setViewPage(mViewPager);
        // getItem returns the two instances built above instead of new ones, so the pager setup
        // done on them is kept. Position 0 is the boy store and any other position is the girl
        // store.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? mFmMallBoy : mFmMallGril;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // A swipe, or a setCurrentItem call that changes the page, updates the label alpha and the
        // saved sex through showStorePage.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showStorePage(position);
            }
        });
        // This needs the pager adapter set above. showTab(TAB_SHELF) also reads the shelf once
        // here, before onResume reads it again.
        showSexPage();
        showTab(TAB_SHELF);

        LocalBroadcastManager.getInstance(this).registerReceiver(mCheckSexReceiver, new IntentFilter(QReaderMSG.CHECK_SEX_ACTION));
        // The popup is requested once per activity creation, not on each resume.
        getAppPopup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shelf is read again on each return to this screen, so books added or reordered
        // elsewhere appear.
        refreshBookShelf();
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed before super.onDestroy, so no broadcast reaches an activity
        // being torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCheckSexReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Shelf, store, listen, category and rankings log an analytics event before acting; mine
        // and both searches log none. The boy and girl labels only move the pager, and the page
        // listener does the rest.
        int id = v.getId();
        if (id == R.id.hreader_tab_shelf) {
            HReaderUmUtils.onEvent(this, HReaderUmConfig.UM_CLICK_SHUJIA);
            showTab(TAB_SHELF);
        } else if (id == R.id.hreader_tab_store) {
            HReaderUmUtils.onEvent(this, HReaderUmConfig.UM_CLICK_SHUCHENG);
            showTab(TAB_STORE);
        } else if (id == R.id.hreader_tab_listen) {
            HReaderUmUtils.onEvent(this, HReaderUmConfig.UM_CLICK_TINGSHU);
            showTab(TAB_LISTEN);
        } else if (id == R.id.hreader_tab_mine) {
            showTab(TAB_MINE);
        } else if (id == R.id.hreader_tv_store_boy) {
            mViewPager.setCurrentItem(0);
        } else if (id == R.id.hreader_tv_store_girl) {
            mViewPager.setCurrentItem(1);
        } else if (id == R.id.hreader_tv_fenlei) {
            HReaderUmUtils.onEvent(this, HReaderUmConfig.UM_CLICK_FENLEI);
            QReaderWebActivity.starActivity(this, QReaderURLS.QR_USER_FENLEI_URL, "分类", "");
        } else if (id == R.id.hreader_tv_phb) {
            HReaderUmUtils.onEvent(this, HReaderUmConfig.UM_CLICK_PHB);
            startActivity(new Intent(this, ActivityPHBActivity.class));
        } else if (id == R.id.hreader_tv_search) {
            QRSearchWebActivity.starActivity(this, QReaderURLS.QR_SERCH_PAGE, "");
        } else if (id == R.id.hreader_tv_shelf_search) {
            SearchBookListActivity.startActivity(this);
        }
    }

    /**
     * The listen and mine tabs are made on their first showing; a store shown again reloads a page
     * left unfinished, the listen tab shown again drops its ad for a new VIP, and the shelf is read
     * again each time it is shown.
     */
    private void showTab(int tab) {
        // Only the button at index tab is marked selected; the other three are cleared.
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == tab);
        }
        mLLShelf.setVisibility(tab == TAB_SHELF ? View.VISIBLE : View.GONE);
        mLLStore.setVisibility(tab == TAB_STORE ? View.VISIBLE : View.GONE);
        // Listen and mine share one container, so it is visible for either and hidden for shelf
        // and store.
        mFlFragment.setVisibility(tab >= TAB_LISTEN ? View.VISIBLE : View.GONE);
        // One transaction both shows the chosen fragment and hides the other. A fragment never
        // created is skipped by the null checks. For example, the first listen tap adds the listen
        // fragment; a mine tap then hides listen and adds mine; returning to listen shows it and
        // calls upDataGuangGao.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (tab == TAB_LISTEN && mXiMaLaYaFragement == null) {
            mXiMaLaYaFragement = new XiMaLaYaFragement();
            transaction.add(R.id.hreader_fl_fragment, mXiMaLaYaFragement);
        } else if (tab == TAB_LISTEN) {
            transaction.show(mXiMaLaYaFragement);
            mXiMaLaYaFragement.upDataGuangGao();
        } else if (mXiMaLaYaFragement != null) {
            transaction.hide(mXiMaLaYaFragement);
        }
        if (tab == TAB_MINE && mMineFragement == null) {
            mMineFragement = new MineFragement();
            transaction.add(R.id.hreader_fl_fragment, mMineFragement);
        } else if (tab == TAB_MINE) {
            transaction.show(mMineFragement);
        } else if (mMineFragement != null) {
            transaction.hide(mMineFragement);
        }
        // commitAllowingStateLoss keeps the switch from throwing if it runs after the activity's
        // state was saved.
        transaction.commitAllowingStateLoss();
        // Both store pages are flushed, not only the one on screen.
        if (tab == TAB_STORE) {
            mFmMallBoy.flushData();
            mFmMallGril.flushData();
        } else if (tab == TAB_SHELF) {
            refreshBookShelf();
        }
    }

    /**
     * 书城显示所选性别的一页
     */
    private void showSexPage() {
        // Only the exact string "CW" selects page 1. Any other value, including null or empty,
        // selects page 0; for example, "CM" gives 0 and "CW" gives 1.
        int page = "CW".equals(QReaderConfig.getSexUser()) ? 1 : 0;
        mViewPager.setCurrentItem(page);
        // Called directly because setCurrentItem to the page already shown fires no page-selected
        // event. Without this call, the labels and saved sex would stay unset at startup whenever
        // page 0 is already current.
        showStorePage(page);
    }

    /**
     * The rankings screen reads the sex of the store page shown last.
     */
    private void showStorePage(int page) {
        // The label of the page shown is drawn fully opaque and the other at 0.6.
        mTvBoy.setAlpha(page == 0 ? 1f : 0.6f);
        mTvGirl.setAlpha(page == 1 ? 1f : 0.6f);
        QReaderConfig.setUserSex1(page == 0 ? "CM" : "CW");
    }

    /**
     * 重新读取书架(最近打开的在前)
     */
    private void refreshBookShelf() {
        // A null result becomes an empty list, so the adapter and the empty-shelf check never get
        // null.
        ArrayList<QReaderBookInfo> bookInfos = HReaderTableBookShelf.queryAll();
        mBookInfoLists = bookInfos != null ? bookInfos : new ArrayList<QReaderBookInfo>();
        mBookShelfAdapter.refresh(mBookInfoLists);
        mTvShelfEmpty.setVisibility(mBookInfoLists.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * An off-shelf book shows the off-shelf page and an audio album its player; a text book opens
     * where it was last read if that chapter is on disk, else its chapter list (which downloads).
     */
    private void openBook(QReaderBookInfo bookInfo) {
        // The off-shelf and audio checks both return before any last-read lookup or shelf update.
        if ("0".equals(bookInfo.mExtR6)) {
            startActivity(new Intent(this, XiaJiaBookSelfActivity.class).putExtra("name", bookInfo.mBookName));
            return;
        }
        if ("12".equals(bookInfo.mBookPath)) {
            // The album's stored description goes as "bean" and its last chapter id as the string
            // "index". A value of -1 becomes "0"; for example, mChapIdlast 5 is sent as "5".
            startActivity(new Intent(this, HReaderXiMaLaYaTingShuDialog.class).putExtra("bean", bookInfo.mBookDes)
                    .putExtra("index", bookInfo.mChapIdlast == -1 ? "0" : "" + bookInfo.mChapIdlast));
            return;
        }
        String bookId = bookInfo.mBookId;
        bookInfo.is_free = bookInfo.mExtR5;// 目录按它标出收费章节
        // With no last-read record, the book starts at chapter 1, offset 0.
        int chapId = 1;
        int lastOffSet = 0;
        QReaderBookLastRead bookLastRead = HReaderTableLastRead.query(bookId);
        if (bookLastRead != null) {
            chapId = bookLastRead.mChapId;
            lastOffSet = bookLastRead.mLastOffSet;
        }
        // The shelf record is updated before either the reader or the chapter list opens, on both
        // paths.
        HReaderTableBookShelf.updateBookLU(bookId);
        QReaderChapListInfo chapListInfo = HReaderBookInfoUtils.getHReaderBookChapList(bookId);
        // The reader opens only if the chapter list exists and the file for chapId is on disk. For
        // example, last read chapter 7 with no chapter-7 file goes to the chapter list with chapId
        // 7.
        if (HReaderBookInfoUtils.hasBookChapList(chapListInfo)
                && new File(HReaderBookInfoUtils.getChapterFilePath(bookId, "" + chapId)).exists()) {
            QReaderChapInfo chapInfo = chapListInfo.getByChapterId(chapId);
            // If the list has no entry for chapId, the reader gets an empty chapter name.
            HReaderBookActivity.startActivity(this, bookInfo, bookId, chapId, chapInfo == null ? "" : chapInfo.getChapName(), lastOffSet);
        } else {
            HReaderChapListActivity.startActivity(this, bookId, chapId, bookInfo);
        }
    }

    /**
     * After confirming, the book leaves the shelf with its last-read and auto-buy records, and its
     * files too when the settings say so.
     */
    private void deleteBook(final QReaderBookInfo bookInfo) {
        CommonDialog.showDialog(this, "温馨提示", "确定将《" + bookInfo.mBookName + "》移出书架吗？", new CommonDialog.OnDialogClickListener() {
            @Override
            public void onSureClick() {
                String bookId = bookInfo.mBookId;
                // The shelf, last-read and auto-buy rows are removed by book id whatever the
                // delete-files setting says; only the directory removal depends on it.
                HReaderTableBookShelf.deleteByBookId(bookId);
                HReaderTableLastRead.deleteByBookId(bookId);
                QReaderTableAuto.deleteByBookId(bookId);
                if (QReaderConfig.getDeleteBookRes()) {
                    HReaderBookInfoUtils.deleteBookDirByBookId(bookId);
                }
                // This runs only inside the confirm callback, so dismissing the dialog leaves the
                // shelf and every record untouched.
                refreshBookShelf();
            }
        });
    }

    /**
     * 首页推荐弹窗：推荐书(点击进入图书详情)、图片或卡片，按弹窗数据所含；同一弹窗只弹一次
     */
    private void getAppPopup() {
        // The request sends an empty parameter map; on error nothing is shown.
        HttpClient.getHttp(this, QReaderConstant.appPopup, new HashMap<String, Object>(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                TuiJianTanChuangBean bean = JSONUtils.parserObject(result, TuiJianTanChuangBean.class);
                // The popup is skipped on an unparsable reply, a reply without data, or an
                // activity already finishing.
                if (bean == null || bean.getData() == null || isFinishing()) {
                    return;
                }
                final TuiJianTanChuangBean.DataBean.BookInfoBean book = bean.getData().getBookInfo();
                // A popup without a book is named by its picture
                String id = book != null ? book.getBookId() : bean.getData().getPicUrl();
                // The id is saved before the dialog opens, so a repeat of the last popup is
                // skipped. Only the latest id is kept: popups A, then B, then A would show A
                // again. An empty id shows nothing.
                if (TextUtils.isEmpty(id) || id.equals(QReaderConfig.gettuijianId())) {
                    return;
                }
                QReaderConfig.settuijianId(id);
                // The listener only acts for a book popup; for picture or card popups, the sure
                // button opens nothing from here.
                CommonDialog.OnShowPicClickListener listener = new CommonDialog.OnShowPicClickListener() {
                    @Override
                    public void onSureClick1() {
                        if (book != null) {
                            BookDetailActivity.startActivity(QReaderHomeActivity.this, book.getBookId(), book.getScore(),
                                    book.getCategoryName(), book.getLastChapterId(), "", book.getCanRead());
                        }
                    }
                };
                // A book uses the book dialog. Without a book, a non-empty ad title picks
                // showShowPicDialog13; otherwise showShowPicDialog12 is used.
                if (book != null) {
                    CommonDialog.showShowPicDialog(QReaderHomeActivity.this, book, listener);
                } else if (!TextUtils.isEmpty(bean.getData().getAdTitle())) {
                    CommonDialog.showShowPicDialog13(QReaderHomeActivity.this, bean, listener);
                } else {
                    CommonDialog.showShowPicDialog12(QReaderHomeActivity.this, bean, listener);
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }
}
