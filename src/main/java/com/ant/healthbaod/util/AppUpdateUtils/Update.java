/*
 * Getter-only holder of one version entry; version is the int compared, while verCode and verName
 * are plain strings.
 */
package com.ant.healthbaod.util.AppUpdateUtils;

/**
 * 版本检查接口返回的一个版本：version 是版本号（与 versionCode 比较），
 * verCode 是显示的版本名，verName 是更新内容，force 表示强制更新
 */
public class Update {
    /**
     * Primitive boolean, so a missing value means the update is not forced.
     */
    private boolean force;
    private String url;
    private String verName;
    private String verCode;
    /**
     * Primitive int; an absent value reads as 0, which is never above an app's positive
     * versionCode.
     */
    private int version;

    public boolean isForce() {
        return force;
    }

    public String getUrl() {
        return url;
    }

    public String getVerName() {
        return verName;
    }

    public String getVerCode() {
        return verCode;
    }

    public int getVersion() {
        return version;
    }
}
