/*
 * Shows the signed-in user's name, phone and a gender-based avatar state, with rows that open the
 * profile editor, accounts, two agreement web pages and the about screen, or log out. The header
 * is filled from UserInfoUtil when the view is created. It is filled again whenever a
 * USERINFO_ACTIVITY local broadcast arrives, so edits made on other screens show up without
 * reopening the tab.
 */
package com.ant.healthbaod.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.AppAboutActivity;
import com.ant.healthbaod.activity.AppWebViewActivity;
import com.ant.healthbaod.activity.MyAccountListActivity;
import com.ant.healthbaod.activity.PersonIndexActivity;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.util.UserInfoUtil;
import com.facebook.react.bridge.UiThreadUtil;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.LogUtil;

public class AppMainPersonalFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.tvMyAccount)
    TextView tvMyAccount;
    @BindView(R.id.tvPrivacyAgreement)
    TextView tvPrivacyAgreement;
    @BindView(R.id.tvUseAgreement)
    TextView tvUseAgreement;
    @BindView(R.id.tvShare)
    TextView tvShare;
    @BindView(R.id.tvLogout)
    TextView tvLogout;

    /**
     * Set at construction so the manager already exists when createView registers the receiver.
     */
    private LocalBroadcastManager mLocalBroadcastManager = BroadcastUtil.getLBM();
    /**
     * Ignores any action other than USERINFO_ACTIVITY and rereads the stored user info when that
     * action arrives.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.print(TAG, "mBroadcastReceiver");
            if (intent != null && "USERINFO_ACTIVITY".equals(intent.getAction())) {
                LogUtil.print(TAG, "USERINFO_ACTIVITY");
                setViewData();
            }
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_app_main_personal, null);
        ButterKnife.bind(this, view);
        // The receiver is registered before initView and stays registered until onDestroy.
        registerBroadcastReceiver();
        initView();
        return view;
    }

    @Override
    public void onFirstLoad() {
        isFirst = false;
    }

    private void initView() {
        // The first fill of the header happens here; later fills come from the broadcast receiver.
        setViewData();
        ll.setOnClickListener(this);
        tvMyAccount.setOnClickListener(this);
        tvPrivacyAgreement.setOnClickListener(this);
        tvUseAgreement.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
    }

    /**
     * Posts the update to the UI thread because the receiver also calls this method. Each run
     * reads the current user info again instead of using a saved copy.
     */
    private void setViewData() {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserInfo user_info = UserInfoUtil.getUserinfo();
                // The name falls back to the phone and then to an empty string. For example, an
                // empty name with a non-empty phone shows the phone in both text views.
                tvName.setText(null == user_info ? "" : TextUtils.isEmpty(user_info.getName()) ? TextUtils.isEmpty(user_info.getPhone())?"": user_info.getPhone() : user_info.getName());
                tvPhone.setText(null == user_info || TextUtils.isEmpty(user_info.getPhone()) ? "" : user_info.getPhone());
                // The avatar is selected only when gender_code equals "3"; any other code, or no
                // user info, leaves it unselected.
                iv.setSelected(null == user_info ? false : "3".equals(user_info.getGender_code()) ? true : false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll://修改
                startActivity(new Intent(AppUtil.getContext(), PersonIndexActivity.class));
                break;
            case R.id.tvMyAccount://我的账户
                startActivity(new Intent(AppUtil.getContext(), MyAccountListActivity.class));
                break;
            case R.id.tvPrivacyAgreement://隐私协议
                // Both agreement rows open the same web-view screen, passing its title and page
                // address as the Title and Url extras.
                Intent intentPrivacyAgreement = new Intent(AppUtil.getContext(), AppWebViewActivity.class);
                intentPrivacyAgreement.putExtra("Title", AppUtil.getContext().getString(R.string.fragment_app_main_pesonal_label_privacy_agreement));
                intentPrivacyAgreement.putExtra("Url", "https://filemanage.example/internet-hospital/hospital_internet/miniHomePage/legalNotices.html");
                startActivity(intentPrivacyAgreement);
                break;
            case R.id.tvUseAgreement://使用协议
                Intent intentUseAgreement = new Intent(AppUtil.getContext(), AppWebViewActivity.class);
                intentUseAgreement.putExtra("Title", AppUtil.getContext().getString(R.string.fragment_app_main_pesonal_label_use_agreement));
                intentUseAgreement.putExtra("Url", "https://resource.example/Agreement/views/agreement-list.html");
                startActivity(intentUseAgreement);
                break;
            // Despite the view's name, this row opens the about screen.
            case R.id.tvShare://版本
                startActivity(new Intent(AppUtil.getContext(), AppAboutActivity.class));
                break;
            case R.id.tvLogout://退出
                AppUtil.logout();
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (mLocalBroadcastManager != null && mBroadcastReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
            // Setting the receiver to null makes a repeated onDestroy skip the unregister call.
            mBroadcastReceiver = null;
        }
        super.onDestroy();
    }

    private void registerBroadcastReceiver() {
        LogUtil.print(TAG, "registerBroadcastReceiver");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("USERINFO_ACTIVITY");
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }
}
