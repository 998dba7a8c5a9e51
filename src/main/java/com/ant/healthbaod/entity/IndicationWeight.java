/*
 * Read-only, Serializable body-measure record that holds height, weight and bmi as doubles, along
 * with an id, a time and a status. bmi is stored as given and is never computed here from height
 * and weight.
 */
package com.ant.healthbaod.entity;

import java.io.Serializable;

/**
 * 身高体重记录：height 以米为单位（checkTime 为 "yyyy-MM-dd HH:mm:ss"）
 */
public class IndicationWeight implements Serializable {
    private String uniqueId;
    private String checkTime;
    private String status;
    private double height;
    private double weight;
    private double bmi;

    public String getUniqueId() {
        return uniqueId;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getStatus() {
        return status;
    }

    public double getHeight() {
        return height;
    }

    public double getWeight() {
        return weight;
    }

    public double getBmi() {
        return bmi;
    }
}
