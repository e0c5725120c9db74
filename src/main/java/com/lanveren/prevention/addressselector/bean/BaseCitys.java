/*
 * Holds a list of City entries, each a name and code.
 */
package com.lanveren.prevention.addressselector.bean;

import java.util.List;

public class BaseCitys {

    public List<City> cityList;
}
