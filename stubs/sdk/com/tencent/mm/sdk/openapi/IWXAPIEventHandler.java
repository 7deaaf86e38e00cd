// Stand-in for com.tencent.mm.sdk.openapi.IWXAPIEventHandler (sign-in and payment): receives what
// IWXAPI.handleIntent reads from the intent the messenger app started.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
