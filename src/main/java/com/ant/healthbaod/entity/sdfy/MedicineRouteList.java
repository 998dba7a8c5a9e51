/*
 * Getter-only dictionary entry holding a route code and display name, both null when absent.
 */
package com.ant.healthbaod.entity.sdfy;

/**
 * 给药途径（dd-dictionary/medicine-route-list）：id 是途径编码
 */
public class MedicineRouteList {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
