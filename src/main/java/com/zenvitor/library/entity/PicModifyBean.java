/*
 * Parcelable picture edit record made of a path, a url flag and a rotation, written and read in
 * that order.
 */
package com.zenvitor.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PicModifyBean implements Parcelable {
    private String path;

    private boolean url;

    private int rotation;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        // The flag becomes "1" or "0" and then the byte 1 or 0. For example, true writes 1, which
        // the reader turns back into true through == 1.
        dest.writeByte(Byte.parseByte(String.valueOf(url?1:0)));
        dest.writeInt(rotation);
    }

    public PicModifyBean() {
    }

    /**
     * Reads must mirror writeToParcel's order of string, byte, int, or every later field is
     * misread.
     */
    protected PicModifyBean(Parcel in) {
        this.path = in.readString();
        this.url = in.readByte() == 1;
        this.rotation = in.readInt();
    }

    public static final Creator <PicModifyBean> CREATOR = new Creator <PicModifyBean> () {
        @Override
        public PicModifyBean createFromParcel(Parcel source) {
            return new PicModifyBean(source);
        }

        @Override
        public PicModifyBean[] newArray(int size) {
            return new PicModifyBean[size];
        }
    };

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isUrl() {
        return url;
    }

    public void setUrl(boolean url) {
        this.url = url;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
