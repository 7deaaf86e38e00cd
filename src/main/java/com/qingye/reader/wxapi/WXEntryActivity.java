package com.qingye.reader.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.app.QReaderUserProtocol;
import com.welrofen.jjread.hreader.app.QReaderUserUtils;
import com.welrofen.jjread.hreader.bean.QReaderUserInfo;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.config.QReaderConstant;
import com.welrofen.jjread.hreader.httputils.HttpCallBack;
import com.welrofen.jjread.hreader.httputils.HttpClient;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
微信回调(微信按包名启动本页)：授权登录同意时用code到服务器微信登录，保存微信登录信息和用户，发本地广播PAY_REFRESH_ACTION后关闭；
拒绝或取消时直接关闭
 */
public class WXEntryActivity extends QReaderBaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("code", ((SendAuth.Resp) resp).code);
        showProgressDialog("正在登录");
        HttpClient.postHttp(this, QReaderConstant.HREADER_weixinlogin, params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) throws JSONException {
                hideProgressDialog();
                JSONObject jsonObject = new JSONObject(result);
                QReaderUserInfo userInfo = "ok".equals(jsonObject.optString("status")) ? QReaderUserProtocol.getWxParserUserInfo(result) : null;
                if (userInfo == null) {
                    Toast.makeText(WXEntryActivity.this, jsonObject.optString("msg", "登录失败"), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // The reply carries nickname, headImgUrl and gender (WxlogInBean, shown by the Mine tab)
                // and the account bound to this WeChat user, which becomes the current user.
                QReaderConfig.setWxUserInFo(result);
                QReaderUserUtils.loggedIn(WXEntryActivity.this, userInfo);
            }

            @Override
            public void onError(String result) {
                hideProgressDialog();
                Toast.makeText(WXEntryActivity.this, "登录失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
