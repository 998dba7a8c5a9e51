/*
 * An unchangeable description of one dialog button, made only through its Builder because the
 * constructor is private. A built button has getters and no setters, so later changes to the
 * builder never reach a button already built.
 */
package com.zenvitor.library.entity;

import com.zenvitor.library.constant.EnumCustomDialogBtnType;
import com.zenvitor.library.constant.EnumOrientationType;

/**
 * One button of CustomDialog: the string id is both its label and its view id; type and
 * orientation pick its background.
 */
public class CustomDialogBtn {

    private int id;
    //为空时使用id对应的文字
    private String text;
    private EnumCustomDialogBtnType type;
    private EnumOrientationType orientation;

    /**
     * Copies each builder value, so one builder can go on to produce more buttons.
     */
    private CustomDialogBtn(Builder builder) {
        id = builder.id;
        text = builder.text;
        type = builder.type;
        orientation = builder.orientation;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public EnumCustomDialogBtnType getType() {
        return type;
    }

    public EnumOrientationType getOrientation() {
        return orientation;
    }

    /**
     * Type and orientation default to DEFAULT, so a switch over them never meets null.
     */
    public static final class Builder {
        /**
         * Stays 0 unless id() is called; nothing checks that it was set.
         */
        private int id;
        private String text;
        private EnumCustomDialogBtnType type = EnumCustomDialogBtnType.DEFAULT;
        private EnumOrientationType orientation = EnumOrientationType.DEFAULT;

        public Builder() {
        }

        public Builder id(int id) {
            this.id = id;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        /**
         * There is no null check, so type(null) stores null in place of DEFAULT; the same holds
         * for orientation(null).
         */
        public Builder type(EnumCustomDialogBtnType type) {
            this.type = type;
            return this;
        }

        public Builder orientation(EnumOrientationType orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * Each call makes a new button from the builder's current values.
         */
        public CustomDialogBtn build() {
            return new CustomDialogBtn(this);
        }
    }
}
