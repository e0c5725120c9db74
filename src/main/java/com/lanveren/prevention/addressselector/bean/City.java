/*
 * Plain holder pairing a city name with its code string.
 */
package com.lanveren.prevention.addressselector.bean;

/**
 * city
 */
public class City {

    public String name;
    public String code;
}
