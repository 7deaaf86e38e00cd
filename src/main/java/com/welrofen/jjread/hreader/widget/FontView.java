package com.welrofen.jjread.hreader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view used as a small icon button (back, clear, delete) in the search bar.
 */
public class FontView extends TextView {

    /**
     * Only the inflation constructor exists, so the view is created from layouts.
     */
    public FontView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
