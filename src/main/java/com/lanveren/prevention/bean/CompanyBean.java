/*
 * Serializable pair of a company id and its name.
 */
package com.lanveren.prevention.bean;

import java.io.Serializable;

public class CompanyBean implements Serializable {
    public String id;
    public String companyName;
}
