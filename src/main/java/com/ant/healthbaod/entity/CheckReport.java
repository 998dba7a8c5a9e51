/*
 * Holds one check or lab report item, with its names, result, unit, range, timing and image
 * findings, plus a select flag, and lets it cross Android component boundaries as a Parcelable.
 * writeToParcel writes the twenty-one strings and then the flag as one byte. The protected Parcel
 * constructor reads them back in exactly that order and is reached through CREATOR. The getters
 * and setters only read and write the fields, with no checks, so any string may be null.
 */
package com.ant.healthbaod.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckReport implements Parcelable {
    private String group_category_name;
    private String treatment_title;
    private String outpatient_record_treatment_id;
    private String medical_card_id;
    private String id;
    private String bigitem_id;
    private String lis_time;
    private String item_range;
    private String item_result;
    private String item_unit;
    private String result_msg;
    private String item_cn_name;
    private String item_eg_name;
    private String report_name;
    private String report_time;
    private String result_type;
    private String check_time;
    private String report_type_ext;
    private String image_seen;
    private String image_result;
    private String check_result_time;

    public String getGroup_category_name() {
        return group_category_name;
    }

    public void setGroup_category_name(String group_category_name) {
        this.group_category_name = group_category_name;
    }

    public String getTreatment_title() {
        return treatment_title;
    }

    public void setTreatment_title(String treatment_title) {
        this.treatment_title = treatment_title;
    }

    public String getOutpatient_record_treatment_id() {
        return outpatient_record_treatment_id;
    }

    public void setOutpatient_record_treatment_id(String outpatient_record_treatment_id) {
        this.outpatient_record_treatment_id = outpatient_record_treatment_id;
    }

    public String getMedical_card_id() {
        return medical_card_id;
    }

    public void setMedical_card_id(String medical_card_id) {
        this.medical_card_id = medical_card_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBigitem_id() {
        return bigitem_id;
    }

    public void setBigitem_id(String bigitem_id) {
        this.bigitem_id = bigitem_id;
    }

    public String getLis_time() {
        return lis_time;
    }

    public void setLis_time(String lis_time) {
        this.lis_time = lis_time;
    }

    public String getItem_range() {
        return item_range;
    }

    public void setItem_range(String item_range) {
        this.item_range = item_range;
    }

    public String getItem_result() {
        return item_result;
    }

    public void setItem_result(String item_result) {
        this.item_result = item_result;
    }

    public String getItem_unit() {
        return item_unit;
    }

    public void setItem_unit(String item_unit) {
        this.item_unit = item_unit;
    }

    public String getResult_msg() {
        return result_msg;
    }

    public void setResult_msg(String result_msg) {
        this.result_msg = result_msg;
    }

    public String getItem_cn_name() {
        return item_cn_name;
    }

    public void setItem_cn_name(String item_cn_name) {
        this.item_cn_name = item_cn_name;
    }

    public String getItem_eg_name() {
        return item_eg_name;
    }

    public void setItem_eg_name(String item_eg_name) {
        this.item_eg_name = item_eg_name;
    }

    public String getReport_name() {
        return report_name;
    }

    public void setReport_name(String report_name) {
        this.report_name = report_name;
    }

    public String getReport_time() {
        return report_time;
    }

    public void setReport_time(String report_time) {
        this.report_time = report_time;
    }

    public String getResult_type() {
        return result_type;
    }

    public void setResult_type(String result_type) {
        this.result_type = result_type;
    }

    public String getCheck_time() {
        return check_time;
    }

    public void setCheck_time(String check_time) {
        this.check_time = check_time;
    }

    public String getReport_type_ext() {
        return report_type_ext;
    }

    public void setReport_type_ext(String report_type_ext) {
        this.report_type_ext = report_type_ext;
    }

    public String getImage_seen() {
        return image_seen;
    }

    public void setImage_seen(String image_seen) {
        this.image_seen = image_seen;
    }

    public String getImage_result() {
        return image_result;
    }

    public void setImage_result(String image_result) {
        this.image_result = image_result;
    }

    public String getCheck_result_time() {
        return check_result_time;
    }

    public void setCheck_result_time(String check_result_time) {
        this.check_result_time = check_result_time;
    }

    /**
     * The select flag is declared below its accessors but is still parcelled, so the selected
     * state survives a round trip through a Parcel.
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Defaults to false for a new object, and no other field depends on it.
     */
    private boolean select;

    /**
     * Leaves every string null and select false; fill the fields through the setters.
     */
    public CheckReport() {
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString later returns null for it, so null fields
        // round-trip unchanged.
        dest.writeString(this.group_category_name);
        dest.writeString(this.treatment_title);
        dest.writeString(this.outpatient_record_treatment_id);
        dest.writeString(this.medical_card_id);
        dest.writeString(this.id);
        dest.writeString(this.bigitem_id);
        dest.writeString(this.lis_time);
        dest.writeString(this.item_range);
        dest.writeString(this.item_result);
        dest.writeString(this.item_unit);
        dest.writeString(this.result_msg);
        dest.writeString(this.item_cn_name);
        dest.writeString(this.item_eg_name);
        dest.writeString(this.report_name);
        dest.writeString(this.report_time);
        dest.writeString(this.result_type);
        dest.writeString(this.check_time);
        dest.writeString(this.report_type_ext);
        dest.writeString(this.image_seen);
        dest.writeString(this.image_result);
        dest.writeString(this.check_result_time);
        // The flag is written as byte 1 for true and 0 for false, matching the read at the end of
        // the constructor.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the values in the same order writeToParcel wrote them. It is protected, so outside
     * code normally builds instances through CREATOR.
     */
    protected CheckReport(Parcel in) {
        this.group_category_name = in.readString();
        this.treatment_title = in.readString();
        this.outpatient_record_treatment_id = in.readString();
        this.medical_card_id = in.readString();
        this.id = in.readString();
        this.bigitem_id = in.readString();
        this.lis_time = in.readString();
        this.item_range = in.readString();
        this.item_result = in.readString();
        this.item_unit = in.readString();
        this.result_msg = in.readString();
        this.item_cn_name = in.readString();
        this.item_eg_name = in.readString();
        this.report_name = in.readString();
        this.report_time = in.readString();
        this.result_type = in.readString();
        this.check_time = in.readString();
        this.report_type_ext = in.readString();
        this.image_seen = in.readString();
        this.image_result = in.readString();
        this.check_result_time = in.readString();
        // Any non-zero byte reads as true, so 1 becomes true and 0 becomes false.
        this.select = in.readByte() != 0;
    }

    /**
     * Android finds this public static field by name to rebuild objects from a Parcel, so it must
     * keep the name CREATOR.
     */
    public static final Parcelable.Creator<CheckReport> CREATOR = new Parcelable.Creator<CheckReport>() {
        @Override
        public CheckReport createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which consumes exactly twenty-one strings
            // and one byte from the source.
            return new CheckReport(source);
        }

        // Returns an array of nulls of the given size, used when a whole array of reports is read
        // from a Parcel.
        @Override
        public CheckReport[] newArray(int size) {
            return new CheckReport[size];
        }
    };
}
