/*
 * Carries four strings for one record across Android component boundaries as a Parcelable, with a
 * plain getter and setter for each. writeToParcel and the protected Parcel constructor share one
 * positional layout: id, huanxin_id, name, gender_code.
 */
package com.ant.healthbaod.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserOfEnterprise implements Parcelable {
    private String id;
    private String huanxin_id;
    private String name;
    private String gender_code;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHuanxin_id() {
        return huanxin_id;
    }

    public void setHuanxin_id(String huanxin_id) {
        this.huanxin_id = huanxin_id;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings survive the round trip, because writeString records null and readString
        // returns it.
        dest.writeString(this.id);
        dest.writeString(this.huanxin_id);
        dest.writeString(this.name);
        dest.writeString(this.gender_code);
    }

    public UserOfEnterprise() {
    }

    /**
     * Must mirror the order in writeToParcel; a new field has to go in the same position in both
     * methods.
     */
    protected UserOfEnterprise(Parcel in) {
        this.id = in.readString();
        this.huanxin_id = in.readString();
        this.name = in.readString();
        this.gender_code = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR; createFromParcel goes through the protected
     * constructor above.
     */
    public static final Parcelable.Creator<UserOfEnterprise> CREATOR = new Parcelable.Creator<UserOfEnterprise>() {
        @Override
        public UserOfEnterprise createFromParcel(Parcel source) {
            return new UserOfEnterprise(source);
        }

        @Override
        public UserOfEnterprise[] newArray(int size) {
            return new UserOfEnterprise[size];
        }
    };
}
