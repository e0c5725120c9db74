package com.lanveren.prevention.bean;

public class EnrollBean {
    public String id;
    public String bussinssId;// 业务id
    public String groupId;
    public String filedName;//字段名称
    public String filedId;
    public String filedType;//字段类型(0 文本 1下拉列表 2多选框)
    public String optionsPer;//  选项
    public String defaultVal;// 默认值
    public String filedVal;// 单选
    public String caseNote;// 备注
    /**
     * Only 1 marks a required field.
     */
    public int isRequest;//是否必填(0,否，1 是)
    public String active;// 是否有效(0有效，1 删除)
}
