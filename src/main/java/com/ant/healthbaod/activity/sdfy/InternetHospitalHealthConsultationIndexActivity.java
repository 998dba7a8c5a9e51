/*
 * Shows two tabs of consultation lists, picture-and-text and video, each backed by its own
 * instance of the same fragment class tagged with a business type. onCreate binds views, builds
 * the fragment list and attaches a pager adapter, then links the tab strip to the pager so tab
 * titles come from each fragment's business type. The toolbar menu opens the consultation record
 * screen.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.BaseActivity;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.fragment.BaseFragment;
import com.ant.healthbaod.fragment.sdfy.InternetHospitalHealthConsultationFragment;
import com.ant.healthbaod.util.hx.HXUtil;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.widget.CustomToolBar;

import java.util.ArrayList;

public class InternetHospitalHealthConsultationIndexActivity extends BaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {

    @BindView(R.id.tl)
    TabLayout tl;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.ctb)
    CustomToolBar ctb;

    /**
     * Both tabs use the same fragment class. Only the business value set in initView tells them
     * apart, and it drives both their titles and their content.
     */
    private InternetHospitalHealthConsultationFragment graphicFragment = new InternetHospitalHealthConsultationFragment();
    private InternetHospitalHealthConsultationFragment videoFragment = new InternetHospitalHealthConsultationFragment();

    /**
     * The pager reads this list by position: index 0 is the graphic tab and index 1 is the video
     * tab.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_hospital_health_consultation_index);

        // Must come before initView, which uses vp, tl and ctb; unbound fields would still be null
        // there.
        ButterKnife.bind(this);

        initView();

        // 清除会话
        HXUtil.deleteConversation(AppUtil.getKey(R.string.ADMIN));
    }

    /**
     * 初始化组件
     */
    private void initView() {
        // The business is set before the pager is attached, since getPageTitle reads it when the
        // tabs are built.
        graphicFragment.setBusiness(CustomEnum.Business.GRAPHIC_CONSULTATION);
        videoFragment.setBusiness(CustomEnum.Business.VIDEO_CONSULTATION);

        fragments.add(graphicFragment);
        fragments.add(videoFragment);
        vp.setAdapter(new InternetHospitalHealthConsultationIndexFragmentPagerAdapter());
        // Creates one tab per adapter page and takes each tab's text from getPageTitle.
        tl.setupWithViewPager(vp);

        ctb.setMenuOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The menu id belongs to the custom toolbar, and the click reaches here through
            // setMenuOnClickListener(this).
            case R.id.ctb_fl_menu:
                Intent intentInternetHospitalHealthConsultationRecord = new Intent(getApplicationContext(), InternetHospitalHealthConsultationRecordActivity.class);
                startActivity(intentInternetHospitalHealthConsultationRecord);
                break;

            default:
                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager in step with the tab: selecting tab 1 shows the video fragment.
        vp.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * A non-static inner class, so it reads the activity's fragments list directly and gets the
     * fragment manager from the activity.
     */
    public class InternetHospitalHealthConsultationIndexFragmentPagerAdapter extends FragmentPagerAdapter {

        public InternetHospitalHealthConsultationIndexFragmentPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances created as fields rather than new ones, so each page keeps the
            // business value set in initView.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // With the two fragments added in initView this gives 2 pages.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (fragments == null || fragments.size() == 0) {
                return null;
            }
            // The cast holds because the list only ever receives
            // InternetHospitalHealthConsultationFragment instances. Any business other than the
            // two shown gives a null title.
            switch (((InternetHospitalHealthConsultationFragment) fragments.get(position)).getBusiness()) {
                case GRAPHIC_CONSULTATION:
                    return "图文咨询";
                case VIDEO_CONSULTATION:
                    return "视频咨询";
                default:
                    return null;
            }
        }
    }
}
