/*
 * Mutable pair of a string id and a display name, both null until set. The ids are strings, so
 * comparisons must use equals.
 */
package com.ant.healthbaod.entity;

/**
 * One role the user can switch to; default_role_id names the current one.
 */
public class RoleItem {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
