/*
 * Pairs an int book id with an int canread value; both start at 0 and are returned exactly as set.
 */
package com.welrofen.jjread.hreader.bean;

public class BookStatusBean {
    private int bookId;
    private int canread;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getCanread() {
        return canread;
    }

    public void setCanread(int canread) {
        this.canread = canread;
    }
}
