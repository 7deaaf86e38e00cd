package com.welrofen.jjread.hreader.page.page;

/**
 * SKELETON (issue 6 completes it).
 */
public class PageLoader {

    public void setTextSize(int textSize) {
        throw new UnsupportedOperationException("skeleton");
    }

    public void setPageMode(PageMode pageMode) {
        throw new UnsupportedOperationException("skeleton");
    }

    public void setPageStyle(PageStyle pageStyle) {
        throw new UnsupportedOperationException("skeleton");
    }

    public int getChapterPos() {
        throw new UnsupportedOperationException("skeleton");
    }
}
