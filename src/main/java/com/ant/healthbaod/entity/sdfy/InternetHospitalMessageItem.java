/*
 * Holds one message-list entry: text, an int drawable value, a badge count and a type code. It is
 * created only through its nested Builder because the constructor is private, though the setters
 * still allow changes afterwards.
 */
package com.ant.healthbaod.entity.sdfy;

/**
 * @description 消息列表 item
 */
public class InternetHospitalMessageItem {
    private String msg;
    private int drawable;
    private int badge;
    private int type;

    /**
     * Copies each Builder field through the setters, so the item keeps no link to the builder once
     * built.
     */
    private InternetHospitalMessageItem(Builder builder) {
        setMsg(builder.msg);
        setDrawable(builder.drawable);
        setBadge(builder.badge);
        setType(builder.type);
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Any field left unset defaults to null or 0 in the built item.
     */
    public static final class Builder {
        private String msg;
        private int drawable;
        private int badge;
        private int type;

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder drawable(int drawable) {
            this.drawable = drawable;
            return this;
        }

        public Builder badge(int badge) {
            this.badge = badge;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        /**
         * Each call returns a new item, so one builder can be reused, and later changes to it do
         * not reach items already built.
         */
        public InternetHospitalMessageItem build() {
            return new InternetHospitalMessageItem(this);
        }
    }
}
