package com.lanveren.prevention.bean;

/**
 * A special campaign item; status is "已查看" once read.
 */
public class ZhuXiangHuoDong {
    public String id;
    public String title;
    public String date;
    /**
     * status is a display label, so check for read with equals on "已查看".
     */
    public String status;
    public String attachment;
}
