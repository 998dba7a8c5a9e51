/*
 * Represents a consultation order for a patient and parcels all nine of its strings for passing
 * between Android components. It holds an ID, a creation time, an ask state and a status, each
 * alongside a separate text form, plus content, patient name and patientHuanxinId. Writing and
 * reading follow one fixed field order shared by writeToParcel and the Parcel constructor.
 */
package com.ant.healthbaod.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ConsultingOrder implements Parcelable {
    private String id;
    private String createTime;
    /**
     * askState and askStateStr are stored independently, as are status and statusStr. Setting one
     * never updates its partner, so callers must keep each pair in step.
     */
    private String askState;
    private String askStateStr;
    private String status;
    private String statusStr;
    private String content;
    private String patientName;
    private String patientHuanxinId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAskState() {
        return askState;
    }

    public void setAskState(String askState) {
        this.askState = askState;
    }

    public String getAskStateStr() {
        return askStateStr;
    }

    public void setAskStateStr(String askStateStr) {
        this.askStateStr = askStateStr;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientHuanxinId() {
        return patientHuanxinId;
    }

    public void setPatientHuanxinId(String patientHuanxinId) {
        this.patientHuanxinId = patientHuanxinId;
    }

    /**
     * Leaves all nine fields null.
     */
    public ConsultingOrder() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createTime);
        dest.writeString(this.askState);
        dest.writeString(this.askStateStr);
        dest.writeString(this.status);
        dest.writeString(this.statusStr);
        dest.writeString(this.content);
        dest.writeString(this.patientName);
        dest.writeString(this.patientHuanxinId);
    }

    /**
     * Mirrors writeToParcel read for read; a field written as null reads back as null.
     */
    protected ConsultingOrder(Parcel in) {
        this.id = in.readString();
        this.createTime = in.readString();
        this.askState = in.readString();
        this.askStateStr = in.readString();
        this.status = in.readString();
        this.statusStr = in.readString();
        this.content = in.readString();
        this.patientName = in.readString();
        this.patientHuanxinId = in.readString();
    }

    /**
     * Required by Parcelable under exactly this name. createFromParcel hands the source to the
     * protected constructor, and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<ConsultingOrder> CREATOR = new Parcelable.Creator<ConsultingOrder>() {
        @Override
        public ConsultingOrder createFromParcel(Parcel source) {
            return new ConsultingOrder(source);
        }

        @Override
        public ConsultingOrder[] newArray(int size) {
            return new ConsultingOrder[size];
        }
    };
}
