/*
 * Lists the patients a doctor has seen and opens a detail screen when a row is tapped. The list is
 * fetched in one request keyed by the stored user id, once from onCreate and again on every
 * pull-to-refresh. Each successful response replaces the backing list and is pushed to a
 * RecyclerView adapter, whose convert method binds one row at a time. An empty-state view is shown
 * whenever the latest result has no patients.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.BaseActivity;
import com.ant.healthbaod.adapter.ReCommonAdapter;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.entity.sdfy.PatientInfo;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.GeneralRequest;
import com.ant.healthbaod.util.network.GeneralResponse;
import com.ant.healthbaod.util.network.NetWorkUrl;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponse;
import com.ant.healthbaod.widget.GlideCircleTransform;
import com.ant.healthbaod.widget.ReViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 互联网医院 我的->我的患者：医生接诊过的患者，点击进入患者详情
 */
public class InternetHospitalMyPatientsActivity extends BaseActivity {

    private SmartRefreshLayout srl;
    private RecyclerView rv_patients;
    private View empty_view;
    /**
     * Backing list handed to the adapter; each successful load replaces it as a whole, and
     * updateData tells the adapter about the new list.
     */
    private ArrayList<PatientInfo> mPatients = new ArrayList<>();
    /**
     * Created in initView, so getPatients must not deliver a result before initView has run;
     * onCreate keeps that order.
     */
    private ReCommonAdapter<PatientInfo> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_hospital_my_patients);
        srl = (SmartRefreshLayout) findViewById(R.id.srl);
        rv_patients = (RecyclerView) findViewById(R.id.rv_patients);
        empty_view = findViewById(R.id.empty_view);
        initView();
        getPatients();
    }

    private void initView() {
        // The server returns the whole list in one response, so only pull-to-refresh is offered
        // and paging is switched off.
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh re-runs the same full request, and its callbacks end the refresh
                // animation.
                getPatients();
            }
        });
        rv_patients.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ReCommonAdapter<PatientInfo>(this, mPatients, R.layout.item_internet_hospital_my_patients_list) {
            @Override
            public void convert(ReViewHolder holder, final PatientInfo item) {
                ImageView iv_avatar = holder.getView(R.id.iv_avatar);
                // The placeholder is set directly on an empty URL because rows are recycled and
                // would otherwise keep the previous patient's picture.
                if (TextUtils.isEmpty(item.getImageUrl())) {
                    iv_avatar.setImageResource(R.mipmap.ic_avatar_patient);
                } else {
                    Glide.with(AppUtil.getContext()).load(item.getImageUrl()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).bitmapTransform(new GlideCircleTransform(AppUtil.getContext())).placeholder(R.mipmap.ic_avatar_patient).into(iv_avatar);
                }
                holder.setText(R.id.tv_name, item.getPatientName());
                // Joins the two values with a slash; for example sex "男" and age "35" show as
                // "男/35".
                holder.setText(R.id.tv_sex_age, item.getSex() + "/" + item.getAge());
                holder.setText(R.id.tv_consulting_card, "就诊卡号: " + item.getInnerCardNumber());
                // The final item captured here makes each click open the patient that is bound to
                // the row at that moment.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's PatientInfo travels under the "patient_info" key, which the
                        // detail screen must read back.
                        startActivity(new Intent(AppUtil.getContext(), InternetHospitalPatientDetailActivity.class)
                                .putExtra("patient_info", item));
                    }
                });
            }
        };
        rv_patients.setAdapter(mAdapter);
    }

    private void getPatients() {
        UserInfo userInfo = UserInfoUtil.getUserinfo();
        if (userInfo == null) {
            // No callback will run without a request, so the pull animation has to be stopped here
            // or it would spin forever.
            srl.finishRefresh();
            return;
        }
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("doctorId", userInfo.getUser_id());
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url(NetWorkUrl.GET_PATIENTS_BY_DOCTORS)
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        // Both callbacks finish the refresh, so the pull animation always ends
                        // whatever the outcome.
                        srl.finishRefresh();
                        dismissCustomLoading();
                        ArrayList<PatientInfo> patients = GsonUtil.fromJson(response.getResponse(), new TypeToken<ArrayList<PatientInfo>>() {
                        }.getType());
                        // A null parse result becomes an empty list, so the emptiness check below
                        // never sees null.
                        mPatients = patients == null ? new ArrayList<PatientInfo>() : patients;
                        mAdapter.updateData(mPatients);
                        empty_view.setVisibility(mPatients.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        srl.finishRefresh();
                        // On failure the previous list and empty-view state stay as they were;
                        // only the message is shown.
                        dismissCustomLoadingWithMsg(response.getMessage());
                    }
                })
                .build());
    }
}
