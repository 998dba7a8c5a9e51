/*
 * Holds a service order id and a sheet id as nullable strings and makes the pair Parcelable, so it
 * can be written into an Android Parcel and rebuilt from one. writeToParcel and the Parcel
 * constructor must handle the fields in the same order.
 */
package com.ant.healthbaod.entity.sdfy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 上传病例增加获得结果的实体类
 */
public class AddResultDto implements Parcelable {
    private String serviceOrderId;

    public String getServiceOrderId() {
        return serviceOrderId;
    }

    public void setServiceOrderId(String serviceOrderId) {
        this.serviceOrderId = serviceOrderId;
    }

    public String getSheetId() {
        return sheetId;
    }

    public void setSheetId(String sheetId) {
        this.sheetId = sheetId;
    }

    private String sheetId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order, serviceOrderId then sheetId, because the Parcel
        // constructor reads them back by position and not by name.
        dest.writeString(this.serviceOrderId);
        dest.writeString(this.sheetId);
    }

    public AddResultDto() {
    }

    /**
     * Reads in the same order writeToParcel wrote. Swapping these two lines would exchange the two
     * ids without any error.
     */
    protected AddResultDto(Parcel in) {
        this.serviceOrderId = in.readString();
        this.sheetId = in.readString();
    }

    /**
     * Android's Parcelable machinery looks up this static CREATOR to rebuild instances. newArray
     * only allocates, so every slot starts as null.
     */
    public static final Creator<AddResultDto> CREATOR = new Creator<AddResultDto>() {
        @Override
        public AddResultDto createFromParcel(Parcel source) {
            return new AddResultDto(source);
        }

        @Override
        public AddResultDto[] newArray(int size) {
            return new AddResultDto[size];
        }
    };
}
