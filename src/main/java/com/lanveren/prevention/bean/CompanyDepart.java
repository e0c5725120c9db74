package com.lanveren.prevention.bean;

import java.util.List;

/**
 * A company the user is bound to, with its posts.
 */
public class CompanyDepart {
    public String id;
    public String companyName;
    public String signTime;
    public boolean hasSign;
    /**
     * Each post is a GangWeiBean, the row type BottomGWFragment lists.
     */
    public List<GangWeiBean> posts;
}
