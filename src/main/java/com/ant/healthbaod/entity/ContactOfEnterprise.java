/*
 * Models a department as a tree node with an ID, a name, its users and its child departments, and
 * parcels the whole tree. writeTypedList calls each element's own writeToParcel, so children are
 * written recursively. The constructor rebuilds users through UserOfEnterprise.CREATOR and
 * children through this class's CREATOR, in write order.
 */
package com.ant.healthbaod.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ContactOfEnterprise implements Parcelable {
    private String id;// 部门标识
    private String name;// 部门名称
    private ArrayList<UserOfEnterprise> users;// 部门下的用户
    private ArrayList<ContactOfEnterprise> children;// 子部门

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<UserOfEnterprise> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<UserOfEnterprise> users) {
        this.users = users;
    }

    public ArrayList<ContactOfEnterprise> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<ContactOfEnterprise> children) {
        this.children = children;
    }

    public ContactOfEnterprise() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        // writeTypedList writes a null list as a marker, and createTypedArrayList reads it back as
        // null. Null users or children therefore round-trip as null, not as an empty list.
        dest.writeTypedList(this.users);
        // The children must form a tree with no cycle, because each child is written by recursing
        // into this method.
        dest.writeTypedList(this.children);
    }

    protected ContactOfEnterprise(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.users = in.createTypedArrayList(UserOfEnterprise.CREATOR);
        this.children = in.createTypedArrayList(ContactOfEnterprise.CREATOR);
    }

    public static final Creator<ContactOfEnterprise> CREATOR = new Creator<ContactOfEnterprise>() {
        @Override
        public ContactOfEnterprise createFromParcel(Parcel source) {
            return new ContactOfEnterprise(source);
        }

        @Override
        public ContactOfEnterprise[] newArray(int size) {
            return new ContactOfEnterprise[size];
        }
    };
}
