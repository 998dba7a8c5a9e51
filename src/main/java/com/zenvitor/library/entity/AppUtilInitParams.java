/*
 * Carries the Context and EnumVersion that an app utility is set up with. It is built through
 * Builder and can still be changed afterwards through its setters.
 */
package com.zenvitor.library.entity;

import android.content.Context;

import com.zenvitor.library.constant.EnumVersion;

public class AppUtilInitParams {

    private Context context;

    private EnumVersion ver;

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Copies both builder fields once, so later builder calls do not alter this object, though the
     * Context instance itself is shared.
     */
    private AppUtilInitParams(Builder builder) {
        context = builder.context;
        ver = builder.ver;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public EnumVersion getVer() {
        return ver;
    }

    public void setVer(EnumVersion ver) {
        this.ver = ver;
    }

    public static final class Builder {
        private Context context;
        private EnumVersion ver;

        public Builder() {
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder ver(EnumVersion ver) {
            this.ver = ver;
            return this;
        }

        /**
         * Performs no checks; an unset field stays null.
         */
        public AppUtilInitParams build() {
            return new AppUtilInitParams(this);
        }
    }
}
