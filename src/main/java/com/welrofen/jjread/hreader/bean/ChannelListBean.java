/*
 * Describes one channel entry by id, recharge type, platform id and display name, held in plain
 * fields behind getters and setters.
 */
package com.welrofen.jjread.hreader.bean;

public class ChannelListBean {
    /**
     * The three int fields read 0 when never set, and channelName reads null.
     */
    private int channelId;
    private int rechargeType;
    private String channelName;
    private int platId;


    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(int rechargeType) {
        this.rechargeType = rechargeType;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getPlatId() {
        return platId;
    }

    public void setPlatId(int platId) {
        this.platId = platId;
    }
}
