// Stand-in for com.tencent.mm.sdk.modelbase.BaseResp (sign-in and payment): the messenger app's answer,
// handed to IWXAPIEventHandler.onResp by IWXAPI.handleIntent.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    /**
     * Only three codes here; the SDK also has ERR_COMM (-1), ERR_SENT_FAILED (-3) and
     * ERR_UNSUPPORT (-5).
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
