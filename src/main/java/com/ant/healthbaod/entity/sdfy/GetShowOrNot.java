/*
 * Plain holder of four boolean flags and an audit status string, with only getters and setters and
 * no logic. Unlike its Parcelable neighbours, it does not implement Parcelable.
 */
package com.ant.healthbaod.entity.sdfy;

public class GetShowOrNot {
    /**
     * Boolean fields start as false, so any flag that is never set reads as false from its
     * is-getter.
     */
    private boolean canShowJswz;

    private boolean canShowXgcf;

    private boolean canShowFsbl;

    private boolean canShowBccf;

    /**
     * The status is kept as raw text. It is null until set, and no values are checked here.
     */
    private String auditStatus;

    public boolean isCanShowJswz() {
        return canShowJswz;
    }

    public void setCanShowJswz(boolean canShowJswz) {
        this.canShowJswz = canShowJswz;
    }

    public boolean isCanShowXgcf() {
        return canShowXgcf;
    }

    public void setCanShowXgcf(boolean canShowXgcf) {
        this.canShowXgcf = canShowXgcf;
    }

    public boolean isCanShowFsbl() {
        return canShowFsbl;
    }

    public void setCanShowFsbl(boolean canShowFsbl) {
        this.canShowFsbl = canShowFsbl;
    }

    public boolean isCanShowBccf() {
        return canShowBccf;
    }

    public void setCanShowBccf(boolean canShowBccf) {
        this.canShowBccf = canShowBccf;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }
}
