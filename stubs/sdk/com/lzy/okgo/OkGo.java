// Stand-in for com.lzy.okgo.OkGo (HTTP on OkHttp): holds the one OkHttpClient whose cookie jar is
// getCookieJar(), so the app's requests sent through getOkHttpClient() carry the cookies the app stores there.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.CookieStore;

import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    private final CookieJarImpl cookieJar = new CookieJarImpl(new CookieStore());
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder().cookieJar(cookieJar).build();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** The client needs nothing from the application: there is nothing more to set up. */
    public OkGo init(Application app) {
        return this;
    }

    public CookieJarImpl getCookieJar() {
        return cookieJar;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
