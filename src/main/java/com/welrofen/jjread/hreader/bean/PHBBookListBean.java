/*
 * Holds the ranking response: a list of ranking lists, each with a title, a link id and its books
 * in the shared book form.
 */
package com.welrofen.jjread.hreader.bean;

import java.util.List;

/**
 * 排行榜：每个榜单的标题与图书
 */
public class PHBBookListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One ranking list; its books are null rather than empty when the key is absent.
     */
    public static class DataBean {

        private String title;
        private String linkId;
        private List<BookInfosBean> bookInfos;

        public String getTitle() {
            return title;
        }

        public String getLinkId() {
            return linkId;
        }

        public List<BookInfosBean> getBookInfos() {
            return bookInfos;
        }

        /**
         * Adds no fields to the shared book type; it only gives this list its own element class
         * for Gson.
         */
        public static class BookInfosBean extends FenLeiDetailBean.DataBean.BookInfosBean {
        }
    }
}
