/*
 * Shows consulting orders in four pager tabs. Each tab uses the same fragment class, set apart
 * only by its "askState" argument. initView sets the arguments, attaches the pager adapter and
 * registers the labels. A label tap only moves the pager; onPageSelected resets all eight label
 * and indicator views and then marks the pair for the new page.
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
import com.ant.healthbaod.fragment.ConsultingOrderIndexFragment;
import com.zenvitor.library.widget.CustomToolBar;

public class ConsultingOrderIndexActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.tvQuanBu)
    TextView tvQuanBu;
    @BindView(R.id.vQuanBu)
    View vQuanBu;
    /**
     * Declared as View, unlike the other labels, and only setSelected and setOnClickListener are
     * used on it.
     */
    @BindView(R.id.tvDaiJieZhen)
    View tvDaiJieZhen;
    @BindView(R.id.vDaiJieZhen)
    View vDaiJieZhen;
    @BindView(R.id.tvZiXunZhong)
    TextView tvZiXunZhong;
    @BindView(R.id.vZiXunZhong)
    View vZiXunZhong;
    @BindView(R.id.tvYiJieShu)
    TextView tvYiJieShu;
    @BindView(R.id.vYiJieShu)
    View vYiJieShu;
    @BindView(R.id.vp)
    ViewPager vp;

    private ConsultingOrderIndexFragment quanbuConsultingOrderIndexFragment = new ConsultingOrderIndexFragment();
    private ConsultingOrderIndexFragment daijiezhenConsultingOrderIndexFragment = new ConsultingOrderIndexFragment();
    private ConsultingOrderIndexFragment zixunzhongConsultingOrderIndexFragment = new ConsultingOrderIndexFragment();
    private ConsultingOrderIndexFragment yijieshuConsultingOrderIndexFragment = new ConsultingOrderIndexFragment();

    /**
     * The array order is the page index, 0 to 3, matching the cases in onClick and onPageSelected.
     */
    private BaseFragment[] fragments = new BaseFragment[]{quanbuConsultingOrderIndexFragment,
            daijiezhenConsultingOrderIndexFragment, zixunzhongConsultingOrderIndexFragment,
            yijieshuConsultingOrderIndexFragment};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulting_order_index);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Arguments are set before vp.setAdapter, so each fragment already has its argument when
        // the pager first adds it.
        Bundle quanbuBundle = new Bundle();
        // The first tab passes an empty askState string.
        quanbuBundle.putString("askState", "");
        quanbuConsultingOrderIndexFragment.setArguments(quanbuBundle);

        Bundle daijiezhenBundle = new Bundle();
        // The askState values do not follow page order: page 1 gets "0", page 2 gets "2" and page
        // 3 gets "1".
        daijiezhenBundle.putString("askState", "0");
        daijiezhenConsultingOrderIndexFragment.setArguments(daijiezhenBundle);

        Bundle zixunzhongBundle = new Bundle();
        zixunzhongBundle.putString("askState", "2");
        zixunzhongConsultingOrderIndexFragment.setArguments(zixunzhongBundle);

        Bundle yijieshuBundle = new Bundle();
        yijieshuBundle.putString("askState", "1");
        yijieshuConsultingOrderIndexFragment.setArguments(yijieshuBundle);

        vp.setAdapter(new MyFragmentPagerAdapter());
        vp.addOnPageChangeListener(this);

        // Page 0 is the starting page, so its label and indicator are marked here directly.
        tvQuanBu.setSelected(true);
        vQuanBu.setSelected(true);

        tvQuanBu.setOnClickListener(this);
        tvDaiJieZhen.setOnClickListener(this);
        tvZiXunZhong.setOnClickListener(this);
        tvYiJieShu.setOnClickListener(this);
    }

    /**
     * Resets all four labels and all four indicators, so only the pair set by onPageSelected stays
     * highlighted.
     */
    private void setSelectedFalse() {
        tvQuanBu.setSelected(false);
        tvDaiJieZhen.setSelected(false);
        tvZiXunZhong.setSelected(false);
        tvYiJieShu.setSelected(false);

        vQuanBu.setSelected(false);
        vDaiJieZhen.setSelected(false);
        vZiXunZhong.setSelected(false);
        vYiJieShu.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvQuanBu:
                // Only moves the pager; the selection highlight follows through onPageSelected.
                vp.setCurrentItem(0);
                break;
            case R.id.tvDaiJieZhen:
                vp.setCurrentItem(1);
                break;
            case R.id.tvZiXunZhong:
                vp.setCurrentItem(2);
                break;
            case R.id.tvYiJieShu:
                vp.setCurrentItem(3);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Clearing comes first, so switching from any page leaves exactly one label-and-indicator
        // pair selected.
        setSelectedFalse();
        switch (position) {
            case 0:
                tvQuanBu.setSelected(true);
                vQuanBu.setSelected(true);
                break;
            case 1:
                tvDaiJieZhen.setSelected(true);
                vDaiJieZhen.setSelected(true);
                break;
            case 2:
                tvZiXunZhong.setSelected(true);
                vZiXunZhong.setSelected(true);
                break;
            case 3:
                tvYiJieShu.setSelected(true);
                vYiJieShu.setSelected(true);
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
            // The position comes from the pager and stays below getCount, which is the array
            // length of 4.
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.length;
        }
    }
}
