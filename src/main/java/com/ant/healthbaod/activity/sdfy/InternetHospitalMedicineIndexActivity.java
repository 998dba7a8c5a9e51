/*
 * Lets a doctor choose a drug for the current outpatient prescription in one of three ways: search
 * the medicine dictionary, take one line of the patient's last prescription, or copy that whole
 * prescription onto the current record. onCreate reads the record, card and department ids from
 * the Intent and wires the adapters and listeners. It then sends three requests: the last
 * prescription, the frequency list and the route list, and the last two fill the shared
 * MedicineDialog. Search results and last-prescription rows sit in lists owned by the activity and
 * shared with the adapters, and each response redraws its views through a Runnable passed to
 * runOnUiThread. Picking a last-prescription row or confirming the dialog returns ADD with a
 * GetPrescriptionByRecordId; a successful copy returns REFRESH; both then finish the screen.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.BaseActivity;
import com.ant.healthbaod.adapter.sdfy.InternetHospitalMedicineIndexActivityFuzzyQueryMedicineAdapter;
import com.ant.healthbaod.adapter.sdfy.InternetHospitalMedicineIndexActivityGetPatientLastPrescriptionAdapter;
import com.ant.healthbaod.constant.ReqResConstant;
import com.ant.healthbaod.entity.sdfy.DrugFrequencyList;
import com.ant.healthbaod.entity.sdfy.FuzzyQueryMedicine;
import com.ant.healthbaod.entity.sdfy.GetPatientLastPrescription;
import com.ant.healthbaod.entity.sdfy.GetPrescriptionByRecordId;
import com.ant.healthbaod.entity.sdfy.MedicineRouteList;
import com.ant.healthbaod.util.network.GeneralRequest;
import com.ant.healthbaod.util.network.GeneralResponse;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponse;
import com.ant.healthbaod.widget.MedicineDialog;
import com.zenvitor.library.util.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 互联网医院---搜索处方项目
 *
 */
public class InternetHospitalMedicineIndexActivity extends BaseActivity implements View.OnClickListener {

