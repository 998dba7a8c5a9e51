/*
 * Plain holder of seven text fields describing one past visit, read and written only through
 * getters and setters, with no validation or conversion.
 */
package com.ant.healthbaod.entity.sdfy;

public class HistoryDiagnosisRecord {
    private String departmentName;
    private String innerCardNumber;
    private String doctorName;
    private String careerName;
    /**
     * The date is kept as a String exactly as supplied. No parsing or format check happens, so
     * sorting or comparing dates is left to callers.
     */
    private String scheduleDate;
    /**
     * All medicine names sit in one String rather than a list, so any splitting into separate
     * names is done by callers. The same holds for diagnosisNames.
     */
    private String medicineNames;
    private String diagnosisNames;

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getInnerCardNumber() {
        return innerCardNumber;
    }

    public void setInnerCardNumber(String innerCardNumber) {
        this.innerCardNumber = innerCardNumber;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getCareerName() {
        return careerName;
    }

    public void setCareerName(String careerName) {
        this.careerName = careerName;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public String getMedicineNames() {
        return medicineNames;
    }

    public void setMedicineNames(String medicineNames) {
        this.medicineNames = medicineNames;
    }

    public String getDiagnosisNames() {
        return diagnosisNames;
    }

    public void setDiagnosisNames(String diagnosisNames) {
        this.diagnosisNames = diagnosisNames;
    }
}
