/*
 * Carries one conversation summary: conversation and user ids, a remark, the latest message text,
 * an extension type, a hospital name, an order id, a timestamp and an unread count. Getters and
 * setters just store values. The Parcelable part writes the nine strings and then the count, and
 * the protected Parcel constructor reads them in that same order, which CREATOR relies on when it
 * rebuilds instances.
 */
package com.ant.healthbaod.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Msg implements Parcelable {

    /**
     * conversation_id
     * user_remark
     * user_id
     * dpim_user_id
     * message
     * extType : business_consultation
     * hospitalName
     * order_id
     * date_time : 1541214257167
     */

    private String conversation_id;
    private String user_remark;
    private String user_id;
    private String dpim_user_id;
    private String message;
    /**
     * Free text such as "business_consultation" in the sample; no check limits it to known values.
     */
    private String extType;
    private String hospitalName;
    private String order_id;
    /**
     * Held as text. The sample shows a 13-digit number such as 1541214257167, which is beyond the
     * int range, so parsing it would need a long.
     */
    private String date_time;
    /**
     * A plain int that defaults to 0. It travels with the parcel, so the receiving side sees the
     * same unread number.
     */
    private int count;//当前账号未阅读消息数

    public String getConversation_id() {
        return conversation_id;
    }

    public void setConversation_id(String conversation_id) {
        this.conversation_id = conversation_id;
    }

    public String getUser_remark() {
        return user_remark;
    }

    public void setUser_remark(String user_remark) {
        this.user_remark = user_remark;
    }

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExtType() {
        return extType;
    }

    public void setExtType(String extType) {
        this.extType = extType;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(conversation_id);
        parcel.writeString(user_remark);
        parcel.writeString(user_id);
        parcel.writeString(dpim_user_id);
        parcel.writeString(message);
        parcel.writeString(extType);
        parcel.writeString(hospitalName);
        parcel.writeString(order_id);
        parcel.writeString(date_time);
        parcel.writeInt(count);
    }

    public Msg() {
    }

    protected Msg(Parcel in) {
        this.conversation_id = in.readString();
        this.user_remark = in.readString();
        this.user_id = in.readString();
        this.dpim_user_id = in.readString();
        this.message = in.readString();
        this.extType = in.readString();
        this.hospitalName = in.readString();
        this.order_id = in.readString();
        this.date_time = in.readString();
        // Read last, to match the writeInt that ends writeToParcel.
        this.count = in.readInt();
    }

    /**
     * Rebuilds a Msg through the Parcel constructor; newArray gives an array of nulls of the
     * requested size.
     */
    public static final Parcelable.Creator<Msg> CREATOR = new Parcelable.Creator<Msg>() {
        public Msg createFromParcel(Parcel source) {
            return new Msg(source);
        }

        public Msg[] newArray(int size) {
            return new Msg[size];
        }
    };
}
