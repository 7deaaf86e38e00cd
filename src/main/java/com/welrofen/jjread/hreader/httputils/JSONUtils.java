package com.welrofen.jjread.hreader.httputils;

import com.google.gson.Gson;

/**
 * JSON转对象
 */
public class JSONUtils {

    /**
     * @return the parsed object, or null when the input is null, empty or not valid for the class
     */
    public static <T> T parserObject(String json, Class<T> cls) {
        try {
            // Every Exception is caught, so the caller cannot tell no input from bad input.
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
