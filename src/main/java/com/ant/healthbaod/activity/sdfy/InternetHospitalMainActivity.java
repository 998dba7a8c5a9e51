/*
 * Home screen with two bottom tabs, each a TextView built from a TabItemRes and tied to a fragment
 * in a pager that cannot be swiped. Tab clicks move the pager, and onPageSelected marks the chosen
 * tab and copies its text into the toolbar title. onCreate also starts a local update check, and
 * its listener shows the shared update dialog. onResume logs in to the Hyphenate chat client with
 * the stored user's credentials when no earlier login exists. The back key is intercepted so the
 * screen is never closed by it.
 */
package com.ant.healthbaod.activity.sdfy;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.BaseActivity;
import com.ant.healthbaod.adapter.sdfy.InternetHospitalHMainActivityFragmentPagerAdapter;
import com.ant.healthbaod.constant.ReqResConstant;
import com.ant.healthbaod.entity.TabItem;
import com.ant.healthbaod.entity.TabItemRes;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.fragment.sdfy.InternetHospitalMainPersonalFragment;
import com.ant.healthbaod.fragment.sdfy.InternetHospitalMainWorkFragment;
import com.ant.healthbaod.util.AppUpdateUtils.AppUpdateUtil;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.hx.HXUtil;
import com.hyphenate.chat.EMClient;
import com.zenvitor.library.widget.CustomDialog;
import com.zenvitor.library.widget.CustomToolBar;
import com.zenvitor.library.widget.NoScrollViewPager;

import java.util.ArrayList;

/**
 * 互联网医院首页：底部"工作"、"我的"两个标签，切换不可滑动的页面
 */
