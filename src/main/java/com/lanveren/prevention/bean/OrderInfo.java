package com.lanveren.prevention.bean;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    // id	订单id	string	主键	1
    //	orderId	订单Id	string	必须	1
    public String id;
    public String orderId;
    public String goodId;
    public String name;
    public String telPhone;//联系人电话
    public String telName;// 联系人姓名
    public float price;
    /**
     * Same fen-to-yuan conversion as the order total.
     */
    public float getPrice() {
        return price/100;
    }
    // 	 number	购买数量	string

    public String number;
    public String createTime;

    public String payTime;

    public GoodInfo goods;
}
