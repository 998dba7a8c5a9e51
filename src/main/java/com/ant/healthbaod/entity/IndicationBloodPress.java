/*
 * Read-only, Serializable record of one blood-pressure reading: the time string, a status, and
 * sbp, dbp and pulse as doubles. Being Serializable lets it travel in an Intent or Bundle. Numeric
 * fields stay 0.0 if never filled.
 */
package com.ant.healthbaod.entity;

import java.io.Serializable;

/**
 * 血压记录（checkTime 为 "yyyy-MM-dd HH:mm:ss"）
 */
public class IndicationBloodPress implements Serializable {
    private String uniqueId;
    private String checkTime;
    private String status;
    private double sbp;
    private double dbp;
    private double pulse;

    public String getUniqueId() {
        return uniqueId;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getStatus() {
        return status;
    }

    public double getSbp() {
        return sbp;
    }

    public double getDbp() {
        return dbp;
    }

    public double getPulse() {
        return pulse;
    }
}
