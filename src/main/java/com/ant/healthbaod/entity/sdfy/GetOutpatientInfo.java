/*
 * Holds a flat set of String values together with nested objects and lists of its own type, so one
 * class describes both a parent record and the child entries it contains. Instances are passed
 * between Android components through Parcelable. writeToParcel flattens every field in a fixed
 * order, and the Parcel constructor reads them back in exactly that order. CREATOR is the entry
 * point Android calls to rebuild an instance. Nesting is recursive: writing a parent also writes
 * each child object and list element through the same two methods, and reading rebuilds them the
 * same way. The trailing selected, enabled and index values travel through the parcel along with
 * the data.
 */
package com.ant.healthbaod.entity.sdfy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Because the nested fields and lists use this same class, an instance may fill only some of its
 * fields. Fields it does not use stay null, but they are still written to and read from the
 * parcel, so every instance costs the full set of slots.
 */
public class GetOutpatientInfo implements Parcelable {
    /**
     * Each of these values is a String as received, including ids, times and flag-like values such
     * as is_confirmed. This class does no parsing, validation or range checking, and a null value
     * survives a parcel round trip as null.
     */
    private String   complaint             ;
    private String   history_of_past_illness;
    private String   remark                ;
    private String   icd10_name            ;
    private String   icd10_code            ;
    private String   is_confirmed          ;
    private String   by_doctor             ;
    private String   icd10_version         ;
    private String   outpatient_record_id  ;
    private String   create_time           ;
    private String   user_id               ;
    private String   id                    ;
    private String   department_id         ;
    private String   doctor_id             ;
    private String   rejectReason          ;
    private String   rejecter              ;
    private String   rejectTime            ;
    /**
     * Nested single objects of the same class, any of which may be null. writeToParcel writes each
     * one recursively, so the object graph must not loop back to an ancestor, or writing would
     * recurse without end.
     */
    private GetOutpatientInfo outpatientRecord        ;
    private GetOutpatientInfo outpatientRecordPrescription;
    private GetOutpatientInfo rejectInfo;
    /**
     * Child lists of the same class. A null list and an empty list stay distinct across a parcel:
     * a null list is written as a count of -1 and read back as null, while an empty list reads
     * back as a new empty ArrayList.
     */
    private ArrayList<GetOutpatientInfo> listOrd;
    private ArrayList<GetOutpatientInfo> listOrpAndOrpDetails;
    private ArrayList<GetOutpatientInfo> listOrpd;

    /**
     * A second group of String fields for a medicine line. Like the first group they are kept as
     * text, so quantities, prices, doses and day counts are never turned into numbers in this
     * class.
     */
    private String   medicine_name                   ;   //商品名
    private String   toll_cost                       ;   //零售价
    private String   medical_standard                ;   //规格
    private String   dispensing_count                ;   //开药个数
    private String   dispensing_unit                 ;   //单位
    private String   prescription_effective_days     ;   //开药天数
    private String   outpatient_frequency            ;
    private String   outpatient_quantity_count       ;
    private String   standard_small_unit             ;
    private String   outpatient_medicine_way         ;
    private String   doctor_advice                   ;
    private String   outpatient_frequency_code       ;
    private String   outpatient_medicine_way_code    ;
    private String   prescription_remark             ;
    private String   outpatient_record_prescription_id;
    private String   medicine_id           ;
    private String   category_id           ;
    private String   outpatient_frequency_times_per_day;
    private String   drug_usage_total_dose ;
    private String   prescription_type     ;
    private String   prescriber_full_name  ;
    private String   prescriber_id         ;
    private String   is_special            ;
    private String   each_dose             ;
    private String   retail_price          ;   //零售价
    private String   standard_package_num  ;   //规格间的个数
    private String   standard_small_dosage ;   //规格
    private String   standard_dosage_unit  ;   //规格间的单位
    private String   standard_package_unit ;   //规格之前的单位
    private String   producer_name         ;   //厂商
    
    /**
     * On a new instance, selected and enabled default to false and index to 0. They are written
     * into the parcel with the rest, so they keep their values when the object is passed on.
     */
    private boolean selected;
    private boolean enabled;
    private int index;

    public String getComplaint() {
        return complaint;
    }

