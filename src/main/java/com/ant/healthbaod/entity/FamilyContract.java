/*
 * Holds one family's signing record as plain fields that are set and read through getters and
 * setters, and lets Android pass it between components as a Parcelable. writeToParcel flattens the
 * fifteen strings and then the two ints in a fixed order. The protected Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so the two sequences must stay
 * aligned field for field. No field is checked or defaulted beyond Java's defaults, so strings may
 * be null and the ints start at 0.
 */
package com.ant.healthbaod.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description : 家庭医生实体
 */

public class FamilyContract implements Parcelable {
    /**
     * Every field except id and gfd_doctor_team_id is a String, so code values such as is_resident
     * or contract_status are held as text, for example "1" rather than 1.
     */
    private String family_agent_dpim_id;
    private String family_agent_name;
    private String family_agent_gender_code;
    private String family_agent_id_card_number;
    /**
     * Stored separately from family_agent_id_card_number; nothing here derives one from the other,
     * so both must be set by whoever fills the object.
     */
    private String family_agent_id_card_number_hide;
    /**
     * Only path strings are stored and parceled here, never image data.
     */
    private String family_agent_id_card_picture_path_front;
    private String family_agent_id_card_pciture_path_back;
    private String family_telephone;
    private String is_resident;
    private String health_state;
    private String health_state_remark;
    private String contract_status;
    /**
     * sign_time and cancel_time get no date parsing or format check here; whatever string the
     * setter receives is kept and parceled as is.
     */
    private String sign_time;
    private String cancel_time;
    private String family_address;
    /**
     * id and gfd_doctor_team_id are primitives, so an object that never had them set parcels and
     * returns 0 rather than null.
     */
    private int id;
    private int gfd_doctor_team_id;

    /**
     *
     * @return 签约户主居民登记号
     */
    public String getFamily_agent_dpim_id() {
        return family_agent_dpim_id;
    }

    public void setFamily_agent_dpim_id(String family_agent_dpim_id) {
        this.family_agent_dpim_id = family_agent_dpim_id;
    }

    /**
     *
     * @return 签约户主姓名
     */
    public String getFamily_agent_name() {
        return family_agent_name;
    }

    public void setFamily_agent_name(String family_agent_name) {
        this.family_agent_name = family_agent_name;
    }

    public String getFamily_agent_gender_code() {
        return family_agent_gender_code;
    }

    public void setFamily_agent_gender_code(String family_agent_gender_code) {
        this.family_agent_gender_code = family_agent_gender_code;
    }

    public String getFamily_agent_id_card_number() {
        return family_agent_id_card_number;
    }

    public void setFamily_agent_id_card_number(String family_agent_id_card_number) {
        this.family_agent_id_card_number = family_agent_id_card_number;
    }

    public String getFamily_agent_id_card_number_hide() {
        return family_agent_id_card_number_hide;
    }

    public void setFamily_agent_id_card_number_hide(String family_agent_id_card_number_hide) {
        this.family_agent_id_card_number_hide = family_agent_id_card_number_hide;
    }

    public String getFamily_agent_id_card_picture_path_front() {
        return family_agent_id_card_picture_path_front;
    }

    public void setFamily_agent_id_card_picture_path_front(String family_agent_id_card_picture_path_front) {
        this.family_agent_id_card_picture_path_front = family_agent_id_card_picture_path_front;
    }

    public String getFamily_agent_id_card_pciture_path_back() {
        return family_agent_id_card_pciture_path_back;
    }

    public void setFamily_agent_id_card_pciture_path_back(String family_agent_id_card_pciture_path_back) {
        this.family_agent_id_card_pciture_path_back = family_agent_id_card_pciture_path_back;
    }

    public String getFamily_telephone() {
        return family_telephone;
    }

    public void setFamily_telephone(String family_telephone) {
        this.family_telephone = family_telephone;
    }

    public String getIs_resident() {
        return is_resident;
    }

    /**
     *
     * @param is_resident 是否常住家庭户 1.是 2 否
     */
    public void setIs_resident(String is_resident) {
        this.is_resident = is_resident;
    }

