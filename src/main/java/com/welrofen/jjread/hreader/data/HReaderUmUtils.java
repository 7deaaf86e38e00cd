/*
 * Sends analytics events through TCAgent.onEvent, either as a bare id or as an id from
 * HReaderUmConfig plus a map of attributes under the fixed label test. Each helper first logs its
 * inputs through HReaderLOG and turns int arguments into strings, so every map value is a String.
 * onEvent, onAd1Click, onAd2Click and onSexClick catch and print any exception. The read-book and
 * chap-pay helpers do not, so a failure there propagates to the caller.
 */
package com.welrofen.jjread.hreader.data;

import android.content.Context;

import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class HReaderUmUtils {

    /**
     * These codes are Strings and the CHAPPAY_UI values are ints, matching the String type
     * parameter of onEventReadBook and the int type parameter of the chap-pay helpers
     * respectively.
     */
    public static final String READ_TYPE_0 = "0";
    public static final String READ_TYPE_1 = "1";
    public static final String READ_TYPE_2 = "2";
    public static final int CHAPPAY_UI_0 = 0;
    public static final int CHAPPAY_UI_1 = 1;
    public static final int CHAPPAY_UI_2 = 2;
    public static final int CHAPPAY_UI_3 = 3;

    /**
     * 通用打点
     *
     * @param context
     * @param eventID
     */
    public static void onEvent(Context context, String eventID) {
        // Logging sits inside the try as well, so neither a logging failure nor an SDK failure
        // reaches the caller; the event is simply lost after the stack trace is printed.
        try {
            HReaderLOG.E("hreaderTest", "um onEvent:" + eventID);
            TCAgent.onEvent(context, eventID);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * 打开阅读器，统计阅读的bookid
     *
     * @param context
     * @param bookID
     */
    public static void onEventReadBook(Context context, String bookID, String type) {
        // A new map is built on each call, so attributes from one event never carry over into
        // another.
        Map<String, Object> extra = new HashMap<>();
        extra.put("bookid", bookID);
        extra.put("type", type);
        HReaderLOG.E("hreaderTest", "um onEvent read bookID:" + bookID);
        HReaderLOG.E("hreaderTest", "um onEvent read type:" + type);
        // Every helper that sends attributes passes the same label test, so events are told apart
        // only by their id and their map.
        TCAgent.onEvent(context, HReaderUmConfig.UM_READ_BOOK, "test", extra);
    }


    /**
     * 阅读器收费弹框的打点
     *
     * @param context
     * @param bookID
     */
    public static void onEventChapPayOpen(Context context, String bookID, int type) {
        Map<String, Object> extra = new HashMap<String, Object>();
        extra.put("bookid", bookID);
        // type + "" turns the int into text, so type 2 is recorded as "2", the same form that
        // onEventReadBook receives directly as a String.
        extra.put("type", type + "");
        HReaderLOG.E("hreaderTest", "um onEvent read bookID:" + bookID);
        HReaderLOG.E("hreaderTest", "um onEvent read type:" + type);
        TCAgent.onEvent(context, HReaderUmConfig.UM_READER_CHAPPAY_OPEN, "test", extra);
    }

    /**
     * 确定按钮的打点
     *
     * @param context
     * @param bookID
     */
    public static void onEventChapPayOk(Context context, String bookID, int type) {
        Map<String, Object> extra = new HashMap<String, Object>();
        extra.put("bookid", bookID);
        extra.put("type", type + "");
        HReaderLOG.E("hreaderTest", "um onEventChapPayOk bookID:" + bookID);
        HReaderLOG.E("hreaderTest", "um onEventChapPayOk type:" + type);
        // Reports chappay_ok01; onEventChapPayTo below differs only in reporting chappay_ok02 and
        // in its log text.
        TCAgent.onEvent(context, HReaderUmConfig.UM_READER_CHAPPAY_CONFIRM01, "test", extra);
    }

    /**
     * 确定按钮跳转收费页面
     *
     * @param context
     * @param bookID
     */
    public static void onEventChapPayTo(Context context, String bookID, int type) {
        Map<String, Object> extra = new HashMap<String, Object>();
        extra.put("bookid", bookID);
        extra.put("type", type + "");
        HReaderLOG.E("hreaderTest", "um onEventChapPayTo bookid:" + bookID);
        HReaderLOG.E("hreaderTest", "um onEventChapPayTo type:" + type);
        TCAgent.onEvent(context, HReaderUmConfig.UM_READER_CHAPPAY_CONFIRM02, "test", extra);
    }

    /**
     * 阅读器弹框01点击
     *
     * @param context
     */
    public static void onAd1Click(Context context, String spmid, int status, String pgname) {
        try {
            Map<String, Object> extra = new HashMap<String, Object>();
            // The spmid argument is stored under the key adid, so reports show it as adid rather
            // than spmid.
            extra.put("adid", spmid);
            extra.put("pgname", pgname);
            extra.put("status", status + "");
            HReaderLOG.E("hreaderTest", "onAd1Click adid:" + spmid);
            HReaderLOG.E("hreaderTest", "onAd1Click pgname:" + pgname);
            HReaderLOG.E("hreaderTest", "onAd1Click status:" + status);
            TCAgent.onEvent(context, HReaderUmConfig.UM_AD1_C, "test", extra);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 阅读器弹框02点击
     *
     * @param context
     */
    public static void onAd2Click(Context context, String spmid, int status, String pgname) {
        try {
            Map<String, Object> extra = new HashMap<String, Object>();
            extra.put("adid", spmid);
            extra.put("pgname", pgname);
            extra.put("status", status + "");
            HReaderLOG.E("hreaderTest", "onAd2Click adid:" + spmid);
            HReaderLOG.E("hreaderTest", "onAd2Click pgname:" + pgname);
            HReaderLOG.E("hreaderTest", "onAd2Click status:" + status);
            // Identical to onAd1Click except for the ad2_c event id and the log prefix.
            TCAgent.onEvent(context, HReaderUmConfig.UM_AD2_C, "test", extra);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 性别选择点击
     *
     * @param context
     */
    public static void onSexClick(Context context, String sex) {
        try {
            Map<String, Object> extra = new HashMap<String, Object>();
            // The value is passed through unchanged; a null sex goes into the map as a null value,
            // which HashMap accepts.
            extra.put("sex", sex);

            HReaderLOG.E("hreaderTest", "onSexClick sex:" + sex);
            TCAgent.onEvent(context, HReaderUmConfig.UM_CLICK_SEX, "test", extra);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
