/*
 * Pairs a display name with an int value, both given to the constructor.
 */
package com.lanveren.prevention.bean;

public class DataSrc {
    public DataSrc(String name, int data) {
        this.name = name;
        this.data = data;
    }

    public int data;
    public String name;
}
