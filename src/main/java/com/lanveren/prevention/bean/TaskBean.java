package com.lanveren.prevention.bean;

/**
 * 任务
 */

public class TaskBean {
    public String id;
    public String userId;
    public String cpnId;//公司id
    // 操作命名	string	非必须	test
    //	activity
    public String activity;
    /**
     * Plan type stays text; 5 marks a risk point.
     */
    public String plainType;// 5表示风险点
    public String plainName;
    public String state;//是否完成(0 预览，1完成,2见习)
    public String createTime;
    public String belongYear;
    public String belongMonth;


}
