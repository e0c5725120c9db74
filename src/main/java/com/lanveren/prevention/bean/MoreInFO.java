/*
 * Carries a single boolean flag, isSL, and nothing else.
 */
package com.lanveren.prevention.bean;

public class MoreInFO {
    public boolean isSL;// 是否随机试卷

}
