package com.welrofen.jjread.hreader.page;

import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.bean.QReaderBookInfo;
import com.welrofen.jjread.hreader.bean.QReaderChapListInfo;
import com.welrofen.jjread.hreader.page.page.PageLoader;

/**
 * SKELETON (issues 6 and 7 complete it): the reader, as the page dialogs see it.
 */
public class HReaderPageReaderActivity extends QReaderBaseActivity {

    public QReaderBookInfo mBookInfo;
    public QReaderChapListInfo mBookChapListInfo;
    public PageLoader mPageLoader;
    public String mBookId;
    public int mChapId;
    public int voiceSize;
    public int voiceSize1;
    public boolean isShowChar;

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
