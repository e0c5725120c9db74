package com.lanveren.prevention.bean;

public class UserRole {
    //	id	主键	bigint	非必须	1
    //	name	角色名称	String	非必须	test
    //	remark 备注	String	非必 须	test
    //	userId	用户外键	bigint	非必 须	1
    //	roleType	角色类型 1 是超级administrator 0是普通用户	string	非必 须	1
    //	systemId	所属系统 0 Platform平台端  1 Mechanism 机构端 2 Enterprise 企业端 
    //  3 Company 公司端，利用十六进制 eg：数据为1公司端 ,数据为2企业端，数据为  3是企业端和公司端角色都有，数据为15表示（111）  	string	非必 须	1
    //	orgId	所属机构	bigint	非必 须	1
    //	active 是否有效	String	非必 须	1
    //	createTime 创建时间	String	非必 须	1
    //	updateTime 更新时间	String	非必 须	1

    public String id;//	主键	bigint
    public String name;//	角色名称	String
    public String remark;//备注	String
    public String roleType;//	角色类型 1 是超级administrator 0是普通用户	string

    /**
     * Bit flags: 1 company side, 2 enterprise side, 3 both, as noted above.
     */
    public String systemId;
    public String orgId;//	所属机构	bigint
    public String active;//	是否有效	String

}
