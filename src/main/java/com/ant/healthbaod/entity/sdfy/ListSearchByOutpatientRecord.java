/*
 * Each nesting level is a full instance, so reading a detail such as getMsgJson() goes through
 * getExt(), which is null when the record has no ext.
 */
package com.ant.healthbaod.entity.sdfy;

/**
 * 就诊记录的聊天历史（imRecord/listSearchByOutpatientRecord 的 "list"）
 * ext 是同一类型，带消息的 id、status、extType、msgJson、URI 和音视频时长。
 */
public class ListSearchByOutpatientRecord {
    private String from;
    private String to;
    private String msg;
    /**
     * "yyyy-MM-dd HH:mm:ss"，用于排序
     */
    private String createTime;
    /**
     * Same-class field, so nesting could go deeper; getExt returns the nested instance itself.
     */
    private ListSearchByOutpatientRecord ext;

    private String id;
    private String status;
    /**
     * extType is the only mutable field, changed through setExtType.
     */
    private String extType;
    private String msgJson;
    private String URI;
    /**
     * Primitive long, 0 when absent; its unit is not fixed by this class.
     */
    private long videoMettingEndTimeLen;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getMsg() {
        return msg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public ListSearchByOutpatientRecord getExt() {
        return ext;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getExtType() {
        return extType;
    }

    public void setExtType(String extType) {
        this.extType = extType;
    }

    public String getMsgJson() {
        return msgJson;
    }

    public String getURI() {
        return URI;
    }

    public long getVideoMettingEndTimeLen() {
        return videoMettingEndTimeLen;
    }
}
