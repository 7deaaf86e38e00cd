package com.welrofen.jjread.hreader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.app.QReaderMSG;
import com.welrofen.jjread.hreader.app.QReaderUserProtocol;
import com.welrofen.jjread.hreader.app.QReaderUserUtils;
import com.welrofen.jjread.hreader.bean.QReaderUserInfo;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.config.QReaderConstant;
import com.welrofen.jjread.hreader.httputils.HttpCallBack;
import com.welrofen.jjread.hreader.httputils.HttpClient;
import com.welrofen.jjread.hreader.utils.BarUtils;
import com.welrofen.jjread.hreader.utils.HReaderDateUtils;
import com.welrofen.jjread.hreader.utils.HReaderStringUtils;
import com.jcxs.reader.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
登录：手机号+验证码登录(保存登录信息和用户，发本地广播PAY_REFRESH_ACTION后关闭)，或微信登录
 */
public class LogInActivity extends QReaderBaseActivity {

    private EditText et_phone, et_code;
    private TextView tv_send_code;
    private CountDownTimer mTimer;
    private IWXAPI api;
    // 微信登录在WXEntryActivity完成，其登录成功广播也关闭本页
    private final BroadcastReceiver mLoggedInReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.ll));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            BarUtils.setStatusBarColor(this, Color.WHITE, 0);
            BarUtils.setStatusBarLightMode(this, true);
        } else {
            BarUtils.setStatusBarAlpha(this);
        }
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        LocalBroadcastManager.getInstance(this).registerReceiver(mLoggedInReceiver, new IntentFilter(QReaderMSG.PAY_REFRESH_ACTION));
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        tv_send_code = findViewById(R.id.tv_send_code);
        findViewById(R.id.title_left_back).setOnClickListener(view -> finish());
        tv_send_code.setOnClickListener(view -> sendCode());
        findViewById(R.id.btn_login).setOnClickListener(view -> login());
        findViewById(R.id.tv_wx_login).setOnClickListener(view -> {
            if (!api.isWXAppInstalled()) {
                Toast.makeText(LogInActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                return;
            }
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = HReaderDateUtils.getCurrentDateSeconds() + HReaderStringUtils.getRangeRandom(1000, 9999);
            api.sendReq(req);
        });
    }

    /**
     * 手机号合格时才返回号码，否则提示并返回null
     */
    private String getPhone() {
        String phone = et_phone.getText().toString().trim();
        if (!phone.matches(QReaderConstant.REGEX_MOBILE)) {
            Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
            return null;
        }
        return phone;
    }

    private void sendCode() {
        String phone = getPhone();
        if (phone == null) {
            return;
        }
        tv_send_code.setEnabled(false);
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        HttpClient.postHttp(this, QReaderConstant.sendVerificationCode, params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) throws JSONException {
                JSONObject jsonObject = new JSONObject(result);
                Toast.makeText(LogInActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                if (!"ok".equals(jsonObject.optString("status"))) {
                    tv_send_code.setEnabled(true);
                    return;
                }
                // 60秒后才能再次获取
                mTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tv_send_code.setText(millisUntilFinished / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        tv_send_code.setText("获取验证码");
                        tv_send_code.setEnabled(true);
                    }
                }.start();
            }

            @Override
            public void onError(String result) {
                tv_send_code.setEnabled(true);
                Toast.makeText(LogInActivity.this, "发送失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void login() {
        String phone = getPhone();
        if (phone == null) {
            return;
        }
        String code = et_code.getText().toString().trim();
        if (code.isEmpty()) {
            Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        showProgressDialog("正在登录");
        HttpClient.postHttp(this, QReaderConstant.phoneLogin, params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) throws JSONException {
                hideProgressDialog();
                JSONObject jsonObject = new JSONObject(result);
                QReaderUserInfo userInfo = QReaderUserProtocol.parserUserInfo(result);
                if (!"ok".equals(jsonObject.optString("status")) || userInfo == null) {
                    Toast.makeText(LogInActivity.this, jsonObject.optString("msg", "登录失败"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The reply carries userInfo{nickname, headImgUrl, gender}, which the Mine tab
                // shows, and the account the phone belongs to, which becomes the current user.
                QReaderConfig.setPhoneUserInFo(result);
                QReaderUserUtils.loggedIn(LogInActivity.this, userInfo);
            }

            @Override
            public void onError(String result) {
                hideProgressDialog();
                Toast.makeText(LogInActivity.this, "登录失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLoggedInReceiver);
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
