/*
 * Mutable holder for one permission group: a name code and the list of element codes it grants,
 * both null until set.
 */
package com.ant.healthbaod.entity;

import java.util.ArrayList;

/**
 * One work (permission group) of the user: its code in name, and the codes of the elements it
 * grants.
 */
public class Work {

    private String name;
    /**
     * The getter returns this same list object, so changes made by a caller show up here.
     */
    private ArrayList<String> element_codes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getElement_codes() {
        return element_codes;
    }

    public void setElement_codes(ArrayList<String> element_codes) {
        this.element_codes = element_codes;
    }
}
