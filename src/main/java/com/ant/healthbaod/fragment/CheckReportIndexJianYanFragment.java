/*
 * Lists the jianyan reports for the patient named by the host activity's intent, and opens a
 * detail screen when a row is tapped. createView binds the views and reads hospital_id, then
 * initView wires the list adapter and pull-to-refresh. getShare sends a request on first load and
 * on each refresh, but only when the intent's comma-separated report_type contains the token
 * jianyan. mNetworkResponse replaces datas with the parsed reply on the UI thread and shows or
 * hides the empty view. onClick reads rows back out of datas by position.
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
import com.ant.healthbaod.activity.CheckReportDetailJianYanActivity;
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

public class CheckReportIndexJianYanFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    /**
     * The host activity's intent, kept because report_type and key are read from it again on every
     * refresh and request.
     */
    private Intent intent;
    private String hospital_id;
    private CheckReportIndexFragmentAdapter adapter = new CheckReportIndexFragmentAdapter();
    /**
     * Null until the first successful reply; each reply replaces the whole list, so a refresh
     * never appends.
     */
    private ArrayList<CheckReport> datas;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_check_report_index_jian_yan, null);
        // Binding must come before initView, which uses lv and srl.
        ButterKnife.bind(this, view);
        intent = getActivity().getIntent();
        hospital_id = intent.getStringExtra("hospital_id");
        initView();
        return view;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        lv.setAdapter(adapter);
        adapter.setOnClickListener(this);
        srl.setEnableScrollContentWhenLoaded(true);
        // Only pull-to-refresh is offered; the whole report list arrives in one reply, so there is
        // no paging.
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing before the request means a failed refresh leaves datas empty, so
                // onFailure then shows the empty view.
                if(datas != null && datas.size() != 0){
                    datas.clear();
                    adapter.notifyDataSetChanged();
                }
                String report_types = intent.getStringExtra("report_type");
                // With no "report_type" the refresh never calls getShare, so finishRefresh is
                // called here to stop the refresh indicator.
                if(TextUtils.isEmpty(report_types)){ refreshLayout.finishRefresh(); return; }
                // Example: "jianchai,jianyan" splits into two tokens and the second triggers one
                // request; the return stops duplicate requests.
                String[] split = report_types.split(",");
                for (String s : split) {
                    if("jianyan".equals(s)){
                        getShare();
                        return;
                    }
                }
                // Reached when no token equals jianyan, e.g. "jianchai" alone, so the indicator is
                // stopped without a request.
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onFirstLoad() {
        isFirst = false;
        String report_types = intent.getStringExtra("report_type");
        // Unlike the refresh path there is no indicator to stop here, so an empty or non-matching
        // report_type simply loads nothing.
        if(TextUtils.isEmpty(report_types)){ return; }
        String[] split = report_types.split(",");
        for (String s : split) {
            if("jianyan".equals(s)){
                getShare();
                break;
            }
        }
    }

    /**
     * Requests the shared reports for hospital_id and key, with report_type fixed to jianyan
     * whatever the intent holds. The endpoint differs when hospital_id equals
     * HospitalId.SHAN_TOU_SHI_ZHONG_XIN_YI_YUAN; both replies go to mNetworkResponse.
     */
    private void getShare() {
        showCustomLoadingWithMsg("正在请求中...");
        HashMap<String, String> params = new HashMap<>();
        params.put("hospital_id", hospital_id);
        params.put("key", intent.getStringExtra("key"));
        params.put("report_type", "jianyan");
        NetworkRequest.get(HospitalId.SHAN_TOU_SHI_ZHONG_XIN_YI_YUAN.equals(hospital_id)
                        ? "https://backend.example/new-dpim/webapi/hospital-new/get-share"
                        : "https://backend.example/patient-api/webapi/hospital_share/get-share",
                params, mNetworkResponse);
    }

    private NetworkResponseOld mNetworkResponse = new NetworkResponseOld() {
        @Override
        public void onSuccess(String responseBody) {
            dismissCustomLoading();
            srl.finishRefresh();
            // Parsing happens before the hop to the UI thread; only the assignment and the view
            // updates run there. A null parse result is handled below as empty.
            final ArrayList<CheckReport> parsed = GsonUtil.fromJson(responseBody, new TypeToken<ArrayList<CheckReport>>() {}.getType());
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    datas = parsed;
                    adapter.setDatas(datas);
                    // Null and an empty array both show the empty view; e.g. a reply of [] hides
                    // the rows and shows emptyView.
                    if(datas == null || datas.size() == 0){
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        emptyView.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onFailure(String errorMessage) {
            // Leaves datas untouched, so rows from an earlier success stay visible unless a
            // refresh already cleared them.
            srl.finishRefresh();
            dismissCustomLoadingWithMsg(errorMessage);
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(datas == null || datas.size() == 0){
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        emptyView.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll:
                // The tag is read as a row index into datas; String.valueOf followed by parseInt
                // accepts an Integer or a numeric String tag, e.g. tag 2 opens the third report. A
                // null tag ignores the click.
                Object tag = v.getTag();
                if(tag == null){return;}
                CheckReport checkReport = datas.get(Integer.parseInt(String.valueOf(tag)));
                // The detail screen receives the report's id, name, card id and type extension,
                // plus this fragment's hospital_id.
                startActivity(new Intent(AppUtil.getContext(), CheckReportDetailJianYanActivity.class)
                        .putExtra("medical_card_id", checkReport.getMedical_card_id())
                        .putExtra("hospital_id", hospital_id)
                        .putExtra("title", checkReport.getReport_name())
                        .putExtra("report_type_ext", checkReport.getReport_type_ext())
                        .putExtra("report_id", checkReport.getId()));
                break;
        }
    }
}
