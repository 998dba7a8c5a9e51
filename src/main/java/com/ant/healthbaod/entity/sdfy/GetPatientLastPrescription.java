/*
 * Holds the String values of one prescription entry, plus a list of entries of the same class, as
 * a plain bean with only getters and setters. Unlike GetOutpatientInfo in the same package, it
 * does not implement Parcelable, so it cannot be put into a Bundle or Intent as a Parcelable.
 * Every value, including counts, prices and day numbers, stays as text and is returned exactly as
 * set, null included.
 */
package com.ant.healthbaod.entity.sdfy;

import java.util.ArrayList;

/**
 * No constructor is declared, so the default one leaves every field null, and values arrive only
 * through the setters.
 */
public class GetPatientLastPrescription {
    /**
     * The field names match the medicine fields of GetOutpatientInfo, but the two classes share no
     * supertype, so moving data between them has to go field by field.
     */
    private String medicine_id                ;
    private String category_id                ;
    private String medicine_name              ;   //商品名
    private String outpatient_frequency_times_per_day;
    private String drug_usage_total_dose      ;
    private String toll_cost                  ;   //零售价
    private String medical_standard           ;   //规格
    private String dispensing_count           ;   //开药个数
    private String dispensing_unit            ;   //单位
    private String prescription_effective_days;   //开药天数
    private String outpatient_frequency       ;
    private String outpatient_frequency_code  ;
    private String outpatient_quantity_count  ;
    private String standard_small_unit        ;
    private String outpatient_medicine_way    ;
    private String outpatient_medicine_way_code;
    private String prescription_remark        ;
    private String standard_package_unit      ;
    private String standard_package_num       ;   //规格间的个数
    private String standard_small_dosage      ;   //规格
    private String standard_dosage_unit       ;   //规格间的单位
    private String producer_name              ;   //厂商
    /**
     * Nested list of the same class. It starts null, so callers must check for null before
     * iterating.
     */
    private ArrayList<GetPatientLastPrescription> listOrpd;
    /**
     * Kept apart from toll_cost, which has its own comment; this class treats the two as
     * independent strings and never fills one from the other.
     */
    private String retail_price;

    /**
     * Like every getter here, it returns the field as stored, with no formatting and no default
     * for null.
     */
    public String getRetail_price() {
        return retail_price;
    }

    public void setRetail_price(String retail_price) {
        this.retail_price = retail_price;
    }

    public String getStandard_package_unit() {
        return standard_package_unit;
    }

    public void setStandard_package_unit(String standard_package_unit) {
        this.standard_package_unit = standard_package_unit;
    }

    public String getMedicine_name() {
        return medicine_name;
    }

    public void setMedicine_name(String medicine_name) {
        this.medicine_name = medicine_name;
    }

    public String getMedical_standard() {
        return medical_standard;
    }

    public void setMedical_standard(String medical_standard) {
        this.medical_standard = medical_standard;
    }

    public String getProducer_name() {
        return producer_name;
    }

    public void setProducer_name(String producer_name) {
        this.producer_name = producer_name;
    }

    public String getToll_cost() {
        return toll_cost;
    }

    public void setToll_cost(String toll_cost) {
        this.toll_cost = toll_cost;
    }

    public String getEach_dose() {
        return each_dose;
    }

    public void setEach_dose(String each_dose) {
        this.each_dose = each_dose;
    }

    /**
     * Declared here between methods, but it behaves like the other fields: private and null until
     * set.
     */
    private String each_dose;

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

    public String getOutpatient_frequency_code() {
        return outpatient_frequency_code;
    }

    public void setOutpatient_frequency_code(String outpatient_frequency_code) {
        this.outpatient_frequency_code = outpatient_frequency_code;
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

    public String getOutpatient_medicine_way_code() {
        return outpatient_medicine_way_code;
    }

    public void setOutpatient_medicine_way_code(String outpatient_medicine_way_code) {
        this.outpatient_medicine_way_code = outpatient_medicine_way_code;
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

    public String getPrescription_remark() {
        return prescription_remark;
    }

    public void setPrescription_remark(String prescription_remark) {
        this.prescription_remark = prescription_remark;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list change this
     * object.
     */
    public ArrayList<GetPatientLastPrescription> getListOrpd() {
        return listOrpd;
    }

    /**
     * Stores the given reference without copying; passing null clears the list back to its initial
     * state.
     */
    public void setListOrpd(ArrayList<GetPatientLastPrescription> listOrpd) {
        this.listOrpd = listOrpd;
    }

}
