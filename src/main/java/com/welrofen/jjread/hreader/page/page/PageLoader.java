/*
 * Lays out the reader's pages through HReaderBookFactory and is the page source the turn
 * animations query. openChapter must run first, since it sets the chapter id and name that later
 * reopenings, progress saving and getPageText use. Every page goes through drawCurPage, which
 * draws into a bitmap taken from the PageView. hasPrev and hasNext remember the current page start
 * so that pageCancel can reopen there.
 */
package com.welrofen.jjread.hreader.page.page;

import android.graphics.Canvas;

import com.welrofen.jjread.hreader.app.QReaderApplication;
import com.welrofen.jjread.hreader.bean.QReaderChapListInfo;
import com.welrofen.jjread.hreader.page.HReaderPageReaderActivity;
import com.welrofen.jjread.hreader.page.animation.OnAnimPageChangeListener;
import com.welrofen.jjread.hreader.reader.HReaderBookFactory;
import com.welrofen.jjread.hreader.reader.HReaderBookInfoUtils;
import com.welrofen.jjread.hreader.reader.HReaderStylePf;
import com.welrofen.jjread.hreader.reader.HReaderStyleUtils;
import com.welrofen.jjread.hreader.utils.HReaderPhoneUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.List;

/**
 * 阅读页的排版与翻页，交给HReaderBookFactory完成；位置是章节文件的字节偏移。
 * 每画一页都保存阅读进度。
 */
public class PageLoader implements OnAnimPageChangeListener {

    private HReaderPageReaderActivity mActivity;
    private PageView mPageView;
    private HReaderBookFactory mFactory;
    private QReaderChapListInfo mChapListInfo;
    private int mChapId;
    private String mChapName = "";
    /**
     * Page start, as a byte offset, recorded by the last hasPrev or hasNext before the factory
     * moves; pageCancel reopens there.
     */
    private int mCancelBegin;

    public PageLoader(HReaderPageReaderActivity activity, PageView pageView, QReaderChapListInfo chapListInfo) {
        mActivity = activity;
        mPageView = pageView;
        mChapListInfo = chapListInfo;
        HReaderStyleUtils.setReadBg(HReaderStylePf.getPageStyle().readBg);
        mFactory = new HReaderBookFactory(activity, HReaderPhoneUtils.displayWidth(QReaderApplication.mContext),
                HReaderPhoneUtils.displayHeight(QReaderApplication.mContext));
        mFactory.initBookPage();
        mFactory.setQReaderChapListInfo(chapListInfo);
        // Hands this loader over as the OnAnimPageChangeListener, together with the stored page
        // mode.
        mPageView.setPageMode(HReaderStylePf.getPageMode(), this);
    }

    /**
     * Shows the chapter at the byte offset (at most its last page's start), or at its last page.
     * False when the chapter file is missing.
     */
    public boolean openChapter(int chapId, String chapName, int offset, boolean lastPage) {
        String path = HReaderBookInfoUtils.getChapterFilePath(mActivity.mBookId, chapId + "");
        // The file is opened from 0 with the flag true, then reopened at the chosen offset; if
        // this first opening fails, mChapId and mChapName keep the previous chapter.
        if (!mFactory.openBookFile(path, 0, true)) {
            return false;
        }
        mChapId = chapId;
        mChapName = chapName;
        mFactory.setChapterID(chapId);
        mFactory.setChapterName(chapName);
        // The offset is capped at the last page's start: a saved offset of 9000, with the last
        // page starting at 8200, opens at 8200.
        int last = mFactory.getPageLastBegin();
        mFactory.openBookFile(path, lastPage ? last : Math.min(offset, last), false);
        drawCurPage();
        return true;
    }

    private void drawCurPage() {
        // getNextBitmap swaps the animation's two bitmaps and hands out the one not shown. The
        // page drawn here therefore becomes the target of a turn, or the page shown when still.
        mFactory.drawBitmap(new Canvas(mPageView.getNextBitmap()), true);
        mPageView.invalidate();
        HReaderBookInfoUtils.saveReadShedule(mActivity.mBookId, mChapId, mChapName, mFactory.getBufBegin());
    }

    @Override
    public boolean hasPrev() {
        // Recorded before prePage moves the factory, so a cancelled turn can return to this page.
        mCancelBegin = mFactory.getBufBegin();
        try {
            mFactory.prePage();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Checked after the move: landing on the first page also returns false without drawing.
        if (mFactory.isFirstPage()) {
            return false;
        }
        drawCurPage();
        return true;
    }

    @Override
    public boolean hasNext() {
        mCancelBegin = mFactory.getBufBegin();
        try {
            mFactory.nextPage();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // As in hasPrev, reaching the last page returns false without drawing.
        if (mFactory.isLastPage()) {
            return false;
        }
        drawCurPage();
        return true;
    }

    @Override
    public void checkPayInfoCallback(boolean isNext) {
        mActivity.checkPayInfoCallback(isNext);
    }

    /**
     * The page shown before the last hasPrev/hasNext is laid out again from its first character.
     */
    @Override
    public void pageCancel() {
        // Lays out from the remembered start rather than stepping back a page, then draws that
        // page and saves it as progress again.
        mFactory.openBookFile(HReaderBookInfoUtils.getChapterFilePath(mActivity.mBookId, mChapId + ""), mCancelBegin, false);
        drawCurPage();
    }

    /**
     * Stored, then the chapter is laid out again from the first character of the page shown.
     */
    public void setTextSize(int textSize) {
        HReaderStylePf.setReadFontSize(textSize);
        mFactory.setFontSize(textSize);
        // Read before the file is reopened from 0, then used to reopen at the same character under
        // the new size.
        int begin = mFactory.getBufBegin();
        String path = HReaderBookInfoUtils.getChapterFilePath(mActivity.mBookId, mChapId + "");
        mFactory.openBookFile(path, 0, true);
        mFactory.openBookFile(path, begin, false);
        drawCurPage();
    }

    public void setPageMode(PageMode pageMode) {
        HReaderStylePf.setPageMode(pageMode);
        mPageView.setPageMode(pageMode, this);
        drawCurPage();
    }

    public void setPageStyle(PageStyle pageStyle) {
        HReaderStylePf.setPageStyle(pageStyle);
        HReaderStyleUtils.setReadBg(pageStyle.readBg);
        HReaderStylePf.setReadNightMode(pageStyle.night);
        mFactory.initBookPage();
        drawCurPage();
    }

    /**
     * The text of the page shown: the chapter file's bytes from the page's start to its end.
     */
    public String getPageText() {
        // The length is end minus begin: a page from byte 1200 to 3600 reads 2400 bytes. After an
        // IOException, the bytes not read stay zero.
        byte[] bytes = new byte[mFactory.getBufEnd() - mFactory.getBufBegin()];
        try {
            RandomAccessFile file = new RandomAccessFile(HReaderBookInfoUtils.getChapterFilePath(mActivity.mBookId, mChapId + ""), "r");
            file.seek(mFactory.getBufBegin());
            file.readFully(bytes);
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String(bytes, Charset.forName("UTF-8"));
    }

    /**
     * The current chapter's index in the chapter list (not its id).
     */
    public int getChapterPos() {
        List<?> chapters = mChapListInfo.getChapterinfos();
        // List.indexOf gives -1 when no entry matches.
        return chapters.indexOf(mChapListInfo.getByChapterId(mChapId));
    }
}
