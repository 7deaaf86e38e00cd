// Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory (sign-in and payment): no sign-in or billing service is
// rebuilt. The messenger app counts as not installed, so registerApp and sendReq answer false and no one is
// signed in or pays, unless a test has called setAppInstalledForTest(true). Then a sign-in request is answered
// as the messenger app does: it starts <app package>.wxapi.WXEntryActivity with the answer, which handleIntent
// hands to that activity; the user agrees (a new one-time code) unless a test has called
// setAuthErrCodeForTest with a refusal. A pay request only goes as far as lastReq, and no answer comes back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

public class WXAPIFactory {
    private static final String COMMAND = "wx.command", ERR_CODE = "wx.errCode",
            CODE = "wx.code", STATE = "wx.state";
    private static final int COMMAND_SENDAUTH = 1;
    private static volatile boolean appInstalled;
    private static volatile int authErrCode = BaseResp.ErrCode.ERR_OK;
    /** The last request handed over by sendReq, for tests. */
    public static volatile BaseReq lastReq;

    /** For tests only: whether the messenger app counts as installed. */
    public static void setAppInstalledForTest(boolean installed) {
        appInstalled = installed;
    }

    /** For tests only: the user's answer to the next sign-in requests (BaseResp.ErrCode). */
    public static void setAuthErrCodeForTest(int errCode) {
        authErrCode = errCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature is ignored; the SDK uses it to decide whether to check the messenger app's
     * signature.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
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
                if (req instanceof SendAuth.Req) {
                    int errCode = authErrCode;
                    String pkg = context.getPackageName();
                    Intent answer = new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(COMMAND, COMMAND_SENDAUTH)
                            .putExtra(ERR_CODE, errCode).putExtra(STATE, ((SendAuth.Req) req).state);
                    if (errCode == BaseResp.ErrCode.ERR_OK) {
                        answer.putExtra(CODE, UUID.randomUUID().toString().replace("-", ""));
                    }
                    context.startActivity(answer);
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Only sign-in answers come through here; the SDK also hands over payment answers,
                // and requests to onReq.
                if (intent == null || intent.getIntExtra(COMMAND, 0) != COMMAND_SENDAUTH) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
                resp.code = intent.getStringExtra(CODE);
                resp.state = intent.getStringExtra(STATE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