public class InternetHospitalMainActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.nsvp)
    NoScrollViewPager nsvp;
    @BindView(R.id.ll)
    LinearLayout ll;
    /**
     * Built tabs in pager order; the index of a TabItem here is the pager position used by onClick
     * and onPageSelected.
     */
    private ArrayList<TabItem> ds = new ArrayList<TabItem>();
    /**
     * Tab resources in display order; initView turns each one into a TabItem in ds.
     */
    private ArrayList<TabItemRes> rs = new ArrayList<TabItemRes>();
    private InternetHospitalHMainActivityFragmentPagerAdapter adapter = new InternetHospitalHMainActivityFragmentPagerAdapter(getSupportFragmentManager());
    /**
     * A single dialog is reused for every update prompt. It is created in onCreate before the
     * update check starts, because aul's callbacks use it.
     */
    private CustomDialog cd;
    private AppUpdateUtil.AppUpdateUtilListener aul = new AppUpdateUtil.AppUpdateUtilListener() {
        @Override
        public void onFailure(String msg) {
        }

        @Override
        public void onNew(String versionName, String content) {
            // An optional update shows three buttons; the negative one matches no case in
            // showUpdateDialog's switch and only dismisses the dialog.
            showUpdateDialog(versionName, content, new int[]{R.string.dialogNegativeButton, R.string.dialogUnableButton, R.string.dialogPositiveButton});
        }

        @Override
        public void isDownloadingUpdate() {
        }

        @Override
        public void isLast() {
        }

        @Override
        public void mustUpdate(String versionName, String content) {
            // A forced update drops the negative button, and the dialog's back action finishes
            // this activity.
            cd.setCustomDialogBackListener(new CustomDialog.CustomDialogBackListener() {
                @Override
                public void back() {
                    finish();
                }
            });
            showUpdateDialog(versionName, content, new int[]{R.string.dialogUnableButton, R.string.dialogPositiveButton});
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cd = new CustomDialog(this);
        setContentView(R.layout.activity_internet_hospital_main);
        ButterKnife.bind(this);
        initView();
        AppUpdateUtil.checkForLocal(aul);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume: when the chat client has no earlier login and a user is stored,
        // it logs in with the stored id and password. Both the success and the error result are
        // ignored.
        if (EMClient.getInstance().isLoggedInBefore()) {
            return;
        }
        UserInfo ui = UserInfoUtil.getUserinfo();
        if (ui == null) {
            return;
        }
        HXUtil.login(ui.getHuanxin_id(), ui.getHuanxin_password(), new HXUtil.HXUtilLoginListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }
        });
    }

    private void initView() {
        rs.add(new TabItemRes(R.string.internet_hospital_main_tab_work
                , R.drawable.selector_activity_app_main_tab_work, new InternetHospitalMainWorkFragment()));
        rs.add(new TabItemRes(R.string.internet_hospital_main_tab_mine
                , R.drawable.selector_activity_app_main_tab_mine, new InternetHospitalMainPersonalFragment()));
        for (TabItemRes t : rs) {
            FrameLayout fl = (FrameLayout) View.inflate(getApplicationContext(), R.layout.item_activity_app_main_tab, null);
            // Weight 1 on every tab splits ll into equal shares.
            fl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                    , 1.0f));
            // The tab layout's first child must be the TextView, because the cast relies on it.
            TextView tv = (TextView) fl.getChildAt(0);
            Drawable d = getResources().getDrawable(t.getDrawable());
            // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is
            // set first.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            tv.setCompoundDrawables(null, d, null, null);
            // 标签的id即标题的字符串id，点击时据此找到页面
            tv.setId(t.getId());
            tv.setText(t.getId());
            tv.setOnClickListener(this);
            TabItem ti = new TabItem();
            ti.setTv(tv);
            ti.setFragment(t.getFragment());
            ds.add(ti);
            ll.addView(fl);
        }
        adapter.setDatas(ds);
        nsvp.setAdapter(adapter);
        nsvp.addOnPageChangeListener(this);
        // Swiping is off, so only tab clicks change the page.
        nsvp.setScrollble(false);
        nsvp.setCurrentItem(0);
        // This is called directly because the pager already shows page 0, so setCurrentItem(0)
        // does not notify the listener. Without this call the first tab would stay unselected and
        // the title empty.
        onPageSelected(0);
    }

    /**
     * Buttons carry the string resource id they were built from, so the switch matches on R.string
     * ids. The positive button downloads inside the app, first asking for storage permission on
     * API 23 and above. It returns early so the dialog stays open while the permission prompt is
     * up. The unable button opens the update URL in a browser, and any other button only
     * dismisses.
     */
    private void showUpdateDialog(String versionName, String content, int[] btns) {
        cd.hideBtns();
        cd.showTitle(getString(R.string.newUpdateAvailable) + versionName);
        cd.showMsg(content);
        cd.showBtns(btns);
        cd.setBtnsListener(new CustomDialog.BtnsListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.string.dialogPositiveButton:
                        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(InternetHospitalMainActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(InternetHospitalMainActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE);
                            return;
                        }
                        AppUpdateUtil.download();
                        break;
                    case R.string.dialogUnableButton:
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUpdateUtil.getUpdate_url())));
                        break;
                }
                cd.dismiss();
            }
        });
        cd.show();
    }

    /**
     * Only the storage request from showUpdateDialog is handled. An empty result, which Android
     * returns when the request is interrupted, leaves the dialog open and shows a hint to use the
     * browser button. A grant starts the download and closes the dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE) {
            return;
        }
        if (grantResults == null || grantResults.length == 0) {
            showToastLengthLong("存储权限开启失败，请点击[无法下载？]按钮自动跳转到浏览器下载。");
        } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            AppUpdateUtil.download();
            cd.dismiss();
        } else {
            showToastLengthLong("存储权限禁用了，请开启存储权限。或点击[无法下载？]按钮自动跳转到浏览器下载。");
        }
    }

    /**
     * Tab ids equal the title string ids, so the clicked id is compared with each tab to find its
     * pager position; clicks that match no tab do nothing.
     */
    @Override
    public void onClick(View view) {
        for (int i = 0; i < ds.size(); i++) {
            if (view.getId() == ds.get(i).getTv().getId()) {
                nsvp.setCurrentItem(i);
                return;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // All tabs are cleared first so that exactly one is selected; the title is the selected
        // tab's trimmed text.
        for (TabItem mTabItem : ds) {
            mTabItem.getTv().setSelected(false);
        }
        TextView tv = ds.get(position).getTv();
        tv.setSelected(true);
        ctb.setTitleText(tv.getText().toString().trim());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back keeps the activity alive and moves the whole task to the background instead of
        // finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
