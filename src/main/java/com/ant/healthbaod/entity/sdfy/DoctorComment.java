/*
 * Getter-only holder of one patient review: photo, name, time, star level and tags.
 */
package com.ant.healthbaod.entity.sdfy;

/**
 * 患者对医生的评价：series 是星级，commentContent 是逗号分隔的标签
 */
public class DoctorComment {
    private String patientPhoto;
    private String patientName;
    private String commentTime;
    /**
     * Primitive int, so a review without a level reads as 0.
     */
    private int series;
    /**
     * Stored as one string; splitting on commas is left to the caller.
     */
    private String commentContent;

    public String getPatientPhoto() {
        return patientPhoto;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public int getSeries() {
        return series;
    }

    public String getCommentContent() {
        return commentContent;
    }
}
