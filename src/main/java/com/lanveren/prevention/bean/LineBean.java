/*
 * Flat line record: name, start and end names, contact mobile, length and int status flags.
 */
package com.lanveren.prevention.bean;

// 路线管理
public class LineBean {
    public String id;
    public String lineName;
    public String createTime;
    public String lineName1; // 开始位置
    public String lineName2; // 结束位置
    public String mobile; // 联系人电话
    public String lineLen;
    public int del;// 1 是正常
    public int forbidden;
    public int createType;
}
