/*
 * User record with an id, a jwttoken, profile fields and a BindCpnBean map. save hands this
 * instance to AppContext.
 */
package com.lanveren.prevention.bean;

import com.lanveren.prevention.AppContext;

public class User {
    public String userId;
    public String jwttoken;
    // cflag为0表示选择过企业
    public String cflag;
    public String division;
    public String expire;
    public String fid;
    public String avatar;// 头像地址
    public String fullName;
    public int gender;
    // 30表示管理员
    public String job;
    public String pwd;
    // 账号
    public String accountName;
    public String userCode;
    public BindCpnBean map;


    public void save() {
        // Passes this same object to setUser on the AppContext instance.
        AppContext.getInstance().setUser(this);
    }
}
