/*
 * Holds an area's name and code as two plain strings.
 */
package com.lanveren.prevention.bean;

/**
 * 地区
 */

public class AreaBean {
    public String name;
    public String code;
}
