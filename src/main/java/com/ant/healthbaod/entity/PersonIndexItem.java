/*
 * Plain mutable pair filled by the caller; id defaults to 0 and text to null until they are set.
 */
package com.ant.healthbaod.entity;

/**
 * 个人资料列表的一行：id 是标题的字符串资源 id，text 是显示的值
 */
public class PersonIndexItem {
    private int id;
    private String text;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
