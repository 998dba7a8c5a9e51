/*
 * Shows reply management as a tab strip above a pager whose swiping is turned off. initView fills
 * the fragment list, attaches the pager adapter, and links the TabLayout to the pager so that
 * tapping a tab changes the page. The adapter reads both pages and titles from the same list. Only
 * the quick-reply fragment is added, so the pager has a single page.
 */
package com.ant.healthbaod.activity.sdfy;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.BaseActivity;
import com.ant.healthbaod.fragment.BaseFragment;
import com.ant.healthbaod.fragment.sdfy.InternetHospitalAutoReplyIndexFragment;
import com.ant.healthbaod.fragment.sdfy.InternetHospitalAutoReplyIndexFragmentOld;
import com.ant.healthbaod.fragment.sdfy.InternetHospitalQuickReplyIndexFragment;
import com.zenvitor.library.widget.CustomToolBar;
import com.zenvitor.library.widget.NoScrollViewPager;

import java.util.ArrayList;

public class InternetHospitalReplyManagementIndexActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    @BindView(R.id.tl)
    TabLayout tl;
    @BindView(R.id.nsvp)
    NoScrollViewPager nsvp;
    @BindView(R.id.ctb)
    CustomToolBar ctb;

    /**
     * Both fragments are created with the activity; the adapter hands out these same instances
     * rather than new ones.
     */
    private InternetHospitalQuickReplyIndexFragment qrFragment = new InternetHospitalQuickReplyIndexFragment();
    private InternetHospitalAutoReplyIndexFragment arFragment = new InternetHospitalAutoReplyIndexFragment();
    private ArrayList<BaseFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_hospital_reply_management_index);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        // List order sets page order and tab order. The list is filled before setAdapter so the
        // pager reads the right count when the adapter is attached.
        fragments.add(qrFragment);

        nsvp.setAdapter(new InternetHospitalReplyManagementIndexFragmentPagerAdapter());
        // With scrolling off, pages change only through tab selection.
        nsvp.setScrollble(false);
        // setupWithViewPager builds one tab per page and takes each label from getPageTitle.
        tl.setupWithViewPager(nsvp);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the index of the tapped tab.
        nsvp.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Serves pages by index straight from the fragments list, through the activity's support
     * FragmentManager.
     */
    public class InternetHospitalReplyManagementIndexFragmentPagerAdapter extends FragmentPagerAdapter {

        public InternetHospitalReplyManagementIndexFragmentPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // An empty list yields no title rather than an IndexOutOfBoundsException from
            // get(position).
            if (fragments == null ||
                    fragments.size() == 0) {
                return null;
            }

            // The title is chosen by the fragment's class; a class with no match gives a null
            // title, which leaves its tab unlabeled.
            BaseFragment fragment = fragments.get(position);
            if (fragment instanceof InternetHospitalQuickReplyIndexFragment) {
                return "快速回复";
            } else if (fragment instanceof InternetHospitalAutoReplyIndexFragmentOld) {
                return "自动回复";
            } else {
                return null;
            }
        }
    }
}
