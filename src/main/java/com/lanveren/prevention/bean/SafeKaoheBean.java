/*
 * Assessment record: ids, file URL and size, create and update times, results, scope, and submit
 * and completion times, all kept as strings.
 */
package com.lanveren.prevention.bean;

public class SafeKaoheBean {
    public String id;
    // 业务类型
    public String name;

    // 命令类型
    public String filename;
    public String userId; //用户id
    public String fileUrl;
    public String gongsiId; // 公司id
    public String createTime;
    public String updateTime;
    public String assessmentResults; // 考核结果
    public String assResults;
    public String assessmentTime;// 评分时间
    public String scopeassessment; // 范围考核
    public String submit;// 提交时间
    // 完成时间
    public String completionTime;
    public String filesize; // 文件大小

}
