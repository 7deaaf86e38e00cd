package com.welrofen.jjread.hreader.page.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.welrofen.jjread.hreader.page.page.PageView;

/**
 * 横向翻页动画的基类。mCurBitmap是翻页前显示的页，mNextBitmap是翻到的页：
 * 每次取下一页画布时两者交换，翻页取消时仍画mCurBitmap。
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
        mCurBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        mNextBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
    }

    public abstract void startAnim();

    public abstract boolean onTouchEvent(MotionEvent event);

    public abstract void drawStatic(Canvas canvas);

    public abstract void drawMove(Canvas canvas);

    public void setDirection(Direction direction) {
        mDirection = direction;
    }

    /**
     * The page shown until now becomes the current one and the other bitmap is handed out to be
     * drawn on.
     */
    public Bitmap getNextBitmap() {
        Bitmap bitmap = mCurBitmap;
        mCurBitmap = mNextBitmap;
        mNextBitmap = bitmap;
        isCancel = false;
        return mNextBitmap;
    }

    public void draw(Canvas canvas) {
        drawStatic(canvas);
    }

    public void checkPayInfoCallback(boolean isNext) {
        mListener.checkPayInfoCallback(isNext);
    }
}
