// Stand-in for com.tencent.mm.sdk.modelbase.BaseReq (sign-in and payment): what IWXAPI.sendReq takes.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
