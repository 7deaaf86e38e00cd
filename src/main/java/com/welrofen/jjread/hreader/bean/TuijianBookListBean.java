/*
 * Holds a recommended book list: its id, its name and its books in the shared book form.
 */
package com.welrofen.jjread.hreader.bean;

import java.util.List;

/**
 * 推荐书单
 */
public class TuijianBookListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Both the id and the name are plain strings as sent.
         */
        private String bangdanid;
        private String bangdanName;
        private List<BooksBean> books;

        public String getBangdanid() {
            return bangdanid;
        }

        public String getBangdanName() {
            return bangdanName;
        }

        public List<BooksBean> getBooks() {
            return books;
        }

        /**
         * Adds no fields to the shared book type; it only names the element class of this list.
         */
        public static class BooksBean extends FenLeiDetailBean.DataBean.BookInfosBean {
        }
    }
}
