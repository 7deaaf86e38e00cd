/*
 * Lazily creates one shared ad manager and hands it out; get is synchronized, so two threads
 * calling it at once still receive the same instance.
 */
package com.welrofen.jjread.hreader.config;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * 广告SDK的唯一入口
 */
public class TTAdManagerHolder {

    private static TTAdManager sTTAdManager;

    public static synchronized TTAdManager get() {
        if (sTTAdManager == null) {
            sTTAdManager = new TTAdManager();
        }
        return sTTAdManager;
    }
}
