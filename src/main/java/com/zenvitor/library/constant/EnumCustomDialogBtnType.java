/*
 * Three button outcomes for a custom dialog: YES, NO and DEFAULT.
 */
package com.zenvitor.library.constant;

public enum EnumCustomDialogBtnType {
    YES,
    NO,
    DEFAULT
}
