/*
 * Hosts the app's main three-tab screen (message, work, mine), built as a non-swipeable pager
 * whose tab buttons are inflated views added to a bottom LinearLayout. setViewDatas fills the
 * parallel lists rs (tab resources and fragments) and ds (tab views and fragments) and hands ds to
 * the pager adapter; tab views use their string resource id as view id, and that id is how clicks,
 * selection and lookups find a tab. On create it registers a local receiver that keeps the message
 * badge count current and checks for an app update, which is offered in a dialog that may first
 * request storage permission before downloading. The back key only sends the task to the
 * background.
 */
package com.ant.healthbaod.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.adapter.AppMainActivityFragmentPagerAdapter;
import com.ant.healthbaod.constant.ReqResConstant;
import com.ant.healthbaod.entity.Msg;
import com.ant.healthbaod.entity.TabItem;
import com.ant.healthbaod.entity.TabItemRes;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.fragment.AppMainMessageFragment;
import com.ant.healthbaod.fragment.AppMainPersonalFragment;
import com.ant.healthbaod.fragment.AppMainWorkFragment;
import com.ant.healthbaod.fragment.BaseFragment;
import com.ant.healthbaod.util.AppUpdateUtils.AppUpdateUtil;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.hx.HXUtil;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.ant.healthbaod.util.wx.WXutils;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.widget.CustomDialog;
import com.zenvitor.library.widget.CustomToolBar;
import com.zenvitor.library.widget.NoScrollViewPager;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;

