/*
 * Draws the cover turn during a drag or release: the page being left slides over or under the
 * target page, moved by getOffset from HorizonPageAnim.
 */
package com.welrofen.jjread.hreader.page.animation;

import android.graphics.Canvas;

import com.welrofen.jjread.hreader.page.page.PageView;

/**
 * 覆盖翻页：翻到下一页时当前页跟着手指滑走，露出下面的下一页；翻回上一页时上一页从左边滑回来盖住当前页。
 */
public class CoverPageAnim extends HorizonPageAnim {

    public CoverPageAnim(int w, int h, PageView view, OnAnimPageChangeListener listener) {
        super(w, h, view, listener);
    }

    @Override
    public void drawMove(Canvas canvas) {
        if (isNextPage) {
            canvas.drawBitmap(mNextBitmap, 0, 0, null);
            canvas.drawBitmap(mCurBitmap, getOffset(), 0, null);
        } else {
            canvas.drawBitmap(mCurBitmap, 0, 0, null);
            // Here the offset runs from 0 to the width, so the previous page starts fully off the
            // left edge: with width 1080 and offset 270 it is drawn at -810.
            canvas.drawBitmap(mNextBitmap, getOffset() - mScreenWidth, 0, null);
        }
    }
}
