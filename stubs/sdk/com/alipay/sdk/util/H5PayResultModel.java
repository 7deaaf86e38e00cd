// Stand-in for com.alipay.sdk.util.H5PayResultModel (payment): the page to load after an intercepted web pay.
package com.alipay.sdk.util;

public class H5PayResultModel {
    private String returnUrl;

    public String getReturnUrl() {
        return returnUrl;
    }
}
