/*
 * Runs the chat screen for one online appointment consultation. On top of the inherited chat list
 * it shows a queue number, a status label and action buttons, and it sends the requests that
 * start, end or withdraw the consultation or submit its medical record and prescription.
 * diagnosisStatus, auditStatus and the four canShow flags are the shared state. initVisibleOrGone
 * turns them into button and input visibility, and for JIU_ZHEN_ZHONG and YI_JIU_ZHEN it also
 * calls getShowOrNot, whose reply runnableGetShowOrNot applies. Each status-changing request sets
 * diagnosisStatus on success and then reruns initVisibleOrGone on the UI thread. Submitting is a
 * chain: fetch and check outpatient info, show a preview, post on confirmation.
 * tvSendMedicalRecord stays disabled until a step in that chain ends or fails.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.AppX5WebViewActivity;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.entity.sdfy.GetAppointmentPaymentPage;
import com.ant.healthbaod.entity.sdfy.GetOutpatientInfo;
import com.ant.healthbaod.entity.sdfy.GetShowOrNot;
import com.ant.healthbaod.entity.sdfy.InternetHospitalIMMsg;
import com.ant.healthbaod.entity.sdfy.InternetHospitalRevokeReason;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.GeneralRequest;
import com.ant.healthbaod.util.network.GeneralResponse;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponse;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.ant.healthbaod.widget.MedicalRecordPrescriptionPreviewDialog;
import com.ant.healthbaod.widget.sdfy.RevokeDialog;
import com.zenvitor.library.constant.EnumCustomDialogBtnType;
import com.zenvitor.library.constant.EnumOrientationType;
import com.zenvitor.library.entity.CustomDialogBtn;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.DateTimeUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.ThreadUtil;
import com.zenvitor.library.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills in the parent's overridable hooks (addChildsDatas, setChildViewDatas, getChildDatas,
 * onRefreshChild, onRefreshEnd, onReceiveChild). It reads members it does not declare, such as
 * videoInterrogationSelectWaitingList, diagnosisStatus, datas, adapter, llInput, llMore,
 * getMainLooperHandler and the custom dialog helpers. Button ids, dialog button ids and the revoke
 * dialog's submit button all route into the single onClick below.
 */
public class InternetHospitalOnlineAppointmentChatIndexActivity extends InternetHospitalChatIndexActivity {

