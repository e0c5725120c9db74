/*
 * Holds a list of Province entries, each a name and code.
 */
package com.lanveren.prevention.addressselector.bean;

import java.util.List;

public class BaseProvince {

    public List<Province> provinceList;
}
