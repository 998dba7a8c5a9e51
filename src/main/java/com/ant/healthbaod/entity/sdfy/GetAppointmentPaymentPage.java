/*
 * Holds the consultation details shown with an appointment payment: the consultant's name, age and
 * gender, condition text, pictures, need, business type, illness time, creation time and whether a
 * hospital check was done. All fields are set and read through plain accessors with no validation.
 */
package com.ant.healthbaod.entity.sdfy;

import java.util.ArrayList;

/**
 * 获取预约支付信息
 */
public class  GetAppointmentPaymentPage {

    /**
     * age is a string here, so a value like "35" is kept as text and never range-checked.
     */
    private String age;

    //咨询人姓名
    private  String consultantName;
    //病情描述
    private String patientCondition;
    //病情对应图片
    private   ArrayList<String> imageUrl;
    //创建时间
    private String createTime;
    //需求
    private String consultingNeed;
    //性别
    private String consultantGender;
    private String businessType;
    private String illnessTime;
    //是否去医院做过检查
    private  boolean isToHospital;

    public String getConsultantName() {
        return consultantName;
    }

    public void setConsultantName(String consultantName) {
        this.consultantName = consultantName;
    }

    public String getPatientCondition() {
        return patientCondition;
    }

    public void setPatientCondition(String patientCondition) {
        this.patientCondition = patientCondition;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getConsultingNeed() {
        return consultingNeed;
    }

    public void setConsultingNeed(String consultingNeed) {
        this.consultingNeed = consultingNeed;
    }

    public String getConsultantGender() {
        return consultantGender;
    }

    public void setConsultantGender(String consultantGender) {
        this.consultantGender = consultantGender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getIllnessTime() {
        return illnessTime;
    }

    public void setIllnessTime(String illnessTime) {
        this.illnessTime = illnessTime;
    }

    /**
     * The boolean field isToHospital gets the isToHospital/setToHospital accessor pair, so
     * JavaBeans introspection sees the property as toHospital. The field reads false until set.
     */
    public boolean isToHospital() {
        return isToHospital;
    }

    public void setToHospital(boolean toHospital) {

        isToHospital = toHospital;
    }

    /**
     * Returns the stored list itself, so a caller that adds images changes this object. The value
     * is null until setImageUrl runs.
     */
    public ArrayList<String> getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(ArrayList<String> imageUrl) {
        this.imageUrl = imageUrl;
    }
}
