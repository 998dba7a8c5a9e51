/*
 * Drives the doctor-side chat screen for a health consultation by filling in the hook methods its
 * parent chat activity calls, and it keeps the inherited diagnosisStatus field as the single state
 * that initVisibleOrGone turns into visible buttons, input and timer. While the status is
 * ZI_XUN_ZHONG, it fetches the remaining seconds and message count, then runs a one-second
 * countdown. Each patient chat message lowers the count, and whichever reaches zero first switches
 * the status to YI_JIE_SHU. A refund flow loads its reasons from a configuration list, shows them
 * in a RevokeDialog and posts the refund.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.AppX5WebViewActivity;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.entity.sdfy.ConfigurationItemListSearch;
import com.ant.healthbaod.entity.sdfy.GetAppointmentPaymentPage;
import com.ant.healthbaod.entity.sdfy.InternetHospitalIMMsg;
import com.ant.healthbaod.entity.sdfy.InternetHospitalRevokeReason;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.GeneralRequest;
import com.ant.healthbaod.util.network.GeneralResponse;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponse;
import com.ant.healthbaod.widget.sdfy.RevokeDialog;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天页
 * 健康咨询
 */

public class InternetHospitalHealthConsultationChatIndexActivity extends InternetHospitalChatIndexActivity {

    /**
     * Views bound by ButterKnife.bind in onCreate, so they are null until setContentView and bind
     * have run.
     */
    @BindView(R.id.tvMedicalRecords)
    TextView tvMedicalRecords;
    @BindView(R.id.tvDiagnosisStatus)
    TextView tvDiagnosisStatus;
    @BindView(R.id.tvStartReceiving)
    TextView tvStartReceiving;
    @BindView(R.id.tvTimeCount)
    TextView tvTimeCount;

    /**
     * Kept as decimal text because it is compared through BigDecimal and decremented with
     * AppUtil.subtract. The default "0" means nothing counts down until the server values arrive.
     */
    private String remainingCount = "0";//剩余消息条数
    /**
     * Must stay integer text, because tvTimeCount parses it with Integer.parseInt and a value like
     * "1.5" would throw there.
     */
    private String remainingTime = "0";//剩余时长(秒)

    /**
     * Created lazily on the first refund menu click and reused afterwards, with this activity as
     * its submit listener.
     */
    private RevokeDialog revokeDialog;

    /**
     * Cache of refund reasons. While it is non-empty, a refund click shows the dialog at once
     * instead of fetching again.
     */
    private ArrayList<InternetHospitalRevokeReason> revokeReasons = new ArrayList<>();

