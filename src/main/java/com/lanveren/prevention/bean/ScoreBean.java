package com.lanveren.prevention.bean;

public class ScoreBean {
    /**
     * Score, year and month are all text.
     */
    public String score;
    public String inyear;
    public String tpPlainName;
    public String tpid;

    public String inmonth;
    public String tcpId;


    //    (Optional) inmonth 月份 string
    //    tcpId 员工计划表id string
}
