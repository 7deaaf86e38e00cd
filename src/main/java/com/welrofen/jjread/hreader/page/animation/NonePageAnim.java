/*
 * Turns pages with no animation. The touch-down x decides the direction on release: the left half
 * of the screen goes back and the right half goes forward. When the listener reports no page that
 * way, checkPayInfoCallback is called and nothing is drawn; otherwise the empty startAnim runs and
 * the view is invalidated. Both draw methods paint one whole bitmap at the origin, the current
 * page if cancelled and the next one otherwise.
 */
package com.welrofen.jjread.hreader.page.animation;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.welrofen.jjread.hreader.page.page.PageView;

public class NonePageAnim extends HorizonPageAnim{
    private boolean isNext = false;
    private int x;
    public NonePageAnim(int w, int h, PageView view, OnAnimPageChangeListener listener) {
        super(w, h, view, listener);
    }

    @Override
    public void startAnim() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = (int) event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Only the down position counts; the up position and moves are ignored. With
                // mScreenWidth 1080, a press at x=600 is not below 540, so it turns forward.
                if(x<mScreenWidth/2){
                    isNext =false;
                }
                else {
                    isNext = true;
                }
                if (isNext) {
                    boolean hasNext = mListener.hasNext();
                    setDirection(Direction.NEXT);
                    if(!hasNext){
                        checkPayInfoCallback(isNext);
                        return true;
                    }
                } else {
                    boolean hasPrev = mListener.hasPrev();
                    setDirection(Direction.PRE);
                    if(!hasPrev){
                        checkPayInfoCallback(isNext);
                        return true;
                    }
                }

                startAnim();
                mView.invalidate();
                break;
        }

        // Every event is consumed, so this handler keeps receiving the rest of each gesture.
        return true;
    }

    @Override
    public void drawStatic(Canvas canvas) {
        if (isCancel)
            canvas.drawBitmap(mCurBitmap, 0, 0, null);
        else
            canvas.drawBitmap(mNextBitmap, 0, 0, null);
    }

    @Override
    public void drawMove(Canvas canvas) {
        if (isCancel)
            canvas.drawBitmap(mCurBitmap, 0, 0, null);
        else
            canvas.drawBitmap(mNextBitmap, 0, 0, null);
    }
}
