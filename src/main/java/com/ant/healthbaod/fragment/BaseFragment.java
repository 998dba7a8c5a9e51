/*
 * Abstract base for the app's fragments. It builds the root view once and delays a one-time first
 * load until the fragment is both visible and has a view. The first load then registers a local
 * broadcast receiver for login, logout, HX login/logout and role-switch actions.
 * setUserVisibleHint and onCreateView share the isVisibleToUser and isFirst flags, so whichever
 * runs last triggers first(). Each received action goes to an empty hook that subclasses override.
 * Most remaining methods cast the parent activity to BaseActivity and forward dialog, loading,
 * toast, title, input and picker calls to it, and onDestroy unregisters and drops the receiver.
 */
package com.ant.healthbaod.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ant.healthbaod.activity.BaseActivity;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.DateTimeUtil;
import com.zenvitor.library.util.LogUtil;
import com.zenvitor.library.widget.CustomDialog;

import java.util.ArrayList;

public abstract class BaseFragment extends Fragment {
	/**
	 * 父Activity(转型后)
	 */
	private BaseActivity mBaseActivity;
	/**
	 * 具体的Fragment根view
	 */
	public View view;
	/**
	 * 日志标记
	 */
	protected String TAG = "BaseFragment";
	/**
	 * 片段已可见但根view尚未创建，待创建后再首次加载
	 */
	private boolean isVisibleToUser = false;
	/**
	 * 是否第一次加载片段
	 */
	public boolean isFirst = true;
	/**
	 * 本地广播管理器
	 */
	protected LocalBroadcastManager lbm = BroadcastUtil.getLBM();
	/**
	 * 本地广播接收器
	 */
	protected BroadcastReceiver br = newBR();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// createView runs only while view is null, so a recreated fragment view gets the cached
		// root back. TAG becomes the subclass's simple name, for example
		// "CheckReportIndexJianChaFragment".
		if (view == null) {
			// 给日志标记赋值
			TAG = this.getClass().getSimpleName();
			// 获取父Activity：调用getActivity()获取此片段依托的父Activity，并转化为BaseActivity
			baseActivity();
			// 创建片段的根View
			view = createView(inflater, container, savedInstanceState);
		}
		// 判断片段是否被用户看见
		if (isVisibleToUser) {
			// Visibility arrived before the view existed. The flag is cleared before the first
			// load, and first() clears isFirst, so no later onCreateView or hint change repeats
			// it.
			isVisibleToUser = false;
			// 首次加载
			first();
		}
		return view;
	}

	// 获取父Activity(转型后)
	private void baseActivity() {
		// The cast is done lazily and cached. The host must be a BaseActivity or the cast throws,
		// and the forwarding methods below need the fragment to be attached, because getActivity()
		// returns null otherwise.
		if (mBaseActivity == null)
			mBaseActivity = (BaseActivity) getActivity();
	}

	// 设置片段对用户是否可见
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The subclass hook sees every visibility change, true or false, before the first-load
		// check.
		super.setUserVisibleHint(isVisibleToUser);
		// onUserVisibleHint可由子类重写
		onUserVisibleHint(isVisibleToUser);
		// isFirst:为true表示片段第一次加载，isVisibleToUser:true表示Fragment可见
		if (isFirst && isVisibleToUser) {
			// When the hint turns true before onCreateView has built the view, only the flag is
			// recorded and onCreateView performs the load later; if the view already exists, the
			// load runs now.
			if (view == null)
				this.isVisibleToUser = true;
			else
				first();
		}
	}

	// 首次加载
	private void first() {// 广播接收器在被第一次加载才会被注册
		// isFirst is cleared before the hook so any later visibility change skips this path.
		// Within this class the receiver is registered only here, so a fragment that never becomes
		// visible never gets these broadcasts.
		isFirst = false;
		onFirstLoad();
		registerBR();
	}

	// 供子类重写
	public void onUserVisibleHint(boolean isVisibleToUser) {
	}

	// 供子类重写
	public void onFirstLoad() {
	}

	// 该方法为抽象方法，所以子类必须重写
	public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	// 创建广播接收器
	private BroadcastReceiver newBR() {
		// Called from the br field initializer while br is still null, so each instance creates
		// one receiver; later calls would return that same object.
		if (br == null) {
			br = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					LogUtil.print(TAG, "onReceive");
					// A null intent is ignored once the log line above has been written.
					if (intent == null)
						return;
					// Each matched action calls exactly one hook. An action with no matching
					// branch ends after the log line.
					String action = intent.getAction();
					// 登录广播
					if ("LOGIN_FRAGMENT".equals(action)) {
						LogUtil.print(TAG, "LOGIN_FRAGMENT");
						onLoginBroadcastReceiver();
					}
					// 退出登录广播
					else if ("LOGOUT_FRAGMENT".equals(action)) {
						LogUtil.print(TAG, "LOGOUT_FRAGMENT");
						onLogoutBroadcastReceiver();
					}
					// HuanXin登录广播
					else if ("HX_LOGIN_ACTIVITY".equals(action)) {
						LogUtil.print(TAG, "HX_LOGIN_ACTIVITY");
						onHXLoginBroadcastReceiver();
					}
					// HuanXin退出登录广播
					else if ("HX_LOGOUT_ACTIVITY".equals(action)) {
						LogUtil.print(TAG, "HX_LOGOUT_ACTIVITY");
						onHXLogoutBroadcastReceiver();
					}
					// 切换角色广播
					else if ("SWITCH_ROLE_FRAGMENT".equals(action)) {
						LogUtil.print(TAG, "SWITCH_ROLE_FRAGMENT");
						onSwitchRoleBroadcastReceiver();
					}
				}
			};
		}
		return br;
	}

	/**
	 * These five empty hooks are the receiver's targets, one per handled action, so subclasses
	 * override only the ones they react to.
	 */
	public void onLoginBroadcastReceiver() {
	}

	public void onLogoutBroadcastReceiver() {
	}

	public void onHXLoginBroadcastReceiver() {
	}

	public void onHXLogoutBroadcastReceiver() {
	}

	public void onSwitchRoleBroadcastReceiver() {
	}

	// 注册广播接收器
	protected void registerBR() {
		LogUtil.print(TAG, "registerReceiver");
		IntentFilter filter = new IntentFilter();
		filter.addAction("LOGIN_FRAGMENT");
		filter.addAction("LOGOUT_FRAGMENT");
		filter.addAction("NOT_LOGIN_ACTIVITY");
		filter.addAction("HX_LOGIN_ACTIVITY");
		filter.addAction("HX_LOGOUT_ACTIVITY");
		filter.addAction("SWITCH_ROLE_FRAGMENT");
		lbm.registerReceiver(br, filter);
	}

	protected void unregisterBR() {
		// Once nullBR has set br to null this does nothing, so a later call cannot pass null to
		// the manager. Each unregistration writes a timestamped line in yyyy-MM-dd HH:mm:ss form.
		if (lbm != null && br != null) {
			LogUtil.write(
					DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + " BaseFragment-" + TAG
							+ " unregisterReceiver()");
			lbm.unregisterReceiver(br);
		}
	}

	/**
	 * 注销{@link #br}的注册,并将br置null
	 */
	private void nullBR() {
		// Unregistering must come first, while br still refers to the registered receiver; nulling
		// it first would make unregisterBR skip the call.
		unregisterBR();
		LogUtil.write(DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + " " + TAG + " nullbr() {br = null}");
		br = null;
	}

	/**
	 * 初始化CustomDialog
	 */
	public void initCustomDialog() {
		// Each forwarding method re-runs baseActivity(), so it also works when called before
		// onCreateView has cached the activity.
		baseActivity();
		mBaseActivity.initCustomDialog();
	}

	/**
	 * 显示菊花对话框
	 */
	public void showCustomLoading() {
		baseActivity();
		mBaseActivity.showCustomLoading();
	}

	/**
	 * 显示带有提示信息的菊花对话框
	 * 
	 * @param msg
	 */
	public void showCustomLoadingWithMsg(String msg) {
		baseActivity();
		mBaseActivity.showCustomLoadingWithMsg(msg);
	}

	/**
	 * 显示带有提示信息的菊花对话框
	 *
	 * @param resId
	 */
	public void showCustomLoadingWithMsg(int resId) {
		// The resource is resolved to a string and the String overload is reused. showToast(int)
		// and showTitle(int), by contrast, pass the id straight to the activity.
		showCustomLoadingWithMsg(getString(resId));
	}

	/**
	 * 隐藏菊花对话框
	 */
	public void dismissCustomLoading() {
		baseActivity();
		mBaseActivity.dismissCustomLoading();
	}

	/**
	 * 隐藏带有提示信息的菊花对话框
	 * 
	 * @param msg
	 */
	public void dismissCustomLoadingWithMsg(String msg) {
		baseActivity();
		mBaseActivity.dismissCustomLoadingWithMsg(msg);
	}

	/**
	 * 隐藏带有提示信息的菊花对话框
	 *
	 * @param resId
	 */
	public void dismissCustomLoadingWithMsg(int resId) {
		dismissCustomLoadingWithMsg(getString(resId));
	}

	/**
	 * 隐藏菊花对话框并显示提示信息
	 * 
	 * @param msg
	 */
	public void dismissCustomLoadingWithMsgHandler(String msg) {
		baseActivity();
		mBaseActivity.dismissCustomLoadingWithMsgHandler(msg);
	}

	/**
	 * 隐藏菊花对话框并显示提示信息
	 *
	 * @param resId
	 */
	public void dismissCustomLoadingWithMsgHandler(int resId) {
		dismissCustomLoadingWithMsgHandler(getString(resId));
	}

	/**
	 * 显示Toast
	 * 
	 * @param msg
	 */
	public void showToast(String msg) {
		baseActivity();
		mBaseActivity.showToast(msg);
	}

	/**
	 * 显示Toast
	 *
	 * @param resId
	 */
	public void showToast(int resId) {
		baseActivity();
		mBaseActivity.showToast(resId);
	}

	/**
	 * 显示标题
	 * 
	 * @param title
	 */
	public void showTitle(String title) {
		baseActivity();
		mBaseActivity.showTitle(title);
	}

	/**
	 * 显示标题
	 *
	 * @param resId
	 */
	public void showTitle(int resId) {
		baseActivity();
		mBaseActivity.showTitle(resId);
	}

	public void hideTitle() {
		baseActivity();
		mBaseActivity.hideTitle();
	}

	/**
	 * 显示输入框
	 * 
	 * @param hint
	 * @param letter
	 */
	public void showET(String hint, String letter) {
		baseActivity();
		mBaseActivity.showET(hint, letter);
	}

	/**
	 * 显示输入框
	 *
	 * @param hintResId
	 * @param letterResId
	 */
	public void showET(int hintResId, int letterResId) {
		baseActivity();
		mBaseActivity.showET(hintResId, letterResId);
	}

	/**
	 * 显示输入框
	 *
	 * @param hint
	 * @param letterResId
	 */
	public void showET(String hint, int letterResId) {
		baseActivity();
		mBaseActivity.showET(hint, letterResId);
	}

	/**
	 * 显示输入框
	 *
	 * @param hintResId
	 * @param letter
	 */
	public void showET(int hintResId, String letter) {
		baseActivity();
		mBaseActivity.showET(hintResId, letter);
	}

	public void hideET() {
		baseActivity();
		mBaseActivity.hideET();
	}

	public String getETtext() {
		baseActivity();
		return mBaseActivity.getETtext();
	}

	// 规定输入类型
	// inputType与InputType对应
	public void setInputType(int inputType) {
		baseActivity();
		mBaseActivity.setInputType(inputType);
	}

	public void setLines(int lines) {
		baseActivity();
		mBaseActivity.setLines(lines);
	}

	public void setLength(int length) {
		baseActivity();
		mBaseActivity.setLength(length);
	}

	public void setSelectIndex(int index) {
		baseActivity();
		mBaseActivity.setSelectIndex(index);
	}

	/**
	 * 显示输入类选择器
	 * 
	 * @param list
	 */
	public void showPV(ArrayList<String> list) {
		baseActivity();
		mBaseActivity.showPV(list);
	}

	/**
	 * 隐藏输入类选择器
	 */
	public void hidePV() {
		baseActivity();
		mBaseActivity.hidePV();
	}

	/**
	 * 获取输入类选择器选择的内容
	 * 
	 * @return
	 */
	public String getPVtext() {
		baseActivity();
		return mBaseActivity.getPVtext();
	}

	/**
	 * 设置对话框的提示信息
	 * 
	 * @param msg
	 */
	public void setMsg2CustomDialog(String msg) {
		baseActivity();
		mBaseActivity.setMsg2CustomDialog(msg);
	}

	/**
	 * 设置对话框的提示信息
	 *
	 * @param resId
	 */
	public void setMsg2CustomDialog(int resId) {
		baseActivity();
		mBaseActivity.setMsg2CustomDialog(resId);
	}


	public void setMsg2CustomLoading(String msg){
		baseActivity();
		mBaseActivity.setMsg2CustomLoading(msg);
	}

	public void setMsg2CustomLoading(int resId){
		baseActivity();
		mBaseActivity.setMsg2CustomLoading(resId);
	}


	/**
	 * 隐藏提示信息
	 */
	public void hideMsg() {
		baseActivity();
		mBaseActivity.hideMsg();
	}

	/**
	 * 显示特定类型的按钮
	 * 
	 * @param btnIds
	 */
	public void showBtns(int... btnIds) {
		// The varargs array is passed on unchanged; a call with no arguments forwards an empty
		// array.
		baseActivity();
		mBaseActivity.showBtns(btnIds);
	}

	/**
	 * 隐藏所有按钮
	 */
	public void hideBtns() {
		baseActivity();
		mBaseActivity.hideBtns();
	}

	/**
	 * 设置对话框中的按钮点击监听
	 * 
	 * @param listener
	 */
	public void setBtnsListener(CustomDialog.BtnsListener listener) {
		baseActivity();
		mBaseActivity.setBtnsListener(listener);
	}

	/**
	 * 设置对话框的返回监听
	 * 
	 * @param listener
	 */
	public void setCustomDialogBackListener(CustomDialog.CustomDialogBackListener listener) {
		baseActivity();
		mBaseActivity.setCustomDialogBackListener(listener);
	}

	/**
	 * 显示Dialog
	 */
	public void showCustomDialog() {
		baseActivity();
		mBaseActivity.showCustomDialog();
	}

	/**
	 * 隐藏Dialog
	 */
	public void dismissCustomDialog() {
		baseActivity();
		mBaseActivity.dismissCustomDialog();
	}

	// 片段Destroy时
	@Override
	public void onDestroy() {
		LogUtil.write(DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + " BaseActivity-"
				+ TAG + " onDestroy() {nullbr()}");
		// The receiver is detached before the superclass teardown. Otherwise the broadcast manager
		// would keep a reference to br, and through it to this fragment, and go on calling the
		// hooks.
		nullBR();
		super.onDestroy();
	}
}
