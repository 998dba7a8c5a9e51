/*
 * Shows one patient's check reports as a pull-to-refresh list and opens a report in a web view
 * when its row is tapped. The patient's card id arrives as a fragment argument and is read when
 * the view is created. The first visible load and every pull-to-refresh both go through
 * getCheckRecords: the JSON reply replaces the shared list field, the adapter is handed the new
 * list on the UI thread, and the empty view is toggled. Tapping a row builds a JSON parameter
 * object from that report and passes it, with a page address derived from the user's apiHost, to
 * AppWebViewActivity.
 */
package com.ant.healthbaod.fragment.sdfy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.AppWebViewActivity;
import com.ant.healthbaod.adapter.ReCommonAdapter;
import com.ant.healthbaod.entity.sdfy.InternetHospitalCheck;
import com.ant.healthbaod.fragment.BaseFragment;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.ant.healthbaod.widget.ReViewHolder;
import com.facebook.react.bridge.UiThreadUtil;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are filled by ButterKnife.bind in createView, so they stay null until that call runs.
 */
public class InternetHospitalPatientCheckRecordFragment extends BaseFragment {

    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.rv_visit_record)
    RecyclerView rv_visit_record;
    @BindView(R.id.empty_view)
    View empty_view;

    /**
     * Read from the "inner_card_id" argument; sent as the innerCardNumber header and also placed
     * in the detail page parameters.
     */
    private String innerCardId;
    /**
     * Built once in initView; later loads pass new lists through updateData instead of replacing
     * the adapter.
     */
    private ReCommonAdapter<InternetHospitalCheck> mAdapter;

    /**
     * Starts empty so the adapter has a list before the first response; each successful load
     * replaces this reference with the parsed list.
     */
    private ArrayList<InternetHospitalCheck> mChecks = new ArrayList<>();

    /**
     * Use this factory so the card id survives fragment re-creation in the arguments bundle.
     */
    public static InternetHospitalPatientCheckRecordFragment newInstance(String innerCardId){

        InternetHospitalPatientCheckRecordFragment fragment = new InternetHospitalPatientCheckRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("inner_card_id",innerCardId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before initView, which sets a listener on srl and an adapter on
        // rv_visit_record.
        view = inflater.inflate(R.layout.fragment_internet_hospital_patient_check_record,null);
        ButterKnife.bind(this,view);
        initView();
        // innerCardId is read after initView, which is fine because it is only used later, when a
        // request runs or a row is tapped.
        if (getArguments() != null){
            innerCardId = getArguments().getString("inner_card_id");
        }
        return view;
    }

    @Override
    public void onFirstLoad() {
        // Clearing isFirst marks the first load as done, so this fetch is not repeated; it runs
        // without the refresh flag because no pull gesture is active.
        isFirst = false;
        getCheckRecords(false);
    }

    private void initView() {
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The true flag tells the callbacks to stop the refresh animation when the request
                // ends.
                getCheckRecords(true);
            }
        });
        rv_visit_record.setLayoutManager(new LinearLayoutManager(getActivity()));
        // convert binds each row's name and time text and gives each row its own click listener
        // holding that row's check.
        mAdapter = new ReCommonAdapter<InternetHospitalCheck>(getActivity(),mChecks,R.layout.item_internet_hospital_patient_check_record_list) {
            @Override
            public void convert(ReViewHolder holder, final InternetHospitalCheck check) {
                holder.setText(R.id.tv_report_name,check.getReport_name());
                holder.setText(R.id.tv_report_date,check.getReport_time());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startCheckDetail(check);
                    }
                });
            }
        };
        rv_visit_record.setAdapter(mAdapter);
    }

    /**
     * Opens the report page for one check, or shows an error toast and returns if apiHost is
     * empty.
     */
    private void startCheckDetail(InternetHospitalCheck check) {
        String apiHost = UserInfoUtil.getUserinfo().getApiHost();
        if(TextUtils.isEmpty(apiHost)){
            showToast("数据异常");
            return;
        }
        // Keys here are what the web page receives as its "Params" extra; mold_type is fixed to
        // "CHECK", the same value sent as the mold header when the list is fetched.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("report_id",check.getReport_id());
            jsonObject.put("mold_type","CHECK");
            jsonObject.put("innerCardNumber",innerCardId);
            jsonObject.put("patient_name",check.getPatient_name());
            jsonObject.put("report_name",check.getReport_name());
            jsonObject.put("report_time",check.getReport_time());
            jsonObject.put("visit_type",check.getVisit_type());

            Intent intent = new Intent(AppUtil.getContext(), AppWebViewActivity.class);
            intent.putExtra("Params",jsonObject.toString());
            // The page path is appended straight to apiHost with no separator added, so apiHost
            // must already end where the path can follow.
            intent.putExtra("Url",apiHost + "app-inspection-check-record");
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("数据异常");
        }
    }

    /**
     * Shows a loading dialog, asks for this patient's CHECK reports, and ends the loading and
     * refresh state on both success and failure.
     */
    private void getCheckRecords(final boolean isRefresh){
        showCustomLoadingWithMsg("正在请求中...");
        HashMap<String, String> header = new HashMap<>();
        // The card number and mold type go in request headers, not the query string.
        header.put("innerCardNumber",innerCardId);
        header.put("mold","CHECK");
        NetworkRequest.get("https://api.example/admin-api/hospital-internet-api/webapi/internet-report/get-list", header, new NetworkResponseOld() {
            @Override
            public void onSuccess(final String response) {
                if(isRefresh)srl.finishRefresh();
                dismissCustomLoading();
                // The parsed list replaces the field itself; the adapter still holds the old list
                // until updateData runs.
                mChecks = GsonUtil.fromJson(response,new TypeToken<ArrayList<InternetHospitalCheck>>(){}.getType());
                // Adapter and view changes run on the UI thread, since this callback's thread is
                // not shown to be the UI thread.
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.updateData(mChecks);
                        // An empty reply list shows empty_view and a non-empty one hides it, so
                        // the view always matches the latest successful load.
                        if(mChecks.isEmpty()){
                            empty_view.setVisibility(View.VISIBLE);
                        }else {
                            empty_view.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // On failure the old list and empty-view state stay as they were; only the refresh
                // and loading indicators end, with msg passed to the loading dismissal.
                if(isRefresh)srl.finishRefresh();
                dismissCustomLoadingWithMsg(msg);
            }
        });
    }
}
