/*
 * Opens the purchase pages by delegating to QReaderWebActivity, passing url and right through
 * unchanged with an empty string as the last argument.
 */
package com.welrofen.jjread.hreader.bookstore;

import android.app.Activity;

/**
 * 购买页：购买章节、充值等H5页面，在书城网页界面QReaderWebActivity中打开；本类只是其入口。
 */
public class QRPurchaseWebActivity {

    public static void starActivity(Activity from, String url, String right) {
        QReaderWebActivity.starActivity(from, url, right, "");
    }
}
