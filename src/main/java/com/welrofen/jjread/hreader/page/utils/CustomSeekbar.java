/*
 * Holds only the callback interface that reports a chosen tick position.
 */
package com.welrofen.jjread.hreader.page.utils;

/**
 * 听书语速刻度条：只有刻度回调被用到(位置0-5对应语速"3"至"15")，没有布局或代码创建这个控件。
 */
public class CustomSeekbar {

    public interface ResponseOnTouch {
        void onTouchResponse(int position);
    }
}
