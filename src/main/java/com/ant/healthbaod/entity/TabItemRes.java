/*
 * Immutable tab description fixed by its constructor: two int resource ids and the fragment
 * instance itself, which stays reachable for as long as this item is referenced.
 */
package com.ant.healthbaod.entity;

import com.ant.healthbaod.fragment.BaseFragment;

/**
 * tab栏的资源：标题（字符串资源 id）、图标和对应的 fragment
 */
public class TabItemRes {
    private int id;
    private int drawable;
    private BaseFragment fragment;

    public TabItemRes(int id, int drawable, BaseFragment fragment) {
        this.id = id;
        this.drawable = drawable;
        this.fragment = fragment;
    }

    public int getId() {
        return id;
    }

    public int getDrawable() {
        return drawable;
    }

    public BaseFragment getFragment() {
        return fragment;
    }
}
