/*
 * Holds one doctor profile as text fields and moves it between Android components as a Parcelable.
 * writeToParcel writes the fifteen strings in declaration order and then interbsList. The Parcel
 * constructor reads them back in that same order, with CREATOR as the factory Android calls.
 * interbsList holds further objects of this class, so parceling recurses through each element and
 * that element's own list.
 */
package com.ant.healthbaod.entity.sdfy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The same class serves as the top-level profile and as each entry of interbsList, so one instance
 * may hold others of its kind.
 */
public class HospitalUserInfoDto implements Parcelable {
    private String id;
    private String realName;
    private String careerName;
    private String avatarUrl;
    private String departmentId;
    private String departmentName;
    /**
     * Counts such as fansCount, healthCount and onlineConsultationVol are stored as Strings. No
     * arithmetic or range check happens here, and a null or non-numeric value passes through
     * untouched.
     */
    private String fansCount;
    private String healthCount;
    private String onlineConsultationVol;
    private String doctorName;
    private String practiceSite;
    private String doctorId;
    private String hospitalName;
    private String adept;
    private String briefIntroduction;

    /**
     * Null unless set. A null list is written as -1 and read back as null, not as an empty list.
     */
    private ArrayList<HospitalUserInfoDto> interbsList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCareerName() {
        return careerName;
    }

    public void setCareerName(String careerName) {
        this.careerName = careerName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getHealthCount() {
        return healthCount;
    }

    public void setHealthCount(String healthCount) {
        this.healthCount = healthCount;
    }

    public String getOnlineConsultationVol() {
        return onlineConsultationVol;
    }

    public void setOnlineConsultationVol(String onlineConsultationVol) {
        this.onlineConsultationVol = onlineConsultationVol;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getPracticeSite() {
        return practiceSite;
    }

    public void setPracticeSite(String practiceSite) {
        this.practiceSite = practiceSite;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getAdept() {
        return adept;
    }

    public void setAdept(String adept) {
        this.adept = adept;
    }

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public void setBriefIntroduction(String briefIntroduction) {
        this.briefIntroduction = briefIntroduction;
    }

    /**
     * Returns the stored list itself, so changes a caller makes through it alter this object.
     */
    public ArrayList<HospitalUserInfoDto> getInterbsList() {
        return interbsList;
    }

    /**
     * Stores the caller's list by reference without copying it.
     */
    public void setInterbsList(ArrayList<HospitalUserInfoDto> interbsList) {
        this.interbsList = interbsList;
    }



    /**
     * Zero means no file descriptors are written. Only strings and nested objects of this class go
     * into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in one fixed order that the Parcel constructor must mirror exactly. Since a
     * Parcel has no field names, a mismatch would shift every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.realName);
        dest.writeString(this.careerName);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.departmentId);
        dest.writeString(this.departmentName);
        dest.writeString(this.fansCount);
        dest.writeString(this.healthCount);
        dest.writeString(this.onlineConsultationVol);
        dest.writeString(this.doctorName);
        dest.writeString(this.practiceSite);
        dest.writeString(this.doctorId);
        dest.writeString(this.hospitalName);
        dest.writeString(this.adept);
        dest.writeString(this.briefIntroduction);
        // Writes the element count, then each element's own fields and list, without class names.
        // For three entries this writes 3 followed by three full profiles.
        dest.writeTypedList(this.interbsList);
    }

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public HospitalUserInfoDto() {
    }

    /**
     * Reads in the same order writeToParcel wrote. Because it is protected, outside callers reach
     * it through CREATOR.
     */
    protected HospitalUserInfoDto(Parcel in) {
        this.id = in.readString();
        this.realName = in.readString();
        this.careerName = in.readString();
        this.avatarUrl = in.readString();
        this.departmentId = in.readString();
        this.departmentName = in.readString();
        this.fansCount = in.readString();
        this.healthCount = in.readString();
        this.onlineConsultationVol = in.readString();
        this.doctorName = in.readString();
        this.practiceSite = in.readString();
        this.doctorId = in.readString();
        this.hospitalName = in.readString();
        this.adept = in.readString();
        this.briefIntroduction = in.readString();
        // CREATOR is passed explicitly because writeTypedList stored no class names. Each element
        // read consumes a full profile, including its nested list, before the next one begins.
        this.interbsList = in.createTypedArrayList(HospitalUserInfoDto.CREATOR);
    }

    /**
     * Android finds this public static field by the name CREATOR when unparceling, and
     * createTypedArrayList above depends on it as well.
     */
    public static final Parcelable.Creator<HospitalUserInfoDto> CREATOR = new Parcelable.Creator<HospitalUserInfoDto>() {
        @Override
        public HospitalUserInfoDto createFromParcel(Parcel source) {
            return new HospitalUserInfoDto(source);
        }

        @Override
        public HospitalUserInfoDto[] newArray(int size) {
            return new HospitalUserInfoDto[size];
        }
    };
}
