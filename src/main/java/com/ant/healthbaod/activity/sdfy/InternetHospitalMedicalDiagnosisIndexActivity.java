/*
 * Edits the outpatient record for a sheet: the complaint, past illness history, treatment advice
 * and a list of diagnoses, with reusable record templates. onCreate reads ids and two mode flags
 * from the intent, then loads the saved record and the doctor's template list in parallel.
 * Diagnoses live in listOrd, which is filled from the server, from an applied template or from the
 * diagnosis picker, and setListOrd renders them. Saving checks the fields and posts the record as
 * JSON. With the template toggle on, a name prompt first stores the current content as a new
 * template and then saves the record.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.BaseActivity;
import com.ant.healthbaod.constant.ReqResConstant;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.entity.sdfy.GetOutpatientInfo;
import com.ant.healthbaod.entity.sdfy.GetTemplatesList;
import com.ant.healthbaod.entity.sdfy.TPContent;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.GeneralRequest;
import com.ant.healthbaod.util.network.GeneralResponse;
import com.ant.healthbaod.util.network.NetWorkUrl;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponse;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.ant.healthbaod.widget.TemplateDialog;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenvitor.library.constant.EnumCustomDialogBtnType;
import com.zenvitor.library.constant.EnumOrientationType;
import com.zenvitor.library.entity.CustomDialogBtn;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 互联网医院 写/查看/修改病历诊断：主诉、既往史、诊疗建议和诊断，可套用或另存为病历模板；保存后返回126
 */
