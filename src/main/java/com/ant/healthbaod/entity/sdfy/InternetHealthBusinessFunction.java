/*
 * Mutable holder linking a business code to one function's code and display name; every field has
 * a setter and starts null.
 */
package com.ant.healthbaod.entity.sdfy;

/**
 * One function a doctor may use in a business (100 graphic, 101 video consultation), as
 * get-function-items-for-app lists them.
 */
public class InternetHealthBusinessFunction {

    private String businessCode;
    /**
     * The codes are strings, so compare them with equals, for example
     * "100".equals(getBusinessCode()), not with ==.
     */
    private String functionCode;
    private String functionName;

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }
}
