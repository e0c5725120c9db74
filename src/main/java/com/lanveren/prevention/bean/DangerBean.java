package com.lanveren.prevention.bean;

/**
 * Coordinates are strings, not numbers, so parse before any arithmetic.
 */
public class DangerBean {
    public String latitude;
    public String longitude;
    // 地点
    public String dangerAddr;
    // 0  住所区域 1 周边3公里
    public String dangerPointCode;
    // 0 .国道 1 高速2.省道 3 市道 4 铁路5 桥梁 6. 隧道 7 其他
    public String dangerRoadCode;
    // 是否禁止：0 不禁止 1 被禁止
    public int forbidden;
    ///创建的类型（0 母公司2级别账户 1移动端）
    public int createType;
    // 隐患描述
    public String wxdescribe;
    //隐患整改措施
    public String wxmeasures;
    // 1 有效
    public int del;
}
