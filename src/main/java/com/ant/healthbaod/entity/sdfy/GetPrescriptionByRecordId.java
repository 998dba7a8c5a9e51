/*
 * Holds one prescription line as text fields and lets it move between Android components as a
 * Parcelable. writeToParcel writes the thirty-three strings in declaration order, then the nested
 * outpatientRecordPrescription, then the listOrpd list. The Parcel constructor reads them back in
 * exactly that order, and CREATOR is the factory Android calls to run that constructor. The nested
 * object and the list elements are of this same class, so both writing and reading recurse. One
 * parcel can therefore carry a record, a related prescription and a list of further lines.
 */
package com.ant.healthbaod.entity.sdfy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One class serves as a top-level record, as its nested outpatientRecordPrescription and as each
 * entry of listOrpd, so an instance can be a parent, a child or both.
 */
public class GetPrescriptionByRecordId implements Parcelable {
    /**
     * Every value is kept as a String, including amounts and counts such as toll_cost,
     * retail_price and dispensing_count. No parsing or number check happens in this class, so
     * callers must convert the text and handle null or non-numeric values themselves.
     */
    private String id;
    private String user_id;
    private String medicine_name;
    private String toll_cost;
    private String medical_standard;
    private String dispensing_count;
    private String dispensing_unit;
    private String prescription_effective_days;
    private String outpatient_frequency;
    private String outpatient_quantity_count;
    private String standard_small_unit;
    private String outpatient_medicine_way;
    private String doctor_advice;
    private String outpatient_frequency_code;
    private String outpatient_medicine_way_code;
    private String prescription_remark;
    private String outpatient_record_id;
    private String outpatient_record_prescription_id;
    private String medicine_id;
    private String category_id;
    private String outpatient_frequency_times_per_day;
    private String drug_usage_total_dose;
    private String prescription_type;
    private String prescriber_full_name;
    private String prescriber_id;
    private String is_special;
    private String each_dose;
    private String retail_price;
    private String standard_package_num;
    private String standard_small_dosage;
    private String standard_dosage_unit;
    private String standard_package_unit;
    private String producer_name;
    /**
     * Related record of the same type. It may be null, and a null survives a parcel round trip as
     * null.
     */
    private GetPrescriptionByRecordId outpatientRecordPrescription;
    /**
     * Child records of the same type. A null list is written as a length marker of -1 and comes
     * back as null, while an empty list comes back as an empty list.
     */
    private ArrayList<GetPrescriptionByRecordId> listOrpd;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMedicine_name() {
        return medicine_name;
    }

    public void setMedicine_name(String medicine_name) {
        this.medicine_name = medicine_name;
    }

    public String getToll_cost() {
        return toll_cost;
    }

    public void setToll_cost(String toll_cost) {
        this.toll_cost = toll_cost;
    }

    public String getMedical_standard() {
        return medical_standard;
    }

    public void setMedical_standard(String medical_standard) {
        this.medical_standard = medical_standard;
    }

    public String getDispensing_count() {
        return dispensing_count;
    }

    public void setDispensing_count(String dispensing_count) {
        this.dispensing_count = dispensing_count;
    }

    public String getDispensing_unit() {
        return dispensing_unit;
    }

    public void setDispensing_unit(String dispensing_unit) {
        this.dispensing_unit = dispensing_unit;
    }

    public String getPrescription_effective_days() {
        return prescription_effective_days;
    }

    public void setPrescription_effective_days(String prescription_effective_days) {
        this.prescription_effective_days = prescription_effective_days;
    }

    public String getOutpatient_frequency() {
        return outpatient_frequency;
    }

    public void setOutpatient_frequency(String outpatient_frequency) {
        this.outpatient_frequency = outpatient_frequency;
    }

    public String getOutpatient_quantity_count() {
        return outpatient_quantity_count;
    }

    public void setOutpatient_quantity_count(String outpatient_quantity_count) {
        this.outpatient_quantity_count = outpatient_quantity_count;
    }

    public String getStandard_small_unit() {
        return standard_small_unit;
    }

    public void setStandard_small_unit(String standard_small_unit) {
        this.standard_small_unit = standard_small_unit;
    }

    public String getOutpatient_medicine_way() {
        return outpatient_medicine_way;
    }

    public void setOutpatient_medicine_way(String outpatient_medicine_way) {
        this.outpatient_medicine_way = outpatient_medicine_way;
    }

    public String getDoctor_advice() {
        return doctor_advice;
    }

    public void setDoctor_advice(String doctor_advice) {
        this.doctor_advice = doctor_advice;
    }

    public String getOutpatient_frequency_code() {
        return outpatient_frequency_code;
    }

    public void setOutpatient_frequency_code(String outpatient_frequency_code) {
        this.outpatient_frequency_code = outpatient_frequency_code;
    }

