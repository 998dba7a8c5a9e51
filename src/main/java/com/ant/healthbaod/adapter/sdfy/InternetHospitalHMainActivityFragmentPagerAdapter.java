/*
 * Supplies the fragments of a ViewPager from a list of tab items, each of which provides its own
 * fragment. Every position reports POSITION_NONE, so notifyDataSetChanged makes the pager drop and
 * re-add all pages. The hashCode-based item id lets FragmentPagerAdapter tell a replaced fragment
 * apart from the one it cached at that position.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.ant.healthbaod.entity.TabItem;

import java.util.ArrayList;

public class InternetHospitalHMainActivityFragmentPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<TabItem> datas;

    public void setDatas(ArrayList<TabItem> datas) {
        this.datas = datas;
    }

    public InternetHospitalHMainActivityFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return datas.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return null == datas ? 0 : datas.size();
    }

    @Override
    public long getItemId(int position) {
        return datas.get(position).getFragment().hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

}
