/*
 * Holds one account record as plain mutable fields that can be passed through Java serialization.
 * Callers fill it either with the all-field constructor or with the no-argument constructor
 * followed by setters. No method here checks, converts or derives any value.
 */
package com.garnevan.snail.models;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient field by reflection, so renaming or retyping a
 * field changes the stream that instances written earlier were saved in.
 */
public class Account implements Serializable {

    private int id;
    private String clientCode;
    private String clientName;
    private String mobile;
    private String driverCode;
    private String headPortrait;
    private int depositStatus;
    private int auditingStatus;

    /**
     * Leaves id, depositStatus and auditingStatus at 0 and the five String fields null until
     * setters run, so readers must allow for null text.
     */
    public Account() {
    }

    /**
     * Parameters follow field order; the last two are both int, so swapping depositStatus and
     * auditingStatus compiles without error and stores each in the other's field.
     */
    public Account(int id, String clientCode, String clientName, String mobile, String driverCode, String headPortrait, int depositStatus, int auditingStatus) {
        this.id = id;
        this.clientCode = clientCode;
        this.clientName = clientName;
        this.mobile = mobile;
        this.driverCode = driverCode;
        this.headPortrait = headPortrait;
        this.depositStatus = depositStatus;
        this.auditingStatus = auditingStatus;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDriverCode() {
        return driverCode;
    }

    public void setDriverCode(String driverCode) {
        this.driverCode = driverCode;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public int getDepositStatus() {
        return depositStatus;
    }

    public void setDepositStatus(int depositStatus) {
        this.depositStatus = depositStatus;
    }

    public int getAuditingStatus() {
        return auditingStatus;
    }

    public void setAuditingStatus(int auditingStatus) {
        this.auditingStatus = auditingStatus;
    }

    @Override
    public String toString() {
        // The labels carry an m prefix and do not match the field names, so anything that parses
        // this text must match the labels as written here rather than the field names.
        return "Account{" +
                "mId=" + id +
                ", mClientCode='" + clientCode + '\'' +
                ", mClientName='" + clientName + '\'' +
                ", mMobile='" + mobile + '\'' +
                ", mDriverCode='" + driverCode + '\'' +
                ", mHeadPortrait='" + headPortrait + '\'' +
                ", mDepositSta=" + depositStatus +
                ", mAuditingStatus=" + auditingStatus +
                '}';
    }
}
