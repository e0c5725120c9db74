package com.lanveren.prevention.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable; roles come as a list of UserRole.
 */
public class UserInfo implements Serializable {
    public String gangWeiName;//岗位
    //	headImg	头像地址	string
    //	mobile	电话	string
    //	idCard	身份证号码	string
    //	account	户账号	string
    //	userType	用户类型	string
    //	cod	身份证正反面	string
    //	certificationType 认证类型	int
    public String certificationType;// 认证类型
    //	active 是否有效	string
    //	createTime 创建时间	string
    //	updateTime 修改时间	string
    public String id;
    public String userName;
    public String headImg; // 头像地址
    public String mobile; // 电话
    public String idCard; // 身份证
    public String account; // 账号
    public String userType; // 用户类型
    public String cod; // 身份证正反面
    public String active; // 是否有效
    public String cpnName;
    public String orgName;
    public String expTime; // 有效时间
    public String sex;
    public String createTime;
    public ArrayList<UserRole> userRoles;



}
