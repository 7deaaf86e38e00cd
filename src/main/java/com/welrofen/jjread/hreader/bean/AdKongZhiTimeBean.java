/*
 * Stores a timestamp string and a name string for each of four ad spots: loading, video, book
 * detail and reader bottom. Every pair starts at the same fixed default time. Both values are
 * plain strings, so nothing here parses or checks the time layout, and any time comparison must
 * parse the "yyyy-MM-dd HH:mm:ss"-shaped text first.
 */
package com.welrofen.jjread.hreader.bean;

public class AdKongZhiTimeBean {
    /**
     * 记录各页面控制的时间以及平台
     */
    private String adLoadingTime="2020-01-01 01:01:01";
    /**
     * Every name field starts as "gdt", so a fresh object reports the same name for all four
     * spots.
     */
    private String adLoadingName="gdt";

    private String adVideoTime="2020-01-01 01:01:01";
    private String adVideoName="gdt";


    private String adBookDetailTime="2020-01-01 01:01:01";
    private String adBookDetailName="gdt";

    private String adBookrReaderblowTime="2020-01-01 01:01:01";
    private String adBookReaderblowName="gdt";

    public String getAdLoadingTime() {
        return adLoadingTime;
    }

    /**
     * Stores any string as is, including null or text not in the default's date-time layout.
     */
    public void setAdLoadingTime(String adLoadingTime) {
        this.adLoadingTime = adLoadingTime;
    }

    public String getAdLoadingName() {
        return adLoadingName;
    }

    public void setAdLoadingName(String adLoadingName) {
        this.adLoadingName = adLoadingName;
    }

    public String getAdVideoTime() {
        return adVideoTime;
    }

    public void setAdVideoTime(String adVideoTime) {
        this.adVideoTime = adVideoTime;
    }

    public String getAdVideoName() {
        return adVideoName;
    }

    public void setAdVideoName(String adVideoName) {
        this.adVideoName = adVideoName;
    }

    public String getAdBookDetailTime() {
        return adBookDetailTime;
    }

    public void setAdBookDetailTime(String adBookDetailTime) {
        this.adBookDetailTime = adBookDetailTime;
    }

    public String getAdBookDetailName() {
        return adBookDetailName;
    }

    public void setAdBookDetailName(String adBookDetailName) {
        this.adBookDetailName = adBookDetailName;
    }

    public String getAdBookrReaderblowTime() {
        return adBookrReaderblowTime;
    }

    public void setAdBookrReaderblowTime(String adBookrReaderblowTime) {
        this.adBookrReaderblowTime = adBookrReaderblowTime;
    }

    public String getAdBookReaderblowName() {
        return adBookReaderblowName;
    }

    public void setAdBookReaderblowName(String adBookReaderblowName) {
        this.adBookReaderblowName = adBookReaderblowName;
    }
}
