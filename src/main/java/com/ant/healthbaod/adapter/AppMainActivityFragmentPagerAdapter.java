/*
 * Gives the main activity's pager one page per TabItem, and each page is the fragment that item
 * holds.
 */
package com.ant.healthbaod.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ant.healthbaod.entity.TabItem;

import java.util.ArrayList;

public class AppMainActivityFragmentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<TabItem> datas;

    public void setDatas(ArrayList<TabItem> datas) {
        this.datas = datas;
    }

    public AppMainActivityFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return this.datas.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public long getItemId(int position) {
        // The fragment's hash code becomes its id, so a different fragment at the same position
        // gets a new tag and is not swapped for a cached one.
        return this.datas.get(position).getFragment().hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every page count as removed on notifyDataSetChanged, so all pages
        // are rebuilt.
        return POSITION_NONE;
    }
}
