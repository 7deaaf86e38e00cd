// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (pull-to-refresh 1.x, a layout tag wrapping
// one list): the pull-to-refresh work is the support library's SwipeRefreshLayout's. Loading more is the
// app's own (its list's scroll listener), so there is no load-more state here; the footer is the space kept
// below the list, showing the end-of-list text.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private final Paint footerText = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** (Spelled out: inside this class the simple name is SwipeRefreshLayout's own listener.) */
    public void setOnRefreshListener(final com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        super.setOnRefreshListener(listener == null ? null : new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(SmartRefreshLayout.this);
            }
        });
    }

    @Override
    public void finishRefresh() {
        setRefreshing(false);
    }

    /** A pull is this layout's own, not the list's: the list under it doesn't see it as a scroll. */
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return false;
    }

    /** Nothing to finish: no load-more is started here. */
    @Override
    public void finishLoadmore() {
    }

    /** Height of the footer below the list, in dp (0: none). */
    @Override
    public void setFooterHeight(float heightDp) {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                Math.round(heightDp * getResources().getDisplayMetrics().density));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getPaddingBottom() > 0) {
            footerText.setColor(0xFF999999);
            footerText.setTextAlign(Paint.Align.CENTER);
            footerText.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
            // The footer here is only fixed grey text drawn in the bottom padding; the library's
            // footer is a view of its own, set with setRefreshFooter.
            canvas.drawText("没有更多了", getWidth() / 2f, getHeight() - (getPaddingBottom() + footerText.ascent()) / 2f, footerText);
        }
    }
}
