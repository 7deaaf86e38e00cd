/*
 * Serializable record of a book id, an int update flag and a canread string, with getters and
 * setters that store values unchecked.
 */
package com.welrofen.jjread.hreader.bean;

import java.io.Serializable;

public class QReaderCheckUpInfo implements Serializable {

    private static final long serialVersionUID = 1021301229712762373L;
    private String mBookId = "";
    private int mHasUpdate = 0; // 是否有更新(0:无更新；1：有更新)
    /**
     * No initializer, so getCanReader returns null until set; BookStatusBean keeps its canread as
     * an int instead.
     */
    private String canread;//1免费_收费字段0收费

    public String getBookId() {
        return mBookId;
    }

    public void setBookId(String mBookId) {
        this.mBookId = mBookId;
    }

    public int getHasUpdate() {
        return mHasUpdate;
    }

    public void setHasUpdate(int mHasUpdate) {
        this.mHasUpdate = mHasUpdate;
    }

    /**
     * The accessors are named CanReader, though they read and write the field canread.
     */
    public String getCanReader() {
        return canread;
    }

    public void setCanReader(String canread) {
        this.canread = canread;
    }
}
