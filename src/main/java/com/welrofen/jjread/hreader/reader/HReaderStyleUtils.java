/*
 * Supplies page drawing resources for the reader: reusable full-page bitmaps from
 * QReaderBitmapManager's cache, content and top/bottom text colors from string-array resources,
 * the page background painted onto a canvas, typefaces loaded from font files, and a few more
 * persisted settings. drawBitmapBg combines night mode from HReaderStylePf with the background
 * choice from getReadBg, and in the tiled case it also reads HReaderStylePf's background index.
 * Font handling is split into three steps: getFontStyle returns a stored file name,
 * getFontStylePath turns a name into a path, and getTypeface expects that path.
 */
package com.welrofen.jjread.hreader.reader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;

import com.welrofen.jjread.hreader.app.QReaderApplication;
import com.welrofen.jjread.hreader.app.QReaderPrefHelper;
import com.welrofen.jjread.hreader.bitmap.QReaderBitmapManager;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderPATH;
import com.welrofen.jjread.hreader.utils.HReaderPhoneUtils;
import com.welrofen.jjread.hreader.utils.HReaderResUtils;
import com.welrofen.jjread.hreader.utils.HReaderUtils;

import java.util.Arrays;
import java.util.List;

public class HReaderStyleUtils {
    
    //存放当前页
    public static final String CACHE_MEM_BITMAP_CUR_PAGE = "CUR_PAGE_BM_";
    //存放下一页
    public static final String CACHE_MEM_BITMAP_NEXT_PAGE = "NEXT_PAGE_BM_";
    /**
     * Prefix for tiled background bitmaps in the cache, with the stored background index appended;
     * for example, index 0 gives the key PAGE_BG_0.
     */
    public static final String CACHE_MEM_BITMAP_BG_PREFIX = "PAGE_BG_";
    
    /**
     * These are the choices stored by setReadBg and switched on in drawBitmapBg. A value of 0
     * paints a tiled drawable, and 1 to 4 fill the canvas with the color resources
     * qreader_read_bg_1 to qreader_read_bg_4.
     */
    public static final int HREADER_READER_BG0 = 0;
    public static final int HREADER_READER_BG1 = 1;
    public static final int HREADER_READER_BG2 = 2;
    public static final int HREADER_READER_BG3 = 3;
    public static final int HREADER_READER_BG4 = 4;
    /**
     * Resolved in the static initializer, so QReaderApplication.mContext must be set before this
     * class is first used.
     */
    private static final int HREADER_DAY_BG_ID = HReaderResUtils.getIdByName(QReaderApplication.mContext,"drawable", "hreader_day_bg");
    private static final int hreader_night_bg_id = HReaderResUtils.getIdByName(QReaderApplication.mContext, "drawable","hreader_night_bg");
    /**
     * The day drawable sits at DAY_INDEX 0 and the night drawable at NIGHT_INDEX 1, in a
     * fixed-size list from Arrays.asList.
     */
    public static final List<Integer> readBgList = Arrays.asList(HREADER_DAY_BG_ID, hreader_night_bg_id);
    public static final int DAY_INDEX = 0;
    public static final int NIGHT_INDEX = 1;

    
    /**
     * A cached bitmap is returned as it is, whatever width and height are passed. A new one is
     * made only when the cache has none or the cached one was recycled. RGB_565 uses 2 bytes per
     * pixel with no alpha, so a 1080 by 1920 page takes 4,147,200 bytes.
     */
    public static Bitmap getCurPageBitmap(int width, int height){
        Bitmap myBitmap  = QReaderBitmapManager.getBitmapFromCache(CACHE_MEM_BITMAP_CUR_PAGE);
        if(myBitmap == null || myBitmap.isRecycled()){
            myBitmap  = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            QReaderBitmapManager.putBitmapToCache(CACHE_MEM_BITMAP_CUR_PAGE , myBitmap);
        }
        return myBitmap;
    }
    
    /**
     * Uses the same scheme as getCurPageBitmap under a separate key, so the current and next pages
     * never share one bitmap.
     */
    public static Bitmap getNextPageBitmap(int width, int height){
        Bitmap myBitmap  = QReaderBitmapManager.getBitmapFromCache(CACHE_MEM_BITMAP_NEXT_PAGE);
        if(myBitmap == null || myBitmap.isRecycled()){
            myBitmap  = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            QReaderBitmapManager.putBitmapToCache(CACHE_MEM_BITMAP_NEXT_PAGE , myBitmap);
        }
        return myBitmap;
    }


