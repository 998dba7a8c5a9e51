/*
 * Shows the signed-in user's name, phone, an avatar state and an on-duty switch, and sends taps on
 * its rows to other screens, to logout or to a status change. The views are filled from the
 * UserInfoUtil cache at creation and again whenever a local "USERINFO_ACTIVITY" broadcast arrives,
 * so other screens can refresh this one by sending that action. A tap on the switch posts the
 * flipped status to the server, and the cached user info and switch image change only after the
 * request succeeds. The receiver registered in createView is unregistered in onDestroy.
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
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.facebook.react.bridge.UiThreadUtil;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.LogUtil;

import java.util.HashMap;

public class AppMainPersonalFragmentFuYi extends BaseFragment implements View.OnClickListener {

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
    @BindView(R.id.tvUseAgreement)
    TextView tvUseAgreement;
    @BindView(R.id.tvShare)
    TextView tvShare;
    @BindView(R.id.tvLogout)
    TextView tvLogout;
    @BindView(R.id.ivSwitch)
    ImageView ivSwitch;
    @BindView(R.id.llSwitch)
    LinearLayout llSwitch;
    @BindView(R.id.llStatus)
    LinearLayout llStatus;

    /**
     * Shared by registerBroadcastReceiver and onDestroy, so the unregister uses the same manager
     * the receiver was registered with.
     */
    private LocalBroadcastManager mLocalBroadcastManager = BroadcastUtil.getLBM();
    /**
     * Acts only on the "USERINFO_ACTIVITY" action. setViewData posts its work to the UI thread, so
     * it does not matter which thread delivers the broadcast.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.print(TAG, "mBroadcastReceiver");

            if (intent != null) {
                if ("USERINFO_ACTIVITY".equals(intent.getAction())) {
                    LogUtil.print(TAG, "USERINFO_ACTIVITY");
                    setViewData();
                }
            }
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_app_main_personal_fuyi, null);
        ButterKnife.bind(this, view);
        // Registering here pairs with the unregister in onDestroy.
        registerBroadcastReceiver();// 注册广播
        initView();
        return view;
    }

    @Override
    public void onFirstLoad() {
        // Only clears the first-load flag. The data shown here comes from the local user cache in
        // createView, not from a network load.
        isFirst = false;
    }

    private void initView() {
        // The views are filled before listeners are attached. All six click targets share onClick,
        // which dispatches on the view id.
        setViewData();
        ll.setOnClickListener(this);
        tvMyAccount.setOnClickListener(this);
        tvUseAgreement.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        llSwitch.setOnClickListener(this);

    }

    private void setViewData() {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserInfo userinfo = UserInfoUtil.getUserinfo();
                // The name falls back to the phone, then to an empty string. For example, an empty
                // name with a phone set shows the phone in both text views, and a null user blanks
                // both.
                tvName.setText(userinfo == null ? "" : (TextUtils.isEmpty(userinfo.getName()) ? (TextUtils.isEmpty(userinfo.getPhone()) ? "" : userinfo.getPhone()) : userinfo.getName()));
                tvPhone.setText(userinfo == null || TextUtils.isEmpty(userinfo.getPhone()) ? "" : userinfo.getPhone());

                // The avatar is selected only when the gender code equals "3". The switch is
                // selected only when the status equals "出诊", so any other or missing status shows
                // as off.
                iv.setSelected(userinfo == null ? false : ("3".equals(userinfo.getGender_code())));
                ivSwitch.setSelected(userinfo != null && "出诊".equals(userinfo.getStatus()));

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll://个人信息
                // 个人信息
                startActivity(new Intent(AppUtil.getContext(), PersonIndexActivity.class));
                break;
            case R.id.tvMyAccount://我的账户
                // 我的账户
                startActivity(new Intent(AppUtil.getContext(), MyAccountListActivity.class));
                break;
            case R.id.tvUseAgreement://用户协议
                Intent intent = new Intent(AppUtil.getContext(), AppWebViewActivity.class);
                intent.putExtra("Title", AppUtil.getContext().getString(R.string.fragment_app_main_pesonal_label_use_agreement));
                intent.putExtra("Url", "https://resource.healthapp.example/Agreement/views/agreement-list.html");
                startActivity(intent);
                break;
            case R.id.tvShare:
                // 关于我们
                startActivity(new Intent(AppUtil.getContext(), AppAboutActivity.class));
                break;
            case R.id.tvLogout://注销
                AppUtil.logout();
                break;
            case R.id.llSwitch://状态切换
                // Nothing happens when no one is logged in. The requested status is the opposite
                // of what the switch shows: selected sends "停诊" and unselected sends "出诊". The
                // switch itself is not changed here but in userChangeStatus on success.
                if (UserInfoUtil.isLogin()) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("userId", UserInfoUtil.getUserinfo().getUser_id());
                    map.put("status", ivSwitch.isSelected() ? "停诊" : "出诊");
                    userChangeStatus(map);
                }
                break;

        }
    }

    private void userChangeStatus(HashMap<String, String> hm) {
        // The loading indicator is shown before the request and dismissed in both callbacks. On
        // success, the status read back from hm is written into the cached user info and the
        // switch is recomputed from it, which keeps the view and the cache in step. On failure
        // neither changes, and the message is shown.
        showCustomLoading();
        NetworkRequest.post("https://api.healthapp.example/admin-api/system-api/webapi/user/change-status", hm, new NetworkResponseOld() {
            @Override
            public void onSuccess(String result) {
                String status = hm.get("status");
                UserInfoUtil.getUserinfo().setStatus(status);
                ivSwitch.setSelected("出诊".equals(status));
                dismissCustomLoading();
            }

            @Override
            public void onFailure(String msg) {
                dismissCustomLoadingWithMsg(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The receiver is nulled after unregistering, so a repeated onDestroy skips the
        // unregister.
        if (mLocalBroadcastManager != null && mBroadcastReceiver != null) {// 解除注册广播接收器
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        super.onDestroy();
    }

    private void registerBroadcastReceiver() {// 广播处理
        LogUtil.print(TAG, "registerBroadcastReceiver");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("USERINFO_ACTIVITY");
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }
}
