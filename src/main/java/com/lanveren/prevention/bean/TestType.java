/*
 * Serializable test category with id, name, logo and background URLs, and a count.
 */
package com.lanveren.prevention.bean;

import java.io.Serializable;

public class TestType implements Serializable{
    public String id;
    public String name;
    public String logoUrl;
    public String backUrl;
    public String countNum;
}
