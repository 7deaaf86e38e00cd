/*
 * Receives one outcome per request, the body or an error text; HttpClient catches a JSONException
 * thrown from onSuccess and logs it.
 */
package com.welrofen.jjread.hreader.httputils;

import org.json.JSONException;

/**
 * HttpClient的回调，在主线程执行
 */
public interface HttpCallBack {

    void onSuccess(String result) throws JSONException;

    void onError(String error);
}
