/*
 * Runs the electronic-prescription screen for one outpatient record: it loads that record's
 * prescriptions, shows them through a two-level adapter, lets the doctor add, edit and remove
 * medicines, and saves the result with an optional template. Every view and network path reads and
 * writes one shared list, getPrescriptionByRecordIdDatas, and calls onRefresh afterwards to choose
 * between the empty view and the list and to pick which buttons show. Two flags, yes and edit,
 * select between editing and read-only modes, and a successful go-edit call moves the screen from
 * edit to yes. Saving walks the list one prescription at a time through create and
 * createRecordPrescription, collects errors in onFailure, and finishes only after the optional
 * template insert has also reported back. Medicine picking goes through
 * InternetHospitalMedicineIndexActivity and comes back in onActivityResult.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.BaseActivity;
import com.ant.healthbaod.adapter.sdfy.InternetHospitalElectronicPrescriptionIndexActivityParentAdapter;
import com.ant.healthbaod.constant.ReqResConstant;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.entity.sdfy.CreateDetailList;
import com.ant.healthbaod.entity.sdfy.DrugFrequencyList;
import com.ant.healthbaod.entity.sdfy.FuzzyQueryMedicine;
import com.ant.healthbaod.entity.sdfy.GetOutpatientInfo;
import com.ant.healthbaod.entity.sdfy.GetPrescriptionByRecordId;
import com.ant.healthbaod.entity.sdfy.GetTemplatesList;
import com.ant.healthbaod.entity.sdfy.MedicineRouteList;
import com.ant.healthbaod.entity.sdfy.SubjectContent;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.GeneralRequest;
import com.ant.healthbaod.util.network.GeneralResponse;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponse;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.ant.healthbaod.widget.MedicineDialog;
import com.ant.healthbaod.widget.TemplateDialog;
import com.zenvitor.library.constant.EnumCustomDialogBtnType;
import com.zenvitor.library.constant.EnumOrientationType;
import com.zenvitor.library.entity.CustomDialogBtn;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.ThreadUtil;
import com.zenvitor.library.widget.CustomDialog;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 互联网医院-电子处方
 */
