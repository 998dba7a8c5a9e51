/*
 * Holds one entry with an int drawable value, a badge count, a type code and a visibility flag. It
 * is created only through its nested Builder because the constructor is private, though the
 * setters still allow later changes.
 */
package com.ant.healthbaod.entity.sdfy;

public class InternetHospitalWorkItem {
    private int drawable;
    private int badge;
    private int type;
    /**
     * False unless the builder's visibility(true) is called, since a boolean field defaults to
     * false.
     */
    private boolean visibility;

    /**
     * Copies the builder's values through the setters, so the built item stays independent of the
     * builder.
     */
    private InternetHospitalWorkItem(Builder builder) {
        setDrawable(builder.drawable);
        setBadge(builder.badge);
        setType(builder.type);
        setVisibility(builder.visibility);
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

    public boolean isVisibility() {
        return visibility;
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private int drawable;
        private int badge;
        private int type;
        private boolean visibility;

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

        public Builder visibility(boolean visibility) {
            this.visibility = visibility;
            return this;
        }

        /**
         * Each call makes a new item from the builder's current values, so one builder can produce
         * several items.
         */
        public InternetHospitalWorkItem build() {
            return new InternetHospitalWorkItem(this);
        }
    }
}
