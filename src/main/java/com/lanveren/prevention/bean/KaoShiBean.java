/*
 * A record of one certificate holder with private fields, getters and no setters or constructor,
 * so its values arrive only through deserialization. The class implements Serializable, so an
 * instance can be serialized as a whole. Training history is kept in two fixed slots, and the
 * numeric suffix picks the slot.
 */
package com.lanveren.prevention.bean;

import java.io.Serializable;

/**
 * A certificate holder's record from the exam search. gender: 1 male, 2 female.
 */
public class KaoShiBean implements Serializable {
    private String name;
    /**
     * A numeric code rather than text. The class comment gives its meaning.
     */
    private int gender;
    private String idCard;
    /**
     * A numeric code that this class does not interpret.
     */
    private int qualificationType;
    private String certificateNumber;
    private String companyName;
    /**
     * The validity dates are kept as the strings received. Nothing here parses them or checks that
     * start comes before end.
     */
    private String validStartTime;
    private String validEndTime;
    /**
     * Slot 1 of the training history: year, content, date and result.
     */
    private String trainingYear1;
    private String trainingContent1;
    private String trainingDate1;
    private String trainingResult1;
    /**
     * Slot 2 has the same four parts as slot 1.
     */
    private String trainingYear2;
    private String trainingContent2;
    private String trainingDate2;
    private String trainingResult2;
    /**
     * Certificate picture; either a full URL or a path relative to the files host.
     */
    private String certificate;

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
    }

    public String getIdCard() {
        return idCard;
    }

    public int getQualificationType() {
        return qualificationType;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getValidStartTime() {
        return validStartTime;
    }

    public String getValidEndTime() {
        return validEndTime;
    }

    public String getTrainingYear1() {
        return trainingYear1;
    }

    public String getTrainingContent1() {
        return trainingContent1;
    }

    public String getTrainingDate1() {
        return trainingDate1;
    }

    public String getTrainingResult1() {
        return trainingResult1;
    }

    public String getTrainingYear2() {
        return trainingYear2;
    }

    public String getTrainingContent2() {
        return trainingContent2;
    }

    public String getTrainingDate2() {
        return trainingDate2;
    }

    public String getTrainingResult2() {
        return trainingResult2;
    }

    public String getCertificate() {
        return certificate;
    }
}