public class InternetHospitalElectronicPrescriptionIndexActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.flIn)
    FrameLayout flIn;
    @BindView(R.id.tvYes)
    TextView tvYes;
    @BindView(R.id.llYes)
    LinearLayout llYes;
    @BindView(R.id.tvEdit)
    TextView tvEdit;
    @BindView(R.id.llOut)
    LinearLayout llOut;
    @BindView(R.id.tvMyTemplate)
    TextView tvMyTemplate;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.llRejectInfo)
    LinearLayout llRejectInfo;
    @BindView(R.id.tvRejectReason)
    TextView tvRejectReason;
    @BindView(R.id.tvRejecterRejectTime)
    TextView tvRejecterRejectTime;
    /**
     * llFooter, tvSave and tvFooterMyTemplate are not bound by annotation; initView looks them up
     * in the inflated list footer, so they stay null until initView runs.
     */
    LinearLayout llFooter;
    /**
     * yes means editing mode, where the add, save and template controls show and the adapter gets
     * setYes(true); canShowBccf sets it at start, and a successful go-edit sets it later.
     */
    private boolean yes;
    /**
     * edit means read-only mode with the edit button visible; it is set only when canShowXgcf is
     * true and is cleared once the go-edit request succeeds.
     */
    private boolean edit;
    TextView tvSave;
    TextView tvFooterMyTemplate;
    /**
     * Both dialogs are created in onCreate before the layout is set, and initView attaches this
     * activity as their click listener, so their button clicks arrive in onClick.
     */
    private TemplateDialog td;
    private MedicineDialog medicineDialog;
    /**
     * These values come from intent extras; getStringExtra yields null for any extra the caller
     * left out, and that null then goes into request maps and new prescription headers.
     */
    private String userId;
    private String sheetId;
    private String outpatientRecordId;
    private String innerCardNumber;
    private String departmentId;
    private String diagnosisStatus;
    private String auditStatus;
    private boolean canShowXgcf;
    private boolean canShowBccf;
    /**
     * Built only when canShowXgcf is true; the tvEdit click shows it, so that button is wired up
     * only in edit mode.
     */
    private CustomDialog cdEdit;
    //处方列表类型的接口数据
    private ArrayList<GetPrescriptionByRecordId> datas = new ArrayList<>();
    /**
     * The displayed list, passed by reference to parentAdapter. Each element is one prescription:
     * its header comes from getOutpatientRecordPrescription, and getListOrpd returns its
     * medicines. Code that needs to reload clears this list itself before calling
     * getPrescriptionByRecordId, because that method only appends.
     */
    private ArrayList<GetPrescriptionByRecordId> getPrescriptionByRecordIdDatas = new ArrayList<>();
    /**
     * Error entries for the current save round; each entry uses the id field for a number and
     * prescription_remark for the text. onFailure() shows the entries and then clears the list.
     */
    private ArrayList<GetPrescriptionByRecordId> onFailure = new ArrayList<>();
    private InternetHospitalElectronicPrescriptionIndexActivityParentAdapter parentAdapter = new InternetHospitalElectronicPrescriptionIndexActivityParentAdapter();
    /**
     * Copied from the logged-in user in onCreate; used for new prescription headers and as the
     * doctor id in the template requests.
     */
    private String prescriber_full_name;
    private String prescriber_id;
    /**
     * The index of the prescription being saved; -1 means no save is running, and create() adds
     * one before each step, so the first step handles index 0.
     */
    private int createRecordPrescriptionPosition = -1;
    /**
     * Set true after local changes and false after a reload or a server delete; in the code shown
     * it is only ever written.
     */
    private boolean isNew;
    /**
     * Filled by getOutpatientInfo from the nested reject info; it always falls back to an empty
     * object, so runnableOutpatientInfo can call getters on it without a null check.
     */
    private GetOutpatientInfo rejectInfo = new GetOutpatientInfo();
    /**
     * Both dictionary lists only grow; each successful response is appended and handed to
     * medicineDialog.
     */
    private ArrayList<DrugFrequencyList> drugFrequencyListDatas = new ArrayList<>();
    private ArrayList<MedicineRouteList> medicineRouteListDatas = new ArrayList<>();
    /**
     * The index of the prescription that receives the next medicine returned by
     * InternetHospitalMedicineIndexActivity; the server-delete path also reuses it as the index to
     * remove.
     */
    private int flParentInParentPosition;
    /**
     * Parent and child index of the medicine opened in medicineDialog, stored so the dialog's
     * confirm click knows which item to overwrite.
     */
    private int llItemChildParentPosition;
    private int llItemChildChildPosition;

    /**
     * Parent and child index taken from the last delete tag; a server delete is started only when
     * removing that child empties its parent.
     */
    private int ivDeleteChildParentPosition;
    private int ivDeleteChildChildPosition;
    /**
     * The doctor's templates; null until the first load succeeds, and replaced wholesale on each
     * load.
     */
    private ArrayList<GetTemplatesList> getTemplatesList;
    /**
     * The medicine cap per prescription, also passed to the adapter. isMaxSize treats 5 as full,
     * and isOverMaxSize blocks saving at 6 or more.
     */
    private final int MAX_SIZE = 5;
    /**
     * Two completion flags for a save: createRecordPrescription turns true once create() has gone
     * past the last prescription, and insertTemplates turns true once no template insert is
     * pending. Whichever side finishes second shows the result.
     */
    private boolean createRecordPrescription;
    private boolean insertTemplates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared custom dialog is prepared before any layout work, because later paths reuse
        // it through the base-class show and hide calls.
        initCustomDialog();
        td = new TemplateDialog(this);
        medicineDialog = new MedicineDialog(this);
        setContentView(R.layout.activity_internet_hospital_electronic_prescription_index);
        // bind must follow setContentView; it looks the annotated views up in the layout that was
        // just set.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        sheetId = intent.getStringExtra("sheetId");
        outpatientRecordId = intent.getStringExtra("outpatientRecordId");
        innerCardNumber = intent.getStringExtra("innerCardNumber");
        departmentId = intent.getStringExtra("departmentId");
        diagnosisStatus = intent.getStringExtra("diagnosisStatus");
        auditStatus = intent.getStringExtra("auditStatus");
        canShowXgcf = intent.getBooleanExtra("canShowXgcf", false);
        canShowBccf = intent.getBooleanExtra("canShowBccf", false);

        // The prescriber name and id come from the stored user info, so a user must already be set
        // when this screen opens.
        UserInfo userinfo = UserInfoUtil.getUserinfo();
        prescriber_full_name = userinfo.getName();
        prescriber_id = userinfo.getUser_id();

        // initView runs before getData so that the adapter, footer views and listeners exist
        // before any network callback calls onRefresh.
        initView();
        getData();
    }

    private void initView() {
        // The footer holds the save-as-template toggle and a second entry to the template dialog;
        // it is added below the list, so it shows only while the list is visible.
        View footer = View.inflate(AppUtil.getContext(), R.layout.activity_internet_hospital_electronic_prescription_index_footer, null);
        llFooter = footer.findViewById(R.id.llFooter);
        tvSave = footer.findViewById(R.id.tvSave);
        tvFooterMyTemplate = footer.findViewById(R.id.tvFooterMyTemplate);
        if (canShowXgcf) {
            edit = true;
            cdEdit = new CustomDialog(this);
            cdEdit.showTitle("提示");
            cdEdit.showMsg("点击修改将作废原处方，患者无法再支付，修改完成后请暂存并尽快提交。确认修改？");
            cdEdit.showBtns(
                    CustomDialogBtn.newBuilder().id(R.string.cancel).type(EnumCustomDialogBtnType.DEFAULT).orientation(EnumOrientationType.TYPE_LEFT_BOTTOM).build(),
                    CustomDialogBtn.newBuilder().id(R.string.ok).type(EnumCustomDialogBtnType.YES).orientation(EnumOrientationType.TYPE_RIGHT_BOTTOM).build()
            );
            cdEdit.setBtnsListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dialog buttons use string resource ids as their view ids, so the ok button
                    // is found by comparing with R.string.ok.
                    if (v.getId() == R.string.ok) {
                        // tvEdit is disabled so it cannot be tapped again while the request runs;
                        // the failure callbacks turn it back on, and onRefresh turns it on after
                        // success.
                        tvEdit.setEnabled(false);
                        getOutpatientInfoGoEdit();
                    }
                    cdEdit.dismiss();
                }
            });
        }
        if (canShowBccf) {
            yes = true;
            parentAdapter.setYes(yes);
        }
        // The reject-info banner is loaded only when auditStatus equals the YI_BO_HUI resource
        // string; in every other case llRejectInfo stays as the layout sets it.
        if (AppUtil.getKey(R.string.YI_BO_HUI).equals(auditStatus)) {
            getOutpatientInfo();
        }
        // The adapter receives the list object itself, so later additions and removals show up
        // after notifyDataSetChanged without another setDatas call.
        parentAdapter.setDatas(getPrescriptionByRecordIdDatas);
        parentAdapter.setOnClickListener(this);
        parentAdapter.setMaxSize(MAX_SIZE);
        lv.setAdapter(parentAdapter);
        lv.addFooterView(footer);
        srl.setEnableScrollContentWhenLoaded(true);
        // Only pull-to-refresh is used; load-more is off because the whole record arrives in one
        // response.
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pulling to refresh while any prescription is on screen only stops the spinner;
                // reloading would clear the list and throw away local edits, so the reload runs
                // only when the list is empty.
                if (getPrescriptionByRecordIdDatas.size() > 0) {
                    srl.finishRefresh();
                    return;
                }
                isNew = false;
                // The list is cleared and onRefresh is called before the request, so the empty
                // state shows while the reload runs.
                getPrescriptionByRecordIdDatas.clear();
                parentAdapter.setDatas(getPrescriptionByRecordIdDatas);
                InternetHospitalElectronicPrescriptionIndexActivity.this.onRefresh();
                getPrescriptionByRecordId();
                getTemplatesList();
            }
        });
        td.setTitle("选择处方单模板");
        td.setOnClickListener(this);
        medicineDialog.setOnClickListener(this);
    }

    /**
     * Starts four independent requests; the prescriptions and the two dictionaries may arrive in
     * any order, and each callback updates only its own state.
     */
    private void getData() {
        getPrescriptionByRecordId();
        getTemplatesList();
        drugFrequencyList();
        medicineRouteList();
    }

    /**
     * Appends the server's prescriptions for outpatientRecordId to both lists. Success and failure
     * both post onRefresh to the UI thread, so the screen and the refresh spinner are settled
     * either way.
     */
    private void getPrescriptionByRecordId() {
        showCustomLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("outpatientRecordId", outpatientRecordId);
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://hospital-api.example/admin-api/hospital-internet-api/webapi/app-internet/get-prescription-by-record-id")
                .params(map)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        // A null parse result is replaced by an empty list, so an empty or missing
                        // body leads to the empty state rather than an exception.
                        ArrayList<GetPrescriptionByRecordId> datas = GsonUtil.fromJson(response.getResponse(), new TypeToken<ArrayList<GetPrescriptionByRecordId>>() {
                        }.getType());
                        if (datas == null) {
                            datas = new ArrayList<>();
                        }
                        InternetHospitalElectronicPrescriptionIndexActivity.this.datas.addAll(datas);
                        InternetHospitalElectronicPrescriptionIndexActivity.this.getPrescriptionByRecordIdDatas.addAll(datas);
                        InternetHospitalElectronicPrescriptionIndexActivity.this.parentAdapter.setDatas(InternetHospitalElectronicPrescriptionIndexActivity.this.getPrescriptionByRecordIdDatas);
                        runOnUiThread(runnableGetPatientLastPrescription);
                        dismissCustomLoading();
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        runOnUiThread(runnableGetPatientLastPrescription);
                        dismissCustomLoadingWithMsg(response.getMessage());
                    }
                })
                .build());
    }

    /**
     * Loads the drug-frequency dictionary into drugFrequencyListDatas and passes the whole
     * accumulated list to medicineDialog; a failure only shows the message.
     */
    private void drugFrequencyList() {
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://hospital-api.example/admin-api/hospital-internet-api/webapi/dd-dictionary/drug-frequency-list")
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        ArrayList<DrugFrequencyList> datas = GsonUtil.fromJson(response.getResponse(), new TypeToken<ArrayList<DrugFrequencyList>>() {
                        }.getType());
                        if (datas == null) {
                            datas = new ArrayList<>();
                        }
                        InternetHospitalElectronicPrescriptionIndexActivity.this.drugFrequencyListDatas.addAll(datas);
                        // medicineDialog is assigned in onCreate before this request starts, but
                        // the check keeps the method from failing if the dialog is absent; the
                        // data is already stored either way.
                        if (medicineDialog == null) {
                            return;
                        }
                        medicineDialog.setDrugFrequencyListDatas(InternetHospitalElectronicPrescriptionIndexActivity.this.drugFrequencyListDatas);
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        showToast(response.getMessage());
                    }
                })
                .build());
    }

    /**
     * Same pattern as drugFrequencyList, for the medicine-route dictionary passed through
     * setMedicineRouteList.
     */
    private void medicineRouteList() {
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://hospital-api.example/admin-api/hospital-internet-api/webapi/dd-dictionary/medicine-route-list")
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        ArrayList<MedicineRouteList> datas = GsonUtil.fromJson(response.getResponse(), new TypeToken<ArrayList<MedicineRouteList>>() {
                        }.getType());
                        if (datas == null) {
                            datas = new ArrayList<>();
                        }
                        InternetHospitalElectronicPrescriptionIndexActivity.this.medicineRouteListDatas.addAll(datas);
                        if (medicineDialog == null) {
                            return;
                        }
                        medicineDialog.setMedicineRouteList(InternetHospitalElectronicPrescriptionIndexActivity.this.medicineRouteListDatas);
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        showToast(response.getMessage());
                    }
                })
                .build());
    }

    /**
     * Lets network callbacks run onRefresh through runOnUiThread, because onRefresh changes views.
     */
    private final Runnable runnableGetPatientLastPrescription = new Runnable() {
        @Override
        public void run() {
            onRefresh();
        }
    };

    /**
     * Syncs the screen with getPrescriptionByRecordIdDatas and the mode flags. An empty list shows
     * emptyView and the in-page add entry, llOut; a non-empty list shows the ListView and, in yes
     * mode, the footer. It always calls notifyDataSetChanged and ends any refresh that is in
     * progress.
     */
    private void onRefresh() {
        if (getPrescriptionByRecordIdDatas.size() == 0) {
            // In yes mode with no prescriptions, the top add button llOut and the confirm button
            // show; edit mode shows the edit button instead. When both flags are false, no button
            // settings change.
            if (yes) {
                flIn.setOnClickListener(this);
                tvMyTemplate.setOnClickListener(this);
                tvYes.setOnClickListener(this);
                tvEdit.setEnabled(true);
                llOut.setVisibility(View.VISIBLE);
                tvEdit.setVisibility(View.GONE);
                tvYes.setVisibility(View.VISIBLE);
                llYes.setVisibility(View.GONE);
                llFooter.setVisibility(View.GONE);
            } else if (edit) {
                tvEdit.setEnabled(true);
                tvEdit.setOnClickListener(this);
                tvEdit.setVisibility(View.VISIBLE);
                tvYes.setVisibility(View.GONE);
                llYes.setVisibility(View.VISIBLE);
            }
            emptyView.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        } else {
            if (yes) {
                // When every prescription already holds MAX_SIZE medicines, an empty prescription
                // is appended so there is always a slot to add to. For example, [5, 5] becomes [5,
                // 5, 0].
                if (isMaxSize()) {
                    addOne();
                }
                tvSave.setOnClickListener(this);
                tvFooterMyTemplate.setOnClickListener(this);
                tvYes.setOnClickListener(this);
                tvEdit.setEnabled(true);
                tvEdit.setVisibility(View.GONE);
                tvYes.setVisibility(View.VISIBLE);
                llYes.setVisibility(View.VISIBLE);
                llOut.setVisibility(View.GONE);
                llFooter.setVisibility(View.VISIBLE);
            } else if (edit) {
                tvEdit.setEnabled(true);
                tvEdit.setOnClickListener(this);
                tvEdit.setVisibility(View.VISIBLE);
                tvYes.setVisibility(View.GONE);
                llYes.setVisibility(View.VISIBLE);
            }
            emptyView.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
        }
        // notifyDataSetChanged runs in both branches, because callers change the list before
        // calling onRefresh.
        parentAdapter.notifyDataSetChanged();
        srl.finishRefresh();
    }

    /**
     * Fetches the outpatient info for sheetId and keeps only its reject info for the banner; a
     * failure shows the message and stops the refresh spinner.
     */
    private void getOutpatientInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("sheetId", sheetId);
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://hospital-api.example/admin-api/hospital-internet-api/webapi/outpatient-record/get-outpatient-info")
                .params(map)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        GetOutpatientInfo getOutpatientInfo = GsonUtil.fromJson(response.getResponse(), GetOutpatientInfo.class);
                        if (getOutpatientInfo == null) {
                            getOutpatientInfo = new GetOutpatientInfo();
                        }
                        InternetHospitalElectronicPrescriptionIndexActivity.this.rejectInfo = getOutpatientInfo.getRejectInfo();
                        if (InternetHospitalElectronicPrescriptionIndexActivity.this.rejectInfo == null) {
                            InternetHospitalElectronicPrescriptionIndexActivity.this.rejectInfo = new GetOutpatientInfo();
                        }
                        // Both getters have been given empty-object fallbacks at this point, so
                        // the runnable always finds a non-null rejectInfo.
                        runOnUiThread(runnableOutpatientInfo);
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        showToast(response.getMessage());
                        srl.finishRefresh();
                    }
                })
                .build());
    }

    /**
     * Repeats the auditStatus check so the banner's visibility always matches the status, even
     * though only the rejected status starts this request.
     */
    private final Runnable runnableOutpatientInfo = new Runnable() {
        @Override
        public void run() {
            if (AppUtil.getKey(R.string.YI_BO_HUI).equals(auditStatus)) {
                tvRejectReason.setText(rejectInfo.getRejectReason());
                String rejecter = rejectInfo.getRejecter();
                String rejectTime = rejectInfo.getRejectTime();
                // Builds "rejecter rejectTime", leaving out empty parts. With only a rejecter the
                // text is that name plus one trailing space; with only a time it is just the time.
                StringBuilder stringBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(rejecter)) {
                    stringBuilder.append(rejecter).append(" ");
                }
                if (!TextUtils.isEmpty(rejectTime)) {
                    stringBuilder.append(rejectTime);
                }
                tvRejecterRejectTime.setText(stringBuilder);
                llRejectInfo.setVisibility(View.VISIBLE);
            } else {
                llRejectInfo.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Handles clicks from this activity's views, the adapter's item views, both dialogs and the
     * shared custom dialog, all told apart by view id or by the string ids used as button ids.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The adapter puts the parent position in the tag; it is stored so that
            // onActivityResult adds the returned medicine to that prescription.
            case R.id.flParentIn:
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                flParentInParentPosition = Integer.parseInt(String.valueOf(tag));
                startActivityForResult(new Intent(AppUtil.getContext(), InternetHospitalMedicineIndexActivity.class)
                                .putExtra("outpatientRecordId", outpatientRecordId)
                                .putExtra("innerCardNumber", innerCardNumber)
                                .putExtra("departmentId", departmentId),
                        ReqResConstant.ADD);
                break;
            // The tag is a map with parentPosition and childPosition. Both are checked for null
            // and for range against the current list, because the list may have changed since the
            // row was drawn.
            case R.id.flDeleteChild:
                tag = v.getTag();
                if (tag == null || getPrescriptionByRecordIdDatas.isEmpty()) {
                    return;
                }
                HashMap<String, Integer> map1 = (HashMap<String, Integer>) tag;
                if (map1.get("parentPosition") == null || map1.get("childPosition") == null) {
                    return;
                }
                ivDeleteChildParentPosition = map1.get("parentPosition");
                ivDeleteChildChildPosition = map1.get("childPosition");
                if (getPrescriptionByRecordIdDatas.size() <= ivDeleteChildParentPosition) {
                    return;
                }
                GetPrescriptionByRecordId item = getPrescriptionByRecordIdDatas.get(ivDeleteChildParentPosition);
                ArrayList<GetPrescriptionByRecordId> listOrpd = item.getListOrpd();
                // If removing the medicine leaves the prescription non-empty, only the local list
                // changes; the server is contacted only when the prescription ends up empty.
                if (listOrpd != null && listOrpd.size() > ivDeleteChildChildPosition) {
                    listOrpd.remove(ivDeleteChildChildPosition);
                    isNew = true;
                    if (listOrpd.size() == 0) {
                        GetPrescriptionByRecordId outpatientRecordPrescription = item.getOutpatientRecordPrescription();
                        // Without a header, or when the header lacks user_id or id, the
                        // prescription was never saved, so it is dropped locally. An empty slot is
                        // appended again if all remaining prescriptions are full.
                        if (outpatientRecordPrescription == null) {
                            //原药品被清空完，该处方单未创建。
                            getPrescriptionByRecordIdDatas.remove(ivDeleteChildParentPosition);
                            if (isMaxSize()) {
                                addOne();
                            }
                            parentAdapter.setDatas(getPrescriptionByRecordIdDatas);
                            onRefresh();
                            return;
                        }
                        String user_id = outpatientRecordPrescription.getUser_id();
                        String id = outpatientRecordPrescription.getId();
                        if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(id)) {
                            //原处方单无userId或outpatientRecordPrescriptionId。
                            getPrescriptionByRecordIdDatas.remove(ivDeleteChildParentPosition);
                            if (isMaxSize()) {
                                addOne();
                            }
                            parentAdapter.setDatas(getPrescriptionByRecordIdDatas);
                            onRefresh();
                            return;
                        }
                        // deleteRecordPrescription removes the list entry at
                        // flParentInParentPosition after the server confirms, so the deleted
                        // parent's index is stored there first.
                        flParentInParentPosition = ivDeleteChildParentPosition;
                        deleteRecordPrescription(user_id, id);
                        return;
                    }
                    parentAdapter.setDatas(getPrescriptionByRecordIdDatas);
                    onRefresh();
                }
                break;
            // The template dialog's delete button carries the template's index in the tag; nothing
            // happens while no template list has been loaded.
            case R.id.ivDelete:
                if (getTemplatesList == null || getTemplatesList.size() == 0) {
                    return;
                }
                tag = v.getTag();
                if (tag == null) {
                    return;
                }
                deleteTemplates(Integer.parseInt(String.valueOf(tag)));
                break;
            // Saving needs at least one prescription, and every prescription must hold no more
            // than MAX_SIZE medicines.
            case R.id.tvYes:
                if (getPrescriptionByRecordIdDatas == null || getPrescriptionByRecordIdDatas.size() == 0) {
                    showToast("请添加药品");
                    return;
                }
                if (isOverMaxSize()) {
                    return;
                }
                // The selected state of tvSave means "also save as template": it first asks for a
                // name, and the dialog's save button then runs both the template insert and the
                // save.
                if (tvSave.isSelected()) {
                    hideCustomDialog();
                    showTitle("模板名称");
                    showET("", "请输入模板名称");
                    setLines(1);
                    showBtns(
                            CustomDialogBtn.newBuilder().id(R.string.cancel).type(EnumCustomDialogBtnType.DEFAULT).orientation(EnumOrientationType.TYPE_LEFT_BOTTOM).build(),
                            CustomDialogBtn.newBuilder().id(R.string.save).type(EnumCustomDialogBtnType.YES).orientation(EnumOrientationType.TYPE_RIGHT_BOTTOM).build()
                    );
                    setBtnsListener(this);
                    showCustomDialog();
                } else {
                    // insertTemplates is set true because no template insert is pending, so
                    // create() reports the result on its own once the last prescription is done.
                    insertTemplates = true;
                    create();
                }
                break;
            // Picks a template by the index in its tag and loads its contents; the dialog is
            // closed first, even if that lookup then returns early.
            case R.id.tvTemplate:
                if (td == null) {
                    return;
                }
                td.dismiss();
                if (getTemplatesList == null || getTemplatesList.size() == 0) {
                    return;
                }
                tag = v.getTag();
                if (tag == null) {
                    return;
                }
                GetTemplatesList selectedTemplate = getTemplatesList.get(Integer.parseInt(String.valueOf(tag)));
                getTPTemplateById(selectedTemplate.getId());
                break;
            case R.id.tvMyTemplate:
            case R.id.tvFooterMyTemplate:
                if (td == null) {
                    return;
                }
                if (td.isShowing()) {
                    td.dismiss();
                } else {
                    td.show();
                }
                break;
            // The shared dialog's cancel and ok buttons only close it, because message-only uses
            // such as error lists need no further action.
            case R.string.cancel:
            case R.string.ok:
                dismissCustomDialog();
                break;
            // The template name must be non-empty and must not exactly equal any loaded template
            // title; a repeated name keeps the dialog open with a toast.
            case R.string.save:
                String msg = getETtext();
                if (TextUtils.isEmpty(msg)) {
                    showToast("请输入模板名称");
                    return;
                }
                if (getTemplatesList != null) {
                    for (GetTemplatesList template : getTemplatesList) {
                        if (msg.equals(template.getTp_title())) {
                            showToast("模板名称重复");
                            return;
                        }
                    }
                }
                // insertTemplates(msg) is called before create() so that it clears the
                // insertTemplates flag first; otherwise create() could treat the save as finished
                // without waiting for the template.
                dismissCustomDialog();
                insertTemplates(msg);
                create();
                break;
            case R.id.ivClose:
                if (td == null) {
                    return;
                }
                td.dismiss();
                break;
            // The empty-state entry always adds to prescription 0, because no prescription exists
            // yet at that point.
            case R.id.flIn:
                flParentInParentPosition = 0;
                startActivityForResult(new Intent(AppUtil.getContext(), InternetHospitalMedicineIndexActivity.class)
                                .putExtra("outpatientRecordId", outpatientRecordId)
                                .putExtra("innerCardNumber", innerCardNumber)
                                .putExtra("departmentId", departmentId),
                        ReqResConstant.ADD);
                break;
            case R.id.tvEdit:
                cdEdit.show();
                break;
            // Only flips the save-as-template toggle; tvYes reads it when the save starts.
            case R.id.tvSave:
                tvSave.setSelected(!tvSave.isSelected());
                break;
            // Copies the tapped medicine into a FuzzyQueryMedicine to prefill medicineDialog, and
            // stores both positions for the confirm click.
            case R.id.llItemChild:
                tag = v.getTag();
                if (tag == null) {
                    return;
                }
                HashMap<String, Integer> map = (HashMap<String, Integer>) tag;
                if (getPrescriptionByRecordIdDatas.isEmpty()
                        || map.get("parentPosition") == null
                        || map.get("childPosition") == null) {
                    return;
                }
                llItemChildParentPosition = map.get("parentPosition");
                llItemChildChildPosition = map.get("childPosition");
                if (getPrescriptionByRecordIdDatas.size() <= llItemChildParentPosition) {
                    return;
                }
                ArrayList<GetPrescriptionByRecordId> childeren = getPrescriptionByRecordIdDatas.get(llItemChildParentPosition).getListOrpd();
                if (childeren == null) {
                    return;
                }
                if (childeren.size() <= llItemChildChildPosition) {
                    return;
                }
                item = childeren.get(llItemChildChildPosition);
                FuzzyQueryMedicine fuzzyQueryMedicine = new FuzzyQueryMedicine();
                fuzzyQueryMedicine.setCommonName(item.getMedicine_name());
                fuzzyQueryMedicine.setStandardSize(item.getMedical_standard());
                fuzzyQueryMedicine.setFactoryCode(item.getProducer_name());
                fuzzyQueryMedicine.setStandardSmallUnitName(item.getStandard_small_unit());
                fuzzyQueryMedicine.setDispensingUnitName(item.getDispensing_unit());
                fuzzyQueryMedicine.setMedicineId(item.getMedicine_id());
                fuzzyQueryMedicine.setCategoryId(item.getCategory_id());
                fuzzyQueryMedicine.setRetailPrice(item.getRetail_price());
                fuzzyQueryMedicine.setStandardPackageNum(item.getStandard_package_num());
                fuzzyQueryMedicine.setStandardSmallDosage(item.getStandard_small_dosage());
                fuzzyQueryMedicine.setStandardDosageUnitName(item.getStandard_dosage_unit());
                fuzzyQueryMedicine.setStandardPackageUnitName(item.getStandard_package_unit());
                fuzzyQueryMedicine.setPrescription_remark(item.getPrescription_remark());
                fuzzyQueryMedicine.setOutpatient_frequency_code(item.getOutpatient_frequency_code());
                fuzzyQueryMedicine.setOutpatient_medicine_way_code(item.getOutpatient_medicine_way_code());
                fuzzyQueryMedicine.setOutpatient_quantity_count(item.getOutpatient_quantity_count());
                fuzzyQueryMedicine.setEach_dose(item.getEach_dose());
                fuzzyQueryMedicine.setPrescription_effective_days(item.getPrescription_effective_days());
                fuzzyQueryMedicine.setDrug_usage_total_dose(item.getDrug_usage_total_dose());
                fuzzyQueryMedicine.setToll_cost(item.getToll_cost());
                medicineDialog.setEditData(fuzzyQueryMedicine);
                medicineDialog.show();
                break;
            // The dialog puts the edited medicine in the tag; its fields are copied onto the
            // stored child object in place, so the change shows in the adapter and reaches the
            // next save.
            case R.id.tvMedicineDialogYes:
                if (medicineDialog != null) {
                    medicineDialog.dismiss();
                }
                tag = v.getTag();
                if (tag == null) {
                    return;
                }
                // The stored positions are checked against the current list again, because the
                // list may have changed while the dialog was open.
                if (getPrescriptionByRecordIdDatas.size() <= llItemChildParentPosition) {
                    return;
                }
                childeren = getPrescriptionByRecordIdDatas.get(llItemChildParentPosition).getListOrpd();
                if (childeren == null) {
                    return;
                }
                if (childeren.size() <= llItemChildChildPosition) {
                    return;
                }
                GetPrescriptionByRecordId medicine = (GetPrescriptionByRecordId) tag;
                item = childeren.get(llItemChildChildPosition);
                item.setMedicine_name(medicine.getMedicine_name());
                item.setToll_cost(medicine.getToll_cost());
                item.setMedical_standard(medicine.getMedical_standard());
                item.setEach_dose(medicine.getEach_dose());
                item.setDrug_usage_total_dose(medicine.getDrug_usage_total_dose());
                item.setDispensing_unit(medicine.getDispensing_unit());
                item.setPrescription_effective_days(medicine.getPrescription_effective_days());
                item.setOutpatient_frequency_code(medicine.getOutpatient_frequency_code());
                item.setOutpatient_frequency(medicine.getOutpatient_frequency());
                item.setOutpatient_quantity_count(medicine.getOutpatient_quantity_count());
                item.setStandard_small_unit(medicine.getStandard_small_unit());
                item.setOutpatient_medicine_way(medicine.getOutpatient_medicine_way());
                item.setOutpatient_medicine_way_code(medicine.getOutpatient_medicine_way_code());
                item.setMedicine_id(medicine.getMedicine_id());
                item.setCategory_id(medicine.getCategory_id());
                item.setOutpatient_frequency_times_per_day(medicine.getOutpatient_frequency_times_per_day());
                item.setPrescription_remark(medicine.getPrescription_remark());
                item.setProducer_name(medicine.getProducer_name());
                item.setRetail_price(medicine.getRetail_price());
                item.setStandard_package_num(medicine.getStandard_package_num());
                item.setStandard_small_dosage(medicine.getStandard_small_dosage());
                item.setStandard_dosage_unit(medicine.getStandard_dosage_unit());
                item.setStandard_package_unit(medicine.getStandard_package_unit());
                parentAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Hides the title, message, input and buttons of the shared custom dialog; each caller does
     * this before setting up its own content, so nothing from an earlier use remains.
     */
    private void hideCustomDialog() {
        hideTitle();
        hideMsg();
        hideET();
        hideBtns();
    }

    /**
     * Returns true and shows a toast for the first prescription over MAX_SIZE, using a 1-based
     * number. With sizes [5, 6], it reports prescription 2 and the save stops.
     */
    private boolean isOverMaxSize() {
        if (getPrescriptionByRecordIdDatas == null || getPrescriptionByRecordIdDatas.isEmpty()) {
            return false;
        }
        for (int i = 0; i < getPrescriptionByRecordIdDatas.size(); i++) {
            ArrayList<GetPrescriptionByRecordId> listOrpd = getPrescriptionByRecordIdDatas.get(i).getListOrpd();
            if (listOrpd == null || listOrpd.size() <= MAX_SIZE) {
                continue;
            }
            showToast("处方单" + (i + 1) + "药品数量超过" + MAX_SIZE + "个，请删除后重新保存。");
            return true;
        }
        return false;
    }

    /**
     * Each call moves to the next prescription. Empty prescriptions are skipped by calling
     * create() again; a non-empty one is sent through createRecordPrescription, whose callback
     * calls create() again through runnableCreate. Past the end it marks the chain done.
     */
    private void create() {
        // Cleared on every step, so the flag is true only after the index has run past the last
        // prescription.
        createRecordPrescription = false;
        createRecordPrescriptionPosition++;
        if (createRecordPrescriptionPosition < getPrescriptionByRecordIdDatas.size()) {
            ArrayList<GetPrescriptionByRecordId> listOrpd = getPrescriptionByRecordIdDatas.get(createRecordPrescriptionPosition).getListOrpd();
            if (listOrpd == null || listOrpd.size() == 0) {
                create();
            } else {
                createRecordPrescription();
            }
        } else {
            // Shows the result only when no template insert is pending; otherwise the insert
            // callback shows it when it finishes, because both flags are true by then.
            createRecordPrescription = true;
            if (createRecordPrescription && insertTemplates) {
                dismissCustomLoading();
                runOnUiThread(runnable);
            }
        }
    }

    /**
     * Ends a save: it lists the collected errors, or it reports success and closes the screen.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (onFailure.size() > 0) {
                onFailure();
            } else {
                showToast("保存成功");
                finish();
            }
        }
    };

    /**
     * Builds one entry per collected error as "处方<id>：" followed by its remark, and shows them in
     * the shared dialog. It then resets the save index to -1 and clears the error list, so the
     * next save starts from the first prescription.
     */
    private void onFailure() {
        hideCustomDialog();
        SpannableStringBuilder msg = new SpannableStringBuilder();
        for (GetPrescriptionByRecordId getPrescriptionByRecordId : onFailure) {
            SpannableString value1 = new SpannableString("处方" + getPrescriptionByRecordId.getId() + "：\n");
            value1.setSpan(new ForegroundColorSpan(0xFF222222), 0, value1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The remark must not be null; every error added in this class sets it from the
            // validation text or from the network error message.
            SpannableString value2 = new SpannableString(new StringBuilder(getPrescriptionByRecordId.getPrescription_remark()).append("\n"));
            value2.setSpan(new ForegroundColorSpan(0xFF222222), 0, value2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            msg.append(value1).append(value2);
        }
        setMsg2CustomDialog(msg);
        showBtns(
                CustomDialogBtn.newBuilder().id(R.string.ok).type(EnumCustomDialogBtnType.YES).orientation(EnumOrientationType.TYPE_SINGLE_BOTTOM).build()
        );
        setBtnsListener(this);
        // The dialog is shown after a 300 ms delay through ThreadUtil.postDelayed, not at once.
        postDelayedCustomDialogRunnable();
        createRecordPrescriptionPosition = -1;
        onFailure.clear();
    }

    private final Runnable showCustomDialogRunnable = new Runnable() {
        @Override
        public void run() {
            showCustomDialog();
        }
    };

    private void postDelayedCustomDialogRunnable() {
        ThreadUtil.postDelayed(showCustomDialogRunnable, 300);
    }

    /**
     * Validates every medicine of the current prescription and collects the valid ones into
     * CreateDetailList entries. If any medicine is missing a required field, the save stops here
     * with the error dialog, and later prescriptions are not sent in this round.
     */
    private void createRecordPrescription() {
        showCustomLoading();

        GetPrescriptionByRecordId p = getPrescriptionByRecordIdDatas.get(createRecordPrescriptionPosition);
        GetPrescriptionByRecordId outpatientRecordPrescription = p.getOutpatientRecordPrescription();
        ArrayList<GetPrescriptionByRecordId> d = p.getListOrpd();
        ArrayList<CreateDetailList> createDetailLists = new ArrayList<>();
        for (int i = 0; i < d.size(); i++) {
            GetPrescriptionByRecordId getPrescriptionByRecordId = d.get(i);

            // The message starts with the medicine name and adds one label followed by a comma for
            // each empty required field.
            StringBuilder tips = new StringBuilder("请输入");
            tips.append(getPrescriptionByRecordId.getMedicine_name());
            boolean isAppend = false;
            String outpatientQuantityCount = getPrescriptionByRecordId.getOutpatient_quantity_count();
            if (TextUtils.isEmpty(outpatientQuantityCount)) {
                isAppend = true;
                tips.append("每次用量，");
            }
            String eachDose = getPrescriptionByRecordId.getEach_dose();
            if (TextUtils.isEmpty(eachDose)) {
                isAppend = true;
                tips.append("每次剂量，");
            }
            String outpatientFrequencyCode = getPrescriptionByRecordId.getOutpatient_frequency_code();
            if (TextUtils.isEmpty(outpatientFrequencyCode)) {
                isAppend = true;
                tips.append("用药频次，");
            }
            String prescriptionEffectiveDays = getPrescriptionByRecordId.getPrescription_effective_days();
            if (TextUtils.isEmpty(prescriptionEffectiveDays)) {
                isAppend = true;
                tips.append("用药天数，");
            }
            String drugUsageTotalDose = getPrescriptionByRecordId.getDrug_usage_total_dose();
            if (TextUtils.isEmpty(drugUsageTotalDose)) {
                isAppend = true;
                tips.append("总量，");
            }
            String outpatientMedicineWayCode = getPrescriptionByRecordId.getOutpatient_medicine_way_code();
            if (TextUtils.isEmpty(outpatientMedicineWayCode)) {
                isAppend = true;
                tips.append("用法，");
            }
            if (isAppend) {
                GetPrescriptionByRecordId e = new GetPrescriptionByRecordId();
                e.setId(String.valueOf(i + 1));
                // The final character, the comma after the last label, is cut off and a newline is
                // added. The error's id is the medicine's 1-based number within this prescription,
                // not the prescription number.
                e.setPrescription_remark(tips.toString().substring(0, tips.length() - 1) + "\n");
                onFailure.add(e);
                continue;
            }

            CreateDetailList e = new CreateDetailList();
            e.setOutpatient_record_id(outpatientRecordId);
            e.setOutpatient_quantity_count(outpatientQuantityCount);
            e.setEach_dose(eachDose);
            e.setOutpatient_frequency_code(outpatientFrequencyCode);
            e.setPrescription_effective_days(prescriptionEffectiveDays);
            e.setDrug_usage_total_dose(drugUsageTotalDose);
            e.setOutpatient_medicine_way_code(outpatientMedicineWayCode);
            e.setOutpatient_frequency(getPrescriptionByRecordId.getOutpatient_frequency());
            // The prescription id and user id come from the header, so every prescription sent
            // here must have a header; addOne and the template import always set one.
            e.setOutpatient_record_prescription_id(outpatientRecordPrescription.getId());
            e.setOutpatient_frequency_times_per_day(getPrescriptionByRecordId.getOutpatient_frequency_times_per_day());
            e.setUser_id(outpatientRecordPrescription.getUser_id());
            e.setMedicine_id(getPrescriptionByRecordId.getMedicine_id());
            e.setMedicine_name(getPrescriptionByRecordId.getMedicine_name());
            e.setMedical_standard(getPrescriptionByRecordId.getMedical_standard());
            e.setCategory_id(getPrescriptionByRecordId.getCategory_id());
            e.setProducer_name(getPrescriptionByRecordId.getProducer_name());
            e.setPrescription_remark(getPrescriptionByRecordId.getPrescription_remark());

            createDetailLists.add(e);
        }

        if (onFailure.size() > 0) {
            dismissCustomLoading();

            onFailure();
            return;
        }

        // saveStatus "1" is sent on every create call; the other values come from the prescription
        // header, and detailList carries the validated medicines.
        HashMap<String, Object> map = new HashMap<>();
        map.put("saveStatus", "1");
        map.put("sheetId", sheetId);
        map.put("outpatientRecordId", outpatientRecordPrescription.getOutpatient_record_id());
        map.put("prescriptionId", outpatientRecordPrescription.getId());
        map.put("prescriptionType", outpatientRecordPrescription.getPrescription_type());
        map.put("userId", outpatientRecordPrescription.getUser_id());
        map.put("doctorId", outpatientRecordPrescription.getPrescriber_id());
        map.put("prescriberFullName", outpatientRecordPrescription.getPrescriber_full_name());
        map.put("doctorAdvice", outpatientRecordPrescription.getDoctor_advice());
        map.put("isSpecial", outpatientRecordPrescription.getIs_special());
        map.put("detailList", createDetailLists);

        NetworkRequest.newCall(
                1,
                "application/json; charset=utf-8",
                "https://hospital-api.example/admin-api/hospital-internet-api/webapi/outpatient-record-prescription/create",
                map,
                new NetworkResponseOld() {
                    @Override
                    public void onSuccess(String data) {
                        // The prescriptionId returned by the server is written onto this
                        // prescription's header before moving on to the next one.
                        GetPrescriptionByRecordId e = getPrescriptionByRecordIdDatas.get(createRecordPrescriptionPosition);
                        e.getOutpatientRecordPrescription().setId(GsonUtil.fromJson(data, "prescriptionId", String.class));
                        runOnUiThread(runnableCreate);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // A failed request adds an error numbered by the 1-based prescription
                        // position and still moves on, so the remaining prescriptions are tried
                        // and all errors are shown together at the end.
                        GetPrescriptionByRecordId e = new GetPrescriptionByRecordId();
                        e.setId(String.valueOf(createRecordPrescriptionPosition + 1));
                        e.setPrescription_remark(errorMessage);
                        InternetHospitalElectronicPrescriptionIndexActivity.this.onFailure.add(e);
                        runOnUiThread(runnableCreate);
                    }
                });
    }

    private final Runnable runnableCreate = new Runnable() {
        @Override
        public void run() {
            create();
        }
    };

    /**
     * Deletes a saved prescription on the server. On success it removes the local entry at
     * flParentInParentPosition and resets that index to 0. On failure the list is only refreshed,
     * and the medicine already removed locally stays removed.
     */
    private void deleteRecordPrescription(String prescriptionUserId, String outpatientRecordPrescriptionId) {
        showCustomLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("outpatientRecordId", outpatientRecordId);
        map.put("userId", prescriptionUserId);
        map.put("outpatientRecordPrescriptionId", outpatientRecordPrescriptionId);
        NetworkRequest.post(GeneralRequest.newBuilder()
                .url("https://hospital-api.example/admin-api/hospital-internet-api/webapi/outpatient-record-prescription/delete")
                .params(map)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        if (InternetHospitalElectronicPrescriptionIndexActivity.this.getPrescriptionByRecordIdDatas.size() > flParentInParentPosition) {
                            InternetHospitalElectronicPrescriptionIndexActivity.this.getPrescriptionByRecordIdDatas.remove(flParentInParentPosition);
                            flParentInParentPosition = 0;
                        }
                        // Keeps the rule that a non-full slot exists whenever the list is
                        // non-empty; for an empty list isMaxSize returns false, so the empty view
                        // shows instead.
                        if (isMaxSize()) {
                            addOne();
                        }
                        InternetHospitalElectronicPrescriptionIndexActivity.this.parentAdapter.setDatas(InternetHospitalElectronicPrescriptionIndexActivity.this.getPrescriptionByRecordIdDatas);
                        runOnUiThread(runnableGetPatientLastPrescription);
                        dismissCustomLoading();
                        isNew = false;
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        runOnUiThread(runnableGetPatientLastPrescription);
                        dismissCustomLoadingWithMsg(response.getMessage());
                    }
                })
                .build());
    }

    /**
     * Loads the doctor's prescription templates. An empty or missing result returns early, so the
     * previous titles stay in the dialog, and a failure is ignored.
     */
    private void getTemplatesList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("tpType", "1");//模板类型：1-处方单
        map.put("doctorId", prescriber_id);
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://hospital-api.example/admin-api/hospital-internet-api/webapi/templates/get-templates-list")
                .params(map)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        getTemplatesList = GsonUtil.fromJson(response.getResponse(), new TypeToken<ArrayList<GetTemplatesList>>() {
                        }.getType());
                        if (getTemplatesList == null || getTemplatesList.size() == 0) {
                            return;
                        }
                        if (td == null) {
                            return;
                        }
                        ArrayList<String> data = new ArrayList<>();
                        for (GetTemplatesList getTemplatesList : getTemplatesList) {
                            data.add(getTemplatesList.getTp_title());
                        }
                        // setDatas runs in the callback, and the dialog is refreshed on the UI
                        // thread through runnableTemplatesList.
                        td.setDatas(data);
                        runOnUiThread(runnableTemplatesList);
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                    }
                })
                .build());
    }

    private final Runnable runnableTemplatesList = new Runnable() {
        @Override
        public void run() {
            td.notifyDataSetChanged();
        }
    };

    /**
     * Saves all non-empty prescriptions as one template: one SubjectContent per prescription, with
     * its medicines in subject_content. The whole list is sent as a JSON string in tp_content. It
     * clears insertTemplates first so the save chain waits for this request.
     */
    private void insertTemplates(String msg) {
        insertTemplates = false;
        showCustomLoading();
        ArrayList<SubjectContent> subject = new ArrayList<>();
        for (GetPrescriptionByRecordId getPrescriptionByRecordId : getPrescriptionByRecordIdDatas) {
            ArrayList<GetPrescriptionByRecordId> listOrpd = getPrescriptionByRecordId.getListOrpd();
            if (listOrpd == null || listOrpd.size() <= 0) {
                continue;
            }
            SubjectContent subjectContent = new SubjectContent();
            ArrayList<SubjectContent> content = new ArrayList<>();
            for (GetPrescriptionByRecordId getPrescriptionByRecordId1 : listOrpd) {
                SubjectContent subjectContent1 = new SubjectContent();
                subjectContent1.setMedicine_id(getPrescriptionByRecordId1.getMedicine_id());
                subjectContent1.setEach_dose(getPrescriptionByRecordId1.getEach_dose());
                subjectContent1.setOutpatient_quantity_count(getPrescriptionByRecordId1.getOutpatient_quantity_count());
                subjectContent1.setPrescription_effective_days(getPrescriptionByRecordId1.getPrescription_effective_days());
                subjectContent1.setOutpatient_frequency_code(getPrescriptionByRecordId1.getOutpatient_frequency_code());
                subjectContent1.setOutpatient_frequency_times_per_day(getPrescriptionByRecordId1.getOutpatient_frequency_times_per_day());
                subjectContent1.setOutpatient_medicine_way_code(getPrescriptionByRecordId1.getOutpatient_medicine_way_code());
                subjectContent1.setDrug_usage_total_dose(getPrescriptionByRecordId1.getDrug_usage_total_dose());

                subjectContent1.setMedicine_name(getPrescriptionByRecordId1.getMedicine_name());
                subjectContent1.setToll_cost(getPrescriptionByRecordId1.getToll_cost());
                subjectContent1.setMedical_standard(getPrescriptionByRecordId1.getMedical_standard());
                subjectContent1.setDispensing_unit(getPrescriptionByRecordId1.getDispensing_unit());
                subjectContent1.setOutpatient_frequency(getPrescriptionByRecordId1.getOutpatient_frequency());//用药频次
                subjectContent1.setStandard_small_unit(getPrescriptionByRecordId1.getStandard_small_unit());
                subjectContent1.setOutpatient_medicine_way(getPrescriptionByRecordId1.getOutpatient_medicine_way());
                subjectContent1.setCategory_id(getPrescriptionByRecordId1.getCategory_id());
                subjectContent1.setPrescription_remark(getPrescriptionByRecordId1.getPrescription_remark());
                subjectContent1.setProducer_name(getPrescriptionByRecordId1.getProducer_name());
                content.add(subjectContent1);
            }
            subjectContent.setSubject_content(content);
            subjectContent.setSubject_type(getPrescriptionByRecordId.getPrescription_type());
            subjectContent.setDoctor_advice(getPrescriptionByRecordId.getDoctor_advice());
            subject.add(subjectContent);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("tp_title", msg);
        map.put("tp_content", GsonUtil.toJson(subject));
        map.put("tp_type", "1");//模板类型：1-处方单
        map.put("doctor_id", prescriber_id);
        NetworkRequest.post(GeneralRequest.newBuilder()
                .url("https://hospital-api.example/admin-api/hospital-internet-api/webapi/templates/insert")
                .params(map)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        // Once the template is stored, the result is shown here only if the
                        // prescription chain has already finished; otherwise create() shows it
                        // when it finishes, because both flags are true then.
                        InternetHospitalElectronicPrescriptionIndexActivity.this.insertTemplates = true;
                        if (createRecordPrescription && insertTemplates) {
                            createRecordPrescriptionPosition = -1;
                            if (onFailure.size() > 0) {
                                InternetHospitalElectronicPrescriptionIndexActivity.this.onFailure();
                            } else {
                                showToast("保存成功");
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        dismissCustomLoadingWithMsg(response.getMessage());
                        // The save does not wait for a failed template: it finishes as soon as
                        // all prescriptions are handled.
                        InternetHospitalElectronicPrescriptionIndexActivity.this.insertTemplates = true;
                        if (createRecordPrescription) {
                            runOnUiThread(runnable);
                        }
                    }
                })
                .build());
    }

    /**
     * Deletes the template at position and, on success, removes it locally and rebuilds the dialog
     * titles from what remains.
     */
    private void deleteTemplates(int position) {
        showCustomLoading();
        GetTemplatesList getTemplatesList = this.getTemplatesList.get(position);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", getTemplatesList.getId());
        NetworkRequest.post(GeneralRequest.newBuilder()
                .url("https://hospital-api.example/admin-api/hospital-internet-api/webapi/templates/delete")
                .params(map)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        InternetHospitalElectronicPrescriptionIndexActivity.this.getTemplatesList.remove(position);
                        if (td == null) {
                            return;
                        }
                        ArrayList<String> data = new ArrayList<>();
                        for (GetTemplatesList getTemplatesList : InternetHospitalElectronicPrescriptionIndexActivity.this.getTemplatesList) {
                            data.add(getTemplatesList.getTp_title());
                        }
                        td.setDatas(data);
                        runOnUiThread(runnableTemplatesList);
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        showToast(response.getMessage());
                    }
                })
                .build());
    }

    /**
     * Loads one template and appends each of its non-empty subjects as a new prescription with a
     * fresh header, filled as in addOne. tp_other, when present, is then shown as a message.
     */
    private void getTPTemplateById(String id) {
        showCustomLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://hospital-api.example/admin-api/hospital-internet-api/webapi/templates/get-tp-template-by-id")
                .params(map)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        dismissCustomLoading();
                        String tp_other = GsonUtil.fromJson(response.getResponse(), "tp_other", String.class);
                        // tp_content holds a JSON string, so it is read as a string first and then
                        // parsed a second time into the subject list.
                        ArrayList<SubjectContent> data = GsonUtil.fromJson(GsonUtil.fromJson(response.getResponse(), "tp_content", String.class), new TypeToken<ArrayList<SubjectContent>>() {
                        }.getType());
                        // A template without content adds nothing, but its tp_other message is
                        // still shown.
                        if (data == null || data.isEmpty()) {
                            tpother(tp_other);
                            return;
                        }
                        for (SubjectContent subjectContent : data) {
                            ArrayList<SubjectContent> subjectContentContent = subjectContent.getSubject_content();
                            if (subjectContentContent == null || subjectContentContent.isEmpty()) {
                                continue;
                            }
                            GetPrescriptionByRecordId getPrescriptionByRecordId = new GetPrescriptionByRecordId();
                            ArrayList<GetPrescriptionByRecordId> listOrpd = new ArrayList<>();
                            for (SubjectContent subjectContent1 : subjectContentContent) {
                                GetPrescriptionByRecordId d = new GetPrescriptionByRecordId();
                                d.setMedicine_name(subjectContent1.getMedicine_name());
                                d.setToll_cost(subjectContent1.getToll_cost());
                                d.setMedical_standard(subjectContent1.getMedical_standard());
                                d.setDrug_usage_total_dose(subjectContent1.getDrug_usage_total_dose());
                                d.setDispensing_unit(subjectContent1.getDispensing_unit());
                                d.setEach_dose(subjectContent1.getEach_dose());
                                d.setPrescription_effective_days(subjectContent1.getPrescription_effective_days());
                                d.setOutpatient_frequency_code(subjectContent1.getOutpatient_frequency_code());
                                d.setOutpatient_frequency(subjectContent1.getOutpatient_frequency());
                                d.setOutpatient_quantity_count(subjectContent1.getOutpatient_quantity_count());
                                d.setStandard_small_unit(subjectContent1.getStandard_small_unit());
                                d.setOutpatient_medicine_way(subjectContent1.getOutpatient_medicine_way());
                                d.setOutpatient_medicine_way_code(subjectContent1.getOutpatient_medicine_way_code());
                                d.setMedicine_id(subjectContent1.getMedicine_id());
                                d.setCategory_id(subjectContent1.getCategory_id());
                                d.setOutpatient_frequency_times_per_day(subjectContent1.getOutpatient_frequency_times_per_day());
                                d.setPrescription_remark(subjectContent1.getPrescription_remark());
                                d.setProducer_name(subjectContent1.getProducer_name());
                                listOrpd.add(d);
                            }
                            if (listOrpd.isEmpty()) {
                                continue;
                            }
                            GetPrescriptionByRecordId outpatientRecordPrescriptionBean = new GetPrescriptionByRecordId();
                            outpatientRecordPrescriptionBean.setOutpatient_record_id(InternetHospitalElectronicPrescriptionIndexActivity.this.outpatientRecordId);
                            outpatientRecordPrescriptionBean.setPrescription_type("西药处方");
                            outpatientRecordPrescriptionBean.setUser_id(userId);
                            outpatientRecordPrescriptionBean.setIs_special("2");
                            outpatientRecordPrescriptionBean.setPrescriber_id(prescriber_id);
                            outpatientRecordPrescriptionBean.setPrescriber_full_name(prescriber_full_name);
                            getPrescriptionByRecordId.setOutpatientRecordPrescription(outpatientRecordPrescriptionBean);
                            getPrescriptionByRecordId.setListOrpd(listOrpd);
                            // A trailing empty prescription, the placeholder slot, is replaced by
                            // the imported one. For example, [5 medicines, empty] plus one subject
                            // becomes [5 medicines, subject].
                            if (InternetHospitalElectronicPrescriptionIndexActivity.this.getPrescriptionByRecordIdDatas.size() > 0) {
                                if (InternetHospitalElectronicPrescriptionIndexActivity.this.getPrescriptionByRecordIdDatas.get(InternetHospitalElectronicPrescriptionIndexActivity.this.getPrescriptionByRecordIdDatas.size() - 1).getListOrpd().size() == 0) {
                                    InternetHospitalElectronicPrescriptionIndexActivity.this.getPrescriptionByRecordIdDatas.remove(InternetHospitalElectronicPrescriptionIndexActivity.this.getPrescriptionByRecordIdDatas.size() - 1);
                                }
                            }
                            InternetHospitalElectronicPrescriptionIndexActivity.this.getPrescriptionByRecordIdDatas.add(getPrescriptionByRecordId);
                        }
                        InternetHospitalElectronicPrescriptionIndexActivity.this.parentAdapter.setDatas(InternetHospitalElectronicPrescriptionIndexActivity.this.getPrescriptionByRecordIdDatas);
                        isNew = true;
                        runOnUiThread(runnablegetTPTemplateById);
                        tpother(tp_other);
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        dismissCustomLoadingWithMsg(response.getMessage());
                    }
                })
                .build());
    }

    private final Runnable runnablegetTPTemplateById = new Runnable() {
        @Override
        public void run() {
            onRefresh();
        }
    };

    /**
     * Shows non-empty template notes in the shared dialog with a single ok button, after the same
     * 300 ms delay used for other messages.
     */
    private void tpother(String tp_other) {
        if (TextUtils.isEmpty(tp_other)) {
            return;
        }
        hideCustomDialog();
        SpannableString msg = new SpannableString(tp_other);
        msg.setSpan(new ForegroundColorSpan(0xFF222222), 0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        setMsg2CustomDialog(new SpannableStringBuilder(msg));
        showBtns(
                CustomDialogBtn.newBuilder().id(R.string.ok).type(EnumCustomDialogBtnType.YES).orientation(EnumOrientationType.TYPE_SINGLE_BOTTOM).build()
        );
        setBtnsListener(this);
        postDelayedCustomDialogRunnable();
    }

    /**
     * Handles results from InternetHospitalMedicineIndexActivity. REFRESH reloads everything from
     * the server and lists any medicines reported as not found or out of stock; ADD inserts the
     * returned medicine locally.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ReqResConstant.ADD) {
            switch (resultCode) {
                case ReqResConstant.REFRESH:
                    isNew = false;
                    getPrescriptionByRecordIdDatas.clear();
                    parentAdapter.setDatas(getPrescriptionByRecordIdDatas);
                    onRefresh();
                    getPrescriptionByRecordId();
                    // data is read without a null check in this branch, so a REFRESH result must
                    // carry an Intent.
                    String medicine_not_found = data.getStringExtra("medicine_not_found");//未查询到的药品
                    String medicine_not_store = data.getStringExtra("medicine_not_store");//没有库存的药品
                    // Missing medicines come first and out-of-stock ones follow on a new line; if
                    // only one kind is reported, the message has a single line for that kind.
                    if (!TextUtils.isEmpty(medicine_not_found) || !TextUtils.isEmpty(medicine_not_store)) {
                        hideCustomDialog();
                        SpannableStringBuilder msg = new SpannableStringBuilder();
                        if (TextUtils.isEmpty(medicine_not_found)) {
                            SpannableString value = new SpannableString(medicine_not_store + "缺少库存或停用");
                            value.setSpan(new ForegroundColorSpan(0xFF222222), 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            msg.append(value);
                        } else {
                            SpannableString value = new SpannableString(medicine_not_found + "不存在或已下架");
                            value.setSpan(new ForegroundColorSpan(0xFF222222), 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            msg.append(value);
                            if (!TextUtils.isEmpty(medicine_not_store)) {
                                SpannableString value2 = new SpannableString("\n" + medicine_not_store + "缺少库存或停用");
                                value2.setSpan(new ForegroundColorSpan(0xFF222222), 0, value2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                msg.append(value2);
                            }
                        }
                        setMsg2CustomDialog(msg);
                        showBtns(
                                CustomDialogBtn.newBuilder().id(R.string.ok).type(EnumCustomDialogBtnType.YES).orientation(EnumOrientationType.TYPE_SINGLE_BOTTOM).build()
                        );
                        setBtnsListener(this);
                        postDelayedCustomDialogRunnable();
                    }
                    break;
                case ReqResConstant.ADD:
                    if (data == null) {
                        return;
                    }
                    GetPrescriptionByRecordId getPrescriptionByRecordId = data.getParcelableExtra("data");
                    if (getPrescriptionByRecordId == null) {
                        return;
                    }
                    // The returned medicine's outpatient_record_prescription_id is set to
                    // outpatientRecordId before it is stored.
                    getPrescriptionByRecordId.setOutpatient_record_prescription_id(outpatientRecordId);
                    int positionChild;
                    // With no prescriptions yet, an empty one is created and the medicine becomes
                    // its first item, whatever flParentInParentPosition holds.
                    if (getPrescriptionByRecordIdDatas.size() == 0) {
                        addOne();
                        getPrescriptionByRecordIdDatas.get(0).getListOrpd().add(getPrescriptionByRecordId);
                        isNew = true;
                    } else {
                        GetPrescriptionByRecordId parent = getPrescriptionByRecordIdDatas.get(flParentInParentPosition);
                        if (parent == null) {
                            showToast("处方单" + (++flParentInParentPosition) + "数据异常，添加药品失败。");
                            return;
                        }
                        ArrayList<GetPrescriptionByRecordId> children = parent.getListOrpd();
                        if (children == null) {
                            children = new ArrayList<>();
                            parent.setListOrpd(children);
                        }
                        // The chosen prescription's size decides where the medicine goes: an empty
                        // one takes it directly; one with 1 to 4 items takes it with the first
                        // item's id copied onto it; a full one causes a new prescription to be
                        // appended and the medicine to go into the prescription after the chosen
                        // one.
                        positionChild = children.size();
                        if (positionChild == 0) {
                            children.add(getPrescriptionByRecordId);
                        } else if (positionChild > 0 && positionChild < MAX_SIZE) {
                            getPrescriptionByRecordId.setId(children.get(0).getId());
                            children.add(getPrescriptionByRecordId);
                        } else {
                            addOne();
                            getPrescriptionByRecordIdDatas.get(++flParentInParentPosition).getListOrpd().add(getPrescriptionByRecordId);
                        }
                        // After the insert, an empty slot is appended if every prescription is
                        // full. For example, adding a fifth medicine to [4] gives [5], and then
                        // [5, empty].
                        if (isMaxSize()) {
                            addOne();
                        }
                        isNew = true;
                    }
                    parentAdapter.setDatas(getPrescriptionByRecordIdDatas);
                    onRefresh();
                    break;
            }
        }
        // The superclass call comes after the local handling for every request code, and the early
        // returns skip it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Appends an empty prescription whose header holds this record, the patient and the
     * prescriber, with prescription_type "西药处方" and is_special "2". It has no server id until a
     * save assigns one.
     */
    private void addOne() {
        GetPrescriptionByRecordId addOne = new GetPrescriptionByRecordId();
        GetPrescriptionByRecordId addOneChild = new GetPrescriptionByRecordId();
        addOneChild.setOutpatient_record_id(outpatientRecordId);
        addOneChild.setPrescription_type("西药处方");
        addOneChild.setUser_id(userId);
        addOneChild.setIs_special("2");
        addOneChild.setPrescriber_id(prescriber_id);
        addOneChild.setPrescriber_full_name(prescriber_full_name);
        addOne.setOutpatientRecordPrescription(addOneChild);
        addOne.setListOrpd(new ArrayList<GetPrescriptionByRecordId>());
        getPrescriptionByRecordIdDatas.add(addOne);
    }

    /**
     * Returns true only for a non-empty list in which every prescription has at least MAX_SIZE
     * medicines. [5, 3] gives false, [5, 5] gives true, and [] gives false.
     */
    private boolean isMaxSize() {
        int count = getPrescriptionByRecordIdDatas.size();
        if (count > 0) {
            int count1 = 0;
            for (GetPrescriptionByRecordId getPrescriptionByRecordId : getPrescriptionByRecordIdDatas) {
                ArrayList<GetPrescriptionByRecordId> listOrpd = getPrescriptionByRecordId.getListOrpd();
                if (listOrpd == null || listOrpd.size() < MAX_SIZE) {
                    continue;
                }
                count1++;
            }
            return count1 == count;
        }
        return false;
    }

    /**
     * First step of switching to edit mode: it fetches the current prescriptions for sheetId and
     * passes them to goEdit. A failure re-enables tvEdit.
     */
    private void getOutpatientInfoGoEdit() {
        showCustomLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("sheetId", sheetId);
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://hospital-api.example/admin-api/hospital-internet-api/webapi/outpatient-record/get-outpatient-info")
                .params(map)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        // Only the listOrpAndOrpDetails part of the response is read; a null
                        // result becomes an empty list, so goEdit then sends an empty id string.
                        ArrayList<GetOutpatientInfo> getOutpatientInfos = GsonUtil.fromJson(response.getResponse(), "listOrpAndOrpDetails", new TypeToken<ArrayList<GetOutpatientInfo>>() {
                        }.getType());
                        if (getOutpatientInfos == null) {
                            getOutpatientInfos = new ArrayList<>();
                        }
                        goEdit(getOutpatientInfos);
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        dismissCustomLoadingWithMsg(response.getMessage());
                        tvEdit.setEnabled(true);
                    }
                })
                .build());
    }

    /**
     * Sends every non-empty prescription id as one comma-separated string; the trailing comma is
     * removed, so ids a and b give "a,b" and no ids give "". Success switches the screen into yes
     * mode.
     */
    private void goEdit(ArrayList<GetOutpatientInfo> getOutpatientInfos) {
        StringBuilder stringBuilder = new StringBuilder();
        for (GetOutpatientInfo getOutpatientInfo : getOutpatientInfos) {
            GetOutpatientInfo outpatientRecordPrescription = getOutpatientInfo.getOutpatientRecordPrescription();
            if (outpatientRecordPrescription != null) {
                String id = outpatientRecordPrescription.getId();
                if (!TextUtils.isEmpty(id)) {
                    stringBuilder.append(id).append(",");
                }
            }
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("outpatientRecordId", outpatientRecordId);
        map.put("prescriptionIds", stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length() - 1) : "");
        NetworkRequest.post(GeneralRequest.newBuilder()
                .url("https://hospital-api.example/admin-api/hospital-internet-api/webapi/outpatient-record-prescription/go-edit")
                .params(map)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        // Switching modes here makes onRefresh show the editing controls and makes
                        // the adapter draw editable rows.
                        yes = true;
                        edit = false;
                        parentAdapter.setYes(yes);
                        runOnUiThread(runnableGoEdit);
                        dismissCustomLoading();
                    }

                    private final Runnable runnableGoEdit = new Runnable() {
                        @Override
                        public void run() {
                            onRefresh();
                        }
                    };

                    @Override
                    public void onFailure(GeneralResponse response) {
                        tvEdit.setEnabled(true);
                        // A response with no code only shows its message. A code containing
                        // "400.101" shows the message in the shared dialog at once, without the
                        // 300 ms delay; any other code shows the message through the loading
                        // dismissal.
                        String code = response.getCode();
                        String message = response.getMessage();
                        if (TextUtils.isEmpty(code)) {
                            dismissCustomLoadingWithMsg(message);
                            return;
                        }
                        if (code.contains("400.101")) {
                            dismissCustomLoading();
                            hideCustomDialog();
                            SpannableString msgx = new SpannableString(message);
                            msgx.setSpan(new ForegroundColorSpan(0xFF222222), 0, msgx.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            setMsg2CustomDialog(new SpannableStringBuilder(msgx));
                            showBtns(
                                    CustomDialogBtn.newBuilder().id(R.string.ok).type(EnumCustomDialogBtnType.YES).orientation(EnumOrientationType.TYPE_SINGLE_BOTTOM).build()
                            );
                            setBtnsListener(InternetHospitalElectronicPrescriptionIndexActivity.this);
                            showCustomDialog();
                        } else {
                            dismissCustomLoadingWithMsg(message);
                        }
                    }
                })
                .build());
    }

    /**
     * Every finish call sets the INTERNET_HOSPITAL_ELECTRONIC_PRESCRIPTION result, including the
     * one after a successful save, so the caller can react when this screen closes.
     */
    @Override
    public void finish() {
        setResult(ReqResConstant.INTERNET_HOSPITAL_ELECTRONIC_PRESCRIPTION);
        super.finish();
    }
}
