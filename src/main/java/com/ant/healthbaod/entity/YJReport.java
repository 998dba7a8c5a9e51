/*
 * Stores nine string fields for one record (names, a phone, an id, group category values, a status
 * and a time string) and makes them Parcelable. Every field is a string, so the parcel consists of
 * nine writeString calls, read back by nine readString calls in the same order. CREATOR connects
 * the Parcel constructor to Android's unparcelling.
 */
package com.ant.healthbaod.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class YJReport implements Parcelable {
    private String gender_code;
    private String user_name;
    private String phone;
    private String id;
    private String group_category_type;
    private String group_category_name;
    private String status;
    private String check_time_pre;
    private String prescriber_full_name;
    public String getGender_code() {
        return gender_code;
    }

    public void setGender_code(String gender_code) {
        this.gender_code = gender_code;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroup_category_type() {
        return group_category_type;
    }

    public void setGroup_category_type(String group_category_type) {
        this.group_category_type = group_category_type;
    }

    public String getGroup_category_name() {
        return group_category_name;
    }

    public void setGroup_category_name(String group_category_name) {
        this.group_category_name = group_category_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCheck_time_pre() {
        return check_time_pre;
    }

    public void setCheck_time_pre(String check_time_pre) {
        this.check_time_pre = check_time_pre;
    }

    public String getPrescriber_full_name() {
        return prescriber_full_name;
    }

    public void setPrescriber_full_name(String prescriber_full_name) {
        this.prescriber_full_name = prescriber_full_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order gender_code, user_name, phone, id, group_category_type, group_category_name,
        // status, check_time_pre, prescriber_full_name is the whole format; because every field is
        // a string, a mismatch between writer and reader throws no error but quietly moves values
        // into neighbouring fields.
        dest.writeString(this.gender_code);
        dest.writeString(this.user_name);
        dest.writeString(this.phone);
        dest.writeString(this.id);
        dest.writeString(this.group_category_type);
        dest.writeString(this.group_category_name);
        dest.writeString(this.status);
        dest.writeString(this.check_time_pre);
        dest.writeString(this.prescriber_full_name);
    }

    public YJReport() {
    }

    /**
     * Mirrors writeToParcel with one read per field; for example, if id and phone were read in
     * swapped order, getPhone would return the id.
     */
    protected YJReport(Parcel in) {
        this.gender_code = in.readString();
        this.user_name = in.readString();
        this.phone = in.readString();
        this.id = in.readString();
        this.group_category_type = in.readString();
        this.group_category_name = in.readString();
        this.status = in.readString();
        this.check_time_pre = in.readString();
        this.prescriber_full_name = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR; createFromParcel builds through the protected
     * constructor, and newArray returns an array of the given size with null elements.
     */
    public static final Parcelable.Creator<YJReport> CREATOR = new Parcelable.Creator<YJReport>() {
        @Override
        public YJReport createFromParcel(Parcel source) {
            return new YJReport(source);
        }

        @Override
        public YJReport[] newArray(int size) {
            return new YJReport[size];
        }
    };
}
