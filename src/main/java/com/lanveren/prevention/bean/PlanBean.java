package com.lanveren.prevention.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PlanBean implements Serializable {
    public String id;
    public String userId;
    public String planName;
    public String controlGepdit;// 管控结果
    public String demo;//检查人
    public String biglocation;//大地点位置
    public String scyfDescribe; // 隐患描述
    public String discoverState;//风险
    public String lookDes;//提示描述
    public String managerFileUrl;// 文件地址
    public String checkUserName;// 检查人
    public String changedDesc;//整改描述
    public String mayResult;//可能发生事故
    public String planviewId;
    public String description;
    public String grate;

    public String createtime;//创建时间
    public ArrayList<ImagePathBean> listImage;//图片
    public String orgName;//归属企业

    public String userName;
    public String finishTime;
    public String checkDesc;

  public String  location;//地点位置
    public String catA;//风险类型
    public String catB;//类型标签
    public String catC;
    public String checkTime;
    public String checkMoney;
    /**
     * Plan type uses the listed codes 1 to 6.
     */
    public int planType;// 计划类型(1 风险管控计划2 隐患排香，3 事故隐患、4 专项整治  5 监督检查 6 内部审计)	int

    public int isCheck;// 如果为1表示隐艳
    /**
     * Step runs 0 to 3 through the hidden-danger flow.
     */
    public int step; // 隐患：0 待检查 1待整改 2专家核查 3已完成
}
