/*
 * A reduced profile screen that inflates the same layout as AppMainPersonalFragment but binds only
 * the name and logout views. The name and its selected state are set once in initView, and there
 * is no broadcast receiver, so later profile changes appear only when the view is created again.
 */
package com.ant.healthbaod.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.util.UserInfoUtil;
import com.zenvitor.library.util.AppUtil;

public class AppMainPersonalFragment2nd extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvLogout)
    TextView tvLogout;


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_app_main_personal, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onFirstLoad() {
        isFirst = false;
    }

    private void initView() {
        UserInfo user_info = UserInfoUtil.getUserinfo();
        // The name falls back to the phone and then to an empty string when both are empty.
        tvName.setText(null == user_info ? "" : TextUtils.isEmpty(user_info.getName()) ? TextUtils.isEmpty(user_info.getPhone())?"": user_info.getPhone() : user_info.getName());
        // Here the gender state selects the name text, not an avatar; it is true only when
        // gender_code is "3".
        tvName.setSelected(null == user_info ? false : "3".equals(user_info.getGender_code()) ? true : false);
        tvLogout.setOnClickListener(this);
    }

    private void setViewData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLogout://退出
                // Logout is the only click handled; the other rows of the shared layout are not
                // bound here.
                AppUtil.logout();
                break;
        }
    }
}
