// Stand-in for com.lzy.okgo.cookie.store.CookieStore (HTTP on OkHttp): cookies kept in memory by host. A
// cookie replaces the one of the same name, domain and path; an expired one is dropped.
package com.lzy.okgo.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class CookieStore {
    /**
     * Kept in memory only, so cookies are lost when the process ends, unlike the library's
     * persistent stores.
     */
    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    public synchronized void saveCookie(HttpUrl url, List<Cookie> newCookies) {
        List<Cookie> hostCookies = cookies.get(url.host());
        if (hostCookies == null) {
            hostCookies = new ArrayList<>();
            cookies.put(url.host(), hostCookies);
        }
        for (Cookie cookie : newCookies) {
            for (Iterator<Cookie> it = hostCookies.iterator(); it.hasNext(); ) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            if (cookie.expiresAt() > System.currentTimeMillis()) {
                hostCookies.add(cookie);
            }
        }
    }

    /** A new list of the unexpired cookies stored for the url's host; the caller may change it. */
    public synchronized List<Cookie> getCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> hostCookies = cookies.get(url.host());
        if (hostCookies != null) {
            for (Cookie cookie : hostCookies) {
                if (cookie.expiresAt() > System.currentTimeMillis()) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    public synchronized void removeAllCookie() {
        cookies.clear();
    }
}
