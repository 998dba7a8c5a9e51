/*
 * Describes one imaging record with eleven strings and a boolean selection flag, and is Parcelable
 * so it can be passed between Android components. The flag is read and set through isSelect and
 * setSelect. Unlike the other fields, it is written to the parcel as a single byte. writeToParcel
 * and the protected constructor use one fixed positional order, and CREATOR turns a parcel back
 * into an instance through that constructor.
 */
package com.ant.healthbaod.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class XRayFilm implements Parcelable {
    private String image_id;
    private String armarium_type;
    private String patient_name;
    private String submitter_name;
    private String apply_department;
    private String check_item;
    private String gender;
    private String examination_report;
    private String examination_show;
    private String image_url;
    private String check_time;
    /**
     * Starts false on a new instance; because it is parcelled, a selection made before the object
     * is passed on is still set on the receiving side.
     */
    private boolean select;

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getArmarium_type() {
        return armarium_type;
    }

    public void setArmarium_type(String armarium_type) {
        this.armarium_type = armarium_type;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getSubmitter_name() {
        return submitter_name;
    }

    public void setSubmitter_name(String submitter_name) {
        this.submitter_name = submitter_name;
    }

    public String getApply_department() {
        return apply_department;
    }

    public void setApply_department(String apply_department) {
        this.apply_department = apply_department;
    }

    public String getCheck_item() {
        return check_item;
    }

    public void setCheck_item(String check_item) {
        this.check_item = check_item;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getExamination_report() {
        return examination_report;
    }

    public void setExamination_report(String examination_report) {
        this.examination_report = examination_report;
    }

    public String getExamination_show() {
        return examination_show;
    }

    public void setExamination_show(String examination_show) {
        this.examination_show = examination_show;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getCheck_time() {
        return check_time;
    }

    public void setCheck_time(String check_time) {
        this.check_time = check_time;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The eleven strings are written in declaration order; null values are written as null and
        // read back as null, so unset fields need no special handling.
        dest.writeString(this.image_id);
        dest.writeString(this.armarium_type);
        dest.writeString(this.patient_name);
        dest.writeString(this.submitter_name);
        dest.writeString(this.apply_department);
        dest.writeString(this.check_item);
        dest.writeString(this.gender);
        dest.writeString(this.examination_report);
        dest.writeString(this.examination_show);
        dest.writeString(this.image_url);
        dest.writeString(this.check_time);
        // The boolean is encoded as one byte: true becomes 1 and false becomes 0, and the reader
        // maps any nonzero byte back to true.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    public XRayFilm() {
    }

    /**
     * Each read takes the next value in the parcel, so this list has to stay in step with
     * writeToParcel; the byte for select must be read after the eleven strings, or it would pick
     * up the wrong data.
     */
    protected XRayFilm(Parcel in) {
        this.image_id = in.readString();
        this.armarium_type = in.readString();
        this.patient_name = in.readString();
        this.submitter_name = in.readString();
        this.apply_department = in.readString();
        this.check_item = in.readString();
        this.gender = in.readString();
        this.examination_report = in.readString();
        this.examination_show = in.readString();
        this.image_url = in.readString();
        this.check_time = in.readString();
        // With select true, writeToParcel writes byte 1, readByte returns 1, and 1 != 0 gives
        // true; with false the byte is 0 and the comparison gives false.
        this.select = in.readByte() != 0;
    }

    /**
     * createFromParcel rebuilds through the protected constructor, and newArray returns an array
     * of the given size filled with nulls.
     */
    public static final Parcelable.Creator<XRayFilm> CREATOR = new Parcelable.Creator<XRayFilm>() {
        @Override
        public XRayFilm createFromParcel(Parcel source) {
            return new XRayFilm(source);
        }

        @Override
        public XRayFilm[] newArray(int size) {
            return new XRayFilm[size];
        }
    };
}
