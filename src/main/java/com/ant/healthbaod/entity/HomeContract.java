/*
 * Holds the family-contract details for a household: the agent's name, gender code, full and
 * partly hidden ID card numbers, phone, residency flag, a health state code with a remark, the
 * address and the sign date. It is a plain bean with getters and setters. It implements neither
 * Parcelable nor Serializable, so it cannot be written into a Parcel as is. Coded values such as
 * gender and health state stay as strings and are not translated here.
 */
package com.ant.healthbaod.entity;

public class HomeContract {
    /**
     * "family_agent_name":"",
     * "family_agent_gender_code":"2",
     * "family_agent_id_card_number":"",
     * "family_telephone":"",
     * "is_resident":"1",
     * "health_state":"1",
     * "family_address":"",
     * "family_agent_id_card_number_hide":"",
     * "sign_time":"2018-05-22"
     */

    private String family_agent_name;	//	代理人姓名
    private String family_agent_gender_code;	//	代理人性别标识
    /**
     * The full number sits beside the masked copy in family_agent_id_card_number_hide. Each is set
     * separately, and this class never derives one from the other.
     */
    private String family_agent_id_card_number;	//	代理人身份证号
    private String family_telephone;	//	手机号
    private String is_resident;	//	是否常住标志
    /**
     * A code in text form, "1" in the sample, not a description; the free-text explanation is kept
     * in health_state_remark.
     */
    private String health_state;	//	健康状况 数字
    private String family_address;	//	家庭住址
    private String family_agent_id_card_number_hide;	// 代理人身份证号 部分隐藏
    /**
     * Date text such as "2018-05-22"; it is never parsed into a date type.
     */
    private String sign_time;	// 签约时间
    /**
     * Absent from the sample payload above, so it stays null unless a setter assigns it.
     */
    private String health_state_remark;//健康状况备注说明

    public String getHealth_state_remark() {
        return health_state_remark;
    }

    public void setHealth_state_remark(String health_state_remark) {
        this.health_state_remark = health_state_remark;
    }

    public String getFamily_agent_id_card_number_hide() {
        return family_agent_id_card_number_hide;
    }

    public void setFamily_agent_id_card_number_hide(String family_agent_id_card_number_hide) {
        this.family_agent_id_card_number_hide = family_agent_id_card_number_hide;
    }

    public String getSign_time() {
        return sign_time;
    }

    public void setSign_time(String sign_time) {
        this.sign_time = sign_time;
    }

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

    public String getFamily_telephone() {
        return family_telephone;
    }

    public void setFamily_telephone(String family_telephone) {
        this.family_telephone = family_telephone;
    }

    public String getIs_resident() {
        return is_resident;
    }

    public void setIs_resident(String is_resident) {
        this.is_resident = is_resident;
    }

    public String getHealth_state() {
        return health_state;
    }

    public void setHealth_state(String health_state) {
        this.health_state = health_state;
    }

    public String getFamily_address() {
        return family_address;
    }

    public void setFamily_address(String family_address) {
        this.family_address = family_address;
    }
}
