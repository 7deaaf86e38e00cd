/*
 * Shows reading pages through one swappable page-turn animation. setPageMode builds the animation,
 * and the view passes drawing, scroll updates and touches on to it. setPageMode must run before
 * getNextBitmap, which reads the animation without a null check; the draw, scroll and touch paths
 * do check for null. A gesture that starts in the middle ninth of the view never reaches the
 * animation and ends as a click instead.
 */
package com.welrofen.jjread.hreader.page.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welrofen.jjread.hreader.app.QReaderApplication;
import com.welrofen.jjread.hreader.page.animation.CoverPageAnim;
import com.welrofen.jjread.hreader.page.animation.HorizonPageAnim;
import com.welrofen.jjread.hreader.page.animation.NonePageAnim;
import com.welrofen.jjread.hreader.page.animation.OnAnimPageChangeListener;
import com.welrofen.jjread.hreader.page.animation.ScrollPageAnim;
import com.welrofen.jjread.hreader.page.animation.SimulationPageAnim;
import com.welrofen.jjread.hreader.page.animation.SlidePageAnim;
import com.welrofen.jjread.hreader.utils.HReaderPhoneUtils;

/**
 * 阅读页：显示翻页动画的页面。点屏幕中间算一次点击(打开菜单)，其余的触摸交给翻页动画。
 */
public class PageView extends View {

    private HorizonPageAnim mPageAnim;
    /**
     * Set on each ACTION_DOWN and kept for the whole gesture, so the move and up events of a
     * gesture that began in the centre never reach the animation.
     */
    private boolean isCenter;

    public PageView(Context context) {
        super(context);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Animations are sized to the display, not to this view, and each call replaces the previous
     * animation; any mode without its own case, NONE included, gets NonePageAnim.
     */
    public void setPageMode(PageMode pageMode, OnAnimPageChangeListener listener) {
        int w = HReaderPhoneUtils.displayWidth(QReaderApplication.mContext);
        int h = HReaderPhoneUtils.displayHeight(QReaderApplication.mContext);
        switch (pageMode) {
            case SIMULATION:
                mPageAnim = new SimulationPageAnim(w, h, this, listener);
                break;
            case COVER:
                mPageAnim = new CoverPageAnim(w, h, this, listener);
                break;
            case SLIDE:
                mPageAnim = new SlidePageAnim(w, h, this, listener);
                break;
            case SCROLL:
                mPageAnim = new ScrollPageAnim(w, h, this, listener);
                break;
            default:
                mPageAnim = new NonePageAnim(w, h, this, listener);
                break;
        }
    }

    /**
     * The bitmap to draw the page about to be shown on.
     */
    public Bitmap getNextBitmap() {
        return mPageAnim.getNextBitmap();
    }

    @Override
    public void computeScroll() {
        if (mPageAnim != null) {
            mPageAnim.scrollAnim();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPageAnim != null) {
            mPageAnim.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Centre means strictly inside the middle third on both axes, using integer division: on a
        // 1080-wide view, x must lie between 360 and 720, exclusive.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isCenter = event.getX() > getWidth() / 3 && event.getX() < getWidth() * 2 / 3
                    && event.getY() > getHeight() / 3 && event.getY() < getHeight() * 2 / 3;
        }
        if (isCenter) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Only the up event clicks; the down and move events of a centre gesture are
                // consumed without any action.
                performClick();
            }
            return true;
        }
        // With no animation set, every touch is still consumed.
        return mPageAnim == null || mPageAnim.onTouchEvent(event);
    }
}
