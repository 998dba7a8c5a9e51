/*
 * Shows the about screen with the app's version name and lets the user share an invitation to
 * WeChat from the toolbar's menu button. onCreate inflates the layout, binds the views, then calls
 * initView, which fills the version text and registers this activity as the menu's click listener
 * so that onClick handles the share.
 */
package com.ant.healthbaod.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.util.DeviceInfoUtil;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.wx.WXutils;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.widget.CustomToolBar;

public class AppAboutActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.iv)
    ImageView iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_about);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The version text comes from DeviceInfoUtil at runtime, not from the layout.
        tvVersion.setText(DeviceInfoUtil.versionName());

        ctb.setMenuOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ctb_fl_menu:
                // The title starts with the user's name when logged in, or with nothing when not,
                // followed by the invitation and the app name. The launcher icon is decoded as the
                // share thumbnail.
                WXutils.share(0, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), (UserInfoUtil.isLogin() ? UserInfoUtil.getUserinfo().getName() : "") + "邀请您使用" + AppUtil.getKey(R.string.app_name), "针对慢性病患者、术后或康复期病人、社区老人、孕妇及亚健康人群等，基于时空大数据医疗综合信息服务平台打造移动APP" + AppUtil.getKey(R.string.app_name), "http://download.healthapp.example");
                break;
        }
    }
}