    @BindView(R.id.tvSn)
    TextView tvSn;
    @BindView(R.id.tvDiagnosisStatus)
    TextView tvDiagnosisStatus;
    @BindView(R.id.tvMedicalRecords)
    TextView tvMedicalRecords;
    @BindView(R.id.tvMedicalDiagnosis)
    TextView tvMedicalDiagnosis;
    @BindView(R.id.tvElectronicPrescription)
    TextView tvElectronicPrescription;
    @BindView(R.id.tvSendMedicalRecord)
    TextView tvSendMedicalRecord;
    @BindView(R.id.tvStartReceiving)
    TextView tvStartReceiving;
    @BindView(R.id.tvEndConsultation)
    TextView tvEndConsultation;
    /**
     * Audit state of the record and prescription. It is overwritten by each successful
     * getShowOrNot reply, cleared when receiving starts, and set locally when audit result
     * messages arrive. It chooses the button labels in runnableGetShowOrNot and is forwarded to
     * both editor screens.
     */
    private String auditStatus;
    /*
     * 结束问诊
     * */
    private boolean canShowJswz;
    /*
     * 发送病历
     * */
    private boolean canShowFsbl;
    /*
     * 修改处方
     * */
    private boolean canShowXgcf;
    /**
     * Copied from the server together with the other three flags. Like canShowXgcf, this class
     * never reads it to decide visibility; it only forwards it to the diagnosis and prescription
     * screens.
     */
    private boolean canShowBccf;
    /**
     * Created once in onCreate and reused for every submission. setData is called before each
     * show, so it always displays the latest fetched outpatient info.
     */
    private MedicalRecordPrescriptionPreviewDialog mMedicalRecordPrescriptionPreviewDialog;
    /*
     * 退诊原因
     * */
    private ArrayList<InternetHospitalRevokeReason> revokeReasons = new ArrayList<>();
    /**
     * Created lazily on the first withdrawal request, with this activity as its click listener, so
     * its submit button arrives in onClick as tv_revoke_submmit.
     */
    private RevokeDialog revokeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCustomDialog();
        mMedicalRecordPrescriptionPreviewDialog = new MedicalRecordPrescriptionPreviewDialog(this);
        setContentView(R.layout.activity_internet_hospital_online_appointment_chat_index);
        // ButterKnife.bind must run after setContentView, so the @BindView fields resolve against
        // this layout. Binding earlier would leave them null.
        ButterKnife.bind(this);
    }

    /*
     * 添加医患沟通消息
     * */
    @Override
    protected void addChildsDatas() {
        // The first chat bubble takes its timestamp from applyTime, falls back to updateTime when
        // that is empty, and uses "" when both are empty. For example, an empty applyTime with
        // updateTime "t" gives "t".
        String applyTimeString = videoInterrogationSelectWaitingList.getApplyTime();
        String updateTime = videoInterrogationSelectWaitingList.getUpdateTime();
        InternetHospitalIMMsg info = new InternetHospitalIMMsg();
        if (TextUtils.isEmpty(applyTimeString)) {
            if (TextUtils.isEmpty(updateTime)) {
                applyTimeString = "";
            } else {
                applyTimeString = updateTime;
            }
        }
        info.setTimeStramp(applyTimeString);
        // HAS_NEW_PATIENT_RECEIVE plus the sheet id is how getAppointmentPaymentPage later finds
        // this same item to attach its images.
        info.setDirectType(CustomEnum.DirectType.HAS_NEW_PATIENT_RECEIVE);
        info.setMsgStatus(CustomEnum.MsgStatus.DEFAULT);
        info.setInternetDiagnosisSheetId(videoInterrogationSelectWaitingList.getSheetId());
        info.setAvatarUrl(videoInterrogationSelectWaitingList.getPatientAvatarUrl());
        info.setMsg(videoInterrogationSelectWaitingList.getPatientCondition());
        info.setStatus("已读");
        // Appended to datas rather than inserted at index 0. onRefreshChild relies on this item
        // being at the head of the list when the list was empty beforehand.
        datas.add(info);
    }

    @Override
    protected void setChildViewDatas() {
        if (null != videoInterrogationSelectWaitingList) {
            String ormFigureSn = videoInterrogationSelectWaitingList.getSn();
            // A null or empty sn shows the prefix with nothing after it, instead of the text
            // "null".
            tvSn.setText("排序：" + (TextUtils.isEmpty(ormFigureSn) ? "" : ormFigureSn));
            // initVisibleOrGone sets the same visibility again on the next line. This line keeps
            // the queue number tied to the DAI_JIU_ZHEN status.
            tvSn.setVisibility(AppUtil.getKey(R.string.DAI_JIU_ZHEN).equals(diagnosisStatus) ? View.VISIBLE : View.GONE);
            tvDiagnosisStatus.setText(diagnosisStatus);
            // Button state is only computed when the waiting-list entry exists. Otherwise the
            // buttons keep their layout defaults, but their listeners below are still attached.
            initVisibleOrGone();
        }
        // All six buttons and the preview dialog's buttons share this activity as listener, and
        // onClick separates them by view id.
        tvMedicalRecords.setOnClickListener(this);
        tvMedicalDiagnosis.setOnClickListener(this);
        tvElectronicPrescription.setOnClickListener(this);
        tvSendMedicalRecord.setOnClickListener(this);
        tvStartReceiving.setOnClickListener(this);
        tvEndConsultation.setOnClickListener(this);
        mMedicalRecordPrescriptionPreviewDialog.setOnClickListener(this);
        // Backing out of the preview counts as cancelling the submission, so the send button is
        // enabled again. Without this it would stay disabled after a back press.
        mMedicalRecordPrescriptionPreviewDialog.setMedicalRecordPrescriptionPreviewDialogBackListener(new MedicalRecordPrescriptionPreviewDialog.MedicalRecordPrescriptionPreviewDialogBackListener() {
            @Override
            public void back() {
                mMedicalRecordPrescriptionPreviewDialog.dismiss();
                tvSendMedicalRecord.setEnabled(true);
            }
        });
    }

    /*
     * 获取初始化数据
     * */
    @Override
    protected void getChildDatas() {
        // Both loads start together. The images attach only once the first chat item is in datas,
        // because the payment-page callback searches datas for it.
        getAppointmentPaymentPage(videoInterrogationSelectWaitingList.getSheetId());
        listSearchByOutpatientRecord();
    }

    /*
     * 下拉刷新时间到了
     * */
    @Override
    protected void onRefreshChild() {
        // Keeps only the head item, the consultation's opening message, and drops everything after
        // it so that onRefreshEnd can reload the records. When the list is empty, the head item is
        // rebuilt and its images are requested again.
        if (datas != null && !datas.isEmpty()) {
            InternetHospitalIMMsg item = datas.get(0);
            datas.clear();
            datas.add(item);
        } else {
            addChildsDatas();
            getAppointmentPaymentPage(videoInterrogationSelectWaitingList.getSheetId());
        }
        // Runs in both branches, so a refresh also re-queries the server flags when the
        // consultation is active.
        initVisibleOrGone();
    }

    /*
     * 下拉刷新结束，获取数据
     * */
    @Override
    protected void onRefreshEnd() {
        // Reloads the rest of the conversation once the list has been trimmed back to its head
        // item.
        listSearchByOutpatientRecord();
    }

    /**
     * The single place that maps diagnosisStatus to the buttons and the input bar. Every branch
     * sets all six views, so no stale state from an earlier status survives. The two active
     * statuses show no action buttons here; runnableGetShowOrNot reveals them once the server
     * flags arrive.
     */
    private void initVisibleOrGone() {
        if (AppUtil.getKey(R.string.DAI_JIU_ZHEN).equals(diagnosisStatus)) {
            // Compares today's date, formatted as year-month-day, with scheduleDate as plain
            // strings. Any scheduleDate not equal to today's string in that pattern, including
            // null or one with a time part, gets the early-receiving label. onClick uses the same
            // check to decide whether to ask for confirmation.
            String currentTime = DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd");
            if (currentTime.equals(videoInterrogationSelectWaitingList.getScheduleDate())) {
                tvStartReceiving.setText("开始接诊");
            } else {
                tvStartReceiving.setText("提前接诊");
            }
            tvSn.setVisibility(View.VISIBLE);
            tvStartReceiving.setVisibility(View.VISIBLE);
            tvSendMedicalRecord.setVisibility(View.GONE);
            tvEndConsultation.setVisibility(View.GONE);
            tvMedicalDiagnosis.setVisibility(View.GONE);
            tvElectronicPrescription.setVisibility(View.GONE);
            // The message input stays hidden until receiving has started.
            llInput.setVisibility(View.GONE);
        } else if (AppUtil.getKey(R.string.JIU_ZHEN_ZHONG).equals(diagnosisStatus)) {
            tvSn.setVisibility(View.GONE);
            tvStartReceiving.setVisibility(View.GONE);
            tvSendMedicalRecord.setVisibility(View.GONE);
            tvEndConsultation.setVisibility(View.GONE);
            tvMedicalDiagnosis.setVisibility(View.GONE);
            tvElectronicPrescription.setVisibility(View.GONE);
            llInput.setVisibility(View.VISIBLE);
            // JIU_ZHEN_ZHONG is the only status where the input bar is shown. The action buttons
            // are left hidden until getShowOrNot answers.
            getShowOrNot();
        } else if (AppUtil.getKey(R.string.YI_JIU_ZHEN).equals(diagnosisStatus)) {
            tvSn.setVisibility(View.GONE);
            tvStartReceiving.setVisibility(View.GONE);
            tvSendMedicalRecord.setVisibility(View.GONE);
            tvEndConsultation.setVisibility(View.GONE);
            tvMedicalDiagnosis.setVisibility(View.GONE);
            tvElectronicPrescription.setVisibility(View.GONE);
            llInput.setVisibility(View.GONE);
            // Same as JIU_ZHEN_ZHONG but without the input, so the doctor can still submit or view
            // the record after the chat has ended.
            getShowOrNot();
        } else if (AppUtil.getKey(R.string.YI_TUI_ZHEN).equals(diagnosisStatus)) {
            // 因为是已退诊，修改权限提交为可以查看
            canShowTrueOrFalse(false);
            // The labels are set here directly, since getShowOrNot is not called for this status
            // and runnableGetShowOrNot would ignore it anyway.
            tvMedicalDiagnosis.setText("查看病历诊断");
            tvElectronicPrescription.setText("查看电子处方");
            tvSn.setVisibility(View.GONE);
            tvStartReceiving.setVisibility(View.GONE);
            tvSendMedicalRecord.setVisibility(View.GONE);
            tvEndConsultation.setVisibility(View.GONE);
            tvMedicalDiagnosis.setVisibility(View.VISIBLE);
            tvElectronicPrescription.setVisibility(View.VISIBLE);
            llInput.setVisibility(View.GONE);
        } else {
            // Covers YI_QU_XIAO, which onReceiveChild sets, as well as a null or unknown status:
            // every action and the input are hidden.
            tvSn.setVisibility(View.GONE);
            tvStartReceiving.setVisibility(View.GONE);
            tvSendMedicalRecord.setVisibility(View.GONE);
            tvEndConsultation.setVisibility(View.GONE);
            tvMedicalDiagnosis.setVisibility(View.GONE);
            tvElectronicPrescription.setVisibility(View.GONE);
            llInput.setVisibility(View.GONE);
        }
    }

    /**
     * Sets all four permission flags at once. Used to clear them before a query and for the
     * withdrawn status.
     */
    private void canShowTrueOrFalse(boolean b) {
        canShowJswz = b;
        canShowFsbl = b;
        canShowXgcf = b;
        canShowBccf = b;
    }

    private void getShowOrNot() {
        // Clearing first means a failed or unparsable reply leaves every permission false rather
        // than keeping the previous values.
        canShowTrueOrFalse(false);
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("outpatientRecordId", videoInterrogationSelectWaitingList.getOutpatientRecordId());
        NetworkRequest.getOnOkhttp("https://api.clinic.example/admin-api/hospital-internet-api/webapi/outpatient-record-prescription/get-show-or-not", params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvSendMedicalRecord.setEnabled(true);
                    }
                });
                // The loading indicator is dismissed before parsing. A null parse therefore ends
                // quietly: the flags stay false and auditStatus keeps its old value.
                dismissCustomLoading();
                data = TextUtils.isEmpty(data) ? "" : data;
                GetShowOrNot getShowOrNot = GsonUtil.fromJson(data, GetShowOrNot.class);
                // GsonUtil is given "" instead of null when the body is empty, and an empty body
                // is expected to yield null here.
                if (getShowOrNot == null) {
                    return;
                }
                canShowJswz = getShowOrNot.isCanShowJswz();
                canShowFsbl = getShowOrNot.isCanShowFsbl();
                canShowXgcf = getShowOrNot.isCanShowXgcf();
                canShowBccf = getShowOrNot.isCanShowBccf();
                auditStatus = getShowOrNot.getAuditStatus();
                // Flags and auditStatus are written before the runnable is posted, so it reads
                // this reply's values on the UI thread.
                runOnUiThread(runnableGetShowOrNot);
            }

            @Override
            public void onFailure(String msg) {
                // On failure runnableGetShowOrNot is not run, so the buttons stay as
                // initVisibleOrGone left them, which is hidden for the active statuses.
                dismissCustomLoadingWithMsgHandler(msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvSendMedicalRecord.setEnabled(true);
                    }
                });
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        // The parent handles its own view ids first. The cases below cover only ids owned by this
        // screen or its dialogs.
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
            case R.id.tvMedicalRecords:
                // The patient-records page is opened in the in-app web view at the user's apiHost
                // plus a fixed path. The card number is passed as a JSON string in the Params
                // extra.
                String apiHost = UserInfoUtil.getUserinfo().getApiHost();
                if (TextUtils.isEmpty(apiHost)) {
                    showToast("数据异常");
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("innerCardNumber", videoInterrogationSelectWaitingList.getInnerCardNumber());
                startActivity(new Intent(AppUtil.getContext(), AppX5WebViewActivity.class)
                        .putExtra("Params", GsonUtil.toJson(params))
                        .putExtra("Url", apiHost + "app-patient-info"));
                break;
            case R.id.tvStartReceiving:
                // Same date test as initVisibleOrGone. Only an appointment scheduled for today
                // starts without a confirmation step.
                String currentTime = DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd");
                if (currentTime.equals(videoInterrogationSelectWaitingList.getScheduleDate())) {
                    updateDiagnosisStatusJiuZhenZhong();
                } else {
                    // Clears the title, message, buttons and back listener left in the shared
                    // custom dialog before filling it for this prompt.
                    hideCustomDialog();
                    showTitle("提示");
                    setMsg2CustomDialog("当前尚未到达预约就诊时间，确定提前接诊？");
                    showBtns(new CustomDialogBtn[]{
                            CustomDialogBtn.newBuilder()
                                    .id(R.string.cancel)
                                    .type(EnumCustomDialogBtnType.DEFAULT)
                                    .orientation(EnumOrientationType.TYPE_LEFT_BOTTOM)
                                    .build(),
                            CustomDialogBtn.newBuilder()
                                    .id(R.string.ok)
                                    .type(EnumCustomDialogBtnType.YES)
                                    .orientation(EnumOrientationType.TYPE_RIGHT_BOTTOM)
                                    .build()
                    });
                    // The dialog buttons use string resource ids as their view ids, so the tap is
                    // identified by comparing with R.string.ok. The dialog closes for both
                    // buttons.
                    setBtnsListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.string.ok) {
                                updateDiagnosisStatusJiuZhenZhong();
                            }
                            dismissCustomDialog();
                        }
                    });
                    showCustomDialog();
                }
                break;
            case R.id.tvSendMedicalRecord:
                // Submission is only possible in the two active statuses. The button is disabled
                // first so a second tap cannot start a parallel submission while the outpatient
                // info is loading.
                if (AppUtil.getKey(R.string.JIU_ZHEN_ZHONG).equals(diagnosisStatus)) {
                    tvSendMedicalRecord.setEnabled(false);
                    getOutpatientInfoSendMedicalRecordCustomDialog();
                    // The shared dialog is filled with the confirmation content before the fetch
                    // starts. The fetch's success path then leads to the preview dialog.
                    getOutpatientInfoSendMedicalRecordJiuZhenZhong();
                } else if (AppUtil.getKey(R.string.YI_JIU_ZHEN).equals(diagnosisStatus)) {
                    tvSendMedicalRecord.setEnabled(false);
                    getOutpatientInfoSendMedicalRecordCustomDialog();
                    getOutpatientInfoSendMedicalRecordYiJiuZhen();
                }
                break;
            case R.id.tvEndConsultation:
                // Ending is irreversible, so it always asks first. Only the ok button sends the
                // request.
                hideCustomDialog();
                showTitle("提示");
                setMsg2CustomDialog("确定结束当前问诊？\n结束后不可再与患者对话，不可再编辑发送病历和处方信息。");
                showBtns(new CustomDialogBtn[]{
                        CustomDialogBtn.newBuilder()
                                .id(R.string.cancel)
                                .type(EnumCustomDialogBtnType.DEFAULT)
                                .orientation(EnumOrientationType.TYPE_LEFT_BOTTOM)
                                .build(),
                        CustomDialogBtn.newBuilder()
                                .id(R.string.ok)
                                .type(EnumCustomDialogBtnType.YES)
                                .orientation(EnumOrientationType.TYPE_RIGHT_BOTTOM)
                                .build()
                });
                setBtnsListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.string.ok) {
                            endOfConsultation();
                        }
                        dismissCustomDialog();
                    }
                });
                showCustomDialog();
                break;
            case R.id.tvMedicalDiagnosis:
                // Request code 0x0D is shared with the prescription screen, and onActivityResult
                // reacts to both the same way. The permission flags and auditStatus are sent as
                // they were at the last getShowOrNot reply.
                startActivityForResult(new Intent(AppUtil.getContext(), InternetHospitalMedicalDiagnosisIndexActivity.class)
                        .putExtra("userId", videoInterrogationSelectWaitingList.getUserId())
                        .putExtra("sheetId", videoInterrogationSelectWaitingList.getSheetId())
                        .putExtra("outpatientRecordId", videoInterrogationSelectWaitingList.getOutpatientRecordId())
                        .putExtra("innerCardNumber", videoInterrogationSelectWaitingList.getInnerCardNumber())
                        .putExtra("diagnosisStatus", diagnosisStatus)
                        .putExtra("auditStatus", auditStatus)
                        .putExtra("canShowXgcf", canShowXgcf)
                        .putExtra("canShowBccf", canShowBccf), 0x0D);
                break;
            case R.id.tvElectronicPrescription:
                // Same extras as the diagnosis screen, plus departmentId.
                startActivityForResult(new Intent(AppUtil.getContext(), InternetHospitalElectronicPrescriptionIndexActivity.class)
                        .putExtra("userId", videoInterrogationSelectWaitingList.getUserId())
                        .putExtra("sheetId", videoInterrogationSelectWaitingList.getSheetId())
                        .putExtra("outpatientRecordId", videoInterrogationSelectWaitingList.getOutpatientRecordId())
                        .putExtra("innerCardNumber", videoInterrogationSelectWaitingList.getInnerCardNumber())
                        .putExtra("departmentId", videoInterrogationSelectWaitingList.getDepartmentId())
                        .putExtra("diagnosisStatus", diagnosisStatus)
                        .putExtra("auditStatus", auditStatus)
                        .putExtra("canShowXgcf", canShowXgcf)
                        .putExtra("canShowBccf", canShowBccf), 0x0D);
                break;
            // Rejecting the preview ends the submission attempt without a request, so the send
            // button is enabled again.
            case R.id.tvMedicalRecordPrescriptionPreviewDialogNo:
                mMedicalRecordPrescriptionPreviewDialog.dismiss();
                tvSendMedicalRecord.setEnabled(true);
                break;
            case R.id.tvMedicalRecordPrescriptionPreviewDialogYes:
                mMedicalRecordPrescriptionPreviewDialog.dismiss();
                // The send starts 300 ms after the preview is dismissed. sendMedicalRecordRunnable
                // checks diagnosisStatus again when it runs, not at tap time.
                ThreadUtil.postDelayed(sendMedicalRecordRunnable, 300);
                break;
            case R.id.tv_revoke_submmit:
                // The request is sent only when a reason is selected. The dialog is dismissed in
                // either case, and updateDiagnosisStatusYiTuiZhen shows it again if the request
                // fails.
                InternetHospitalRevokeReason reason = revokeDialog.getSelectReason();
                if (null != reason) {
                    llMore.setVisibility(View.GONE);
                    updateDiagnosisStatusYiTuiZhen(reason.getReason());
                }
                if (revokeDialog == null) return;
                if (revokeDialog.isShowing()) {
                    revokeDialog.dismiss();
                }
                break;
            case R.id.tvChatFunctionMenuButton:
                Object tag = v.getTag();
                if (tag == null) return;
                // The tag must hold a decimal int string, because it is compared with string
                // resource ids; Integer.parseInt throws on anything else.
                switch (Integer.parseInt(String.valueOf(tag))) {
                    default:
                        break;
                    case R.string.CHAT_FUCTION_MENU_BUTTON_WITHDRAWAL:
                        // The dialog is built on first use and kept for later withdrawals.
                        if (null == revokeDialog) {
                            revokeDialog = new RevokeDialog(this);
                            revokeDialog.setOnClickListener(this);
                        }
                        // The reasons are downloaded once and cached in revokeReasons. On the
                        // first tap the download callback shows the dialog; later taps show it
                        // straight from the cache.
                        if (revokeReasons.isEmpty()) {
                            getRevokeReasons();
                        } else {
                            revokeDialog.show(getResources().getString(R.string.internet_hospital_select_revoke_reason), revokeReasons, CustomEnum.Business.ONLINE_APPOINTMENT.ordinal());
                        }
                        break;
                }
                break;
        }
    }

    /*
     * 更新预约单状态
     * 1、预约单状态修改
     * */
    private void updateDiagnosisStatusJiuZhenZhong() {
        // Marks the sheet as JIU_ZHEN_ZHONG on the server. On success auditStatus is cleared, so
        // runnableGetShowOrNot treats the record as not yet submitted until the next getShowOrNot
        // reply sets it.
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", videoInterrogationSelectWaitingList.getSheetId());
        params.put("diagnosis_status", AppUtil.getKey(R.string.JIU_ZHEN_ZHONG));
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://api.clinic.example/admin-api/hospital-internet-api/webapi/video-interrogation/updateDiagnosisStatus")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        auditStatus = null;
                        diagnosisStatus = AppUtil.getKey(R.string.JIU_ZHEN_ZHONG);
                        // The UI runnable rereads diagnosisStatus, so the status must be assigned
                        // before it is posted.
                        runOnUiThread(runnableUpdateDiagnosisStatusJiuZhenZhong);
                        dismissCustomLoading();
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        String errCode = response.getCode();
                        String msg = response.getMessage();
                        // An empty error code falls back to the plain message. The contains check
                        // on the next branch needs a non-null code.
                        if (TextUtils.isEmpty(errCode)) {
                            dismissCustomLoadingWithMsg(msg);
                        } else if (errCode.contains("400.101")) {
                            dismissCustomLoading();
                            hideCustomDialog();
                            SpannableString spannableStringBuilder = new SpannableString(msg);
                            // Colors the whole message with an opaque ARGB color, from index 0 to
                            // its full length.
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFF222222), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            setMsg2CustomDialog(new SpannableStringBuilder(spannableStringBuilder));
                            showBtns(new CustomDialogBtn[]{
                                    CustomDialogBtn.newBuilder()
                                            .id(R.string.ok)
                                            .type(EnumCustomDialogBtnType.YES)
                                            .orientation(EnumOrientationType.TYPE_SINGLE_BOTTOM)
                                            .build()
                            });
                            setBtnsListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissCustomDialog();
                                }
                            });
                            // The dialog opens 300 ms later through the main looper handler, after
                            // the loading indicator was dismissed above.
                            postDelayedRunnableCustomDialog();
                        } else {
                            dismissCustomLoadingWithMsg(msg);
                        }
                    }
                }).build());
    }

    /*
     * 更新预约单状态
     * 1、预约单状态修改
     * */
    private void endOfConsultation() {
        // Ends the consultation on the server, sending only the sheet id. Failures are handled
        // exactly like updateDiagnosisStatusJiuZhenZhong, including the modal for codes containing
        // "400.101".
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", videoInterrogationSelectWaitingList.getSheetId());
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://api.clinic.example/admin-api/hospital-internet-api/webapi/video-interrogation/endOfConsultation")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        // On success the status becomes YI_JIU_ZHEN, and initVisibleOrGone hides
                        // the input and requeries the permission flags.
                        diagnosisStatus = AppUtil.getKey(R.string.YI_JIU_ZHEN);
                        runOnUiThread(runnableEndOfConsultation);
                        dismissCustomLoading();
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        String errCode = response.getCode();
                        String msg = response.getMessage();
                        if (TextUtils.isEmpty(errCode)) {
                            dismissCustomLoadingWithMsg(msg);
                        } else if (errCode.contains("400.101")) {
                            dismissCustomLoading();
                            hideCustomDialog();
                            SpannableString spannableStringBuilder = new SpannableString(msg);
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFF222222), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            setMsg2CustomDialog(new SpannableStringBuilder(spannableStringBuilder));
                            showBtns(new CustomDialogBtn[]{
                                    CustomDialogBtn.newBuilder()
                                            .id(R.string.ok)
                                            .type(EnumCustomDialogBtnType.YES)
                                            .orientation(EnumOrientationType.TYPE_SINGLE_BOTTOM)
                                            .build()
                            });
                            setBtnsListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissCustomDialog();
                                }
                            });
                            postDelayedRunnableCustomDialog();
                        } else {
                            dismissCustomLoadingWithMsg(msg);
                        }
                    }
                }).build());
    }

    /*
     * 提交病历处方
     * */
    private void getOutpatientInfoSendMedicalRecordCustomDialog() {
        // Prepares the submit confirmation in the shared custom dialog. Every way out that does
        // not submit (cancel, back, an unexpected status) enables the send button again.
        hideCustomDialog();
        showTitle("提示");
        setMsg2CustomDialog("确定提交审核？\n提交后不可再编辑病历和处方信息。");
        showBtns(new CustomDialogBtn[]{
                CustomDialogBtn.newBuilder()
                        .id(R.string.cancel)
                        .type(EnumCustomDialogBtnType.DEFAULT)
                        .orientation(EnumOrientationType.TYPE_LEFT_BOTTOM)
                        .build(),
                CustomDialogBtn.newBuilder()
                        .id(R.string.ok)
                        .type(EnumCustomDialogBtnType.YES)
                        .orientation(EnumOrientationType.TYPE_RIGHT_BOTTOM)
                        .build()
        });
        // The back listener is cleared by the next hideCustomDialog, so it cannot re-enable the
        // button during an unrelated prompt.
        setCustomDialogBackListener(new CustomDialog.CustomDialogBackListener() {
            @Override
            public void back() {
                tvSendMedicalRecord.setEnabled(true);
            }
        });
        setBtnsListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    default:
                        break;
                    case R.string.cancel:
                        tvSendMedicalRecord.setEnabled(true);
                        break;
                    case R.string.ok:
                        // diagnosisStatus is read when ok is tapped, so a status change in the
                        // meantime picks the matching request or simply re-enables the button.
                        if (AppUtil.getKey(R.string.JIU_ZHEN_ZHONG).equals(diagnosisStatus)) {
                            sendMedicalRecordJiuZhenZhong();
                        } else if (AppUtil.getKey(R.string.YI_JIU_ZHEN).equals(diagnosisStatus)) {
                            sendMedicalRecordYiJiuZhen();
                        } else {
                            tvSendMedicalRecord.setEnabled(true);
                        }
                        break;
                }
                dismissCustomDialog();
            }
        });
    }

    /**
     * Loads the outpatient info and checks, in order, that the nested record exists, that it has a
     * complaint, and that it has a remark. Each failed check shows its own hint and enables the
     * button again. Only a complete record reaches the preview.
     */
    private void getOutpatientInfoSendMedicalRecordJiuZhenZhong() {
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("sheetId", videoInterrogationSelectWaitingList.getSheetId());
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://api.clinic.example/admin-api/hospital-internet-api/webapi/outpatient-record/get-outpatient-info")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        // An empty or unparsable response yields null here and is reported the
                        // same way as a missing record.
                        GetOutpatientInfo getOutpatientInfo = GsonUtil.fromJson(response.getResponse(), GetOutpatientInfo.class);
                        if (getOutpatientInfo == null) {
                            dismissCustomLoadingWithMsg("请写病历诊断");
                            tvSendMedicalRecord.setEnabled(true);
                            return;
                        }
                        GetOutpatientInfo outpatientRecord = getOutpatientInfo.getOutpatientRecord();
                        if (null == outpatientRecord) {
                            dismissCustomLoadingWithMsg("请写病历诊断");
                            tvSendMedicalRecord.setEnabled(true);
                            return;
                        }
                        if (TextUtils.isEmpty(outpatientRecord.getComplaint())) {
                            dismissCustomLoadingWithMsg("请输入主诉");
                            tvSendMedicalRecord.setEnabled(true);
                            return;
                        }
                        if (TextUtils.isEmpty(outpatientRecord.getRemark())) {
                            dismissCustomLoadingWithMsg("请输入诊疗建议");
                            tvSendMedicalRecord.setEnabled(true);
                            return;
                        }
                        // Data is set before the dialog is shown, and the show is delayed 300 ms
                        // until after the loading indicator is dismissed.
                        mMedicalRecordPrescriptionPreviewDialog.setData(getOutpatientInfo);
                        dismissCustomLoading();
                        postDelayedRunnableMedicalRecordPrescriptionPreviewDialog();
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        // Transport or server failure ends the attempt and enables the button
                        // again.
                        dismissCustomLoadingWithMsg(response.getMessage());
                        tvSendMedicalRecord.setEnabled(true);
                    }
                })
                .build());
    }

    /**
     * Performs the same checks and preview as getOutpatientInfoSendMedicalRecordJiuZhenZhong, for
     * the YI_JIU_ZHEN status. The request and all outcomes are identical.
     */
    private void getOutpatientInfoSendMedicalRecordYiJiuZhen() {
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("sheetId", videoInterrogationSelectWaitingList.getSheetId());
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://api.clinic.example/admin-api/hospital-internet-api/webapi/outpatient-record/get-outpatient-info")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        GetOutpatientInfo getOutpatientInfo = GsonUtil.fromJson(response.getResponse(), GetOutpatientInfo.class);
                        if (getOutpatientInfo == null) {
                            dismissCustomLoadingWithMsg("请写病历诊断");
                            tvSendMedicalRecord.setEnabled(true);
                            return;
                        }
                        GetOutpatientInfo outpatientRecord = getOutpatientInfo.getOutpatientRecord();
                        if (null == outpatientRecord) {
                            dismissCustomLoadingWithMsg("请写病历诊断");
                            tvSendMedicalRecord.setEnabled(true);
                            return;
                        }
                        if (TextUtils.isEmpty(outpatientRecord.getComplaint())) {
                            dismissCustomLoadingWithMsg("请输入主诉");
                            tvSendMedicalRecord.setEnabled(true);
                            return;
                        }
                        if (TextUtils.isEmpty(outpatientRecord.getRemark())) {
                            dismissCustomLoadingWithMsg("请输入诊疗建议");
                            tvSendMedicalRecord.setEnabled(true);
                            return;
                        }
                        mMedicalRecordPrescriptionPreviewDialog.setData(getOutpatientInfo);
                        dismissCustomLoading();
                        postDelayedRunnableMedicalRecordPrescriptionPreviewDialog();
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        dismissCustomLoadingWithMsg(response.getMessage());
                        tvSendMedicalRecord.setEnabled(true);
                    }
                })
                .build());
    }

    /*
     * 预览病历处方
     * */
    private Runnable runnableMedicalRecordPrescriptionPreviewDialog = new Runnable() {
        @Override
        public void run() {
            // Runs on the main looper, 300 ms after the outpatient info passed all checks.
            mMedicalRecordPrescriptionPreviewDialog.show();
        }
    };

    /**
     * Uses the same 300 ms delay as the custom dialog, so the preview never opens while the
     * loading indicator is still being dismissed.
     */
    private void postDelayedRunnableMedicalRecordPrescriptionPreviewDialog() {
        getMainLooperHandler.postDelayed(runnableMedicalRecordPrescriptionPreviewDialog, 300);
    }

    /**
     * Loads the configured withdrawal reasons and shows the revoke dialog once they arrive. No
     * loading indicator is shown for this request.
     */
    private void getRevokeReasons() {
        HashMap<String, String> params = new HashMap<>();
        // Request values are sent exactly as written. The key spellings must match what the server
        // expects.
        params.put("itemCode", "1040");
        params.put("pageNum", "1");
        params.put("pageSIze", "8");
        NetworkRequest.raw(1, "application/json; charset=utf-8", "https://api.clinic.example/admin-api/hospital-internet-api/webapi/configuration-item/list-search", params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Any missing key or wrong type below throws JSONException, which is caught at
                    // the end and shown as a data-exception toast.
                    JSONObject object = new JSONObject(response);
                    revokeReasons.clear();
                    // The cache is cleared before parsing, so a reply with an empty list leaves it
                    // empty and the next tap downloads again.
                    JSONArray jsonArrayList = (JSONArray) object.get("list");
                    if (jsonArrayList == null || jsonArrayList.length() <= 0) {
                        showToast(getResources().getString(R.string.internet_hospital_data_exception));
                        return;
                    }
                    for (int i = 0; i < jsonArrayList.length(); i++) {
                        JSONObject jsonObject = jsonArrayList.getJSONObject(i);
                        Object configurationName = jsonObject.get("configurationName");
                        // Only the first entry whose configurationName equals the fixed
                        // reason-list name is used. If no entry matches, nothing is shown and no
                        // toast appears.
                        if ("退诊原因".equals(configurationName)) {
                            String configurationContent = (String) jsonObject.get("configurationContent");
                            // The content is treated as a JSON array of strings in text form. All
                            // quotes and brackets are stripped and the rest is split on commas, so
                            // ["x","y"] becomes "x,y" and then two reasons. A comma inside a
                            // reason would split it in two.
                            configurationContent = configurationContent.replaceAll("\"", "").replace("[", "").replace("]", "");
                            String[] configurationContents = configurationContent.split(",");
                            if (null == configurationContents || configurationContents.length < 1) {
                                showToast(getResources().getString(R.string.internet_hospital_data_exception));
                                return;
                            }
                            for (int j = 0; j < configurationContents.length; j++) {
                                InternetHospitalRevokeReason revokeReason = new InternetHospitalRevokeReason();
                                revokeReason.setReason(configurationContents[j]);
                                // The first reason is preselected, so submitting without touching
                                // the list still sends a reason.
                                if (j == 0) {
                                    revokeReason.setSelect(true);
                                } else {
                                    revokeReason.setSelect(false);
                                }
                                revokeReasons.add(revokeReason);
                            }
                            if (revokeReasons.size() > 0) {
                                // The dialog is shown on the UI thread because this callback may
                                // run elsewhere. It assumes revokeDialog was created by the
                                // withdrawal tap that triggered this download.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        revokeDialog.show(getResources().getString(R.string.internet_hospital_select_revoke_reason), revokeReasons, CustomEnum.Business.ONLINE_APPOINTMENT.ordinal());
                                    }
                                });
                            } else {
                                showToast(getResources().getString(R.string.internet_hospital_data_exception));
                            }
                            // Stops at the first matching entry even if more follow.
                            break;
                        }
                    }
                } catch (JSONException e) {
                    // A parse error leaves revokeReasons with whatever had been added before the
                    // exception.
                    e.printStackTrace();
                    showToast(getResources().getString(R.string.internet_hospital_data_exception));
                }
            }

            @Override
            public void onFailure(String msg) {
                // Shows the failure message through the loading helper even though no loading
                // indicator was started here.
                dismissCustomLoadingWithMsg(msg);
            }
        });
    }

    /*
     * 更新预约单状态
     * 1、预约单状态修改
     * */
    private void updateDiagnosisStatusYiTuiZhen(String reason) {
        // Withdraws the consultation on the server with the chosen reason text. On success the
        // status becomes YI_TUI_ZHEN and initVisibleOrGone shows only the view buttons.
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", videoInterrogationSelectWaitingList.getSheetId());
        params.put("diagnosis_status", AppUtil.getKey(R.string.YI_TUI_ZHEN));
        params.put("reason", reason);
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://api.clinic.example/admin-api/hospital-internet-api/webapi/video-interrogation/cancelDiagnosisStatus")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        diagnosisStatus = AppUtil.getKey(R.string.YI_TUI_ZHEN);
                        runOnUiThread(runnableUpdateDiagnosisStatusYiTuiZhen);
                        dismissCustomLoading();
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        dismissCustomLoadingWithMsg(response.getMessage());
                        // On failure the dialog the submit tap dismissed is shown again with its
                        // existing reasons, so the doctor can retry without re-downloading.
                        if (null != revokeDialog && !revokeDialog.isShowing()) {
                            revokeDialog.show();
                        }
                    }
                })
                .build());
    }

    /*
     * 提交病历处方（就诊中）
     * 成功后隐藏发送病历、结束问诊、病历诊断、电子处方，并重新获取显示权限
     * */
    private void sendMedicalRecordJiuZhenZhong() {
        // Posts the record and prescription for review. The loading indicator is not dismissed on
        // success, because the success runnable calls getShowOrNot, which starts and then
        // dismisses loading itself.
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("outpatient_record_id", videoInterrogationSelectWaitingList.getOutpatientRecordId());
        params.put("patient_id", videoInterrogationSelectWaitingList.getUserId());
        NetworkRequest.post(GeneralRequest.newBuilder()
                .url("https://api.clinic.example/admin-api/hospital-internet-api/webapi/video-interrogation/sendMedicalRecord")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        // The send button stays disabled until getShowOrNot answers. Both of its
                        // callbacks enable it again.
                        runOnUiThread(runnableSendMedicalRecordJiuZhenZhong);
                        showToast("提交成功");
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        dismissCustomLoadingWithMsg(response.getMessage());
                        tvSendMedicalRecord.setEnabled(true);
                    }
                })
                .build());
    }

    /**
     * Hides the four record actions right after submission. getShowOrNot then decides, from fresh
     * server flags, which of them return and with which labels.
     */
    Runnable runnableSendMedicalRecordJiuZhenZhong = new Runnable() {
        @Override
        public void run() {
            tvSendMedicalRecord.setVisibility(View.GONE);
            tvEndConsultation.setVisibility(View.GONE);
            tvMedicalDiagnosis.setVisibility(View.GONE);
            tvElectronicPrescription.setVisibility(View.GONE);
            getShowOrNot();
        }
    };

    /*
     * 提交病历处方（已就诊）
     * 成功后隐藏发送病历、结束问诊、病历诊断、电子处方，并重新获取显示权限
     * */
    private void sendMedicalRecordYiJiuZhen() {
        // Same request and success handling as sendMedicalRecordJiuZhenZhong. A separate runnable
        // is kept per status, but both do the same UI work.
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("outpatient_record_id", videoInterrogationSelectWaitingList.getOutpatientRecordId());
        params.put("patient_id", videoInterrogationSelectWaitingList.getUserId());
        NetworkRequest.post(GeneralRequest.newBuilder()
                .url("https://api.clinic.example/admin-api/hospital-internet-api/webapi/video-interrogation/sendMedicalRecord")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        runOnUiThread(runnableSendMedicalRecordYiJiuZhen);
                        showToast("提交成功");
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        dismissCustomLoadingWithMsg(response.getMessage());
                        tvSendMedicalRecord.setEnabled(true);
                    }
                })
                .build());
    }

    /**
     * Same hiding and requery as runnableSendMedicalRecordJiuZhenZhong.
     */
    Runnable runnableSendMedicalRecordYiJiuZhen = new Runnable() {
        @Override
        public void run() {
            tvSendMedicalRecord.setVisibility(View.GONE);
            tvEndConsultation.setVisibility(View.GONE);
            tvMedicalDiagnosis.setVisibility(View.GONE);
            tvElectronicPrescription.setVisibility(View.GONE);
            getShowOrNot();
        }
    };

    /**
     * Attaches the payment-page images to the chat item that opened this sheet. An empty sheet id
     * skips the request. A failure is ignored and the item simply keeps no images.
     */
    private void getAppointmentPaymentPage(String sheetId) {
        if (TextUtils.isEmpty(sheetId)) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("sheetId", sheetId);
        NetworkRequest.getOnOkhttp("https://api.clinic.example/admin-api/hospital-internet-api/webapi/internet-bill/get-appointment-payment-page", params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String data) {
                // Only HAS_NEW_PATIENT_RECEIVE items with this sheet id are updated. The loop
                // returns after the first match or on a null parse, so at most one item changes
                // per reply.
                for (InternetHospitalIMMsg info : datas) {
                    if (info.getDirectType() == CustomEnum.DirectType.HAS_NEW_PATIENT_RECEIVE) {
                        if (sheetId.equals(info.getInternetDiagnosisSheetId())) {
                            GetAppointmentPaymentPage getAppointmentPaymentPage = GsonUtil.fromJson(data, GetAppointmentPaymentPage.class);
                            if (getAppointmentPaymentPage == null) return;
                            info.setImageUrls(getAppointmentPaymentPage.getImageUrl());
                            // The adapter gets the whole list again and is then told to redraw
                            // through the parent's notify message.
                            adapter.setDatas(datas);
                            // 通知数据更新
                            sendMessageNotifyDataSetChanged();
                            return;
                        }
                    }
                }
            }

            // Failures are ignored silently; the chat item keeps no images.
            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Override
    protected boolean onReceiveChild(CustomEnum.DirectType directType, InternetHospitalIMMsg info) {
        // Handles incoming messages that affect this screen. Both the SYSTEM_MSG early return and
        // the normal exit through super return a value to the caller.
        switch (directType) {
            case HAS_NEW_PATIENT_RECEIVE: {
                getAppointmentPaymentPage(info.getInternetDiagnosisSheetId());
            }
            break;
            case CANCEL_APPOINTMENT_RECEIVE: {
                // YI_QU_XIAO falls into the final branch of initVisibleOrGone, which hides every
                // action and the input.
                diagnosisStatus = AppUtil.getKey(R.string.YI_QU_XIAO);
                tvDiagnosisStatus.setText(diagnosisStatus);
                initVisibleOrGone();
            }
            break;
            case AUDIT_PRESCRIPTION_SUCCESS_RECEIVE: {
                String sendDict = info.getSendDict();
                // Audit messages whose sendDict is SYSTEM_MSG, compared ignoring case, return true
                // at once without changing state and without passing through super.
                if (CustomEnum.SYSTEM_MSG.equalsIgnoreCase(sendDict)) return true;
                // This local value lasts only until getShowOrNot, called by initVisibleOrGone in
                // the active statuses, returns a reply and replaces it with the server's
                // auditStatus.
                auditStatus = AppUtil.getKey(R.string.DAI_ZHI_FU);
                initVisibleOrGone();
            }
            break;
            case PRESCRIPTION_REJECTED_RECEIVE: {
                String sendDict = info.getSendDict();
                if (CustomEnum.SYSTEM_MSG.equalsIgnoreCase(sendDict)) return true;
                auditStatus = AppUtil.getKey(R.string.YI_BO_HUI);
                initVisibleOrGone();
            }
            break;
            default:
                break;
        }
        // Every handled type except the SYSTEM_MSG early returns also reaches the parent, which
        // supplies the return value.
        return super.onReceiveChild(directType, info);
    }

    /**
     * Applies a getShowOrNot reply to the record buttons. It acts only while diagnosisStatus is
     * JIU_ZHEN_ZHONG or YI_JIU_ZHEN, so a reply arriving after the status changed does nothing.
     */
    private Runnable runnableGetShowOrNot = new Runnable() {
        @Override
        public void run() {
            if (AppUtil.getKey(R.string.JIU_ZHEN_ZHONG).equals(diagnosisStatus) || AppUtil.getKey(R.string.YI_JIU_ZHEN).equals(diagnosisStatus)) {
                // YI_BO_HUI and BIAN_JI_ZHONG make the record editable again. Both set the modify
                // labels, and only YI_BO_HUI changes the send label to the resubmit text.
                if (AppUtil.getKey(R.string.YI_BO_HUI).equals(auditStatus) || AppUtil.getKey(R.string.BIAN_JI_ZHONG).equals(auditStatus)) {
                    tvSendMedicalRecord.setText(AppUtil.getKey(R.string.YI_BO_HUI).equals(auditStatus) ? "重新提交审核" : "提交病历处方");
                    tvMedicalDiagnosis.setText("修改病历诊断");
                    tvElectronicPrescription.setText("修改电子处方");
                } else {
                    if (AppUtil.getKey(R.string.JIU_ZHEN_ZHONG).equals(diagnosisStatus)) {
                        // With no audit status in JIU_ZHEN_ZHONG, the labels follow canShowJswz:
                        // true gives the view labels, false gives the write and issue labels. With
                        // any other audit status only view labels are set, and the send label
                        // keeps its earlier text.
                        if (TextUtils.isEmpty(auditStatus)) {
                            tvSendMedicalRecord.setText("提交病历处方");
                            tvMedicalDiagnosis.setText(canShowJswz ? "查看病历诊断" : "写病历诊断");
                            tvElectronicPrescription.setText(canShowJswz ? "查看电子处方" : "开电子处方");
                        } else {
                            tvMedicalDiagnosis.setText("查看病历诊断");
                            tvElectronicPrescription.setText("查看电子处方");
                        }
                    } else if (AppUtil.getKey(R.string.YI_JIU_ZHEN).equals(diagnosisStatus)) {
                        // In YI_JIU_ZHEN editing is never offered outside the rejected or editing
                        // audit states; the send label is set only when there is no audit status.
                        if (TextUtils.isEmpty(auditStatus)) {
                            tvSendMedicalRecord.setText("提交病历处方");
                        }
                        tvMedicalDiagnosis.setText("查看病历诊断");
                        tvElectronicPrescription.setText("查看电子处方");
                    }
                }
                // Visibility depends on the flags alone: canShowJswz for ending the consultation
                // and canShowFsbl for sending. The diagnosis and prescription buttons are always
                // shown in the two active statuses.
                tvEndConsultation.setVisibility(canShowJswz ? View.VISIBLE : View.GONE);
                tvSendMedicalRecord.setVisibility(canShowFsbl ? View.VISIBLE : View.GONE);
                tvMedicalDiagnosis.setVisibility(View.VISIBLE);
                tvElectronicPrescription.setVisibility(View.VISIBLE);
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0x0D from the two editor screens is handled. Result codes 0x7E and
        // 0x7F rebuild the button state, which also re-fetches permissions in the active statuses.
        switch (requestCode) {
            default:
                break;
            case 0x0D:
                switch (resultCode) {
                    default:
                        break;
                    case 0x7E:
                    case 0x7F:
                        initVisibleOrGone();
                        break;
                }
                break;
        }
        // The parent's handler runs after this screen's own handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resets the shared custom dialog's title, message, buttons and back listener. Each prompt
     * calls it first so nothing from the previous prompt is shown or triggered.
     */
    private void hideCustomDialog() {
        hideTitle();
        hideMsg();
        hideBtns();
        setCustomDialogBackListener(null);
    }

    /**
     * Shows the shared custom dialog on the main looper after a 300 ms delay, used after the
     * loading indicator is dismissed in the error handlers.
     */
    private void postDelayedRunnableCustomDialog() {
        getMainLooperHandler.postDelayed(runnableCustomDialog, 300);
    }

    private Runnable runnableCustomDialog = new Runnable() {
        @Override
        public void run() {
            showCustomDialog();
        }
    };
    /**
     * Runs after a successful start of receiving: refreshes the status label, recalculates the
     * buttons (which also requeries permissions) and asks the parent to scroll the chat.
     */
    private Runnable runnableUpdateDiagnosisStatusJiuZhenZhong = new Runnable() {
        @Override
        public void run() {
            tvDiagnosisStatus.setText(diagnosisStatus);
            initVisibleOrGone();
            sendMessageScrollToPosition();
        }
    };
    /**
     * Runs after the consultation ended. Same refresh as above, but without scrolling the chat.
     */
    private Runnable runnableEndOfConsultation = new Runnable() {
        @Override
        public void run() {
            tvDiagnosisStatus.setText(diagnosisStatus);
            initVisibleOrGone();
        }
    };
    /**
     * Posted 300 ms after the preview is confirmed. It picks the request from diagnosisStatus at
     * run time, and if the status is no longer active it only enables the send button again.
     */
    private Runnable sendMedicalRecordRunnable = new Runnable() {
        @Override
        public void run() {
            if (AppUtil.getKey(R.string.JIU_ZHEN_ZHONG).equals(diagnosisStatus)) {
                sendMedicalRecordJiuZhenZhong();
            } else if (AppUtil.getKey(R.string.YI_JIU_ZHEN).equals(diagnosisStatus)) {
                sendMedicalRecordYiJiuZhen();
            } else {
                tvSendMedicalRecord.setEnabled(true);
            }
        }
    };
    /**
     * Runs after a successful withdrawal: refreshes the status label, switches to the view-only
     * buttons and asks the parent to scroll the chat.
     */
    private Runnable runnableUpdateDiagnosisStatusYiTuiZhen = new Runnable() {
        @Override
        public void run() {
            tvDiagnosisStatus.setText(diagnosisStatus);
            initVisibleOrGone();
            sendMessageScrollToPosition();
        }
    };
}
