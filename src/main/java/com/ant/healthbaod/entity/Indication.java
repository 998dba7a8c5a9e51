/*
 * Read-only holder with no setters, so type stays 0 and the strings stay null unless filled
 * reflectively.
 */
package com.ant.healthbaod.entity;

/**
 * 聊天中分享的指标：type 是指标种类，info 是显示的文字
 */
public class Indication {
    private int type;
    private String uniqueId;
    private String info;

    public int getType() {
        return type;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getInfo() {
        return info;
    }
}
