/*
 * Describes a doctor's schedule entry: a shift name, a department, a plan flag, an on/off duty
 * state and four int counters for registrations, visits, remaining slots and the registration cap.
 * The doctor_schedule_infos field is a list of this same type, so one object can hold nested
 * entries. Nothing here fills that list or walks it.
 */
package com.ant.healthbaod.entity.sdfy;

import java.util.ArrayList;

/**
 * 当前医生的上下班信息
 */
public class DoctorScheduleInfos {


    /**
     * plan_flag : 1
     * max_register_num : 25
     * shift : 白夜班
     * doctor_schedule_infos :
     */
    private EnumOnOff enumOnOff;


    public enum EnumOnOff {
        ONLINE, OFFLINE //分别表示上班和下班
    }

    public EnumOnOff getEnumOnOff() {
        return enumOnOff;
    }

    public void setEnumOnOff(EnumOnOff enumOnOff) {
        this.enumOnOff = enumOnOff;
    }

    private String shift;
    private String department_name;
    /**
     * plan_flag is a string, so a value such as "1" must be compared as text, not as a number.
     */
    private String plan_flag;

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public String getPlan_flag() {
        return plan_flag;
    }

    public void setPlan_flag(String plan_flag) {
        this.plan_flag = plan_flag;
    }

    public int getRegister_num() {
        return register_num;
    }

    public void setRegister_num(int register_num) {
        this.register_num = register_num;
    }

    public int getVisiting_num() {
        return visiting_num;
    }

    public void setVisiting_num(int visiting_num) {
        this.visiting_num = visiting_num;
    }

    public int getRemaining_num() {
        return remaining_num;
    }

    public void setRemaining_num(int remaining_num) {
        this.remaining_num = remaining_num;
    }

    public int getMax_register_num() {
        return max_register_num;
    }

    public void setMax_register_num(int max_register_num) {
        this.max_register_num = max_register_num;
    }

    /**
     * The four counters are independent ints. For example, with max_register_num 25 and
     * register_num 10, remaining_num is not worked out as 15; it stays at whatever was set, or 0
     * by default.
     */
    private int register_num;
    private int visiting_num;
    private int remaining_num;
    private int max_register_num;

    public ArrayList<DoctorScheduleInfos> getDoctor_schedule_infos() {
        return doctor_schedule_infos;
    }

    public void setDoctor_schedule_infos(ArrayList<DoctorScheduleInfos> doctor_schedule_infos) {
        this.doctor_schedule_infos = doctor_schedule_infos;
    }

    /**
     * Null until set. The getter returns this stored list itself, so changes made through it
     * change this object.
     */
    private ArrayList<DoctorScheduleInfos> doctor_schedule_infos;


}
