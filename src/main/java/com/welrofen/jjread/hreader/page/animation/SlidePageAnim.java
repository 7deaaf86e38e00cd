/*
 * Draws the slide turn: the page being left sits at the finger's offset, and the target page is
 * joined to its edge.
 */
package com.welrofen.jjread.hreader.page.animation;

import android.graphics.Canvas;

import com.welrofen.jjread.hreader.page.page.PageView;

/**
 * 平移翻页：当前页和要翻到的页连在一起跟着手指移动。
 */
public class SlidePageAnim extends HorizonPageAnim {

    public SlidePageAnim(int w, int h, PageView view, OnAnimPageChangeListener listener) {
        super(w, h, view, listener);
    }

    @Override
    public void drawMove(Canvas canvas) {
        float offset = getOffset();
        // The target sits one screen beyond the page being left: turning forward with width 1080
        // and offset -300, it is drawn at x 780.
        float other = offset + (isNextPage ? 1 : -1) * (mVertical ? mScreenHeight : mScreenWidth);
        canvas.drawBitmap(mCurBitmap, mVertical ? 0 : offset, mVertical ? offset : 0, null);
        canvas.drawBitmap(mNextBitmap, mVertical ? 0 : other, mVertical ? other : 0, null);
    }
}
