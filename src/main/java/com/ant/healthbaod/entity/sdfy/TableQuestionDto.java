/*
 * Getter-only holder of one chosen table: id, name, remark, picture path and page URL.
 */
package com.ant.healthbaod.entity.sdfy;

/**
 * 问卷网页选出的表单（eventContent 中的一项）
 */
public class TableQuestionDto {
    /**
     * The other four fields share names with TableQuestionMsgJson; only this id is named
     * differently there, as questionTableId.
     */
    private String id;
    private String tableName;
    private String tableRemark;
    private String picFullPath;
    private String tableUrl;

    public String getId() {
        return id;
    }

    public String getTableName() {
        return tableName;
    }

    public String getTableRemark() {
        return tableRemark;
    }

    public String getPicFullPath() {
        return picFullPath;
    }

    public String getTableUrl() {
        return tableUrl;
    }
}
