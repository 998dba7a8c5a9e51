/*
 * Holds one medical test indicator result for a health card: its names, value, unit, reference
 * range, result type and two flags. It can be passed between Android components as a Parcelable.
 * writeToParcel writes ten strings followed by focus_flag and common_flag, and the Parcel
 * constructor, reached through CREATOR, reads them in the same order. The flags are ints, so an
 * object that never had them set parcels them as 0.
 */
package com.ant.healthbaod.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FocusItemsBean implements Parcelable {
    private String item_eg_name;//指标英文名
    private String item_cn_name;//指标中文名
    /**
     * item_result, item_range and result_type are all strings, so numeric results are stored as
     * text; this class does no comparison against the range.
     */
    private String item_result;//指标结果
    private String check_time;//检查时间
    private String result_msg;//离散结果提示信息  4.连续、离散结果提示信息
    private String item_unit;//单位
    private String item_range;//参考范围
    private String result_type;//结果类型 1 离散  2 连续  3离散缺省结果  4离散化缺省显示结果
    private String unique_id;//主键自动生成
    private String health_card_id;//健康卡号
    /**
     * Keeps whatever int it is given; setFocus_flag stores values outside the listed codes
     * unchanged.
     */
    private int focus_flag;// 关注指标 0  非关注  1 关注  2 主要关注指标  3 设为关注以后,服务器还未返回信息
    private int common_flag;// 常用指标 0 非常用 1 常用指标

    public String getItem_eg_name() {
        return item_eg_name;
    }

    public void setItem_eg_name(String item_eg_name) {
        this.item_eg_name = item_eg_name;
    }

    public String getItem_cn_name() {
        return item_cn_name;
    }

    public void setItem_cn_name(String item_cn_name) {
        this.item_cn_name = item_cn_name;
    }

    public String getItem_result() {
        return item_result;
    }

    public void setItem_result(String item_result) {
        this.item_result = item_result;
    }

    public String getCheck_time() {
        return check_time;
    }

    public void setCheck_time(String check_time) {
        this.check_time = check_time;
    }

    public String getResult_msg() {
        return result_msg;
    }

    public void setResult_msg(String result_msg) {
        this.result_msg = result_msg;
    }

    public String getItem_unit() {
        return item_unit;
    }

    public void setItem_unit(String item_unit) {
        this.item_unit = item_unit;
    }

    public String getItem_range() {
        return item_range;
    }

    public void setItem_range(String item_range) {
        this.item_range = item_range;
    }

    public String getResult_type() {
        return result_type;
    }

    public void setResult_type(String result_type) {
        this.result_type = result_type;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getHealth_card_id() {
        return health_card_id;
    }

    public void setHealth_card_id(String health_card_id) {
        this.health_card_id = health_card_id;
    }

    public int getFocus_flag() {
        return focus_flag;
    }

    public void setFocus_flag(int focus_flag) {
        this.focus_flag = focus_flag;
    }

    public int getCommon_flag() {
        return common_flag;
    }

    public void setCommon_flag(int common_flag) {
        this.common_flag = common_flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.item_eg_name);
        dest.writeString(this.item_cn_name);
        dest.writeString(this.item_result);
        dest.writeString(this.check_time);
        dest.writeString(this.result_msg);
        dest.writeString(this.item_unit);
        dest.writeString(this.item_range);
        dest.writeString(this.result_type);
        dest.writeString(this.unique_id);
        dest.writeString(this.health_card_id);
        // The two ints come after every string; moving them on only one side would make readInt
        // consume string data and shift the fields that follow.
        dest.writeInt(this.focus_flag);
        dest.writeInt(this.common_flag);
    }

    public FocusItemsBean() {
    }

    /**
     * Mirrors writeToParcel: the first readString fills item_eg_name, and the two readInt calls
     * fill focus_flag and then common_flag.
     */
    protected FocusItemsBean(Parcel in) {
        this.item_eg_name = in.readString();
        this.item_cn_name = in.readString();
        this.item_result = in.readString();
        this.check_time = in.readString();
        this.result_msg = in.readString();
        this.item_unit = in.readString();
        this.item_range = in.readString();
        this.result_type = in.readString();
        this.unique_id = in.readString();
        this.health_card_id = in.readString();
        this.focus_flag = in.readInt();
        this.common_flag = in.readInt();
    }

    /**
     * Static factory that the framework uses by name to rebuild a FocusItemsBean from a Parcel;
     * newArray only allocates an empty array of the given size.
     */
    public static final Creator<FocusItemsBean> CREATOR = new Creator<FocusItemsBean>() {
        @Override
        public FocusItemsBean createFromParcel(Parcel source) {
            return new FocusItemsBean(source);
        }

        @Override
        public FocusItemsBean[] newArray(int size) {
            return new FocusItemsBean[size];
        }
    };
}