public class InternetHospitalMedicalDiagnosisIndexActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.llDiagnosis)
    LinearLayout llDiagnosis;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.etComplaint)
    EditText etComplaint;
    @BindView(R.id.etHistoryOfPastIllness)
    EditText etHistoryOfPastIllness;
    @BindView(R.id.etRemark)
    EditText etRemark;
    @BindView(R.id.tvListOrd)
    TextView tvListOrd;
    @BindView(R.id.llTemplate)
    LinearLayout llTemplate;
    @BindView(R.id.tvSave)
    TextView tvSave;
    @BindView(R.id.tvMyTemplate)
    TextView tvMyTemplate;
    @BindView(R.id.llYes)
    LinearLayout llYes;
    @BindView(R.id.tvYes)
    TextView tvYes;
    @BindView(R.id.tvEdit)
    TextView tvEdit;
    @BindView(R.id.tvRejectReason)
    TextView tvRejectReason;
    @BindView(R.id.tvRejecterRejectTime)
    TextView tvRejecterRejectTime;
    @BindView(R.id.llRejectInfo)
    LinearLayout llRejectInfo;

    /**
     * 模板类型：2-病历
     */
    private static final String TP_TYPE = "2";
    /**
     * userId, sheetId, outpatientRecordId and innerCardNumber come from the intent unchanged.
     * sheetId selects the record to load, outpatientRecordId identifies it on save, and
     * innerCardNumber is only passed on to the diagnosis picker.
     */
    private String userId;
    private String sheetId;
    private String outpatientRecordId;
    private String innerCardNumber;
    /**
     * Compared with the YI_BO_HUI key to decide whether reject details are shown.
     */
    private String auditStatus;
    /**
     * 可保存（canShowBccf）时可编辑；仅可修改（canShowXgcf）时点"修改"后才可编辑
     */
    private boolean yes;
    /**
     * Read from canShowXgcf; it only decides whether the Edit button appears while yes is false.
     */
    private boolean edit;
    /**
     * Null when no user is stored. It is sent as doctorId when listing templates and as doctor_id
     * when creating one.
     */
    private String doctorId;
    /**
     * Current diagnoses, shared by the display, the picker round trip, template saving and the
     * record update, which sends this list as is.
     */
    private ArrayList<GetOutpatientInfo> listOrd = new ArrayList<>();
    /**
     * Index i matches row i of the template dialog; onClick reads the tags on tvTemplate and
     * ivDelete as indexes into this list.
     */
    private ArrayList<GetTemplatesList> templatesList = new ArrayList<>();
    private TemplateDialog td;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class's custom dialog is set up first, because the template-name prompt in
        // onClick uses it.
        initCustomDialog();
        setContentView(R.layout.activity_internet_hospital_medical_diagnosis_index);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        sheetId = intent.getStringExtra("sheetId");
        outpatientRecordId = intent.getStringExtra("outpatientRecordId");
        innerCardNumber = intent.getStringExtra("innerCardNumber");
        auditStatus = intent.getStringExtra("auditStatus");
        yes = intent.getBooleanExtra("canShowBccf", false);
        edit = intent.getBooleanExtra("canShowXgcf", false);
        UserInfo userInfo = UserInfoUtil.getUserinfo();
        doctorId = userInfo == null ? null : userInfo.getUser_id();
        // Created before initView, which sets its title and routes its clicks to onClick.
        td = new TemplateDialog(this);
        initView();
        getOutpatientInfo();
        // Both loads run at once; the template request needs doctorId, which is read above.
        getTemplatesList();
    }

    private void initView() {
        td.setTitle("选择病历模板");
        td.setOnClickListener(this);
        llDiagnosis.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvMyTemplate.setOnClickListener(this);
        tvYes.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        // A refresh reloads only the record, not the templates.
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getOutpatientInfo();
            }
        });
        setMode();
    }

    /**
     * 按可保存/可修改切换输入框和底部按钮
     */
    private void setMode() {
        // Example: with yes false and edit true, the fields are read-only, the Edit button shows
        // and the save button is hidden inside a visible llYes. With both false, the whole bar is
        // hidden.
        etComplaint.setEnabled(yes);
        etHistoryOfPastIllness.setEnabled(yes);
        etRemark.setEnabled(yes);
        llTemplate.setVisibility(yes ? View.VISIBLE : View.GONE);
        tvYes.setVisibility(yes ? View.VISIBLE : View.GONE);
        tvEdit.setVisibility(!yes && edit ? View.VISIBLE : View.GONE);
        llYes.setVisibility(yes || edit ? View.VISIBLE : View.GONE);
    }

    /**
     * Joins non-empty diagnosis names with single spaces; for example, the names A, empty and B
     * give "A B". An empty list clears the text.
     */
    private void setListOrd() {
        StringBuilder sb = new StringBuilder();
        for (GetOutpatientInfo ord : listOrd) {
            if (TextUtils.isEmpty(ord.getIcd10_name())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(ord.getIcd10_name());
        }
        tvListOrd.setText(sb);
    }

    /**
     * 读取已写的病历、诊断和驳回信息
     */
    private void getOutpatientInfo() {
        showCustomLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("sheetId", sheetId);
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url(NetWorkUrl.OUTPATIENT_RECORD_GET_OUTPATIENT_INFO)
                .params(map)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        // Both indicators stop before parsing, so an early return on a null body
                        // leaves nothing spinning.
                        srl.finishRefresh();
                        dismissCustomLoading();
                        GetOutpatientInfo info = GsonUtil.fromJson(response.getResponse(), GetOutpatientInfo.class);
                        if (info == null) {
                            return;
                        }
                        GetOutpatientInfo record = info.getOutpatientRecord();
                        // A missing record keeps whatever is in the inputs; otherwise each refresh
                        // overwrites unsaved edits.
                        if (record != null) {
                            etComplaint.setText(record.getComplaint());
                            etHistoryOfPastIllness.setText(record.getHistory_of_past_illness());
                            etRemark.setText(record.getRemark());
                        }
                        // The diagnosis list is replaced, not merged, and a null list from the
                        // server leaves it empty.
                        listOrd.clear();
                        if (info.getListOrd() != null) {
                            listOrd.addAll(info.getListOrd());
                        }
                        setListOrd();
                        GetOutpatientInfo rejectInfo = info.getRejectInfo();
                        // Reject details show only when auditStatus equals the YI_BO_HUI key and
                        // the server sent reject info. The second line is the rejecter and the
                        // time joined by a space, or whichever of the two exists.
                        if (AppUtil.getKey(R.string.YI_BO_HUI).equals(auditStatus) && rejectInfo != null) {
                            tvRejectReason.setText(rejectInfo.getRejectReason());
                            StringBuilder sb = new StringBuilder();
                            if (!TextUtils.isEmpty(rejectInfo.getRejecter())) {
                                sb.append(rejectInfo.getRejecter()).append(" ");
                            }
                            if (!TextUtils.isEmpty(rejectInfo.getRejectTime())) {
                                sb.append(rejectInfo.getRejectTime());
                            }
                            tvRejecterRejectTime.setText(sb);
                            llRejectInfo.setVisibility(View.VISIBLE);
                        } else {
                            llRejectInfo.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        srl.finishRefresh();
                        dismissCustomLoadingWithMsg(response.getMessage());
                    }
                })
                .build());
    }

    /**
     * No loading indicator and no message on failure; the previous templatesList stays in place.
     */
    private void getTemplatesList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("tpType", TP_TYPE);
        map.put("doctorId", doctorId);
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url(NetWorkUrl.TEMPLATES_GET_TEMPLATES_LIST)
                .params(map)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        ArrayList<GetTemplatesList> list = GsonUtil.fromJson(response.getResponse(), new TypeToken<ArrayList<GetTemplatesList>>() {
                        }.getType());
                        // A null parse result becomes an empty list, so setTemplateDatas always
                        // gets a list.
                        templatesList = list == null ? new ArrayList<GetTemplatesList>() : list;
                        setTemplateDatas();
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                    }
                })
                .build());
    }

    private void setTemplateDatas() {
        ArrayList<String> titles = new ArrayList<>();
        // Titles are added in templatesList order, which keeps dialog rows and list indexes
        // aligned.
        for (GetTemplatesList t : templatesList) {
            titles.add(t.getTp_title());
        }
        td.setDatas(titles);
        td.notifyDataSetChanged();
    }

    /**
     * 套用模板：主诉、既往史、诊疗建议和诊断替换为模板内容
     */
    private void getTPTemplateById(String id) {
        showCustomLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url(NetWorkUrl.TEMPLATES_GET_TP_TEMPLATE_BY_ID)
                .params(map)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        dismissCustomLoading();
                        // tp_content arrives as a JSON string inside the response, so it is read
                        // as a String first and then parsed into TPContent.
                        TPContent content = GsonUtil.fromJson(GsonUtil.fromJson(response.getResponse(), "tp_content", String.class), TPContent.class);
                        if (content == null) {
                            return;
                        }
                        etComplaint.setText(content.getComplaint());
                        etHistoryOfPastIllness.setText(content.getHistory_of_past_illness());
                        etRemark.setText(content.getRemark());
                        // The current diagnoses are dropped even when the template has none, so
                        // applying such a template empties the list.
                        listOrd.clear();
                        if (content.getDiagnosis() != null) {
                            for (TPContent d : content.getDiagnosis()) {
                                GetOutpatientInfo ord = new GetOutpatientInfo();
                                ord.setIcd10_name(d.getDisease_code_name());
                                ord.setIcd10_code(d.getDisease_code());
                                // is_confirmed is numeric in a template but a string in the
                                // record, so String.valueOf turns 1 into "1".
                                ord.setIs_confirmed(String.valueOf(d.getIs_confirmed()));
                                listOrd.add(ord);
                            }
                        }
                        setListOrd();
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        dismissCustomLoadingWithMsg(response.getMessage());
                    }
                })
                .build());
    }

    /**
     * Builds TPContent from the trimmed inputs and listOrd, the reverse of the mapping used when a
     * template is applied. A record is_confirmed of "1" becomes 1, and anything else, including
     * null, becomes 0.
     */
    private void insertTemplates(String title) {
        TPContent content = new TPContent();
        content.setComplaint(etComplaint.getText().toString().trim());
        content.setHistory_of_past_illness(etHistoryOfPastIllness.getText().toString().trim());
        content.setRemark(etRemark.getText().toString().trim());
        ArrayList<TPContent> diagnosis = new ArrayList<>();
        for (GetOutpatientInfo ord : listOrd) {
            TPContent d = new TPContent();
            d.setDisease_code_name(ord.getIcd10_name());
            d.setDisease_code(ord.getIcd10_code());
            d.setIs_confirmed("1".equals(ord.getIs_confirmed()) ? 1 : 0);
            diagnosis.add(d);
        }
        content.setDiagnosis(diagnosis);
        HashMap<String, String> map = new HashMap<>();
        map.put("tp_title", title);
        // tp_content is sent as a nested JSON string, the same form that getTPTemplateById parses.
        map.put("tp_content", GsonUtil.toJson(content));
        map.put("tp_type", TP_TYPE);
        map.put("doctor_id", doctorId);
        NetworkRequest.post(GeneralRequest.newBuilder()
                .url(NetWorkUrl.TEMPLATES_INSERT)
                .params(map)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        // Success turns the template toggle off and reloads the list, so the new
                        // template appears and counts in later duplicate-name checks.
                        tvSave.setSelected(false);
                        getTemplatesList();
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        showToast(response.getMessage());
                    }
                })
                .build());
    }

    private void deleteTemplates(final int position) {
        HashMap<String, String> map = new HashMap<>();
        // The id is read at the tapped position. The same position is removed locally only after
        // the server confirms, and then the dialog rows are rebuilt.
        map.put("id", templatesList.get(position).getId());
        NetworkRequest.post(GeneralRequest.newBuilder()
                .url(NetWorkUrl.TEMPLATES_DELETE)
                .params(map)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        templatesList.remove(position);
                        setTemplateDatas();
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        showToast(response.getMessage());
                    }
                })
                .build());
    }

    /**
     * 保存病历：主诉和诊疗建议必填，诊断至少一项；成功后返回126
     */
    private void updateOutpatientRecord() {
        // Checks run in the order complaint, diagnosis, advice and stop at the first gap; past
        // illness history may be empty.
        String complaint = etComplaint.getText().toString().trim();
        String remark = etRemark.getText().toString().trim();
        if (TextUtils.isEmpty(complaint)) {
            showToast("请填写主诉");
            return;
        }
        if (listOrd.isEmpty()) {
            showToast("请选择诊断");
            return;
        }
        if (TextUtils.isEmpty(remark)) {
            showToast("请填写诊疗建议");
            return;
        }
        showCustomLoading();
        // Values are Objects because listOrd goes into the JSON body as a list, not as a string.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", outpatientRecordId);
        map.put("userId", userId);
        map.put("complaint", complaint);
        map.put("historyOfPastIllness", etHistoryOfPastIllness.getText().toString().trim());
        map.put("remark", remark);
        map.put("listOrd", listOrd);
        // This call uses the older callback interface with a JSON content type. Its callbacks go
        // through runOnUiThread before touching dialogs or finishing.
        NetworkRequest.newCall(
                1,
                "application/json; charset=utf-8",
                NetWorkUrl.OUTPATIENT_RECORD_UPDATE_OUTPATIENT_RECORD,
                map,
                new NetworkResponseOld() {
                    @Override
                    public void onSuccess(String data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissCustomLoading();
                                showToast("保存成功");
                                // The caller learns of the save through the
                                // INTERNET_HOSPITAL_MEDICAL_DIAGNOSIS result code.
                                setResult(ReqResConstant.INTERNET_HOSPITAL_MEDICAL_DIAGNOSIS);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(final String errorMessage) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissCustomLoadingWithMsg(errorMessage);
                            }
                        });
                    }
                });
    }

    @Override
    public void onClick(View v) {
        Object tag;
        switch (v.getId()) {
            case R.id.llDiagnosis:
                // Diagnoses can be changed only while editing. The picker receives the current
                // list and sends the new one back to onActivityResult.
                if (!yes) {
                    return;
                }
                startActivityForResult(new Intent(AppUtil.getContext(), InternetHospitalDiagnosisIndexActivity.class)
                        .putExtra("userId", userId)
                        .putExtra("outpatientRecordId", outpatientRecordId)
                        .putExtra("innerCardNumber", innerCardNumber)
                        .putParcelableArrayListExtra("listOrd", listOrd), ReqResConstant.MODIFY);
                break;
            case R.id.tvSave:
                // 选中时保存病历的同时另存为模板
                tvSave.setSelected(!tvSave.isSelected());
                break;
            case R.id.tvMyTemplate:
                if (td.isShowing()) {
                    td.dismiss();
                } else {
                    td.show();
                }
                break;
            // ivClose, tvTemplate and ivDelete belong to views inside the template dialog, whose
            // clicks reach this method through td.setOnClickListener.
            case R.id.ivClose:
                td.dismiss();
                break;
            case R.id.tvTemplate:
                td.dismiss();
                // The tag holds the row position; String.valueOf accepts either a String or an
                // Integer tag before parsing.
                tag = v.getTag();
                if (tag == null) {
                    return;
                }
                getTPTemplateById(templatesList.get(Integer.parseInt(String.valueOf(tag))).getId());
                break;
            case R.id.ivDelete:
                tag = v.getTag();
                if (tag == null) {
                    return;
                }
                deleteTemplates(Integer.parseInt(String.valueOf(tag)));
                break;
            case R.id.tvEdit:
                // Edit makes the screen fully editable, the same as opening it with canShowBccf.
                yes = true;
                setMode();
                break;
            case R.id.tvYes:
                // With the template toggle on, saving first asks for a template name in the base
                // dialog; its cancel and save buttons come back here as R.string ids.
                if (tvSave.isSelected()) {
                    hideTitle();
                    hideMsg();
                    hideBtns();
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
                    updateOutpatientRecord();
                }
                break;
            case R.string.cancel:
                dismissCustomDialog();
                break;
            case R.string.save:
                String title = getETtext();
                if (TextUtils.isEmpty(title)) {
                    showToast("请输入模板名称");
                    return;
                }
                // The name must differ exactly from every title in the list as it was last
                // fetched.
                for (GetTemplatesList t : templatesList) {
                    if (title.equals(t.getTp_title())) {
                        showToast("模板名称重复");
                        return;
                    }
                }
                dismissCustomDialog();
                // The template is built from the current inputs before the record request starts,
                // and the two requests are sent without waiting for each other.
                insertTemplates(title);
                updateOutpatientRecord();
                break;
            default:
                break;
        }
    }

    /**
     * Results that do not carry the picker's code leave listOrd unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 诊断选择页返回16及所选诊断
        if (requestCode == ReqResConstant.MODIFY && resultCode == ReqResConstant.MODIFY && data != null) {
            ArrayList<GetOutpatientInfo> ords = data.getParcelableArrayListExtra("listOrd");
            // A null list from the picker empties the diagnoses rather than keeping the old ones.
            listOrd.clear();
            if (ords != null) {
                listOrd.addAll(ords);
            }
            setListOrd();
        }
    }
}
