package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.BaseActivity;
import com.ant.healthbaod.adapter.sdfy.DialogTabPagerAdapter;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.fragment.sdfy.InternetHospitalHealthStewardFragment;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.hx.HXUtil;
import com.ant.healthbaod.util.network.GeneralRequest;
import com.ant.healthbaod.util.network.GeneralResponse;
import com.ant.healthbaod.util.network.NetWorkUrl;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponse;
import com.google.gson.reflect.TypeToken;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.widget.CustomToolBar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 互联网医院 孕管家服务：待接单、服务中两个标签，标签标题带未读消息数；右上角进入历史服务
 */
public class InternetHospitalHealthStewardIndexActivity extends BaseActivity implements View.OnClickListener {

    private CustomToolBar ctb;
    private TabLayout tl;
    private ViewPager vp;
    /**
     * 标签对应的订单状态，与标题同序
     */
    private ArrayList<String> orderStatuses = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private DialogTabPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_hospital_health_steward_index);
        ctb = (CustomToolBar) findViewById(R.id.ctb);
        tl = (TabLayout) findViewById(R.id.tl);
        vp = (ViewPager) findViewById(R.id.vp);
        initView();
        // 清除会话
        HXUtil.deleteConversation(AppUtil.getKey(R.string.ADMIN));
        getListUnreadCount();
    }

    private void initView() {
        orderStatuses.add(AppUtil.getKey(R.string.DAI_JIE_DAN));
        orderStatuses.add(AppUtil.getKey(R.string.FU_WU_ZHONG));
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (String orderStatus : orderStatuses) {
            InternetHospitalHealthStewardFragment fragment = InternetHospitalHealthStewardFragment.newInstance(orderStatus);
            fragment.setBusiness(CustomEnum.Business.PREGNANT_STEWARD);
            fragments.add(fragment);
            titles.add(orderStatus);
        }
        adapter = new DialogTabPagerAdapter(getSupportFragmentManager(), this, fragments, titles);
        vp.setAdapter(adapter);
        tl.setupWithViewPager(vp);
        ctb.setMenuOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ctb_fl_menu) {
            startActivity(new Intent(getApplicationContext(), InternetHospitalHealthStewardRecordActivity.class));
        }
    }

    /**
     * 获取各状态的未读消息数（{订单状态: 数量}），显示在标签标题上，如"服务中(3)"
     */
    public void getListUnreadCount() {
        UserInfo userInfo = UserInfoUtil.getUserinfo();
        if (userInfo == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("managerId", userInfo.getUser_id());
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url(NetWorkUrl.SUBJECT_SERVICE_GET_LIST_UNREAD_COUNT_FOR_APP)
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        HashMap<String, Integer> counts = GsonUtil.fromJson(response.getResponse(), new TypeToken<HashMap<String, Integer>>() {
                        }.getType());
                        for (int i = 0; i < orderStatuses.size(); i++) {
                            String orderStatus = orderStatuses.get(i);
                            Integer count = counts == null ? null : counts.get(orderStatus);
                            adapter.setPageTitle(i, count == null || count <= 0 ? orderStatus
                                    : orderStatus + "(" + (count > 99 ? "99+" : String.valueOf(count)) + ")");
                        }
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                    }
                })
                .build());
    }
}
