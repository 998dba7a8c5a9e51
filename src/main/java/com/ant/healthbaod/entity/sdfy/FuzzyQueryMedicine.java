/*
 * Represents one medicine found by keyword search, together with the dosing choices made for it.
 * It holds identity and packaging data such as common name, size, maker, price and unit names,
 * plus per-prescription values such as dose, frequency, days, route, remark and cost. Every field
 * is a string with a plain getter and setter, and nothing converts units or computes one value
 * from another. Frequency and route are each stored twice, under a snake_case name and a camelCase
 * name. The two copies are separate fields that are never synchronised.
 */
package com.ant.healthbaod.entity.sdfy;

/**
 * 根据关键词获得药品数据
 */
public class FuzzyQueryMedicine {

    private String commonName;
    private String medicineId;
    private String standardSize;
    //厂家
    private String factoryCode;
    //零售价
    private String retailPrice;
    //最小核算单位
    private String standardSmallUnitName;

    //标准剂量单位名称
    private String standardDosageUnitName;
    //发药单位名称
    private String dispensingUnitName;

    //用药总剂量
    private String drug_usage_total_dose;
    //每次用药剂量
    private String each_dose;
    //处方有效天数
    private String prescription_effective_days;
    //频次code
    private String outpatient_frequency_code;
    //每日使用次数
    private String outpatient_frequency_times_per_day;
    //用药方式
    private String outpatient_medicine_way_code;
    //处方医嘱
    private String prescription_remark;
/**
 * categoryId and medicineId are camelCase here, while CreateDetailList uses category_id and
 * medicine_id. Copying a search hit into a prescription line therefore needs an explicit
 * field-by-field mapping.
 */
private String categoryId;

    //用户选择的频次
    private String outpatientFrequencyCode;

    public String getCommonName() {
        return commonName;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public String getStandardSize() {
        return standardSize;
    }

    public void setStandardSize(String standardSize) {
        this.standardSize = standardSize;
    }

    public String getFactoryCode() {
        return factoryCode;
    }

    public void setFactoryCode(String factoryCode) {
        this.factoryCode = factoryCode;
    }

    /**
     * retailPrice is a string, so no rounding, currency or numeric handling happens here.
     */
    public String getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(String retailPrice) {
        this.retailPrice = retailPrice;
    }

    public String getStandardSmallUnitName() {
        return standardSmallUnitName;
    }

    public void setStandardSmallUnitName(String standardSmallUnitName) {
        this.standardSmallUnitName = standardSmallUnitName;
    }

    public String getStandardDosageUnitName() {
        return standardDosageUnitName;
    }

    public void setStandardDosageUnitName(String standardDosageUnitName) {
        this.standardDosageUnitName = standardDosageUnitName;
    }

    public String getDispensingUnitName() {
        return dispensingUnitName;
    }

    public void setDispensingUnitName(String dispensingUnitName) {
        this.dispensingUnitName = dispensingUnitName;
    }

    /**
     * Dose values are strings, so "0.5" and ".5" count as different values. Any arithmetic needs
     * the caller to parse them first.
     */
    public String getDrug_usage_total_dose() {
        return drug_usage_total_dose;
    }

    public void setDrug_usage_total_dose(String drug_usage_total_dose) {
        this.drug_usage_total_dose = drug_usage_total_dose;
    }

    public String getOutpatient_quantity_count() {
        return outpatient_quantity_count;
    }

    public void setOutpatient_quantity_count(String outpatient_quantity_count) {
        this.outpatient_quantity_count = outpatient_quantity_count;
    }

    /**
     * Declared among the accessors; where a field sits in a Java class does not change how it is
     * accessed.
     */
    private String outpatient_quantity_count;
    public String getEach_dose() {
        return each_dose;
    }

    public void setEach_dose(String each_dose) {
        this.each_dose = each_dose;
    }

    public String getPrescription_effective_days() {
        return prescription_effective_days;
    }

    public void setPrescription_effective_days(String prescription_effective_days) {
        this.prescription_effective_days = prescription_effective_days;
    }

    public String getOutpatient_frequency_times_per_day() {
        return outpatient_frequency_times_per_day;
    }

    public void setOutpatient_frequency_times_per_day(String outpatient_frequency_times_per_day) {
        this.outpatient_frequency_times_per_day = outpatient_frequency_times_per_day;
    }



    /**
     * Package size, count and unit name are strings, so a count such as "10" must be parsed before
     * any arithmetic.
     */
    public String getStandardSmallDosage() {
        return standardSmallDosage;
    }

    public void setStandardSmallDosage(String standardSmallDosage) {
        this.standardSmallDosage = standardSmallDosage;
    }

    public String getStandardPackageNum() {
        return standardPackageNum;
    }

    public void setStandardPackageNum(String standardPackageNum) {
        this.standardPackageNum = standardPackageNum;
    }

    public String getStandardPackageUnitName() {
        return standardPackageUnitName;
    }

    public void setStandardPackageUnitName(String standardPackageUnitName) {
        this.standardPackageUnitName = standardPackageUnitName;
    }

    private String standardSmallDosage;
    private String  standardPackageNum;
    private String standardPackageUnitName;

    public String getPrescription_remark() {
        return prescription_remark;
    }

    public void setPrescription_remark(String prescription_remark) {
        this.prescription_remark = prescription_remark;
    }

    /**
     * Reads the camelCase frequency field, which is separate from outpatient_frequency_code.
     * Setting one leaves the other unchanged, so callers must read the one they filled.
     */
    public String getOutpatientFrequencyCode() {
        return outpatientFrequencyCode;
    }

    public void setOutpatientFrequencyCode(String outpatientFrequencyCode) {
        this.outpatientFrequencyCode = outpatientFrequencyCode;
    }

    public String getOutpatient_frequency_code() {
        return outpatient_frequency_code;
    }

    public void setOutpatient_frequency_code(String outpatient_frequency_code) {
        this.outpatient_frequency_code = outpatient_frequency_code;
    }

    /**
     * Route is split the same way: outpatientMedicineWayCode and outpatient_medicine_way_code are
     * independent fields with their own accessors.
     */
    public String getOutpatientMedicineWayCode() {
        return outpatientMedicineWayCode;
    }

    public void setOutpatientMedicineWayCode(String outpatientMedicineWayCode) {
        this.outpatientMedicineWayCode = outpatientMedicineWayCode;
    }

    public String getOutpatient_medicine_way_code() {
        return outpatient_medicine_way_code;
    }

    public void setOutpatient_medicine_way_code(String outpatient_medicine_way_code) {
        this.outpatient_medicine_way_code = outpatient_medicine_way_code;
    }

    private String outpatientMedicineWayCode;

    public String getMedicineId() {
        return medicineId;
    }

    public void setMedicineId(String medicineId) {
        this.medicineId = medicineId;
    }

    /**
     * toll_cost is a separate string from retailPrice, and neither is derived from the other.
     */
    private String toll_cost;

    public String getToll_cost() {
        return toll_cost;
    }

    public void setToll_cost(String toll_cost) {
        this.toll_cost = toll_cost;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