    /**
     * Picks the entry at currentIndex from the hreader_content_text_color array and parses it with
     * Color.parseColor. An index past the end of the array, or a string that is not a valid color,
     * throws.
     */
    public static int getContentTextColor(int currentIndex){
        String contentTextColor = QReaderApplication.mContext.getResources().getStringArray(HReaderResUtils.getIdByName
                (QReaderApplication.mContext, "array", "hreader_content_text_color"))[currentIndex];
        HReaderLOG.E("dalongTest", "content color index:" + currentIndex);
        HReaderLOG.E("dalongTest", "content color String:" + contentTextColor);
        int contentTextColorInt = Color.parseColor(contentTextColor);
        HReaderLOG.E("dalongTest", "content color Int:" + contentTextColorInt);
        return contentTextColorInt;
    }

    /**
     * Does the same lookup as getContentTextColor, on the hreader_topbottom_text_color array.
     */
    public static int getTopBottomTextColor(int currentIndex){
        String topandBottomTextColor = QReaderApplication.mContext.getResources().getStringArray(HReaderResUtils.getIdByName
                (QReaderApplication.mContext, "array", "hreader_topbottom_text_color"))[currentIndex];
        HReaderLOG.E("dalongTest", "topbottom color index:" + currentIndex);
        HReaderLOG.E("dalongTest", "topbottom color String:" + topandBottomTextColor);
        int topandBottomTextColorInt = Color.parseColor(topandBottomTextColor);
        HReaderLOG.E("dalongTest", "topbottom color Int:" + topandBottomTextColorInt);
        return topandBottomTextColorInt;
    }

    /**
     * Maps 0 or 1 to the day or night drawable id. List.get throws for any other index.
     */
    public static int getReadBgIndex(int index){
        return readBgList.get(index);
    }



    /**
     * 画入资源
     */
    public static void drawBitmapBg(Activity activity, Canvas canvas) {
        // A blank bitmap the size of the display is created on every call. Every branch that draws
        // it then calls drawColor, which paints over the whole clip.
        int width = HReaderPhoneUtils.displayWidth(QReaderApplication.mContext);
        int height = HReaderPhoneUtils.displayHeight(QReaderApplication.mContext);
        boolean nightMode = HReaderStylePf.getReadNightMode();
        Bitmap myBitmap = Bitmap.createBitmap(width,height, Bitmap.Config.RGB_565);
        // Night mode ignores the background choice and fills the canvas with black.
        if (nightMode) {
            canvas.drawBitmap(myBitmap, 0, 0, null);
            canvas.drawColor(Color.BLACK);
        } else {
            // getReadBg defaults to 1. A stored value outside 0 to 4 matches no case and leaves
            // the canvas as it was.
            switch (getReadBg()) {
                case HREADER_READER_BG0:
                    int mBgIndex = HReaderStylePf.getReadBgIndex();
                    String bitmapKey = CACHE_MEM_BITMAP_BG_PREFIX + mBgIndex;
                    // The tiled bitmap is built from the drawable chosen by HReaderStylePf's
                    // background index and then cached, so later calls reuse it until it is
                    // recycled.
                    Bitmap bgBitmap = QReaderBitmapManager.getBitmapFromCache(bitmapKey);
                    if (bgBitmap == null || bgBitmap.isRecycled()) {
                        bgBitmap = HReaderUtils.createTiledBitmap(activity, getReadBgIndex(HReaderStylePf.getReadBgIndex()));
                        QReaderBitmapManager.putBitmapToCache(bitmapKey, bgBitmap);
                    }
                    canvas.drawBitmap(bgBitmap, 0, 0, null);
                    break;
                case HREADER_READER_BG1:
                    canvas.drawBitmap(myBitmap, 0, 0, null);
                    int bgColor1 = HReaderResUtils.getIdByName(activity.getApplicationContext(), "color", "qreader_read_bg_1");
                    canvas.drawColor(activity.getResources().getColor(bgColor1));
                    break;
                case HREADER_READER_BG2:
                    int bgColor2 = HReaderResUtils.getIdByName(activity.getApplicationContext(), "color", "qreader_read_bg_2");
                    canvas.drawBitmap(myBitmap, 0, 0, null);
                    canvas.drawColor(activity.getResources().getColor(bgColor2));
                    break;
                case HREADER_READER_BG3:
                    int bgColor3 = HReaderResUtils.getIdByName(activity.getApplicationContext(), "color", "qreader_read_bg_3");
                    canvas.drawBitmap(myBitmap, 0, 0, null);
                    canvas.drawColor(activity.getResources().getColor(bgColor3));
                    break;
                case HREADER_READER_BG4:
                    int bgColor4 = HReaderResUtils.getIdByName(activity.getApplicationContext(), "color", "qreader_read_bg_4");
                    canvas.drawBitmap(myBitmap, 0, 0, null);
                    canvas.drawColor(activity.getResources().getColor(bgColor4));
                    break;
            }
        }
    }

