/*
 * Carries one package service's text, image and detail links, and its subject and plan-order
 * identifiers as eleven strings, and makes them Parcelable so an instance can travel through
 * Android Bundles and Intents. Lombok generates every getter and setter. writeToParcel and the
 * Parcel constructor move the fields in the same fixed order, and CREATOR is the entry point
 * Android uses to rebuild instances.
 */
package com.ant.healthbaod.entity.sdfy;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class PackageServiceDto implements Parcelable {
    private String packageServiceId;
    private String packageServiceName;
    private String packageServiceIntroduction;
    private String packageServiceImageUrl;
    private String packageServiceDetailUrl;
    private String subjectId;
    private String subjectName;
    private String diagramUrl;
    private String detailUrl;
    private String introduction;
    private String planOrderId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each field goes out as a nullable string, and this sequence is the wire layout, so a
        // field added or moved here must be added or moved the same way in the Parcel constructor.
        dest.writeString(this.packageServiceId);
        dest.writeString(this.packageServiceName);
        dest.writeString(this.packageServiceIntroduction);
        dest.writeString(this.packageServiceImageUrl);
        dest.writeString(this.packageServiceDetailUrl);
        dest.writeString(this.subjectId);
        dest.writeString(this.subjectName);
        dest.writeString(this.diagramUrl);
        dest.writeString(this.detailUrl);
        dest.writeString(this.introduction);
        dest.writeString(this.planOrderId);
    }

    /**
     * The no-argument constructor leaves every field null for callers that fill the object through
     * the setters.
     */
    public PackageServiceDto() {
    }

    protected PackageServiceDto(Parcel in) {
        this.packageServiceId = in.readString();
        this.packageServiceName = in.readString();
        this.packageServiceIntroduction = in.readString();
        this.packageServiceImageUrl = in.readString();
        this.packageServiceDetailUrl = in.readString();
        this.subjectId = in.readString();
        this.subjectName = in.readString();
        this.diagramUrl = in.readString();
        this.detailUrl = in.readString();
        this.introduction = in.readString();
        this.planOrderId = in.readString();
    }

    public static final Parcelable.Creator<PackageServiceDto> CREATOR = new Parcelable.Creator<PackageServiceDto>() {
        @Override
        public PackageServiceDto createFromParcel(Parcel source) {
            return new PackageServiceDto(source);
        }

        @Override
        public PackageServiceDto[] newArray(int size) {
            return new PackageServiceDto[size];
        }
    };
}
