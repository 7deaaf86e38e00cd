package com.welrofen.jjread.hreader.bookstore;

import android.app.Activity;

/**
 * JavaScript object "Android" of the customer-service page.
 */
public class JSAndroid {

    /**
     * Holds a strong reference to the activity, so an instance must not be kept past that
     * activity's life.
     */
    private final Activity mActivity;

    public JSAndroid(Activity activity) {
        mActivity = activity;
    }
}
