/*
 * Holds the app's endpoint strings, most formed by appending a path to HREADER_BASE_URL, plus a
 * few helpers that derive values from them. getBookCoverURL and getBookStoreJumpURL build URLs
 * from an id or a relative path and log each result through HReaderLOG. setLogFile and getLogFile
 * share one boolean preference key through QReaderPrefHelper. ProductType groups integer codes for
 * kinds of purchase. No field is mutable, and CACHE_FILE is the only value worked out at run time.
 */
package com.welrofen.jjread.hreader.config;

import android.os.Environment;
import android.text.TextUtils;

import com.welrofen.jjread.hreader.app.QReaderPrefHelper;
import com.welrofen.jjread.hreader.utils.HReaderLOG;

import java.io.File;

/**
 * 项目中所有的static常量
 */

public class QReaderConstant {

    public static final String ad_kongzhi="https://img-accel.reader-app.example/ad_config/";
    public static final String HREADER_BASE_URL = "https://api.reader-app.example";
    public static final String yunque_description = "https://config.reader-app.example/appdescription.json";
    /**
     * Each endpoint built from HREADER_BASE_URL and a literal is a compile-time constant, so its
     * value is inlined into the classes that read it, and changing the base means recompiling
     * those classes too.
     */
    public static final String tagBooks = HREADER_BASE_URL + "/api/tagBooks";
    public static final String sendVerificationCode =HREADER_BASE_URL + "/api/sendVerificationCode";
    public static final String phoneLogin = HREADER_BASE_URL + "/api/phoneLogin";
    public static final String CHECK_VERSION = "https://img.reader-app.example/yqvs.json";
    public static final int HREADER_SDK_P = 1;
    public static final String HREADER_CHAPLIST_DOWNLOAD = HREADER_BASE_URL + "/api/chapter";
    public static final String HREADER_CHAPLIST_SHELVES = HREADER_BASE_URL + "/api/book/status";
    /**
     * The ? is already part of this constant, so any further parameter has to be added with &; the
     * same holds for the other constants ending in withId.
     */
    public static final String HREADER_CHAPLIST_CHECK = HREADER_BASE_URL + "/api/chapter_chk?withId=true";
    public static final String HREADER_SDK_C = "xxyd01";
    public static final int HREADER_SDK_V = 23100;
    public static final String userInfo = HREADER_BASE_URL + "/api/userInfo";
    public static final String ipSearch = HREADER_BASE_URL + "/api/ipSearch";
    public static final String insertAskBooks = HREADER_BASE_URL + "/api/insertAskBooks";
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String tags  = HREADER_BASE_URL + "/api/tags";
    public static final String search =HREADER_BASE_URL + "/api/search";
    public static final String listenBookLog =HREADER_BASE_URL + "/api/listenBookLog";
    public static final String exposureStatistics=HREADER_BASE_URL + "/api/exposureStatistics";
    public static final String phb=HREADER_BASE_URL + "/api/phb";
    public static final String appPopup=HREADER_BASE_URL + "/api/appPopup";
    public static final String apisearchRecommend=HREADER_BASE_URL + "/api/searchRecommend";

    public static final String HREADER_FIND_URL = HREADER_BASE_URL + "/api/recommend?withId=true";
    public static final String userUnreadNum=HREADER_BASE_URL + "/h5/api/feedback/userUnreadNum";

    public static final String information = HREADER_BASE_URL + "/h5/api/information";

    public static final String bookorder = HREADER_BASE_URL + "/api/book/order";
    public static final String order_config = HREADER_BASE_URL + "/api/book/order_config";
    public static final String recharge_list = HREADER_BASE_URL + "/api/recharge_list";
    public static final String HREADER_CHAPTER_ONE_URL = HREADER_BASE_URL + "/api/download";
    public static final String HREADER_CHAPTER_ONE_FURL=HREADER_BASE_URL + "/api/fDownload";

    //readmore
    public static final String READMORE = HREADER_BASE_URL + "/h5/api/readmore?withId=1";
    public static final String SEARCH = HREADER_BASE_URL + "/h5/api/search";
    public static final String RECOMMON_DAILY=HREADER_BASE_URL + "/h5/api/recommon_daily?withId=1";
    public static final String fenlei = HREADER_BASE_URL + "/h5/api/categories";
    public static final String fenleiList = HREADER_BASE_URL + "/h5/api/fenleiList";
    public static final String apibuy=HREADER_BASE_URL + "/h5/api/buy";
    public static final String favorite=HREADER_BASE_URL + "/h5/api/favorite";
    public static final String favoriteList=HREADER_BASE_URL + "/api/favorite";
    public static final String HREADER_BAOCUO = HREADER_BASE_URL + "/h5/api/baocuo";
    public static final String HREADER_CUIGENG = HREADER_BASE_URL + "/h5/api/cuigeng";
    public static final String HREADER_GET_SEARCH_AUTO_WORD = HREADER_BASE_URL + "/h5/api/searchInput";

