package com.lanveren.prevention.bean;

import com.lanveren.prevention.AppContext;

/**
 * The company and post the user currently works under.
 */
public class CurrentCompanyAndOrgBean {
    /**
     * The picked company and post, stored as ids beside their display text.
     */
    public String companyId;
    public String companyStr;
    public String postId;
    public String postStr;
    /**
     * signTime and hasSign have the same names and types as in CompanyDepart.
     */
    public String signTime;
    public boolean hasSign;

    /**
     * Stores this instance as the current company and post in the app-wide context.
     */
    public void save() {
        AppContext.getInstance().setCurrentCompanyAndOrgBean(this);
    }
}
