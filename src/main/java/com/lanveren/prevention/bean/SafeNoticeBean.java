package com.lanveren.prevention.bean;

public class SafeNoticeBean {
    /**
     * id : 46c5536a-7f63-4737-a6ab-6e5ff9a894d1
     * content : 关于闭关启用指令集有关规定如下
     * createTime : 2021-04-01 00:00:00.0
     */

    public String id;
    public String content;
    public String createTime;
    /**
     * Int flag for whether the notice was handled.
     */
    public int stop;// 消息是否被处理过
}