    public static final String  bookstore =  HREADER_BASE_URL + "/api/bookstore" ;
    public static final String  bookstoremodule =  HREADER_BASE_URL + "/api/bookstore/module" ;
    public static final String HREADER_COVER_URL = "https://img.reader-app.example/";
    public static final String HREADER_GET_SEARCH_HOT_KEY = HREADER_BASE_URL + "/api/searchkeys";
    /**
     * Resolved once, when the class is initialized, to a folder under the external storage root;
     * reading the inlined String constants does not trigger that initialization, but reading this
     * field or calling any method here does.
     */
    public static final File CACHE_FILE = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/freexiaoshuo");
    public static final String HREADER_GET_BOOKINFO_URL = HREADER_BASE_URL + "/api/book";
    //register
    public static final String HREADER_REGISTER_URL = HREADER_BASE_URL + "/user/register";
    public static final String HREADER_CHECK_USER_URL = HREADER_BASE_URL + "/user/user_info";

    public static final String HREADER_weixinlogin = HREADER_BASE_URL + "/api/weixinlogin";
    // recharge
    public static final String pay_channel = HREADER_BASE_URL + "/recharge/pay_channel";
    public static final String recharge_product = HREADER_BASE_URL + "/recharge/recharge_product";
    public static final String vip_product = HREADER_BASE_URL + "/recharge/vip_product";
    public static final String recharge_order = HREADER_BASE_URL + "/recharge/recharge_order";
    public static final String query_order = HREADER_BASE_URL + "/recharge/query_order";
    public static final String HREADER_weixinlogout = HREADER_BASE_URL + "/api/logout";
    /**
     * Accepts exactly 11 digits: a listed prefix such as 13 plus one digit, then eight more
     * digits, so 13812345678 matches, while a 10- or 12-digit string fails because of the ^ and $
     * anchors.
     */
    public static final String REGEX_MOBILE = "^((13[0-9])|(14[5|7])|(15([0-3]|[5-9]))|(17[013678])|(18[0,5-9]))\\d{8}$";


    public static final String HREADER_GET_KF = HREADER_BASE_URL + "/api/kf_config";

    /**
     * 获取书的封面路径
     *
     * @param bookId
     * @return
     */
    public static String getBookCoverURL(String bookId) {
        // Both the folder and the file are named by bookId, so id 123 yields pic/123/123.jpg under
        // this prefix; File.separator supplies the slash, and a null id is concatenated as the
        // text null.
        String coverURL = "https://img.reader-app.example/pic/";
        String iconName = bookId;//bookId为文件夹名，又为文件名
        coverURL += iconName + File.separator + iconName + ".jpg";
        HReaderLOG.E("hreaderTest", "bookcoverURL:" + coverURL);
        return coverURL;
    }

    /**
     * A non-static inner class may declare these static fields only because each is a compile-time
     * constant; the four codes are distinct ints from 1 to 4, so they can be compared with ==.
     */
    public class ProductType {
        /**
         * 包月
         */
        public static final int BOOK_ALL = 2;
        /**
         * 单章
         */
        public static final int BOOK_CHAPTER = 1;
        /**
         * 充值
         */
        public static final int RECHARGE = 3;

        public static final int VP_VIP = 4;
    }

    /**
     * Relative paths are appended to HREADER_BASE_URL with no separator, so they must begin with a
     * slash: /h5/page becomes the base followed by /h5/page. Values starting with http or HTTP,
     * which includes https and HTTPS, pass through unchanged, as does null or empty input.
     */
    public static String getBookStoreJumpURL(String jumpURL) {
        if (!TextUtils.isEmpty(jumpURL)) {
            if (!jumpURL.startsWith("http") && !jumpURL.startsWith("https") && !jumpURL.startsWith("HTTP") && !jumpURL.startsWith("HTTPS")) {
                jumpURL = HREADER_BASE_URL + jumpURL;
            }
        }
        HReaderLOG.E("hreaderTest", "getBookStoreJumpURL:" + jumpURL);
        return jumpURL;
    }

    /**
     * Stores the flag under qr_logfile_key; getLogFile reads the same key and yields false until
     * this has been called, so both methods must keep the key spelled identically.
     */
    public static void setLogFile(boolean isLog) {
        HReaderLOG.E("hreaderTest", "setLogFile--:" + isLog);
        QReaderPrefHelper.setBoolean("qr_logfile_key", isLog);
    }

    public static boolean getLogFile() {
        return QReaderPrefHelper.getBoolean("qr_logfile_key", false);
    }



}
