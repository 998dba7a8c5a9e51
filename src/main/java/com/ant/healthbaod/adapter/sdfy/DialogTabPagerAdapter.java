/*
 * Backs a ViewPager with two lists held by reference, a fragment and its tab title sharing an
 * index; setPageTitle swaps one title and tells observers, such as an attached tab strip, to
 * reread the titles.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class DialogTabPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;
    private List<String> titles;
    private Context context;

    public DialogTabPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragmentList, List<String> titles) {
        super(fm);
        this.context = context;
        this.fragmentList = fragmentList;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from titles, so fragmentList must be at least as long or getItem throws
        // for the extra positions.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * 设置tab消息提示
     *
     * @param position
     * @param title
     */
    public void setPageTitle(int position, String title) {
        // Out-of-range positions are silently ignored; the titles list must allow set.
        if (position >= 0 && position < titles.size()) {
            titles.set(position, title);
            notifyDataSetChanged();
        }
    }
}
