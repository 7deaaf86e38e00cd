package com.welrofen.jjread.hreader.page.page;

import android.content.Context;
import android.view.View;

/**
 * SKELETON (issue 6 completes it).
 */
public class PageView extends View {

    public PageView(Context context) {
        super(context);
    }
}
