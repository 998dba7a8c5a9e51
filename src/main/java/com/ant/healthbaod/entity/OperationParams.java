/*
 * Read-only set of string parameters, kept as text even where the values look numeric, such as age
 * and the ids. Only name has a setter, so it is the only field that can be overwritten after the
 * object is filled.
 */
package com.ant.healthbaod.entity;

/**
 * 消息或网页带来的操作参数（operation_params）
 */
public class OperationParams {
    private String name;
    /**
     * age is a String, so a caller that needs a number must parse it.
     */
    private String age;
    private String gender;
    private String card;
    private String phone;
    private String description;
    private String register_id;
    private String yj_treatment_id;
    private String hospital_ids;
    private String user_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public String getCard() {
        return card;
    }

    public String getPhone() {
        return phone;
    }

    public String getDescription() {
        return description;
    }

    public String getRegister_id() {
        return register_id;
    }

    public String getYj_treatment_id() {
        return yj_treatment_id;
    }

    public String getHospital_ids() {
        return hospital_ids;
    }

    public String getUser_id() {
        return user_id;
    }
}
