/*
 * Displays a cloud X-ray film across three pager pages, each backed by one fragment: basic info,
 * examination images and diagnosis report. getShare fetches the film with the token from the
 * launch intent, both in onCreate and after a login broadcast. The single response callback then
 * distributes the patient section to the first fragment and the image section to the second and
 * third. A tab tap moves the pager, and onPageSelected keeps the matching tab text and indicator
 * highlighted. After recreation, restoreFragments adopts the fragments the manager kept, so the
 * callback fills the instances that are actually on screen.
 */
package com.ant.healthbaod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.XRayFilm;
import com.ant.healthbaod.fragment.BaseFragment;
import com.ant.healthbaod.fragment.XRayFilmDetailJiBenXinXiFragment;
import com.ant.healthbaod.fragment.XRayFilmDetailJianChaYingXiangFragment;
import com.ant.healthbaod.fragment.XRayFilmDetailZhenDuanBaoGaoFragment;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.zenvitor.library.entity.Cache;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.SPUtil;
import com.zenvitor.library.widget.CustomToolBar;

import java.util.HashMap;
import java.util.List;

public class XRayFilmDetailActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.tvJiBenXinXi)
    TextView tvJiBenXinXi;
    @BindView(R.id.vJiBenXinXi)
    View vJiBenXinXi;
    @BindView(R.id.tvJianChaYingXiang)
    TextView tvJianChaYingXiang;
    @BindView(R.id.vJianChaYingXiang)
    View vJianChaYingXiang;
    @BindView(R.id.tvZhenDuanBaoGao)
    TextView tvZhenDuanBaoGao;
    @BindView(R.id.vZhenDuanBaoGao)
    View vZhenDuanBaoGao;

    /**
     * Built with the activity so the network callback can address them directly. They may be
     * replaced by restored instances in restoreFragments.
     */
    private XRayFilmDetailJiBenXinXiFragment mXRayFilmDetailJiBenXinXiFragment = new XRayFilmDetailJiBenXinXiFragment();
    private XRayFilmDetailJianChaYingXiangFragment mXRayFilmDetailJianChaYingXiangFragment = new XRayFilmDetailJianChaYingXiangFragment();
    private XRayFilmDetailZhenDuanBaoGaoFragment mXRayFilmDetailZhenDuanBaoGaoFragment = new XRayFilmDetailZhenDuanBaoGaoFragment();
    /**
     * Order defines pager positions 0, 1 and 2, matching the tab clicks and the onPageSelected
     * cases.
     */
    private BaseFragment fragments[] = new BaseFragment[]{mXRayFilmDetailJiBenXinXiFragment, mXRayFilmDetailJianChaYingXiangFragment, mXRayFilmDetailZhenDuanBaoGaoFragment};

    private Cache cache = SPUtil.getCache(UserInfoUtil.getUserinfo().getUser_id());
    private Intent intent;
    private boolean isMenuShowing;
    private String image_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView and the adapter: the fragment manager re-attaches its
        // saved fragments itself, and without adopting them the callback would fill new, detached
        // instances.
        if (savedInstanceState != null)
            restoreFragments();
        mTipsUtil.initCustomDialog(this);
        setContentView(R.layout.activity_x_ray_film_detail);
        ButterKnife.bind(this);
        intent = getIntent();
        initView();
        getShare();
    }

    private void restoreFragments() {
        List<Fragment> restored = getSupportFragmentManager().getFragments();
        // With no saved fragments, the instances created with the activity are kept.
        if (restored == null)
            return;
        for (Fragment f : restored) {
            if (f instanceof XRayFilmDetailJiBenXinXiFragment)
                mXRayFilmDetailJiBenXinXiFragment = (XRayFilmDetailJiBenXinXiFragment) f;
            else if (f instanceof XRayFilmDetailJianChaYingXiangFragment)
                mXRayFilmDetailJianChaYingXiangFragment = (XRayFilmDetailJianChaYingXiangFragment) f;
            else if (f instanceof XRayFilmDetailZhenDuanBaoGaoFragment)
                mXRayFilmDetailZhenDuanBaoGaoFragment = (XRayFilmDetailZhenDuanBaoGaoFragment) f;
        }
        // The array is rebuilt because it still holds the instances created with the activity, not
        // the fields just reassigned.
        fragments = new BaseFragment[]{mXRayFilmDetailJiBenXinXiFragment, mXRayFilmDetailJianChaYingXiangFragment, mXRayFilmDetailZhenDuanBaoGaoFragment};
    }

    private void initView() {
        vp.setAdapter(new MyFragmentPagerAdapter());
        vp.addOnPageChangeListener(this);
        // Each indicator bar is one part in (pages + 1) of the screen width; for example, 3
        // fragments on a 1080 px screen gives 1080 / 4 = 270 px.
        int width = AppUtil.widthPixels() / (fragments.length + 1);
        ((LinearLayout.LayoutParams) vJiBenXinXi.getLayoutParams()).width = width;
        ((LinearLayout.LayoutParams) vJianChaYingXiang.getLayoutParams()).width = width;
        ((LinearLayout.LayoutParams) vZhenDuanBaoGao.getLayoutParams()).width = width;

        // The first tab is highlighted by hand because no page-selected callback fires for the
        // initial page.
        tvJiBenXinXi.setSelected(true);
        vJiBenXinXi.setSelected(true);
        tvJiBenXinXi.setOnClickListener(this);
        tvJianChaYingXiang.setOnClickListener(this);
        tvZhenDuanBaoGao.setOnClickListener(this);
    }

    /**
     * 登录广播回调，重新获取数据
     */
    @Override
    public void onLoginBroadcastReceiver() {
        getShare();
    }

    /**
     * Reads the token from the intent stored in onCreate, so it depends on intent having been
     * assigned first.
     */
    private void getShare() {
        showCustomLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", intent.getStringExtra("token"));
        NetworkRequest.get("https://api.clinic.example/cloud-film-api/webapi/common/get-image-by-token", map, mNetworkResponse);
    }

    /**
     * 获取云胶片回调
     */
    private NetworkResponseOld mNetworkResponse = new NetworkResponseOld() {
        @Override
        public void onSuccess(String result) {
            // The same response is parsed twice: the "patient_info" object goes to the basic-info
            // page, and the "image_info" object feeds both the image page and the report page.
            mXRayFilmDetailJiBenXinXiFragment.setPatientInfo(GsonUtil.fromJson(result, "patient_info", XRayFilm.class));
            XRayFilm image_info = GsonUtil.fromJson(result, "image_info", XRayFilm.class);
            image_url = image_info.getImage_url();
            // The image page loads only when a URL is present; an empty or null URL leaves that
            // page unloaded while the other pages are still filled.
            if (!TextUtils.isEmpty(image_url))
                mXRayFilmDetailJianChaYingXiangFragment.loadUrl(image_url);
            mXRayFilmDetailZhenDuanBaoGaoFragment.setPatientInfo(image_info);
            dismissCustomLoading();
        }

        @Override
        public void onFailure(String msg) {
            dismissCustomLoadingWithMsg(msg);
        }
    };

    /**
     * Sets all six tab views at once; onPageSelected uses it to clear every highlight before
     * marking the chosen page.
     */
    private void setSelected(boolean isSelected) {
        tvJiBenXinXi.setSelected(isSelected);
        vJiBenXinXi.setSelected(isSelected);
        tvJianChaYingXiang.setSelected(isSelected);
        vJianChaYingXiang.setSelected(isSelected);
        tvZhenDuanBaoGao.setSelected(isSelected);
        vZhenDuanBaoGao.setSelected(isSelected);
    }

    @Override
    public void onClick(View v) {
        // Only the pager position changes here; the highlight is updated by onPageSelected when
        // the pager reports the new page.
        switch (v.getId()) {
            case R.id.tvJiBenXinXi:
                vp.setCurrentItem(0);
                break;
            case R.id.tvJianChaYingXiang:
                vp.setCurrentItem(1);
                break;
            case R.id.tvZhenDuanBaoGao:
                vp.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setSelected(false);
        switch (position) {
            case 0:
                tvJiBenXinXi.setSelected(true);
                vJiBenXinXi.setSelected(true);
                break;
            case 1:
                tvJianChaYingXiang.setSelected(true);
                vJianChaYingXiang.setSelected(true);
                break;
            case 2:
                tvZhenDuanBaoGao.setSelected(true);
                vZhenDuanBaoGao.setSelected(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the shared fragments array, so the pager and the network callback always work on the
     * same instances.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Fragments are created with the activity (or taken over from the fragment manager
            // after recreation) and reused; the adapter returns the
            // same instance for each position.
            return fragments[position];
        }

        @Override
        public int getCount() {
            // An unset array yields zero pages instead of an exception.
            return fragments == null ? 0 : fragments.length;
        }
    }
}
