/*
 * Describes one chapter by id, name, word count, price and VIP flag; each getter and setter stores
 * values unchecked.
 */
package com.welrofen.jjread.hreader.bean;

public class QReaderChapInfo {
    /**
     * A new chapter starts with id 1 and VIP flag 1, while words and price start at 0.
     */
    private int mChapId = 1;
    private String mChapName;
    private int mWords = 0;
    private int mPrice = 0;
    private int mIsVip = 1;

    public int getChapId() {
        return mChapId;
    }

    public void setChapId(int chapId) {
        this.mChapId = chapId;
    }

    public String getChapName() {
        return mChapName;
    }

    public void setChapName(String chapName) {
        this.mChapName = chapName;
    }

    public void setWords(int words) {
        this.mWords = words;
    }

    public int getWords() {
        return mWords;
    }

    public void setPrice(int price) {
        this.mPrice = price;
    }

    public int getPrice() {
        return mPrice;
    }

    /**
     * The setter is spelled setIsVIP while the field is mIsVip.
     */
    public void setIsVIP(int isVIP) {
        this.mIsVip = isVIP;
    }

    public int getIsVIP() {
        return mIsVip;
    }
}
