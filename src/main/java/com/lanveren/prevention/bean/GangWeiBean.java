/*
 * A plain holder for one post: its id and the name the post picker shows.
 */
package com.lanveren.prevention.bean;

public class GangWeiBean {
    public String id;
    public String postname;
}
