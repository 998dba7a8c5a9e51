/*
 * Lists the named report items for one bound health card and sends a tapped item to the matching
 * detail screen. initView reads bind_id and health_card_id from the Intent and wires up the
 * pull-to-refresh list. getData fetches the item_name list by bind_id, and its callback replaces
 * data, updates the adapter and toggles the empty view. onRefresh clears the list and fetches
 * again, and onItemClick maps the item's numeric type to one of two activities, passing bind_id,
 * item_id and type.
 */
package com.ant.healthbaod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.adapter.HealthReportListAdapter;
import com.ant.healthbaod.entity.HealthReportBean;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.widget.CustomToolBar;
import com.zenvitor.library.widget.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class HealthHospitalServicesHealthReportListActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.xlv)
    XListView xlv;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;

    /**
     * Replaced by each successful parse, so it can become null; after setDatas the adapter holds
     * this same list object.
     */
    ArrayList<HealthReportBean> data = new ArrayList<HealthReportBean>();
    HealthReportListAdapter adapter = new HealthReportListAdapter();
    String bind_id;
    String health_card_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_hospital_services_health_report_list);
        ButterKnife.bind(this);
        initView();
        getData();
    }

    private void initView() {
        Intent intent = getIntent();
        bind_id = intent.getStringExtra("bind_id");
        health_card_id = intent.getStringExtra("health_card_id");
        // Sets the message that the loading dialog shows when getData later calls
        // showCustomLoading.
        mTipsUtil.setMsg2CustomLoading("正在加载中...");
        xlv.setAdapter(adapter);
        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(false);
        xlv.setXListViewListener(this);
        xlv.setRefreshTime(new SimpleDateFormat("HH:mm:ss")
                .format(new Date()));
        xlv.setOnItemClickListener(this);
    }

    private void getData() {
        showCustomLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("bind_id", bind_id);
        // A GET that carries only bind_id; the items are read from the item_name field of the
        // reply.
        NetworkRequest.get("https://records-api.example/new-dpim/webapi/hospital/get-item-name", params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String content) {
                xlv.stopRefresh();
                dismissCustomLoading();
                data = GsonUtil.fromJson(content, "item_name", new com.google.gson.reflect.TypeToken<ArrayList<HealthReportBean>>() {
                }.getType());
                adapter.setDatas(data);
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

            @Override
            public void onFailure(String error_msg) {
                xlv.stopRefresh();
                // Unlike the report screen, the error message is not shown here; the previous data
                // is kept, and the empty view reflects it.
                dismissCustomLoading();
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
        });
    }

    /**
     * Only forwards to the base class; no result is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        // The last parse may have left data null.
        if (data != null) {
            data.clear();
        }
        // Redrawing right after the clear empties the list at once, before the new response
        // arrives.
        adapter.notifyDataSetChanged();
        xlv.setRefreshTime(new SimpleDateFormat("HH:mm:ss")
                .format(new Date()));
        getData();
    }

    /**
     * Left empty; initView turns pull-to-load off.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position 0 is the list header
        if (position > 0) {
            // Subtracting one skips the header to get the data index, so position 3 reads
            // data.get(2).
            HealthReportBean healthReportBean = data.get(position - 1);
            String type = healthReportBean.getType();
            // An item with no type does nothing when tapped.
            if (!TextUtils.isEmpty(type)) {
                Intent intent = new Intent();
                // Because isBrowse is not set, the report screen takes its non-browse path and
                // sends these bind_id and item_id values to the big-item endpoint.
                intent.putExtra("bind_id", bind_id);
                intent.putExtra("item_id", healthReportBean.getItem_id());
                intent.putExtra("type", type);
                // Types 1 and 5 go to the check/inspection list, which also needs health_card_id;
                // 2, 3, 4, 6, 7 go to the report screen. Any other value is ignored.
                int typeValue;
                // A type that does not parse as an integer also does nothing.
                try {
                    typeValue = Integer.parseInt(type);
                } catch (NumberFormatException e) {
                    return;
                }
                switch (typeValue) {
                    case 1:
                    case 5:
                        intent.setClass(getApplicationContext(), HealthHospitalServicesHealthCheckInspectionListActivity.class);
                        intent.putExtra("health_card_id", health_card_id);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 6:
                    case 7:
                        intent.setClass(getApplicationContext(), HealthHospitalServicesHealthReporActivity.class);
                        break;
                    default:
                        return;
                }
                // Reached only for the types the switch accepts, so the Intent always has a target
                // class here.
                startActivity(intent);
            }
        }
    }
}
