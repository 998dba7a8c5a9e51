/*
 * Base activity that gives each screen a loading dialog, a back-button hook and a local-broadcast
 * receiver for login, logout, not-login and close events. onCreate builds the TipsUtil loading
 * dialog and registers the receiver, and onDestroy unregisters it, so these two must stay paired.
 * Close and not-login broadcasts finish only activities whose captured APPLICATION_UUID no longer
 * equals AppUtil's current value. Login and logout call hooks that subclasses override. The
 * remaining public methods pass through to TipsUtil.
 */
package com.zenvitor.library.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zenvitor.library.R;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.LogUtil;
import com.zenvitor.library.util.TipsUtil;

/**
 * 基类ACTIVITY
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Replaced in onCreate by the activity's local class name, which is then used as the log tag.
     */
    protected String TAG = "BaseActivity";
    protected LocalBroadcastManager lbm;
    /**
     * Copied from AppUtil when the instance is created, then compared against AppUtil's current
     * value to tell activities created before a change from those created after it.
     */
    protected String APPLICATION_UUID = AppUtil.APPLICATION_UUID;
    //提示语工具
    TipsUtil mTipsUtil;

    /**
     * 创建ACTIVITY
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TAG = getLocalClassName();
        mTipsUtil = new TipsUtil();
        mTipsUtil.initCustomLoading(this);
        mTipsUtil.setMsg2CustomLoading(getString(R.string.loading));
        super.onCreate(savedInstanceState);
        registerReceiver();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any layout containing a view with id ctb_fl_back gets it wired to finish. Layouts
        // without that view are left alone.
        View viewById = findViewById(R.id.ctb_fl_back);
        if (viewById != null) {
            viewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 注册广播
     */
    protected void registerReceiver() {
        // Uses the LocalBroadcastManager from BroadcastUtil, so only broadcasts sent within this
        // app's process reach the receiver.
        lbm = BroadcastUtil.getLBM();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTIVITY_CLOSE");
        intentFilter.addAction("LOGIN_ACTIVITY");
        intentFilter.addAction("LOGOUT_ACTIVITY");
        intentFilter.addAction("NOT_LOGIN_ACTIVITY");
        lbm.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * 广播接收器
     */
    protected BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String stringExtra = intent.getAction();
                if ("LOGIN_ACTIVITY".equals(stringExtra)) {
                    LogUtil.print(TAG, "LOGIN_ACTIVITY");
                    onLoginBroadcastReceiver();
                } else if ("LOGOUT_ACTIVITY".equals(stringExtra)) {
                    LogUtil.print(TAG, "LOGOUT_ACTIVITY");
                    onLogoutBroadcastReceiver();
                } else if ("NOT_LOGIN_ACTIVITY".equals(stringExtra)) {
                    LogUtil.print(TAG, "NOT_LOGIN_ACTIVITY");
                    // Finishes only if AppUtil's UUID has changed since this activity was created.
                    // An activity created after the change keeps running.
                    if (!APPLICATION_UUID.equals(AppUtil.APPLICATION_UUID))
                        finish();
                } else if ("ACTIVITY_CLOSE".equals(stringExtra)) {
                    if (!APPLICATION_UUID.equals(AppUtil.APPLICATION_UUID))
                        finish();
                }
            }
        }
    };

    @Override
    public void finish() {
        // Clears the TipsUtil before finishing. This is the base class's own field, even in a
        // subclass that declares another mTipsUtil.
        mTipsUtil.setNull();
        super.finish();
    }

    /**
     * 销毁ACTIVITY
     */
    @Override
    protected void onDestroy() {
        // Guarded because lbm is set only once registerReceiver has run.
        if (lbm != null && mBroadcastReceiver != null) {
            lbm.unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * 收到登录广播时回调
     */
    public void onLoginBroadcastReceiver() {

    }

    /**
     * 收到退出广播时回调
     */
    public void onLogoutBroadcastReceiver() {

    }

    /**
     * The loading helpers delegate to the TipsUtil built in onCreate, so they work only after
     * onCreate.
     */
    public void showCustomLoading() {
        mTipsUtil.showCustomLoading();
    }

    public void showCustomLoadingWithMsg(String msg) {
        mTipsUtil.showCustomLoadingWithMsg(msg);
    }

    public void showCustomLoadingWithMsg(int stringId) {
        showCustomLoadingWithMsg(getString(stringId));
    }

    public void dismissCustomLoading() {
        mTipsUtil.dismissCustomLoading();
    }

    public void dismissCustomLoadingWithMsg(String msg) {
        mTipsUtil.dismissCustomLoadingWithMsg(msg);
    }

    public void dismissCustomLoadingWithMsg(int stringId) {
        dismissCustomLoadingWithMsg(getString(stringId));
    }

    /**
     * Toast
     */
    public void showToast(String msg) {
        // The toast goes through TipsUtil's static method, so it does not depend on the instance
        // field.
        TipsUtil.showToast(msg);
    }

    public void showToast(int stringid) {
        TipsUtil.showToast(stringid);
    }
}
