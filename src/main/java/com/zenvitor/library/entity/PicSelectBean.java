/*
 * Parcelable picture choice holding a path and a selected flag, written and read as a string
 * followed by a byte.
 */
package com.zenvitor.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PicSelectBean implements Parcelable {
    private String path;

    private boolean isSelect;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        // Stores the flag as byte 1 or 0 through a string round trip, so a false flag writes 0.
        dest.writeByte(Byte.parseByte(String.valueOf(isSelect?1:0)));
    }

    public PicSelectBean() {
    }

    protected PicSelectBean(Parcel in) {
        this.path = in.readString();
        // Only byte 1 reads as true, which matches the writer because it never emits any other
        // value.
        this.isSelect = in.readByte() == 1;
    }

    public static final Creator <PicSelectBean> CREATOR = new Creator <PicSelectBean> () {
        @Override
        public PicSelectBean createFromParcel(Parcel source) {
            return new PicSelectBean(source);
        }

        @Override
        public PicSelectBean[] newArray(int size) {
            return new PicSelectBean[size];
        }
    };

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
