/*
 * Mutable reason row; select starts false and is changed through setSelect, so each row carries
 * its own selection state.
 */
package com.ant.healthbaod.entity.sdfy;

/**
 * 退诊理由（在本地生成，select 表示是否被选中）
 */
public class InternetHospitalRevokeReason {
    private String reason;
    private boolean select;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
