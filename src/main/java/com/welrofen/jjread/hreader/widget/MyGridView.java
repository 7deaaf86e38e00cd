package com.welrofen.jjread.hreader.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same full-height grid as {@link HReaderGridView}, under the name the feedback page uses.
 */
public class MyGridView extends HReaderGridView {

    /**
     * Inherits the full-height measuring unchanged.
     */
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
