/*
 * Models a list of recharge records: an outer string status plus a list of DataBean entries. Each
 * entry is a flat record of ids, amounts, codes and time strings, with one getter and setter per
 * field. Nothing here validates, converts or copies values: each setter stores its argument, and
 * each getter hands back the same reference or number. Fields typed Object accept any value, so
 * code reading them must check the runtime type before casting.
 */
package com.welrofen.jjread.hreader.bean;

import java.util.List;

public class ChongZhiJILuBean {

    /**
     * The outer status is a String, while each entry's status is an int; the two are separate
     * fields and nothing keeps them in step.
     */
    private String status;
    /**
     * Null until setData runs; getData returns this very list, so changes made through it show up
     * in the bean.
     */
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so entries can be created on their own without a ChongZhiJILuBean
     * instance.
     */
    public static class DataBean {
        private String userId;
        /**
         * openId, bookId, chapterId, r, bd, bdi, payUrl, marketId, abTest, remoteIp and appid are
         * typed Object here. The entry in OrderXinXiBean types all of these but openId as String,
         * so values moved between the two need a cast or a conversion.
         */
        private Object openId;
        private String orderId;
        private String tradeId;
        private String productId;
        private Object bookId;
        private Object chapterId;
        private Object r;
        private Object bd;
        private Object bdi;
        /**
         * The int fields here and below read 0 when never set, so 0 also stands for a missing
         * value.
         */
        private int productType;
        private int payChannelId;
        private int platId;
        private int rechargeType;
        private String rechargeTypeStr;
        private int subType;
        /**
         * amount and giftAmount are kept as separate ints and nothing here adds them; a caller
         * wanting a total must compute it, for example 100 and 20 give 120.
         */
        private int amount;
        private int giftAmount;
        private int status;
        private int isRenew;
        private int seqType;
        private Object payUrl;
        private Object marketId;
        private String statusDesc;
        private Object abTest;
        /**
         * createTime and strCreateTime are two independent strings; setting one does not update
         * the other.
         */
        private String createTime;
        private String strCreateTime;
        private Object remoteIp;
        private int source;
        private Object appid;
        /**
         * Kept as a String, so numeric use needs parsing by the caller; the OrderXinXiBean entry
         * has no counterpart field.
         */
        private String cycleDays;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Returns the stored Object as is, or null if never set; check its type before casting.
         */
        public Object getOpenId() {
            return openId;
        }

        public void setOpenId(Object openId) {
            this.openId = openId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getTradeId() {
            return tradeId;
        }

        public void setTradeId(String tradeId) {
            this.tradeId = tradeId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        /**
         * Typed Object, so the result may be any kind of value or null; test its class before
         * using it as an id.
         */
        public Object getBookId() {
            return bookId;
        }

        public void setBookId(Object bookId) {
            this.bookId = bookId;
        }

        public Object getChapterId() {
            return chapterId;
        }

        public void setChapterId(Object chapterId) {
            this.chapterId = chapterId;
        }

        public Object getR() {
            return r;
        }

        public void setR(Object r) {
            this.r = r;
        }

        public Object getBd() {
            return bd;
        }

        public void setBd(Object bd) {
            this.bd = bd;
        }

        public Object getBdi() {
            return bdi;
        }

        public void setBdi(Object bdi) {
            this.bdi = bdi;
        }

        public int getProductType() {
            return productType;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public int getPayChannelId() {
            return payChannelId;
        }

        public void setPayChannelId(int payChannelId) {
            this.payChannelId = payChannelId;
        }

        public int getPlatId() {
            return platId;
        }

        public void setPlatId(int platId) {
            this.platId = platId;
        }

        public int getRechargeType() {
            return rechargeType;
        }

        public void setRechargeType(int rechargeType) {
            this.rechargeType = rechargeType;
        }

        /**
         * Text form kept beside the int rechargeType; the setters do not derive one from the
         * other.
         */
        public String getRechargeTypeStr() {
            return rechargeTypeStr;
        }

        public void setRechargeTypeStr(String rechargeTypeStr) {
            this.rechargeTypeStr = rechargeTypeStr;
        }

        public int getSubType() {
            return subType;
        }

        public void setSubType(int subType) {
            this.subType = subType;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getGiftAmount() {
            return giftAmount;
        }

        public void setGiftAmount(int giftAmount) {
            this.giftAmount = giftAmount;
        }

        /**
         * Entry status as an int, separate from the outer String status of ChongZhiJILuBean.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIsRenew() {
            return isRenew;
        }

        public void setIsRenew(int isRenew) {
            this.isRenew = isRenew;
        }

        public int getSeqType() {
            return seqType;
        }

        public void setSeqType(int seqType) {
            this.seqType = seqType;
        }

        public Object getPayUrl() {
            return payUrl;
        }

        public void setPayUrl(Object payUrl) {
            this.payUrl = payUrl;
        }

        public Object getMarketId() {
            return marketId;
        }

        public void setMarketId(Object marketId) {
            this.marketId = marketId;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }

        public Object getAbTest() {
            return abTest;
        }

        public void setAbTest(Object abTest) {
            this.abTest = abTest;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getStrCreateTime() {
            return strCreateTime;
        }

        public void setStrCreateTime(String strCreateTime) {
            this.strCreateTime = strCreateTime;
        }

        public Object getRemoteIp() {
            return remoteIp;
        }

        public void setRemoteIp(Object remoteIp) {
            this.remoteIp = remoteIp;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public Object getAppid() {
            return appid;
        }

        public void setAppid(Object appid) {
            this.appid = appid;
        }

        /**
         * Returns the string as stored, or null if never set.
         */
        public String getCycleDays() {
            return cycleDays;
        }

        public void setCycleDays(String cycleDays) {
            this.cycleDays = cycleDays;
        }
    }
}
