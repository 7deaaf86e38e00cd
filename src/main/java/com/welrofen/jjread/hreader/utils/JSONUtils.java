package com.welrofen.jjread.hreader.utils;

/**
 * Same helper as {@link com.welrofen.jjread.hreader.httputils.JSONUtils}, under the name the
 * utils callers import.
 */
public class JSONUtils {

    public static <T> T parserObject(String json, Class<T> cls) {
        // Any handling of bad json is that of the httputils helper.
        return com.welrofen.jjread.hreader.httputils.JSONUtils.parserObject(json, cls);
    }
}
