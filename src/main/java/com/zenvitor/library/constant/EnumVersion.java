/*
 * Build variant (default, release, dev or beta), carried in AppUtilInitParams.
 */
package com.zenvitor.library.constant;

public enum EnumVersion {
    VER_DEFAULT,
    VER_RELEASE,
    VER_DEV,
    VER_BETA
}
