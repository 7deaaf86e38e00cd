/*
 * Runs the "Mine" tab: init binds the profile header, the balance and VIP rows and the menu
 * entries, and wires each click to a screen or a web page. getData fills that header from the
 * cached WeChat or phone login JSON in QReaderConfig, hides today's red dots, then makes three
 * server calls whose callbacks set the unread badge, the customer-service target and the balance
 * and VIP state. Pull-to-refresh and the local pay-refresh broadcast both call getData again. The
 * fields yuebi, kefu and url are empty until those callbacks fill them, and onClick reads them to
 * decide whether the balance and support rows do anything.
 */
package com.welrofen.jjread.hreader.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrofen.jjread.hreader.activity.AboutUsActivity;
import com.welrofen.jjread.hreader.activity.ChongzhiJiLuListActivity;
import com.welrofen.jjread.hreader.activity.LogInActivity;
import com.welrofen.jjread.hreader.activity.MyCountActivity;
import com.welrofen.jjread.hreader.activity.MyVipCountActivity;
import com.welrofen.jjread.hreader.activity.ShouCangJiLuListActivity;
import com.welrofen.jjread.hreader.app.BaseFragment;
import com.welrofen.jjread.hreader.app.QReaderApplication;
import com.welrofen.jjread.hreader.app.ShuoMingBean;
import com.welrofen.jjread.hreader.bean.KFBean;
import com.welrofen.jjread.hreader.bean.MyUserBaner;
import com.welrofen.jjread.hreader.bean.PhoneLoginDataBean;
import com.welrofen.jjread.hreader.bean.ResultDataBean;
import com.welrofen.jjread.hreader.bean.WxlogInBean;
import com.welrofen.jjread.hreader.bookstore.QRBookStoreUtils;
import com.welrofen.jjread.hreader.bookstore.QReaderWebActivity;
import com.welrofen.jjread.hreader.bookstore.QReaderWebView;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.dialog.CommonDialog;
import com.welrofen.jjread.hreader.httputils.HttpCallBack;
import com.welrofen.jjread.hreader.httputils.HttpClient;
import com.welrofen.jjread.hreader.kefu.Main7Activity;
import com.welrofen.jjread.hreader.setting.HReaderSettingAct;
import com.welrofen.jjread.hreader.utils.HReaderDateUtils;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderPhoneUtils;
import com.welrofen.jjread.hreader.utils.HReaderStringUtils;
import com.welrofen.jjread.hreader.utils.JSONUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.jcxs.reader.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 我的
 */
public class MineFragement extends BaseFragment implements OnRefreshListener {
    private ImageView iv_photo, iv_leave;
    private LinearLayout llyt_mycount, llyt_mycount_jl, llyt_mysc, llyt_mywenti, llyt_my_about, llyt_my_kefu;
    private TextView tv_message_number, tv_message_number1;
    private TextView tv_yuebi, tv_ljxf, tv_vip_time, tv_vip_desc;
    private View view_message, view_message121;
    private RelativeLayout llyt_meirisc1;
    private LinearLayout llyt_meirisc121, llyt_vip;
    private LinearLayout login;
    private TextView tv_name, tv_name_id, tv_name1;
    private LinearLayout wxbander, llyt_qiushu, llyt_fenxiang;
    private IWXAPI api;
    /**
     * Display config parsed from QReaderConfig.getShuoMing in init; the login-mode click handlers
     * and the share row's visibility read it, but getData parses its own local copy instead of
     * updating this field.
     */
    ShuoMingBean shuoMingBean;
    private LinearLayout llyt_vip_show;
    private QReaderWebView mHReaderWebView;
    String myFileName = "";

    /**
     * Kept so onDestroy can unregister the same instance that initRefreshBrocast registered.
     */
    private RefreshLocalReceiver mLocalReceiver;
    private SmartRefreshLayout srl;
    /**
     * Balance text copied from the user-info response; while it is still empty, tapping the
     * balance row opens nothing.
     */
    private String yuebi = "";
    /**
     * Either the fixed "立即联系客服" marker when the support value starts with "http", or the raw
     * support value itself; onClick uses it to pick between the web chat and openChatQQ.
     */
    private String kefu = "";
    /**
     * Support target from the KF response, used as the page to open; while it is empty, the
     * support row only shows a toast.
     */
    private String url;


