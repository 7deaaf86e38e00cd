/*
 * A plain Dialog built with the theme resource the caller gives; it adds no behavior of its own.
 */
package com.welrofen.jjread.hreader.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 使用指定主题的对话框
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
