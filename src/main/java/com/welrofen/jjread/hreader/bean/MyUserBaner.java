/*
 * Pairs a VIP expiry time kept as text with an int balance. The balance reads 0 and the time null
 * until their setters run.
 */
package com.welrofen.jjread.hreader.bean;

public class MyUserBaner {
    private String vipExpireTime;
    private int balance;


    public String getVipExpireTime() {
        return vipExpireTime;
    }

    public void setVipExpireTime(String vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }
}
