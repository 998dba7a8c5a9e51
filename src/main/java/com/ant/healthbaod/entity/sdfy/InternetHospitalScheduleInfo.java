/*
 * Holds one schedule record as plain mutable fields: dates and times as strings, counts as int or
 * double, and three display fields (display_type, item_type and schedule_type) whose accessors sit
 * above the field list. Nothing is computed or checked here. For example, remaining_num is stored
 * as given and not derived from max_register_num and register_num.
 */
package com.ant.healthbaod.entity.sdfy;

/**
 * @description 排班信息
 */
public class InternetHospitalScheduleInfo {
    /**
     * These accessors for display_type, item_type and schedule_type come before their fields,
     * which Java allows because field declaration order does not matter to methods.
     */
    public String getDisplay_type() {
        return display_type;
    }

    public void setDisplay_type(String display_type) {
        this.display_type = display_type;
    }

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    /**
     * Null until set, since an enum reference field has no default constant.
     */
    public ScheduleType getSchedule_type() {
        return schedule_type;
    }

    public void setSchedule_type(ScheduleType schedule_type) {
        this.schedule_type = schedule_type;
    }

    /**
     * 排班类型
     */
    public enum ScheduleType {
        /**
         * There are exactly two constants. A switch over a schedule_type that was never set throws
         * NullPointerException.
         */
        ONLINE, OFFLINE;
    }

    private String create_time;

    private String department_id;

    private String shift;

    /**
     * The count fields mix types: this field, register_num, remaining_num and visiting_num are
     * int, while visited_num, over_num and cancel_num are double. Arithmetic mixing them yields a
     * double; for example, register_num 3 plus over_num 1.0 gives 4.0.
     */
    private int max_register_num;

    private String department_name;

    private String end_time;

    /**
     * Stored as a double, with no rounding or currency handling here.
     */
    private double actual_amount;

    private String plan_flag;

    /**
     * schedule_date, bgn_time, end_time and create_time are raw strings with no parsing or format
     * check, so comparing or sorting them works on text, not on time values.
     */
    private String schedule_date;

    private double visited_num;

    private int register_num;

    private String doctor_id;

    private double over_num;

    private int remaining_num;

    private double cancel_num;

    private String bgn_time;

    private String id;

    private int visiting_num;

    private String display_type;

    private int item_type;

    private ScheduleType schedule_type;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public int getMax_register_num() {
        return max_register_num;
    }

    public void setMax_register_num(int max_register_num) {
        this.max_register_num = max_register_num;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public double getActual_amount() {
        return actual_amount;
    }

    public void setActual_amount(double actual_amount) {
        this.actual_amount = actual_amount;
    }

    public String getPlan_flag() {
        return plan_flag;
    }

    public void setPlan_flag(String plan_flag) {
        this.plan_flag = plan_flag;
    }

    public String getSchedule_date() {
        return schedule_date;
    }

    public void setSchedule_date(String schedule_date) {
        this.schedule_date = schedule_date;
    }

    public double getVisited_num() {
        return visited_num;
    }

    public void setVisited_num(double visited_num) {
        this.visited_num = visited_num;
    }

    public int getRegister_num() {
        return register_num;
    }

    public void setRegister_num(int register_num) {
        this.register_num = register_num;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public double getOver_num() {
        return over_num;
    }

    public void setOver_num(double over_num) {
        this.over_num = over_num;
    }

    public int getRemaining_num() {
        return remaining_num;
    }

    public void setRemaining_num(int remaining_num) {
        this.remaining_num = remaining_num;
    }

    public double getCancel_num() {
        return cancel_num;
    }

    public void setCancel_num(double cancel_num) {
        this.cancel_num = cancel_num;
    }

    public String getBgn_time() {
        return bgn_time;
    }

    public void setBgn_time(String bgn_time) {
        this.bgn_time = bgn_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getVisiting_num() {
        return visiting_num;
    }

    public void setVisiting_num(int visiting_num) {
        this.visiting_num = visiting_num;
    }
}
