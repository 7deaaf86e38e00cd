/*
 * Two tag lists of the same shape: WoManTagBean adds nothing to ManTagBean, so every entry carries
 * just one tag string.
 */
package com.welrofen.jjread.hreader.bean;

import java.util.List;

/**
 * 男频、女频的标签
 */
public class BiaoQianBean {

    private List<ManTagBean> manTag;
    private List<WoManTagBean> woManTag;

    public List<ManTagBean> getManTag() {
        return manTag;
    }

    public List<WoManTagBean> getWoManTag() {
        return woManTag;
    }

    public static class ManTagBean {

        private String tag;

        public String getTag() {
            return tag;
        }
    }

    public static class WoManTagBean extends ManTagBean {
    }
}
