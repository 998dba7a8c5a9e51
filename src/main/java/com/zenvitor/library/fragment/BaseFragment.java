/*
 * A fragment base that builds its view once and keeps it, sends loading-dialog and toast calls to
 * the hosting BaseActivity, and signals a first load through onFirstLoad. A visible hint that
 * arrives before the view exists is held in a private flag, and onCreateView fires onFirstLoad
 * once the view is ready.
 */
package com.zenvitor.library.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvitor.library.activity.BaseActivity;

public abstract class BaseFragment extends Fragment {

    public boolean isFirst = true;
    private BaseActivity mBaseActivity;
    private boolean isVisibleToUser = false;
    public View view;

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached across calls, so createView runs only while view is null and later
        // onCreateView calls return the same instance.
        if (view == null) {
            mBaseActivity = (BaseActivity) getActivity();
            view = createView(inflater, container, savedInstanceState);
        }
        // Takes up a visible hint held back by setUserVisibleHint and clears it, so the next
        // onCreateView does not fire onFirstLoad again.
        if (isVisibleToUser) {
            isVisibleToUser = false;
            onFirstLoad();
        }
        return view;
    }

    public void onFirstLoad() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isFirst && isVisibleToUser) {
            if (view == null) {
                this.isVisibleToUser = true;
            } else {
                onFirstLoad();
            }
        }
    }

    /**
     * Each of these calls uses the activity captured in onCreateView, so calling them before that
     * has run finds mBaseActivity null.
     */
    public void showCustomLoading() {
        mBaseActivity.showCustomLoading();
    }

    public void showCustomLoadingWithMsg(String text) {
        mBaseActivity.showCustomLoadingWithMsg(text);
    }

    public void showCustomLoadingWithMsg(int resId) {
        showCustomLoadingWithMsg(getString(resId));
    }

    public void dismissCustomLoading() {
        mBaseActivity.dismissCustomLoading();
    }

    public void dismissCustomLoadingWithMsg(String text) {
        mBaseActivity.dismissCustomLoadingWithMsg(text);
    }

    public void dismissCustomLoadingWithMsg(int resId) {
        dismissCustomLoadingWithMsg(getString(resId));
    }

    public void showToast(String text) {
        mBaseActivity.showToast(text);
    }

    public void showToast(int resId) {
        mBaseActivity.showToast(resId);
    }
}
