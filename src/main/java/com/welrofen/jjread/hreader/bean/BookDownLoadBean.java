/*
 * Holds the data for one chapter download: three int chapter ids, the address to fetch and the
 * chapter name. Each field is read and written through a plain getter and setter with no checks.
 */
package com.welrofen.jjread.hreader.bean;

public class BookDownLoadBean {
    /**
     * The three id fields are ints, so an id that was never set reads back as 0, the same as a
     * real id of 0.
     */
    private int prechapterId;
    private int lastchapterId;
    private int nextchapterId;
    /**
     * Null until setDownloadUrl is called, and the same holds for chapterName.
     */
    private String downloadUrl;
    private String chapterName;

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getNextchapterId() {
        return nextchapterId;
    }

    public void setNextchapterId(int nextchapterId) {
        this.nextchapterId = nextchapterId;
    }

    public int getLastchapterId() {
        return lastchapterId;
    }

    public void setLastchapterId(int lastchapterId) {
        this.lastchapterId = lastchapterId;
    }

    public int getPrechapterId() {
        return prechapterId;
    }

    public void setPrechapterId(int prechapterId) {
        this.prechapterId = prechapterId;
    }
}
