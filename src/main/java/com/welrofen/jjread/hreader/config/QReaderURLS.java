/*
 * Gathers the web page addresses built on QR_BASE_URL, with two helpers that turn ids or relative
 * paths into full page URLs. Only the jump-URL helper logs its result.
 */
package com.welrofen.jjread.hreader.config;

import android.text.TextUtils;

import com.welrofen.jjread.hreader.utils.HReaderLOG;

public class QReaderURLS {

    public static final String QR_BASE_URL = "https://api.reader-app.example";

    /**
     * Ends with ?, so a query can be appended directly without another separator.
     */
    public static final String QR_INDEX_PAGE = QR_BASE_URL + "/bookstore/index.html?";
    public static final String QR_YM2= "api.reader-app.example/";
    public static final String QR_YM3="203.0.113.10";
    public static final String QR_YM4="baidu.com";
    public static final String QR_YM5="partner.example";
    public static final String QR_SERCH_PAGE = QR_BASE_URL + "/bookstore/search.html";

    public static final String QR_USER_URL = QR_BASE_URL + "/bookstore/user.html";
    public static final String QR_USER_URL1= QR_BASE_URL + "/bookstore/checkIn.html";
    //活动中心
    public static final String feedbackList12 = QR_BASE_URL + "/pages/newWelfareCenter.html";
    //未读消息
    public static final String feedbackList = QR_BASE_URL + "/pages/feedbackList.html";


    public static final String QR_ORDER_PAGE = QR_BASE_URL + "/bookstore/book_order.html";// 章节价格

    public static final String QR_RECHARGETYPE_URL = QR_BASE_URL + "/bookstore/recharge_type.html";// 充值 等

    public static final String QR_USER_FENLEI_URL = QR_BASE_URL + "/bookstore/fenlei";
    public static final String QR_USER_FENLEI_URL1 = QR_BASE_URL + "/bookstore/agreement";
    public static final String QR_USER_FENLEI_URL2= QR_BASE_URL + "/bookstore/privacy";
    public static final String QR_USER_FENLEI_URL3= QR_BASE_URL + "/bookstore/faq";


    /**
     * 获取章节订购页的URL
     *
     * @param bookId 书的id
     * @param chapterId 章节id
     * @return
     */
    public static String getBookOrderURL(String bookId, String chapterId) {
        // The ids are appended without encoding, so bookId 12 and chapterId 5 give the order page
        // followed by ?bookId=12&chapterId=5; a null id appears as the text null.
        StringBuilder result = new StringBuilder();
        result.append(QR_ORDER_PAGE);
        result.append("?bookId=");
        result.append(bookId);
        result.append("&chapterId=");
        result.append(chapterId);
        return result.toString();
    }

    /**
     * Unlike QReaderConstant.getBookStoreJumpURL, this inserts a slash, so bookstore/a.html
     * becomes the base plus /bookstore/a.html, while an input already starting with a slash ends
     * up with two; http or HTTP values and null or empty input pass through.
     */
    public static String getBookStoreJumpURL(String jumpURL) {
        if (!TextUtils.isEmpty(jumpURL)) {
            if (!jumpURL.startsWith("http") && !jumpURL.startsWith("https") && !jumpURL.startsWith("HTTP") && !jumpURL.startsWith("HTTPS")) {
                jumpURL = QR_BASE_URL + "/" + jumpURL;
            }
        }
        HReaderLOG.E("hreaderTest", "getBookStoreJumpURL:" + jumpURL);
        return jumpURL;
    }
}
