/*
 * Inflates the task layout and binds it. initView does nothing, and onFirstLoad only clears the
 * first-load flag, so no data is loaded here.
 */
package com.ant.healthbaod.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ant.healthbaod.R;

public class AppMainTaskFragment extends BaseFragment {

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_app_main_task, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onFirstLoad() {
        isFirst = false;
    }

    private void initView() {

    }

}
