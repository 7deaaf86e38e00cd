/*
 * A subclass of QReaderHomeActivity that adds only a launcher callable from any screen.
 */
package com.welrofen.jjread.hreader.app;

import android.app.Activity;
import android.content.Intent;

/**
 * 主页的入口名：启动时清掉其上的页面，已在运行的主页收到onNewIntent
 */
public class MainActivity extends QReaderHomeActivity {

    public static void startActivity(Activity from) {
        Intent intent = new Intent(from, MainActivity.class);
        // Together these flags close the screens above a running home screen and reuse that screen
        // rather than start another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        from.startActivity(intent);
    }
}
