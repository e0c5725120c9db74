/*
 * Serializable message record with title, content, sort number, creator and time, plus province,
 * city and area strings.
 */
package com.lanveren.prevention.bean;

import java.io.Serializable;

// 消息实体类
public class MessageBean implements Serializable {

    public String id;
    public String title;
    public String content;
    public String sortno;
    public String createUserId;
    public String createTime;
    public String province; // 省份
    public String city; // 城市
    public String area; // 地区
    public String symbol;
    public String categoryA;

}
