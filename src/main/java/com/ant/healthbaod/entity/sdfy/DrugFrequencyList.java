/*
 * Getter-only dictionary entry; timesPerDay is a string, so using it as a count needs parsing, and
 * absent values stay null.
 */
package com.ant.healthbaod.entity.sdfy;

/**
 * 用药频次（dd-dictionary/drug-frequency-list）：id 是频次编码，timesPerDay 是每日次数
 */
public class DrugFrequencyList {
    private String id;
    private String name;
    private String timesPerDay;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTimesPerDay() {
        return timesPerDay;
    }
}
