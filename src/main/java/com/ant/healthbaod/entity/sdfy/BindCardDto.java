/*
 * Carries a patient's inner card number and contact phone as two plain strings. Both stay null
 * until set, and nothing here checks their format.
 */
package com.ant.healthbaod.entity.sdfy;

/**
 * 就诊人绑定时的实体类
 */
public class BindCardDto {
    private  String innerCardNumber;
    private String contactPhone;

    public String getInnerCardNumber() {
        return innerCardNumber;
    }

    public void setInnerCardNumber(String innerCardNumber) {
        this.innerCardNumber = innerCardNumber;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }
}
