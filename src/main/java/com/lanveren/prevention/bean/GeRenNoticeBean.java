package com.lanveren.prevention.bean;

/**
 * A personal notice; seeStatus is 0 unread, 1 read.
 */
public class GeRenNoticeBean {
    /**
     * Ids and times stay String as received. Only source, seeStatus and bak1 are numeric.
     */
    public String id;
    public String note;
    public String createTime;
    public String usId;
    public int source;
    public int seeStatus;
    public int bak1;
}
