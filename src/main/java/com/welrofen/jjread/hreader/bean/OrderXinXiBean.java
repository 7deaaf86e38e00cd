/*
 * Models a single order reply: an outer string status plus one DataBean holding the order's ids,
 * amounts, codes, links and time strings. Each setter stores its argument and each getter returns
 * it unchanged, with no validation or conversion. The entry mirrors the recharge record entry in
 * ChongZhiJILuBean, but uses different types for several fields and has no cycleDays.
 */
package com.welrofen.jjread.hreader.bean;

public class OrderXinXiBean {


    private String status;
    /**
     * Null until setData runs; getData returns that same object, so edits made through it change
     * this bean.
     */
    private DataBean data;



    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Static nested class, so it can be built without an outer OrderXinXiBean.
     */
    public static class DataBean {

        private String userId;
        /**
         * openId, tradeId, rechargeTypeStr, statusDesc and strCreateTime are typed Object, while
         * the other text fields are Strings. The recharge record entry does the reverse for
         * tradeId, rechargeTypeStr, statusDesc and strCreateTime, typing them as String.
         */
        private Object openId;
        private String orderId;
        private Object tradeId;
        private String productId;
        /**
         * bookId and chapterId are strings here, so numeric use needs parsing; a value of "12"
         * must be turned into 12 by the caller.
         */
        private String bookId;
        private String chapterId;
        private String r;
        private String bd;
        private String bdi;
        /**
         * The int fields read 0 if never set, so 0 cannot be told apart from an absent value.
         */
        private int productType;
        private int payChannelId;
        private int platId;
        private int rechargeType;
        private Object rechargeTypeStr;
        private int subType;
        /**
         * amount and giftAmount are held apart, and nothing here sums them.
         */
        private int amount;
        private int giftAmount;
        /**
         * The entry's int status is independent of the outer String status.
         */
        private int status;
        private int isRenew;
        private int seqType;
        /**
         * Returned exactly as stored, or null when never set.
         */
        private String payUrl;
        private String marketId;
        private Object statusDesc;
        private String abTest;
        private String createTime;
        private Object strCreateTime;
        private String remoteIp;
        private int source;
        private String appid;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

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

        /**
         * Typed Object, so the result may be any kind of value or null; check its class before
         * casting.
         */
        public Object getTradeId() {
            return tradeId;
        }

        public void setTradeId(Object tradeId) {
            this.tradeId = tradeId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getBookId() {
            return bookId;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public String getChapterId() {
            return chapterId;
        }

        public void setChapterId(String chapterId) {
            this.chapterId = chapterId;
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
         * Object here, so a caller expecting text must first check for a String, unlike
         * getRechargeType, which always returns an int.
         */
        public Object getRechargeTypeStr() {
            return rechargeTypeStr;
        }

        public void setRechargeTypeStr(Object rechargeTypeStr) {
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

        public String getPayUrl() {
            return payUrl;
        }

        public void setPayUrl(String payUrl) {
            this.payUrl = payUrl;
        }

        public String getMarketId() {
            return marketId;
        }

        public void setMarketId(String marketId) {
            this.marketId = marketId;
        }

        /**
         * Returns the Object as stored, which may be null.
         */
        public Object getStatusDesc() {
            return statusDesc;
        }

        public void setStatusDesc(Object statusDesc) {
            this.statusDesc = statusDesc;
        }

        public String getAbTest() {
            return abTest;
        }

        public void setAbTest(String abTest) {
            this.abTest = abTest;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        /**
         * Object, unlike createTime, which is a String; the two are not linked.
         */
        public Object getStrCreateTime() {
            return strCreateTime;
        }

        public void setStrCreateTime(Object strCreateTime) {
            this.strCreateTime = strCreateTime;
        }

        public String getRemoteIp() {
            return remoteIp;
        }

        public void setRemoteIp(String remoteIp) {
            this.remoteIp = remoteIp;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        /**
         * Returns the string as stored, or null if never set.
         */
        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }
    }
}
