/*
 * Mutable record of the signed-in user, with every field exposed through a getter and a setter and
 * no logic of its own. Besides identity and hospital fields, it carries the access token, the
 * huanxin_id and huanxin_password pair, the current role id, and the lists of works and roles.
 * Both lists are stored as given, so a caller that changes a returned list also changes this
 * record.
 */
package com.ant.healthbaod.entity;

import java.util.ArrayList;

/**
 * Logged-in user as the server returns it and as it is kept in SP (snake_case keys, except
 * avatarUrl and apiHost, which the app fills in itself).
 */
public class UserInfo {

    /**
     * No field is marked transient, so any whole-object serialization writes the token and
     * huanxin_password along with the rest.
     */
    private String access_token;
    private String user_id;
    private String name;
    private String phone;
    /**
     * gender_code holds a code, not a display label; turning it into text is left to callers.
     */
    private String gender_code;
    private String hospital_id;
    private String hospital_name;
    private String hospital_code;
    private String huanxin_id;
    private String huanxin_password;
    /**
     * This value is compared with RoleItem ids. The class does not check that it names an entry of
     * role_list, so it may be null or match no entry.
     */
    private String default_role_id;
    private String dpim_user_id;
    /**
     * status is a free string kept as received, with no validation here.
     */
    private String status;
    private String qrcode_url;
    private String avatarUrl;
    private String apiHost;
    /**
     * Both lists are null rather than empty when absent, so callers must check for null before
     * iterating.
     */
    private ArrayList<Work> work_list;
    private ArrayList<RoleItem> role_list;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGender_code() {
        return gender_code;
    }

    public void setGender_code(String gender_code) {
        this.gender_code = gender_code;
    }

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public String getHospital_code() {
        return hospital_code;
    }

    public void setHospital_code(String hospital_code) {
        this.hospital_code = hospital_code;
    }

    public String getHuanxin_id() {
        return huanxin_id;
    }

    public void setHuanxin_id(String huanxin_id) {
        this.huanxin_id = huanxin_id;
    }

    public String getHuanxin_password() {
        return huanxin_password;
    }

    public void setHuanxin_password(String huanxin_password) {
        this.huanxin_password = huanxin_password;
    }

    public String getDefault_role_id() {
        return default_role_id;
    }

    public void setDefault_role_id(String default_role_id) {
        this.default_role_id = default_role_id;
    }

    public String getDpim_user_id() {
        return dpim_user_id;
    }

    public void setDpim_user_id(String dpim_user_id) {
        this.dpim_user_id = dpim_user_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }

    public void setQrcode_url(String qrcode_url) {
        this.qrcode_url = qrcode_url;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getApiHost() {
        return apiHost;
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    public ArrayList<Work> getWork_list() {
        return work_list;
    }

    /**
     * Stores the reference as given, without making a copy.
     */
    public void setWork_list(ArrayList<Work> work_list) {
        this.work_list = work_list;
    }

    public ArrayList<RoleItem> getRole_list() {
        return role_list;
    }

    public void setRole_list(ArrayList<RoleItem> role_list) {
        this.role_list = role_list;
    }
}