    /**
     * Baseline for the BigDecimal checks below. compareTo(ZERO) == 1 means strictly greater than
     * zero.
     */
    private BigDecimal ZERO = new BigDecimal("0");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCustomDialog();
        setContentView(R.layout.activity_internet_hospital_health_consultation_chat_index);
        // Binding has to follow setContentView, otherwise the @BindView lookups find no views and
        // the fields stay null.
        ButterKnife.bind(this);
    }

    @Override
    protected void addChildsDatas() {
        // The patient card is built from the waiting-list entry, which must already be set when
        // the parent calls this hook.
        String applyTime = videoInterrogationSelectWaitingList.getApplyTime();
        String updateTime = videoInterrogationSelectWaitingList.getUpdateTime();
        String patientCondition = videoInterrogationSelectWaitingList.getPatientCondition();

        InternetHospitalIMMsg msg = new InternetHospitalIMMsg();
        // Timestamp falls back from applyTime to updateTime to "". For example, an empty applyTime
        // with updateTime "U" stamps the card with "U".
        msg.setTimeStramp(TextUtils.isEmpty(applyTime) ? (TextUtils.isEmpty(updateTime) ? "" : updateTime) : applyTime);
        msg.setDirectType(CustomEnum.DirectType.HAS_NEW_PATIENT_RECEIVE);
        msg.setMsgStatus(CustomEnum.MsgStatus.DEFAULT);
        msg.setInternetDiagnosisSheetId(videoInterrogationSelectWaitingList.getSheetId());
        msg.setAvatarUrl(videoInterrogationSelectWaitingList.getPatientAvatarUrl());
        msg.setMsg(patientCondition);

        msg.setStatus("已读");

        HashMap<String, Object> ext;
        // business_ordinal must be a valid index into Business.values(), or this throws
        // ArrayIndexOutOfBoundsException. Other business types leave ext null, and
        // getAppointmentPaymentPage creates the map later.
        switch (CustomEnum.Business.values()[business_ordinal]) {
            case GRAPHIC_CONSULTATION:
            case VIDEO_CONSULTATION:
                String name = videoInterrogationSelectWaitingList.getName();
                ext = new HashMap<>();
                ext.put("consultantName", name);
                ext.put("patientCondition", patientCondition);
                // Same ordinal checked again, only to choose which businessType key goes into ext.
                switch (CustomEnum.Business.values()[business_ordinal]) {
                    case GRAPHIC_CONSULTATION:
                        ext.put("businessType", AppUtil.getKey(R.string.GRAPHIC_CONSULTATION));
                        break;
                    case VIDEO_CONSULTATION:
                        ext.put("businessType", AppUtil.getKey(R.string.VIDEO_CONSULTATION));
                        break;
                }
                msg.setExt(ext);
                break;
        }
        // This card is always added first, and onRefreshChild relies on it staying at index 0.
        datas.add(msg);
    }

    @Override
    protected void setChildViewDatas() {
        // With no waiting-list entry, status and visibility are left untouched, but the two click
        // listeners are still attached.
        if (videoInterrogationSelectWaitingList != null) {
            diagnosisStatus = videoInterrogationSelectWaitingList.getDiagnosisStatus();
            tvDiagnosisStatus.setText(diagnosisStatus);
            initVisibleOrGone();
        }
        tvMedicalRecords.setOnClickListener(this);
        tvStartReceiving.setOnClickListener(this);
    }

    //设置视图的显示隐藏
    private void initVisibleOrGone() {
        if (AppUtil.getKey(R.string.DAI_DA_FU).equals(diagnosisStatus)) {
            tvStartReceiving.setVisibility(View.VISIBLE);
            llInput.setVisibility(View.GONE);
        } else if (AppUtil.getKey(R.string.ZI_XUN_ZHONG).equals(diagnosisStatus)) {
            tvTimeCount.setVisibility(View.VISIBLE);
            tvStartReceiving.setVisibility(View.GONE);
            llInput.setVisibility(View.VISIBLE);
        } else {
            tvTimeCount.setVisibility(View.GONE);
            tvStartReceiving.setVisibility(View.GONE);
            llInput.setVisibility(View.GONE);
        }
    }

    @Override
    protected void getChildDatas() {
        // The detail fetch runs for every status, because it enriches the patient card.
        getAppointmentPaymentPage(videoInterrogationSelectWaitingList.getSheetId());
        if (AppUtil.getKey(R.string.ZI_XUN_ZHONG).equals(diagnosisStatus)) {
            // removeCallbacks drops every pending tick before a new countdown can start, so two
            // queued runnables never halve the one-second interval.
            countdown_removeCallbacks();
            getSheetSurplusTimeCount();
        } else {
            if (AppUtil.getKey(R.string.DAI_DA_FU).equals(diagnosisStatus)) {
                getTimeCountText();
            }
            // In the ZI_XUN_ZHONG branch the history load runs from getSheetSurplusTimeCount's
            // callbacks instead, so it follows the counter fetch.
            listSearchByOutpatientRecord();
        }
    }

    //得到咨询的详情(病历资料和患者信息)
    private void getAppointmentPaymentPage(final String sheetId) {
        // An empty sheet id skips the request, so the card keeps only what addChildsDatas put in
        // it.
        if (TextUtils.isEmpty(sheetId)) return;
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put("sheetId", sheetId);
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://api.hospital.example/admin-api/hospital-internet-api/webapi/health-consultation-sheet/get-consultation-detail-info-for-app").params(getParams)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse generalResponse) {
                        // Only the patient card whose sheet id matches is updated, and the loop
                        // returns after the first match, so later cards with the same id stay
                        // unchanged.
                        for (InternetHospitalIMMsg imMsg : datas) {
                            if (imMsg.getDirectType() == CustomEnum.DirectType.HAS_NEW_PATIENT_RECEIVE && (sheetId).equals(imMsg.getInternetDiagnosisSheetId())) {
                                GetAppointmentPaymentPage getAppointmentPaymentPage = GsonUtil.fromJson(generalResponse.getResponse(), GetAppointmentPaymentPage.class);
                                // A response that does not parse leaves the card as it was and
                                // skips the adapter refresh.
                                if (getAppointmentPaymentPage == null) return;
                                imMsg.setImageUrls(getAppointmentPaymentPage.getImageUrl());
                                HashMap<String, Object> ext = imMsg.getExt();
                                if (ext == null) {
                                    ext = new HashMap<>();
                                }
                                // These server values overwrite the name, condition and
                                // businessType that addChildsDatas put in ext earlier.
                                ext.put("patientCondition", getAppointmentPaymentPage.getPatientCondition());
                                ext.put("consultantGender", getAppointmentPaymentPage.getConsultantGender());
                                ext.put("consultingNeed", getAppointmentPaymentPage.getConsultingNeed());
                                ext.put("consultantName", getAppointmentPaymentPage.getConsultantName());
                                ext.put("businessType", getAppointmentPaymentPage.getBusinessType());
                                ext.put("illnessTime", getAppointmentPaymentPage.getIllnessTime());
                                ext.put("isToHospital", getAppointmentPaymentPage.isToHospital());
                                ext.put("age", getAppointmentPaymentPage.getAge());
                                imMsg.setExt(ext);
                                // The adapter gets the same list again, then the parent is told to
                                // redraw.
                                adapter.setDatas(datas);
                                sendMessageNotifyDataSetChanged();
                                return;
                            }
                        }
                    }

                    @Override
                    public void onFailure(GeneralResponse generalResponse) {
                    }
                }).build());
    }

    /**
     * Loads the remaining time and message count for this outpatient record. The countdown starts
     * only when both values are above zero.
     */
    private void getSheetSurplusTimeCount() {
        showCustomLoading();
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put("outpatientRecordId", videoInterrogationSelectWaitingList.getOutpatientRecordId());
        NetworkRequest.getOkHttp(GeneralRequest.newBuilder().url("https://api.hospital.example/admin-api/hospital-internet-api/webapi/health-consultation-sheet/get-sheet-surplus-time-count-for-app").params(getParams).newNetworkResponse(new NetworkResponse() {
            @Override
            public void onSuccess(GeneralResponse generalResponse) {
                String responseData = generalResponse.getResponse();
                // An empty body counts as nothing left, so it leads to the zeroRunnable branch
                // below.
                if (TextUtils.isEmpty(responseData)) {
                    remainingTime = "0";
                    remainingCount = "0";
                } else {
                    remainingTime = GsonUtil.fromJson(responseData, "time", String.class);
                    remainingCount = GsonUtil.fromJson(responseData, "count", String.class);
                }

                // Both must be strictly positive. For example, time "120" with count "0" ends the
                // consultation at once through zeroRunnable, while "120" and "3" posts the first
                // tick one second later.
                if (new BigDecimal(remainingTime).compareTo(ZERO) == 1 && new BigDecimal(remainingCount).compareTo(ZERO) == 1) {
                    countdown_postDelayed();
                } else {
                    runOnUiThread(zeroRunnable);
                }
                // The chat history is loaded after the counters in every case, including the
                // failure path below.
                listSearchByOutpatientRecord();
            }

            @Override
            public void onFailure(GeneralResponse generalResponse) {
                listSearchByOutpatientRecord();
                dismissCustomLoadingWithMsgHandler(generalResponse.getMessage());
            }
        }).build());
    }

    /**
     * Fetches a configuration list and shows its first entry as the waiting hint in tvTimeCount.
     */
    private void getTimeCountText() {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put("itemCode", "1055");
        NetworkRequest.get(GeneralRequest.newBuilder().url("https://api.hospital.example/admin-api/hospital-internet-api/webapi/configuration-item/list-search-for-app").params(getParams).newNetworkResponse(new NetworkResponse() {
            @Override
            public void onSuccess(GeneralResponse generalResponse) {
                ArrayList<ConfigurationItemListSearch> configurationItemListSearches = GsonUtil.fromJson(generalResponse.getResponse(),
                        "list", new TypeToken<ArrayList<ConfigurationItemListSearch>>() {
                        }.getType());
                // A missing or empty list returns quietly and leaves the label as it was.
                if (configurationItemListSearches == null || configurationItemListSearches.size() == 0) {
                    return;
                }

                ConfigurationItemListSearch item = configurationItemListSearches.get(0);
                // The first entry's configurationContent is itself JSON, so it is parsed a second
                // time into the same entity type to read time and copywriting.
                final ConfigurationItemListSearch configurationContent = GsonUtil.fromJson(item.getConfigurationContent(), ConfigurationItemListSearch.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The text is time followed directly by copywriting, with no separator
                        // added.
                        tvTimeCount.setText(new StringBuilder(configurationContent.getTime())
                                .append(configurationContent.getCopywriting()));
                        tvTimeCount.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onFailure(GeneralResponse generalResponse) {
                showToast(generalResponse.getMessage());
            }
        }).build());
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View view) {
        // super runs first so the parent still handles its own view ids. The cases below only add
        // to it.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_revoke_submmit:
                // A selected reason starts the refund and hides the more panel. Without a
                // selection the dialog is only closed.
                InternetHospitalRevokeReason selectReason = revokeDialog.getSelectReason();
                if (selectReason != null) {
                    llMore.setVisibility(View.GONE);
                    updateDiagnosisStatusYiTuiZhen(selectReason.getReason());
                }
                if (revokeDialog == null) return;
                if (revokeDialog.isShowing()) revokeDialog.dismiss();
                break;
            case R.id.tvChatFunctionMenuButton:
                // The tag holds a string resource id as text. A non-numeric tag would make
                // Integer.parseInt throw NumberFormatException.
                Object tag = view.getTag();//这里表示了按钮的用途
                if (tag == null) return;
                int viewId = Integer.parseInt(String.valueOf(tag));
                switch (viewId) {
                    // Only the refund entry is handled here. Other menu tags fall through to what
                    // the parent did.
                    case R.string.CHAT_FUCTION_MENU_BUTTON_REFUND:
                        if (revokeDialog == null) {
                            revokeDialog = new RevokeDialog(this);
                            // With the listener set to this, the dialog's submit button comes back
                            // into onClick as tv_revoke_submmit.
                            revokeDialog.setOnClickListener(this);//设置revokeDialog的提交的监听器
                        }

                        // The first click fetches the reasons, and getRevokeReasons shows the
                        // dialog when they arrive. Later clicks reuse the cache.
                        if (revokeReasons.isEmpty()) {
                            getRevokeReasons();
                        } else {
                            revokeDialog.show(getResources().getString(R.string.internet_hospital_select_refund_pay_reason),
                                    revokeReasons, CustomEnum.Business.HEALTH_CONSULTATION.ordinal());
                        }
                        break;
                }
                break;
            case R.id.tvMedicalRecords:
                // Without an api host the page cannot be built, so a toast is shown and nothing
                // opens.
                String apiHost = UserInfoUtil.getUserinfo().getApiHost();
                if (TextUtils.isEmpty(apiHost)) {
                    showToast("数据异常");
                    return;
                }
                // The web page gets the card number as JSON in "Params". Its URL is apiHost with
                // "app-patient-info" appended directly, so the host text must end with its own
                // separator.
                HashMap hashMap = new HashMap();
                hashMap.put("innerCardNumber", videoInterrogationSelectWaitingList.getInnerCardNumber());
                startActivity(new Intent(AppUtil.getContext(), AppX5WebViewActivity.class)
                        .putExtra("Params", GsonUtil.toJson(hashMap))
                        .putExtra("Url", new StringBuilder(apiHost).append("app-patient-info").toString()));
                break;
            case R.id.tvStartReceiving:
                // Asks the server to move the sheet to ZI_XUN_ZHONG. The local status changes only
                // after the server confirms.
                changeHealthStatusForApp(AppUtil.getKey(R.string.ZI_XUN_ZHONG));
                break;
        }
    }

    /**
     * Posts a doctor-initiated refund for the current sheet with the chosen reason.
     */
    private void updateDiagnosisStatusYiTuiZhen(String checkTheReason) {
        showCustomLoading();
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("sheetId", videoInterrogationSelectWaitingList.getSheetId());
        postParams.put("reFundType", "医生退诊");
        postParams.put("refundReason", checkTheReason);
        NetworkRequest.post(GeneralRequest.newBuilder().url("https://api.hospital.example/admin-api/hospital-internet-api/webapi/health-bill/refund-pay-for-app").params(postParams).newNetworkResponse(new NetworkResponse() {
            @Override
            public void onSuccess(GeneralResponse generalResponse) {
                // The countdown stops before the screen switches to YI_TUI_FEI, so a late tick
                // cannot override the refunded status with YI_JIE_SHU.
                countdown_removeCallbacks();
                runOnUiThread(runnableReFundPayForApp);
                dismissCustomLoading();
            }

            @Override
            public void onFailure(GeneralResponse generalResponse) {
                dismissCustomLoadingWithMsg(generalResponse.getMessage());

                // onClick already dismissed the dialog, so it is shown again with the earlier
                // choices to allow a retry.
                if (revokeDialog != null && !revokeDialog.isShowing()) {
                    revokeDialog.show();
                }
            }
        }).build());
    }

    /**
     * Runs on the UI thread after a successful refund. It sets YI_TUI_FEI, reapplies visibility
     * and scrolls the chat.
     */
    private Runnable runnableReFundPayForApp = new Runnable() {
        @Override
        public void run() {
            diagnosisStatus = AppUtil.getKey(R.string.YI_TUI_FEI);
            tvDiagnosisStatus.setText(diagnosisStatus);
            initVisibleOrGone();
            sendMessageScrollToPosition();
        }
    };

    /**
     * Uses the diagnosisStatus already stored by the request callback, so that assignment must
     * happen before this is posted.
     */
    private Runnable runnableChangeHealthStatusForApp = new Runnable() {
        @Override
        public void run() {
            tvDiagnosisStatus.setText(diagnosisStatus);
            initVisibleOrGone();
            sendMessageScrollToPosition();
        }
    };

    private void changeHealthStatusForApp(final String healthStatus) {
        showCustomLoading();
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("sheetId", videoInterrogationSelectWaitingList.getSheetId());
        postParams.put("healthStatus", healthStatus);
        NetworkRequest.post(GeneralRequest.newBuilder().url("https://api.hospital.example/admin-api/hospital-internet-api/webapi/health-consultation-sheet/change-health-status-for-app").params(postParams).newNetworkResponse(new NetworkResponse() {
            @Override
            public void onSuccess(GeneralResponse generalResponse) {
                // The local status follows the server only on success, and a failure leaves it
                // unchanged.
                diagnosisStatus = healthStatus;
                // For ZI_XUN_ZHONG the parent refresh takes over, which reaches onRefreshChild and
                // the counter fetch. This branch does not dismiss the loading indicator.
                if (AppUtil.getKey(R.string.ZI_XUN_ZHONG).equals(healthStatus)) {
                    tvDiagnosisStatus.setText(diagnosisStatus);
                    onRefresh();
                } else {
                    runOnUiThread(runnableChangeHealthStatusForApp);
                    dismissCustomLoading();
                }
            }

            @Override
            public void onFailure(GeneralResponse generalResponse) {
                dismissCustomLoadingWithMsg(generalResponse.getMessage());
            }
        }).build());
    }

    //下拉刷新的逻辑
    @Override
    protected void onRefreshChild() {
        // If the list is empty the patient card is rebuilt and enriched. Otherwise only the card
        // at index 0 is kept, so the history reload does not duplicate messages.
        if (datas == null || datas.isEmpty()) {
            addChildsDatas();
            getAppointmentPaymentPage(videoInterrogationSelectWaitingList.getSheetId());
        } else {
            InternetHospitalIMMsg tmpImMsg = datas.get(0);
            datas.clear();
            datas.add(tmpImMsg);
        }

        // Same branching as getChildDatas: counters first in ZI_XUN_ZHONG, otherwise an optional
        // hint and then history.
        if (AppUtil.getKey(R.string.ZI_XUN_ZHONG).equals(diagnosisStatus)) {
            countdown_removeCallbacks();
            getSheetSurplusTimeCount();
        } else {
            if (AppUtil.getKey(R.string.DAI_DA_FU).equals(diagnosisStatus)) {
                getTimeCountText();
            }
            listSearchByOutpatientRecord();
        }
        initVisibleOrGone();
    }

    /**
     * Loads the refund reasons from the configuration list (first page, up to eight entries) and
     * shows the dialog when they are ready.
     */
    private void getRevokeReasons() {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put("itemCode", "1049");
        getParams.put("pageNum", "1");
        // The parameter key is sent exactly as spelled here.
        getParams.put("pageSIze", "8");
        NetworkRequest.get(GeneralRequest.newBuilder().url("https://api.hospital.example/admin-api/hospital-internet-api/webapi/configuration-item/list-search-for-app").params(getParams).newNetworkResponse(new NetworkResponse() {
            @Override
            public void onSuccess(GeneralResponse generalResponse) {
                JSONArray jsonArray;
                try {
                    JSONObject jsonObject = new JSONObject(generalResponse.getResponse());
                    // The list is cleared before parsing, so a repeated load replaces the reasons
                    // instead of appending them.
                    revokeReasons.clear();
                    // A missing "list" key throws JSONException, which ends in the data-exception
                    // toast below.
                    jsonArray = (JSONArray) jsonObject.get("list");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        JSONObject jsonObject1;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject1 = jsonArray.getJSONObject(i);
                            Object configurationName = jsonObject1.get("configurationName");
                            // Only the entry with this exact configuration name is used. If none
                            // matches, the loop ends with no toast and no dialog.
                            if ("健康咨询退费原因配置".equals(configurationName)) {
                                String configurationContent = (String) jsonObject1.get("configurationContent");
                                // The content is array-like text. Quotes and brackets are
                                // stripped, then it is split on commas. For example, ["a","b"]
                                // becomes a,b, giving the reasons a and b.
                                configurationContent = configurationContent.replaceAll("\"", "");
                                configurationContent = configurationContent.replace("[", "");
                                configurationContent = configurationContent.replace("]", "");
                                String[] contents = configurationContent.split(",");
                                if (contents != null && contents.length > 0) {
                                    for (int j = 0; j < contents.length; j++) {
                                        InternetHospitalRevokeReason revokeReason = new InternetHospitalRevokeReason();
                                        revokeReason.setReason(contents[j]);
                                        // The first reason is preselected, so submit has a
                                        // selection even if the doctor does not pick one.
                                        revokeReason.setSelect(j == 0);
                                        revokeReasons.add(revokeReason);
                                    }
                                    if (revokeReasons.size() > 0) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // This relies on revokeDialog having been created in
                                                // onClick before the fetch started.
                                                revokeDialog.show(getResources().getString(R.string.internet_hospital_select_refund_pay_reason),
                                                        revokeReasons, CustomEnum.Business.HEALTH_CONSULTATION.ordinal());
                                            }
                                        });
                                    } else {
                                        showToast(getResources().getString(R.string.internet_hospital_data_exception));
                                    }
                                } else {
                                    showToast(getResources().getString(R.string.internet_hospital_data_exception));
                                }
                                // The loop stops at the first matching entry, so later entries
                                // with the same name are ignored.
                                break;
                            }
                        }
                    } else {
                        showToast(getResources().getString(R.string.internet_hospital_data_exception));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(getResources().getString(R.string.internet_hospital_data_exception));
                }
            }

            @Override
            public void onFailure(GeneralResponse generalResponse) {
                // Failure dismisses the loading indicator with the server message, and the cache
                // stays empty, so the next click tries again.
                dismissCustomLoadingWithMsg(generalResponse.getMessage());
            }
        }).build());
    }

    @Override
    protected boolean onReceiveChild(CustomEnum.DirectType directType, InternetHospitalIMMsg imMsgTmp) {
        // The status is updated first, and the message-count check below sees the new value.
        switch (directType) {
            case HAS_NEW_PATIENT_RECEIVE:
                getAppointmentPaymentPage(imMsgTmp.getInternetDiagnosisSheetId());
                break;
            case PATIENT_CANNEL_CONSULTATION_RECEIVE://已取消
            case CANCEL_APPOINTMENT_RECEIVE:
                countdown_removeCallbacks();
                diagnosisStatus = AppUtil.getKey(R.string.YI_QU_XIAO);
                tvDiagnosisStatus.setText(diagnosisStatus);
                initVisibleOrGone();
                break;
            case VISITED_END_RECEIVE://已结束
            case MSG_COUNT_ZERO_RECEIVE:
            case DOCTOR_BUSY_RECEIVE:
                // Messages on the system channel return true at once, which skips both the status
                // change and the parent's handling.
                if (CustomEnum.SYSTEM_MSG.equalsIgnoreCase(imMsgTmp.getSendDict())) {
                    return true;
                }
                // Stopping the countdown keeps a pending tick from setting the status again after
                // it has changed.
                countdown_removeCallbacks();
                diagnosisStatus = AppUtil.getKey(R.string.YI_JIE_SHU);
                tvDiagnosisStatus.setText(diagnosisStatus);
                initVisibleOrGone();
                break;
            case AUDIT_PRESCRIPTION_SUCCESS_RECEIVE:
                if (CustomEnum.SYSTEM_MSG.equalsIgnoreCase(imMsgTmp.getSendDict())) {
                    return true;
                }
                initVisibleOrGone();
                break;
            case PRESCRIPTION_REJECTED_RECEIVE://处方被拒
                initVisibleOrGone();
                break;
        }
        // Counts only patient chat messages during ZI_XUN_ZHONG: not from ADMIN and sent on the
        // chat window channel. Events above that already ended the consultation no longer match
        // here.
        if (AppUtil.getKey(R.string.ZI_XUN_ZHONG).equals(diagnosisStatus) && !AppUtil.getKey(R.string.ADMIN).equalsIgnoreCase(imMsgTmp.getFrom()) && CustomEnum.CHAT_WINDOW_CHANNEL.equalsIgnoreCase(imMsgTmp.getSendDict())) {
            remainingCount = AppUtil.subtract(remainingCount, "1");
            tvTimeCount();
            // The count ends the consultation once it drops to zero or below. For example, "1"
            // minus one gives "0", and compareTo returns 0, which is less than 1.
            if (new BigDecimal(remainingCount).compareTo(ZERO) < 1) {
                countdown_removeCallbacks();
                diagnosisStatus = AppUtil.getKey(R.string.YI_JIE_SHU);
                tvDiagnosisStatus.setText(diagnosisStatus);
                initVisibleOrGone();
            }
        }
        // The parent's result is returned for every path except the early system-message returns.
        return super.onReceiveChild(directType, imMsgTmp);
    }

    /**
     * One tick: while time is above zero it subtracts a second, schedules the next tick and
     * refreshes the label. At zero it ends the consultation. Starting from "2", the label shows 1,
     * then 0, and the third tick ends it, about three seconds in all.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (new BigDecimal(remainingTime).compareTo(ZERO) == 1) {
                remainingTime = AppUtil.subtract(remainingTime, "1");
                countdown_postDelayed();
                runOnUiThread(oneRunnable);
            } else {
                countdown_removeCallbacks();
                runOnUiThread(zeroRunnable);
            }
        }
    };

    private void countdown_postDelayed() {
        // Each tick schedules the next one a second later, so the countdown runs only as long as
        // ticks keep posting themselves.
        getMainLooperHandler.postDelayed(countdownRunnable, 1000L);
    }

    private void countdown_removeCallbacks() {
        // Removes every pending post of the tick runnable, which both stops and resets the
        // countdown.
        getMainLooperHandler.removeCallbacks(countdownRunnable);
    }

    /**
     * Refreshes the countdown text and makes sure the label is visible, which matters after the
     * DAI_DA_FU layout left it hidden.
     */
    private Runnable oneRunnable = new Runnable() {
        @Override
        public void run() {
            tvTimeCount();
            tvTimeCount.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Marks the consultation as YI_JIE_SHU, shown when time or messages run out, and reapplies
     * visibility, which hides input and timer.
     */
    private Runnable zeroRunnable = new Runnable() {
        @Override
        public void run() {
            diagnosisStatus = AppUtil.getKey(R.string.YI_JIE_SHU);
            tvDiagnosisStatus.setText(diagnosisStatus);
            initVisibleOrGone();
        }
    };

    /**
     * Builds the label from the seconds formatted by AppUtil.hhmmss plus the message count. For
     * example, time "90" and count "5" give hhmmss(90) followed by 或患者5条消息后自动结束.
     */
    private void tvTimeCount() {
        tvTimeCount.setText(new StringBuilder(AppUtil.hhmmss(Integer.parseInt(remainingTime)))
                .append("或患者").append(remainingCount).append("条消息后自动结束"));
    }
}
