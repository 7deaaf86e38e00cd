package com.welrofen.jjread.hreader.page.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.welrofen.jjread.hreader.page.page.PageView;

/**
 * 横向翻页动画的基类。mCurBitmap是翻页前显示的页，mNextBitmap是翻到的页：
 * 每次取下一页画布时两者交换，翻页取消时仍画mCurBitmap。
 * 这里的onTouchEvent是覆盖、平移、仿真、滚动共用的跟手翻页(mVertical时上下拖)：手指一动就把目标页
 * 画进mNextBitmap，拖动中和松手后由drawMove画，直到翻完。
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
    protected boolean mVertical;
    protected boolean isNextPage;
    protected boolean isRunning;
    protected float mStartX;
    protected float mStartY;
    protected float mTouchX;
    protected float mTouchY;
    private boolean isMove;
    private boolean noNext;
    private Scroller mScroller;
    private int mTouchSlop;

    public HorizonPageAnim(int w, int h, PageView view, OnAnimPageChangeListener listener) {
        mScreenWidth = w;
        mScreenHeight = h;
        mView = view;
        mListener = listener;
        mCurBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        mNextBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        mScroller = new Scroller(view.getContext());
        mTouchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    /**
     * From where the finger let go to the page fully turned.
     */
    public void startAnim() {
        int size = mVertical ? mScreenHeight : mScreenWidth;
        // The scroll ends where the offset is a whole page. For example, width 1080, down at 900,
        // let go at 400: d = 500 - 1080 = -580, ending at x = -180, offset -1080.
        int d = (int) ((mVertical ? mStartY - mTouchY : mStartX - mTouchX) + (isNextPage ? -size : size));
        mScroller.startScroll((int) mTouchX, (int) mTouchY, mVertical ? 0 : d, mVertical ? d : 0, 400);
        isRunning = true;
    }

    /**
     * Called from PageView.computeScroll while the page turns on by itself.
     */
    public void scrollAnim() {
        if (mScroller.computeScrollOffset()) {
            mTouchX = mScroller.getCurrX();
            mTouchY = mScroller.getCurrY();
            // The frame of the last step is still drawn by drawMove; drawStatic takes over only
            // after the scroller has finished.
            isRunning = !mScroller.isFinished();
            mView.postInvalidate();
        }
    }

    /**
     * A tap turns by the half tapped, as in NonePageAnim; a drag towards the left (up when
     * vertical) turns forward. At the first or last page the turn goes to checkPayInfoCallback on
     * release. A drag let go before a quarter of the page is cancelled and the page kept.
     */
    public boolean onTouchEvent(MotionEvent event) {
        mTouchX = event.getX();
        mTouchY = event.getY();
        float moved = mVertical ? mTouchY - mStartY : mTouchX - mStartX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a turn that is still running, wherever it is.
                mScroller.forceFinished(true);
                isRunning = false;
                isMove = false;
                mStartX = mTouchX;
                mStartY = mTouchY;
                break;
            case MotionEvent.ACTION_MOVE:
                // The direction is fixed once per gesture, on first passing the touch slop;
                // dragging back later only reaches offset 0 in getOffset.
                if (!isMove && Math.abs(moved) > mTouchSlop) {
                    isMove = true;
                    turn(moved < 0);
                }
                if (isMove) {
                    // With no page to turn to, nothing moves and the static page stays.
                    isRunning = !noNext;
                    mView.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isMove) {
                    // A tap turns forward on the right half, judged by x even when mVertical.
                    turn(event.getX() >= mScreenWidth / 2);
                }
                isRunning = false;
                // Only a drag can be cancelled. With width 1080, a release under 270 px keeps the
                // page.
                isCancel = isMove && Math.abs(getOffset()) < (mVertical ? mScreenHeight : mScreenWidth) / 4;
                if (isCancel) {
                    mListener.pageCancel();
                } else if (noNext) {
                    // No animation runs here; the turn is left to the listener.
                    checkPayInfoCallback(isNextPage);
                } else {
                    startAnim();
                }
                mView.invalidate();
                break;
        }
        return true;
    }

    /**
     * Asks the listener for the page to turn to; it draws it into mNextBitmap when there is one.
     */
    private void turn(boolean next) {
        isNextPage = next;
        setDirection(next ? Direction.NEXT : Direction.PRE);
        // hasNext and hasPrev draw the target page as they answer, so this runs only once per
        // gesture.
        noNext = !(next ? mListener.hasNext() : mListener.hasPrev());
    }

    /**
     * How far the finger has taken the page: towards the next page negative, towards the previous
     * positive, never past where it went down.
     */
    protected float getOffset() {
        float offset = mVertical ? mTouchY - mStartY : mTouchX - mStartX;
        // Dragging back past the point of touch-down shows no movement rather than the other way's
        // page.
        return isNextPage ? Math.min(offset, 0) : Math.max(offset, 0);
    }

    public void drawStatic(Canvas canvas) {
        // After a cancel the page from before the turn is shown.
        canvas.drawBitmap(isCancel ? mCurBitmap : mNextBitmap, 0, 0, null);
    }

    public abstract void drawMove(Canvas canvas);

    public void setDirection(Direction direction) {
        mDirection = direction;
    }

    /**
     * The page shown until now becomes the current one and the other bitmap is handed out to be
     * drawn on.
     */
    public Bitmap getNextBitmap() {
        // Before the swap, mNextBitmap holds the page drawn last, which is the one on screen. It
        // becomes mCurBitmap and the other is drawn on.
        Bitmap bitmap = mCurBitmap;
        mCurBitmap = mNextBitmap;
        mNextBitmap = bitmap;
        // A freshly drawn page is what drawStatic shows.
        isCancel = false;
        return mNextBitmap;
    }

    public void draw(Canvas canvas) {
        if (isRunning) {
            drawMove(canvas);
        } else {
            drawStatic(canvas);
        }
    }

    public void checkPayInfoCallback(boolean isNext) {
        mListener.checkPayInfoCallback(isNext);
    }
}
