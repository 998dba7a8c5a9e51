/*
 * Holds one summary card of scheduling work: a category, a title, a content line and the buttons
 * for it. The button list stays a raw JSON array string, as the sample shows, and is not parsed
 * here. The class is Parcelable: writeToParcel and the Parcel constructor handle the four strings
 * in the same order.
 */
package com.ant.healthbaod.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskOfSchedule implements Parcelable {
    /**
     * "btn_info":"[{"is_click":1,"text":"创建资源"},{"is_click":0,"text":"根据模版"},{"is_click":1,"text":"停诊申请"},{"is_click":0,"text":"诊间约"}]",
     * "category":"is_backlog_list",
     * "content":"3条待处理",
     * "title":"待办事项"
     */
    private String btn_info;//list字符串
    /**
     * The sample value is "is_backlog_list"; it is a free string with no checks.
     */
    private String category;//类型
    private String content;//当条信息
    private String title;//标题，后面加文本

    public String getBtn_info() {
        return btn_info;
    }

    public void setBtn_info(String btn_info) {
        this.btn_info = btn_info;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order btn_info, category, content, title must match the reads in the
        // constructor.
        parcel.writeString(btn_info);
        parcel.writeString(category);
        parcel.writeString(content);
        parcel.writeString(title);
    }

    public TaskOfSchedule() {
    }

    /**
     * Reads the four strings in write order, so the button JSON comes back as the same text.
     */
    protected TaskOfSchedule(Parcel in) {
        this.btn_info = in.readString();
        this.category = in.readString();
        this.content = in.readString();
        this.title = in.readString();
    }

    public static final Parcelable.Creator<TaskOfSchedule> CREATOR = new Parcelable.Creator<TaskOfSchedule>() {
        public TaskOfSchedule createFromParcel(Parcel source) {
            return new TaskOfSchedule(source);
        }

        public TaskOfSchedule[] newArray(int size) {
            return new TaskOfSchedule[size];
        }
    };
}
