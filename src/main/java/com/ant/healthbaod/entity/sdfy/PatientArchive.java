/*
 * Getter-only holder of seven free-text history fields for one patient; each is a string that may
 * be null, so callers check or show each one separately.
 */
package com.ant.healthbaod.entity.sdfy;

/**
 * 患者健康档案
 */
public class PatientArchive {
    private String maritalStatus;
    private String fertilityStatus;
    private String surgeryHistory;
    private String familyHistory;
    /**
     * Drug and contact allergies are kept in two separate fields, not one combined list.
     */
    private String drugAllergyHistory;
    private String contactAllergyHistory;
    private String personalHabit;

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getFertilityStatus() {
        return fertilityStatus;
    }

    public String getSurgeryHistory() {
        return surgeryHistory;
    }

    public String getFamilyHistory() {
        return familyHistory;
    }

    public String getDrugAllergyHistory() {
        return drugAllergyHistory;
    }

    public String getContactAllergyHistory() {
        return contactAllergyHistory;
    }

    public String getPersonalHabit() {
        return personalHabit;
    }
}
