// Stand-in for com.alipay.sdk.app.PayTask (payment): no billing service is rebuilt. pay() answers the
// cancelled status (6001), so nothing is ever paid, unless a test has called setResultStatusForTest.
// payInterceptorWithUrl intercepts no page: the WebView loads it as usual.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile String resultStatus = "6001";

    /**
     * The activity is ignored; the real PayTask pays from it.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: the status the next pay() calls answer ("9000" paid, "8000" pending, "6001" cancelled). */
    public static void setResultStatusForTest(String status) {
        resultStatus = status;
    }

    public String pay(String orderInfo, boolean showLoading) {
        String status = resultStatus;
        String memo = "6001".equals(status) ? "用户中途取消" : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }

    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        return false;
    }
}
