/*
 * Holds one historical consultation record for a doctor as a flat set of mutable fields. These
 * cover the doctor and patient, department and diagnosis, several times, contact data, complaint
 * and condition text, and image links. Each field has one plain getter and one plain setter, with
 * no checks and no derived values, so a record is only as complete as whatever filled it. Ids and
 * counters are ints that default to 0, while the other values, times included, are strings that
 * default to null.
 */
package com.ant.healthbaod.entity.sdfy;

public class DoctorHistoricalRecords {
     /**
      * doctorId, departmentId, patientUserId, sheetId, sn and age are primitive ints, so an absent
      * value reads as 0 and cannot be told apart from a real 0. String ids such as
      * outpatientRecordId read as null instead.
      */
     private int doctorId;
     private  String doctorName;
     /**
      * createTime, applyTime and scheduleDate are kept as strings. Nothing here parses or orders
      * them, so sorting records by time needs the caller to parse them with a format that matches
      * the data.
      */
     private  String  createTime;
     private  String  name;
     private  String businessType;
     private  String contactPhone;
     private  String applyTime;
     private String departmentName;
     private String diagnosisName;
     private String outpatientRecordId;
     /**
      * diagnosisStatus and businessType are plain strings, not enums, so any value is accepted and
      * callers must compare them as text.
      */
     private String  diagnosisStatus;
     private String imMsg;
     private int departmentId     ;
     private  String   bgn ;
     private String  huanxinId ;
     private int patientUserId   ;
     private String gender;
     private String innerCardNumber;
     private String complaint;
     /**
      * imageUrl is a single string here, while GetAppointmentPaymentPage keeps its images as a
      * list of strings. Converting between the two shapes is left to callers.
      */
     private String imageUrl;
     /**
      * Accessors are not in field order, but each of the 27 fields has exactly one getter and one
      * setter.
      */
     public String getBusinessType() {
          return businessType;
     }

     public String getCreateTime() {
          return createTime;
     }

     public void setCreateTime(String createTime) {
          this.createTime = createTime;
     }

     public void setBusinessType(String businessType) {
          this.businessType = businessType;
     }

     public String getContactPhone() {
          return contactPhone;
     }

     public void setContactPhone(String contactPhone) {
          this.contactPhone = contactPhone;
     }

     public String getApplyTime() {
          return applyTime;
     }

     public void setApplyTime(String applyTime) {
          this.applyTime = applyTime;
     }

     public String getDepartmentName() {
          return departmentName;
     }

     public void setDepartmentName(String departmentName) {
          this.departmentName = departmentName;
     }

     public String getDiagnosisName() {
          return diagnosisName;
     }

     public void setDiagnosisName(String diagnosisName) {
          this.diagnosisName = diagnosisName;
     }

     public String getOutpatientRecordId() {
          return outpatientRecordId;
     }

     public void setOutpatientRecordId(String outpatientRecordId) {
          this.outpatientRecordId = outpatientRecordId;
     }

     public String getDiagnosisStatus() {
          return diagnosisStatus;
     }

     public void setDiagnosisStatus(String diagnosisStatus) {
          this.diagnosisStatus = diagnosisStatus;
     }

     public String getGender() {
          return gender;
     }

     public void setGender(String gender) {
          this.gender = gender;
     }

     public String getImMsg() {
          return imMsg;
     }

     public void setImMsg(String imMsg) {
          this.imMsg = imMsg;
     }

     public int getDepartmentId() {
          return departmentId;
     }

     public void setDepartmentId(int departmentId) {
          this.departmentId = departmentId;
     }

     public String getBgn() {
          return bgn;
     }

     public void setBgn(String bgn) {
          this.bgn = bgn;
     }

     public String getHuanxinId() {
          return huanxinId;
     }

     public void setHuanxinId(String huanxinId) {
          this.huanxinId = huanxinId;
     }

     public int getPatientUserId() {
          return patientUserId;
     }

     public void setPatientUserId(int patientUserId) {
          this.patientUserId = patientUserId;
     }

     public String getInnerCardNumber() {
          return innerCardNumber;
     }

     public void setInnerCardNumber(String innerCardNumber) {
          this.innerCardNumber = innerCardNumber;
     }

     public String getDoctorName() {
          return doctorName;
     }

     public void setDoctorName(String doctorName) {
          this.doctorName = doctorName;
     }

     public int getDoctorId() {
          return doctorId;
     }

     public void setDoctorId(int doctorId) {
          this.doctorId = doctorId;
     }

     public String getComplaint() {
          return complaint;
     }

     public void setComplaint(String complaint) {
          this.complaint = complaint;
     }

     public String getImageUrl() {
          return imageUrl;
     }

     public void setImageUrl(String imageUrl) {
          this.imageUrl = imageUrl;
     }

     public String getName() {
          return name;
     }

     public void setName(String name) {
          this.name = name;
     }

     public String getScheduleDate() {
          return scheduleDate;
     }

     public void setScheduleDate(String scheduleDate) {
          this.scheduleDate = scheduleDate;
     }

     public int getSheetId() {
          return sheetId;
     }

     public void setSheetId(int sheetId) {
          this.sheetId = sheetId;
     }

     public String getPatientCondition() {
          return patientCondition;
     }

     public void setPatientCondition(String patientCondition) {
          this.patientCondition = patientCondition;
     }

     public String getEnd() {
          return end;
     }

     public void setEnd(String end) {
          this.end = end;
     }

     public String getDoctorAvatarUrl() {
          return doctorAvatarUrl;
     }

     public void setDoctorAvatarUrl(String doctorAvatarUrl) {
          this.doctorAvatarUrl = doctorAvatarUrl;
     }

     /**
      * These fields are declared after the accessors that use them. Java resolves fields at class
      * scope, so where they sit has no effect.
      */
     private String scheduleDate;
     private  int sheetId;
    private  String patientCondition;
     private  String end;
     private  String doctorAvatarUrl;
     private  int sn ;
     /**
      * age is an int here but a string in GetAppointmentPaymentPage, so mapping between the two
      * needs a parse or format step.
      */
     private  int age ;

     public int getSn() {
          return sn;
     }

     public void setSn(int sn) {
          this.sn = sn;
     }

     public int getAge() {
          return age;
     }

     public void setAge(int age) {
          this.age = age;
     }
}
