/*
 * Getter-only holder of one evaluation label and its count, which defaults to 0.
 */
package com.ant.healthbaod.entity.sdfy;

/**
 * 医生的评价标签及其次数
 */
public class DoctorEvalutaion {
    private String content;
    private int total;

    public String getContent() {
        return content;
    }

    public int getTotal() {
        return total;
    }
}
