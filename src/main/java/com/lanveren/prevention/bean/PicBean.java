/*
 * Holds ids, an update time and two strings, riskMap and riskFourMap, whose samples look like
 * arrays but stay unparsed text.
 */
package com.lanveren.prevention.bean;

public class PicBean {
    /**
     * riskMap : [1][2]
     * riskFourMap : ["dsfs","sdfsd","sdfsd","sdfsdfds"]
     */

    public String id;
    public String cpnId;
    public String userId;
    public String riskMap;// 风险点
    public String updateTime;
    public String riskFourMap;// 风险点
}
