/*
 * Getter-only holder of one date string, null if absent.
 */
package com.ant.healthbaod.entity.sdfy;

/**
 * 有排班的日期（"yyyy-MM-dd"）
 */
public class InternetHospitalScheduleDate {
    private String date;

    public String getDate() {
        return date;
    }
}
