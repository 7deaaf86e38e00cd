/*
 * Defines the event id strings that HReaderUmUtils hands to TCAgent.onEvent. The string value, not
 * the field name, is what gets passed to the SDK, so editing a value changes the event that is
 * reported, while renaming a field does not.
 */
package com.welrofen.jjread.hreader.data;

public class HReaderUmConfig {


    /**
     * 打开阅读器，统计阅读的bookid
     */
    public static final String UM_READ_BOOK = "read_book";

    /**
     * 启动时 判断是否有新版本
     */
    public static final String UM_OPEN_BOOKSTORE = "open_bookstore";

    /**
     * 阅读器vip3打开
     */
    public static final String UM_READER_VIP3_OPEN = "reader_vip3_open";
    /**
     * Confirm counterpart of reader_vip3_open; the two ids differ only in their suffix, so each is
     * counted as its own event.
     */
    public static final String UM_READER_VIP3_CONFIRM = "reader_vip3_confirm";

    /**
     * 书架vip1打开，点击
     */
    public static final String UM_SHOW_VIP1_01 = "show_vip1_01";
    public static final String UM_OK_VIP1_01 = "ok_vip1_01";

    /**
     * The 02 pair repeats the show/ok pattern of the 01 pair under distinct values, so the two
     * pairs are counted separately.
     */
    public static final String UM_SHOW_VIP1_02 = "show_vip1_02";
    public static final String UM_OK_VIP1_02 = "ok_vip1_02";


    /**
     * 书城vip2打开，点击
     */
    public static final String UM_STORE_VIP2_OPEN = "store_vip2_open";
    /**
     * Confirm counterpart of store_vip2_open, following the same open/confirm pairing as the vip3
     * ids.
     */
    public static final String UM_STORE_VIP2_CONFIRM = "store_vip2_confirm";

    /**
     * 书城当天没打过开屏了，打开了启动页
     */
    public static final String UM_STORE_OPEN01 = "store_open01";
    public static final String UM_SHELF_OPEN01 = "shelf_open01";
    public static final String UM_SHELF_OPEN02 = "shelf_open02";



    /**
     * 书城当天没打过开屏singl第一次收费弹框
     * chappay_ok02  第一次
     * chappay_ok01  之后
     */
    public static final String UM_READER_CHAPPAY_CONFIRM01 = "chappay_ok01";
    /**
     * Sent by HReaderUmUtils.onEventChapPayTo, while chappay_ok01 on the line above is sent by
     * onEventChapPayOk; whether an event counts as the first time or a later one is decided by
     * which of those two methods the caller picks, not here.
     */
    public static final String UM_READER_CHAPPAY_CONFIRM02 = "chappay_ok02";
    /**
     * Sent by HReaderUmUtils.onEventChapPayOpen together with bookid and type attributes.
     */
    public static final String UM_READER_CHAPPAY_OPEN = "chappay_open";


    /**
     * 注册成功
     */
    public static final String regist_success = "regist_success";

    /**
     * 用户邀请分享的弹框uid 免费看
     */
    public static final String UM_YM_XP_CL = "ym_xp_cl";

    /**
     * 邀请按钮点击
     */
    public static final String UM_YM_XP_S = "ym_xp_s";

    /**
     * 每日一次看的按钮点击
     */
    public static final String UM_YM_XP_F = "ym_xp_f";


    /**
     * 每日一次看的设置返回
     */
    public static final String UM_YM_XP_CW = "ym_xp_cw";

    /**
     * 每日一次看的设置领取
     */
    public static final String UM_YM_XP_CN = "ym_xp_cn";


    /**
     * 侧边广告自然展示
     */
    public static final String UM_YM_BN1_SW = "ym_bn1_sw";

    /**
     * 侧边广告自然点击spm_id
     */
    public static final String UM_YM_BN1_S = "ym_bn1_s";

    /**
     * 侧边广告每日一次看点击spm_id
     */
    public static final String UM_YM_BN1_F = "ym_bn1_f";

    /**
     * 发现广告自然展示
     */
    public static final String UM_YM_BN2_SW = "ym_bn2_sw";

    /**
     * 发现广告自然展示spm_id
     */
    public static final String UM_YM_BN2_S = "ym_bn2_s";

    /**
     * 发现广告每日一次看点击spm_id
     */
    public static final String UM_YM_BN2_F = "ym_bn2_f";

    /**
     * 开屏自然点击
     */
    public static final String UM_YM_KP_C1 = "ym_kp_c1";

    /**
     * 开屏跳转点击
     */
    public static final String UM_YM_KP_C2 = "ym_kp_c2";

    /**
     * 开屏跳过点击
     */
    public static final String UM_YM_KP_C3 = "ym_kp_c3";

    /**
     * 开屏自然展示
     */
    public static final String UM_YM_KP_S = "ym_kp_s";

    /**
     *开屏每日一次看展示
     */

    public static final String UM_YM_KP_F = "ym_kp_f";


    public static final String UM_WODE_AT = "wode_at";

    /**
     * 阅读器弹框01点击
     */
    public static final String UM_AD1_C = "ad1_c";
    /**
     *阅读器弹框02点击
     */
    public static final String UM_AD2_C = "ad2_c";

    /**
     *阅读器弹框02特价点击
     */
    public static final String UM_AD2_TJ = "ad2_tj";


    //点击
    public static final String UM_CLICK_FENLEI = "click_fenlei";
    public static final String UM_CLICK_FAXIAN = "click_faxian";

    public static final String UM_CLICK_WDSHOUCANG = "click_wdshoucang";
    public static final String UM_CLICK_PHB = "click_phb";
    public static final String UM_CLICK_ALI = "click_ali";
    public static final String UM_CLICK_WX = "click_wx";
    public static final String UM_CLICK_SHUCHENG = "click_shucheng";
    public static final String UM_CLICK_SHUJIA = "click_shujia";
    /**
     * Sent by HReaderUmUtils.onSexClick, which attaches the chosen value under the key sex; the
     * other click ids have no dedicated helper there and can be sent through its plain onEvent.
     */
    public static final String UM_CLICK_SEX = "click_sex";
    public static final String UM_CLICK_WODE = "click_wode";
    public static final String UM_CLICK_WXLOGIN = "click_wxlogin";
    public static final String UM_CLICK_WXLOGOUT = "click_wxlogout";
    public static final String UM_CLICK_HF = "click_hf";
    public static final String UM_CLICK_SHOUCANG = "click_shoucang";
    /**
     * Only the string values matter to the SDK, so two fields sharing a value would be merged into
     * one event; each value here is distinct.
     */
    public static final String UM_CLICK_TINGSHU = "click_tingshu";


}
