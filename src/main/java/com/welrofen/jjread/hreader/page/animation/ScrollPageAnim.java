/*
 * Makes the slide turn vertical: with mVertical set, the offsets, drag direction and release
 * animation use y and the screen height.
 */
package com.welrofen.jjread.hreader.page.animation;

import com.welrofen.jjread.hreader.page.page.PageView;

/**
 * 滚动翻页：页面跟着手指上下移动，往上拖翻到下一页，往下拖翻回上一页。
 */
public class ScrollPageAnim extends SlidePageAnim {

    public ScrollPageAnim(int w, int h, PageView view, OnAnimPageChangeListener listener) {
        super(w, h, view, listener);
        mVertical = true;
    }
}
