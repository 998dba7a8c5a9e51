/*
 * Holds one health card record, with raw values plus display-ready _hide copies of the card
 * number, remark, name and mobile, and passes it between Android components as a Parcelable. All
 * fourteen fields are strings, including id, so writeToParcel and the Parcel constructor use only
 * writeString and readString in one shared order. CREATOR is what the framework calls to rebuild
 * an instance from that order.
 */
package com.ant.healthbaod.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description : 健康卡
 */

public class HealthCardBean implements Parcelable {
    private String id; // 健康卡 id
    private String hospital_flag; // 就诊机构标志
    private String health_card_id; // 健康卡号
    /**
     * Each _hide field is stored apart from its raw field, and no setter here builds one from the
     * other. Setting only the raw value leaves the display value unchanged.
     */
    private String health_card_id_hide; // 健康卡号
    private String remark; // 持卡人与卡拥有者关系备注
    private String remark_hide; // 拼接后数据展示给用户用
    private String id_card_num; // 身份证号
    private String name; // 姓名
    private String name_hide; // 拼接后数据展示给用户用
    /**
     * flag holds the card level as text; this class only stores and parcels it and never checks it
     * against the listed levels.
     */
    private String flag; // 健康卡标志 （III、II、I，一张普通诊疗卡或者就是注册表时为1，市民卡大亚湾为 II，健康卡深圳市为 III）
    private String mobile; // 电话号码
    private String mobile_hide; // 拼接后数据展示给用户用
    /**
     * sex and birth_day have no format imposed here; whatever string is set is parceled as is.
     */
    private String sex;
    private String birth_day;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHospital_flag() {
        return hospital_flag;
    }

    public void setHospital_flag(String hospital_flag) {
        this.hospital_flag = hospital_flag;
    }

    public String getHealth_card_id() {
        return health_card_id;
    }

    public void setHealth_card_id(String health_card_id) {
        this.health_card_id = health_card_id;
    }

    public String getHealth_card_id_hide() {
        return health_card_id_hide;
    }

    public void setHealth_card_id_hide(String health_card_id_hide) {
        this.health_card_id_hide = health_card_id_hide;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark_hide() {
        return remark_hide;
    }

    public void setRemark_hide(String remark_hide) {
        this.remark_hide = remark_hide;
    }

    public String getId_card_num() {
        return id_card_num;
    }

    public void setId_card_num(String id_card_num) {
        this.id_card_num = id_card_num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_hide() {
        return name_hide;
    }

    public void setName_hide(String name_hide) {
        this.name_hide = name_hide;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile_hide() {
        return mobile_hide;
    }

    public void setMobile_hide(String mobile_hide) {
        this.mobile_hide = mobile_hide;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirth_day() {
        return birth_day;
    }

    public void setBirth_day(String birth_day) {
        this.birth_day = birth_day;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout, with id first and birth_day last. A new field
        // must be written and read at the same position in both methods.
        dest.writeString(this.id);
        dest.writeString(this.hospital_flag);
        dest.writeString(this.health_card_id);
        dest.writeString(this.health_card_id_hide);
        dest.writeString(this.remark);
        dest.writeString(this.remark_hide);
        dest.writeString(this.id_card_num);
        dest.writeString(this.name);
        dest.writeString(this.name_hide);
        dest.writeString(this.flag);
        dest.writeString(this.mobile);
        dest.writeString(this.mobile_hide);
        dest.writeString(this.sex);
        dest.writeString(this.birth_day);
    }

    public HealthCardBean() {
    }

    /**
     * Each readString takes the next value in write order. For example, the fourth call fills
     * health_card_id_hide because it was the fourth string written.
     */
    protected HealthCardBean(Parcel in) {
        this.id = in.readString();
        this.hospital_flag = in.readString();
        this.health_card_id = in.readString();
        this.health_card_id_hide = in.readString();
        this.remark = in.readString();
        this.remark_hide = in.readString();
        this.id_card_num = in.readString();
        this.name = in.readString();
        this.name_hide = in.readString();
        this.flag = in.readString();
        this.mobile = in.readString();
        this.mobile_hide = in.readString();
        this.sex = in.readString();
        this.birth_day = in.readString();
    }

    /**
     * The framework finds this field by the name CREATOR to rebuild a HealthCardBean, so it must
     * stay public and static.
     */
    public static final Creator<HealthCardBean> CREATOR = new Creator<HealthCardBean>() {
        @Override
        public HealthCardBean createFromParcel(Parcel source) {
            return new HealthCardBean(source);
        }

        @Override
        public HealthCardBean[] newArray(int size) {
            return new HealthCardBean[size];
        }
    };
}
