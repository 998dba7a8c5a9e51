/*
 * Lists the signed-in user's roles with the current default checked, and asks the server to make
 * another role the default when it is tapped. The roles and the selected id are read once from the
 * locally stored UserInfo in onCreate. The adapter receives the list, the selection and this
 * activity as its click listener. A successful switch replaces the stored user, sends two
 * broadcasts so other screens can react, and closes this screen.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.BaseActivity;
import com.ant.healthbaod.adapter.sdfy.InternetHospitalSwitchRoleIndexActivityAdapter;
import com.ant.healthbaod.entity.RoleItem;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.GeneralRequest;
import com.ant.healthbaod.util.network.GeneralResponse;
import com.ant.healthbaod.util.network.NetWorkUrl;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponse;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.GsonUtil;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 互联网医院 设置->切换角色：列出用户的角色，勾选当前默认角色，点击其他角色即切换
 */
public class InternetHospitalSwitchRoleIndexActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv;
    /**
     * Draws the rows and tracks the selected role id, which onClick compares against before
     * sending any request.
     */
    private InternetHospitalSwitchRoleIndexActivityAdapter adapter = new InternetHospitalSwitchRoleIndexActivityAdapter();
    /**
     * Filled once in onCreate and only read afterwards; click positions index into it.
     */
    private CopyOnWriteArrayList<RoleItem> datas = new CopyOnWriteArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_hospital_switch_role_index);
        lv = (ListView) findViewById(R.id.lv);
        UserInfo userInfo = UserInfoUtil.getUserinfo();
        if (userInfo != null) {
            // A null role list leaves the list empty; the selection is still set from the default
            // role id.
            if (userInfo.getRole_list() != null) {
                datas.addAll(userInfo.getRole_list());
            }
            adapter.setSelect(userInfo.getDefault_role_id());
        }
        // Given even when no user is stored, so the list view always has an adapter, possibly with
        // no rows.
        adapter.setDatas(datas);
        adapter.setOnClickListener(this);
        lv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // The adapter forwards clicks from several views; only the role row's id is acted on.
        if (v.getId() != R.id.llRole) {
            return;
        }
        // The row view's tag must be an Integer position into datas; any other tag makes this cast
        // fail.
        RoleItem roleItem = datas.get((Integer) v.getTag());
        // 点击当前角色不发请求
        if (roleItem.getId() == null || roleItem.getId().equals(adapter.getSelect())) {
            return;
        }
        changeRole(roleItem.getId());
    }

    /**
     * 切换默认角色，成功后以新的用户信息重新登录（保留医院、接口地址和头像），通知各页面后关闭
     */
    private void changeRole(String role_id) {
        // Final so the response callback can copy fields from the user that was current when the
        // request started.
        final UserInfo userinfo = UserInfoUtil.getUserinfo();
        if (userinfo == null) {
            showToast("数据异常，请重新登录");
            return;
        }
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userinfo.getUser_id());
        params.put("role_id", role_id);
        NetworkRequest.post(GeneralRequest.newBuilder()
                .url(NetWorkUrl.INTERNET_HOSPITAL_USER_CHANGE_DEFAULT_ROLE)
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        dismissCustomLoading();
                        // The response body is parsed as a complete UserInfo that takes the place
                        // of the stored one.
                        UserInfo info = GsonUtil.fromJson(response.getResponse(), UserInfo.class);
                        if (info == null) {
                            showToast(R.string.internet_hospital_data_exception);
                            return;
                        }
                        // Hospital id, API host and avatar are copied from the previous user, so
                        // these three values survive the replacement.
                        info.setHospital_id(userinfo.getHospital_id());
                        info.setApiHost(userinfo.getApiHost());
                        info.setAvatarUrl(userinfo.getAvatarUrl());
                        // Stored before the broadcasts so receivers reading the current user
                        // already see the new role.
                        UserInfoUtil.login(info);
                        // Receivers have to register these exact action strings; one is sent for
                        // activities and one for fragments.
                        BroadcastUtil.sendBroadcast(new Intent("SWITCH_ROLE_ACTIVITY"));
                        BroadcastUtil.sendBroadcast(new Intent("SWITCH_ROLE_FRAGMENT"));
                        finish();
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        // On failure the screen stays open and the old selection remains checked.
                        dismissCustomLoadingWithMsg(response.getMessage());
                    }
                })
                .build());
    }
}
