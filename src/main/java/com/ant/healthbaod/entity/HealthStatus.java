/*
 * Pairs a health status text with a selection flag so that one status can be marked as chosen. It
 * is Parcelable: it writes the flag as a byte followed by the text, and the Parcel constructor
 * reads both back in that order.
 */
package com.ant.healthbaod.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HealthStatus implements Parcelable {

    private boolean isSelect;//是否被选中
    private String health;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getHealth() {
        return health;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // The boolean becomes the text "1" or "0", which is then parsed into that byte value.
        parcel.writeByte(Byte.parseByte(String.valueOf(isSelect ? 1 : 0)));
        parcel.writeString(health);

    }

    public HealthStatus() {
    }

    protected HealthStatus(Parcel in) {
        // Only a byte equal to 1 counts as selected.
        this.isSelect = in.readByte() == 1;
        this.health = in.readString();
    }

    public static final Parcelable.Creator<HealthStatus> CREATOR = new Parcelable.Creator<HealthStatus>() {
        public HealthStatus createFromParcel(Parcel source) {
            return new HealthStatus(source);
        }

        public HealthStatus[] newArray(int size) {
            return new HealthStatus[size];
        }
    };
}
