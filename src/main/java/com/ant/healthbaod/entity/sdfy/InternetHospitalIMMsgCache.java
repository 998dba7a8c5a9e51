/*
 * Holds a cut-down copy of a chat message as plain mutable fields: id, text, image URL and path,
 * JSON, type, time, record id, voice length and original-image flag. Through caches it can also
 * hold further instances of itself, so entries can form a nested tree. Unlike
 * InternetHospitalIMMsg it is not Parcelable.
 */
package com.ant.healthbaod.entity.sdfy;

import java.util.concurrent.CopyOnWriteArrayList;

public class InternetHospitalIMMsgCache {

    private String msgId;
    private String msg;
    private String imageUrl;
    private String path;
    private String msgJson;
    private String extType;
    private String timeStramp;
    private String outpatientRecordId;
    private int voiceLength;
    private boolean sendOriginalImage;
    //关联的数据
    private CopyOnWriteArrayList<InternetHospitalIMMsgCache> caches;

    public String getOutpatientRecordId() {
        return outpatientRecordId;
    }

    public void setOutpatientRecordId(String outpatientRecordId) {
        this.outpatientRecordId = outpatientRecordId;
    }

    public String getTimeStramp() {
        return timeStramp;
    }

    public void setTimeStramp(String timeStramp) {
        this.timeStramp = timeStramp;
    }

    public String getExtType() {
        return extType;
    }

    public void setExtType(String extType) {
        this.extType = extType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMsgJson() {
        return msgJson;
    }

    public void setMsgJson(String msgJson) {
        this.msgJson = msgJson;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public boolean isSendOriginalImage() {
        return sendOriginalImage;
    }

    public void setSendOriginalImage(boolean sendOriginalImage) {
        this.sendOriginalImage = sendOriginalImage;
    }

    public CopyOnWriteArrayList<InternetHospitalIMMsgCache> getCaches() {
        return caches;
    }

    /**
     * Stores the given list itself, not a copy, so the caller and this object share one list.
     */
    public void setCaches(CopyOnWriteArrayList<InternetHospitalIMMsgCache> caches) {
        this.caches = caches;
    }
}
