/*
 * Converts between density-independent units and raw pixels, and fetches fixed pixel sizes from
 * the app's dimen resources. px2dip and dip2px read the screen density from the given Context,
 * while px2sp and sp2px take the scale factor as an argument; all four are pure arithmetic. Every
 * getNNdip or getNNsp method resolves the resource named "dimen_NNdip" or "dimen_NNsp" through
 * HReaderResUtils.getIdByName, using the shared QReaderApplication.mContext, and returns its pixel
 * value as an int. The number in a getter's name only selects the resource, and the pixels come
 * from whatever that resource defines. Nothing is cached, so each call repeats the name lookup.
 */
package com.welrofen.jjread.hreader.utils;

import android.content.Context;

import com.welrofen.jjread.hreader.app.QReaderApplication;

/**
 * 自适应和单位换算类
 *
 */
public class HReaderDisplayUtil {

    /**
     * 根据手机分辨率从 px(像素) 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        // density is the pixels-per-dp factor of the current display, for example 1.0 on mdpi and
        // 3.0 on xxhdpi.
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest whole number: 100
        // px at density 3.0 gives 33.33 + 0.5 = 33.83, returned as 33. For negative inputs the
        // cast truncates toward zero after the shift, so -100 px gives -32.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机分辨率从dp 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, returned as 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * dp 尺寸资源(像素值)
     */

    public static  int get07dip() {
        // The resource id is found by its name string at runtime, using the application-wide
        // context instead of a Context parameter.
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_07dip");
        // If QReaderApplication.mContext is still null here, this line throws
        // NullPointerException. getDimension returns the pixel value as a float already scaled for
        // the display, and the cast drops the fraction, so 10.5 px becomes 10, unlike dip2px,
        // which rounds. An id with no matching resource makes getDimension throw
        // Resources.NotFoundException.
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    /**
     * Same lookup and truncation as get07dip; each getter differs from the others only in the
     * resource name it passes.
     */
    public static  int get12dip() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_12dip");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get14dip() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_14dip");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get20dip() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_20dip");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get30dip() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_30dip");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get32dip() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_32dip");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get34dip() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_34dip");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    /**
     * The name string is the only link to the resource, so renaming or removing dimen_40dip in the
     * resource files is not caught at compile time.
     */
    public static  int get40dip() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_40dip");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
}

    public static  int get50dip() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_50dip");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    /**
     * sp 尺寸资源(像素值)
     */

    public static  int get01sp() {
        // If dimen_01sp is declared in sp units, getDimension also applies the user's font-size
        // setting, so the returned pixels can change on the same device when that setting changes.
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_01sp");
        // The truncating cast can turn a small dimension into 0: a resource of 0.9 px is returned
        // as 0.
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get02sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_02sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get03sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_03sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get04sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_04sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get05sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_05sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get06sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_06sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get07sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_07sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get08sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_08sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get09sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_09sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    /**
     * The id lookup and the getDimension call both run again on every call, because no result is
     * kept between calls.
     */
    public static  int get10sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_10sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get11sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_11sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get12sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_12sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get13sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_13sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get14sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_14sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get15sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_15sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get16sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_16sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get17sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_17sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get18sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_18sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get19sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_19sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get20sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_20sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get21sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_21sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get22sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_22sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get23sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_23sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get24sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_24sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get25sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_25sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get26sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_26sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    /**
     * The sp getters jump from 26 to 30 here, and later sizes are sparse too. A size without its
     * own getter needs a new method and a matching dimen resource.
     */
    public static  int get30sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_30sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get32sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_32sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get33sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_33sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }
    /**
     * Same pattern again, for the resource named dimen_34sp.
     */
    public static  int get34sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_34sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get36sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_36sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    public static  int get38sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_38sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    /**
     * Same pattern again, for dimen_40sp; like every getter here it truncates rather than rounds.
     */
    public static  int get40sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_40sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }
    public static  int get50sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_50sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }
    /**
     * Largest sp size offered, with the same lookup and truncation as the rest.
     */
    public static  int get54sp() {
        int id =  HReaderResUtils.getIdByName(QReaderApplication.mContext,
                "dimen", "dimen_54sp");
        return (int) QReaderApplication.mContext.getResources().getDimension(id);
    }

    /**
     * The scale comes from the caller rather than a Context, so the result is only as right as the
     * factor passed in. A fontScale of 0 gives Infinity for a positive pxValue, which the int cast
     * turns into Integer.MAX_VALUE.
     */
    public static int px2sp(float pxValue, float fontScale) {
        // Example: 48 px with fontScale 3.0 gives 16.0 + 0.5 = 16.5, returned as 16.
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Inverse of px2sp, with the same round-half-up on positive values. Passing one result into
     * the other can be off by a pixel, because each step rounds.
     */
    public static int sp2px(float spValue, float fontScale) {
        // Example: 14 sp with fontScale 2.0 gives 28.0 + 0.5 = 28.5, returned as 28, and with 1.15
        // gives 16.1 + 0.5 = 16.6, returned as 16.
        return (int) (spValue * fontScale + 0.5f);
    }
}
