package com.welrofen.jjread.hreader.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off, so that a web page's own sliders get the swipes.
 */
public class HReaderViewPager extends ViewPager {

    private boolean mPagingEnabled = true;

    public HReaderViewPager(Context context) {
        super(context);
    }

    public HReaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect from the next touch event.
     */
    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled the pager never intercepts, so child views get every swipe.
        return mPagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, a swipe that reaches the pager itself is not handled either.
        return mPagingEnabled && super.onTouchEvent(ev);
    }
}
