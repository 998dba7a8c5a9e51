/*
 * Serializable, getter-only holder of a patient's display data.
 */
package com.ant.healthbaod.entity.sdfy;

import java.io.Serializable;

/**
 * 患者信息；作为 Intent 的 "patient_info" 传递
 */
public class PatientInfo implements Serializable {
    /**
     * Every field is a String, which keeps the whole object serializable for the Intent extra.
     */
    private String imageUrl;
    private String patientName;
    private String sex;
    /**
     * age is a string, not a number, so it is shown as sent and any comparison needs parsing.
     */
    private String age;
    private String innerCardNumber;
    private String phone;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getInnerCardNumber() {
        return innerCardNumber;
    }

    public String getPhone() {
        return phone;
    }
}
