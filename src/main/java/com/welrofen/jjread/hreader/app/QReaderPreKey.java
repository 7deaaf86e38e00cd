package com.welrofen.jjread.hreader.app;

/**
 * 配置文件key类
 */
public class QReaderPreKey
{
    //自动购买开关
    public static final String PRE_KEY_AUTO_BUY               = "pre_key_auto_buy";
    //第一次自动购买询问
    public static final String PRE_KEY_FIRST_AUTO_BUY         = "pre_key_first_auto_buy";
    //下载类型
    public static final String PRE_KEY_DOWN_CHAPTER           = "pre_key_down_chapter";
    // 删除本地图书章节文件开关
    public static final String PRE_KEY_DELETE_BOOK_RESOURCE   = "pre_key_delete_book_resource";
    // 屏幕亮度
    public static final String PRE_KEY_SCREEN_LIGHT           = "pre_key_screen_light";
    // 侧滑栏打开
    public static final String PRE_KEY_DRAWER_OPEN            = "pre_key_drawer_open";
    // 检查应用版本
    public static final String PRE_KEY_APP_CHECK_VERSION      = "pre_key_app_check_version";
    // 是否跟随设置亮度
    public static final String PRE_KEY_FOLLOW_SETTING_LIGHT   = "pre_key_follow_setting_light";
    //第一次看书帮助标志
    public static final String PRE_KEY_FIRST_SHOW_READ_HELP   = "pre_key_first_show_read_help";



    // 开通VIP图标的点击时间记录
    public static final String PRE_KEY_KT_VIP_CLICK_TIME      = "pre_key_kt_vip_click_time";
    
    //我的页面充值图标的出现点击记录
    public static final String PRE_KEY_USERCENTER_CLICK_TIME      = "pre_key_usercenter_click_time";

    //领取金币的时间点击记录
    public static final String PRE_KEY_LQJB_CLICK_TIME   = "pre_key_lqjb_click_time";

    //领取金币的弹窗记录
    public static final String  PRE_KEY_LQJB = "pre_key_lqjb";

    //正在充值图标的点击时间记录
    public static final String PRE_KEY_PAY_COIN_CLICK_TIME   = "pre_key_pay_coin_click_time";
}
