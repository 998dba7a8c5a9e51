/*
 * Getter-only holder of a template id and its title, both strings that may be null.
 */
package com.ant.healthbaod.entity.sdfy;

/**
 * 处方模板（templates/get-templates-list）
 */
public class GetTemplatesList {
    private String id;
    private String tp_title;

    public String getId() {
        return id;
    }

    public String getTp_title() {
        return tp_title;
    }
}
