/*
 * Wraps a single DataBean holding four strings, a book id plus r, bd and bdi. The outer object
 * only gives access to that one nested value.
 */
package com.welrofen.jjread.hreader.bean;

public class ChapterListTuiJianBean {


    /**
     * The field is spelled Data with a capital letter, while its accessors are getData and
     * setData; getData returns null until setData runs.
     */
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Static nested class, so it can be created without an outer instance.
     */
    public static class DataBean {
        private String book_id;
        private String r;
        private String bd;
        private String bdi;

        public String getBook_id() {
            return book_id;
        }

        public void setBook_id(String book_id) {
            this.book_id = book_id;
        }

        public String getR() {
            return r;
        }

        public void setR(String r) {
            this.r = r;
        }

        public String getBd() {
            return bd;
        }

        public void setBd(String bd) {
            this.bd = bd;
        }

        public String getBdi() {
            return bdi;
        }

        public void setBdi(String bdi) {
            this.bdi = bdi;
        }
    }
}
