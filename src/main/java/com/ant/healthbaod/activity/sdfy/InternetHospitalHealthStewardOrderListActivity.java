/*
 * Lists the logged-in user's service-package orders for their hospital and opens a package's
 * detail page when a row is tapped. onCreate binds the views. initView then wires pull-to-refresh
 * and the RecyclerView adapter, and getOrders fetches the list using the user's hospital_id. The
 * success callback replaces mOrders, hands it to the adapter and shows or hides the empty view.
 * Both callbacks stop the refresh animation so a pull gesture never stays stuck. Tapping a row
 * passes its item to startPackageServiceDetail, which opens a web view with the detail URL and a
 * JSON parameter map.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.AppX5WebViewActivity;
import com.ant.healthbaod.activity.BaseActivity;
import com.ant.healthbaod.adapter.ReCommonAdapter;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.entity.sdfy.PackageServiceDto;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.GeneralRequest;
import com.ant.healthbaod.util.network.GeneralResponse;
import com.ant.healthbaod.util.network.NetWorkUrl;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponse;
import com.ant.healthbaod.widget.ReViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 互联网医院 我的->管家服务套餐：本院的服务套餐订单，点击查看套餐详情
 */
public class InternetHospitalHealthStewardOrderListActivity extends BaseActivity {

    private SmartRefreshLayout srl;
    private RecyclerView rv_orders;
    private View empty_view;
    /**
     * Backing list for the adapter; getOrders assigns a new list on every successful load rather
     * than filling this one.
     */
    private ArrayList<PackageServiceDto> mOrders = new ArrayList<>();
    private ReCommonAdapter<PackageServiceDto> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_hospital_health_steward_order_list);
        srl = (SmartRefreshLayout) findViewById(R.id.srl);
        rv_orders = (RecyclerView) findViewById(R.id.rv_orders);
        empty_view = findViewById(R.id.empty_view);
        // initView must run before getOrders, because the request callbacks use srl and mAdapter.
        initView();
        getOrders();
    }

    private void initView() {
        // Load-more is off; getOrders sends no paging parameter and always reloads the full list.
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getOrders();
            }
        });
        rv_orders.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ReCommonAdapter<PackageServiceDto>(this, mOrders, R.layout.item_internet_hospital_health_steward_order_list) {
            @Override
            public void convert(ReViewHolder holder, final PackageServiceDto item) {
                SimpleDraweeView sdv_image = holder.getView(R.id.sdv_image);
                // An empty image URL skips setImageURI and leaves the view's current image
                // unchanged.
                if (!TextUtils.isEmpty(item.getPackageServiceImageUrl())) {
                    sdv_image.setImageURI(item.getPackageServiceImageUrl());
                }
                holder.setText(R.id.tv_name, item.getPackageServiceName());
                holder.setText(R.id.tv_introduction, item.getPackageServiceIntroduction());
                // The listener captures this row's item, so a tap opens the package bound by the
                // most recent convert call for this holder.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startPackageServiceDetail(item);
                    }
                });
            }
        };
        rv_orders.setAdapter(mAdapter);
    }

    /**
     * A row without a detail URL only shows a toast. Otherwise the web view gets a title, the URL
     * and a Params extra holding a JSON object with hospital_id and package_service_id, such as
     * {"hospital_id":"h1","package_service_id":"p9"}.
     */
    private void startPackageServiceDetail(PackageServiceDto item) {
        if (TextUtils.isEmpty(item.getPackageServiceDetailUrl())) {
            showToast("数据异常");
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("hospital_id", UserInfoUtil.getUserinfo().getHospital_id());
        param.put("package_service_id", item.getPackageServiceId());
        startActivity(new Intent(AppUtil.getContext(), AppX5WebViewActivity.class)
                .putExtra("Title", "服务详情")
                .putExtra("Params", GsonUtil.toJson(param))
                .putExtra("Url", item.getPackageServiceDetailUrl()));
    }

    private void getOrders() {
        UserInfo userInfo = UserInfoUtil.getUserinfo();
        // Without a stored user no request is sent, but the refresh is still finished so the pull
        // gesture does not hang.
        if (userInfo == null) {
            srl.finishRefresh();
            return;
        }
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("hospital_id", userInfo.getHospital_id());
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url(NetWorkUrl.SUBJECT_PLAN_ORDER_LIST_FOR_APP)
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        srl.finishRefresh();
                        dismissCustomLoading();
                        // A null parse result becomes an empty list, so the isEmpty check below
                        // always has a list to work on.
                        ArrayList<PackageServiceDto> orders = GsonUtil.fromJson(response.getResponse(), new TypeToken<ArrayList<PackageServiceDto>>() {
                        }.getType());
                        mOrders = orders == null ? new ArrayList<PackageServiceDto>() : orders;
                        mAdapter.updateData(mOrders);
                        empty_view.setVisibility(mOrders.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        srl.finishRefresh();
                        // On failure the old list and the empty view's visibility stay as they
                        // were; only a message is shown.
                        dismissCustomLoadingWithMsg(response.getMessage());
                    }
                })
                .build());
    }
}
