/*
 * Holds a list of EnrollBean fields and an int editable flag.
 */
package com.lanveren.prevention.bean;

import java.util.List;

public class EditInfoBean {
    public int editable;// 0可编辑
    public List<EnrollBean> list;
}
