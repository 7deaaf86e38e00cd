/*
 * The page source the turn animations ask, once per turn, on the first drag move or on a tap's
 * release.
 */
package com.welrofen.jjread.hreader.page.animation;

/**
 * 翻页动画询问的页面来源：hasPrev/hasNext在能翻页时把目标页画好并返回true；
 * 到了章节首页或末页时，翻页交给checkPayInfoCallback(换章前的付费检查)。
 * pageCancel：翻页取消，回到翻页前的那页并画好。
 */
public interface OnAnimPageChangeListener {

    boolean hasPrev();

    boolean hasNext();

    void checkPayInfoCallback(boolean isNext);

    void pageCancel();
}
