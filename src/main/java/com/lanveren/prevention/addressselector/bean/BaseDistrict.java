/*
 * Holds a list of District entries, each a name and code.
 */
package com.lanveren.prevention.addressselector.bean;

import java.util.List;

public class BaseDistrict {

    public List<District> districtList;
}
