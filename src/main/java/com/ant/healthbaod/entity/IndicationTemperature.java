/*
 * Read-only, Serializable temperature reading holding a uniqueId, a time string, a status and one
 * double value. Being Serializable lets it be put into an Intent or Bundle.
 */
package com.ant.healthbaod.entity;

import java.io.Serializable;

/**
 * 体温记录（checkTime 为 "yyyy-MM-dd HH:mm:ss"）
 */
public class IndicationTemperature implements Serializable {
    private String uniqueId;
    private String checkTime;
    private String status;
    private double temperature;

    public String getUniqueId() {
        return uniqueId;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getStatus() {
        return status;
    }

    public double getTemperature() {
        return temperature;
    }
}
