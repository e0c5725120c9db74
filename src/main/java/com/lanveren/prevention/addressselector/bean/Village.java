/*
 * Plain holder pairing a village name with its code string.
 */
package com.lanveren.prevention.addressselector.bean;

/**
 * @Description: 村、居委会
 */
public class Village {
    public String name;
    public String code;
}
