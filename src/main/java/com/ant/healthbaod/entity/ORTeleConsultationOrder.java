/*
 * Serializable consultation-order record, so it can be passed between screens as an Intent extra.
 * Most fields are read-only. Setters exist only for id, organizer, organizeName, state and
 * jigouRoomId, the fields that can be changed after the object is built.
 */
package com.ant.healthbaod.entity;

import java.io.Serializable;

/**
 * 手术室远程会诊单（会诊记录列表 data.array 中的一项）；作为 Intent 的 "order" 传递
 */
public class ORTeleConsultationOrder implements Serializable {
    /**
     * id and organizer are longs, so they are 0 rather than null when absent.
     */
    private long id;
    private String code;
    private String theme;
    private long organizer;
    private String organizeName;
    private String originatingDepartmentName;
    /**
     * 显示用的在线人数文字
     */
    private String onlinePeople;
    private String startTime;
    /**
     * state is kept as a string and can be overwritten by setState, so an order passed on later
     * carries any local update.
     */
    private String state;
    private String jigouRoomId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public String getTheme() {
        return theme;
    }

    public void setOrganizer(long organizer) {
        this.organizer = organizer;
    }

    public String getOrganizeName() {
        return organizeName;
    }

    public void setOrganizeName(String organizeName) {
        this.organizeName = organizeName;
    }

    public String getOriginatingDepartmentName() {
        return originatingDepartmentName;
    }

    public String getOnlinePeople() {
        return onlinePeople;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getJigouRoomId() {
        return jigouRoomId;
    }

    public void setJigouRoomId(String jigouRoomId) {
        this.jigouRoomId = jigouRoomId;
    }
}
