/*
 * Holds one recharge option as a serializable value object: pricing, a pay code, a display level,
 * product identity and text, and gift data. Each field has only a plain getter and setter with no
 * checks, so whatever a caller sets comes back unchanged. The int fields start at 0, except
 * rechargeType, which starts at 2.
 */
package com.welrofen.jjread.hreader.bean;

import java.io.Serializable;

/**
 * 充值选项模型
 *
 */
public class QReaderVipGood implements Serializable {

    /**
     * Fixed so that an instance serialized earlier still deserializes after compatible changes to
     * the class; changing the number makes older serialized copies unreadable.
     */
    private static final long serialVersionUID = -2568984203150952293L;
    private int price = 0;
    private int yPrice = 0;
    private String yuebi;
    /**
     * 计费代码
     */
    private String payCode;
    /**
     * 展示等级类型
     */
    private String showLevel;
    /**
     * The field has the same name as its getter, so the accessor pair is isOpenConfim and
     * setOpenConfim rather than isIsOpenConfim.
     */
    private boolean isOpenConfim;
    /**
     * 充值类型
     */
    private int rechargeType = 2;
    /**
     * 产品ID
     */
    private String productId;
    /**
     * 产品名称
     */
    private String productName;
    /**
     * 产品描述
     */
    private String proudctDesc;
    private int codeType = 0;
    /**
     * 赠送描述
     */
    private String giftDesc;
    private int gift = 0;

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getShowLevel() {
        return showLevel;
    }

    public void setShowLevel(String showLevel) {
        this.showLevel = showLevel;
    }

    public boolean isOpenConfim() {
        return isOpenConfim;
    }

    public void setOpenConfim(boolean openConfim) {
        isOpenConfim = openConfim;
    }

    public int getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(int rechargeType) {
        this.rechargeType = rechargeType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProudctDesc() {
        return proudctDesc;
    }

    public void setProudctDesc(String proudctDesc) {
        this.proudctDesc = proudctDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * The capital Y means bean tools that derive property names from accessors see the property as
     * YPrice, not yPrice, because a name whose first two letters are capitals is left as is.
     */
    public int getYPrice() {
        return yPrice;
    }

    public void setYPrice(int YPrice) {
        this.yPrice = YPrice;
    }

    public int getCodeType() {
        return codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public String getGiftDesc() {
        return giftDesc;
    }

    public void setGiftDesc(String giftDesc) {
        this.giftDesc = giftDesc;
    }

    public int getGift() {
        return gift;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public String getYuebi() {
        return yuebi;
    }

    public void setYuebi(String yuebi) {
        this.yuebi = yuebi;
    }

}
