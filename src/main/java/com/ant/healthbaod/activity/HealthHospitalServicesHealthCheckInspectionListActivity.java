/*
 * Lists the examined items of one health check report and opens the detail screen for a tapped
 * item. On creation it reads ids and flags from the intent, sets up a pull-to-refresh list without
 * load-more, and requests the items. In browse mode it POSTs the share key to one of two share
 * endpoints chosen by hospital; otherwise it GETs with the bind id. One handler replaces data with
 * the parsed array, hands it to the adapter and toggles the empty view, and pull-to-refresh clears
 * the list and requests again.
 */
package com.ant.healthbaod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.adapter.HealthCheckInspectionListAdapter;
import com.ant.healthbaod.constant.HospitalId;
import com.ant.healthbaod.entity.HealthReport;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.widget.CustomToolBar;
import com.zenvitor.library.widget.xlistview.XListView;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 就诊服务-健康归档-体检检查项列表
 */

public class HealthHospitalServicesHealthCheckInspectionListActivity extends BaseActivity implements
        View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.xlv)
    XListView xlv;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;

    /**
     * Copied from the launching intent in initView; item_id, key, type, health_card_id and
     * isBrowse are passed on unchanged to the detail screen, while hospital_id and bind_id only
     * shape the request.
     */
    boolean isBrowse;
    String hospital_id;
    String bind_id;
    String health_card_id;
    String item_id;
    String key;
    String type;

    // 数据信息
    ArrayList<HealthReport> data = new ArrayList<>();
    /**
     * Gets the browse flag before it is attached, and receives data through setDatas on each
     * successful response.
     */
    HealthCheckInspectionListAdapter adapter = new HealthCheckInspectionListAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_hospital_services_health_check_inspection_list);
        ButterKnife.bind(this);

        initView();
        getData();
    }

    /************************************************************************
     * 初始化
     ************************************************************************/
    private void initView() {
        Intent intent = getIntent();
        isBrowse = intent.getBooleanExtra("isBrowse", false);
        hospital_id = intent.getStringExtra("hospital_id");
        bind_id = intent.getStringExtra("bind_id");
        item_id = intent.getStringExtra("item_id");
        key = intent.getStringExtra("key");
        health_card_id = intent.getStringExtra("health_card_id");
        type = intent.getStringExtra("type");

        adapter.setBrowse(isBrowse);
        xlv.setAdapter(adapter);
        xlv.setPullRefreshEnable(true);
        // Only pull-to-refresh is enabled, which is why onLoadMore is left empty.
        xlv.setPullLoadEnable(false);
        xlv.setXListViewListener(this);
        // 设置刷新日期
        xlv.setRefreshTime(new SimpleDateFormat("HH:mm:ss").format(new Date()));
        xlv.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /************************************************************************
     * 请求数据
     ************************************************************************/
    private void getData() {
        showCustomLoadingWithMsg("正在加载中...");
        HashMap<String, String> params = new HashMap<>();
        params.put("item_id", item_id);
        if (isBrowse) {
            params.put("key", key);
            // A hospital_id equal to HospitalId.SHAN_TOU_SHI_ZHONG_XIN_YI_YUAN selects the first
            // share endpoint; any other id, including null, selects the second.
            NetworkRequest.post(HospitalId.SHAN_TOU_SHI_ZHONG_XIN_YI_YUAN.equals(hospital_id) ? "https://api.healthapp.example/new-dpim/webapi/hospital-new/get-share" : "https://api.healthapp.example/patient-api/webapi/hospital_share/get-share", params, getDataHttpResponseHandler);

        } else {
            // Outside browse mode the bind id is sent in place of the key.
            params.put("bind_id", bind_id);
            NetworkRequest.get("https://api.healthapp.example/new-dpim/webapi/hospital/get-big-item", params, getDataHttpResponseHandler);
        }
    }

    /************************************************************************
     * 网络请求
     ************************************************************************/

    NetworkResponseOld getDataHttpResponseHandler = new NetworkResponseOld() {
        @Override
        public void onSuccess(String msg) {
            xlv.stopRefresh();
            dismissCustomLoading();
            // data is replaced, not appended, by the array under "big_item"; it can become null,
            // which both the empty-view check and onRefresh allow for.
            data = (ArrayList<HealthReport>) GsonUtil.fromJson(msg, "big_item", new TypeToken<ArrayList<HealthReport>>() {
            }.getType());
            adapter.setDatas(data);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The empty view is shown for a null or empty list and hidden otherwise.
                    if (data == null || data.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onFailure(String msg) {
            // On failure data is left as it was, so after a refresh, which cleared it, the empty
            // view appears, while earlier items stay listed if no refresh happened.
            xlv.stopRefresh();
            dismissCustomLoadingWithMsg(msg);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (data == null || data.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    };

    /************************************************************************
     * 下拉刷新
     ************************************************************************/
    @Override
    public void onRefresh() {
        // data can be null after a response without a "big_item" array, hence the check before
        // clearing.
        if (data != null) {
            data.clear();
        }
        adapter.notifyDataSetChanged();
        xlv.setRefreshTime(new SimpleDateFormat("HH:mm:ss").format(new Date()));
        getData();
    }

    @Override
    public void onLoadMore() {
    }

    /************************************************************************
     * item 点击事件
     ************************************************************************/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one header row, so position 0 is ignored and position n maps to
        // data index n - 1; for example, the first item, at position 1, opens data.get(0).
        if (position > 0) {
            HealthReport bean = data.get(position - 1);
            Intent intent = new Intent(getApplicationContext(), HealthHospitalServicesHealthCheckInspectionDetailActivity.class);
            intent.putExtra("health_card_id", health_card_id);
            intent.putExtra("item_id", item_id);
            intent.putExtra("key", key);
            intent.putExtra("type", type);
            // Only bigitem_id comes from the tapped item; every other extra is this screen's own
            // intent value passed through.
            intent.putExtra("bigitem_id", bean.getBigitem_id());
            intent.putExtra("isBrowse", isBrowse);
            startActivity(intent);
        }
    }
}
