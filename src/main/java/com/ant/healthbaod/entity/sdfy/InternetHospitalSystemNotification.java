/*
 * Holder of one notification-center entry: ids for the record, sheet, department and patient,
 * display text and image URLs, and a read flag; readSign is the only field with a setter.
 */
package com.ant.healthbaod.entity.sdfy;

/**
 * 系统通知（newsCenter）；readSign 为 "未读"/"已读"
 */
public class InternetHospitalSystemNotification {
    /**
     * id and sn are primitive ints, and sheetId and departmentId are longs, so missing values read
     * as 0, not null.
     */
    private int id;
    /**
     * Kept as a raw string; no date parsing happens here.
     */
    private String creatTime;
    private String newsType;
    private String newsContent;
    /**
     * Compared as text; setReadSign changes only this local object and sends nothing anywhere.
     */
    private String readSign;
    private String outpatientRecordId;
    private String imageUrl;
    private String doctorAvatarUrl;
    /**
     * Stored as a plain string beside the patient and card ids; nothing in this class links them.
     */
    private String huanxinId;
    private String patientUserId;
    private String innerCardNumber;
    private String name;
    private String diagnosisStatus;
    private long sheetId;
    private long departmentId;
    private int sn;

    public int getId() {
        return id;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public String getNewsType() {
        return newsType;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public String getReadSign() {
        return readSign;
    }

    public void setReadSign(String readSign) {
        this.readSign = readSign;
    }

    public String getOutpatientRecordId() {
        return outpatientRecordId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDoctorAvatarUrl() {
        return doctorAvatarUrl;
    }

    public String getHuanxinId() {
        return huanxinId;
    }

    public String getPatientUserId() {
        return patientUserId;
    }

    public String getInnerCardNumber() {
        return innerCardNumber;
    }

    public String getName() {
        return name;
    }

    public String getDiagnosisStatus() {
        return diagnosisStatus;
    }

    public long getSheetId() {
        return sheetId;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public int getSn() {
        return sn;
    }
}
