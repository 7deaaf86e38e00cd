/*
 * Carries one book's detail values: names, text, price and several coded flags, all as strings.
 * Only book_id is an int, so it reads 0 when unset, while every String field reads null.
 */
package com.welrofen.jjread.hreader.bean;

public class BookDetailbean {
    private String book_type;//类型
    /**
     * Held as a String, so the codes must be compared as text, e.g. "2".equals(value); a null left
     * by an unset field matches none of 0, 1 or 2.
     */
    private String is_favorite;//是否收藏//0表示出错了,1表示咩有收藏，2表示收藏了
    private String fee_unit;
    private String book_author;//作者
    /**
     * The only numeric field, so a missing id shows up as 0, not null.
     */
    private int book_id;
    private String book_name;
    private String finsh_flag;
    private String book_desc;
    /**
     * Price is text, not a number; arithmetic needs parsing first, which fails on null or
     * non-numeric text.
     */
    private String price;
    private String book_words;
    private String pic_url;
    /**
     * By the codes beside it, both "0" and "1" mean paid, so a free check must match "2" rather
     * than test for zero.
     */
    private String is_free;//0,1收费，2免费
    private String gender;//1男，2女//0表示出错了

    public String getBook_type() {
        return book_type;
    }

    public void setBook_type(String book_type) {
        this.book_type = book_type;
    }

    public String getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(String is_favorite) {
        this.is_favorite = is_favorite;
    }

    public String getFee_unit() {
        return fee_unit;
    }

    public void setFee_unit(String fee_unit) {
        this.fee_unit = fee_unit;
    }

    public String getBook_author() {
        return book_author;
    }

    public void setBook_author(String book_author) {
        this.book_author = book_author;
    }

    public int getBook_id() {
        return book_id;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getFinsh_flag() {
        return finsh_flag;
    }

    public void setFinsh_flag(String finsh_flag) {
        this.finsh_flag = finsh_flag;
    }

    public String getBook_desc() {
        return book_desc;
    }

    public void setBook_desc(String book_desc) {
        this.book_desc = book_desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBook_words() {
        return book_words;
    }

    public void setBook_words(String book_words) {
        this.book_words = book_words;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getIs_free() {
        return is_free;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
