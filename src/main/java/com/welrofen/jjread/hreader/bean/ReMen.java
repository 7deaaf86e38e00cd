/*
 * Holds the hot search words as a plain list of strings, null when the data key is absent.
 */
package com.welrofen.jjread.hreader.bean;

import java.util.List;

/**
 * 热门搜索词
 */
public class ReMen {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
