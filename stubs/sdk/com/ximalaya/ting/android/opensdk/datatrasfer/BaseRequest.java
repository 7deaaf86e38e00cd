// Stands in for the audio SDK: fetches a catalogue URL on a background thread and hands the
// parsed answer (or the error) to the caller on the main thread.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseRequest {

    public interface IRequestCallBack<T> {
        T success(String result) throws Exception;
    }

    static final String HOST = "https://api.ximalaya.com";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "catalogue-request");
        t.setDaemon(true);
        return t;
    });

    /** The catalogue's error answer: {"error_no":404,"error_desc":"..."}. */
    private static class ErrorAnswer {
        int error_no;
        String error_desc;
    }

    static <T> void get(String path, Map<String, String> params, IDataCallBack<T> callBack, Class<T> type) {
        // Only the given params are sent. The SDK adds its app key and a signature to each
        // request; this stub adds neither.
        request(HOST + path, params, callBack, result -> new Gson().fromJson(result, type));
    }

    static <T> void request(String url, Map<String, String> params, IDataCallBack<T> callBack, IRequestCallBack<T> parser) {
        POOL.execute(() -> {
            int code = -1;
            String message;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url + query(params)).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                code = conn.getResponseCode();
                if (code < 400) {
                    T result = parser.success(read(conn.getInputStream()));
                    MAIN.post(() -> callBack.onSuccess(result));
                    return;
                }
                message = conn.getResponseMessage();
                InputStream err = conn.getErrorStream();
                ErrorAnswer e = err == null ? null : new Gson().fromJson(read(err), ErrorAnswer.class);
                if (e != null && e.error_desc != null) {
                    code = e.error_no;
                    message = e.error_desc;
                }
            } catch (Exception e) {
                message = String.valueOf(e);
            }
            final int c = code;
            final String m = message;
            MAIN.post(() -> callBack.onError(c, m));
        });
    }

    private static String query(Map<String, String> params) throws Exception {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sb.length() == 0 ? '?' : '&').append(URLEncoder.encode(e.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