    public void setComplaint(String complaint) {
        this.complaint = complaint;
    }

    public String getHistory_of_past_illness() {
        return history_of_past_illness;
    }

    public void setHistory_of_past_illness(String history_of_past_illness) {
        this.history_of_past_illness = history_of_past_illness;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIcd10_name() {
        return icd10_name;
    }

    public void setIcd10_name(String icd10_name) {
        this.icd10_name = icd10_name;
    }

    public String getIcd10_code() {
        return icd10_code;
    }

    public void setIcd10_code(String icd10_code) {
        this.icd10_code = icd10_code;
    }

    public String getIs_confirmed() {
        return is_confirmed;
    }

    public void setIs_confirmed(String is_confirmed) {
        this.is_confirmed = is_confirmed;
    }

    public String getBy_doctor() {
        return by_doctor;
    }

    public void setBy_doctor(String by_doctor) {
        this.by_doctor = by_doctor;
    }

    public String getIcd10_version() {
        return icd10_version;
    }

    public void setIcd10_version(String icd10_version) {
        this.icd10_version = icd10_version;
    }

    public String getOutpatient_record_id() {
        return outpatient_record_id;
    }

    public void setOutpatient_record_id(String outpatient_record_id) {
        this.outpatient_record_id = outpatient_record_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public String getRejecter() {
        return rejecter;
    }

    public void setRejecter(String rejecter) {
        this.rejecter = rejecter;
    }

    public String getRejectTime() {
        return rejectTime;
    }

    public void setRejectTime(String rejectTime) {
        this.rejectTime = rejectTime;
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
     * Returns null when no nested record was set, or when the parcel it was read from held a null
     * marker in this slot.
     */
    public GetOutpatientInfo getOutpatientRecord() {
        return outpatientRecord;
    }

    public void setOutpatientRecord(GetOutpatientInfo outpatientRecord) {
        this.outpatientRecord = outpatientRecord;
    }

    public GetOutpatientInfo getOutpatientRecordPrescription() {
        return outpatientRecordPrescription;
    }

    public void setOutpatientRecordPrescription(GetOutpatientInfo outpatientRecordPrescription) {
        this.outpatientRecordPrescription = outpatientRecordPrescription;
    }

    public GetOutpatientInfo getRejectInfo() {
        return rejectInfo;
    }

    public void setRejectInfo(GetOutpatientInfo rejectInfo) {
        this.rejectInfo = rejectInfo;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from it changes this
     * object; the other two list getters behave the same way.
     */
    public ArrayList<GetOutpatientInfo> getListOrd() {
        return listOrd;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here as well; passing null makes the list null again.
     */
    public void setListOrd(ArrayList<GetOutpatientInfo> listOrd) {
        this.listOrd = listOrd;
    }

    public ArrayList<GetOutpatientInfo> getListOrpAndOrpDetails() {
        return listOrpAndOrpDetails;
    }

    public void setListOrpAndOrpDetails(ArrayList<GetOutpatientInfo> listOrpAndOrpDetails) {
        this.listOrpAndOrpDetails = listOrpAndOrpDetails;
    }

    public ArrayList<GetOutpatientInfo> getListOrpd() {
        return listOrpd;
    }

    public void setListOrpd(ArrayList<GetOutpatientInfo> listOrpd) {
        this.listOrpd = listOrpd;
    }

    /**
     * Reflects only what was set or read from a parcel; nothing in this class changes it on its
     * own.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * A plain int that this class never checks, so negative or out-of-range values are stored and
     * parcelled as given.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Returns 0 because none of the written values is a file descriptor, and the nested Parcelable
     * objects are written inline without changing this.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field into dest in a fixed order, which the Parcel constructor must mirror one
     * for one. Adding, removing or moving a field in one place without the same change in the
     * other shifts every later read onto the wrong value. flags is passed on unchanged to the
     * nested writes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The 47 String fields go first, one writeString call each, starting with the record group
        // in declaration order; a null field is written as null and read back as null.
        dest.writeString(this.complaint);
        dest.writeString(this.history_of_past_illness);
        dest.writeString(this.remark);
        dest.writeString(this.icd10_name);
        dest.writeString(this.icd10_code);
        dest.writeString(this.is_confirmed);
        dest.writeString(this.by_doctor);
        dest.writeString(this.icd10_version);
        dest.writeString(this.outpatient_record_id);
        dest.writeString(this.create_time);
        dest.writeString(this.user_id);
        dest.writeString(this.id);
        dest.writeString(this.department_id);
        dest.writeString(this.doctor_id);
        dest.writeString(this.rejectReason);
        dest.writeString(this.rejecter);
        dest.writeString(this.rejectTime);
        // The medicine group follows from medicine_name onward, in its declaration order, and the
        // reader repeats that same sequence.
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
        // writeParcelable records the object's class name before its contents, or a null marker
        // when the field is null, which lets readParcelable either rebuild it or return null.
        dest.writeParcelable(this.outpatientRecord, flags);
        dest.writeParcelable(this.outpatientRecordPrescription, flags);
        dest.writeParcelable(this.rejectInfo, flags);
        // writeTypedList writes the element count and then each element through its own
        // writeToParcel, with no class name per element, because the reader supplies CREATOR. For
        // a list of two entries that is the count 2 followed by two full records.
        dest.writeTypedList(this.listOrd);
        dest.writeTypedList(this.listOrpAndOrpDetails);
        dest.writeTypedList(this.listOrpd);
        // Booleans are stored as one byte each, 1 for true and 0 for false.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        // index goes last as a plain int, and it must stay the final read in the constructor as
        // well.
        dest.writeInt(this.index);
    }

    /**
     * Creates an instance with every reference field null, both flags false and index 0, to be
     * filled in through the setters.
     */
    public GetOutpatientInfo() {
    }

    /**
     * Rebuilds an instance from a parcel written by writeToParcel, reading each value in the order
     * it was written. A parcel written with a different field order would assign values to the
     * wrong fields, or fail once a nested read meets unexpected data.
     */
    protected GetOutpatientInfo(Parcel in) {
        this.complaint = in.readString();
        this.history_of_past_illness = in.readString();
        this.remark = in.readString();
        this.icd10_name = in.readString();
        this.icd10_code = in.readString();
        this.is_confirmed = in.readString();
        this.by_doctor = in.readString();
        this.icd10_version = in.readString();
        this.outpatient_record_id = in.readString();
        this.create_time = in.readString();
        this.user_id = in.readString();
        this.id = in.readString();
        this.department_id = in.readString();
        this.doctor_id = in.readString();
        this.rejectReason = in.readString();
        this.rejecter = in.readString();
        this.rejectTime = in.readString();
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
        // The class loader of this class is used to resolve the class name that writeParcelable
        // stored; a null marker gives back null.
        this.outpatientRecord = in.readParcelable(GetOutpatientInfo.class.getClassLoader());
        this.outpatientRecordPrescription = in.readParcelable(GetOutpatientInfo.class.getClassLoader());
        this.rejectInfo = in.readParcelable(GetOutpatientInfo.class.getClassLoader());
        // CREATOR turns each list element back into an instance. A stored count of -1 gives null;
        // otherwise a new ArrayList is filled with that many elements.
        this.listOrd = in.createTypedArrayList(GetOutpatientInfo.CREATOR);
        this.listOrpAndOrpDetails = in.createTypedArrayList(GetOutpatientInfo.CREATOR);
        this.listOrpd = in.createTypedArrayList(GetOutpatientInfo.CREATOR);
        // Any non-zero byte counts as true, so the 1 written for true reads back as true and the 0
        // written for false reads back as false.
        this.selected = in.readByte() != 0;
        this.enabled = in.readByte() != 0;
        this.index = in.readInt();
    }

    /**
     * Android finds this field by the name CREATOR to rebuild instances, so it must stay public,
     * static and named exactly this. The constructor above also uses it for the three lists.
     */
    public static final Creator<GetOutpatientInfo> CREATOR = new Creator<GetOutpatientInfo>() {
        @Override
        public GetOutpatientInfo createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which consumes exactly the values that
            // writeToParcel produced for one object, nested children included.
            return new GetOutpatientInfo(source);
        }

        @Override
        public GetOutpatientInfo[] newArray(int size) {
            // Returns an array of the requested size with every slot null; filling it is left to
            // the caller.
            return new GetOutpatientInfo[size];
        }
    };
}
