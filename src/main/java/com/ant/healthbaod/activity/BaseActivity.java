/*
 * Provides a common activity base that connects each screen to app-wide session broadcasts and
 * wraps a TipsUtil helper for loading views, toasts and a configurable custom dialog. onCreate
 * sets TAG, prepares the loading view, then registers the single receiver held in br with the
 * LocalBroadcastManager from BroadcastUtil, and onDestroy unregisters it and clears br. The
 * receiver handles login, logout, not-logged-in, close and role-switch actions. It either calls
 * the empty on...BroadcastReceiver hooks that subclasses override, relays fragment-level
 * broadcasts, or finishes the activity. APPLICATION_UUID is copied from AppUtil when the instance
 * is created, and comparing it with the current static value decides whether a broadcast closes
 * this activity. The show methods act only while the window has focus, while the dismiss and toast
 * methods forward to TipsUtil unconditionally.
 */
package com.ant.healthbaod.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.sdfy.InternetHospitalLoginActivity;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.hx.HXUtil;
import com.zenvitor.library.entity.CustomDialogBtn;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.DateTimeUtil;
import com.zenvitor.library.util.LogUtil;
import com.zenvitor.library.util.TipsUtil;
import com.zenvitor.library.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {

    /**
     * The literal only lasts until onCreate replaces it with getLocalClassName(), and
     * topActivity() compares the replaced value against the top task's class name.
     */
    protected String TAG = "BaseActivity";

    /**
     * A snapshot of AppUtil.APPLICATION_UUID taken when the instance is constructed.
     * ACTIVITY_CLOSE and NOT_LOGIN_ACTIVITY finish this activity only when the static value has
     * changed since, so that the two differ.
     */
    protected String APPLICATION_UUID = AppUtil.APPLICATION_UUID;

    protected TipsUtil mTipsUtil;
    protected LocalBroadcastManager lbm;
    /**
     * Runs during field initialisation, while br is still null, so newbr() builds a fresh
     * receiver. Every later newbr() call returns this same object until nullbr() clears it.
     */
    protected BroadcastReceiver br = newbr();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before anything else so that log lines and topActivity() use the subclass's name,
        // which is given relative to the application package.
        TAG = getLocalClassName();
        mTipsUtil = new TipsUtil();
        mTipsUtil.initCustomLoading(this);
        mTipsUtil.setMsg2CustomLoading(getString(R.string.loading));
        super.onCreate(savedInstanceState);
        // Registration follows super.onCreate, so each instance listens from creation until
        // onDestroy.
        registerReceiver();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Layouts that contain the toolbar's back frame get a click handler that finishes the
        // activity, and layouts without that id are left as they are.
        View btn_actionbar_return = findViewById(R.id.ctb_fl_back);
        if (btn_actionbar_return != null) {
            btn_actionbar_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * Returns false if the task list is null or empty. It returns true if TAG is "default", "sdfy"
     * or "chrm". Otherwise it returns true only when the top component's class equals its package
     * plus "." plus TAG, e.g. package com.ant.healthbaod and TAG
     * activity.CheckReportDetailJianChaActivity give
     * com.ant.healthbaod.activity.CheckReportDetailJianChaActivity.
     */
    private boolean topActivity() {
        boolean result = true;
        ActivityManager am = (ActivityManager) BaseActivity.this.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Requests at most one task, the most recent, and its topActivity is the component
        // compared below.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() != 0) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            if (!"default".equals(TAG)
                    && !"sdfy".equals(TAG)
                    && !"chrm".equals(TAG)
                    && !new StringBuilder(topActivity.getPackageName()).append(".").append(TAG).toString().equals(topActivity.getClassName()))
                result = false;
            return result;
        } else
            return false;
    }

    /**
     * Returns br when it is set, otherwise a new receiver. It never assigns br itself, so the
     * stored instance comes only from the field initialiser.
     */
    protected BroadcastReceiver newbr() {
        if (br == null)
            return new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null) {
                        String action = intent.getAction();
                        if ("LOGIN_ACTIVITY".equals(action)) {
                            LogUtil.print(TAG, "LOGIN_ACTIVITY");
                            // The subclass hook runs first, and only then are fragments told
                            // through LOGIN_FRAGMENT.
                            BaseActivity.this.onLoginBroadcastReceiver();
                            BroadcastUtil.sendBroadcast(new Intent("LOGIN_FRAGMENT"));
                        } else if ("LOGOUT_ACTIVITY".equals(action)) {
                            LogUtil.print(TAG, "LOGOUT_ACTIVITY");
                            // The HX session and the stored user info are cleared before the
                            // subclass hook runs and before LOGOUT_FRAGMENT is sent.
                            HXUtil.logout(true, null);
                            UserInfoUtil.logout();
                            BaseActivity.this.onLogoutBroadcastReceiver();
                            BroadcastUtil.sendBroadcast(new Intent("LOGOUT_FRAGMENT"));
                        } else if ("NOT_LOGIN_ACTIVITY".equals(action)) {
                            LogUtil.print(TAG, "NOT_LOGIN_ACTIVITY");
                            // Only the activity judged to be in front opens the login screen, so
                            // the many open instances that receive the same broadcast do not each
                            // start one.
                            if (topActivity())
                                startActivity(new Intent(getApplicationContext(),
                                        InternetHospitalLoginActivity.class));
                            // An instance whose snapshot still matches the current value stays
                            // open, and one created under an earlier value finishes.
                            if (APPLICATION_UUID.equals(AppUtil.APPLICATION_UUID))
                                return;
                            finish();
                        } else if ("ACTIVITY_CLOSE".equals(action)) {
                            // Uses the same snapshot test as NOT_LOGIN_ACTIVITY, so only instances
                            // created under an earlier APPLICATION_UUID close.
                            if (!APPLICATION_UUID.equals(AppUtil.APPLICATION_UUID))
                                finish();
                        } else if ("SWITCH_ROLE_ACTIVITY".equals(action)) {
                            BaseActivity.this.onSwitchRoleBroadcastReceiver();
                        }
                    }
                }
            };
        else
            return br;
    }

    /**
     * Listens for the five actions handled in newbr(). Here newbr() returns br, so the same object
     * is the one that unregisterReceiver() later removes.
     */
    protected void registerReceiver() {
        lbm = BroadcastUtil.getLBM();
        IntentFilter ift = new IntentFilter();
        ift.addAction("ACTIVITY_CLOSE");
        ift.addAction("LOGIN_ACTIVITY");
        ift.addAction("LOGOUT_ACTIVITY");
        ift.addAction("NOT_LOGIN_ACTIVITY");
        ift.addAction("SWITCH_ROLE_ACTIVITY");
        lbm.registerReceiver(newbr(), ift);
    }

    protected void unregisterReceiver() {
        // Skips the call when registration never happened or br has already been cleared by
        // nullbr().
        if (lbm != null && br != null) {
            LogUtil.write(new StringBuilder(DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")).append(" BaseActivity-").append(TAG).append(" unregisterReceiver()").toString());
            lbm.unregisterReceiver(br);
        }
    }

    /**
     * Unregisters first, then drops br, so any later newbr() call would build a new receiver.
     */
    private void nullbr() {
        unregisterReceiver();
        LogUtil.write(new StringBuilder(DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")).append(" ").append(TAG).append(" nullbr() {br = null}").toString());
        br = null;
    }

    @Override
    public void finish() {
        // TipsUtil is cleared before super.finish() on every finish path, whether it comes from
        // the back button, the receiver or a subclass.
        mTipsUtil.setNull();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        LogUtil.write(new StringBuilder(DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")).append(" BaseActivity-").append(TAG).append(" onDestroy() {nullbr()}").toString());
        // The receiver is removed before super.onDestroy(), so no broadcast reaches an activity
        // that is being destroyed.
        nullbr();
        super.onDestroy();
    }

    /**
     * The receiver calls these empty hooks after handling login, logout and role-switch
     * broadcasts, and subclasses override them to react.
     */
    public void onLoginBroadcastReceiver() {

    }

    public void onLogoutBroadcastReceiver() {

    }

    public void onSwitchRoleBroadcastReceiver() {

    }

    /**
     * 初始化自定义对话框
     */
    public void initCustomDialog() {
        mTipsUtil.initCustomDialog(this);
    }

    /*
     * 自定义等待对话框
     */

    /**
     * 显示自定义加载框
     */
    public void showCustomLoading() {
        // Does nothing without window focus, for example before the window is first focused or
        // while another window covers it. The dismiss methods have no such check.
        if (hasWindowFocus())
            mTipsUtil.showCustomLoading();
    }

    public void showCustomLoadingHandler() {
        if (hasWindowFocus())
            mTipsUtil.showCustomLoadingHandler();
    }

    /**
     * 带有消息提示的加载框
     */
    public void showCustomLoadingWithMsg(String msg) {
        if (hasWindowFocus())
            mTipsUtil.showCustomLoadingWithMsg(msg);
    }

    public void showCustomLoadingWithMsg(int stringid) {
        // The focus check is repeated inside the String overload.
        if (hasWindowFocus())
            showCustomLoadingWithMsg(getString(stringid));
    }

    /**
     * 消失自定义加载框
     */
    public void dismissCustomLoading() {
        mTipsUtil.dismissCustomLoading();
    }

    public void dismissCustomLoadingHandler() {
        mTipsUtil.dismissCustomLoadingHandler();
    }

    /**
     * 消失自定义加载框，并弹出提示信息以说明原因
     */
    public void dismissCustomLoadingWithMsg(String msg) {
        mTipsUtil.dismissCustomLoadingWithMsg(msg);
    }

    public void dismissCustomLoadingWithMsg(int stringid) {
        dismissCustomLoadingWithMsg(this.getString(stringid));
    }

    public void dismissCustomLoadingWithMsgHandler(String msg) {
        // Dismisses the loading view directly, then shows the message through TipsUtil's
        // handler-based toast.
        mTipsUtil.dismissCustomLoading();
        mTipsUtil.showToastHandler(msg);
    }

    public void dismissCustomLoadingWithMsgHandler(int stringid) {
        mTipsUtil.dismissCustomLoading();
        mTipsUtil.showToastHandler(stringid);
    }

    /*
     * 快显提示
     */

    public void showToast(String msg) {
        mTipsUtil.showToast(msg);
    }

    public void showToast(int stringid) {
        mTipsUtil.showToast(stringid);
    }

    public void showToastHandler(String msg) {
        mTipsUtil.showToastHandler(msg);
    }

    public void showToastHandler(int stringid) {
        mTipsUtil.showToastHandler(stringid);
    }

    public void showToastLengthLong(String msg) {
        mTipsUtil.showToastLengthLong(msg);
    }

    public void showToastLengthLong(int stringid) {
        mTipsUtil.showToastLengthLong(stringid);
    }

    public void showToastLengthLongHandler(String msg) {
        mTipsUtil.showToastLengthLongHandler(msg);
    }

    public void showToastLengthLongHandler(int stringid) {
        mTipsUtil.showToastLengthLongHandler(stringid);
    }

    /*
     * 自定义对话框标题
     */

    public void showTitle(String str) {
        mTipsUtil.showTitle(str);
    }

    public void showTitle(int stringid) {
        mTipsUtil.showTitle(stringid);
    }

    public void hideTitle() {
        mTipsUtil.hideTitle();
    }

    /*
     * 自定义对话框编辑框
     */

    public void showET(String str1, String str2) {
        mTipsUtil.showET(str1, str2);
    }

    public void showET(int stringid1, int stringid2) {
        mTipsUtil.showET(stringid1, stringid2);
    }

    public void showET(String str1, int stringid2) {
        mTipsUtil.showET(str1, stringid2);
    }

    public void showET(int stringid1, String str2) {
        mTipsUtil.showET(stringid1, str2);
    }

    public void hideET() {
        mTipsUtil.hideET();
    }

    public String getETtext() {
        return mTipsUtil.getETtext();
    }

    public void setInputType(int inputType) {
        mTipsUtil.setInputType(inputType);
    }

    public void setLines(int length) {
        mTipsUtil.setLines(length);
    }

    public void setLength(int length) {
        mTipsUtil.setLength(length);
    }

    public void setSelectIndex(int index) {
        mTipsUtil.setSelectIndex(index);
    }

    /*
     * 自定义对话框选择器
     */

    public void showPV(ArrayList<String> options) {
        mTipsUtil.showPV(options);
    }

    public void hidePV() {
        mTipsUtil.hidePV();
    }

    public String getPVtext() {
        return mTipsUtil.getPVtext();
    }

    /*
     * 设置正文内容
     */

    public void setMsg2CustomLoading(String msg) {
        mTipsUtil.setMsg2CustomLoading(msg);
    }

    public void setMsg2CustomLoading(int stringid) {
        mTipsUtil.setMsg2CustomLoading(stringid);
    }

    public void setMsg2CustomDialog(String msg) {
        mTipsUtil.setMsg2CustomDialog(msg);
    }

    public void setMsg2CustomDialog(SpannableStringBuilder ssb) {
        mTipsUtil.setMsg2CustomDialog(ssb);
    }

    public void setMsg2CustomDialog(int stringid) {
        mTipsUtil.setMsg2CustomDialog(stringid);
    }

    public void hideMsg() {
        mTipsUtil.hideMsg();
    }

    /*
     * 自定义对话框底部按钮组
     */

    public void showBtns(int... text) {
        mTipsUtil.showBtns(text);
    }

    public void showBtns(CustomDialogBtn... btns) {
        mTipsUtil.showBtns(btns);
    }

    public void hideBtns() {
        mTipsUtil.hideBtns();
    }

    /**
     * 自定义对话框底部按钮组点击事件 根据按钮的stringid设置其点击事件
     */
    public void setBtnsListener(CustomDialog.BtnsListener btnsListener) {// 按下按钮组的某个按钮时回调
        mTipsUtil.setBtnsListener(btnsListener);
    }

    /**
     * 自定义对话框底部按钮组回调 可获取View对象自行根据View的id设置点击事件
     */
    public void setBtnsListener(View.OnClickListener onClickListener) {// 使用一个点击事件监听器OnClickListener响应
        mTipsUtil.setBtnsListener(onClickListener);
    }

    public void setCustomDialogBackListener(CustomDialog.CustomDialogBackListener customDialogBackListener) {
        mTipsUtil.setCustomDialogBackListener(customDialogBackListener);
    }

    /**
     * 显示自定义对话框
     */
    public void showCustomDialog() {
        // Like the loading methods, this does nothing unless the window has focus.
        if (hasWindowFocus())
            mTipsUtil.showCustomDialog();
    }

    /**
     * 消失自定义对话框
     */
    public void dismissCustomDialog() {
        mTipsUtil.dismissCustomDialog();
    }
}