    /**
     * Font file names that getFontStylePath appends to HReaderPATH.getFontPath().
     * FONT_TYPE_DEFAULT is the marker that getTypeface maps to Typeface.DEFAULT.
     */
    public static final String FONT_TYPE_ARIAL ="fz_arial.ttf";
    public static final String FONT_TYPE_BLACK ="fs_balck.ttf";
    public static final String FONT_TYPE_CART_TOON ="fz_katong.ttf";
    public static final String FONT_TYPE_DEFAULT ="font_default";

    public static String getFontStyle() {
        // Returns a stored name, not a path, and falls back to FONT_TYPE_DEFAULT. Pass the result
        // through getFontStylePath before calling getTypeface.
        String fontPath = QReaderPrefHelper.getString("qr_font_style", FONT_TYPE_DEFAULT);
        HReaderLOG.E("dalongTest", "fontPath:" + fontPath);
        return fontPath;
    }

    public static void setFontStyle(String fontStyle) {
        HReaderLOG.E("dalongTest", "fontStyle:" + fontStyle);
        QReaderPrefHelper.setString("qr_font_style", fontStyle);
    }

    public static Typeface getTypeface(String typeFacePath) {
        Typeface mTf = Typeface.DEFAULT;
        try {
            // Expects a full path. The path is compared with the one built for FONT_TYPE_DEFAULT,
            // and any other path is loaded from file. If loading throws, for example because the
            // file is missing or unreadable, Typeface.DEFAULT is used.
            if(HReaderStyleUtils.getFontStylePath(HReaderStyleUtils.FONT_TYPE_DEFAULT).equals(typeFacePath)) {
                mTf = Typeface.DEFAULT;
            } else {
                mTf = Typeface.createFromFile(typeFacePath);
            }
        } catch (Exception e) {
            mTf = Typeface.DEFAULT;
            e.printStackTrace();
        }
        return mTf;
    }

    public static String getFontStylePath(String fontStyle) {
        // This is plain string concatenation, so the font directory from HReaderPATH must end with
        // a separator for the name to land inside it.
        String fontStylePath = HReaderPATH.getFontPath() + fontStyle;
        HReaderLOG.E("zliang", "fontStylePath:" + fontStylePath);
        return fontStylePath;
    }

    public static void setReadBg(int which) {
        QReaderPrefHelper.setInt("qr_reader_bg", which);
    }

    public static int getReadBg() {
        // Defaults to HREADER_READER_BG1, which is a solid color fill.
        return QReaderPrefHelper.getInt("qr_reader_bg", HReaderStyleUtils.HREADER_READER_BG1);
    }

    public static void setPageMaxLength(int pageMaxLength) {
        HReaderLOG.E("dalongTest", "pageMaxLength:" + pageMaxLength);
        QReaderPrefHelper.setInt("qr_font_page_max_length", pageMaxLength);
    }

    public static int getPageMaxLength() {
        // Falls back to 540 when nothing is stored.
        int pageMaxLength = QReaderPrefHelper.getInt("qr_font_page_max_length", 540);
        HReaderLOG.E("dalongTest", "pageMaxLength:" + pageMaxLength);
        return pageMaxLength;
    }
}
