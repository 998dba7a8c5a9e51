/*
 * Carries one prescription detail line as a flat set of string fields. These cover the record and
 * prescription it belongs to, the prescribing user, the medicine and its maker, and the dosing
 * plan: dose, count, frequency, days, route, total dose and remark. Every value is a string,
 * including the numeric ones, and none is parsed or checked. A caller fills the object through the
 * setters and reads the values back unchanged.
 */
package com.ant.healthbaod.entity.sdfy;

/**
 * 创建处方明细
 */
public class CreateDetailList {
    private String outpatient_record_prescription_id;   // 复诊接口中创建处方信息返回的id（用于获取已创建处方信息）
    private String outpatient_record_id;                // 复诊接口中患者的复诊记录id
    private String outpatient_frequency;                // 频次 - 日
    private String user_id;                             // 处方医师的id
    /**
     * medicine_id and category_id identify the chosen medicine. Nothing here checks that they
     * match medicine_name or producer_name, so callers must set all of them from the same source.
     */
    private String medicine_id;
    private String medicine_name;                       // 药品名称
    private String category_id;
    private String producer_name;                       // 厂家名称
    /**
     * Counts and doses are strings, so "2" and "2.0" are different values here. Any arithmetic on
     * them, such as totals, needs the caller to parse them first.
     */
    private String dispensing_count;                    // 发药数量
    private String medical_standard;                    // 医保规格
    private String each_dose;                           // 每次剂量
    private String outpatient_quantity_count;           // 每次剂量个数
    private String prescription_effective_days;         // 处方有效天数
    /**
     * Frequency is held in three forms: outpatient_frequency, this code and the times per day.
     * Each has its own setter and none is derived from another, so changing one leaves the other
     * two as they were.
     */
    private String outpatient_frequency_code;           // 频次代码
    private String outpatient_frequency_times_per_day;  // 频率 - 日(使用次数)
    private String outpatient_medicine_way_code;        // 用药方式代码
    private String drug_usage_total_dose;               // 用药总剂量
    private String prescription_remark;                 // 处方医嘱

    /**
     * Accessors keep the snake_case field names, underscores included, instead of the usual
     * camelCase bean names.
     */
    public String getDispensing_count() {
        return dispensing_count;
    }

    public void setDispensing_count(String dispensing_count) {
        this.dispensing_count = dispensing_count;
    }

    public String getOutpatient_frequency() {
        return outpatient_frequency;
    }

    public void setOutpatient_frequency(String outpatient_frequency) {
        this.outpatient_frequency = outpatient_frequency;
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

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMedicine_id() {
        return medicine_id;
    }

    public void setMedicine_id(String medicine_id) {
        this.medicine_id = medicine_id;
    }

    public String getMedicine_name() {
        return medicine_name;
    }

    public void setMedicine_name(String medicine_name) {
        this.medicine_name = medicine_name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getProducer_name() {
        return producer_name;
    }

    public void setProducer_name(String producer_name) {
        this.producer_name = producer_name;
    }

    public String getMedical_standard() {
        return medical_standard;
    }

    public void setMedical_standard(String medical_standard) {
        this.medical_standard = medical_standard;
    }

    public String getEach_dose() {
        return each_dose;
    }

    public void setEach_dose(String each_dose) {
        this.each_dose = each_dose;
    }

    public String getOutpatient_quantity_count() {
        return outpatient_quantity_count;
    }

    public void setOutpatient_quantity_count(String outpatient_quantity_count) {
        this.outpatient_quantity_count = outpatient_quantity_count;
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

    public String getOutpatient_frequency_times_per_day() {
        return outpatient_frequency_times_per_day;
    }

    public void setOutpatient_frequency_times_per_day(String outpatient_frequency_times_per_day) {
        this.outpatient_frequency_times_per_day = outpatient_frequency_times_per_day;
    }

    public String getOutpatient_medicine_way_code() {
        return outpatient_medicine_way_code;
    }

    public void setOutpatient_medicine_way_code(String outpatient_medicine_way_code) {
        this.outpatient_medicine_way_code = outpatient_medicine_way_code;
    }

    public String getDrug_usage_total_dose() {
        return drug_usage_total_dose;
    }

    public void setDrug_usage_total_dose(String drug_usage_total_dose) {
        this.drug_usage_total_dose = drug_usage_total_dose;
    }

    /**
     * The remark is free text with no length or content check. The other fields hold ids, codes or
     * counts.
     */
    public String getPrescription_remark() {
        return prescription_remark;
    }

    public void setPrescription_remark(String prescription_remark) {
        this.prescription_remark = prescription_remark;
    }
}
