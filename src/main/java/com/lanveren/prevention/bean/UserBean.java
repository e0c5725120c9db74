/*
 * Serializable contact entry: id, letters, post, org, avatar URL, name, mobile, company and
 * gangWeiName strings.
 */
package com.lanveren.prevention.bean;

import java.io.Serializable;

public class UserBean implements Serializable {
    public String id;
    public String letters;
    public String postName;
    public String orgName;
    public String headImg;
    public String userName;
    public String mobile;
    public String cpnName;
    public String gangWeiName;
}
