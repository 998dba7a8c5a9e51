/*
 * Read-only holder of title, content and text. It has no setters or constructor, so its fields
 * stay null unless filled reflectively.
 */
package com.ant.healthbaod.entity;

/**
 * 消息卡片的类别参数（category_params）：标题、副标题和正文
 */
public class CategoryParams {
    private String title;
    private String content;
    private String text;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getText() {
        return text;
    }
}
