/*
 * Defines int codes that tag each kind of case-detail entry, from indicator details to the illness
 * cause, so callers can compare or switch on one shared value.
 */
package com.ant.healthbaod.constant;

/**
 * Every code is distinct and they range from 0 to 14 with no constant for 2. Declaration order
 * differs from numeric order: ANAMNESIS (4) comes before MEDICAL_RECORD (3).
 */
public final class ConstantShare {


    /**
     * 病例详情类型：指标详情
     */
    public final static int INDICATION_DETAIL = 0;
    /**
     * 病例详情类型：自我观察
     */
    public final static int SELF_OBSERVATION = 1;
    /**
     * 病例详情类型：病史
     */
    public final static int ANAMNESIS = 4;

    /**
     * 病例详情类型：病历
     */
    public final static int MEDICAL_RECORD = 3;
    /**
     * 病例详情类型：家族病史
     */
    public final static int FAMILY_DISEASE_HISTORY = 5;
    /**
     * 病例详情类型：药物史
     */
    public final static int DRUG_USED_HISTORY = 6;
    /**
     * 病例详情类型：过敏史
     */
    public final static int ALLERGIC_HISTORY = 7;
    /**
     * 病例详情类型：查体
     */
    public final static int INSPECTIONS = 8;
    /**
     * 病例详情类型：指标趋势
     */
    public final static int INDICATION_TREND = 9;
    /**
     * 病例详情类型：检查
     */
    public final static int INSPECTION = 10;

    /**
     * 病例详情类型：检查报告
     */
    public final static int CHECK_REPORT = 11;
    /**
     * 病例详情类型：X光检查片检查
     */
    public final static int X_RAY_FILM = 12;

    /**
     * 病例详情类型：家庭医生
     */
    public final static int FAMILY_DOCTOR = 13;

    /**
     * 病例诱因
     */
    public final static int ILLNESS_DESCRIPTION = 14;

}
