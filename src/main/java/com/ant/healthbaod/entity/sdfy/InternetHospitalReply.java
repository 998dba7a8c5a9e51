/*
 * Holds reply-template data as seven string fields and lets it pass between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor write and read the fields in one fixed
 * order, and CREATOR rebuilds instances from a Parcel.
 */
package com.ant.healthbaod.entity.sdfy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @description 医生回复信息
 */
public class InternetHospitalReply implements Parcelable {
    //图文模板id
    private String imtemplateId;
    //模板名
    private String templateName;

    private String replyContent;
    //id
    private String id;

    private String fregUsedSentence;

    /**
     * beforeOrAfter and indexShow are kept as plain strings. Nothing here parses them, so any flag
     * or number they carry is interpreted by callers.
     */
    private String beforeOrAfter;

    private String indexShow;

    public String getImtemplateId() {
        return imtemplateId;
    }

    public void setImtemplateId(String imtemplateId) {
        this.imtemplateId = imtemplateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFregUsedSentence() {
        return fregUsedSentence;
    }

    public void setFregUsedSentence(String fregUsedSentence) {
        this.fregUsedSentence = fregUsedSentence;
    }

    public String getBeforeOrAfter() {
        return beforeOrAfter;
    }

    public void setBeforeOrAfter(String beforeOrAfter) {
        this.beforeOrAfter = beforeOrAfter;
    }

    public String getIndexShow() {
        return indexShow;
    }

    public void setIndexShow(String indexShow) {
        this.indexShow = indexShow;
    }

    @Override
    public int describeContents() {
        // Zero means none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imtemplateId);
        dest.writeString(this.templateName);
        dest.writeString(this.replyContent);
        dest.writeString(this.id);
        dest.writeString(this.fregUsedSentence);
        dest.writeString(this.beforeOrAfter);
        dest.writeString(this.indexShow);
    }

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-arg constructor;
     * it leaves every field null.
     */
    public InternetHospitalReply() {
    }

    /**
     * Reads in exactly the writeToParcel order. readString returns null for any field that was
     * null when written.
     */
    protected InternetHospitalReply(Parcel in) {
        this.imtemplateId = in.readString();
        this.templateName = in.readString();
        this.replyContent = in.readString();
        this.id = in.readString();
        this.fregUsedSentence = in.readString();
        this.beforeOrAfter = in.readString();
        this.indexShow = in.readString();
    }

    /**
     * Must be a public static field named CREATOR for the framework to rebuild this class from a
     * Parcel.
     */
    public static final Creator<InternetHospitalReply> CREATOR = new Creator<InternetHospitalReply>() {
        @Override
        public InternetHospitalReply createFromParcel(Parcel source) {
            return new InternetHospitalReply(source);
        }

        @Override
        public InternetHospitalReply[] newArray(int size) {
            return new InternetHospitalReply[size];
        }
    };
}
