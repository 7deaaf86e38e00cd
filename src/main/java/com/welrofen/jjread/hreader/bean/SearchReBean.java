/*
 * Pairs a name string with a list of book entries whose type is nested in FenLeiDetailBean; both
 * are plain get/set fields.
 */
package com.welrofen.jjread.hreader.bean;

import java.util.List;

public class SearchReBean {

    private String bangdanName;

    private List<FenLeiDetailBean.DataBean.BookInfosBean> books;

    public String getBangdanName() {
        return bangdanName;
    }

    public void setBangdanName(String bangdanName) {
        this.bangdanName = bangdanName;
    }

    public List<FenLeiDetailBean.DataBean.BookInfosBean> getBooks() {
        return books;
    }

    public void setBooks(List<FenLeiDetailBean.DataBean.BookInfosBean> books) {
        this.books = books;
    }
}
