/*
 * Pairs a tab's TextView with a BaseFragment in one plain holder. It stores references only, is
 * not Parcelable and adds no behaviour of its own.
 */
package com.ant.healthbaod.entity;

import android.widget.TextView;

import com.ant.healthbaod.fragment.BaseFragment;

/**
 * tab栏的信息
 */

public class TabItem {
    private TextView tv;
    private BaseFragment fragment;

    public BaseFragment getFragment() {
        return fragment;
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public TextView getTv() {
        return tv;
    }

    public void setTv(TextView tv) {
        this.tv = tv;
    }
}
