package com.welrofen.jjread.hreader.page.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welrofen.jjread.hreader.app.QReaderApplication;
import com.welrofen.jjread.hreader.page.animation.HorizonPageAnim;
import com.welrofen.jjread.hreader.page.animation.NonePageAnim;
import com.welrofen.jjread.hreader.page.animation.OnAnimPageChangeListener;
import com.welrofen.jjread.hreader.utils.HReaderPhoneUtils;

/**
 * 阅读页：显示翻页动画的页面。点屏幕中间算一次点击(打开菜单)，其余的触摸交给翻页动画。
 */
public class PageView extends View {

    private HorizonPageAnim mPageAnim;
    private boolean isCenter;

    public PageView(Context context) {
        super(context);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * NonePageAnim is the only page animation the code holds, so every mode turns pages with it.
     */
    public void setPageMode(PageMode pageMode, OnAnimPageChangeListener listener) {
        mPageAnim = new NonePageAnim(HReaderPhoneUtils.displayWidth(QReaderApplication.mContext),
                HReaderPhoneUtils.displayHeight(QReaderApplication.mContext), this, listener);
    }

    /**
     * The bitmap to draw the page about to be shown on.
     */
    public Bitmap getNextBitmap() {
        return mPageAnim.getNextBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPageAnim != null) {
            mPageAnim.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isCenter = event.getX() > getWidth() / 3 && event.getX() < getWidth() * 2 / 3
                    && event.getY() > getHeight() / 3 && event.getY() < getHeight() * 2 / 3;
        }
        if (isCenter) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                performClick();
            }
            return true;
        }
        return mPageAnim == null || mPageAnim.onTouchEvent(event);
    }
}
