package com.lanveren.prevention.bean;

/**
 * 制度
 */

public class ZhiduBean {
    //	name 制件名称	string	必须	1
    //	issuer 负责人	string	非必须	1
    //	state	 1 生效 2作废	string	必须	1
    //	cpnId 公司id	string	必须	1
    //	institutionalType 制度类别	string	非必须	1
    //	symbol 标志	string	非必须	1
    //	orgId	机构id	string	必须	1
    // 	fileUrl 文件地址
    public String institutionalType;//	institutionalType	制度类别	string	非必须
    public String id;//	id	主键	string	非必须
    public String name;
    public String symbol;//	区分行业代码	string	必须
    /**
     * State 1 means in force and 2 void, held as text.
     */
    public String state;//	1 生效 2作废
    //	fileUrl	文件地址	string	非必须
    public String fileUrl;

    public String issuer;//发布人
    public String cpnId;
    public String orgId;
    public String uploadTime;
    public String uploadUserId;

}
