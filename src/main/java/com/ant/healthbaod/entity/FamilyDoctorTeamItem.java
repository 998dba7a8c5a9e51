/*
 * Carries one member row of a family doctor team (area, team, doctor, contact, leader flag and
 * clinic) as eight strings, and lets Android send it between components as a Parcelable.
 * writeToParcel and the Parcel constructor, reached through CREATOR, handle the fields in one
 * shared order. Changing either side without the other shifts every following value into the wrong
 * field.
 */
package com.ant.healthbaod.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description : 家庭医生团队
 */

public class FamilyDoctorTeamItem implements Parcelable {
    private String area_id;
    private String team_name;
    private String doctor_id;
    private String doctor_name;
    private String doctor_phone;
    /**
     * leader_flag is kept as a raw string; this class defines no allowed values for it and checks
     * none.
     */
    private String leader_flag;
    private String area_name;
    private String team_clinic;

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getDoctor_phone() {
        return doctor_phone;
    }

    public void setDoctor_phone(String doctor_phone) {
        this.doctor_phone = doctor_phone;
    }

    public String getLeader_flag() {
        return leader_flag;
    }

    public void setLeader_flag(String leader_flag) {
        this.leader_flag = leader_flag;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getTeam_clinic() {
        return team_clinic;
    }

    public void setTeam_clinic(String team_clinic) {
        this.team_clinic = team_clinic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of the eight strings may be null; Parcel.writeString accepts null and readString
        // gives it back as null.
        dest.writeString(this.area_id);
        dest.writeString(this.team_name);
        dest.writeString(this.doctor_id);
        dest.writeString(this.doctor_name);
        dest.writeString(this.doctor_phone);
        dest.writeString(this.leader_flag);
        dest.writeString(this.area_name);
        dest.writeString(this.team_clinic);
    }

    public FamilyDoctorTeamItem() {
    }

    /**
     * Mirrors writeToParcel field for field, with area_id read first and team_clinic last.
     */
    protected FamilyDoctorTeamItem(Parcel in) {
        this.area_id = in.readString();
        this.team_name = in.readString();
        this.doctor_id = in.readString();
        this.doctor_name = in.readString();
        this.doctor_phone = in.readString();
        this.leader_flag = in.readString();
        this.area_name = in.readString();
        this.team_clinic = in.readString();
    }

    /**
     * Static factory that the Android framework looks up by the name CREATOR to turn a Parcel back
     * into this type.
     */
    public static final Creator<FamilyDoctorTeamItem> CREATOR = new Creator<FamilyDoctorTeamItem>() {
        @Override
        public FamilyDoctorTeamItem createFromParcel(Parcel source) {
            return new FamilyDoctorTeamItem(source);
        }

        @Override
        public FamilyDoctorTeamItem[] newArray(int size) {
            return new FamilyDoctorTeamItem[size];
        }
    };
}
