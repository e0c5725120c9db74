package com.lanveren.prevention.bean;

import java.util.ArrayList;

public class YhInfo {
    /**
     * id : 4aca7fb6-f224-4089-99b8-ef4fe9607c65
     * place : dddd
     * images : ["61776d6c135c49a18dc60b2ec570a9e0filedata.jpg"]
     * createTime : 2021-03-05 00:00:00.0
     * status : 0
     * content : dddd
     */

    public String id;
    public String place;
    public String createTime;
    public int status;
    public String content;
    /**
     * Image entries are file names as received.
     */
    public ArrayList<String> images;
}
