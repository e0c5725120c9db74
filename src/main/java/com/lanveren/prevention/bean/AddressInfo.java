/*
 * Serializable address record with province, city and area ids and names, plus contact name, phone
 * and detail text.
 */
package com.lanveren.prevention.bean;

import java.io.Serializable;

public class AddressInfo implements Serializable {
    // 地址选择代码
    public String inCityId;
    public String inCityName;
    public String inAreaId;
    public String inAreaName;
    public String inProvinceId;
    public String inProvinceName;
    // 联系人名称
    public String proUserName;
    // 联系人电话号
    public String proPhone;
    // 地址详情
    public String detailPlace;

}
