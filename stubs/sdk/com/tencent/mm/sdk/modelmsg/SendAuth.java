// Stand-in for com.tencent.mm.sdk.modelmsg.SendAuth (sign-in): the sign-in request and its answer.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    /** The answer: code (only when errCode is ERR_OK) and the request's state. */
    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
