package com.welrofen.jjread.hreader.widget;

import android.app.Activity;
import android.view.View;

import com.welrofen.jjread.hreader.base.BasePopWindow;

/**
 * SKELETON (issue 6 completes it): the pay popup for a refused chapter.
 */
public class PopOpenZhiFu extends BasePopWindow {

    public PopOpenZhiFu(Activity context) {
        super(context);
    }

    public void show(View anchor, String bookId, int chapId) {
        throw new UnsupportedOperationException("skeleton");
    }
}
