package com.welrofen.jjread.hreader.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lzy.okgo.OkGo;
import com.welrofen.jjread.hreader.db.QReaderDB;
import com.welrofen.jjread.hreader.utils.QReaderLbs;

/**
 * The statics are filled in onCreate, so they are null until the Application has started.
 */
public class QReaderApplication extends Application {

    public static Context mContext;
    public static QReaderDB mHReaderDB;
    /**
     * 默认配置
     */
    public static SharedPreferences mDefaultPref;
    /**
     * 阅读样式与登录信息
     */
    public static SharedPreferences mReaderStylePref;
    public static QReaderApplication qReaderApplication;

    /**
     * "1": the sign-in page was opened and its second load closes it; "2": the welfare page was
     * opened from the Mine tab, so its right button goes back.
     */
    public String isShowFinish = "0";

    @Override
    public void onCreate() {
        super.onCreate();
        qReaderApplication = this;
        mContext = getApplicationContext();
        mDefaultPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Style and login data live in their own private file, apart from the default preferences.
        mReaderStylePref = getSharedPreferences("hreader_read_style", Context.MODE_PRIVATE);
        mHReaderDB = QReaderDB.getInstance(this);
        OkGo.getInstance().init(this);
        // The location lookup starts once, at process start.
        QReaderLbs.getInstance().getLocationInfo(this);
    }
}
