/*
 * Describes one chat menu button as two int values, text and drawable, made through a fluent
 * Builder. The private constructor copies the builder's values, so build() is the only way to
 * create one, though the public setters still allow later changes. Any value the builder never set
 * stays 0.
 */
package com.ant.healthbaod.entity.sdfy;

public class ChatFuctionMenuButton {

    public static Builder newBuilder(){
        return  new Builder();
    }

    private int text;
    private int drawable;

    private ChatFuctionMenuButton(Builder builder) {
        setText(builder.text);
        setDrawable(builder.drawable);
    }

    public int getText() {
        return text;
    }

    public void setText(int text) {
        this.text = text;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public static final class Builder {
        private int text;
        private int drawable;

        public Builder() {
        }

        public Builder text(int val) {
            text = val;
            return this;
        }

        public Builder drawable(int val) {
            drawable = val;
            return this;
        }

        /**
         * Each call returns a new instance, so one Builder can produce several buttons that share
         * its current values.
         */
        public ChatFuctionMenuButton build() {
            return new ChatFuctionMenuButton(this);
        }
    }
}
