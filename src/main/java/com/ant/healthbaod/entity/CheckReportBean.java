/*
 * Carries a report key, a report type and a hospital ID as nullable strings, and parcels them for
 * passing between Android components.
 */
package com.ant.healthbaod.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckReportBean implements Parcelable {
    private String key;
    private String report_type;
    private String hospital_id;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getReport_type() {
        return report_type;
    }

    public void setReport_type(String report_type) {
        this.report_type = report_type;
    }

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }


    public CheckReportBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of key, report type and hospital ID must match the reads in the Parcel
        // constructor, or values land in the wrong fields.
        dest.writeString(this.key);
        dest.writeString(this.report_type);
        dest.writeString(this.hospital_id);
    }

    /**
     * Reads the three strings back in write order; a field written as null comes back as null.
     */
    protected CheckReportBean(Parcel in) {
        this.key = in.readString();
        this.report_type = in.readString();
        this.hospital_id = in.readString();
    }

    /**
     * Android looks up this field by the name CREATOR when unparcelling, so renaming it breaks
     * reading.
     */
    public static final Parcelable.Creator<CheckReportBean> CREATOR = new Parcelable.Creator<CheckReportBean>() {
        @Override
        public CheckReportBean createFromParcel(Parcel source) {
            return new CheckReportBean(source);
        }

        @Override
        public CheckReportBean[] newArray(int size) {
            return new CheckReportBean[size];
        }
    };
}
