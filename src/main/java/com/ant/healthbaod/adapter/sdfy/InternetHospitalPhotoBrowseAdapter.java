package com.ant.healthbaod.adapter.sdfy;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages through a fixed list of ready-made views, one per page, with optional titles. Each page
 * view is itself the key returned by instantiateItem, so isViewFromObject compares by identity and
 * destroyItem removes the same view by position. The container must be a ViewPager because of the
 * casts.
 */
public class InternetHospitalPhotoBrowseAdapter extends PagerAdapter {
    private List<View> views;
    private List<String> titles;

    public InternetHospitalPhotoBrowseAdapter(List<View> views, List<String> titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        ((ViewPager) viewGroup).removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        ((ViewPager) viewGroup).addView(views.get(position));
        return views.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles every page title is empty; with titles, the list needs an entry for every
        // page index.
        return titles == null ? "" : titles.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
