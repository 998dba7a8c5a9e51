/*
 * Combines static toast helpers with per-instance wrappers around one CustomLoading and one
 * CustomDialog. The toasts use AppUtil.getContext() and a main-looper Handler. Each activity owns
 * its instance: initCustomLoading and initCustomDialog create the boxes, the wrapper calls pass
 * their arguments on to them, and setNull dismisses and drops both. Every wrapper checks for null
 * first, so calls made before init or after setNull are ignored, and the getters return "". The
 * *Handler variants post their work to the main thread, so background threads can show toasts or
 * the loading box.
 */
package com.zenvitor.library.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Toast;

import com.zenvitor.library.entity.CustomDialogBtn;
import com.zenvitor.library.widget.CustomDialog;
import com.zenvitor.library.widget.CustomLoading;

import java.util.ArrayList;

/**
 * 提示语工具: one loading box and one custom dialog per activity, plus toasts. The toast methods
 * are static and use the application context, so they can be called from anywhere. After setNull
 * the dialog calls do nothing.
 */
public class TipsUtil {

    /**
     * One static Handler on the main looper, shared by all instances; a post runs on the UI thread
     * after whatever is already queued, even when posted from the UI thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    private CustomLoading mCustomLoading;
    private CustomDialog mCustomDialog;

    public void initCustomLoading(Activity activity) {
        mCustomLoading = new CustomLoading(activity);
    }

    public void initCustomDialog(Activity activity) {
        mCustomDialog = new CustomDialog(activity);
    }

    /*
     * 加载框
     */

    public void setMsg2CustomLoading(String msg) {
        // Sets the message without showing the box; pair it with showCustomLoading, or use
        // showCustomLoadingWithMsg.
        if (mCustomLoading != null) mCustomLoading.setMsg(msg);
    }

    public void setMsg2CustomLoading(int stringid) {
        if (mCustomLoading != null) mCustomLoading.setMsg(stringid);
    }

    public void showCustomLoading() {
        if (mCustomLoading != null) mCustomLoading.show();
    }

