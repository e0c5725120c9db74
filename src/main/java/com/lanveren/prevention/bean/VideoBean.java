package com.lanveren.prevention.bean;

import java.io.Serializable;

public class VideoBean implements Serializable {
    //	url	链接	string	非必须	test
    //	kcLong	长度（ms）	int	非必须	0
    //	kcSource	来源	string	非必须	test
    //	kcName	名字	string	非必须	test
    //	cpnplainId	企业计划id	string	非必须	0
    //	id	id	string	非必须	test
    //	modifyTime	修改时间	String	非必须	test
    //	num	个数	string	非必须	test
    //	kcLongStr 长度（字符串）	string	非必须	test

    public String id;
    public String url;
    public String videoImg;
    public String tpId;
    /**
     * Length is in milliseconds; kcLongStr holds the display form.
     */
    public int kcLong;
    public String kcSource;
    public String kcName;
    public String cpnplainId;
    public String modifyTime;
    public String num;
    public String lookCount;
    public String bak;
    public String active;
    //      kcTop（String 置顶） 和 kcLongStr（String 时长）
    public String kcLongStr;
    public String kcTop;
    public int learnNow;
}
