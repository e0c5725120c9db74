package com.lanveren.prevention.bean;

/**
 * examScore is text, not a number.
 */
public class TestRecordBean {
    /**
     * id : f9a7f48e-0c25-4f2e-ba38-0c1f80a54733
     * sysName : 成绩优秀
     * name : 公司历史测试
     * examTime : 2021-04-08 00:54:43.0
     * examScore : 91.00
     */

    public String id;
    public String sysName;
    public String name;
    public String examTime;
    public String examScore;
}
