/*
 * Plain holder pairing a province name with its code string.
 */
package com.lanveren.prevention.addressselector.bean;

/**
 * province
 */
public class Province {

    public String name;
    public String code;
}
