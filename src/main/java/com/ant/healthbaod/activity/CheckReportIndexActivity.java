/*
 * Hosts two report-list fragments in a ViewPager under two tab labels, each with an indicator
 * view. Tapping a label only moves the pager; onPageSelected then clears all four selected states
 * and marks the pair for the new page. Page 0 is highlighted directly in initView.
 */
package com.ant.healthbaod.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.fragment.BaseFragment;
import com.ant.healthbaod.fragment.CheckReportIndexJianChaFragment;
import com.ant.healthbaod.fragment.CheckReportIndexJianYanFragment;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.widget.CustomToolBar;

public class CheckReportIndexActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.tvJianYan)
    TextView tvJianYan;
    @BindView(R.id.vJianYan)
    View vJianYan;
    @BindView(R.id.tvJianCha)
    TextView tvJianCha;
    @BindView(R.id.vJianCha)
    View vJianCha;
    @BindView(R.id.vp)
    ViewPager vp;

    private CheckReportIndexJianYanFragment mCheckReportIndexJianYanFragment = new CheckReportIndexJianYanFragment();
    private CheckReportIndexJianChaFragment mCheckReportIndexJianChaFragment = new CheckReportIndexJianChaFragment();
    /**
     * The array order is the page index: 0 is the JianYan fragment and 1 is the JianCha fragment,
     * which is what onClick and onPageSelected assume.
     */
    private BaseFragment[] fragments = new BaseFragment[]{mCheckReportIndexJianYanFragment, mCheckReportIndexJianChaFragment};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_report_index);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        vp.setAdapter(new MyFragmentPagerAdapter());
        vp.addOnPageChangeListener(this);
        // The screen width is divided by the fragment count plus one and used as each indicator's
        // width; for example, 1080 px / 3 gives 360 px.
        int width = AppUtil.widthPixels() / (fragments.length + 1);
        ((LinearLayout.LayoutParams) vJianYan.getLayoutParams()).width = width;
        ((LinearLayout.LayoutParams) vJianCha.getLayoutParams()).width = width;

        // Page 0 is the pager's starting page, so its label and indicator are marked here rather
        // than through onPageSelected.
        tvJianYan.setSelected(true);
        vJianYan.setSelected(true);

        tvJianYan.setOnClickListener(this);
        tvJianCha.setOnClickListener(this);
    }

    /**
     * Applies the same value to both labels and both indicators; onPageSelected only calls it with
     * false, to reset before marking the new page.
     */
    private void setSelected(boolean selected) {
        tvJianYan.setSelected(selected);
        vJianYan.setSelected(selected);
        tvJianCha.setSelected(selected);
        vJianCha.setSelected(selected);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvJianYan:
                // Only moves the pager; the highlight changes when the listener reports the new
                // page.
                vp.setCurrentItem(0);
                break;
            case R.id.tvJianCha:
                vp.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Clearing everything first means exactly one label-and-indicator pair stays selected
        // after each page change.
        setSelected(false);
        switch (position) {
            case 0:
                tvJianYan.setSelected(true);
                vJianYan.setSelected(true);
                break;
            case 1:
                tvJianCha.setSelected(true);
                vJianCha.setSelected(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // The position comes from the pager and stays below getCount, which is the array
            // length.
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.length;
        }
    }
}
