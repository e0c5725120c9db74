/*
 * Plain holder pairing a town name with its code string.
 */
package com.lanveren.prevention.addressselector.bean;

public class Town {

    public String name;
    public String code;
}
