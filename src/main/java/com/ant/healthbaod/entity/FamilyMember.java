/*
 * Describes one member of a signed family: identity, relation to the head of household, residency,
 * health codes and a list of HealthStatus entries, and can be passed between Android components as
 * a Parcelable. Codes appear twice, as strings (gender, relationship_with_agent, is_resident) and
 * as ints (genders, relations, residents). Nothing here keeps each pair in step, so callers must
 * set both where both are needed. writeToParcel and the Parcel constructor share one fixed order:
 * eleven strings, the typed list, five ints, then one byte for the boolean.
 */
package com.ant.healthbaod.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Description : 家庭成员实体
 */

public class FamilyMember implements Parcelable {
    private String gender; // 成员性别 1 男、2 女、3 未知
    private String relationship_with_agent; // 与本人关系 1 本人、2 配偶、3 父母、4 配偶父母 5 子女、6 其他
    private String is_resident; // 是否是常住居民 1.是、2.否
    private String health_status; // 健康状况 与family_health_status一致，1 残疾、2 精神病患者、3 有残疾但不影响自理、4 长期服药、5 患肝癌、6 糖尿病、7 慢性肺阻塞、8 慢性肾病、 9 冠心病、10 高血压
    private String health_status_remark; // 健康状况（编 号=11）自填内容备注说明大病
    private String name;
    private String id_card_number;
    private String phone;
    private String type; // 身份证号类型 1. 居民身份证，2. 暂住证，3. 出生证，4. 其他
    private String id_card_number_hide;
    private String create_time; // 添加时间
    /**
     * The list is held by reference: getHealths returns, and setHealths keeps, the caller's own
     * ArrayList, so changes a caller makes to it show up here.
     */
    private ArrayList<HealthStatus> healths; // 健康状况

    private int genders; // (1, "男"), (2, "女"), (3, "未知")
    private int relations; // (1,"本人"), (2,"配偶"), (3,"父母"), (4,"配偶父母"), (5,"子女"), (6,"其他")
    private int residents;
    private int id; // 家庭成员表id
    private int gdf_contract_id; // 行 id 家庭签约表
    /**
     * Defaults to false and is parceled as a single byte.
     */
    private boolean is_health_status_remark; // 健康状况参考状态

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRelationship_with_agent() {
        return relationship_with_agent;
    }

    public void setRelationship_with_agent(String relationship_with_agent) {
        this.relationship_with_agent = relationship_with_agent;
    }

    public String getIs_resident() {
        return is_resident;
    }

    public void setIs_resident(String is_resident) {
        this.is_resident = is_resident;
    }

    public String getHealth_status() {
        return health_status;
    }

    public void setHealth_status(String health_status) {
        this.health_status = health_status;
    }

    public String getHealth_status_remark() {
        return health_status_remark;
    }

    public void setHealth_status_remark(String health_status_remark) {
        this.health_status_remark = health_status_remark;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId_card_number() {
        return id_card_number;
    }

    public void setId_card_number(String id_card_number) {
        this.id_card_number = id_card_number;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId_card_number_hide() {
        return id_card_number_hide;
    }

    public void setId_card_number_hide(String id_card_number_hide) {
        this.id_card_number_hide = id_card_number_hide;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public ArrayList<HealthStatus> getHealths() {
        return healths;
    }

    public void setHealths(ArrayList<HealthStatus> healths) {
        this.healths = healths;
    }

    public int getGenders() {
        return genders;
    }

    public void setGenders(int genders) {
        this.genders = genders;
    }

    public int getRelations() {
        return relations;
    }

    public void setRelations(int relations) {
        this.relations = relations;
    }

    public int getResidents() {
        return residents;
    }

    public void setResidents(int residents) {
        this.residents = residents;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGdf_contract_id() {
        return gdf_contract_id;
    }

    public void setGdf_contract_id(int gdf_contract_id) {
        this.gdf_contract_id = gdf_contract_id;
    }

    public boolean is_health_status_remark() {
        return is_health_status_remark;
    }

    public void setIs_health_status_remark(boolean is_health_status_remark) {
        this.is_health_status_remark = is_health_status_remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.gender);
        dest.writeString(this.relationship_with_agent);
        dest.writeString(this.is_resident);
        dest.writeString(this.health_status);
        dest.writeString(this.health_status_remark);
        dest.writeString(this.name);
        dest.writeString(this.id_card_number);
        dest.writeString(this.phone);
        dest.writeString(this.type);
        dest.writeString(this.id_card_number_hide);
        dest.writeString(this.create_time);
        // writeTypedList writes the element count and then each HealthStatus through its own
        // writeToParcel. A null list is written as a marker that createTypedArrayList turns back
        // into null.
        dest.writeTypedList(this.healths);
        dest.writeInt(this.genders);
        dest.writeInt(this.relations);
        dest.writeInt(this.residents);
        dest.writeInt(this.id);
        dest.writeInt(this.gdf_contract_id);
        // Stores 1 for true and 0 for false; String.valueOf followed by Byte.parseByte turns the
        // int 1 or 0 into a byte of the same value.
        dest.writeByte(Byte.parseByte(String.valueOf(is_health_status_remark ? 1 : 0)));
    }

    public FamilyMember() {
    }

    protected FamilyMember(Parcel in) {
        this.gender = in.readString();
        this.relationship_with_agent = in.readString();
        this.is_resident = in.readString();
        this.health_status = in.readString();
        this.health_status_remark = in.readString();
        this.name = in.readString();
        this.id_card_number = in.readString();
        this.phone = in.readString();
        this.type = in.readString();
        this.id_card_number_hide = in.readString();
        this.create_time = in.readString();
        // Needs HealthStatus.CREATOR to build each element; the result is a new ArrayList, not the
        // list that was written.
        this.healths = in.createTypedArrayList(HealthStatus.CREATOR);
        this.genders = in.readInt();
        this.relations = in.readInt();
        this.residents = in.readInt();
        this.id = in.readInt();
        this.gdf_contract_id = in.readInt();
        // Only a byte equal to 1 gives true, and any other value gives false, which matches the 1
        // or 0 written in writeToParcel.
        this.is_health_status_remark = in.readByte() == 1 ? true : false;
    }

    /**
     * The Android framework looks up this field by name to rebuild a FamilyMember, so its name and
     * static modifier must stay as they are.
     */
    public static final Creator<FamilyMember> CREATOR = new Creator<FamilyMember>() {
        @Override
        public FamilyMember createFromParcel(Parcel source) {
            return new FamilyMember(source);
        }

        @Override
        public FamilyMember[] newArray(int size) {
            return new FamilyMember[size];
        }
    };
}