public class AppMainActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.nsvp)
    NoScrollViewPager nsvp;
    @BindView(R.id.ll)
    LinearLayout ll;
    /**
     * Unread badge on the message tab; stays null until setViewDatas inflates it, so the broadcast
     * receiver checks it before use.
     */
    TextView badge;
    /**
     * Tab views and fragments in display order, given to the pager adapter; its indexes match
     * pager positions.
     */
    private ArrayList<TabItem> ds = new ArrayList<TabItem>();
    /**
     * Tab resources and fragments in the same order as ds; finish scans it to reach the message
     * fragment.
     */
    private ArrayList<TabItemRes> rs = new ArrayList<TabItemRes>();
    private AppMainActivityFragmentPagerAdapter adapter = new AppMainActivityFragmentPagerAdapter(getSupportFragmentManager());
    private LocalBroadcastManager lbm = BroadcastUtil.getLBM();
    private CustomDialog cd;
    /**
     * Receives the update check result; onNew offers an optional update, mustUpdate a forced one,
     * and the other callbacks do nothing.
     */
    private AppUpdateUtil.AppUpdateUtilListener aul = new AppUpdateUtil.AppUpdateUtilListener() {
        @Override
        public void onFailure(String msg) {
        }

        @Override
        public void onNew(String versionName, String content) {
            // The same dialog object is reused, so old buttons are cleared before the new set is
            // shown.
            cd.hideBtns();
            cd.showTitle(getString(R.string.newUpdateAvailable) + versionName);
            cd.showMsg(content);
            cd.showBtns(new int[]{R.string.dialogNegativeButton, R.string.dialogUnableButton, R.string.dialogPositiveButton});
            cd.setBtnsListener(new CustomDialog.BtnsListener() {
                @Override
                public void onClick(View view) {
                    // Buttons are told apart by comparing the clicked view's id with the string
                    // resource ids passed to showBtns above.
                    switch (view.getId()) {
                        case R.string.dialogPositiveButton:
                            if (Build.VERSION.SDK_INT >= 23) {
                                String[] models = new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                };
                                int flag = ContextCompat.checkSelfPermission(AppMainActivity.this
                                        , "android.permission.WRITE_EXTERNAL_STORAGE");
                                // A non-zero result means not granted; the dialog stays open and
                                // returns here so onRequestPermissionsResult can start the
                                // download and dismiss it once granted.
                                if (flag != 0) {
                                    ActivityCompat.requestPermissions(AppMainActivity.this, models, ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE);
                                    return;
                                }
                            }
                            AppUpdateUtil.download();
                            break;
                        case R.string.dialogUnableButton:
                            // Opens the update URL in an external viewer as the fallback when the
                            // in-app download cannot be used.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUpdateUtil.getUpdate_url())));
                            break;
                    }
                    cd.dismiss();
                }
            });
            cd.show();
        }

        @Override
        public void isDownloadingUpdate() {
        }

        @Override
        public void isLast() {
        }

        @Override
        public void mustUpdate(String versionName, String content) {
            cd.hideBtns();
            cd.showTitle(getString(R.string.newUpdateAvailable) + versionName);
            cd.showMsg(content);
            // No negative button here, so the user can only download, open the link, or press
            // back.
            cd.showBtns(new int[]{R.string.dialogUnableButton, R.string.dialogPositiveButton});
            cd.setBtnsListener(new CustomDialog.BtnsListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.string.dialogPositiveButton:
                            if (Build.VERSION.SDK_INT >= 23) {
                                String[] models = new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                };
                                int flag = ContextCompat.checkSelfPermission(AppMainActivity.this
                                        , "android.permission.WRITE_EXTERNAL_STORAGE");
                                if (flag != 0) {
                                    ActivityCompat.requestPermissions(AppMainActivity.this, models, ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE);
                                    return;
                                }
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
            cd.setCustomDialogBackListener(new CustomDialog.CustomDialogBackListener() {
                @Override
                public void back() {
                    // Backing out of a forced update closes this activity instead of just the
                    // dialog.
                    finish();
                }
            });
            cd.show();
        }
    };
    /**
     * Sums the per-conversation counts from a "MSGS_ACTIVITY" broadcast into the message badge; a
     * null or empty list, or a total of 0, hides it. Example: counts 2, 0 and 3 show "5".
     */
    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent == null) {
                return;
            }
            if ("MSGS_ACTIVITY".equals(intent.getAction())) {
                // Broadcasts arriving before the tabs are built are dropped instead of touching a
                // null badge.
                if (badge == null) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<Msg> ms = intent.getParcelableArrayListExtra("MSGS_ACTIVITY");
                        if (ms == null) {
                            badge.setVisibility(View.GONE);
                            return;
                        }
                        if (ms.size() == 0) {
                            badge.setVisibility(View.GONE);
                            return;
                        }
                        int count = 0;
                        for (Msg m : ms) {
                            count += m.getCount();
                        }
                        if (count > 0) {
                            badge.setText(String.valueOf(count));
                            badge.setVisibility(View.VISIBLE);
                        } else {
                            badge.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    };
    /**
     * Rebuilds all tabs when the work fragment asks for it; both lists and the tab bar are cleared
     * first because setViewDatas only appends, so skipping this would double every tab. The work
     * tab is then selected again.
     */
    private AppMainWorkFragment.OnNotifyDataSetChangedListener onNotifyDataSetChangedListener = new AppMainWorkFragment.OnNotifyDataSetChangedListener() {
        @Override
        public void notifyDataSetChanged() {
            ds.clear();
            rs.clear();
            ll.removeAllViews();
            setViewDatas();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                    setCurrentItem();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog must exist before checkForLocal below, since its listener uses cd.
        mTipsUtil.initCustomDialog(this);
        cd = new CustomDialog(this);
        setContentView(R.layout.activity_app_main);
        // Binding must come before initView, which uses ctb, nsvp and ll.
        ButterKnife.bind(this);
        WXutils.init(AppUtil.getContext());
        initView();
        {
            registerBroadcastReceiver();
            HXUtil.nativeMsgs();
            AppUpdateUtil.checkForLocal(aul);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs in to the chat client only when it reports no earlier login; the credentials come
        // from the stored user info, and both result callbacks do nothing.
        if (EMClient.getInstance().isLoggedInBefore()) {
            return;
        }
        UserInfo ui = UserInfoUtil.getUserinfo();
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
        // Tabs must exist before setCurrentItem, which searches ds for the work tab.
        setViewDatas();
        nsvp.addOnPageChangeListener(this);
        // Paging by swipe is turned off, so pages change only through tab clicks or
        // setCurrentItem.
        nsvp.setScrollble(false);
        setCurrentItem();
        ctb.setMenuOnClickListener(this);
    }

    /**
     * Builds the three tabs in order message, work, mine; each gets a new fragment, an inflated
     * tab view with its icon on top, and an equal layout weight so the bar is split evenly.
     */
    private void setViewDatas() {
        AppMainWorkFragment workf = new AppMainWorkFragment();
        workf.setOnNotifyDataSetChangedListener(onNotifyDataSetChangedListener);
        UserInfoUtil.getUserinfo();
        AppMainMessageFragment messagef = new AppMainMessageFragment();

        rs.add(new TabItemRes(R.string.activity_app_main_title_tab_message
                , R.drawable.selector_activity_app_main_tab_message, messagef));
        rs.add(new TabItemRes(R.string.activity_app_main_title_tab_work
                , R.drawable.selector_activity_app_main_tab_work, workf));
        rs.add(new TabItemRes(R.string.activity_app_main_title_tab_mine
                , R.drawable.selector_activity_app_main_tab_mine, new AppMainPersonalFragment()));

        for (TabItemRes t : rs) {
            FrameLayout fl = (FrameLayout) View.inflate(getApplicationContext(), R.layout.item_activity_app_main_tab, null);
            fl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                    , 1.0f));
            TextView tv = (TextView) fl.getChildAt(0);
            Drawable d = getResources().getDrawable(t.getDrawable());
            // Bounds must be set for setCompoundDrawables to draw the icon; its minimum size is
            // used.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            tv.setCompoundDrawables(null, d, null, null);
            int id = t.getId();
            // The string resource id doubles as the view id, which onClick and setCurrentItem
            // match against.
            tv.setId(id);
            tv.setText(id);
            tv.setOnClickListener(this);
            TabItem ti = new TabItem();
            switch (id) {
                case R.string.activity_app_main_title_tab_message:
                    FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    flp.gravity = Gravity.RIGHT;
                    int i = AppUtil.widthPixels();
                    // Right margin is the screen width divided by six times the tab count; for a
                    // 1080 px screen and three tabs that is 1080 / 18 = 60 px.
                    i = i / (rs.size() * 6);
                    flp.rightMargin = i;
                    badge = (TextView) View.inflate(getApplicationContext(), R.layout.badge, null);
                    badge.setLayoutParams(flp);
                    fl.addView(badge);
                    break;
                case R.string.activity_app_main_title_tab_work:
                    // Work is the starting tab, so its title and selected state are set while
                    // building.
                    ctb.setTitleText(id);
                    tv.setSelected(true);
                    break;
            }
            ti.setTv(tv);
            ti.setFragment(t.getFragment());
            ds.add(ti);
            ll.addView(fl);
        }
        adapter.setDatas(ds);
        nsvp.setAdapter(adapter);
    }

    /**
     * Selects the page of the work tab by scanning ds for its id; with the order message, work,
     * mine this is position 1.
     */
    private void setCurrentItem() {
        for (int i = 0; i < ds.size(); i++) {
            TabItem mTabItem = ds.get(i);
            if (mTabItem.getTv().getId() == Integer.parseInt(String.valueOf(R.string.activity_app_main_title_tab_work))) {
                nsvp.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Handles the storage request made from the update dialog.
            case ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE:// 存储权限
                //请求被中断时结果为空数组。
                if (grantResults == null || grantResults.length == 0) {
                    showToastLengthLong("存储权限开启失败，请点击[无法下载？]按钮自动跳转到浏览器下载。");
                    return;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 存储权限
                    AppUpdateUtil.download();
                    // The dialog is dismissed only here on grant, since the button handler
                    // returned early without dismissing it.
                    cd.dismiss();
                } else {
                    showToastLengthLong("存储权限禁用了，请开启存储权限。或点击[无法下载？]按钮自动跳转到浏览器下载。");
                }
                break;
            default:
                break;
        }
    }

    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MSGS_ACTIVITY");
        lbm.registerReceiver(br, intentFilter);
    }

    /**
     * Clears br after unregistering so a second call, from logout and later finish, returns early
     * instead of unregistering again.
     */
    private void unregisterBroadcastReceiver() {
        if (lbm == null) {
            return;
        }
        if (br == null) {
            return;
        }
        lbm.unregisterReceiver(br);
        br = null;
    }

    @Override
    public void onLogoutBroadcastReceiver() {
        unregisterBroadcastReceiver();
    }

    @Override
    public void finish() {
        // Before closing, removes the chat conversation of the message fragment's meeting message,
        // if it has one.
        for (TabItemRes t : rs) {
            if (t.getId() == R.string.activity_app_main_title_tab_message) {
                BaseFragment bf = t.getFragment();
                if (bf != null) {
                    AppMainMessageFragment amm = (AppMainMessageFragment) bf;
                    if (amm != null) {
                        if (amm.mMeetingMsg != null) {
                            HXUtil.removeMessage(amm.mMeetingMsg.getConversation_id(), true);
                        }
                    }
                }
            }
        }
        unregisterBroadcastReceiver();
        super.finish();
    }

    @Override
    public void onClick(View view) {
        // The toolbar menu opens the user settings screen; any other click is matched to a tab by
        // view id.
        if (view.getId() != R.id.ctb_fl_menu) {
            for (int i = 0; i < ds.size(); i++) {
                TabItem mTabItem = ds.get(i);
                if (view.getId() == mTabItem.getTv().getId()) {
                    // setCurrentItem runs onPageSelected when the page changes, which hides the
                    // menu image, so the settings image for the mine tab is set only afterwards.
                    nsvp.setCurrentItem(i);
                    if (view.getId() == R.string.activity_app_main_title_tab_mine) { //MINE
                        ctb.setMenuImage(R.drawable.ic_main_setting);
                    }
                    return;
                }
            }
        } else {
            startActivity(new Intent(getApplicationContext(), PersonalUserInfoSettingActivity.class));
        }
    }

    /**
     * Clears the selected state of every tab and hides the toolbar menu image; onPageSelected
     * calls it before marking the new tab.
     */
    private void setSelectedFalse() {
        for (TabItem mTabItem : ds) {
            mTabItem.getTv().setSelected(false);
        }
        ctb.hideMenuImage();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // After clearing all tabs, the chosen tab is marked selected and its label becomes the
        // toolbar title.
        setSelectedFalse();
        final TextView tv = ds.get(position).getTv();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv.setSelected(true);
                ctb.setTitleText(tv.getText().toString().trim());
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void tasks(){
        NetworkRequest.getOnOkhttp("https://api.example/payment-api/webapi/cash/get-cashs", null, new NetworkResponseOld() {
            @Override
            public void onSuccess(String jsonString) {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends the whole task to the background instead of destroying this activity, so
            // tabs and receiver stay alive.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
