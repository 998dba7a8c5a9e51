/*
 * Describes a patient's video consultation entry along with counts and nested lists of further
 * entries, and makes the whole tree Parcelable so it can pass between Android components. The same
 * type serves as a single patient row, as an aggregate with morning and afternoon lists and
 * totals, and as nested status and self records. writeToParcel and the Parcel constructor must
 * walk the fields in exactly the same order. Nested instances and package services are serialized
 * recursively through their own Parcelable code, and Lombok generates all accessors.
 */
package com.ant.healthbaod.entity.sdfy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class VideoInterrogationSelectWaitingList implements Parcelable {
    private String name;
    private String gender;
    private String age;
    private String diagnosisStatus;
    private String patientAvatarUrl;
    private String doctorAvatarUrl;
    private String patientCondition;
    private String updateTime;
    private String applyTime;
    private String sn;
    private String sheetId;
    private String outpatientRecordId;
    private String huanxinId;
    private String userId;
    private String msg;
    private String innerCardNumber;
    private String departmentId;
    private String contactPhone;
    private String scheduleDate;
    private String id;
    private String extType;
    /**
     * msgCount and the three totals are primitives, so they travel as ints and come back as 0
     * rather than null when never set.
     */
    private int msgCount;
    private int amTotal;
    private int pmTotal;
    private int total;
    /**
     * Travels as the final byte of the parcel, 1 for true and 0 for false.
     */
    private boolean expand;
    private ArrayList<String> imageUrls;
    private PackageServiceDto currentPackageService;
    private ArrayList<PackageServiceDto> purchasedPackageService;
    private ArrayList<PackageServiceDto> purchasedPackageServiceByUser;
    /**
     * msgStatue and self have the enclosing type, so writing them re-enters writeToParcel for each
     * nested object.
     */
    private VideoInterrogationSelectWaitingList msgStatue;
    private VideoInterrogationSelectWaitingList self;
    private ArrayList<VideoInterrogationSelectWaitingList> waitingList;
    private ArrayList<VideoInterrogationSelectWaitingList> amWaitingList;
    private ArrayList<VideoInterrogationSelectWaitingList> pmWaitingList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.gender);
        dest.writeString(this.age);
        dest.writeString(this.diagnosisStatus);
        dest.writeString(this.patientAvatarUrl);
        dest.writeString(this.doctorAvatarUrl);
        dest.writeString(this.patientCondition);
        dest.writeString(this.updateTime);
        dest.writeString(this.applyTime);
        dest.writeString(this.sn);
        dest.writeString(this.sheetId);
        dest.writeString(this.outpatientRecordId);
        dest.writeString(this.huanxinId);
        dest.writeString(this.userId);
        dest.writeString(this.msg);
        dest.writeString(this.innerCardNumber);
        dest.writeString(this.departmentId);
        dest.writeString(this.contactPhone);
        // extType is written between contactPhone and scheduleDate instead of in declaration
        // order. The reader follows the same sequence, and any change must be mirrored there, or
        // every later field is read from the wrong position.
        dest.writeString(this.extType);
        dest.writeString(this.scheduleDate);
        dest.writeString(this.id);
        dest.writeInt(this.msgCount);
        dest.writeInt(this.amTotal);
        dest.writeInt(this.pmTotal);
        dest.writeInt(this.total);
        // writeStringList and writeTypedList write a null list as a -1 length marker, so it comes
        // back as null, not empty.
        dest.writeStringList(this.imageUrls);
        // writeParcelable records the class name before the content, or writes a null marker, so a
        // missing package service or nested entry comes back as null after the round trip.
        dest.writeParcelable(this.currentPackageService, flags);
        dest.writeTypedList(this.purchasedPackageService);
        dest.writeTypedList(this.purchasedPackageServiceByUser);
        dest.writeParcelable(this.msgStatue, flags);
        dest.writeParcelable(this.self, flags);
        dest.writeTypedList(this.waitingList);
        dest.writeTypedList(this.amWaitingList);
        dest.writeTypedList(this.pmWaitingList);
        dest.writeByte(this.expand ? (byte) 1 : (byte) 0);
    }

    public VideoInterrogationSelectWaitingList() {
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them, because a mismatch would shift
     * every following value.
     */
    protected VideoInterrogationSelectWaitingList(Parcel in) {
        this.name = in.readString();
        this.gender = in.readString();
        this.age = in.readString();
        this.diagnosisStatus = in.readString();
        this.patientAvatarUrl = in.readString();
        this.doctorAvatarUrl = in.readString();
        this.patientCondition = in.readString();
        this.updateTime = in.readString();
        this.applyTime = in.readString();
        this.sn = in.readString();
        this.sheetId = in.readString();
        this.outpatientRecordId = in.readString();
        this.huanxinId = in.readString();
        this.userId = in.readString();
        this.msg = in.readString();
        this.innerCardNumber = in.readString();
        this.departmentId = in.readString();
        this.contactPhone = in.readString();
        this.extType = in.readString();
        this.scheduleDate = in.readString();
        this.id = in.readString();
        this.msgCount = in.readInt();
        this.amTotal = in.readInt();
        this.pmTotal = in.readInt();
        this.total = in.readInt();
        this.imageUrls = in.createStringArrayList();
        // The class loader lets readParcelable resolve the class name that writeParcelable stored.
        this.currentPackageService = in.readParcelable(PackageServiceDto.class.getClassLoader());
        this.purchasedPackageService = in.createTypedArrayList(PackageServiceDto.CREATOR);
        this.purchasedPackageServiceByUser = in.createTypedArrayList(PackageServiceDto.CREATOR);
        this.msgStatue = in.readParcelable(VideoInterrogationSelectWaitingList.class.getClassLoader());
        this.self = in.readParcelable(VideoInterrogationSelectWaitingList.class.getClassLoader());
        // The class's own CREATOR rebuilds each nested list element, recursing as deep as the
        // written tree.
        this.waitingList = in.createTypedArrayList(CREATOR);
        this.amWaitingList = in.createTypedArrayList(CREATOR);
        this.pmWaitingList = in.createTypedArrayList(CREATOR);
        // Any nonzero byte reads as true, which matches the 1 or 0 written last.
        this.expand = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances, and the Parcel constructor also
     * uses it for the three nested lists.
     */
    public static final Parcelable.Creator<VideoInterrogationSelectWaitingList> CREATOR = new Parcelable.Creator<VideoInterrogationSelectWaitingList>() {
        @Override
        public VideoInterrogationSelectWaitingList createFromParcel(Parcel source) {
            return new VideoInterrogationSelectWaitingList(source);
        }

        @Override
        public VideoInterrogationSelectWaitingList[] newArray(int size) {
            return new VideoInterrogationSelectWaitingList[size];
        }
    };
}
