/*
 * Holds one record of ten strings and one int count, and passes it between Android components as a
 * Parcelable. The getters and setters only read and assign fields. writeToParcel and the protected
 * Parcel constructor are the two halves of a single format, and CREATOR is what Android calls to
 * rebuild an instance. A Parcel carries no field names, so the writer and the reader must list the
 * fields in the same order and with the same types.
 */
package com.ant.healthbaod.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserOfDoctor implements Parcelable {
    private String ConversationId;
    private String user_id;
    private String user_id_to;
    private String user_id_from;
    private String dpim_user_id;
    private String dpim_user_id_to;
    private String dpim_user_id_from;
    private String user_remark;
    private String department;
    private String gender;
    /**
     * Count is a primitive, so an instance made with the no-argument constructor reports 0 until
     * setCount is called, while the string fields start as null.
     */
    private int Count;

    public String getConversationId() {
        return ConversationId;
    }

    public void setConversationId(String conversationId) {
        ConversationId = conversationId;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id_to() {
        return user_id_to;
    }

    public void setUser_id_to(String user_id_to) {
        this.user_id_to = user_id_to;
    }

    public String getUser_id_from() {
        return user_id_from;
    }

    public void setUser_id_from(String user_id_from) {
        this.user_id_from = user_id_from;
    }

    public String getDpim_user_id() {
        return dpim_user_id;
    }

    public void setDpim_user_id(String dpim_user_id) {
        this.dpim_user_id = dpim_user_id;
    }

    public String getDpim_user_id_to() {
        return dpim_user_id_to;
    }

    public void setDpim_user_id_to(String dpim_user_id_to) {
        this.dpim_user_id_to = dpim_user_id_to;
    }

    public String getDpim_user_id_from() {
        return dpim_user_id_from;
    }

    public void setDpim_user_id_from(String dpim_user_id_from) {
        this.dpim_user_id_from = dpim_user_id_from;
    }

    public String getUser_remark() {
        return user_remark;
    }

    public void setUser_remark(String user_remark) {
        this.user_remark = user_remark;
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

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that none of the values written by writeToParcel is a file
        // descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so unset fields are written as null and readString
        // returns them as null; this sequence is the layout the Parcel constructor must read back
        // step for step.
        dest.writeString(this.ConversationId);
        dest.writeString(this.user_id);
        dest.writeString(this.user_id_to);
        dest.writeString(this.user_id_from);
        dest.writeString(this.dpim_user_id);
        dest.writeString(this.dpim_user_id_to);
        dest.writeString(this.dpim_user_id_from);
        dest.writeString(this.user_remark);
        dest.writeString(this.department);
        dest.writeString(this.gender);
        dest.writeInt(this.Count);
    }

    public UserOfDoctor() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote; if department and gender were read in
     * swapped order, each would receive the other's value, and moving readInt anywhere but last
     * would misalign every later read.
     */
    protected UserOfDoctor(Parcel in) {
        this.ConversationId = in.readString();
        this.user_id = in.readString();
        this.user_id_to = in.readString();
        this.user_id_from = in.readString();
        this.dpim_user_id = in.readString();
        this.dpim_user_id_to = in.readString();
        this.dpim_user_id_from = in.readString();
        this.user_remark = in.readString();
        this.department = in.readString();
        this.gender = in.readString();
        this.Count = in.readInt();
    }

    /**
     * Android looks up this public static field by the exact name CREATOR when unparcelling;
     * createFromParcel delegates to the protected constructor, and newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<UserOfDoctor> CREATOR = new Parcelable.Creator<UserOfDoctor>() {
        @Override
        public UserOfDoctor createFromParcel(Parcel source) {
            return new UserOfDoctor(source);
        }

        @Override
        public UserOfDoctor[] newArray(int size) {
            return new UserOfDoctor[size];
        }
    };
}
