/*
 * One row of a fuzzy diagnosis search, holding a row index, a disease code, the disease name and a
 * version string. All four are set and read through plain accessors with no checks.
 */
package com.ant.healthbaod.entity.sdfy;

/**
 *模糊查询医院诊断
 */
public class FuzzyQueryIcd10Hospital {
    /**
     * Returns 0 when no index was set, because the field is a primitive int.
     */
    public int getIndex() {
        return index;
    }
    //diseaseCode  ： 疾病编码
    //  version : 版本类型
    //  index : 行数
    //  diseaseCodeName：疾病名称
    private int index;
    private String diseaseCode;

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDiseaseCode() {
        return diseaseCode;
    }

    public void setDiseaseCode(String diseaseCode) {
        this.diseaseCode = diseaseCode;
    }

    public String getDiseaseCodeName() {
        return diseaseCodeName;
    }

    public void setDiseaseCodeName(String diseaseCodeName) {
        this.diseaseCodeName = diseaseCodeName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    private String diseaseCodeName;
    private String version;
}
