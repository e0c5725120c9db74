/*
 * Three int paging counters: totalCount, pageIndex and pageCount.
 */
package com.lanveren.prevention.bean;

public class PageBean {
    /**
     * totalCount : 4
     * pageIndex : 1
     * pageCount : 1
     */

    public int totalCount;
    public int pageIndex;
    public int pageCount;
}