    /**
     * ButterKnife fills these view fields in ButterKnife.bind, so they are null until that call in
     * onCreate and again after the binding's unbind.
     */
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    @BindView(R.id.tvCopyGetPatientLastPrescription)
    TextView tvCopyGetPatientLastPrescription;
    @BindView(R.id.tvEmptyFuzzyQueryMedicine)
    TextView tvEmptyFuzzyQueryMedicine;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.lvFuzzyQueryMedicine)
    ListView lvFuzzyQueryMedicine;
    @BindView(R.id.lvGetPatientLastPrescription)
    ListView lvGetPatientLastPrescription;
    /**
     * Overlay holding the search results; while it is visible, onKeyDown makes Back close it
     * instead of leaving the screen.
     */
    @BindView(R.id.flFuzzyQueryMedicine)
    FrameLayout flFuzzyQueryMedicine;
    /**
     * Placeholder shown in place of the last-prescription list when that list has no rows.
     */
    @BindView(R.id.emptyView)
    FrameLayout emptyView;
    // 输入框查询数据列表
    private ArrayList<FuzzyQueryMedicine> fuzzyQueryMedicineDatas = new ArrayList<>();
    // 上次处方数据列表
    private ArrayList<GetPatientLastPrescription> getPatientLastPrescriptionDatas = new ArrayList<>();
    // 剂次列表
    private ArrayList<DrugFrequencyList> drugFrequencyListDatas = new ArrayList<>();
    // 用法列表
    private ArrayList<MedicineRouteList> medicineRouteListDatas = new ArrayList<>();
    // 药品弹框
    private MedicineDialog medicineDialog;
    // 输入框查询数据列表适配器
    private InternetHospitalMedicineIndexActivityFuzzyQueryMedicineAdapter
            fuzzyQueryMedicineAdapter = new InternetHospitalMedicineIndexActivityFuzzyQueryMedicineAdapter();
    // 上次处方数据列表 适配器
    private InternetHospitalMedicineIndexActivityGetPatientLastPrescriptionAdapter
            getPatientLastPrescriptionAdapter = new InternetHospitalMedicineIndexActivityGetPatientLastPrescriptionAdapter();
    // 上次处方的门诊记录id--复制该处方到当前处方
    private String outpatient_record_id_copy;
    // 门诊号
    private String outpatient_record_id;
    // 患者inner_card_number
    private String innerCardNumber;
    // 科室id
    private String departmentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is built before initView, which registers this activity as its click
        // listener, and before getData, whose dictionary responses hand it their lists.
        medicineDialog = new MedicineDialog(this);
        setContentView(R.layout.activity_internet_hospital_medicine_index);
        ButterKnife.bind(this);

        // Any missing extra leaves its id null, and that null is put into the request params
        // unchanged.
        Intent intent = getIntent();
        outpatient_record_id = intent.getStringExtra("outpatientRecordId");
        innerCardNumber = intent.getStringExtra("innerCardNumber");
        departmentId = intent.getStringExtra("departmentId");
        // initView runs before getData so the adapters already hold the shared lists when the
        // first responses arrive.
        initView();
        getData();
    }

    private void initView() {

        // Each adapter gets the same list instance that the activity later fills or clears, so
        // notifyDataSetChanged alone shows new rows; row buttons report to onClick, which tells
        // them apart by view id.
        fuzzyQueryMedicineAdapter.setDatas(fuzzyQueryMedicineDatas);
        fuzzyQueryMedicineAdapter.setOnClickListener(this);
        lvFuzzyQueryMedicine.setAdapter(fuzzyQueryMedicineAdapter);

        getPatientLastPrescriptionAdapter.setDatas(getPatientLastPrescriptionDatas);
        getPatientLastPrescriptionAdapter.setOnClickListener(this);
        lvGetPatientLastPrescription.setAdapter(getPatientLastPrescriptionAdapter);
        srl.setEnableScrollContentWhenLoaded(true);//是否在加载释放的时候滚动列表视图
        srl.setEnableLoadMore(false);//是否启用上拉加载功能
        // Pull-to-refresh delegates to the activity's own onRefresh, which refetches only the last
        // prescription.
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                InternetHospitalMedicineIndexActivity.this.onRefresh();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box, or leaving only spaces, hides the result overlay and its empty
                // hint; any other edit changes nothing until tvSearch is tapped.
                if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    tvEmptyFuzzyQueryMedicine.setVisibility(View.GONE);
                    flFuzzyQueryMedicine.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tvCopyGetPatientLastPrescription.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        // The dialog also reports its clicks to onClick, where the confirm case reads a
        // GetPrescriptionByRecordId from the view tag.
        medicineDialog.setOnClickListener(this);
    }

    /**
     * 下拉刷新
     */
    private void onRefresh() {
        // The copy source id, the rows and the copy button are reset before refetching, because
        // getPatientLastPrescription appends to the list instead of replacing it.
        outpatient_record_id_copy = "";
        getPatientLastPrescriptionDatas.clear();
        getPatientLastPrescriptionAdapter.setDatas(getPatientLastPrescriptionDatas);
        getPatientLastPrescriptionAdapter.notifyDataSetChanged();
        tvCopyGetPatientLastPrescription.setVisibility(View.GONE);
        getPatientLastPrescription();
        // This runs right after the request is sent, so the pull indicator closes without waiting
        // for the response; the loading dialog covers the wait.
        srl.finishRefresh();
    }

    /**
     * Three separate requests; the two dictionary lists show no loading dialog and only toast a
     * message on failure.
     */
    private void getData() {
        getPatientLastPrescription();
        drugFrequencyList();
        medicineRouteList();
    }

    /**
     * 获取上次处方
     */
    private void getPatientLastPrescription() {
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("innerCardNumber", innerCardNumber);
        params.put("departmentId", departmentId);
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://api.hospital.example/admin-api/hospital-internet-api/webapi/app-internet/get-patient-last-prescription")
                .params(params).newNetworkResponse(new NetworkResponse() {
            @Override
            public void onSuccess(GeneralResponse response) {
                dismissCustomLoading();
                // The last visit's record id is kept as the source for copyOutpatientRecord.
                outpatient_record_id_copy = GsonUtil.fromJson(response.getResponse(), "outpatientRecordId", String.class);
                ArrayList<GetPatientLastPrescription> prescription =
                        GsonUtil.fromJson(response.getResponse(), "prescription", new TypeToken<ArrayList<GetPatientLastPrescription>>(){}.getType());
                // Rows come from the nested listOrpd of each prescription and are flattened into
                // one list. Example: two prescriptions with 3 and 2 listOrpd items give 5 rows,
                // while a prescription whose listOrpd is null or empty adds none.
                if(prescription != null && prescription.size() > 0){
                    for(GetPatientLastPrescription item  : prescription){
                        ArrayList<GetPatientLastPrescription> listOrpd = item.getListOrpd();
                        if(listOrpd != null && listOrpd.size() > 0){
                            for(GetPatientLastPrescription orpdItem : listOrpd){
                                getPatientLastPrescriptionDatas.add(orpdItem);
                            }
                        }
                    }
                }
                getPatientLastPrescriptionAdapter.setDatas(getPatientLastPrescriptionDatas);
                // View changes go through runOnUiThread, which runs the Runnable at once when
                // already on the UI thread and otherwise posts it there.
                runOnUiThread(runnableGetPatientLastPrescription);
            }

            @Override
            public void onFailure(GeneralResponse response) {
                dismissCustomLoadingWithMsg(response.getMessage());
                // On failure the current rows stay, and the empty view and copy button are set
                // again from them.
                runOnUiThread(runnableGetPatientLastPrescription);
            }
        }).build());
    }

    /**
     * 更新上次处方数据
     */
    private Runnable runnableGetPatientLastPrescription = new Runnable() {
        @Override
        public void run() {
            getPatientLastPrescriptionAdapter.notifyDataSetChanged();
            // With no rows the empty view shows and the copy button hides; with at least one row
            // it is the reverse.
            emptyView.setVisibility(getPatientLastPrescriptionDatas == null || getPatientLastPrescriptionDatas.size() == 0 ? View.VISIBLE : View.GONE);
            tvCopyGetPatientLastPrescription.setVisibility(getPatientLastPrescriptionDatas == null || getPatientLastPrescriptionDatas.size() == 0 ? View.GONE : View.VISIBLE);
        }
    };

    /**
     * 复制该处方到当前处方
     */
    private void copyOutpatientRecord() {
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        // Copies the prescription part (point_to_copy is "prescription") of the record in
        // outpatient_record_id_copy into the current record; the source id is whatever the last
        // response set, and empty right after a pull refresh.
        params.put("outpatient_record_id", outpatient_record_id);
        params.put("outpatient_record_id_copy", outpatient_record_id_copy);
        params.put("point_to_copy", "prescription");
        NetworkRequest.post(GeneralRequest.newBuilder()
                .url("https://api.hospital.example/admin-api/hospital-internet-api/webapi/outpatient-record/copy-outpatient-record")
                .params(params).newNetworkResponse(new NetworkResponse() {
            @Override
            public void onSuccess(GeneralResponse response) {
                dismissCustomLoading();
                String s = response.getResponse();
                // On success the caller gets REFRESH plus the server's medicine_not_found and
                // medicine_not_store strings; on failure only a message is shown and the screen
                // stays open.
                setResult(ReqResConstant.REFRESH, new Intent()
                        .putExtra("medicine_not_found", GsonUtil.fromJson(s, "medicine_not_found", String.class))
                        .putExtra("medicine_not_store", GsonUtil.fromJson(s, "medicine_not_store", String.class)));
                finish();
            }

            @Override
            public void onFailure(GeneralResponse response) {
                dismissCustomLoadingWithMsg(response.getMessage());
            }
        }).build());
    }

    /**
     * 输入查询药品---联想录入
     */
    private void fuzzyQueryMedicine(final String parameter) {
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("parameter", parameter);
        // categoryId is fixed to "4,5", so the search is limited to those dictionary categories.
        params.put("categoryId", "4,5");
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://api.hospital.example/admin-api/hospital-internet-api/webapi/dd-dictionary/fuzzy-query-medicine")
                .params(params).newNetworkResponse(new NetworkResponse() {
            @Override
            public void onSuccess(GeneralResponse response) {
                dismissCustomLoading();
                ArrayList<FuzzyQueryMedicine> list = GsonUtil.fromJson(response.getResponse(), "list", new TypeToken<ArrayList<FuzzyQueryMedicine>>(){}.getType());
                if (list == null) list = new ArrayList<>();
                // Results are appended; the search click clears the list first, so only one
                // query's rows are shown.
                fuzzyQueryMedicineDatas.addAll(list);
                // The adapter gets the query text that produced these rows; a new search resets it
                // to an empty string.
                fuzzyQueryMedicineAdapter.setSelect(parameter);
                fuzzyQueryMedicineAdapter.setDatas(fuzzyQueryMedicineDatas);
                runOnUiThread(runnableFuzzyQueryMedicine);
            }

            @Override
            public void onFailure(GeneralResponse response) {
                dismissCustomLoadingWithMsg(response.getMessage());
                // On failure the overlay is still shown, with the empty hint if there are no rows.
                runOnUiThread(runnableFuzzyQueryMedicine);
            }
        }).build());
    }


    /**
     * 更新输入框查询数据
     */
    private Runnable runnableFuzzyQueryMedicine = new Runnable() {
        @Override
        public void run() {
            fuzzyQueryMedicineAdapter.notifyDataSetChanged();
            tvEmptyFuzzyQueryMedicine.setVisibility(fuzzyQueryMedicineDatas == null || fuzzyQueryMedicineDatas.size() == 0 ? View.VISIBLE : View.GONE);
            // The overlay is shown even with zero results so that the empty hint is visible inside
            // it.
            flFuzzyQueryMedicine.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 剂次列表
     */
    private void drugFrequencyList() {
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://api.hospital.example/admin-api/hospital-internet-api/webapi/dd-dictionary/drug-frequency-list")
                .newNetworkResponse(new NetworkResponse() {
            @Override
            public void onSuccess(GeneralResponse response) {
                ArrayList<DrugFrequencyList> list = GsonUtil.fromJson(response.getResponse(), new TypeToken<ArrayList<DrugFrequencyList>>() {
                }.getType());
                if (list == null) list = new ArrayList<>();
                // A null parse result becomes an empty list, so the dialog always receives a list,
                // filled or not.
                drugFrequencyListDatas.addAll(list);
                if (medicineDialog == null) return;
                medicineDialog.setDrugFrequencyListDatas(drugFrequencyListDatas);
            }

            @Override
            public void onFailure(GeneralResponse response) {
                showToast(response.getMessage());
            }
        }).build());
    }

    /**
     * 用法列表
     */
    private void medicineRouteList() {
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://api.hospital.example/admin-api/hospital-internet-api/webapi/dd-dictionary/medicine-route-list")
                .newNetworkResponse(new NetworkResponse() {
            @Override
            public void onSuccess(GeneralResponse response) {
                ArrayList<MedicineRouteList> list = GsonUtil.fromJson(response.getResponse(), new TypeToken<ArrayList<MedicineRouteList>>(){}.getType());
                if (list == null) list = new ArrayList<>();
                medicineRouteListDatas.addAll(list);
                if (medicineDialog == null) return;
                // Same pattern as the frequency list: the dialog is handed the activity's own
                // route list just after it is filled.
                medicineDialog.setMedicineRouteList(medicineRouteListDatas);
            }

            @Override
            public void onFailure(GeneralResponse response) {
                showToast(response.getMessage());
            }
        }).build());
    }


    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id. On row buttons from the two adapters, the view tag is
        // parsed as the row index into the matching list.
        switch (v.getId()) {
            case R.id.tvSearch:
                String search = etSearch.getText().toString();
                // Only the trimmed text is checked for emptiness, but the untrimmed text is sent
                // as the query.
                if (TextUtils.isEmpty(search.trim())) {
                    showToast("请输入药品名称");
                    return;
                }
                fuzzyQueryMedicineDatas.clear();
                fuzzyQueryMedicineAdapter.setSelect("");
                fuzzyQueryMedicineAdapter.setDatas(fuzzyQueryMedicineDatas);
                fuzzyQueryMedicineAdapter.notifyDataSetChanged();
                // The overlay opens at once and shows the cleared list while the request runs.
                flFuzzyQueryMedicine.setVisibility(View.VISIBLE);
                fuzzyQueryMedicine(search);
                break;
            case R.id.tvSelectFuzzyQueryMedicine:
                Object tagFuzzyQueryMedicine = v.getTag();
                if (tagFuzzyQueryMedicine == null || fuzzyQueryMedicineDatas == null || fuzzyQueryMedicineDatas.size() == 0 || medicineDialog == null)
                    return;
                // Example: a tag of "2" parses to index 2, so the dialog opens prefilled with the
                // third search result.
                medicineDialog.setAddData(fuzzyQueryMedicineDatas.get(Integer.parseInt(String.valueOf(tagFuzzyQueryMedicine))));
                medicineDialog.show();
                break;
            case R.id.tvCopyGetPatientLastPrescription:
                copyOutpatientRecord();
                break;
            case R.id.tvSelectGetPatientLastPrescription:
                Object tagGetPatientLastPrescription = v.getTag();
                if (tagGetPatientLastPrescription == null || getPatientLastPrescriptionDatas == null || getPatientLastPrescriptionDatas.size() == 0)
                    return;
                // The chosen row's fields are copied one by one into a GetPrescriptionByRecordId,
                // which the caller receives under the data extra.
                GetPatientLastPrescription getPatientLastPrescription = getPatientLastPrescriptionDatas.get(Integer.parseInt(String.valueOf(tagGetPatientLastPrescription)));
                GetPrescriptionByRecordId data = new GetPrescriptionByRecordId();
                data.setMedicine_name(getPatientLastPrescription.getMedicine_name());
                data.setToll_cost(getPatientLastPrescription.getToll_cost());
                data.setMedical_standard(getPatientLastPrescription.getMedical_standard());
                data.setEach_dose(getPatientLastPrescription.getEach_dose());
                data.setDrug_usage_total_dose(getPatientLastPrescription.getDrug_usage_total_dose());
                data.setDispensing_unit(getPatientLastPrescription.getDispensing_unit());
                data.setPrescription_effective_days(getPatientLastPrescription.getPrescription_effective_days());
                data.setOutpatient_frequency_code(getPatientLastPrescription.getOutpatient_frequency_code());
                data.setOutpatient_frequency(getPatientLastPrescription.getOutpatient_frequency());
                data.setOutpatient_quantity_count(getPatientLastPrescription.getOutpatient_quantity_count());
                data.setStandard_small_unit(getPatientLastPrescription.getStandard_small_unit());
                data.setOutpatient_medicine_way(getPatientLastPrescription.getOutpatient_medicine_way());
                data.setOutpatient_medicine_way_code(getPatientLastPrescription.getOutpatient_medicine_way_code());
                data.setMedicine_id(getPatientLastPrescription.getMedicine_id());
                data.setCategory_id(getPatientLastPrescription.getCategory_id());
                data.setOutpatient_frequency_times_per_day(getPatientLastPrescription.getOutpatient_frequency_times_per_day());
                data.setPrescription_remark(getPatientLastPrescription.getPrescription_remark());
                data.setProducer_name(getPatientLastPrescription.getProducer_name());
                data.setRetail_price(getPatientLastPrescription.getRetail_price());
                data.setStandard_package_num(getPatientLastPrescription.getStandard_package_num());
                data.setStandard_small_dosage(getPatientLastPrescription.getStandard_small_dosage());
                data.setStandard_dosage_unit(getPatientLastPrescription.getStandard_dosage_unit());
                data.setStandard_package_unit(getPatientLastPrescription.getStandard_package_unit());
                data.setPrescription_remark(getPatientLastPrescription.getPrescription_remark());
                setResult(ReqResConstant.ADD, new Intent().putExtra("data", data));
                finish();
                break;
            case R.id.tvMedicineDialogYes:
                Object tagData = v.getTag();
                if (tagData == null) return;
                // The tag is cast to GetPrescriptionByRecordId, so a tag of any other type throws
                // ClassCastException here.
                setResult(ReqResConstant.ADD, new Intent().putExtra("data", (GetPrescriptionByRecordId) tagData));
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back only closes the search overlay; the next Back reaches the default
        // handling and leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && flFuzzyQueryMedicine.getVisibility() == View.VISIBLE) {
            tvEmptyFuzzyQueryMedicine.setVisibility(View.GONE);
            flFuzzyQueryMedicine.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
