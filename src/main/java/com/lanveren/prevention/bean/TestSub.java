package com.lanveren.prevention.bean;

import java.io.Serializable;

public class TestSub implements Serializable{
    public String id;
    public String name;
    //0 安全培训 1考试 2历史考试
    public String subId;// 0 安全培训 1考试 2历史考试
}
