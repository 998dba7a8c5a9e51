/*
 * Plain data holder for one prescribed item, mostly medicine details, with Lombok-generated
 * accessors for every field. Quantities, costs, doses and counts are kept as strings, so callers
 * must parse them before doing any arithmetic.
 */
package com.ant.healthbaod.entity.sdfy;

import java.util.ArrayList;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class SubjectContent {
  private String medicine_name;
  private String toll_cost;
  private String medical_standard;
  private String dispensing_unit;
  private String outpatient_frequency;
  private String standard_small_unit;
  private String outpatient_medicine_way;
  private String category_id;
  private String prescription_remark;
  private String producer_name;
  private String subject_type;
  private String doctor_advice;
  private String is_special;
  private String medicine_id;
  private String each_dose;
  private String outpatient_quantity_count;
  private String prescription_effective_days;
  private String outpatient_frequency_code;
  private String outpatient_frequency_times_per_day;
  private String outpatient_medicine_way_code;
  private String prescribed_drug_group_num;
  private String drug_usage_total_dose;
  private String dispensing_count;
  /**
   * Holds further entries of the same type, so items can form a tree, and it stays null when no
   * children were set.
   */
  private ArrayList<SubjectContent> subject_content;
}
