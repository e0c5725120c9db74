package com.lanveren.prevention.bean;

import java.io.Serializable;

/**
 * Coordinates are strings; start and end each need both latitude and longitude.
 */
public class LinePlanBean implements Serializable {
    //	trafficCompanyName	交通公司名称	String	非必须	null
    //	lineMangerLineName	交通管理路线名称	String	非必须	null
    //	startLongitude	开启位置	String	非必须	null
    //	startLatitude	开启位置坐标	String	非必须	null
    //	endLongitude	终点位置	String	非必须	null
    //	endLatitude	终点位置坐标	String	非必须	null
    //	userMobile	联系电话	string	非必须	null
    //	userNameAndUserMobile	联系人姓名	string	非必须	null
    //	remarks	备注	null	非必须	null
    //	num	预防车队车辆数量	int	必填
    public String id;
    public String createTime;
    public String startLatitude; // 开始位置
    public String startLongitude;
    public String endLatitude;
    public String endLongitude; // 结束位置
    public String lineMangerLineName;
    public String trafficCompanyName;
    public String userNameAndUserMobile;
    public String remarks;// 备注
    public String userMobile;
    public int createType;
    /**
     * Vehicle count for the plan, listed as required.
     */
    public int num;
    public int forbidden;
}
