package com.lanveren.prevention.bean;

// 重大风险
/**
 * All fields are text as received, including riskLevel.
 */
public class MajorRiskBean {
    public String id;
    public String updateTime;
    public String region; // 地区
    public String imgUrl; // 重大风险图片
    public String riskLevel; // 风险级别
    public String plainLogs; // 同行业风险记录
    public String  harmfulFactors; // 有害因素
    public String acconsequences;// 危害后果
    public String prevention; // 十大防范
    public String rescueMeasures; // 救援措施
}
