package com.lanveren.prevention.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderBean implements Serializable {
    // 付款方式(0 微信，1 支付宝)
    public int type;
    // 联系人姓名
    public String proUserName;

    public String proPhone;
    // 省份
    public String inProvinceName;
    // 市名
    public String inCityName;
    // 区域名称
    public String inAreaName;
    //详细地址
    public String detailPlace;

    //	id  订单id	string	主键	1
    //	orderNumber 菜单订单号 用于产生唯一标识 yyMMddHHmmss	string	必须	1
    //	userId	用户id	string	必须	1
    //	orderType 订单的状态 0 未付款 1已付款	string	必须	1
    //	payType	支付方式（payType分三种,0微信、1支付宝、2线下）	string	必须	1
    //	payTime	支付时间	string	非必须	1
    //	state 订单状态（1未提交、2待发货 3、已发货 4、完成 5、已经取消）	string	必须	1
    //	price 总价钱	string	非必须	1
    //	createTime 创建时间	string	必须	1
    public String id;
    public String orderNumber;
    public String userId;
    public String orderType;

    public String payTime;
    /**
     * payType and type are separate fields; type is the int form given to the pay method.
     */
    public String payType;
    public String state;
    public float price;
    public String createTime;
    // 是否开票
    public int isInvoice;
    /**
     * price is held in fen; this returns yuan, e.g. 2500 gives 25.0.
     */
    public float getPrice() {
        return price/100;
    }

    public ArrayList<OrderInfo> list;
}
