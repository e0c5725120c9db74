/*
 * Holds an order id and type, plus company name, ident number, address, phone, bank and email
 * strings.
 */
package com.lanveren.prevention.bean;

public class FaPiaoBean {
    public String orderId;
    public String type;

    public String companyName;
    public String identNumber;
    public String adreess;
    public String phone;
    public String depositBank;
    public String email;

}
