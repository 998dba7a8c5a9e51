/*
 * Bundles the result of a family-doctor contract check: a status string, the doctor teams, the
 * contract record, the family members and three option lists for gender, health and relation, each
 * a list of string lists. The Parcelable support writes the status, then the two typed lists, then
 * the three nested lists, and finally the contract. The Parcel constructor reads them in that same
 * order and uses the element types' CREATOR fields to rebuild the typed lists.
 */
package com.ant.healthbaod.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class IsContractBean implements Parcelable {

    /**
     * contract_status
     * 1, 2
     * teams_data" : 医疗团队  没有为空
     */

    private String contract_status;
    private ArrayList<FamilyDoctorTeamItem> teams_data;//医疗团队数据
    private FamilyContract contract_data;
    private ArrayList<FamilyMember> member_data;//家庭成员数据
    /**
     * Each inner list holds the strings for one option. The outer list is written with writeList,
     * so every element must be a type that Parcel can write generically, and an ArrayList of
     * String is one.
     */
    private ArrayList<ArrayList<String>> genders;//家庭成员-性别
    private ArrayList<ArrayList<String>> healths;//家庭成员-健康状况
    private ArrayList<ArrayList<String>> rels;//家庭成员-关系

    public FamilyContract getContract_data() {
        return contract_data;
    }

    public void setContract_data(FamilyContract contract_data) {
        this.contract_data = contract_data;
    }

    public ArrayList<FamilyDoctorTeamItem> getTeams_data() {
        return teams_data;
    }

    public void setTeams_data(ArrayList<FamilyDoctorTeamItem> teams_data) {
        this.teams_data = teams_data;
    }

    public ArrayList<FamilyMember> getMember_data() {
        return member_data;
    }

    public void setMember_data(ArrayList<FamilyMember> member_data) {
        this.member_data = member_data;
    }

    public String getContract_status() {
        return contract_status;
    }

    public void setContract_status(String contract_status) {
        this.contract_status = contract_status;
    }

    public ArrayList<ArrayList<String>> getGenders() {
        return genders;
    }

    public void setGenders(ArrayList<ArrayList<String>> genders) {
        this.genders = genders;
    }

    public ArrayList<ArrayList<String>> getHealths() {
        return healths;
    }

    public void setHealths(ArrayList<ArrayList<String>> healths) {
        this.healths = healths;
    }

    public ArrayList<ArrayList<String>> getRels() {
        return rels;
    }

    public void setRels(ArrayList<ArrayList<String>> rels) {
        this.rels = rels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(contract_status);
        // A typed list writes only each element's own fields, so the reader must supply the
        // matching CREATOR.
        parcel.writeTypedList(teams_data);
        parcel.writeTypedList(member_data);
        parcel.writeList(genders);
        parcel.writeList(healths);
        parcel.writeList(rels);
        // Written last, with the same flags argument, so readParcelable must remain the
        // constructor's final read.
        parcel.writeParcelable(contract_data, i);
    }

    public IsContractBean() {
    }

    protected IsContractBean(Parcel in) {
        this.contract_status = in.readString();
        this.teams_data = in.createTypedArrayList(FamilyDoctorTeamItem.CREATOR);
        this.member_data = in.createTypedArrayList(FamilyMember.CREATOR);
        // A fresh list is created before each readList, so these three fields are never null after
        // unparcelling.
        this.genders = new ArrayList<>();
        in.readList(this.genders, ArrayList.class.getClassLoader());
        this.healths = new ArrayList<>();
        in.readList(this.healths, ArrayList.class.getClassLoader());
        this.rels = new ArrayList<>();
        in.readList(this.rels, ArrayList.class.getClassLoader());
        // The FamilyContract class loader lets Parcel find that type's CREATOR when it rebuilds
        // the object.
        this.contract_data = in.readParcelable(FamilyContract.class.getClassLoader());
    }

    public static final Creator<IsContractBean> CREATOR = new Creator<IsContractBean>() {
        @Override
        public IsContractBean createFromParcel(Parcel source) {
            return new IsContractBean(source);
        }

        @Override
        public IsContractBean[] newArray(int size) {
            return new IsContractBean[size];
        }
    };
}
