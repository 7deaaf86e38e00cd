/*
 * Holds a response whose data field is one string, null when the key is missing.
 */
package com.welrofen.jjread.hreader.bean;

public class ResultDataBean {

    private String data;

    public String getData() {
        return data;
    }
}
