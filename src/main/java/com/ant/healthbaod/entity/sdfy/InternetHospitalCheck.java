/*
 * Holds one check-report record as independent, mutable string fields, each with a getter and
 * setter. Nothing is validated or derived, so every field is null until its setter runs, and reads
 * return exactly what was last stored.
 */
package com.ant.healthbaod.entity.sdfy;

public class InternetHospitalCheck {
    /**
     * Kept apart from medical_card_id, and the class never links or compares the two card values,
     * so callers decide which one applies.
     */
    private String innerCardNumber;
    private String medical_card_id;
    private String mold_type;
    private String user_id;
    /**
     * Stored as plain text with no date parsing or format check, so any ordering by time has to be
     * done by the caller on the raw string.
     */
    private String report_time;
    /**
     * The upper-case name carries into getPATIENT_TYPE and setPATIENT_TYPE, so renaming the field
     * or its accessors changes the property name seen by any code that maps this class by name.
     */
    private String PATIENT_TYPE;
    //检查报告编号
    private String report_id;
    //检查姓名
    private String patient_name;
    private String visit_type;
    //报告类型
    private String report_type;
    //报告名称
    private String report_name;


    public String getInnerCardNumber() {
        return innerCardNumber;
    }

    public void setInnerCardNumber(String innerCardNumber) {
        this.innerCardNumber = innerCardNumber;
    }

    public String getMedical_card_id() {
        return medical_card_id;
    }

    public void setMedical_card_id(String medical_card_id) {
        this.medical_card_id = medical_card_id;
    }

    public String getMold_type() {
        return mold_type;
    }

    public void setMold_type(String mold_type) {
        this.mold_type = mold_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getReport_time() {
        return report_time;
    }

    public void setReport_time(String report_time) {
        this.report_time = report_time;
    }

    public String getPATIENT_TYPE() {
        return PATIENT_TYPE;
    }

    public void setPATIENT_TYPE(String PATIENT_TYPE) {
        this.PATIENT_TYPE = PATIENT_TYPE;
    }

    public String getReport_id() {
        return report_id;
    }

    public void setReport_id(String report_id) {
        this.report_id = report_id;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getVisit_type() {
        return visit_type;
    }

    public void setVisit_type(String visit_type) {
        this.visit_type = visit_type;
    }

    public String getReport_type() {
        return report_type;
    }

    public void setReport_type(String report_type) {
        this.report_type = report_type;
    }

    public String getReport_name() {
        return report_name;
    }

    public void setReport_name(String report_name) {
        this.report_name = report_name;
    }
}
