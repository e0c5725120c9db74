/*
 * Flat holder for a user's company binding status, progress values and a list of CompanyDepart
 * entries.
 */
package com.lanveren.prevention.bean;

public class BindCpnBean {
    public String headImg;
    public String phone;
    public String qiandao;
    public boolean isSingn;
    public String isMust;//是否必修
    public String isStart;//是否开课
    /**
     * Starts as an empty string, while the other string fields start null.
     */
    public String gangwei = "";
    public int applyStatusType;//-1未绑定企业，0审核中，1审核通过 2审核不通过
    public String applyStatusMsg;//可能是未绑定企业，审批中、审批失败
    public int distinguishNum;// 风险辨识进度条
    public String distinguishRate;
    public java.util.List<CompanyDepart> cpnInfos;
}