    public String getOutpatient_medicine_way_code() {
        return outpatient_medicine_way_code;
    }

    public void setOutpatient_medicine_way_code(String outpatient_medicine_way_code) {
        this.outpatient_medicine_way_code = outpatient_medicine_way_code;
    }

    public String getPrescription_remark() {
        return prescription_remark;
    }

    public void setPrescription_remark(String prescription_remark) {
        this.prescription_remark = prescription_remark;
    }

    public String getOutpatient_record_id() {
        return outpatient_record_id;
    }

    public void setOutpatient_record_id(String outpatient_record_id) {
        this.outpatient_record_id = outpatient_record_id;
    }

    public String getOutpatient_record_prescription_id() {
        return outpatient_record_prescription_id;
    }

    public void setOutpatient_record_prescription_id(String outpatient_record_prescription_id) {
        this.outpatient_record_prescription_id = outpatient_record_prescription_id;
    }

    public String getMedicine_id() {
        return medicine_id;
    }

    public void setMedicine_id(String medicine_id) {
        this.medicine_id = medicine_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getOutpatient_frequency_times_per_day() {
        return outpatient_frequency_times_per_day;
    }

    public void setOutpatient_frequency_times_per_day(String outpatient_frequency_times_per_day) {
        this.outpatient_frequency_times_per_day = outpatient_frequency_times_per_day;
    }

    public String getDrug_usage_total_dose() {
        return drug_usage_total_dose;
    }

    public void setDrug_usage_total_dose(String drug_usage_total_dose) {
        this.drug_usage_total_dose = drug_usage_total_dose;
    }

    public String getPrescription_type() {
        return prescription_type;
    }

    public void setPrescription_type(String prescription_type) {
        this.prescription_type = prescription_type;
    }

    public String getPrescriber_full_name() {
        return prescriber_full_name;
    }

    public void setPrescriber_full_name(String prescriber_full_name) {
        this.prescriber_full_name = prescriber_full_name;
    }

    public String getPrescriber_id() {
        return prescriber_id;
    }

    public void setPrescriber_id(String prescriber_id) {
        this.prescriber_id = prescriber_id;
    }

    public String getIs_special() {
        return is_special;
    }

    public void setIs_special(String is_special) {
        this.is_special = is_special;
    }

    public String getEach_dose() {
        return each_dose;
    }

    public void setEach_dose(String each_dose) {
        this.each_dose = each_dose;
    }

    public String getRetail_price() {
        return retail_price;
    }

    public void setRetail_price(String retail_price) {
        this.retail_price = retail_price;
    }

    public String getStandard_package_num() {
        return standard_package_num;
    }

    public void setStandard_package_num(String standard_package_num) {
        this.standard_package_num = standard_package_num;
    }

    public String getStandard_small_dosage() {
        return standard_small_dosage;
    }

    public void setStandard_small_dosage(String standard_small_dosage) {
        this.standard_small_dosage = standard_small_dosage;
    }

    public String getStandard_dosage_unit() {
        return standard_dosage_unit;
    }

    public void setStandard_dosage_unit(String standard_dosage_unit) {
        this.standard_dosage_unit = standard_dosage_unit;
    }

    public String getStandard_package_unit() {
        return standard_package_unit;
    }

    public void setStandard_package_unit(String standard_package_unit) {
        this.standard_package_unit = standard_package_unit;
    }

    public String getProducer_name() {
        return producer_name;
    }

    public void setProducer_name(String producer_name) {
        this.producer_name = producer_name;
    }

    /**
     * Returns the stored object itself, so changes a caller makes to it show up inside this
     * record.
     */
    public GetPrescriptionByRecordId getOutpatientRecordPrescription() {
        return outpatientRecordPrescription;
    }

    public void setOutpatientRecordPrescription(GetPrescriptionByRecordId outpatientRecordPrescription) {
        this.outpatientRecordPrescription = outpatientRecordPrescription;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this record.
     */
    public ArrayList<GetPrescriptionByRecordId> getListOrpd() {
        return listOrpd;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to that list are
     * seen here and in the next parcel write.
     */
    public void setListOrpd(ArrayList<GetPrescriptionByRecordId> listOrpd) {
        this.listOrpd = listOrpd;
    }



    /**
     * Zero means the parcel holds no file descriptors. Only strings and nested objects of this
     * class are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel carries no field names, so these writes must stay in the same order as the reads in
     * the Parcel constructor. Adding, removing or reordering one write without the matching read
     * shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is allowed here, because writeString records the null and readString
        // returns null for the same slot.
        dest.writeString(this.id);
        dest.writeString(this.user_id);
        dest.writeString(this.medicine_name);
        dest.writeString(this.toll_cost);
        dest.writeString(this.medical_standard);
        dest.writeString(this.dispensing_count);
        dest.writeString(this.dispensing_unit);
        dest.writeString(this.prescription_effective_days);
        dest.writeString(this.outpatient_frequency);
        dest.writeString(this.outpatient_quantity_count);
        dest.writeString(this.standard_small_unit);
        dest.writeString(this.outpatient_medicine_way);
        dest.writeString(this.doctor_advice);
        dest.writeString(this.outpatient_frequency_code);
        dest.writeString(this.outpatient_medicine_way_code);
        dest.writeString(this.prescription_remark);
        dest.writeString(this.outpatient_record_id);
        dest.writeString(this.outpatient_record_prescription_id);
        dest.writeString(this.medicine_id);
        dest.writeString(this.category_id);
        dest.writeString(this.outpatient_frequency_times_per_day);
        dest.writeString(this.drug_usage_total_dose);
        dest.writeString(this.prescription_type);
        dest.writeString(this.prescriber_full_name);
        dest.writeString(this.prescriber_id);
        dest.writeString(this.is_special);
        dest.writeString(this.each_dose);
        dest.writeString(this.retail_price);
        dest.writeString(this.standard_package_num);
        dest.writeString(this.standard_small_dosage);
        dest.writeString(this.standard_dosage_unit);
        dest.writeString(this.standard_package_unit);
        dest.writeString(this.producer_name);
        // Writes the class name before the object's own fields, so the reader can find CREATOR.
        // Writing recurses at this point and only stops where a nested field is null, so a chain
        // of related prescriptions is written in full.
        dest.writeParcelable(this.outpatientRecordPrescription, flags);
        // Writes the element count, then each element's fields without a class name, which is why
        // the reader has to pass CREATOR itself. A list of two records writes 2 followed by two
        // full records, each with its own nested object and list.
        dest.writeTypedList(this.listOrpd);
    }

    /**
     * Leaves every field null. Objects built this way get their values through the setters.
     */
    public GetPrescriptionByRecordId() {
    }

    /**
     * Reads values in the same order writeToParcel wrote them. Because it is protected, code
     * outside the package and subclasses reaches it through CREATOR.
     */
    protected GetPrescriptionByRecordId(Parcel in) {
        this.id = in.readString();
        this.user_id = in.readString();
        this.medicine_name = in.readString();
        this.toll_cost = in.readString();
        this.medical_standard = in.readString();
        this.dispensing_count = in.readString();
        this.dispensing_unit = in.readString();
        this.prescription_effective_days = in.readString();
        this.outpatient_frequency = in.readString();
        this.outpatient_quantity_count = in.readString();
        this.standard_small_unit = in.readString();
        this.outpatient_medicine_way = in.readString();
        this.doctor_advice = in.readString();
        this.outpatient_frequency_code = in.readString();
        this.outpatient_medicine_way_code = in.readString();
        this.prescription_remark = in.readString();
        this.outpatient_record_id = in.readString();
        this.outpatient_record_prescription_id = in.readString();
        this.medicine_id = in.readString();
        this.category_id = in.readString();
        this.outpatient_frequency_times_per_day = in.readString();
        this.drug_usage_total_dose = in.readString();
        this.prescription_type = in.readString();
        this.prescriber_full_name = in.readString();
        this.prescriber_id = in.readString();
        this.is_special = in.readString();
        this.each_dose = in.readString();
        this.retail_price = in.readString();
        this.standard_package_num = in.readString();
        this.standard_small_dosage = in.readString();
        this.standard_dosage_unit = in.readString();
        this.standard_package_unit = in.readString();
        this.producer_name = in.readString();
        // Uses this class's loader to resolve the class name that writeParcelable stored. A null
        // written there yields null here.
        this.outpatientRecordPrescription = in.readParcelable(GetPrescriptionByRecordId.class.getClassLoader());
        // CREATOR is passed explicitly because writeTypedList stored no class names. For a written
        // count of 2, this builds an ArrayList and calls createFromParcel twice. Each call
        // consumes a full record, including that record's own nested object and list, before the
        // next one starts.
        this.listOrpd = in.createTypedArrayList(GetPrescriptionByRecordId.CREATOR);
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparceling, so it must
     * keep that name. Both readParcelable and createTypedArrayList above rely on it.
     */
    public static final Parcelable.Creator<GetPrescriptionByRecordId> CREATOR = new Parcelable.Creator<GetPrescriptionByRecordId>() {
        @Override
        public GetPrescriptionByRecordId createFromParcel(Parcel source) {
            return new GetPrescriptionByRecordId(source);
        }

        @Override
        public GetPrescriptionByRecordId[] newArray(int size) {
            return new GetPrescriptionByRecordId[size];
        }
    };
}
