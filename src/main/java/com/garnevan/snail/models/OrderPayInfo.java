/*
 * Holds one priced trip of an order, built from the pay-info reply, together with the Alipay order
 * string and the WeChat pay fields needed to start a payment. All values stay Strings exactly as
 * OrderPayInfoRequest read them, with "" for any field missing from the reply. The object is only
 * read after construction, through getters.
 */
package com.garnevan.snail.models;

import java.io.Serializable;

/**
 * The priced trip of one order, with what either pay service needs to pay it. Serializable so it
 * is passed between screens in a Bundle.
 */
public class OrderPayInfo implements Serializable {

    /**
     * Filled from "all_time"; timeMoney comes from "time_amount".
     */
    private String timeCost;
    private String timeMoney;
    /**
     * Filled from "all_km"; distanceMoney comes from "km_amount".
     */
    private String distanceCost;
    private String distanceMoney;
    /**
     * Filled from "flag_fall_price".
     */
    private String startingMoney;
    private String amount;
    private String start;
    private String end;
    /**
     * Filled from "viol_status", kept as its text form.
     */
    private String regulationsStatus;
    private String parkingName;
    /**
     * The "alipay" value of data, passed on as received.
     */
    private String aliPayOrderInfo;
    /**
     * This and the following four fields come from data.wechat: mch_id, prepayid, nonce_str,
     * timeStamp and sign. All are "" when that object is missing.
     */
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    /**
     * Every field is a String, as received.
     */
    public OrderPayInfo(String timeCost, String timeMoney, String distanceCost, String distanceMoney,
                        String startingMoney, String amount, String start, String end,
                        String regulationsStatus, String parkingName, String aliPayOrderInfo,
                        String partnerId, String prepayId, String nonceStr, String timeStamp,
                        String sign) {
        this.timeCost = timeCost;
        this.timeMoney = timeMoney;
        this.distanceCost = distanceCost;
        this.distanceMoney = distanceMoney;
        this.startingMoney = startingMoney;
        this.amount = amount;
        this.start = start;
        this.end = end;
        this.regulationsStatus = regulationsStatus;
        this.parkingName = parkingName;
        this.aliPayOrderInfo = aliPayOrderInfo;
        this.partnerId = partnerId;
        this.prepayId = prepayId;
        this.nonceStr = nonceStr;
        this.timeStamp = timeStamp;
        this.sign = sign;
    }

    public String getTimeCost() {
        return timeCost;
    }

    public String getTimeMoney() {
        return timeMoney;
    }

    public String getDistanceCost() {
        return distanceCost;
    }

    public String getDistanceMoney() {
        return distanceMoney;
    }

    public String getStartingMoney() {
        return startingMoney;
    }

    public String getAmount() {
        return amount;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getRegulationsStatus() {
        return regulationsStatus;
    }

    public String getParkingName() {
        return parkingName;
    }

    public String getAliPayOrderInfo() {
        return aliPayOrderInfo;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
