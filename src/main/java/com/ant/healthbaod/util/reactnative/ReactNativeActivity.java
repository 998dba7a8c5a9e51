/*
 * Hosts the React Native component AndroidRoot and ties it to the app's login state. onCreate
 * prepares a loading dialog and stores this activity in RNRouteModule and RNActivityModule so
 * their bridge methods can reach it. It also registers a receiver on the local broadcast manager
 * for login, logout, not-logged-in and close actions. A login broadcast sends the stored user's
 * fields to JavaScript as a userinfo event, and a logout clears chat and user sessions before the
 * overridable hook. Activity results are forwarded to RNActivityModule, and the receiver is
 * unregistered in onDestroy.
 */
package com.ant.healthbaod.util.reactnative;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.AppLoginActivity;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.util.EmitUtil;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.hx.HXUtil;
import com.ant.healthbaod.util.nativepage.RNActivityModule;
import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.LogUtil;
import com.zenvitor.library.util.TipsUtil;

import java.util.List;

public class ReactNativeActivity extends ReactActivity {

    protected String TAG = "BaseActivity";

    protected LocalBroadcastManager lbm;
    /**
     * Copied from AppUtil when the activity is created; the receiver finishes this activity only
     * when the current AppUtil value differs, so screens created before the value changed close
     * while newer ones stay.
     */
    protected String APPLICATION_UUID = AppUtil.APPLICATION_UUID;

    TipsUtil mTipsUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // topActivity joins this relative class name to the package name.
        TAG = this.getLocalClassName();

        //loading
        mTipsUtil = new TipsUtil();
        // finish calls mTipsUtil.setNull, so the helper is created before anything can finish the
        // activity.
        mTipsUtil.initCustomLoading(this);
        mTipsUtil.setMsg2CustomLoading(getString(R.string.loading));
        super.onCreate(savedInstanceState);
        // Each new instance overwrites both static references, so bridge calls reach the most
        // recently created screen.
        RNRouteModule.setActivity(ReactNativeActivity.this);
        RNActivityModule.setActivity(ReactNativeActivity.this);
        registerReceiver();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RNActivityModule.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getMainComponentName() {
        return "AndroidRoot";
    }

    private boolean topActivity() {
        ActivityManager am = (ActivityManager)this.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested; its top activity is compared with this class.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if(runningTaskInfos != null && runningTaskInfos.size() != 0) {
            ComponentName cn = runningTaskInfos.get(0).topActivity;
            // Example: package com.ant.healthbaod and TAG util.reactnative.ReactNativeActivity
            // give com.ant.healthbaod.util.reactnative.ReactNativeActivity, which matches only
            // when this class is on top.
            String activityName = new StringBuilder(cn.getPackageName()).append(".").append(TAG).toString();
            return activityName.equals(cn.getClassName());
        }
        return false;
    }

    protected BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                String action = intent.getAction();
                if ("LOGIN_ACTIVITY".equals(action)) {// 用户登录状态的广播
                    LogUtil.print(TAG, "LOGIN_ACTIVITY");
                    onLoginBroadcastReceiver();
                } else if ("LOGOUT_ACTIVITY".equals(action)) {// 用户登出状态的广播
                    LogUtil.print(TAG, "LOGOUT_ACTIVITY");
                    // Chat logout and then local user data are cleared before the subclass hook
                    // runs.
                    HXUtil.logout(true, null);
                    UserInfoUtil.logout();
                    onLogoutBroadcastReceiver();
                } else if ("NOT_LOGIN_ACTIVITY".equals(action)) {// 用户未登录状态的广播
                    LogUtil.print(TAG, "NOT_LOGIN_ACTIVITY");
                    // Only the screen on top opens the login page, so several screens receiving
                    // the same broadcast do not each start one.
                    if (topActivity()) {
                        startActivity(new Intent(getApplicationContext(), AppLoginActivity.class));
                    }
                    // Checked whether or not login was started; screens whose saved
                    // APPLICATION_UUID no longer matches are closed.
                    if (!APPLICATION_UUID.equals(AppUtil.APPLICATION_UUID)) {
                        finish();// 直接销毁未登录状态的Activity
                    }
                } else if ("ACTIVITY_CLOSE".equals(action)) {// 要求除去相关Activity
                    if (!APPLICATION_UUID.equals(AppUtil.APPLICATION_UUID)) {
                        finish();// 直接销毁所有相关Activity
                    }
                }
            }
        }
    };

    protected void registerReceiver() {
        lbm = BroadcastUtil.getLBM();
        IntentFilter filter = new IntentFilter();

        // 关闭相关Activity广播
        filter.addAction("ACTIVITY_CLOSE");
        filter.addAction("LOGIN_ACTIVITY");
        filter.addAction("LOGOUT_ACTIVITY");
        filter.addAction("NOT_LOGIN_ACTIVITY");

        // 注册
        lbm.registerReceiver(br, filter);
    }

    /**
     * 用户登录状态的广播时要执行的程序,子类可覆盖
     */
    public void onLoginBroadcastReceiver() {
        //RN触发登陆事件回调
        UserInfo userInfo = UserInfoUtil.getUserinfo();
        if (userInfo != null) {
            // Nothing is emitted when no user is stored; otherwise each field comes from the
            // stored UserInfo.
            WritableMap param = Arguments.createMap();
            param.putString("access_token", userInfo.getAccess_token());
            param.putString("user_id", userInfo.getUser_id());
            param.putString("dpim_user_id", userInfo.getDpim_user_id());
            param.putString("huanxin_id", userInfo.getHuanxin_id());
            param.putString("huanxin_password", userInfo.getHuanxin_password());
            param.putString("phone", userInfo.getPhone());
            param.putString("name", userInfo.getName());
            param.putString("gender_code", userInfo.getGender_code());
            // EmitUtil receives its React context in RNRoutePackage.createNativeModules.
            EmitUtil.emit("userinfo", param);
        }
    }

    /**
     * 用户登出状态的广播时要执行的程序,子类可覆盖
     */
    public void onLogoutBroadcastReceiver() {

    }

    @Override
    public void finish() {
        // Releases the loading helper before finishing; the show and dismiss methods below use
        // mTipsUtil.
        mTipsUtil.setNull();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // br is nulled after unregistering, so a repeated call skips the unregister.
        if (lbm != null && br != null) {
            lbm.unregisterReceiver(br);
            br = null;
        }
        super.onDestroy();
    }


    public void showCustomLoading() {
        mTipsUtil.showCustomLoading();
    }

    public void showCustomLoadingWithMsg(String msg) {
        mTipsUtil.showCustomLoadingWithMsg(msg);
    }

    /**
     * The resource-id overloads resolve the string and delegate to the String versions.
     */
    public void showCustomLoadingWithMsg(int resId) {
        showCustomLoadingWithMsg(getString(resId));
    }

    public void dismissCustomLoading() {
        mTipsUtil.dismissCustomLoading();
    }

    public void dismissCustomLoadingWithMsg(String msg) {
        mTipsUtil.dismissCustomLoadingWithMsg(msg);
    }

    public void dismissCustomLoadingWithMsg(int resId) {
        dismissCustomLoadingWithMsg(getString(resId));
    }

    public void showToast(String msg) {
        TipsUtil.showToast(msg);
    }

    public void showToast(int res) {
        TipsUtil.showToast(res);
    }
}
