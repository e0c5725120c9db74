/*
 * Holds the six values the server returns for starting a WeChat payment. They are exposed through
 * getters only and returned exactly as parsed, with no checks.
 */
package com.lanveren.prevention.bean;

/**
 * WeChat pay parameters returned by the server, copied into a PayReq.
 */
public class WXInfoContent {
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    /**
     * Kept as a string, so it is handed on as text and never converted to a number.
     */
    private String timeStamp;
    private String paySign;

    public String getAppId() {
        return appId;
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

    public String getPaySign() {
        return paySign;
    }
}
