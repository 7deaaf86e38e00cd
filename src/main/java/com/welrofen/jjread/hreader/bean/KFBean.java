/*
 * Holds three strings, qs, zf and o; each is null until set and is returned by its getter exactly
 * as stored.
 */
package com.welrofen.jjread.hreader.bean;

public class KFBean {

    private String qs;
    private String zf;
    private String o;

    public String getQs() {
        return qs;
    }

    public void setQs(String qs) {
        this.qs = qs;
    }

    public String getZf() {
        return zf;
    }

    public void setZf(String zf) {
        this.zf = zf;
    }

    public String getO() {
        return o;
    }

    public void setO(String o) {
        this.o = o;
    }
}
