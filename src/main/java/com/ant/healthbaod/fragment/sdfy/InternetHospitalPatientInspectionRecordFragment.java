/*
 * Shows a patient's inspection and examination reports as a list and opens a chosen report in a
 * web page. A card id comes in through newInstance's arguments and is read back in createView. The
 * first load and each pull-to-refresh call getInspectionRecords, which fetches the report list for
 * that card and swaps it into the adapter. A tap on a row goes to startCheckDetail, which packs
 * the row's fields into JSON for AppWebViewActivity. The isRefresh flag tells the request
 * callbacks whether the pull-to-refresh indicator has to be closed.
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

public class InternetHospitalPatientInspectionRecordFragment extends BaseFragment {

    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.rv_visit_record)
    RecyclerView rv_visit_record;
    @BindView(R.id.empty_view)
    View empty_view;

    /**
     * Card number sent to the list request and the detail page; stays null when the fragment was
     * built without arguments.
     */
    private String innerCardId;

    /**
     * Rows shown by mAdapter; each successful load replaces this list with a newly parsed one
     * rather than adding to it.
     */
    private ArrayList<InternetHospitalCheck> mChecks = new ArrayList<>();

    private ReCommonAdapter<InternetHospitalCheck> mAdapter;

    /**
     * The key "inner_card_id" must match the one read in createView, or innerCardId stays null.
     */
    public static InternetHospitalPatientInspectionRecordFragment newInstance(String innerCardId) {
        InternetHospitalPatientInspectionRecordFragment fragment = new InternetHospitalPatientInspectionRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("inner_card_id", innerCardId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout is not attached here; the caller attaches the
        // returned view.
        view = inflater.inflate(R.layout.fragment_internet_hospital_patient_inspection_record, null);
        ButterKnife.bind(this, view);
        // initView only wires listeners and the adapter, so it can run before innerCardId is read;
        // the id is first used when a request or a tap happens.
        initView();
        if (getArguments() != null) {
            innerCardId = getArguments().getString("inner_card_id");
        }
        return view;
    }

    @Override
    public void onFirstLoad() {
        // Clears the inherited isFirst flag before loading; passing false means there is no
        // refresh indicator to finish.
        isFirst = false;
        getInspectionRecords(false);
    }

    private void initView() {
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Passing true makes both callbacks call finishRefresh, so the pull indicator
                // closes whether the request succeeds or fails.
                getInspectionRecords(true);
            }
        });

        rv_visit_record.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts on the same mChecks instance; later loads give it each new list
        // through updateData.
        mAdapter = new ReCommonAdapter<InternetHospitalCheck>(getActivity(), mChecks, R.layout.item_internet_hospital_patient_inspection_record_list) {
            @Override
            public void convert(final ReViewHolder holder, final InternetHospitalCheck check) {
                holder.setText(R.id.tv_report_name, check.getReport_name());
                holder.setText(R.id.tv_report_date, check.getReport_time());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's own check is captured here, so the click opens that row's
                        // report even after the list is replaced.
                        startCheckDetail(check);
                    }
                });
            }
        };
        rv_visit_record.setAdapter(mAdapter);
    }

    private void startCheckDetail(InternetHospitalCheck check) {
        // The detail page URL is built from this host, so an empty host stops before any JSON is
        // built or any activity is started.
        String apiHost = UserInfoUtil.getUserinfo().getApiHost();
        if (TextUtils.isEmpty(apiHost)) {
            showToast("数据异常");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("report_id", check.getReport_id());
            // "MEDEX" is sent as a fixed value for every report, alongside the row's own fields.
            jsonObject.put("mold_type", "MEDEX");
            jsonObject.put("innerCardNumber", innerCardId);
            jsonObject.put("patient_name", check.getPatient_name());
            jsonObject.put("report_name", check.getReport_name());
            jsonObject.put("report_time", check.getReport_time());
            jsonObject.put("visit_type", check.getVisit_type());
            Intent intent = new Intent(AppUtil.getContext(), AppWebViewActivity.class);
            intent.putExtra("Params", jsonObject.toString());
            // The page path is appended straight onto apiHost with no separator, so apiHost must
            // already end with the separator the path needs.
            intent.putExtra("Url", apiHost + "app-inspection-check-record");
            startActivity(intent);
        } catch (JSONException e) {
            // JSONObject.put only throws for values it rejects, such as non-finite numbers; the
            // user then sees the same toast as for a missing host.
            e.printStackTrace();
            showToast("数据异常");
        }
    }

    private void getInspectionRecords(final boolean isRefresh) {
        // The loading dialog is closed in both callbacks, by dismissCustomLoading on success or by
        // dismissCustomLoadingWithMsg on failure.
        showCustomLoadingWithMsg("正在请求中...");

        HashMap<String, String> params = new HashMap<>();
        params.put("innerCardNumber", innerCardId);
        // The list endpoint receives the card number together with the fixed mold value
        // "MEDEXPACS".
        params.put("mold", "MEDEXPACS");
        NetworkRequest.get("https://hospital-api.example/admin-api/hospital-internet-api/webapi/internet-report/get-list", params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                if (isRefresh) {
                    srl.finishRefresh();
                }
                dismissCustomLoading();
                // The response is read as a JSON array of InternetHospitalCheck; an array of three
                // objects gives three rows.
                mChecks = GsonUtil.fromJson(response, new TypeToken<ArrayList<InternetHospitalCheck>>() {
                }.getType());

                // The adapter update and the empty-view switch are posted to the UI thread because
                // both touch views.
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.updateData(mChecks);
                        // An empty array shows the empty view over the list; any row hides it
                        // again.
                        if (mChecks.isEmpty()) {
                            empty_view.setVisibility(View.VISIBLE);
                        } else {
                            empty_view.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                if (isRefresh) {
                    srl.finishRefresh();
                }
                // On failure mChecks and the adapter keep the previous rows, and only the error
                // message is shown.
                dismissCustomLoadingWithMsg(error);
            }
        });
    }
}
