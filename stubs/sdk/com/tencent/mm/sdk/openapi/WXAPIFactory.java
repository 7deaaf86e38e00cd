// Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory (sign-in and payment): no sign-in or billing service is
// rebuilt. The messenger app counts as not installed, so registerApp and sendReq answer false and no one is
// signed in or pays, unless a test has called setAppInstalledForTest(true); even then a request only goes
// as far as lastReq, and no answer comes back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    private static volatile boolean appInstalled;
    /** The last request handed over by sendReq, for tests. */
    public static volatile BaseReq lastReq;

    /** For tests only: whether the messenger app counts as installed. */
    public static void setAppInstalledForTest(boolean installed) {
        appInstalled = installed;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return appInstalled;
            }

            @Override
            public boolean registerApp(String id) {
                return appInstalled;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!appInstalled) {
                    return false;
                }
                lastReq = req;
                return true;
            }
        };
    }
}
