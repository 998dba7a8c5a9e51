/*
 * Getter-only holder of a department id and name.
 */
package com.ant.healthbaod.entity.sdfy;

/**
 * 医生可排班的科室；在选择器中显示科室名
 */
public class DoctorDepartment {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returning name makes adapters that call toString show the department; a null name yields
     * null.
     */
    @Override
    public String toString() {
        return name;
    }
}
