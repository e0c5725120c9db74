package com.lanveren.prevention.bean;

public class RegisterBean {
    //    id	id	string
    //    contentType	注册协议类型(0 注册协议 1隐私协议）	string
    //    tetementContent	注册协议内容(在线链接地址)	string

    public String contentType;
    public String tetementContent;
    public String id;

}
