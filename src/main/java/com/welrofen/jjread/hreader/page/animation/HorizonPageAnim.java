package com.welrofen.jjread.hreader.page.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.welrofen.jjread.hreader.page.page.PageView;

/**
 * SKELETON (issue 6 completes it).
 */
public abstract class HorizonPageAnim {

    public enum Direction {
        NONE, NEXT, PRE
    }

    protected int mScreenWidth;
    protected int mScreenHeight;
    protected PageView mView;
    protected OnAnimPageChangeListener mListener;
    protected boolean isCancel;
    protected Bitmap mCurBitmap;
    protected Bitmap mNextBitmap;
    private Direction mDirection = Direction.NONE;

    public HorizonPageAnim(int w, int h, PageView view, OnAnimPageChangeListener listener) {
        mScreenWidth = w;
        mScreenHeight = h;
        mView = view;
        mListener = listener;
    }

    public abstract void startAnim();

    public abstract boolean onTouchEvent(MotionEvent event);

    public abstract void drawStatic(Canvas canvas);

    public abstract void drawMove(Canvas canvas);

    public void setDirection(Direction direction) {
        mDirection = direction;
    }

    public void checkPayInfoCallback(boolean isNext) {
        throw new UnsupportedOperationException("skeleton");
    }
}
