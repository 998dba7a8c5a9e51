/*
 * Lists one patient's past diagnoses with pull-to-refresh, laid out like the check record list but
 * with richer row text. The card id comes from the fragment arguments; the first visible load and
 * each refresh call getDiagnosisRecords, which parses the JSON reply into the shared records field
 * and hands it to the adapter on the UI thread. Each row builds one styled line from the diagnosis
 * names (enlarged), department, career name and doctor name, shortens the schedule date when it
 * falls in the current year, and shows the medicine names.
 */
package com.ant.healthbaod.fragment.sdfy;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.adapter.ReCommonAdapter;
import com.ant.healthbaod.entity.sdfy.HistoryDiagnosisRecord;
import com.ant.healthbaod.fragment.BaseFragment;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.ant.healthbaod.widget.ReViewHolder;
import com.facebook.react.bridge.UiThreadUtil;
import com.zenvitor.library.util.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class InternetHospitalPatientDiagnosisRecordFragment extends BaseFragment {

    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.rv_visit_record)
    RecyclerView rv_visit_record;
    @BindView(R.id.empty_view)
    View empty_view;

    private String innerCardId;
    /**
     * Created once in initView; later loads pass new lists in through updateData.
     */
    private ReCommonAdapter<HistoryDiagnosisRecord> mAdapter;

    /**
     * Starts empty so the adapter has a list before the first reply; every successful load
     * replaces this reference.
     */
    private ArrayList<HistoryDiagnosisRecord> mRecords = new ArrayList<>();

    /**
     * Factory that stores the card id in the arguments bundle, where createView reads it.
     */
    public static InternetHospitalPatientDiagnosisRecordFragment newInstance(String innerCardId){

        InternetHospitalPatientDiagnosisRecordFragment fragment = new InternetHospitalPatientDiagnosisRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("inner_card_id",innerCardId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be followed by bind before initView, because initView uses srl and rv_visit_record.
        view = inflater.inflate(R.layout.fragment_internet_hospital_patient_diagnosis_record,null);
        ButterKnife.bind(this,view);
        initView();
        if (getArguments() != null){
            innerCardId = getArguments().getString("inner_card_id");
        }
        return view;
    }

    @Override
    public void onFirstLoad() {
        // Marks the first load as done and fetches without the refresh flag, since no pull gesture
        // is in progress.
        isFirst = false;
        getDiagnosisRecords(false);
    }

    private void initView() {
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getDiagnosisRecords(true);
            }
        });
        rv_visit_record.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter's own fields are shared by all rows it binds, so the year and the text
        // builder are created once, not per row.
        mAdapter = new ReCommonAdapter<HistoryDiagnosisRecord>(getActivity(),mRecords,R.layout.item_internet_hospital_patient_diagnosis_record_list) {
            // Taken when the adapter is created, so a list left open past a year change keeps
            // comparing against the old year.
            String curYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
            SpannableStringBuilder ssb = new SpannableStringBuilder();

            @Override
            public void convert(ReViewHolder holder, final HistoryDiagnosisRecord record) {
                // The builder is reused, so clearing it first stops the previous row's text and
                // spans from carrying over.
                ssb.clear();
                String diagnosisNames = record.getDiagnosisNames();
                if(!TextUtils.isEmpty(diagnosisNames)){
                    ssb.append(diagnosisNames);
                    // The span covers only the diagnosis names, so they show at 1.2 times the base
                    // size and the following text stays normal.
                    ssb.setSpan(new RelativeSizeSpan(1.2f),0,diagnosisNames.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(" ");
                }
                String departmentName = record.getDepartmentName();
                String careerName = record.getCareerName();
                String doctorName = record.getDoctorName();
                // Empty parts still keep their separating spaces; with diagnosis "A", department
                // "D", no career name and doctor "X" the text is "A D  X" with "A" enlarged.
                ssb.append(TextUtils.isEmpty(departmentName) ? "" : departmentName)
                        .append(" ").append(TextUtils.isEmpty(careerName) ? "" : careerName)
                        .append(" ").append(TextUtils.isEmpty(doctorName) ? "" : doctorName);

                TextView tv_diagnosis = (TextView) holder.getView(R.id.tv_diagnosis);
                tv_diagnosis.setText(ssb);
                // The movement method lets any clickable spans in the text respond to touches.
                tv_diagnosis.setMovementMethod(LinkMovementMethod.getInstance());

                // Dates in the current year are shown without the year prefix
                String scheduleDate = record.getScheduleDate();
                // substring(5) drops the first five characters, meaning the four-digit year and
                // the single character after it, leaving the rest of the date.
                if(scheduleDate.startsWith(curYear)) {
                    holder.setText(R.id.tv_date, scheduleDate.substring(5));
                }else {
                    holder.setText(R.id.tv_date, scheduleDate);
                }

                // Medicine names are set as returned, without the empty checks used for the other
                // text parts.
                holder.setText(R.id.tv_medicine_name,record.getMedicineNames());
            }
        };
        rv_visit_record.setAdapter(mAdapter);
    }

    /**
     * Shows a loading dialog, fetches this patient's history by card number, and ends the loading
     * and refresh state on both success and failure.
     */
    private void getDiagnosisRecords(final boolean isRefresh){
        showCustomLoadingWithMsg("正在请求中...");
        HashMap<String, String> header = new HashMap<>();
        // The card number travels as a request header; unlike the check list, no mold header is
        // sent.
        header.put("innerCardNumber",innerCardId);
        NetworkRequest.get("https://api.example/admin-api/hospital-internet-api/webapi/app-internet/get-patient-historical-for-app", header, new NetworkResponseOld() {
            @Override
            public void onSuccess(final String response) {
                if(isRefresh)srl.finishRefresh();
                dismissCustomLoading();
                // The parsed list replaces the field, but the adapter sees it only after
                // updateData runs on the UI thread.
                mRecords = GsonUtil.fromJson(response,new TypeToken<ArrayList<HistoryDiagnosisRecord>>(){}.getType());
                // Adapter and empty-view updates are posted to the UI thread, since the thread of
                // this callback is not shown.
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.updateData(mRecords);
                        // The empty view tracks the latest successful reply: shown for an empty
                        // list, hidden otherwise.
                        if(mRecords.isEmpty()){
                            empty_view.setVisibility(View.VISIBLE);
                        }else {
                            empty_view.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // A failed request keeps the current rows; only the refresh and loading indicators
                // end, with msg given to the dismissal.
                if(isRefresh)srl.finishRefresh();
                dismissCustomLoadingWithMsg(msg);
            }
        });
    }
}
