/*
 * Describes one report category: its item id, type, display name, hospital marker, department ids,
 * key and health card id, all stored as strings. Besides getters and setters the class is
 * Parcelable. writeToParcel and the protected Parcel constructor handle the seven fields in one
 * fixed order, and CREATOR calls that constructor.
 */
package com.ant.healthbaod.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HealthReportBean implements Parcelable {
    /**
     * "item_id":"002",
     * "type":"comprehensiveness guide",
     * "name":"体检报告",
     * "hospital_flag":"0",
     * "flag":"606,769,759,822",
     * "key":"health",
     * "health_card_id":""
     */

    private String item_id;//大类id,可用于后续请求报告单的数据
    private String type;//类型
    private String name;//类型名称
    private String hospital_flag;//区分医院
    /**
     * One string that may hold several ids separated by commas, as in "606,769,759,822"; it is
     * never split here.
     */
    private String flag;//部门id
    private String key;//标识
    private String health_card_id;//健康卡id

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHospital_flag() {
        return hospital_flag;
    }

    public void setHospital_flag(String hospital_flag) {
        this.hospital_flag = hospital_flag;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getHealth_card_id() {
        return health_card_id;
    }

    public void setHealth_card_id(String health_card_id) {
        this.health_card_id = health_card_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(item_id);
        parcel.writeString(type);
        parcel.writeString(name);
        parcel.writeString(hospital_flag);
        parcel.writeString(flag);
        parcel.writeString(key);
        parcel.writeString(health_card_id);
    }

    public HealthReportBean() {
    }

    /**
     * Reads the seven strings back in write order; a null string written by writeToParcel comes
     * back as null.
     */
    protected HealthReportBean(Parcel in) {
        this.item_id = in.readString();
        this.type = in.readString();
        this.name = in.readString();
        this.hospital_flag = in.readString();
        this.flag = in.readString();
        this.key = in.readString();
        this.health_card_id = in.readString();
    }

    /**
     * Android uses this entry point to rebuild a HealthReportBean, or an empty array of them, from
     * a Parcel.
     */
    public static final Parcelable.Creator<HealthReportBean> CREATOR = new Parcelable.Creator<HealthReportBean>() {
        public HealthReportBean createFromParcel(Parcel source) {
            return new HealthReportBean(source);
        }

        public HealthReportBean[] newArray(int size) {
            return new HealthReportBean[size];
        }
    };
}
