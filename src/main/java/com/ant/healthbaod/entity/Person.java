/*
 * Mutable profile record of four strings, each with a getter and a setter so single fields can be
 * changed in place. Unset fields stay null, and gender_code holds a code rather than a display
 * label.
 */
package com.ant.healthbaod.entity;

/**
 * 个人资料（get-entity-for-app）
 */
public class Person {
    private String phone;
    private String name;
    private String gender_code;
    private String id_card_code;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender_code() {
        return gender_code;
    }

    public void setGender_code(String gender_code) {
        this.gender_code = gender_code;
    }

    public String getId_card_code() {
        return id_card_code;
    }

    public void setId_card_code(String id_card_code) {
        this.id_card_code = id_card_code;
    }
}
