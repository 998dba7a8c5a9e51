/*
 * Fourteen corner, edge and centre placements plus DEFAULT; ordinal() follows this declaration
 * order, so reordering changes it.
 */
package com.zenvitor.library.constant;

/**
 * 方向标识类型
 */
public enum EnumOrientationType {
    TYPE_LEFT_TOP,
    TYPE_LEFT_BOTTOM,
    TYPE_RIGHT_TOP,
    TYPE_RIGHT_BOTTOM,
    TYPE_CENTER,
    TYPE_CENTER_TOP,
    TYPE_CENTER_BOTTOM,
    TYPE_SINGLE_BOTTOM,
    TYPE_CENTER_LEFT,
    TYPE_CENTER_RIGHT,
    TYPE_TOP,
    TYPE_BOTTOM,
    TYPE_LEFT,
    TYPE_RIGHT,
    DEFAULT
}
