package com.lanveren.prevention.addressselector.view;

import com.lanveren.prevention.addressselector.bean.City;
import com.lanveren.prevention.addressselector.bean.District;
import com.lanveren.prevention.addressselector.bean.Province;
import com.lanveren.prevention.addressselector.bean.Town;
import com.lanveren.prevention.addressselector.bean.Village;

/**
 * 选择地址回调
 */
public interface OnAddressSelectedListener {
    /**
     * 地址选择
     *
     * @param province 省
     * @param city     地级市
     * @param district 区
     * @param town     乡镇
     * @param village  村
     */
    void onAddressSelected(Province province, City city, District district, Town town, Village village);
}
