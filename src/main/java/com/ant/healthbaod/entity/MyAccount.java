/*
 * Records one account transaction with its amount, type code and time, all stored as strings. The
 * getters and setters only store values. As a Parcelable it writes amount, transaction_des and
 * create_time in that order, and the Parcel constructor reads them back the same way.
 */
package com.ant.healthbaod.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MyAccount implements Parcelable {
    /**
     * "amount":0,
     * "transaction_des":"",
     * "create_time":""
     */


    private String amount;//交易金额

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTransaction_des() {
        return transaction_des;
    }

    public void setTransaction_des(String transaction_des) {
        this.transaction_des = transaction_des;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * These fields are declared after the accessors, but their place in the class does not matter.
     * The order used in writeToParcel is what must stay fixed.
     */
    private String transaction_des;// 1充值，0消费
    private String create_time;//时间  yyyyMMddHHmmss

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(amount);
        parcel.writeString(transaction_des);
        parcel.writeString(create_time);
    }

    public MyAccount() {
    }

    /**
     * Reads the three strings in write order: amount, transaction_des, create_time.
     */
    protected MyAccount(Parcel in) {
        this.amount = in.readString();
        this.transaction_des = in.readString();
        this.create_time = in.readString();
    }

    public static final Parcelable.Creator<MyAccount> CREATOR = new Parcelable.Creator<MyAccount>() {
        public MyAccount createFromParcel(Parcel source) {
            return new MyAccount(source);
        }

        public MyAccount[] newArray(int size) {
            return new MyAccount[size];
        }
    };
}
