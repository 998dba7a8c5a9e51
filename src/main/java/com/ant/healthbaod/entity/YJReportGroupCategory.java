/*
 * Read-only holder of id, name and type strings; with no setters, plain Java code cannot fill them
 * and they stay null.
 */
package com.ant.healthbaod.entity;

/**
 * 医技报告的治疗组类别
 */
public class YJReportGroupCategory {
    private String id;
    private String name;
    private String type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
