/*
 * Mutable msgJson for a table message, filled through setters and holding the same four display
 * fields as TableQuestionDto plus questionTableId.
 */
package com.ant.healthbaod.entity.sdfy;

/**
 * 表单消息（SEND_TABLE_QUESTION）的 msgJson
 */
public class TableQuestionMsgJson {
    /**
     * Named questionTableId here while TableQuestionDto calls the matching value id, so copying
     * between the two must map this field explicitly.
     */
    private String questionTableId;
    private String tableName;
    private String tableRemark;
    private String picFullPath;
    /**
     * Only stored; nothing here checks that it is a valid address.
     */
    private String tableUrl;

    public String getQuestionTableId() {
        return questionTableId;
    }

    public void setQuestionTableId(String questionTableId) {
        this.questionTableId = questionTableId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTableRemark() {
        return tableRemark;
    }

    public void setTableRemark(String tableRemark) {
        this.tableRemark = tableRemark;
    }

    public String getPicFullPath() {
        return picFullPath;
    }

    public void setPicFullPath(String picFullPath) {
        this.picFullPath = picFullPath;
    }

    public String getTableUrl() {
        return tableUrl;
    }

    public void setTableUrl(String tableUrl) {
        this.tableUrl = tableUrl;
    }
}
