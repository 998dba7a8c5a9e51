/*
 * Parcelable key entry holding sound and vibration flags, a group category ids string and an
 * optional nested Cache as its value, so entries can form a chain. Writing and reading walk the
 * same five fields in the same order and recurse into the nested value.
 */
package com.zenvitor.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Cache implements Parcelable {
    private String key;

    /**
     * Nesting depth equals the chain length, and the chain must end in null for writing to stop.
     */
    private Cache value;

    private boolean isSound;

    private boolean isVibration;

    /**
     * 群聊&&群聊设置群分组:群分类-ids
     */
    private String group_category_ids;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Cache getValue() {
        return value;
    }

    public void setValue(Cache value) {
        this.value = value;
    }

    public boolean isSound() {
        return isSound;
    }

    public void setSound(boolean sound) {
        isSound = sound;
    }

    public boolean isVibration() {
        return isVibration;
    }

    public void setVibration(boolean vibration) {
        isVibration = vibration;
    }

    public String getGroup_category_ids() {
        return group_category_ids;
    }

    public void setGroup_category_ids(String group_category_ids) {
        this.group_category_ids = group_category_ids;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        // Writes the nested value recursively; a null value is recorded as such and reads back as
        // null.
        dest.writeParcelable(this.value, flags);
        dest.writeByte(this.isSound ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVibration ? (byte) 1 : (byte) 0);
        dest.writeString(this.group_category_ids);
    }

    public Cache () {
    }

    protected Cache (Parcel in) {
        this.key = in.readString();
        // Cache's own class loader lets the parcel resolve this class's CREATOR for the nested
        // entry.
        this.value = in.readParcelable(Cache.class.getClassLoader());
        // Any non-zero byte reads as true; the writer only ever produces 1 or 0.
        this.isSound = in.readByte() != 0;
        this.isVibration = in.readByte() != 0;
        this.group_category_ids = in.readString();
    }

    public static final Parcelable.Creator <Cache> CREATOR = new Parcelable.Creator <Cache> () {

        @Override
        public Cache createFromParcel(Parcel source) {
            return new Cache (source);
        }

        @Override
        public Cache[] newArray(int size) {
            return new Cache[size];
        }
    };
}
