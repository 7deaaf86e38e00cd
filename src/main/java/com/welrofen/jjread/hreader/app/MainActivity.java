package com.welrofen.jjread.hreader.app;

import android.app.Activity;


/**
 * SKELETON (issue 4 completes it).
 */
public class MainActivity extends QReaderHomeActivity {

    public static void startActivity(Activity from) {
        throw new UnsupportedOperationException("skeleton");
    }
}