    /**
     *
     * @return 健康防保程度 1满意，2基本满意，3不满意
     */
    public String getHealth_state() {
        return health_state;
    }

    public void setHealth_state(String health_state) {
        this.health_state = health_state;
    }

    /**
     *
     * @return 家庭户健康状况 如有肝癌等重大疾病请注明
     */
    public String getHealth_state_remark() {
        return health_state_remark;
    }

    public void setHealth_state_remark(String health_state_remark) {
        this.health_state_remark = health_state_remark;
    }

    /**
     *
     * @return 签约状态 1.履约期签约 0.解约成员、1.在履约期签约 2. 解约成员
     */
    public String getContract_status() {
        return contract_status;
    }

    public void setContract_status(String contract_status) {
        this.contract_status = contract_status;
    }

    public String getSign_time() {
        return sign_time;
    }

    public void setSign_time(String sign_time) {
        this.sign_time = sign_time;
    }

    public String getCancel_time() {
        return cancel_time;
    }

    public void setCancel_time(String cancel_time) {
        this.cancel_time = cancel_time;
    }

    public String getFamily_address() {
        return family_address;
    }

    public void setFamily_address(String family_address) {
        this.family_address = family_address;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGfd_doctor_team_id() {
        return gfd_doctor_team_id;
    }

    public void setGfd_doctor_team_id(int gfd_doctor_team_id) {
        this.gfd_doctor_team_id = gfd_doctor_team_id;
    }

    /**
     * Returns 0 because no field is a file descriptor, which is the only special content this bit
     * mask reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel keeps no field names, only the order of writes. Adding, removing or moving a
        // field here without doing the same at the same position in the Parcel constructor shifts
        // every later value into the wrong field.
        dest.writeString(this.family_agent_dpim_id);
        dest.writeString(this.family_agent_name);
        dest.writeString(this.family_agent_gender_code);
        dest.writeString(this.family_agent_id_card_number);
        dest.writeString(this.family_agent_id_card_number_hide);
        dest.writeString(this.family_agent_id_card_picture_path_front);
        dest.writeString(this.family_agent_id_card_pciture_path_back);
        dest.writeString(this.family_telephone);
        dest.writeString(this.is_resident);
        dest.writeString(this.health_state);
        dest.writeString(this.health_state_remark);
        dest.writeString(this.contract_status);
        dest.writeString(this.sign_time);
        dest.writeString(this.cancel_time);
        dest.writeString(this.family_address);
        // The two ints go after all fifteen strings; the constructor must call readInt at exactly
        // this point, or it reads string data as numbers.
        dest.writeInt(this.id);
        dest.writeInt(this.gfd_doctor_team_id);
    }

    /**
     * No-argument constructor leaves every string null and both ints 0, for callers that fill the
     * object with setters.
     */
    public FamilyContract() {
    }

    /**
     * Reads values in the exact order writeToParcel wrote them. For example, the ninth readString
     * returns is_resident because is_resident was the ninth writeString.
     */
    protected FamilyContract(Parcel in) {
        this.family_agent_dpim_id = in.readString();
        this.family_agent_name = in.readString();
        this.family_agent_gender_code = in.readString();
        this.family_agent_id_card_number = in.readString();
        this.family_agent_id_card_number_hide = in.readString();
        this.family_agent_id_card_picture_path_front = in.readString();
        this.family_agent_id_card_pciture_path_back = in.readString();
        this.family_telephone = in.readString();
        this.is_resident = in.readString();
        this.health_state = in.readString();
        this.health_state_remark = in.readString();
        this.contract_status = in.readString();
        this.sign_time = in.readString();
        this.cancel_time = in.readString();
        this.family_address = in.readString();
        this.id = in.readInt();
        this.gfd_doctor_team_id = in.readInt();
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel, so it must stay
     * public, static and named CREATOR. newArray only allocates an empty array of the requested
     * size.
     */
    public static final Creator<FamilyContract> CREATOR = new Creator<FamilyContract>() {
        @Override
        public FamilyContract createFromParcel(Parcel source) {
            return new FamilyContract(source);
        }

        @Override
        public FamilyContract[] newArray(int size) {
            return new FamilyContract[size];
        }
    };
}
