package com.lanveren.prevention.bean;

import java.io.Serializable;

/**
 * An order created by signing up for a product; payType 0 WeChat, 1 Alipay, 2 offline.
 */
public class SignUpBean implements Serializable {
    private String id;
    /**
     * payType is a String, so compare it with "0", "1" or "2", not with ints.
     */
    private String payType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
