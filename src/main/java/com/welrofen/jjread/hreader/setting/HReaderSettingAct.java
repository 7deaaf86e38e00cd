/*
 * Settings screen for the reader. It binds toggle rows, a brightness slider, cache cleaning, a
 * shelf update check, a notification switch, a reading preference entry and a login/logout button
 * to flags persisted in QReaderConfig. onCreate binds views, attaches listeners, paints switch
 * images from the stored flags, then registers a local receiver for the refresh action. onResume
 * re-reads the user row, notification state and sex preference. Each toggle reads the stored flag,
 * writes its opposite and swaps the switch drawable to match. Logout clears or replaces the stored
 * identity, re-registers a user, rewrites the HTTP cookie, finishes and broadcasts the refresh
 * action that the receiver also listens for.
 */
package com.welrofen.jjread.hreader.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.welrofen.jjread.hreader.activity.LogInActivity;
import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.app.QReaderBookShelfUtils;
import com.welrofen.jjread.hreader.app.QReaderSelectSexAct;
import com.welrofen.jjread.hreader.app.QReaderUserProtocol;
import com.welrofen.jjread.hreader.app.QReaderUserUtils;
import com.welrofen.jjread.hreader.app.ShuoMingBean;
import com.welrofen.jjread.hreader.bean.QReaderBookInfo;
import com.welrofen.jjread.hreader.bean.QReaderUserInfo;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.db.HReaderTableUserInfo;
import com.welrofen.jjread.hreader.reader.HReaderStylePf;
import com.welrofen.jjread.hreader.utils.BarUtils;
import com.welrofen.jjread.hreader.utils.HReaderBrightnessUtils;
import com.welrofen.jjread.hreader.utils.HReaderDateUtils;
import com.welrofen.jjread.hreader.utils.HReaderFileUtils;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderPATH;
import com.welrofen.jjread.hreader.utils.HReaderResUtils;
import com.welrofen.jjread.hreader.utils.HReaderStringUtils;
import com.welrofen.jjread.hreader.utils.HReaderUtils;
import com.welrofen.jjread.hreader.utils.JSONUtils;
import com.jcxs.reader.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.store.CookieStore;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class HReaderSettingAct extends QReaderBaseActivity{
    /**
     * Public default for the follow-system-brightness flag; the switch shown on this screen is
     * painted from QReaderConfig.isFollowSettingLight, not from this constant.
     */
    public final static boolean FOLLOW_SETTING_LIGHT_DEFAULT = true;//默认随系统亮度开关的值
    private LinearLayout mLLBack; //返回按钮
    private TextView mTvTitle; //标题
    private TextView mTvCustomer; //联系客服
    
    private LinearLayout mLLDeleteBook;//阅读完删除书籍
    private ImageView mIvDeleteSwitch;//删除书籍开关
    
    private LinearLayout mLLVolumePage; //音量相关
    private ImageView mIvVolumePage;//音量开关

    private SeekBar mSeekBar; //屏幕亮度调节

    private LinearLayout mLLNightMode;
    private ImageView mIvNightMode;//夜间模式

    private LinearLayout mLLFollowSettingLight;//跟随系统亮度
    private ImageView mIvFollowSettingLight;//跟随屏幕亮度

    private LinearLayout mLLCleanCache; //清理缓存
    
    private LinearLayout mLLAutoBuy; //免密购买
    private ImageView mIvAutoBuy;//免密购买
    private LinearLayout mLLUpdateShelfBook;//检查更新
    
    /**
     * Reloaded from HReaderTableUserInfo on every onResume, so it is null until the first resume
     * and may be null if no user row is stored.
     */
    private QReaderUserInfo mUserInfo = null;

    /**
     * Platform action for an app's details page; paired with a package: URI built from this app's
     * package name so the user lands on this app's own settings, where notifications can be turned
     * on.
     */
    public final static String SETTINGS_ACTION = "android.settings.APPLICATION_DETAILS_SETTINGS";
    
    private LinearLayout mLLreadPerfence;
    private LinearLayout ll_notifition_set;
    private ImageView iv_volume_notifition_switch;
    private TextView tv_select_sex;
    /**
     * Codes compared with QReaderConfig.getSexUser in onResume; any other stored value, including
     * empty, leaves the label text as the layout set it.
     */
    private final static String SEX_MEN = "CM";
    private final static String SEX_WOMEN = "CW";
    
    private Button btn_login;
    
    /**
     * Opens the settings screen from any activity and plays the left-push animation; the
     * overridden finish plays the matching right-push pair when leaving.
     */
    public static void startActivity(Activity act){
         Intent intent = new Intent(act,HReaderSettingAct.class);
         act.startActivity(intent);
         HReaderUtils.overridePendingTransition(act, HReaderResUtils.getIdByName(act.getApplicationContext(), "anim", "hreader_push_left_in"), HReaderResUtils.getIdByName(act.getApplicationContext(), "anim", "hreader_push_left_out"));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and most view ids are looked up by name at runtime, while btn_1, ll and the
        // notification views use R.id directly, so the layout must carry both sets of ids.
        setContentView(HReaderResUtils.getIdByName(getApplicationContext(), "layout", "hreader_setting_act"));
        btn_login = findViewById(R.id.btn_1);
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.ll));
        // Only above API 23 (24 and up) does the bar get a white colour with dark icons; older
        // versions get a translucent bar instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            BarUtils.setStatusBarColor(this, Color.WHITE, 0);
            BarUtils.setStatusBarLightMode(this, true);
        } else {
            BarUtils.setStatusBarAlpha(this);
        }
        initViews();
        initListener();
        initData();
        // The receiver is registered after initViews because onReceive writes to btn_login, which must
        // already be bound.
        initRefreshBrocast();
    }
    
    /**
     * Exceptions are only printed, which can leave mLocalReceiver null; onDestroy checks for that
     * before unregistering.
     */
    private void initRefreshBrocast() {
        try {
			LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);//LocalBroadcastManager 广播管理对象
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.weltavik.read.pay.refresh");
			mLocalReceiver = new RefreshLocalReceiver();
			mLocalBroadcastManager.registerReceiver(mLocalReceiver, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * Parsed from the cached description JSON in initViews; it stays null when nothing is cached,
     * and the login logic treats null the same as login being shown.
     */
    ShuoMingBean shuoMingBean;
	/**
	 * Created in initViews and used only to send the auth request from the login button.
	 */
	private IWXAPI api;
	private final static String APP_ID = "YOUR_WX_APP_ID";
	private RefreshLocalReceiver mLocalReceiver;
    @Override
    protected void onResume() {
    	super.onResume();
    	mUserInfo = HReaderTableUserInfo.query();
    	// The switch shows on only when the system allows notifications and the app flag is set;
    	// when the system blocks them the stored flag is ignored and the switch shows off.
    	if (NotificationManagerCompat.from(HReaderSettingAct.this).areNotificationsEnabled()) {
    		if(QReaderConfig.getCommonNotifictMode()){
    			iv_volume_notifition_switch.setImageResource(R.drawable.hreader_switch_on);
    			
    		}else{
    			iv_volume_notifition_switch.setImageResource(R.drawable.hreader_switch_off);
    		}
		}else{
			iv_volume_notifition_switch.setImageResource(R.drawable.hreader_switch_off);
			
		}
        // The reading preference is re-read too, so a choice made from here shows on return.
        String userSex = QReaderConfig.getSexUser();
        if (SEX_MEN.equals(userSex)) {
        	tv_select_sex.setText("男生");
		}else if(SEX_WOMEN.equals(userSex)){
			tv_select_sex.setText("女生");
		}
    }
    
    /**
     * Besides binding views, this wires the notification and login click handlers and sets the
     * login button text. It must run before initListener and initData, which dereference the
     * fields it fills.
     */
    private void initViews() {
        mLLBack = (LinearLayout) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "hreader_ll_back"));
        mTvTitle = (TextView) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "hreader_tv_title"));
        
        mLLDeleteBook = (LinearLayout) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "delete_ll_book"));//移除书架按钮
        mIvDeleteSwitch = (ImageView) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "iv_delete_switch"));//删除书籍开关按钮
        
        mSeekBar = (SeekBar) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "seekbar_screen_light"));//屏幕亮度调节
        
        mLLNightMode = (LinearLayout) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "ll_night_mode"));//夜间模式
        mIvNightMode = (ImageView) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "iv_nightmode_switch"));//夜间模式开关图标
        
        mLLFollowSettingLight = (LinearLayout) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "follow_ll_setting_light"));//跟随系统亮度
        mIvFollowSettingLight = (ImageView) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "iv_follow_setting_light"));//跟随系统亮度开关
        
        mLLCleanCache = (LinearLayout) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "ll_clean_cache"));//清理缓存
        mTvCustomer = (TextView) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "hreader_tv_right"));//联系客服
        
        mLLAutoBuy = (LinearLayout) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "ll_auto_buy"));//自动购买
        mIvAutoBuy = (ImageView) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "iv_auto_buy_switch"));//自动购买开关
        mLLUpdateShelfBook = (LinearLayout) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "ll_update_shelf_book"));//检查更新
        
        mLLVolumePage = (LinearLayout) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "ll_volume_page"));//音量
        mIvVolumePage = (ImageView) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "iv_volume_page_switch"));//音量开关
        
        mLLreadPerfence = (LinearLayout) findViewById(HReaderResUtils.getIdByName(getApplicationContext(), "id", "ll_read_preference"));//阅读偏好设置
        ll_notifition_set = findViewById(R.id.ll_notifition_set);
        iv_volume_notifition_switch = findViewById(R.id.iv_volume_notifition_switch);
        tv_select_sex = findViewById(R.id.tv_select_sex);
        // With system notifications allowed, a click just flips the app flag. Otherwise it opens
        // the app details page and leaves the flag untouched; onResume repaints the switch when
        // the user returns.
        ll_notifition_set.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (NotificationManagerCompat.from(HReaderSettingAct.this).areNotificationsEnabled()) {
					if(QReaderConfig.getCommonNotifictMode()){
						QReaderConfig.setCommonNotifictMode(false);
						iv_volume_notifition_switch.setImageResource(R.drawable.hreader_switch_off);
					}else{
						QReaderConfig.setCommonNotifictMode(true);
						iv_volume_notifition_switch.setImageResource(R.drawable.hreader_switch_on);
					}
		    	}else{
		    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
						Intent intent = new Intent().setAction(SETTINGS_ACTION)
								.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
						startActivity(intent);
		    		} else if (Build.VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
						Intent intent = new Intent().setAction(SETTINGS_ACTION)
								.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
						startActivity(intent);
					}
		    	}
			}
		});
        // An empty or missing cached response leaves shuoMingBean null.
        String shuomingResponse = QReaderConfig.getShuoMing();
    	if (!TextUtils.isEmpty(shuomingResponse)) {
    		  shuoMingBean = JSONUtils.parserObject(shuomingResponse,ShuoMingBean.class);
    		
    	}
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // A user counts as logged in when either the WeChat or the phone user info string is
        // non-empty; the click handler and the refresh receiver use the same test.
        if (TextUtils.isEmpty(QReaderConfig.getWxUserInFo())&&TextUtils.isEmpty(QReaderConfig.getPhoneUserInFo())) {
			btn_login.setText("登 录");
		}else{
			btn_login.setText("退 出 登 录");
			// When logged in and the description config says login is not shown, the logout button
			// is hidden entirely; without a config it stays.
			if (shuoMingBean != null && !shuoMingBean.isIs_show_login()) {
				btn_login.setVisibility(View.GONE);
			}
		}
        btn_login.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final String userExitTips="确定退出登录吗？";
				if (TextUtils.isEmpty(QReaderConfig.getWxUserInFo())&&TextUtils.isEmpty(QReaderConfig.getPhoneUserInFo())) {
					// The description flag picks the login path: the login screen when set or
					// without a config, otherwise a direct WeChat auth request.
					if (shuoMingBean == null || shuoMingBean.isIs_show_login()) {
						startActivity(new Intent(HReaderSettingAct.this,LogInActivity.class));
					}else{
						 // The scope asks for user profile access; the request goes out through
						 // the api created above and its result is handled outside this class.
						 final SendAuth.Req req = new SendAuth.Req();
                         req.scope = "snsapi_userinfo";
                         // req.state is a String, so the right side is a string concatenation: the
                         // current seconds value followed by a four-digit random number in
                         // 1000–9999, e.g. 1234 and 5678 give "12345678".
                         req.state = HReaderDateUtils.getCurrentDateSeconds() + HReaderStringUtils.getRangeRandom(1000, 9999);
                         api.sendReq(req);
					}
				}else{//退出登录
					// The logout steps run only when the user confirms in the dialog; the null
					// argument is passed for the second listener.
					showWxtsDialog(userExitTips,true,new View.OnClickListener(){

						@Override
						public void onClick(View view)
						{ if (QReaderConfig.getUserInFo().contains(QReaderConfig.getUserId())) {
							QReaderUserUtils.wxLogOutUserInfo(HReaderSettingAct.this, new QReaderUserUtils.RegisterUserInfoCallback() {

									@Override
									public void result(QReaderUserInfo userInfo) {
										// A null result from the server logout leaves all stored
										// state as it was, and the screen stays open.
										if (userInfo != null) {
											TCAgent.onEvent(HReaderSettingAct.this, "click_wxlogout", "微信退出");
											// Both timestamps get the same current millisecond
											// value as text before the row is written.
											userInfo.mUpdateTime = userInfo.mAddTime = System.currentTimeMillis() + "";
											HReaderTableUserInfo.insertOrUpdate(userInfo);
											QReaderConfig.setUserId(userInfo);
											setUserData();

										}
									}
								});
						}else{
							String userInfo = QReaderConfig.getUserInFo();
							// Parsed before the WeChat and phone values are cleared, so the stored
							// identity is re-saved as the current user.
							QReaderUserInfo storedUserInfo = QReaderUserProtocol.parserUserInfo(userInfo);
							QReaderConfig.setWxUserInFo("");
							QReaderConfig.setWxUseropenidTypeo("");
							QReaderConfig.setPhoneUserInFo("");
							QReaderConfig.setWxUseropenidTypeo("");
							QReaderConfig.setisVip("0");
							QReaderConfig.setUserId(storedUserInfo);
							HReaderTableUserInfo.insertOrUpdate(storedUserInfo);
							setUserData();
						}}

					}, null);
				}
			}
		});
    }
	/**
	 * Registers a user, then on the result rebuilds the cookie store. All cookies are removed, the
	 * store is read back for the host, a single _ps_u_ cookie carrying the user's phone is
	 * appended and saved. The screen then finishes and the refresh action is broadcast so other
	 * listeners can update their login state.
	 */
	private void setUserData() {
		QReaderUserUtils.registerUserInfo(HReaderSettingAct.this, new QReaderUserUtils.RegisterUserInfoCallback() {

			@Override
			public void result(QReaderUserInfo userInfo) {
					
			        CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
			        cookieStore.removeAllCookie();
			        // 第2步.新建一个Cookie,添加到cookieStore中
			        HttpUrl httpUrl=HttpUrl.parse("https://reader.example");

			        Cookie cookie = Cookie.parse(httpUrl,"_ps_u_=" + userInfo.mPhone);

			        // This read happens after removeAllCookie, so the list holds only what the
			        // store still returns for this host, and the new cookie is appended to it.
			        List<Cookie> cookies=cookieStore .getCookie(httpUrl);

			        cookies.add(cookie);

			        cookieStore.saveCookie(httpUrl,cookies);
					btn_login.setText("微 信 登 录");
					try {
						finish();
						// Sent after finish(); this activity's own receiver stays registered until
						// onDestroy, so it can still receive the broadcast.
						LocalBroadcastManager.getInstance(HReaderSettingAct.this).sendBroadcast(new Intent("com.weltavik.read.pay.refresh"));
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		});
	}
    
    /**
     * Paints each switch from its stored flag. Drawable ids are resolved by name, and the
     * follow-light, auto-buy and volume switches reuse the on/off ids looked up once below.
     */
    private void initData() {
        mTvTitle.setText("设置");
        mTvCustomer.setText("");
        mTvCustomer.setVisibility(View.VISIBLE);
        //移除书架开关状态
        if(QReaderConfig.getDeleteBookRes()){
            int switchOn = HReaderResUtils.getIdByName(getApplicationContext(), "drawable", "hreader_switch_on");
            mIvDeleteSwitch.setImageResource(switchOn);
        }else{
            int switchOff = HReaderResUtils.getIdByName(getApplicationContext(), "drawable", "hreader_switch_off");
            mIvDeleteSwitch.setImageResource(switchOff);
        }
        //夜间模式开关
        if(QReaderConfig.getCommonNightMode()){
            int switchOn = HReaderResUtils.getIdByName(getApplicationContext(), "drawable", "hreader_switch_on");
            mIvNightMode.setImageResource(switchOn);
        }else{
            int switchOff = HReaderResUtils.getIdByName(getApplicationContext(), "drawable", "hreader_switch_off");
            mIvNightMode.setImageResource(switchOff);
        }
        //显示屏幕亮度
        int light = QReaderConfig.getScreenLight(getApplicationContext());
        // initListener has already attached the seek bar listener, so if the stored level differs
        // from the bar's current progress, onProgressChanged runs here. That applies the level to
        // the window and writes it back to config.
        mSeekBar.setProgress(light);
        
        boolean followLight = QReaderConfig.isFollowSettingLight();
        int switchOn = HReaderResUtils.getIdByName(getApplicationContext(), "drawable", "hreader_switch_on");
        int switchOff = HReaderResUtils.getIdByName(getApplicationContext(), "drawable", "hreader_switch_off");
        if(followLight){
            mIvFollowSettingLight.setImageResource(switchOn);
        }else{
            mIvFollowSettingLight.setImageResource(switchOff);
        }
        //自动购买
        if(QReaderConfig.isAutoBuyChapter()){
            mIvAutoBuy.setImageResource(switchOn);
        }else{
            mIvAutoBuy.setImageResource(switchOff);
        }
        //音量翻页开关状态
        if(QReaderConfig.getVolumePage()){
            mIvVolumePage.setImageResource(switchOn);
        }else{
            mIvVolumePage.setImageResource(switchOff);
        }
    }
    
    /**
     * Every toggle here follows the same pattern: read the stored flag, paint the opposite
     * drawable, then store the opposite value.
     */
    private void initListener() {
        //退出
        mLLBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //阅读完删除书籍
        mLLDeleteBook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (QReaderConfig.getDeleteBookRes()) {   //阅读后删除不删除书籍
                    int switchOff = HReaderResUtils.getIdByName(getApplicationContext(), "drawable", "hreader_switch_off");
                    mIvDeleteSwitch.setImageResource(switchOff);
                    QReaderConfig.setDeleteBookRes(false);
                } else {
                    int switchOn = HReaderResUtils.getIdByName(getApplicationContext(), "drawable", "hreader_switch_on");
                    mIvDeleteSwitch.setImageResource(switchOn);
                    QReaderConfig.setDeleteBookRes(true);
                }
            }
        });
        //音量
        mLLVolumePage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (QReaderConfig.getVolumePage()) {   //使用音量翻页
                    int switchOff = HReaderResUtils.getIdByName(getApplicationContext(), "drawable", "hreader_switch_off");
                    mIvVolumePage.setImageResource(switchOff);
                    QReaderConfig.setVolumePage(false);
                } else {
                    int switchOn = HReaderResUtils.getIdByName(getApplicationContext(), "drawable", "hreader_switch_on");
                    mIvVolumePage.setImageResource(switchOn);
                    QReaderConfig.setVolumePage(true);
                }
            }
        });
        //屏幕亮度调节
        mSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                HReaderLOG.E("dalongTest", "onStartTrackingTouch");
                //修改随系统开关
                int switchOff = HReaderResUtils.getIdByName(getApplicationContext(), "drawable", "hreader_switch_off");
                mIvFollowSettingLight.setImageResource(switchOff);
                QReaderConfig.setFollowSettingLight(false);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                HReaderLOG.E("dalongTest", "onProgressChanged:" + progress);
                seekBar.setProgress(progress);
                HReaderBrightnessUtils.setCurWindowBrightness(HReaderSettingAct.this,progress);
                QReaderConfig.setScreenLight(progress);
            }
        });
        // 切换夜间模式
        mLLNightMode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Night mode is stored in both QReaderConfig and HReaderStylePf, so the general
                // and reader styles change together; showDayWindow and showNightWindow come from
                // the base activity.
                if (QReaderConfig.getCommonNightMode()) {    //夜间模式
                    int switchOff = HReaderResUtils.getIdByName(getApplicationContext(), "drawable", "hreader_switch_off");
                    mIvNightMode.setImageResource(switchOff);
                    QReaderConfig.setCommonNightMode(false);
                    HReaderStylePf.setReadNightMode(false);
                    showDayWindow();
                } else {
                    int switchOn = HReaderResUtils.getIdByName(getApplicationContext(), "drawable", "hreader_switch_on");
                    mIvNightMode.setImageResource(switchOn);
                    QReaderConfig.setCommonNightMode(true);
                    HReaderStylePf.setReadNightMode(true);
                    showNightWindow();
                }
            }
        });
        //修改随系统亮度开关
        mLLFollowSettingLight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching follow off re-applies the stored manual level to the window, so the
                // brightness matches the slider again.
                if (QReaderConfig.isFollowSettingLight()) {
                    int switchOff = HReaderResUtils.getIdByName(getApplicationContext(), "drawable", "hreader_switch_off");
                    mIvFollowSettingLight.setImageResource(switchOff);
                    QReaderConfig.setFollowSettingLight(false);
                    int light = QReaderConfig.getScreenLight(getApplicationContext());
                    HReaderBrightnessUtils.setCurWindowBrightness(HReaderSettingAct.this,light);
                } else {
                    int switchOn = HReaderResUtils.getIdByName(getApplicationContext(), "drawable", "hreader_switch_on");
                    mIvFollowSettingLight.setImageResource(switchOn);
                    QReaderConfig.setFollowSettingLight(true);
                    //设置亮度为负值
                    HReaderBrightnessUtils.setCurWindowBrightness(HReaderSettingAct.this, -1);
                }
            }
        });
        //联系客服
        mTvCustomer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user id is read from the row loaded in onResume; the null check covers a
                // missing user row.
                if (mUserInfo != null) {
                    String userId = mUserInfo.mUserId;
                }
            }
        });
        //自动购买
        mLLAutoBuy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any click clears the first-auto-buy flag, whichever way the switch then goes.
                QReaderConfig.setFirstAutoBuy(false);
                if (QReaderConfig.isAutoBuyChapter()) {    //自动购买
                    int switchOff = HReaderResUtils.getIdByName(getApplicationContext(), "drawable", "hreader_switch_off");
                    mIvAutoBuy.setImageResource(switchOff);
                    QReaderConfig.setAutoBuyChapter(false);
                } else {
                    int switchOn = HReaderResUtils.getIdByName(getApplicationContext(), "drawable", "hreader_switch_on");
                    mIvAutoBuy.setImageResource(switchOn);
                    QReaderConfig.setAutoBuyChapter(true);
                }
            }
        });
        //清理缓存
        mLLCleanCache.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache is deleted only after the user confirms. The callback runs on the UI
                // thread, clears the stored download progress text and shows a success toast.
                showWxtsDialog("您确定要删除缓存文件吗?", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cleanCache(new CleanCacheCallback() {
                            @Override
                            public void callback() {
                                QReaderConfig.setBookDownLoadjindu("");
                            	Toast.makeText(HReaderSettingAct.this, "缓存清理成功", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }, null);
            }
        });
        //更新
        mLLUpdateShelfBook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is hidden either on the empty-shelf branch of queryBookShelfAndUpdate
                // or in checkBookUpdate's callback.
                showProgressDialog("正在检查");
                queryBookShelfAndUpdate();
            }
        });
        //阅读偏好设置对话框
        mLLreadPerfence.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                QReaderSelectSexAct.startActivity(HReaderSettingAct.this,true);

            }
        });
    }
    /**
     * 查询书架书籍并检查更新
     */
    protected void queryBookShelfAndUpdate() {
        // Two stages: the shelf is queried first, and a non-empty list goes to checkBookShelves.
        // Only when that reports hasupdate does checkBookUpdate call the update check. A null or
        // empty list hides the dialog and asks the user to add books.
        QReaderBookShelfUtils.queryBook(HReaderSettingAct.this, new QReaderBookShelfUtils.QueryBookCallback() {
            @Override
            public void result(final ArrayList<QReaderBookInfo> hReaderBookInfos) {
                if (hReaderBookInfos != null && hReaderBookInfos.size() > 0) {
                    //有图书,检查是否正常
                    QReaderBookShelfUtils.checkBookShelves(HReaderSettingAct.this, hReaderBookInfos, new QReaderBookShelfUtils.BookCheckUpdateCallback() {
                        @Override
                        public void hasupdate() {
                            //调用接口检查更新
                            checkBookUpdate(hReaderBookInfos);
                        }
                    });
                }else{
                    hideProgressDialog();
                    Toast.makeText(HReaderSettingAct.this,"书架没有图书,请添加书籍阅读吧",Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * The same book list from the shelf query is passed on; the callback closes the progress
     * dialog and reports the update with a toast.
     */
    private void checkBookUpdate(ArrayList<QReaderBookInfo> bookInfos) {
        HReaderLOG.E("dalongTest", "checkBookUpdate----------");
        QReaderBookShelfUtils.checkBookUpdate(this, bookInfos, new QReaderBookShelfUtils.BookCheckUpdateCallback() {
            @Override
            public void hasupdate() {
                hideProgressDialog();
                Toast.makeText(HReaderSettingAct.this,"图书已更新",Toast.LENGTH_LONG).show();
            }
        });
    }
    
    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
 
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);//LocalBroadcastManager 广播管理对象
		// Null when registration threw in initRefreshBrocast; unregistering is skipped then.
		if(mLocalReceiver != null){
			mLocalBroadcastManager.unregisterReceiver(mLocalReceiver);
		}
    }
    
    @Override
    public void finish() {
        super.finish();
        HReaderUtils.overridePendingTransition(this, HReaderResUtils.getIdByName(getApplicationContext(), "anim", "hreader_push_right_in"), HReaderResUtils.getIdByName(getApplicationContext(), "anim", "hreader_push_right_out"));
    }
    
    /**
     * Invoked on the UI thread once the deletion thread has finished.
     */
    public interface CleanCacheCallback {
    	public void callback();
    }
    
    /**
     * 清理全部缓存
     */
    private void cleanCache(final CleanCacheCallback callback) {
        Thread cleanCacheThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A failure in any directory skips the remaining ones, but because the catch sits
                // before the post, the callback still runs and the success toast still shows.
                try {
                    //删除txt 缓存文件
                    String bookDirPath = HReaderPATH.getBookDir();
                    File bookDir = new File(bookDirPath);
                    if(bookDir.exists() && bookDir.isDirectory()){
                        HReaderFileUtils.deleteChildDir(bookDir, null);
                    }
                    String coverDirPath = HReaderPATH.getCoverDir();
                    File coverDir = new File(coverDirPath);
                    if(coverDir.exists() && coverDir.isDirectory()){
                        HReaderFileUtils.deleteChildDir(coverDir, null);
                    }
                    String cacheDirPath = HReaderPATH.getCacheDir();
                    File cacheDir = new File(cacheDirPath);
                    if(cacheDir.exists() && cacheDir.isDirectory()){
                        HReaderFileUtils.deleteChildDir(cacheDir, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posted back to the UI thread because the callback touches config and shows a
                // toast; a null callback is allowed and skipped.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                        	callback.callback();
                        }
                    }
                });
            }
        });
        cleanCacheThread.setName("cleanCacheThread");
        cleanCacheThread.start();
    }
    /**
     * 广播接收器
     */
    private class RefreshLocalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				HReaderLOG.E("dalongTest", "home onReceive action---:" + action);
				if (TextUtils.equals("com.weltavik.read.pay.refresh", action)) {
					if (TextUtils.isEmpty(QReaderConfig.getWxUserInFo())&&TextUtils.isEmpty(QReaderConfig.getPhoneUserInFo())) {
						btn_login.setText("登 录");
					} else {
						btn_login.setText("退 出 登 录");
					}
				}
			}
		}
	}

}
