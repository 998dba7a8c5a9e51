/*
 * Holds eight strings and an int flag for one record and passes them between Android components as
 * a Parcelable. Data goes out through writeToParcel and comes back through CREATOR, which calls
 * the protected Parcel constructor. The two must agree field by field on order and type, because
 * the parcel is read by position.
 */
package com.ant.healthbaod.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserOfFollow implements Parcelable {
    private String user_id;
    private String dpim_user_id;
    private String remark;
    private String nick_name;
    private String real_name;
    private String huanxin_id;
    private String department;
    private String gender;
    /**
     * is_doctor is an int, not a boolean, so any value passed to setIs_doctor is carried through
     * the parcel unchanged; an instance made with the no-argument constructor holds 0.
     */
    private int is_doctor;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDpim_user_id() {
        return dpim_user_id;
    }

    public void setDpim_user_id(String dpim_user_id) {
        this.dpim_user_id = dpim_user_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getHuanxin_id() {
        return huanxin_id;
    }

    public void setHuanxin_id(String huanxin_id) {
        this.huanxin_id = huanxin_id;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getIs_doctor() { return is_doctor; }

    public void setIs_doctor(int is_doctor) { this.is_doctor = is_doctor; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.user_id);
        dest.writeString(this.dpim_user_id);
        dest.writeString(this.remark);
        dest.writeString(this.nick_name);
        dest.writeString(this.real_name);
        dest.writeString(this.huanxin_id);
        dest.writeString(this.department);
        dest.writeString(this.gender);
        // The int is written last, after the eight strings, so the reader must call readInt only
        // after its eight readString calls.
        dest.writeInt(this.is_doctor);
    }

    public UserOfFollow() {
    }

    /**
     * Reading in a different order would not fail at once but would put values into the wrong
     * fields; for example, swapping the nick_name and real_name reads would exchange the two
     * names.
     */
    protected UserOfFollow(Parcel in) {
        this.user_id = in.readString();
        this.dpim_user_id = in.readString();
        this.remark = in.readString();
        this.nick_name = in.readString();
        this.real_name = in.readString();
        this.huanxin_id = in.readString();
        this.department = in.readString();
        this.gender = in.readString();
        this.is_doctor = in.readInt();
    }

    /**
     * newArray only allocates the array; its elements stay null until they are filled.
     */
    public static final Parcelable.Creator<UserOfFollow> CREATOR = new Parcelable.Creator<UserOfFollow>() {
        @Override
        public UserOfFollow createFromParcel(Parcel source) {
            return new UserOfFollow(source);
        }

        @Override
        public UserOfFollow[] newArray(int size) {
            return new UserOfFollow[size];
        }
    };
}
