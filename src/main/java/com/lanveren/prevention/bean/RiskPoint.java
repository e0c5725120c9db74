package com.lanveren.prevention.bean;

import java.io.Serializable;

/**
 * 风险描点
 */

public class RiskPoint implements Serializable {
    public int createType;
    public String createUserId;// 创建人 id
    public String applyUserId;//使用具备范围
    public String applyTime;// 申请时间开始日期

    /**
     * Only 1 marks approval complete.
     */
    public int state; //审批 0未审批 1审批完成
    public String id;
    //任务id 企业的id
    public String companyId;
    //隐患有效期1 有效
    public int del;


    //是否禁止(0的话代表不禁止)
    public String forbidden;
    public String longitude;
    public String latitude;
    // 地点
    public String dangerAddr;
    // 0  住所区域 1 周边3公里
    public String dangerPointCode;
    public String dangerRoadCode;
    public String wxdescribe;
    //隐患整改措施
    public String wxmeasures;
    public String createTime;
    // 是否是我的 0 表示是我创建的
    public int ismine;

}
