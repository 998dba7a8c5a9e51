/*
 * Immutable workbench entry: the constructor fixes all four values and only getters read them
 * afterwards.
 */
package com.ant.healthbaod.entity;

/**
 * 工作台的一个功能入口
 * type 0 是头部，1 是功能项；work 是功能编码（如 "002"），与权限 Work.name 对应。
 */
public class WorkItem {
    /**
     * Only the two values named in the class comment are given a meaning; the constructor accepts
     * any int without checking.
     */
    private int type;
    private String text;
    private String work;
    private int drawable;

    public WorkItem(int type, String text, String work, int drawable) {
        this.type = type;
        this.text = text;
        this.work = work;
        this.drawable = drawable;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getWork() {
        return work;
    }

    public int getDrawable() {
        return drawable;
    }
}
