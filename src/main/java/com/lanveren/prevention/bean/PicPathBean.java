/*
 * Wraps a single path string and nothing more.
 */
package com.lanveren.prevention.bean;

public class PicPathBean {
    public String path;
}
