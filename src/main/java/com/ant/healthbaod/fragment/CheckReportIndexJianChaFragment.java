/*
 * Lists jiancha check reports for the hospital and key taken from the host activity's intent. On
 * the first visible load and on each pull-to-refresh, it reads the comma-separated report_type
 * extra and calls getShare only when the extra contains jiancha. getShare shows a loading dialog
 * and issues a GET through NetworkRequest. The shared mNetworkResponse callback parses a JSON
 * array into CheckReport objects, swaps them into the adapter on the UI thread and shows the empty
 * view when there are none. Tapping a row opens a detail activity with that report's fields.
 */
package com.ant.healthbaod.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.CheckReportDetailJianChaActivity;
import com.ant.healthbaod.adapter.CheckReportIndexFragmentAdapter;
import com.ant.healthbaod.constant.HospitalId;
import com.ant.healthbaod.entity.CheckReport;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.facebook.react.bridge.UiThreadUtil;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckReportIndexJianChaFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;

    private Intent intent;
    private String hospital_id;
    private ArrayList<CheckReport> datas;
    private CheckReportIndexFragmentAdapter adapter = new CheckReportIndexFragmentAdapter();

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // BaseFragment caches the returned view, so this body runs once per instance.
        // ButterKnife.bind must fill lv, emptyView and srl before initView uses them.
        view = inflater.inflate(R.layout.fragment_check_report_index_jian_cha, null);
        ButterKnife.bind(this, view);
        // The host activity's intent supplies hospital_id here; report_type and key are read from
        // it later, each time a request is built.
        intent = getActivity().getIntent();
        hospital_id = intent.getStringExtra("hospital_id");
        initView();
        return view;
    }

    private void initView() {
        lv.setAdapter(adapter);
        adapter.setOnClickListener(this);
        // Load-more is switched off, so only pull-to-refresh and the first load start requests.
        srl.setEnableScrollContentWhenLoaded(true);
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Old items are cleared before the request, and the adapter is notified so the
                // list shows no rows until it finishes.
                if (datas != null && datas.size() != 0) {
                    datas.clear();
                    adapter.notifyDataSetChanged();
                }
                String[] split;
                String report_type = intent.getStringExtra("report_type");
                // Without a report_type extra nothing is requested, so the refresh indicator is
                // stopped here.
                if (TextUtils.isEmpty(report_type)) {
                    refreshLayout.finishRefresh();
                    return;
                }
                // report_type is a comma-separated list. For example, "jianyan,jiancha" triggers
                // one request, because the loop returns at the first match.
                split = report_type.split(",");
                for (String type : split) {
                    if ("jiancha".equals(type)) {
                        getShare();
                        return;
                    }
                }
                // No jiancha entry was found, for example with "jianyan" alone, so the indicator
                // is stopped without a request.
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onFirstLoad() {
        // Unlike the refresh path, there is no indicator to stop here when no request is made.
        isFirst = false;
        String[] split;
        String share = intent.getStringExtra("report_type");
        if (TextUtils.isEmpty(share)) {
            return;
        }
        split = share.split(",");
        for (String type : split) {
            if ("jiancha".equals(type)) {
                getShare();
                break;
            }
        }
    }

    private void getShare() {
        // The loading dialog opened here is closed in both mNetworkResponse callbacks: plainly on
        // success, and with the failure message on failure.
        showCustomLoadingWithMsg("正在请求中...");
        HashMap<String, String> param = new HashMap<>();
        param.put("hospital_id", hospital_id);
        // A missing hospital_id or key extra puts a null value into the map.
        param.put("key", intent.getStringExtra("key"));
        param.put("report_type", "jiancha");
        // equals is called on the constant, so a null hospital_id does not throw and picks the
        // second endpoint.
        NetworkRequest.get(HospitalId.SHAN_TOU_SHI_ZHONG_XIN_YI_YUAN.equals(hospital_id)
                ? "https://api.reports.example/new-dpim/webapi/hospital-new/get-share"
                : "https://api.reports.example/patient-api/webapi/hospital_share/get-share", param, mNetworkResponse);
    }

    private NetworkResponseOld mNetworkResponse = new NetworkResponseOld() {
        @Override
        public void onSuccess(String result) {
            dismissCustomLoading();
            srl.finishRefresh();
            // Parsing runs on the callback's thread; only the data swap and the view updates are
            // posted to the UI thread.
            final ArrayList<CheckReport> parsed = GsonUtil.fromJson(result, new TypeToken<ArrayList<CheckReport>>() {
            }.getType());
            // The UI thread gives the adapter the new data, refreshes it and toggles the empty
            // view.
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The list is replaced, not appended to, so it holds only the last response.
                    // onClick reads rows from this same list.
                    datas = parsed;
                    adapter.setDatas(datas);
                    // A null parse result or an empty array both show the empty view.
                    if (datas != null && datas.size() != 0)
                        emptyView.setVisibility(View.GONE);
                    else
                        emptyView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onFailure(String result) {
            // The old datas are kept on failure. A pull-to-refresh has already cleared them,
            // though, so a failed refresh ends with the empty view shown.
            srl.finishRefresh();
            dismissCustomLoadingWithMsg(result);
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (datas != null && datas.size() != 0)
                        emptyView.setVisibility(View.GONE);
                    else
                        emptyView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll) {
            Object tag = view.getTag();
            if (tag == null)
                return;
            // The clicked view's tag is expected to hold its row index as text. For example, tag
            // "2" opens datas.get(2), and a non-numeric tag makes parseInt throw
            // NumberFormatException.
            int position = Integer.parseInt(String.valueOf(tag));
            CheckReport data = datas.get(position);
            startActivity(new Intent(AppUtil.getContext(), CheckReportDetailJianChaActivity.class)
                    .putExtra("medical_card_id", data.getMedical_card_id())
                    .putExtra("hospital_id", hospital_id)
                    .putExtra("title", data.getReport_name())
                    .putExtra("report_type_ext", data.getReport_type_ext())
                    .putExtra("report_id", data.getId()));
        }
    }
}
