/*
 * Builds GET and POST requests with the app's common parameters merged in, sends them
 * asynchronously on OkGo's shared OkHttpClient, and posts each outcome to the main thread. GET
 * puts every parameter in the query string, POST in a form body. send maps the transport result
 * for deliver: a network failure or a non-2xx status becomes error text, a 2xx status the body.
 * deliver is the one place callbacks run, so every HttpCallBack method runs on the main looper,
 * even for a bad URL caught before sending.
 */
package com.welrofen.jjread.hreader.httputils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderUrlUtils;

import org.json.JSONException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 异步网络请求，经OkGo的OkHttpClient发出(带上它的cookie)，公共参数随请求一起发送，回调在主线程
 */
public class HttpClient {

    /**
     * Bound to the main looper when the class loads, so posts made from OkHttp's threads run on
     * the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void getHttp(Context context, String url, Map<String, Object> params, HttpCallBack callBack) {
        // parse returns null instead of throwing for a malformed or non-http(s) URL, which is then
        // reported through the callback.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            deliver(callBack, null, "bad url: " + url);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        // Parameters are appended after any already in the URL, so a name that is already there
        // appears twice.
        for (Map.Entry<String, String> entry : allParams(context, params).entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        send(new Request.Builder().url(builder.build()).build(), callBack);
    }

    public static void postHttp(Context context, String url, Map<String, Object> params, HttpCallBack callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : allParams(context, params).entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        try {
            // Request.Builder.url(String) throws IllegalArgumentException for a bad URL; the catch
            // turns it into an error callback, as the null check does in getHttp.
            send(new Request.Builder().url(url).post(body.build()).build(), callBack);
        } catch (IllegalArgumentException e) {
            deliver(callBack, null, e.getMessage());
        }
    }

    private static Map<String, String> allParams(Context context, Map<String, Object> params) {
        // The common parameters go in first, so a caller's key of the same name replaces the
        // common value.
        Map<String, String> all = HReaderUrlUtils.putCommonParams(context, new HashMap<String, String>(), true);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // String.valueOf turns a null value into the text "null" rather than dropping the
                // key.
                all.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return all;
    }

    private static void send(Request request, final HttpCallBack callBack) {
        HReaderLOG.E("HttpClient", "request:" + request.url());
        // enqueue returns at once; the Callback methods run on OkHttp's threads, never the
        // caller's.
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getMessage can be null; String.valueOf keeps the error non-null, which deliver
                // needs to pick onError rather than onSuccess.
                deliver(callBack, null, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully here on OkHttp's thread, and string() closes it after
                // reading; a missing body counts as "".
                String body = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    deliver(callBack, body, null);
                } else {
                    // A non-2xx status becomes an error that starts with the code, for example
                    // "404 " followed by the body text.
                    deliver(callBack, null, response.code() + " " + body);
                }
            }
        });
    }

    private static void deliver(final HttpCallBack callBack, final String result, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null callback simply drops the result.
                if (callBack == null) {
                    return;
                }
                if (error != null) {
                    callBack.onError(error);
                    return;
                }
                // Only JSONException is caught here; any other exception from onSuccess propagates
                // on the main thread.
                try {
                    callBack.onSuccess(result);
                } catch (JSONException e) {
                    HReaderLOG.E("HttpClient", "onSuccess:" + e);
                }
            }
        });
    }
}
