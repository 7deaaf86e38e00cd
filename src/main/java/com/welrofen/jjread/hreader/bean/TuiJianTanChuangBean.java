/*
 * Holds the home recommendation popup: its picture, ad texts and codes, and the one book it points
 * to, in the shared book form. All ad fields stay strings as sent.
 */
package com.welrofen.jjread.hreader.bean;

/**
 * 首页推荐弹窗
 */
public class TuiJianTanChuangBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The popup content; null when the reply has no data object.
     */
    public static class DataBean {

        private String picUrl;
        private String adTitle;
        private String adDescribe;
        /**
         * Text like the other ad fields, so any size or version number is parsed by the caller.
         */
        private String adSize;
        private String adCategory;
        private String adVersion;
        /**
         * Null when the popup carries no book.
         */
        private BookInfoBean bookInfo;

        public String getPicUrl() {
            return picUrl;
        }

        public String getAdTitle() {
            return adTitle;
        }

        public String getAdDescribe() {
            return adDescribe;
        }

        public String getAdSize() {
            return adSize;
        }

        public String getAdCategory() {
            return adCategory;
        }

        public String getAdVersion() {
            return adVersion;
        }

        public BookInfoBean getBookInfo() {
            return bookInfo;
        }

        /**
         * Adds no fields; it only gives the popup's book its own class.
         */
        public static class BookInfoBean extends FenLeiDetailBean.DataBean.BookInfosBean {
        }
    }
}