    public void showCustomLoadingHandler() {
        // The runnable reads mCustomLoading when it runs, not when it is posted, so a setNull in
        // between makes it do nothing.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showCustomLoading();
            }
        });
    }

    public void showCustomLoadingWithMsg(String msg) {
        setMsg2CustomLoading(msg);
        showCustomLoading();
    }

    public void dismissCustomLoading() {
        if (mCustomLoading != null) mCustomLoading.dismiss();
    }

    public void dismissCustomLoadingHandler() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissCustomLoading();
            }
        });
    }

    /**
     * Dismisses the loading box, then toasts the reason.
     */
    public void dismissCustomLoadingWithMsg(String msg) {
        dismissCustomLoading();
        // The toast appears even when no loading box was ever created, because showToast does not
        // depend on the box.
        showToast(msg);
    }

    /*
     * 快显提示
     */

    public static void showToast(String msg) {
        // The application context lets this work without an activity, but Toast.makeText throws on
        // a thread with no Looper; use showToastHandler from such threads.
        Toast.makeText(AppUtil.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int stringid) {
        // The int is taken as a string resource id, and int arguments pick this overload, so a
        // number meant to be shown as text must be passed as a String.
        Toast.makeText(AppUtil.getContext(), stringid, Toast.LENGTH_SHORT).show();
    }

    public static void showToastHandler(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showToast(msg);
            }
        });
    }

    public static void showToastHandler(final int stringid) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showToast(stringid);
            }
        });
    }

    public static void showToastLengthLong(String msg) {
        // Same as showToast apart from LENGTH_LONG.
        Toast.makeText(AppUtil.getContext(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showToastLengthLong(int stringid) {
        Toast.makeText(AppUtil.getContext(), stringid, Toast.LENGTH_LONG).show();
    }

    public static void showToastLengthLongHandler(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showToastLengthLong(msg);
            }
        });
    }

    public static void showToastLengthLongHandler(final int stringid) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showToastLengthLong(stringid);
            }
        });
    }

    /*
     * 自定义对话框
     */

    public void showTitle(String title) {
        if (mCustomDialog != null) mCustomDialog.showTitle(title);
    }

    public void showTitle(int stringid) {
        if (mCustomDialog != null) mCustomDialog.showTitle(stringid);
    }

    public void setTitle2CustomDialog(String title) {
        showTitle(title);
    }

    public void hideTitle() {
        if (mCustomDialog != null) mCustomDialog.hideTitle();
    }

    public void setMsg2CustomDialog(String msg) {
        if (mCustomDialog != null) mCustomDialog.showMsg(msg);
    }

    public void setMsg2CustomDialog(SpannableStringBuilder ssb) {
        if (mCustomDialog != null) mCustomDialog.showMsg(ssb);
    }

    public void setMsg2CustomDialog(int stringid) {
        if (mCustomDialog != null) mCustomDialog.showMsg(stringid);
    }

    public void hideMsg() {
        if (mCustomDialog != null) mCustomDialog.hideMsg();
    }

    public void showET(String text, String hint) {
        if (mCustomDialog != null) mCustomDialog.showET(text, hint);
    }

    public void showET(int text, int hint) {
        if (mCustomDialog != null) mCustomDialog.showET(text, hint);
    }

    public void showET(String text, int hint) {
        if (mCustomDialog != null) mCustomDialog.showET(text, hint);
    }

    public void showET(int text, String hint) {
        if (mCustomDialog != null) mCustomDialog.showET(text, hint);
    }

    public void hideET() {
        if (mCustomDialog != null) mCustomDialog.hideET();
    }

    public String getETtext() {
        // Returns "" instead of null when there is no dialog, so callers can trim or compare the
        // result without a null check.
        return mCustomDialog == null ? "" : mCustomDialog.getETtext();
    }

    public void setInputType(int type) {
        if (mCustomDialog != null) mCustomDialog.setInputType(type);
    }

    public void setLines(int lines) {
        if (mCustomDialog != null) mCustomDialog.setLines(lines);
    }

    public void setLength(int length) {
        if (mCustomDialog != null) mCustomDialog.setLength(length);
    }

    public void setSelectIndex(int index) {
        if (mCustomDialog != null) mCustomDialog.setSelectIndex(index);
    }

    public void showPV(ArrayList<String> items) {
        if (mCustomDialog != null) mCustomDialog.showPV(items);
    }

    public void hidePV() {
        if (mCustomDialog != null) mCustomDialog.hidePV();
    }

    public String getPVtext() {
        return mCustomDialog == null ? "" : mCustomDialog.getPVtext();
    }

    public void showBtns(int... btns) {
        // Takes plain ids; the CustomDialogBtn overload below also carries text, type and
        // orientation.
        if (mCustomDialog != null) mCustomDialog.showBtns(btns);
    }

    public void showBtns(CustomDialogBtn... btns) {
        if (mCustomDialog != null) mCustomDialog.showBtns(btns);
    }

    public void hideBtns() {
        if (mCustomDialog != null) mCustomDialog.hideBtns();
    }

    public void setBtnsListener(CustomDialog.BtnsListener btnsListener) {
        if (mCustomDialog != null) mCustomDialog.setBtnsListener(btnsListener);
    }

    public void setBtnsListener(View.OnClickListener onClickListener) {
        if (mCustomDialog != null) mCustomDialog.setBtnsListener(onClickListener);
    }

    public void setCustomDialogBackListener(CustomDialog.CustomDialogBackListener customDialogBackListener) {
        if (mCustomDialog != null) mCustomDialog.setCustomDialogBackListener(customDialogBackListener);
    }

    public void showCustomDialog() {
        if (mCustomDialog != null) mCustomDialog.show();
    }

    public void dismissCustomDialog() {
        if (mCustomDialog != null) mCustomDialog.dismiss();
    }

    /**
     * Called when the activity finishes: both boxes are dismissed and dropped.
     */
    public void setNull() {
        // Dismisses before clearing, because once the fields are null the boxes can no longer be
        // reached to dismiss them.
        dismissCustomLoading();
        dismissCustomDialog();
        mCustomLoading = null;
        mCustomDialog = null;
    }
}
