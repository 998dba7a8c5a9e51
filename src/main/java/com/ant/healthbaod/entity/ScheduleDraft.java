/*
 * Describes one schedule draft: its id, department name and id, status and title, and who created,
 * submitted and published it, with the matching times. All ten values are strings. As a Parcelable
 * it writes them in declaration order, and the protected Parcel constructor reads them in exactly
 * that order, so a draft can be written to a Parcel and rebuilt through CREATOR.
 */
package com.ant.healthbaod.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ScheduleDraft implements Parcelable {
    /**
     * "id":"99471041146600448",
     * "department_name":"预防保健科",
     * "department_id":"10009M",
     * "status":"1",
     * "schedule_title":"预防保健-蛇年春季预防保健门诊排班",
     * "create_user_name":"管理员",
     * //创建人
     * "submit_user_name":"",
     * //提交人
     * "submit_time":"2019-02-26 15:55",
     * //提交时间
     * "public_user_name":"",
     * //发布人
     * "public_time":""
     * //发布时间
     */

    private String id;
    private String department_name;
    /**
     * The sample value "10009M" mixes digits and letters, so it has to stay a string.
     */
    private String department_id;
    /**
     * A code in text form, "1" in the sample; this class does not define what each code means.
     */
    private String status;
    private String schedule_title;//排班标题
    /**
     * The create, submit and publish user names and times form three name/time pairs. In the
     * sample the submit pair is partly empty and the publish pair is fully empty, so expect empty
     * strings.
     */
    private String create_user_name;
    private String submit_user_name;
    /**
     * Text in "yyyy-MM-dd HH:mm" form in the sample, with minutes but no seconds.
     */
    private String submit_time;
    private String public_user_name;
    private String public_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSchedule_title() {
        return schedule_title;
    }

    public void setSchedule_title(String schedule_title) {
        this.schedule_title = schedule_title;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    public String getSubmit_user_name() {
        return submit_user_name;
    }

    public void setSubmit_user_name(String submit_user_name) {
        this.submit_user_name = submit_user_name;
    }

    public String getSubmit_time() {
        return submit_time;
    }

    public void setSubmit_time(String submit_time) {
        this.submit_time = submit_time;
    }

    public String getPublic_user_name() {
        return public_user_name;
    }

    public void setPublic_user_name(String public_user_name) {
        this.public_user_name = public_user_name;
    }

    public String getPublic_time() {
        return public_time;
    }

    public void setPublic_time(String public_time) {
        this.public_time = public_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(department_name);
        parcel.writeString(department_id);
        parcel.writeString(status);
        parcel.writeString(schedule_title);
        parcel.writeString(create_user_name);
        parcel.writeString(submit_user_name);
        parcel.writeString(submit_time);
        parcel.writeString(public_user_name);
        parcel.writeString(public_time);
    }

    public ScheduleDraft() {
    }

    /**
     * Mirrors writeToParcel. Because every field is a string, changing the order on only one side
     * would swap values between fields silently.
     */
    protected ScheduleDraft(Parcel in) {
        this.id = in.readString();
        this.department_name = in.readString();
        this.department_id = in.readString();
        this.status = in.readString();
        this.schedule_title = in.readString();
        this.create_user_name = in.readString();
        this.submit_user_name = in.readString();
        this.submit_time = in.readString();
        this.public_user_name = in.readString();
        this.public_time = in.readString();
    }

    public static final Parcelable.Creator<ScheduleDraft> CREATOR = new Parcelable.Creator<ScheduleDraft>() {
        public ScheduleDraft createFromParcel(Parcel source) {
            return new ScheduleDraft(source);
        }

        public ScheduleDraft[] newArray(int size) {
            return new ScheduleDraft[size];
        }
    };
}
