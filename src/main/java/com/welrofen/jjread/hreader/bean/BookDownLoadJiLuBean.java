/*
 * Keeps a book id with two string flags, isCancel and jilu, each stored and returned exactly as
 * given.
 */
package com.welrofen.jjread.hreader.bean;

public class BookDownLoadJiLuBean {
    private String isCancel;
    private String bookId;
    /**
     * Starts as "1", while isCancel and bookId start null, so a fresh object already carries this
     * value.
     */
    private String jilu ="1";

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getJilu() {
        return jilu;
    }

    public void setJilu(String jilu) {
        this.jilu = jilu;
    }

    public String getIsCancel() {
        return isCancel;
    }

    public void setIsCancel(String isCancel) {
        this.isCancel = isCancel;
    }
}
