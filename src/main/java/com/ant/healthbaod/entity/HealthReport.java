/*
 * Models one health report entry with its name, type id, result dates per report kind and
 * image-access state, plus a local isSelect flag for list selection. Getters and setters only
 * store and return values. The class implements Parcelable: writeToParcel writes the nine strings
 * and then the flag as one byte, and the protected Parcel constructor, reached through CREATOR,
 * reads them back in that same order.
 */
package com.ant.healthbaod.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 健康绑定 健康报告实体
 */

public class HealthReport implements Parcelable {

    /**
     * "random_id":"",
     * "report_name":"检验报告",
     * "lis_time":"2017-02-15",
     * "bigitem_id":"101",
     * "ecg_time":"",
     * "flag":"false",
     * "pac_time":"2018-05-04",
     * "image_seen":"0",
     * "image_result":"14878838067528462"
     */

    private String random_id;//报告随机码
    private String report_name;//报告名称
    private String lis_time;//检验报表出结果日期
    private String bigitem_id;//类型ID
    private String ecg_time;//心电报告日期
    /**
     * Stored as text, not as boolean: the sample payload above sends "false" in quotes.
     */
    private String flag;//查看影像是否有权限
    private String pac_time;//影像报表出结果日期
    private String image_seen;//影像权限是否已验证，1为已验证
    /**
     * The sample value is a long digit string, and keeping it as a String means it is never
     * limited by a numeric range.
     */
    private String image_result;//影像报告ID
    /**
     * Not part of the server payload. It starts false on each new object and is parcelled too, so
     * a selection made in a list survives being passed on through a Parcel.
     */
    private boolean isSelect;//用于展示是否选中

    public String getRandom_id() {
        return random_id;
    }

    public void setRandom_id(String random_id) {
        this.random_id = random_id;
    }

    public String getReport_name() {
        return report_name;
    }

    public void setReport_name(String report_name) {
        this.report_name = report_name;
    }

    public String getLis_time() {
        return lis_time;
    }

    public void setLis_time(String lis_time) {
        this.lis_time = lis_time;
    }

    public String getBigitem_id() {
        return bigitem_id;
    }

    public void setBigitem_id(String bigitem_id) {
        this.bigitem_id = bigitem_id;
    }

    public String getEcg_time() {
        return ecg_time;
    }

    public void setEcg_time(String ecg_time) {
        this.ecg_time = ecg_time;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getPac_time() {
        return pac_time;
    }

    public void setPac_time(String pac_time) {
        this.pac_time = pac_time;
    }

    public String getImage_seen() {
        return image_seen;
    }

    public void setImage_seen(String image_seen) {
        this.image_seen = image_seen;
    }

    public String getImage_result() {
        return image_result;
    }

    public void setImage_result(String image_result) {
        this.image_result = image_result;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(random_id);
        parcel.writeString(report_name);
        parcel.writeString(lis_time);
        parcel.writeString(bigitem_id);
        parcel.writeString(ecg_time);
        parcel.writeString(flag);
        parcel.writeString(pac_time);
        parcel.writeString(image_seen);
        parcel.writeString(image_result);
        // The flag goes last as a single byte: true becomes 1 and false becomes 0.
        parcel.writeByte((byte) (isSelect ? 1 : 0));
    }

    public HealthReport() {
    }

    protected HealthReport(Parcel in) {
        this.random_id = in.readString();
        this.report_name = in.readString();
        this.lis_time = in.readString();
        this.bigitem_id = in.readString();
        this.ecg_time = in.readString();
        this.flag = in.readString();
        this.pac_time = in.readString();
        this.image_seen = in.readString();
        this.image_result = in.readString();
        // Any nonzero byte reads as true, so the 1 or 0 written above comes back exactly.
        this.isSelect = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel; newArray returns an array
     * of nulls of the given size.
     */
    public static final Parcelable.Creator<HealthReport> CREATOR = new Parcelable.Creator<HealthReport>() {
        public HealthReport createFromParcel(Parcel source) {
            return new HealthReport(source);
        }

        public HealthReport[] newArray(int size) {
            return new HealthReport[size];
        }
    };
}