    @Override
    protected void init(View view) {
        llyt_mycount = view.findViewById(R.id.llyt_mycount);
        tv_message_number1 = view.findViewById(R.id.tv_message_number1);
        iv_photo = view.findViewById(R.id.iv_photo);
        iv_leave = view.findViewById(R.id.iv_leave);
        llyt_mycount_jl = view.findViewById(R.id.llyt_mycount_jl);
        llyt_mysc = view.findViewById(R.id.llyt_mysc);
        llyt_mywenti = view.findViewById(R.id.llyt_mywenti);
        llyt_my_about = view.findViewById(R.id.llyt_my_about);
        llyt_my_kefu = view.findViewById(R.id.llyt_my_kefu);
        tv_yuebi = view.findViewById(R.id.tv_yuebi);
        tv_ljxf = view.findViewById(R.id.tv_ljxf);
        tv_vip_time = view.findViewById(R.id.tv_vip_time);
        tv_vip_desc = view.findViewById(R.id.tv_vip_desc);
        llyt_vip = view.findViewById(R.id.llyt_vip);
        view_message = view.findViewById(R.id.view_message);
        view_message121 = view.findViewById(R.id.view_message121);
        llyt_meirisc1 = view.findViewById(R.id.llyt_meirisc1);
        llyt_meirisc121 = view.findViewById(R.id.llyt_meirisc121);
        // Registered before tv_name_id is bound; a broadcast handled in that gap reaches getData,
        // which returns at once while tv_name_id is null.
        initRefreshBrocast();
        wxbander = view.findViewById(R.id.wxbander);
        tv_name = view.findViewById(R.id.tv_name);
        tv_name1 = view.findViewById(R.id.tv_name1);
        tv_name_id = view.findViewById(R.id.tv_name_id);
        login = view.findViewById(R.id.login);
        srl = view.findViewById(R.id.srl);
        // The fragment is the refresh listener, so a pull gesture runs onRefresh and then getData.
        srl.setOnRefreshListener(this);
        srl.setOnRefreshListener(this);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID", false);

        String shuomingString = QReaderConfig.getShuoMing();

        // An empty stored string still gives an empty ShuoMingBean, so the click handlers below
        // have an instance to call isIs_show_login on.
        if (!TextUtils.isEmpty(shuomingString)) {
            shuoMingBean = JSONUtils.parserObject(shuomingString, ShuoMingBean.class);
        } else {
            shuoMingBean = new ShuoMingBean();
        }

        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the config shows the login screen, it opens only if neither WeChat nor
                // phone info is cached; a logged-in user's tap does nothing.
                if (shuoMingBean.isIs_show_login()) { //显示登录
                    if (TextUtils.isEmpty(QReaderConfig.getWxUserInFo()) && TextUtils.isEmpty(QReaderConfig.getPhoneUserInFo())) {
                        startActivity(new Intent(mActivity, LogInActivity.class));
                    }

                } else {//直接微信登录
                    // In direct-WeChat mode, the authorization request goes out only while no
                    // WeChat info is cached; the state value joins the current seconds with a
                    // random 1000-9999 number.
                    if (TextUtils.isEmpty(QReaderConfig.getWxUserInFo())) {
                        SendAuth.Req req = new SendAuth.Req();
                        //授权读取用户信息
                        req.scope = "snsapi_userinfo";
                        //自定义信息
                        req.state = HReaderDateUtils.getCurrentDateSeconds() + HReaderStringUtils.getRangeRandom(1000, 9999);
                        // The WeChat response is not handled in this class; the header only
                        // changes when getData runs again and finds the cached info.
                        api.sendReq(req);
                    }
                }
            }
        });

        // Applies the same rule as the avatar click, so tapping either entry point behaves the
        // same way.
        wxbander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shuoMingBean.isIs_show_login()) { //显示登录
                    if (TextUtils.isEmpty(QReaderConfig.getWxUserInFo()) && TextUtils.isEmpty(QReaderConfig.getPhoneUserInFo())) {
                        startActivity(new Intent(mActivity, LogInActivity.class));
                    }

                } else {//直接微信登录
                    if (TextUtils.isEmpty(QReaderConfig.getWxUserInFo())) {
                        SendAuth.Req req = new SendAuth.Req();
                        //授权读取用户信息
                        req.scope = "snsapi_userinfo";
                        //自定义信息
                        req.state = HReaderDateUtils.getCurrentDateSeconds() + HReaderStringUtils.getRangeRandom(1000, 9999);
                        api.sendReq(req);
                    }
                }

            }
        });


        llyt_qiushu = view.findViewById(R.id.llyt_qiushu);
        llyt_fenxiang = view.findViewById(R.id.llyt_fenxiang);

        // The share row is hidden when there is no download address, so its click handler never
        // opens an empty page.
        if (shuoMingBean == null || TextUtils.isEmpty(shuoMingBean.getApp_down_website())) {
            llyt_fenxiang.setVisibility(View.GONE);
        }

        llyt_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QReaderWebActivity.starActivity(mActivity, shuoMingBean.getApp_down_website(), "", "");
            }
        });

        llyt_qiushu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog passes back the book name, author, main character and phone number
                // the user entered, and they are posted as the request parameters.
                CommonDialog.showShowQSDialog(mActivity, new CommonDialog.OnShowQSClickListener() {
                    @Override
                    public void onSureClick(String bookname, String author, String hero, String userphone) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("bookName", bookname);
                        params.put("author", author);
                        params.put("hero", hero);
                        params.put("phone", userphone);
                        HttpClient.postHttp(mActivity, "https://reader.example/api/insertAskBooks", params, new HttpCallBack() {

                            @Override
                            public void onSuccess(String result) throws JSONException {
                                // Only success gives feedback; on error the user sees nothing.
                                Toast.makeText(mActivity, "提交成功", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(String result) {

                            }
                        });
                    }
                });
            }
        });

        // Logs the page-view analytics event once each time init runs.
        TCAgent.onEvent(mActivity, "click_wode", "我的页面");

        view.findViewById(R.id.llyt_meirisc1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores today's date in yyyy-MM-dd form; getData compares it with the current
                // date to hide view_message for the rest of the day.
                QReaderConfig.setUserime(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                QReaderWebActivity.starActivity(mActivity, "https://reader.example/bookstore/checkIn.html", "领红包", "");
            }
        });

        view.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HReaderSettingAct.startActivity(mActivity);
            }
        });

        view.findViewById(R.id.messgae).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QReaderWebActivity.starActivity(mActivity, "https://reader.example/pages/feedbackList.html", "", "");
            }
        });

        llyt_vip_show = view.findViewById(R.id.llyt_vip_show);

        view.findViewById(R.id.llyt_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HReaderSettingAct.startActivity(mActivity);
            }
        });

        view.findViewById(R.id.llyt_meirisc121).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets a flag on the application object before opening the welfare page.
                QReaderApplication.qReaderApplication.isShowFinish = "2";
                // Same pattern as the check-in row, but this date hides view_message121.
                QReaderConfig.setUserFuLiime(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                QReaderWebActivity.starActivity(mActivity, "https://reader.example/pages/newWelfareCenter.html", "", "");
            }
        });

        view.findViewById(R.id.llyt_meirisc2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QReaderWebActivity.starActivity(mActivity, "https://reader.example/pages/feedbackList.html", "", "");
            }
        });

        // These rows share this fragment's onClick, which switches on the view id.
        llyt_mycount.setOnClickListener(this);
        llyt_mycount_jl.setOnClickListener(this);
        llyt_mysc.setOnClickListener(this);
        llyt_mywenti.setOnClickListener(this);
        llyt_my_about.setOnClickListener(this);
        llyt_my_kefu.setOnClickListener(this);
        llyt_vip.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {


    }

    @Override
    protected int setView() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void addListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llyt_mycount:
                // The balance screen opens only after getUserInfo has filled yuebi; the two config
                // values are set first, and the balance goes along as the "yueb" extra.
                if (!TextUtils.isEmpty(yuebi)) {
                    QReaderConfig.setPayBDName("u");
                    QReaderConfig.setBaoGuang_type("14");
                    startActivity(new Intent(mActivity, MyCountActivity.class).putExtra("yueb", yuebi));//账户余额
                }
                break;
            case R.id.llyt_mycount_jl:
                startActivity(new Intent(mActivity, ChongzhiJiLuListActivity.class));//充值记录
                break;
            case R.id.llyt_mysc:
                TCAgent.onEvent(mActivity, "click_wdshoucang", "我的收藏");
                startActivity(new Intent(mActivity, ShouCangJiLuListActivity.class));//收藏记录
                break;
            case R.id.llyt_mywenti:
                QReaderWebActivity.starActivity(mActivity, "https://reader.example/bookstore/faq", "意见反馈", "");
                break;
            case R.id.llyt_my_about:
                startActivity(new Intent(mActivity, AboutUsActivity.class));//关于我们
                break;
            case R.id.llyt_my_kefu:
                // A null or empty url means the support info has not loaded or had no value.
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(mActivity, "暂无客服", Toast.LENGTH_SHORT).show();
                } else {
                    // With an http target whose url contains "53", the user id is added twice: for
                    // user 42 and url U the page is U?u_cust_id=42&u_cust_name=42, opened in
                    // Main7Activity with the UA extra "Android".
                    if ("立即联系客服".equals(kefu)&&url.contains("53")) {
                        String chatUrl = url + "?u_cust_id=" + QReaderConfig.getUserId() + "&u_cust_name=" + QReaderConfig.getUserId();
                        startActivity(new Intent(mActivity, Main7Activity.class)
                                .putExtra("url", chatUrl)
                                .putExtra("UA", "Android"));
                    } else if ("立即联系客服".equals(kefu)) {
                        // Any other http target opens in the in-app web activity unchanged.
                        QReaderWebActivity.starActivity(mActivity, url, "", "");
                    } else {
                        // A non-http value goes as-is to openChatQQ, but only when
                        // isQQClientAvailable reports the client installed; otherwise a toast is
                        // shown.
                        if (isQQClientAvailable(mActivity)) {
                            HReaderPhoneUtils.openChatQQ(mActivity, kefu);
                        } else {
                            Toast.makeText(mActivity, "您还未安装QQ客户端", Toast.LENGTH_SHORT).show();
                        }
                    }

                }

                break;
            case R.id.llyt_vip:
                // Same config values as the balance row, set before the VIP screen opens.
                QReaderConfig.setPayBDName("u");
                QReaderConfig.setBaoGuang_type("14");
                startActivity(new Intent(mActivity, MyVipCountActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Listens on the local broadcast manager for the pay-refresh action, so a payment elsewhere in
     * the app reloads this page's balance and VIP state. Any exception during registration is
     * printed and the fragment goes on without the listener.
     */
    private void initRefreshBrocast() {
        try {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.weltavik.read.pay.refresh");
            mLocalReceiver = new MineFragement.RefreshLocalReceiver();
            localBroadcastManager.registerReceiver(mLocalReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mLocalReceiver stays null if registration threw, and then there is nothing to
        // unregister.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
        if (mLocalReceiver != null) {
            localBroadcastManager.unregisterReceiver(mLocalReceiver);
        }
    }

    /**
     * Inner class, so getData runs directly on this fragment's views when the action arrives.
     */
    private class RefreshLocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                HReaderLOG.E("dalongTest", "home onReceive action---:" + action);
                // The filter already limits the action; this check keeps other intents from
                // reaching getData.
                if (TextUtils.equals("com.weltavik.read.pay.refresh", action)) {
                    getData();
                }
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The refresh indicator is stopped only inside the customer-service callback in getData.
        getData();
    }


    @Override
    public void getData() {
        // tv_name_id is null until init binds the views, so calls that come too early return
        // without touching any view.
        if (tv_name_id == null) {
            return;
        }


        tv_name_id.setText("ID：" + QReaderConfig.getUserId());
        // Clears the last loaded image so the background resource set below shows through when
        // there is no avatar address.
        iv_photo.setImageBitmap(null);

        // Cached WeChat info wins over phone info; the phone branch runs only when the WeChat
        // string is empty.
        if (!TextUtils.isEmpty(QReaderConfig.getWxUserInFo())) {
            WxlogInBean wxUserInFoData = JSONUtils.parserObject(QReaderConfig.getWxUserInFo(), WxlogInBean.class);

            tv_name.setText(wxUserInFoData.getNickname());
            tv_name1.setVisibility(View.GONE);

            if (TextUtils.isEmpty((wxUserInFoData.getHeadImgUrl()))) {
                // With no avatar address, a gender of 0 picks icon_boy and any other value picks
                // icon_giole.
                iv_photo.setBackgroundResource(wxUserInFoData.getGender() == 0 ? R.mipmap.icon_boy : R.mipmap.icon_giole);
            } else {
                if (mActivity != null) {
                    // Glide is started from a posted runnable, and only when Util.isOnMainThread
                    // confirms the thread; mActivity is checked first so a detached fragment skips
                    // the load.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                           if(Util.isOnMainThread()){
                            Glide.with(mActivity).load(wxUserInFoData.getHeadImgUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_photo);
                           }
                        }
                    });

                }
            }
        } else {

            if (!TextUtils.isEmpty(QReaderConfig.getPhoneUserInFo())) {
                PhoneLoginDataBean phoneDataBean = com.welrofen.jjread.hreader.httputils.JSONUtils.parserObject(QReaderConfig.getPhoneUserInFo(), PhoneLoginDataBean.class);


                // Masks the middle four of eleven digits in the nickname: "12345678901" becomes
                // "123****8901", and text with no such run is left unchanged.
                String viewMobile = phoneDataBean.getUserInfo().getNickname().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                tv_name.setText(viewMobile);
                tv_name1.setVisibility(View.GONE);
                if (TextUtils.isEmpty((phoneDataBean.getUserInfo().getHeadImgUrl()))) {
                    iv_photo.setBackgroundResource(phoneDataBean.getUserInfo().getGender() == 0 ? R.mipmap.icon_boy : R.mipmap.icon_giole);
                } else {

                    if (mActivity != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if(Util.isOnMainThread()){
                                    Glide.with(mActivity).load(phoneDataBean.getUserInfo().getHeadImgUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_photo);
                                }

                            }
                        });
                    }

                }
            } else {

                // Not logged in: both modes show the placeholder avatar and tv_name1 and differ
                // only in the prompt text.
                if (shuoMingBean.isIs_show_login()) { //显示登录

                    tv_name1.setVisibility(View.VISIBLE);
                    iv_photo.setBackgroundResource(R.mipmap.icon_photo);
                    tv_name.setText("点击登录");

                } else {
                    tv_name1.setVisibility(View.VISIBLE);
                    iv_photo.setBackgroundResource(R.mipmap.icon_photo);
                    tv_name.setText("点击微信登录");
                }

            }
        }


        String shuomingString = QReaderConfig.getShuoMing();

        if (!TextUtils.isEmpty(shuomingString)) {
            // A local copy that shadows the field; only the benefits row visibility comes from it.
            ShuoMingBean shuoMingBean = JSONUtils.parserObject(shuomingString, ShuoMingBean.class);
            llyt_meirisc121.setVisibility(shuoMingBean.isShow_benefits() ? View.VISIBLE : View.GONE);
        }
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        // Hides a red dot when its stored date equals today; nothing in this class makes either
        // dot visible again.
        if (simpleDateFormat1.format(new Date()).equals(QReaderConfig.getFuLiUserime())) {
            view_message121.setVisibility(View.GONE);
        }

        //每日阅读小红点 状态
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        //	每日阅读小红点 状态
        if (simpleDateFormat.format(new Date()).equals(QReaderConfig.getUserime())) {
            view_message.setVisibility(View.GONE);
        }

        // Unread feedback count: the exact string "0" hides the badge, and any other data value is
        // shown as the badge text.
        HttpClient.getHttp(mActivity, "https://reader.example/h5/api/feedback/userUnreadNum", new HashMap<>(), new HttpCallBack() {
            @Override
            public void onSuccess(String result) throws JSONException {
                Log.e("ADAD", result);
                ResultDataBean dataBean = JSONUtils.parserObject(result, ResultDataBean.class);
                if ("0".equals(dataBean.getData())) {
                    tv_message_number1.setVisibility(View.GONE);
                } else {
                    tv_message_number1.setVisibility(View.VISIBLE);
                    tv_message_number1.setText(dataBean.getData());
                }
            }

            @Override
            public void onError(String result) {

            }
        });

        QRBookStoreUtils.getBookKFInfo(mActivity, new QRBookStoreUtils.GetBookKFCallback() {
            @Override
            public void result(String data) {

                try {
                    // Stops the pull-to-refresh spinner before parsing, so a failed parse still
                    // ends the refresh; any exception below is swallowed.
                    srl.finishRefresh();
                    KFBean kfBean = JSONUtils.parserObject(data, KFBean.class);
                    QReaderConfig.setLianXiKeFuQS(kfBean.getQs());
                    QReaderConfig.setLianXiKeFuZF(kfBean.getZf());
                    // A value starting with "http" sets kefu to the fixed marker that onClick
                    // checks; any other non-empty value becomes both kefu and url. An empty value
                    // leaves the previous kefu and url unchanged.
                    if (kfBean != null && !TextUtils.isEmpty(kfBean.getO()) && kfBean.getO().startsWith("http")) {
                        QReaderConfig.setLianXiKeFu(kfBean.getO());
                        kefu = "立即联系客服";
                        url = kfBean.getO();
                    } else if (kfBean != null && !TextUtils.isEmpty(kfBean.getO())) {
                        QReaderConfig.setLianXiKeFu(kfBean.getO());
                        kefu=kfBean.getO();
                        url = kfBean.getO();
                    }

                } catch (Exception e) {

                }

            }
        });
        //用户信息
        QRBookStoreUtils.getUserInfo(mActivity, new QRBookStoreUtils.GetBookKFCallback() {
            @Override
            public void result(String data) {
                // The views are updated on the UI thread because the callback's thread is not
                // fixed here.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyUserBaner myUserBaner = JSONUtils.parserObject(data, MyUserBaner.class);
                        tv_yuebi.setText(myUserBaner.getBalance() + "");
                        // Also stored as text so that a tap on the balance row can pass it on.
                        yuebi = myUserBaner.getBalance() + "";


                        if (!TextUtils.isEmpty(myUserBaner.getVipExpireTime())) {
                            // An expiry later than now marks the user as VIP: the renew text and
                            // icon are set and isVip is stored as "1". A past, missing or
                            // unparseable expiry stores "0" and shows the not-VIP texts.
                            if (compare(new Date(), myUserBaner.getVipExpireTime())) {
                                tv_vip_time.setText("到期时间：" + myUserBaner.getVipExpireTime());
                                tv_ljxf.setText("立即续费");
                                tv_vip_desc.setText("VIP会员");
                                iv_leave.setBackgroundResource(R.mipmap.icon_vip_leave);
                                QReaderConfig.setisVip("1");
                            } else {
                                QReaderConfig.setisVip("0");
                                tv_vip_time.setText("开通VIP，全场图书免费读");
                                tv_ljxf.setText("阅读更省钱");
                                tv_vip_desc.setText("未开通VIP");
                                iv_leave.setBackgroundResource(R.mipmap.icon_no_vip_leave);
                            }
                        } else {
                            QReaderConfig.setisVip("0");
                            tv_vip_time.setText("开通VIP，全场图书免费读");
                            tv_ljxf.setText("阅读更省钱");
                            tv_vip_desc.setText("未开通VIP");
                            iv_leave.setBackgroundResource(R.mipmap.icon_no_vip_leave);
                        }
                    }
                });
            }
        });

    }

    /**
     * Returns true only when date is before time1 parsed with the "yyyy-MM-dd hh:mm:ss" pattern. A
     * parse failure prints the trace and returns false, so getData shows the user as not VIP.
     */
    public boolean compare(Date date, String time1) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        try {
            if (date.before(simpleDateFormat.parse(time1))) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
