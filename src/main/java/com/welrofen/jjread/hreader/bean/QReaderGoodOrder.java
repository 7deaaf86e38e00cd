/*
 * Carries a placed order's ids, type codes and amount. Unlike the response beans it has setters
 * and is Serializable, so code can fill it and pass it through an Intent or Bundle.
 */
package com.welrofen.jjread.hreader.bean;

import java.io.Serializable;

/**
 * 下单结果
 */
public class QReaderGoodOrder implements Serializable {

    private String orderId;
    private String payId;
    /**
     * The int fields read 0 when never set or absent from the JSON, never null.
     */
    private int codeType;
    private int rechargeType;
    /**
     * A whole number; this class does not fix its unit.
     */
    private int amount;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public int getCodeType() {
        return codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public int getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(int rechargeType) {
        this.rechargeType = rechargeType;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
