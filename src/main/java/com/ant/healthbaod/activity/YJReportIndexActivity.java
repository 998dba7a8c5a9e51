/*
 * Shows three pages in a ViewPager under a tab row of three TextView and indicator View pairs, and
 * keeps the highlighted pair in step with the visible page. Tapping a tab's text only moves the
 * pager. The pager's onPageSelected callback then clears all six views and selects the matching
 * pair. Views are bound in onCreate after the layout is set, and the adapter serves fixed fragment
 * instances from the fragments array.
 */
package com.ant.healthbaod.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.fragment.BaseFragment;
import com.ant.healthbaod.fragment.YJReportIndexAllFragment;
import com.zenvitor.library.widget.CustomToolBar;

public class YJReportIndexActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.tvUnPaid)
    TextView tvUnPaid;
    @BindView(R.id.vUnPaid)
    View vUnPaid;
    @BindView(R.id.tvPaid)
    TextView tvPaid;
    @BindView(R.id.vPaid)
    View vPaid;
    @BindView(R.id.tvRefund)
    TextView tvRefund;
    @BindView(R.id.vRefund)
    View vRefund;
    @BindView(R.id.vp)
    ViewPager vp;

    /**
     * Three separate instances of one fragment class; the array index equals the page position and
     * the tab order (0 tvUnPaid, 1 tvPaid, 2 tvRefund).
     */
    private BaseFragment[] fragments = {
            new YJReportIndexAllFragment(),
            new YJReportIndexAllFragment(),
            new YJReportIndexAllFragment()
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yj_report_index);
        // Must follow setContentView, since binding searches the inflated layout for each required
        // view.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        vp.setAdapter(new MyFragmentPagerAdapter());
        vp.addOnPageChangeListener(this);

        // Page 0 is highlighted by hand here because the listener only reacts to later page
        // changes.
        tvUnPaid.setSelected(true);
        vUnPaid.setSelected(true);

        tvUnPaid.setOnClickListener(this);
        tvPaid.setOnClickListener(this);
        tvRefund.setOnClickListener(this);
    }

    private void setSelectedFalse() {
        tvUnPaid.setSelected(false);
        vUnPaid.setSelected(false);
        tvPaid.setSelected(false);
        vPaid.setSelected(false);
        tvRefund.setSelected(false);
        vRefund.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // Only the text views get this listener, so the indicator views are not clickable; tapping
        // the tab already shown changes nothing.
        switch (v.getId()) {
            case R.id.tvUnPaid:
                vp.setCurrentItem(0);
                break;
            case R.id.tvPaid:
                vp.setCurrentItem(1);
                break;
            case R.id.tvRefund:
                vp.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setSelectedFalse();
        // A position outside 0 to 2 would leave every tab unselected after the reset above.
        switch (position) {
            case 0:
                tvUnPaid.setSelected(true);
                vUnPaid.setSelected(true);
                break;
            case 1:
                tvPaid.setSelected(true);
                vPaid.setSelected(true);
                break;
            case 2:
                tvRefund.setSelected(true);
                vRefund.setSelected(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same prebuilt instance on each call; a position beyond 2 throws
            // ArrayIndexOutOfBoundsException.
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.length;
        }
    }
}
