/*
 * Serializable, getter-only holder of a doctor's profile: text fields for name, department,
 * career, site, specialties and introduction, plus three int counters.
 */
package com.ant.healthbaod.entity.sdfy;

import java.io.Serializable;

/**
 * 医生基本信息（get-doctor-basic-info）；作为 Intent 的 "doctor_basic_info" 传递
 */
public class DoctorBaseInfo implements Serializable {
    /**
     * Serializable requires every field to be serializable too; all fields are strings or ints, so
     * adding a non-serializable type would break passing this object as an Intent extra.
     */
    private String avatarUrl;
    private String doctorName;
    private String departmentName;
    private String careerName;
    private String practiceSite;
    /**
     * The three counts are primitive ints, so a missing value reads as 0 rather than null.
     */
    private int consultationsCount;
    private int concernCount;
    private int visitsCount;
    /**
     * The score is a string, so numeric conversion or formatting is left to the reader.
     */
    private String evaluationScore;
    private String goodAt;
    private String introduction;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getCareerName() {
        return careerName;
    }

    public String getPracticeSite() {
        return practiceSite;
    }

    public int getConsultationsCount() {
        return consultationsCount;
    }

    public int getConcernCount() {
        return concernCount;
    }

    public int getVisitsCount() {
        return visitsCount;
    }

    public String getEvaluationScore() {
        return evaluationScore;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public String getIntroduction() {
        return introduction;
    }
}
