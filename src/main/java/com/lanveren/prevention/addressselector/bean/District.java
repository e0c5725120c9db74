/*
 * Plain holder pairing a district name with its code string.
 */
package com.lanveren.prevention.addressselector.bean;

/**
 * 区
 */
public class District {
    public String name;
    public String code;
}
