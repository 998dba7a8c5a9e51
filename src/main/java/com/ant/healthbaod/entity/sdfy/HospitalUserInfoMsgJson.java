/*
 * Holds nine profile text fields and moves them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the strings in one shared declaration order. The
 * fields and their order match the first nine of HospitalUserInfoDto, but this class carries no
 * nested list, so its parcel contains only these nine strings.
 */
package com.ant.healthbaod.entity.sdfy;

import android.os.Parcel;
import android.os.Parcelable;

public class HospitalUserInfoMsgJson implements Parcelable {
    private String id;
    private String realName;
    private String careerName;
    private String avatarUrl;
    private String departmentId;
    private String departmentName;
    /**
     * Counts are kept as Strings, so a null or non-numeric value is stored and parceled unchanged,
     * and conversion is left to callers.
     */
    private String fansCount;
    private String healthCount;
    private String onlineConsultationVol;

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



    /**
     * Zero means no file descriptors are written, only strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel stores no field names, so this write order must match the reads in the Parcel
     * constructor exactly. Moving one line on either side alone would swap values, for example
     * putting the real name into id.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are allowed here, since writeString records a null and readString returns it
        // for the same slot.
        dest.writeString(this.id);
        dest.writeString(this.realName);
        dest.writeString(this.careerName);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.departmentId);
        dest.writeString(this.departmentName);
        dest.writeString(this.fansCount);
        dest.writeString(this.healthCount);
        dest.writeString(this.onlineConsultationVol);
    }

    /**
     * Leaves all nine fields null, to be filled through the setters.
     */
    public HospitalUserInfoMsgJson() {
    }

    /**
     * Reads the nine strings in the same order writeToParcel wrote them. Because it is protected,
     * outside code reaches it through CREATOR.
     */
    protected HospitalUserInfoMsgJson(Parcel in) {
        this.id = in.readString();
        this.realName = in.readString();
        this.careerName = in.readString();
        this.avatarUrl = in.readString();
        this.departmentId = in.readString();
        this.departmentName = in.readString();
        this.fansCount = in.readString();
        this.healthCount = in.readString();
        this.onlineConsultationVol = in.readString();
    }

    /**
     * Android locates this public static field by the name CREATOR when unparceling, so renaming
     * it would break reading.
     */
    public static final Parcelable.Creator<HospitalUserInfoMsgJson> CREATOR = new Parcelable.Creator<HospitalUserInfoMsgJson>() {
        @Override
        public HospitalUserInfoMsgJson createFromParcel(Parcel source) {
            return new HospitalUserInfoMsgJson(source);
        }

        @Override
        public HospitalUserInfoMsgJson[] newArray(int size) {
            return new HospitalUserInfoMsgJson[size];
        }
    };
}
