/*
 * Holds a complaint, past illness history, remark and disease code data, with a diagnosis list of
 * the same type so one record can contain several diagnoses. Lombok supplies accessors for
 * complaint, history_of_past_illness and remark. The other fields have hand-written accessors,
 * which Lombok leaves in place.
 */
package com.ant.healthbaod.entity.sdfy;

import java.util.ArrayList;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TPContent {
  private String complaint;
  private String history_of_past_illness;
  private String remark;
  private String disease_code;
  private String disease_code_name;
  /**
   * As a primitive it reads 0 until set and cannot hold an absent value.
   */
  private int is_confirmed;
  /**
   * Stored apart from disease_code_name, and setting one spelling does not update the other, just
   * as diseaseCode and disease_code stay apart.
   */
  private String diseaseCodeName;
  private String diseaseCode;
  private ArrayList<TPContent> diagnosis;

  public String getDisease_code() {
    return disease_code;
  }

  public void setDisease_code(String disease_code) {
    this.disease_code = disease_code;
  }

  public String getDisease_code_name() {
    return disease_code_name;
  }

  public void setDisease_code_name(String disease_code_name) {
    this.disease_code_name = disease_code_name;
  }

  public String getDiseaseCodeName() {
    return diseaseCodeName;
  }

  public void setDiseaseCodeName(String diseaseCodeName) {
    this.diseaseCodeName = diseaseCodeName;
  }

  public String getDiseaseCode() {
    return diseaseCode;
  }

  public void setDiseaseCode(String diseaseCode) {
    this.diseaseCode = diseaseCode;
  }

  public int getIs_confirmed() {
    return is_confirmed;
  }

  public void setIs_confirmed(int is_confirmed) {
    this.is_confirmed = is_confirmed;
  }

  public ArrayList<TPContent> getDiagnosis() {
    return diagnosis;
  }

  public void setDiagnosis(ArrayList<TPContent> diagnosis) {
    this.diagnosis = diagnosis;
  }
}
