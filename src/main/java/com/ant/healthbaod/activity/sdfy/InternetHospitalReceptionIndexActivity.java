/*
 * Runs the doctor's chat screen for one online follow-up visit. It reads the visit record from the
 * launching intent and builds one message list: a locally made patient-intake card first, then
 * server chat history, then locally cached unsent messages, then live messages that arrive by
 * local broadcast once history has loaded. Outgoing text, image and voice messages go through the
 * Hyphenate SDK; each appears at once with PROGRESS status, is written to a cache keyed by
 * outpatientRecordId on a worker thread, and is marked SUCCESS (cache entry removed) or ERROR from
 * its status callback. The diagnosisStatus string, compared with R.string keys, decides through
 * initVisibleOrGone which action buttons and input bar show, and the receive, end, revoke and
 * submit requests change it and re-run that logic. List redraws and scrolls are funnelled through
 * a Handler message.
 */
package com.ant.healthbaod.activity.sdfy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.AppWebViewActivity;
import com.ant.healthbaod.activity.BaseActivity;
import com.ant.healthbaod.adapter.sdfy.InternetHospitalDoctorWorkAdapter;
import com.ant.healthbaod.adapter.sdfy.InternetHospitalRectptionIndexActivityAdapter;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.constant.ReqResConstant;
import com.ant.healthbaod.constant.SystemResource;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.entity.Work;
import com.ant.healthbaod.entity.WorkItem;
import com.ant.healthbaod.entity.sdfy.GetAppointmentPaymentPage;
import com.ant.healthbaod.entity.sdfy.GetOutpatientInfo;
import com.ant.healthbaod.entity.sdfy.GetShowOrNot;
import com.ant.healthbaod.entity.sdfy.InternetHospitalIMMsg;
import com.ant.healthbaod.entity.sdfy.InternetHospitalIMMsgCache;
import com.ant.healthbaod.entity.sdfy.InternetHospitalReply;
import com.ant.healthbaod.entity.sdfy.InternetHospitalRevokeReason;
import com.ant.healthbaod.entity.sdfy.ListSearchByOutpatientRecord;
import com.ant.healthbaod.entity.sdfy.VideoInterrogationSelectWaitingList;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.hx.HXChatRowVoicePlayUtils;
import com.ant.healthbaod.util.hx.HXUtil;
import com.ant.healthbaod.util.network.GeneralRequest;
import com.ant.healthbaod.util.network.GeneralResponse;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponse;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.ant.healthbaod.widget.MedicalRecordPrescriptionPreviewDialog;
import com.ant.healthbaod.widget.sdfy.PhotoBrowserDialog;
import com.ant.healthbaod.widget.sdfy.QuickReplyDialog;
import com.ant.healthbaod.widget.sdfy.RevokeDialog;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvitor.library.constant.EnumCustomDialogBtnType;
import com.zenvitor.library.constant.EnumOrientationType;
import com.zenvitor.library.entity.CustomDialogBtn;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.DateTimeUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.LogUtil;
import com.zenvitor.library.util.ThreadUtil;
import com.zenvitor.library.widget.CustomDialog;
import com.zenvitor.library.widget.CustomToolBar;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.util.UriUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so one onClick switch serves the layout views, the chat
 * adapter's bubbles, the work-menu grid, and the revoke, quick-reply and record-preview dialogs.
 * Each of these is handed this activity as its listener in initView or when the dialog is created.
 * New clickable views must get a case in onClick keyed by their view id, or their taps fall
 * through to the empty default branch.
 */
public class InternetHospitalReceptionIndexActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.tvSn)
    TextView tvSn;
    @BindView(R.id.tvDiagnosisStatus)
    TextView tvDiagnosisStatus;
    @BindView(R.id.tvStartReceiving)
    TextView tvStartReceiving;
    @BindView(R.id.tvSendMedicalRecord)
    TextView tvSendMedicalRecord;
    @BindView(R.id.tvEndConsultation)
    TextView tvEndConsultation;
    @BindView(R.id.tvMedicalRecords)
    TextView tvMedicalRecords;
    @BindView(R.id.tvMedicalDiagnosis)
    TextView tvMedicalDiagnosis;
    @BindView(R.id.tvElectronicPrescription)
    TextView tvElectronicPrescription;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ivVoice)
    ImageView ivVoice;
    @BindView(R.id.ivKeyboard)
    ImageView ivKeyboard;
    @BindView(R.id.voice_recorder)
    EaseVoiceRecorderView voiceRecorderView;
    @BindView(R.id.ll_press_to_speak)
    LinearLayout ll_press_to_speak;
    @BindView(R.id.etMsg)
    EditText etMsg;
    @BindView(R.id.ivMore)
    ImageView ivMore;
    @BindView(R.id.tvSendMsg)
    TextView tvSendMsg;
    @BindView(R.id.llMore)
    LinearLayout llMore;
    @BindView(R.id.llInput)
    LinearLayout llInput;
    @BindView(R.id.llBottom)
    LinearLayout llBottom;
    @BindView(R.id.tvPicture)
    TextView tvPicture;
    @BindView(R.id.tvVideo)
    TextView tvVideo;
    @BindView(R.id.tvRevoke)
    TextView tvRevoke;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    private MedicalRecordPrescriptionPreviewDialog mMedicalRecordPrescriptionPreviewDialog;
    /**
     * Visit identifiers and states copied from the intent in onCreate. sheetId and
     * outpatientRecordId key almost every server request, and huanxinId is the patient's chat id
     * that messages are sent to. diagnosisStatus, auditStatus and status hold server strings that
     * are compared with R.string keys rather than enums, so a value the server spells differently
     * falls into the catch-all branches.
     */
    private String sheetId, outpatientRecordId, diagnosisStatus, huanxinId, userId, innerCardNumber, departmentId, name, auditStatus, status, patientCondition;
    private String patientAvatarUrl, doctorAvatarUrl, contactPhone, applyTime, updateTime, scheduleDate;
    /**
     * The first four flags mirror the get-show-or-not response and are reset to false before each
     * request. getCanEndOfConsultationJiuZhenZhong holds the end-of-consultation answer.
     * canScrollVertically records whether the list could scroll further down at the last
     * scroll-state change; it starts false, so live messages auto-scroll until the user scrolls
     * away from the bottom.
     */
    private boolean canShowJswz, canShowFsbl, canShowXgcf, canShowBccf, getCanEndOfConsultationJiuZhenZhong, canScrollVertically;
    /**
     * Sender id of system messages; setDatas treats rows from this id as system events, and
     * getData marks this conversation read.
     */
    private String admin = AppUtil.getKey(R.string.ADMIN);
    /**
     * The logged-in doctor's own chat id, read once when the activity object is constructed. Rows
     * whose sender equals it are drawn as outgoing, and ackMessageRead never acknowledges them.
     */
    private String huanxin_id = UserInfoUtil.getUserinfo().getHuanxin_id();
    /**
     * The adapter's only backing list. The intake card from add() goes in first, and setDatas, the
     * cache reader, the three send methods and the broadcast receiver all append to it. Click
     * handlers use the row position stored in a view's tag as an index into this list, so rows
     * must not be reordered between a redraw and a tap.
     */
    private ArrayList<InternetHospitalIMMsg> datas = new ArrayList<>();
    private InternetHospitalRectptionIndexActivityAdapter adapter = new InternetHospitalRectptionIndexActivityAdapter();
    private VideoInterrogationSelectWaitingList videoInterrogationSelectWaitingList;
    private LocalBroadcastManager mLocalBroadcastManager = BroadcastUtil.getLBM();
    /**
     * Built during field initialisation, while the field is still null, so newBroadcastReceiver
     * creates a new receiver here. Later calls return this same instance until
     * nullBroadcastReceiver clears it in onDestroy.
     */
    private BroadcastReceiver mBroadcastReceiver = newBroadcastReceiver();
    private RevokeDialog revokeDialog;
    /**
     * Filled by getRevokeReasons. While it is empty, every revoke tap starts a fetch instead of
     * opening the dialog.
     */
    private ArrayList<InternetHospitalRevokeReason> revokeReasons = new ArrayList<>();
    @BindView(R.id.rv_work_menu)
    RecyclerView rv_work_menu;
    private InternetHospitalDoctorWorkAdapter workAdapter;
    /**
     * Work-menu items in display order. The tv_work click uses the tapped cell's tag as an index
     * into this list, so it must stay the same list that was handed to workAdapter.
     */
    private ArrayList<WorkItem> workItems = new ArrayList<>();
    private QuickReplyDialog quickReplyDialog;
    /**
     * 1,500,000 ms is 25 minutes, the interval between check-login pings posted by
     * runnableUserCheckLogin.
     */
    private final long DELAY_MILLIS_USER_CHECK_LOGIN = 1500000;
    /**
     * Quick-reply sentences. getQuickReplies replaces the whole list, and the tv_quick_reply click
     * indexes into it with the tapped row's tag.
     */
    private ArrayList<InternetHospitalReply> replies = new ArrayList<>();
    /**
     * Progress of the chat re-login sequence. Only the two listeners below write these, so they
     * stay DEFAULT until one of them runs.
     */
    private HXUtil.LOGIN_LOGOUT login = HXUtil.LOGIN_LOGOUT.DEFAULT, logout = HXUtil.LOGIN_LOGOUT.DEFAULT;

    /**
     * Setup order matters: the shared dialog and the preview dialog are created, the layout is
     * inflated and bound, the visit fields are read from the intent, and only then is the view
     * built and data loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prepares the base activity's custom dialog. The confirmation prompts in this class reuse
        // it through hideCustomDialog, showTitle, showBtns and showCustomDialog.
        initCustomDialog();
        mMedicalRecordPrescriptionPreviewDialog = new MedicalRecordPrescriptionPreviewDialog(this);
        // ButterKnife.bind must follow setContentView so the @BindView fields resolve; initView
        // dereferences them straight away.
        setContentView(R.layout.activity_internet_hospital_reception_index);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Every visit field comes from this parcelable extra. If it is absent, every field
            // stays null and setViewDatas leaves the header as the layout defines it.
            videoInterrogationSelectWaitingList = intent.getParcelableExtra("videoInterrogationSelectWaitingList");
            if (videoInterrogationSelectWaitingList != null) {
                sheetId = videoInterrogationSelectWaitingList.getSheetId();
                outpatientRecordId = videoInterrogationSelectWaitingList.getOutpatientRecordId();
                patientAvatarUrl = videoInterrogationSelectWaitingList.getPatientAvatarUrl();
                doctorAvatarUrl = videoInterrogationSelectWaitingList.getDoctorAvatarUrl();
                huanxinId = videoInterrogationSelectWaitingList.getHuanxinId();
                userId = videoInterrogationSelectWaitingList.getUserId();
                innerCardNumber = videoInterrogationSelectWaitingList.getInnerCardNumber();
                departmentId = videoInterrogationSelectWaitingList.getDepartmentId();
                contactPhone = videoInterrogationSelectWaitingList.getContactPhone();
                scheduleDate = videoInterrogationSelectWaitingList.getScheduleDate();
                patientCondition = videoInterrogationSelectWaitingList.getPatientCondition();
                applyTime = videoInterrogationSelectWaitingList.getApplyTime();
                // updateTime is only a fallback timestamp for the intake card; add() uses it when
                // applyTime is empty.
                VideoInterrogationSelectWaitingList msgStatue = videoInterrogationSelectWaitingList.getMsgStatue();
                if (msgStatue != null) {
                    updateTime = msgStatue.getUpdateTime();
                }
            }
        }
        // initView builds the list with the intake card first. huanxinId is then passed to
        // HXUtil.deleteConversation before getData marks conversations read and starts the server
        // loads. Finally the first check-login ping is scheduled 25 minutes out.
        initView();
        HXUtil.deleteConversation(huanxinId);
        getData();
        ThreadUtil.postDelayed(runnableUserCheckLogin, DELAY_MILLIS_USER_CHECK_LOGIN);
    }

    /**
     * Wires every listener once per activity; setViewDatas runs first because it attaches the
     * adapter that the click handlers and scroll listener rely on.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        setViewDatas();
        // Refresh only: pull-to-refresh calls onRefresh, and load-more is off because history is
        // fetched in one large page.
        srl.setEnableScrollContentWhenLoaded(true);
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                InternetHospitalReceptionIndexActivity.this.onRefresh();
            }
        });
        rv.setOnClickListener(this);
        tvMedicalRecords.setOnClickListener(this);
        tvMedicalDiagnosis.setOnClickListener(this);
        tvElectronicPrescription.setOnClickListener(this);
        tvSendMedicalRecord.setOnClickListener(this);
        tvStartReceiving.setOnClickListener(this);
        tvEndConsultation.setOnClickListener(this);
        ivVoice.setOnClickListener(this);
        ivKeyboard.setOnClickListener(this);
        // Press-and-hold on the speak bar is handed to EaseVoiceRecorderView. Its callback
        // delivers the recorded file path and length when recording completes, and they go
        // straight into sendVoiceMessage.
        ll_press_to_speak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
                    @Override
                    public void onVoiceRecordComplete(String voicePath, int voiceTimeLength) {
                        sendVoiceMessage(voicePath, voiceTimeLength);
                    }
                });
            }
        });
        ivMore.setOnClickListener(this);
        tvSendMsg.setOnClickListener(this);
        tvPicture.setOnClickListener(this);
        tvVideo.setOnClickListener(this);
        tvRevoke.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        etMsg.setOnClickListener(this);
        // Swaps the more button for the send button whenever the box holds non-blank text. Input
        // is trimmed first, so "   " still counts as empty and keeps the more button showing.
        etMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !TextUtils.isEmpty(s.toString().trim())) {
                    ivMore.setVisibility(View.GONE);
                    tvSendMsg.setVisibility(View.VISIBLE);
                } else {
                    ivMore.setVisibility(View.VISIBLE);
                    tvSendMsg.setVisibility(View.GONE);
                }
            }
        });
        // The preview dialog's Yes and No buttons are routed to onClick. Its back listener
        // re-enables the submit button that the tvSendMedicalRecord click disabled.
        mMedicalRecordPrescriptionPreviewDialog.setOnClickListener(this);
        mMedicalRecordPrescriptionPreviewDialog.setMedicalRecordPrescriptionPreviewDialogBackListener(new MedicalRecordPrescriptionPreviewDialog.MedicalRecordPrescriptionPreviewDialogBackListener() {
            @Override
            public void back() {
                mMedicalRecordPrescriptionPreviewDialog.dismiss();
                tvSendMedicalRecord.setEnabled(true);
            }
        });
        adapter.setOnClickListener(this);
        // Four-column grid for the work menu. workAdapter must exist before getDoctorWorkItems
        // runs, because that method ends by handing the list to it.
        rv_work_menu.setLayoutManager(new GridLayoutManager(this, 4));
        workAdapter = new InternetHospitalDoctorWorkAdapter();
        rv_work_menu.setAdapter(workAdapter);
        workAdapter.setOnClickListener(this);
        getDoctorWorkItems();
    }

    /**
     * Fills the header from the visit record, adds the intake card, and attaches the adapter with
     * a one-column grid layout. The scroll listener keeps canScrollVertically current for the
     * broadcast receiver's auto-scroll rule.
     */
    private void setViewDatas() {
        VideoInterrogationSelectWaitingList videoInterrogationSelectWaitingList = this.videoInterrogationSelectWaitingList;
        if (videoInterrogationSelectWaitingList != null) {
            name = videoInterrogationSelectWaitingList.getName();
            String sn = videoInterrogationSelectWaitingList.getSn();
            diagnosisStatus = videoInterrogationSelectWaitingList.getDiagnosisStatus();
            // The title falls back to 在线复诊 when the patient name is empty. The queue number label
            // shows only while diagnosisStatus equals DAI_JIU_ZHEN.
            ctb.setTitleText(TextUtils.isEmpty(name) ? "在线复诊" : name);
            tvSn.setText("排序：" + (TextUtils.isEmpty(sn) ? "" : sn));
            tvSn.setVisibility(AppUtil.getKey(R.string.DAI_JIU_ZHEN).equals(diagnosisStatus) ? View.VISIBLE : View.GONE);
            tvDiagnosisStatus.setText(diagnosisStatus);
            initVisibleOrGone();
        }
        add();
        adapter.setDatas(datas);
        adapter.setOnClickListener(this);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new GridLayoutManager(AppUtil.getContext(), 1));
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is true when more content lies below, so false means the
                // list is resting at its bottom.
                canScrollVertically = rv.canScrollVertically(1);
            }
        });
    }

    /**
     * Builds the intake card that opens the list. Its timestamp is applyTime, else updateTime,
     * else an empty string. It carries sheetId so getAppointmentPaymentPage can find it later and
     * attach the payment-page images, and its message text is the patient's condition from the
     * visit record.
     */
    private void add() {
        InternetHospitalIMMsg mInternetHospitalIMMsg = new InternetHospitalIMMsg();
        mInternetHospitalIMMsg.setTimeStramp(TextUtils.isEmpty(applyTime) ? TextUtils.isEmpty(updateTime) ? "" : updateTime : applyTime);
        mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.HAS_NEW_PATIENT_RECEIVE);
        mInternetHospitalIMMsg.setMsgStatus(CustomEnum.MsgStatus.DEFAULT);
        mInternetHospitalIMMsg.setInternetDiagnosisSheetId(sheetId);
        mInternetHospitalIMMsg.setAvatarUrl(patientAvatarUrl);
        mInternetHospitalIMMsg.setMsg(patientCondition);
        mInternetHospitalIMMsg.setStatus("已读");
        datas.add(mInternetHospitalIMMsg);
    }

    /**
     * Maps diagnosisStatus to the visible buttons and input bar. DAI_JIU_ZHEN shows only the
     * receive button. JIU_ZHEN_ZHONG and YI_JIU_ZHEN hide every action button and let getShowOrNot
     * decide, and only JIU_ZHEN_ZHONG shows the input bar. YI_TUI_ZHEN shows the two view-only
     * buttons. Any other value, including null, hides all of them.
     */
    private void initVisibleOrGone() {
        if (AppUtil.getKey(R.string.DAI_JIU_ZHEN).equals(diagnosisStatus)) {
            // Plain string equality with the device's current date formatted yyyy-MM-dd, so
            // scheduleDate in any other format always counts as a different day and gives the 提前接诊
            // label.
            if (DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd").equals(scheduleDate)) {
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
            llInput.setVisibility(View.GONE);
        } else if (AppUtil.getKey(R.string.JIU_ZHEN_ZHONG).equals(diagnosisStatus)) {
            tvSn.setVisibility(View.GONE);
            tvStartReceiving.setVisibility(View.GONE);
            tvSendMedicalRecord.setVisibility(View.GONE);
            tvEndConsultation.setVisibility(View.GONE);
            tvMedicalDiagnosis.setVisibility(View.GONE);
            tvElectronicPrescription.setVisibility(View.GONE);
            llInput.setVisibility(View.VISIBLE);
            // The action buttons stay hidden until the server's answer arrives in
            // runnableGetShowOrNot.
            getShowOrNot();
        } else if (AppUtil.getKey(R.string.YI_JIU_ZHEN).equals(diagnosisStatus)) {
            tvSn.setVisibility(View.GONE);
            tvStartReceiving.setVisibility(View.GONE);
            tvSendMedicalRecord.setVisibility(View.GONE);
            tvEndConsultation.setVisibility(View.GONE);
            tvMedicalDiagnosis.setVisibility(View.GONE);
            tvElectronicPrescription.setVisibility(View.GONE);
            llInput.setVisibility(View.GONE);
            getShowOrNot();
        } else if (AppUtil.getKey(R.string.YI_TUI_ZHEN).equals(diagnosisStatus)) {
            // Clears the show flags, so the diagnosis and prescription screens opened from this
            // state receive false for canShowXgcf and canShowBccf.
            canShowTrueOrFalse(false);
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
     * Marks both the patient conversation and the admin system conversation as read, through the
     * SDK and through HXUtil.ackConversationRead. getConversation may return null when no
     * conversation exists, so each is guarded.
     */
    private void getData() {
        EMConversation conversation = HXUtil.getEMChatManager().getConversation(huanxinId);
        if (conversation != null) {
            HXUtil.ackConversationRead(conversation.conversationId());
            conversation.markAllMessagesAsRead();
        }

        EMConversation conversationSystemMsg = HXUtil.getEMChatManager().getConversation(AppUtil.getKey(R.string.ADMIN));
        if (conversationSystemMsg != null) {
            HXUtil.ackConversationRead(conversationSystemMsg.conversationId());
            conversationSystemMsg.markAllMessagesAsRead();
        }
        // The payment images and the chat history load in parallel. Each updates the list on its
        // own, and getAppointmentPaymentPage only changes the intake card.
        getAppointmentPaymentPage(sheetId);
        listSearchByOutpatientRecord();
    }

    /**
     * Pull-to-refresh rebuilds the list from the server. The receiver is unregistered first so no
     * live message lands mid-reload; listSearchByOutpatientRecord registers it again when history
     * returns. Both conversations are handed to HXUtil.deleteConversation.
     */
    private void onRefresh() {
        unregisterBroadcastReceiver();
        HXUtil.deleteConversation(huanxinId);
        HXUtil.deleteConversation(AppUtil.getKey(R.string.ADMIN));
        // datas is cut back to its first row, the intake card, so history is not duplicated. If
        // the list was empty, the card is rebuilt and its images fetched again.
        if (datas != null && !datas.isEmpty()) {
            InternetHospitalIMMsg mInternetHospitalIMMsg = datas.get(0);
            datas.clear();
            datas.add(mInternetHospitalIMMsg);
        } else {
            add();
            getAppointmentPaymentPage(sheetId);
        }
        adapter.setDatas(datas);
        adapter.notifyDataSetChanged();
        listSearchByOutpatientRecord();
        // Re-evaluates the buttons; for JIU_ZHEN_ZHONG and YI_JIU_ZHEN this also queries the
        // server flags again.
        initVisibleOrGone();
    }

    /**
     * Builds the work-menu grid from the user's work list. For each work named 155, every element
     * code is looked up in SystemResource's item table, and its first match is appended, so the
     * grid follows the order of element_codes. The 1001 item is then put first and 1002 and 1003
     * last. With no user info or an empty work list the method returns before any item is added.
     */
    private void getDoctorWorkItems() {
        UserInfo mUserInfo = UserInfoUtil.getUserinfo();
        if (mUserInfo == null || mUserInfo.getWork_list() == null || mUserInfo.getWork_list().size() == 0) {
            return;
        }
        ArrayList<Work> works = mUserInfo.getWork_list();
        for (Work work : works) {
            if ("155".equals(work.getName())) {
                ArrayList<String> element_codes = work.getElement_codes();
                for (int i = 0; i < element_codes.size(); i++) {
                    // A fresh copy of the table is made for each code. This local list shadows the
                    // field, which is why matches are added through this.workItems. Matching uses
                    // equals on getWork, so a code with no entry in the table adds nothing.
                    ArrayList<WorkItem> workItems = new ArrayList<>(Arrays.asList(SystemResource.getInternetHospitalDoctorOnlineAppointmentWorkItmes()));
                    for (WorkItem workItem : workItems) {
                        if (workItem.getWork().equals(element_codes.get(i))) {
                            this.workItems.add(workItem);
                            break;
                        }
                    }
                }
            }
        }
        // Example: codes 013 then 008 give the grid 1001, the 013 item, the 008 item, 1002, 1003,
        // provided both codes are in the table.
        WorkItem wi_picture = new WorkItem(1, "图片", "1001", R.drawable.selector_activity_internet_hospital_reception_index_picture);
        workItems.add(0, wi_picture);
        WorkItem wi_phone = new WorkItem(1, "电话呼叫", "1002", R.drawable.selector_activity_internet_hospital_reception_index_phone);
        workItems.add(wi_phone);
        WorkItem wi_quick_reply = new WorkItem(1, "快速回复", "1003", R.drawable.selector_activity_internet_hospital_reception_index_quick_reply);
        workItems.add(wi_quick_reply);
        // Only the item list changes here; the tv_work click resolves a tapped cell back through
        // the same list.
        workAdapter.setDatas(workItems);
    }

    /**
     * Loads the visit's whole chat history in one request, with pageSize 32767 (Short.MAX_VALUE)
     * and the 在线复诊 channel. On success it converts the rows, starts the cache read on a worker,
     * and registers the live receiver. On failure it skips the history but still starts the cache
     * read, shows the error and registers the receiver, so unsent messages and live traffic still
     * appear.
     */
    private void listSearchByOutpatientRecord() {
        runOnUiThread(showCustomLoadingRunnable);
        HashMap<String, String> urlParams = new HashMap<>();
        urlParams.put("pageSize", String.valueOf(Short.MAX_VALUE));
        urlParams.put("outpatientRecordId", outpatientRecordId);
        urlParams.put("medicalChannels", "在线复诊");
        NetworkRequest.getOnOkhttp("https://api.example/admin-api/hospital-internet-api/webapi/imRecord/listSearchByOutpatientRecord", urlParams, new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                // Records are read from the response's list field; setDatas returns early if the
                // result is null.
                ArrayList<ListSearchByOutpatientRecord> listSearchByOutpatientRecords = GsonUtil.fromJson(response, "list", new TypeToken<ArrayList<ListSearchByOutpatientRecord>>() {
                }.getType());
                setDatas(listSearchByOutpatientRecords);
                readInternetHospitalIMMsgCacheCopyOnWriteArrayListThreadUtil();
                // Registering here, rather than in onCreate, keeps live broadcasts from being
                // merged before the history rows are in place.
                registerBroadcastReceiver();
                runOnUiThread(dismissCustomLoadingRunnable);
            }

            @Override
            public void onFailure(String error) {
                readInternetHospitalIMMsgCacheCopyOnWriteArrayListThreadUtil();
                dismissCustomLoadingWithMsgHandler(error);
                runOnUiThread(runnableNotifyDataSetChanged);
                registerBroadcastReceiver();
            }
        });
    }

    /**
     * Converts server records into rows and appends them after the intake card. Rows with no
     * sender become DEFAULT. Rows from admin are system events: new-patient, call start and
     * accept, and refresh-window events are dropped, while ended or unanswered calls are kept only
     * with a non-zero duration and drawn as doctor-side call rows. Rows from the doctor's own id
     * become outgoing text, image or voice rows; any other sender is treated as the patient.
     */
    private void setDatas(ArrayList<ListSearchByOutpatientRecord> listSearchByOutpatientRecords) {
        if (listSearchByOutpatientRecords == null) {
            return;
        }
        for (ListSearchByOutpatientRecord listSearchByOutpatientRecord : listSearchByOutpatientRecords) {
            InternetHospitalIMMsg mInternetHospitalIMMsg = new InternetHospitalIMMsg();
            String msg = listSearchByOutpatientRecord.getMsg();
            String from = listSearchByOutpatientRecord.getFrom();
            if (TextUtils.isEmpty(from)) {
                mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.DEFAULT);
            } else {
                ListSearchByOutpatientRecord ext = listSearchByOutpatientRecord.getExt();
                if (from.equals(admin)) {
                    if (ext == null) {
                        mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.DEFAULT);
                    } else {
                        String msgId_ext = ext.getId();
                        String status = ext.getStatus();
                        // Acknowledged before the extType filter, so system events dropped just
                        // below are still marked read.
                        ackMessageRead(from, msgId_ext, status);
                        String extType = ext.getExtType();
                        if (CustomEnum.HAS_NEW_PATIENT.equals(extType)) {
                            continue;
                        } else if (CustomEnum.START_VIDEO_METTING.equals(extType) || CustomEnum.ACCESS_VIDEO_METTING.equals(extType) || CustomEnum.ACCESS_VIDEO_METTING.equals(extType)) {
                            continue;
                        } else if (CustomEnum.START_AUDIO_METTING.equals(extType) || CustomEnum.ACCESS_AUDIO_METTING.equals(extType) || CustomEnum.ACCESS_AUDIO_METTING.equals(extType)) {
                            continue;
                        } else if (CustomEnum.FRESH_WINDOWS.equals(extType)) {
                            continue;
                        } else if (CustomEnum.NO_ANSWER_VIDEO_METTING.equals(extType) || CustomEnum.END_VIDEO_METTING.equals(extType)) {
                            // A zero duration means no row is shown. For example, an
                            // END_VIDEO_METTING with length 0 is skipped, while one with length 45
                            // becomes a VIDEO_CALL_SEND row carrying 45.
                            long videoMettingEndTimeLen = ext.getVideoMettingEndTimeLen();
                            if (videoMettingEndTimeLen == 0L) {
                                continue;
                            }
                            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.VIDEO_CALL_SEND);
                            mInternetHospitalIMMsg.setExtType(extType);
                            mInternetHospitalIMMsg.setVideoMettingEndTimeLen(ext.getVideoMettingEndTimeLen());
                            mInternetHospitalIMMsg.setAvatarUrl(doctorAvatarUrl);
                        } else if (CustomEnum.NO_ANSWER_AUDIO_METTING.equals(extType) || CustomEnum.END_AUDIO_METTING.equals(extType)) {
                            long videoMettingEndTimeLen = ext.getVideoMettingEndTimeLen();
                            if (videoMettingEndTimeLen == 0L) {
                                continue;
                            }
                            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.AUDIO_CALL_SEND);
                            mInternetHospitalIMMsg.setExtType(extType);
                            mInternetHospitalIMMsg.setVideoMettingEndTimeLen(ext.getVideoMettingEndTimeLen());
                            mInternetHospitalIMMsg.setAvatarUrl(doctorAvatarUrl);
                        } else {
                            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.DEFAULT);
                        }
                        mInternetHospitalIMMsg.setId(msgId_ext);
                        mInternetHospitalIMMsg.setStatus(status);
                    }
                } else if (from.equals(huanxin_id)) {
                    if (ext == null) {
                        mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.TXT_SEND);
                    } else {
                        String extType = ext.getExtType();
                        if (CustomEnum.TXT.equals(extType) || CustomEnum.IM.equals(extType)) {
                            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.TXT_SEND);
                        } else if (CustomEnum.IMG.equals(extType)) {
                            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.IMAGE_SEND);
                            String URI = ext.getURI();
                            mInternetHospitalIMMsg.setImageUrl(URI);
                            // The image is decoded through subscribe so its width and height can
                            // be set on the row, followed by a redraw.
                            subscribe(URI, mInternetHospitalIMMsg);
                        } else if (CustomEnum.AUDIO.equals(extType)) {
                            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.VOICE_SEND);
                            mInternetHospitalIMMsg.setVoiceMediaPlayer(CustomEnum.MediaPlayer.DEFAULT);
                            mInternetHospitalIMMsg.setVoiceUrl(ext.getURI());
                        } else {
                            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.DEFAULT);
                        }
                        mInternetHospitalIMMsg.setId(ext.getId());
                        mInternetHospitalIMMsg.setStatus(ext.getStatus());
                    }
                    mInternetHospitalIMMsg.setAvatarUrl(doctorAvatarUrl);
                } else {
                    if (ext == null) {
                        mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.TXT_RECEIVE);
                    } else {
                        String msgId_ext = ext.getId();
                        String status = ext.getStatus();
                        ackMessageRead(from, msgId_ext, status);
                        String extType = ext.getExtType();
                        if (CustomEnum.TXT.equals(extType) || CustomEnum.IM.equals(extType)) {
                            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.TXT_RECEIVE);
                        } else if (CustomEnum.IMG.equals(extType)) {
                            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.IMAGE_RECEIVE);
                            String URI = ext.getURI();
                            mInternetHospitalIMMsg.setImageUrl(URI);
                            subscribe(URI, mInternetHospitalIMMsg);
                        } else if (CustomEnum.AUDIO.equals(extType)) {
                            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.VOICE_RECEIVE);
                            mInternetHospitalIMMsg.setVoiceMediaPlayer(CustomEnum.MediaPlayer.DEFAULT);
                            mInternetHospitalIMMsg.setVoiceUrl(ext.getURI());
                        } else {
                            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.DEFAULT);
                        }
                        mInternetHospitalIMMsg.setId(msgId_ext);
                        mInternetHospitalIMMsg.setStatus(status);
                    }
                    mInternetHospitalIMMsg.setAvatarUrl(patientAvatarUrl);
                }
            }
            // Gives every row a non-null MsgStatus. onClick switches on this value, and a Java
            // switch on a null enum throws NullPointerException.
            if (mInternetHospitalIMMsg.getMsgStatus() == null) {
                mInternetHospitalIMMsg.setMsgStatus(CustomEnum.MsgStatus.DEFAULT);
            }
            mInternetHospitalIMMsg.setTo(listSearchByOutpatientRecord.getTo());
            mInternetHospitalIMMsg.setFrom(from);
            mInternetHospitalIMMsg.setMsg(msg);
            // The server's createTime becomes the row timestamp. datas_sort later compares
            // timestamps by parsing them as yyyy-MM-dd HH:mm:ss.
            mInternetHospitalIMMsg.setTimeStramp(listSearchByOutpatientRecord.getCreateTime());
            datas.add(mInternetHospitalIMMsg);
        }
        // The adapter is told about the new list directly, but the redraw and scroll are queued
        // through runOnUiThread and the Handler rather than touching the RecyclerView here.
        adapter.setDatas(datas);
        runOnUiThread(runnableNotifyDataSetChanged);
        runOnUiThread(runnableScrollToPosition);
    }

    /**
     * Reads the unsent-message cache for this record on a ThreadUtil worker, using the runnable
     * below.
     */
    private void readInternetHospitalIMMsgCacheCopyOnWriteArrayListThreadUtil() {
        ThreadUtil.execute(readInternetHospitalIMMsgCacheCopyOnWriteArrayListRunnable);
    }

    /**
     * Turns each cached record into an outgoing row with ERROR status, which is what makes the
     * retry icon usable. Text rows keep their body, image rows their path and URL, and voice rows
     * their path and length. Rows are built off the UI thread, but they are only added to datas,
     * sorted and redrawn inside runOnUiThread.
     */
    private Runnable readInternetHospitalIMMsgCacheCopyOnWriteArrayListRunnable = new Runnable() {
        @Override
        public void run() {
            CopyOnWriteArrayList<InternetHospitalIMMsgCache> internetHospitalIMMsgCaches = HXUtil.readInternetHospitalIMMsgCacheCopyOnWriteArrayList(outpatientRecordId);
            if (internetHospitalIMMsgCaches == null || internetHospitalIMMsgCaches.isEmpty()) {
                return;
            }
            ArrayList<InternetHospitalIMMsg> mInternetHospitalIMMsgs = new ArrayList<>();
            for (InternetHospitalIMMsgCache internetHospitalIMMsgCache : internetHospitalIMMsgCaches) {
                InternetHospitalIMMsg mInternetHospitalIMMsg = new InternetHospitalIMMsg();
                String extType = internetHospitalIMMsgCache.getExtType();
                if (CustomEnum.TXT.equals(extType) || CustomEnum.IM.equals(extType)) {
                    mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.TXT_SEND);
                    mInternetHospitalIMMsg.setMsg(internetHospitalIMMsgCache.getMsg());
                } else if (CustomEnum.IMG.equals(extType)) {
                    String imageUrl = internetHospitalIMMsgCache.getImageUrl();
                    mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.IMAGE_SEND);
                    mInternetHospitalIMMsg.setPath(internetHospitalIMMsgCache.getPath());
                    mInternetHospitalIMMsg.setImageUrl(imageUrl);
                    subscribe(imageUrl, mInternetHospitalIMMsg);
                } else if (CustomEnum.AUDIO.equals(extType)) {
                    mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.VOICE_SEND);
                    mInternetHospitalIMMsg.setPath(internetHospitalIMMsgCache.getPath());
                    mInternetHospitalIMMsg.setVoiceLength(internetHospitalIMMsgCache.getVoiceLength());
                    mInternetHospitalIMMsg.setVoiceMediaPlayer(CustomEnum.MediaPlayer.DEFAULT);
                }
                mInternetHospitalIMMsg.setMsgStatus(CustomEnum.MsgStatus.ERROR);
                mInternetHospitalIMMsg.setAvatarUrl(doctorAvatarUrl);
                mInternetHospitalIMMsg.setId(internetHospitalIMMsgCache.getMsgId());
                mInternetHospitalIMMsg.setTimeStramp(internetHospitalIMMsgCache.getTimeStramp());
                mInternetHospitalIMMsgs.add(mInternetHospitalIMMsg);
            }
            // Merging happens on the UI thread, so datas is not changed by this worker while the
            // adapter reads it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    datas.addAll(mInternetHospitalIMMsgs);
                    // Sorting places the cached rows among the server history by time instead of
                    // leaving them at the end.
                    datas_sort();
                    adapter.setDatas(datas);
                    runOnUiThread(runnableNotifyDataSetChanged);
                    runOnUiThread(runnableScrollToPosition);
                }
            });
        }
    };

    /**
     * Sends a read receipt only for another party's message that is not already 已读. from and msgId
     * must both be non-empty and from must differ from the doctor's own id. For example, a patient
     * message with any other status is acknowledged, while the same message marked 已读, or one sent
     * by huanxin_id, is not.
     */
    private void ackMessageRead(String from, String msgId, String status) {
        if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(msgId) && !huanxin_id.equals(from) && !"已读".equals(status)) {
            HXUtil.ackMessageRead(from, msgId);
        }
    }

    /**
     * Fetches the payment-page images for a sheet and attaches them to the intake row whose type
     * is HAS_NEW_PATIENT_RECEIVE and whose sheet id matches. Only the first match is updated, and
     * failures are ignored. An empty sheetId skips the request. The broadcast receiver also calls
     * this with the sheet id carried by a live new-patient message.
     */
    private void getAppointmentPaymentPage(String sheetId) {
        if (TextUtils.isEmpty(sheetId)) {
            return;
        }
        HashMap<String, String> urlParams = new HashMap<>();
        urlParams.put("sheetId", sheetId);
        NetworkRequest.getOnOkhttp("https://api.example/admin-api/hospital-internet-api/webapi/internet-bill/get-appointment-payment-page", urlParams, new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                for (InternetHospitalIMMsg mInternetHospitalIMMsg : datas) {
                    if (mInternetHospitalIMMsg.getDirectType() == CustomEnum.DirectType.HAS_NEW_PATIENT_RECEIVE && sheetId.equals(mInternetHospitalIMMsg.getInternetDiagnosisSheetId())) {
                        GetAppointmentPaymentPage getAppointmentPaymentPage = GsonUtil.fromJson(response, GetAppointmentPaymentPage.class);
                        // An unparsable response ends the callback without touching the row.
                        if (getAppointmentPaymentPage == null) return;
                        mInternetHospitalIMMsg.setImageUrls(getAppointmentPaymentPage.getImageUrl());
                        adapter.setDatas(datas);
                        runOnUiThread(runnableNotifyDataSetChanged);
                        break;
                    }
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * Sets all four show flags at once; used to clear them before a request and for the
     * YI_TUI_ZHEN state.
     */
    private void canShowTrueOrFalse(boolean canShow) {
        canShowJswz = canShowFsbl = canShowXgcf = canShowBccf = canShow;
    }

    /**
     * Asks the server which actions this record allows. The flags are cleared first, so a failed
     * request leaves them all false. On success the four flags and auditStatus are stored, and
     * runnableGetShowOrNot redraws the buttons on the UI thread. Both outcomes re-enable the
     * submit button.
     */
    private void getShowOrNot() {
        canShowTrueOrFalse(false);
        showCustomLoading();
        HashMap<String, String> urlParams = new HashMap<>();
        urlParams.put("outpatientRecordId", outpatientRecordId);
        NetworkRequest.getOnOkhttp("https://api.example/admin-api/hospital-internet-api/webapi/outpatient-record-prescription/get-show-or-not", urlParams, new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                tvSendMedicalRecord.setEnabled(true);
                dismissCustomLoading();
                // An empty body is parsed as an empty string rather than null. A null result
                // leaves the flags false and the buttons as initVisibleOrGone set them.
                GetShowOrNot mGetShowOrNot = GsonUtil.fromJson(TextUtils.isEmpty(response) ? "" : response, GetShowOrNot.class);
                if (mGetShowOrNot == null) {
                    return;
                }
                canShowJswz = mGetShowOrNot.isCanShowJswz();
                canShowFsbl = mGetShowOrNot.isCanShowFsbl();
                canShowXgcf = mGetShowOrNot.isCanShowXgcf();
                canShowBccf = mGetShowOrNot.isCanShowBccf();
                auditStatus = mGetShowOrNot.getAuditStatus();
                runOnUiThread(runnableGetShowOrNot);
            }

            @Override
            public void onFailure(String error) {
                dismissCustomLoadingWithMsgHandler(error);
                tvSendMedicalRecord.setEnabled(true);
            }
        });
    }

    /**
     * Acts only for JIU_ZHEN_ZHONG and YI_JIU_ZHEN. A YI_BO_HUI or BIAN_JI_ZHONG auditStatus
     * switches the labels to the 修改 texts, with 重新提交审核 for YI_BO_HUI. Otherwise JIU_ZHEN_ZHONG
     * with no audit yet offers write or view depending on canShowJswz, and YI_JIU_ZHEN offers
     * view. End follows canShowJswz and submit follows canShowFsbl, while the diagnosis and
     * prescription buttons are made visible.
     */
    private Runnable runnableGetShowOrNot = new Runnable() {
        @Override
        public void run() {
            if (AppUtil.getKey(R.string.JIU_ZHEN_ZHONG).equals(diagnosisStatus) || AppUtil.getKey(R.string.YI_JIU_ZHEN).equals(diagnosisStatus)) {
                if (AppUtil.getKey(R.string.YI_BO_HUI).equals(auditStatus) || AppUtil.getKey(R.string.BIAN_JI_ZHONG).equals(auditStatus)) {
                    tvSendMedicalRecord.setText(AppUtil.getKey(R.string.YI_BO_HUI).equals(auditStatus) ? "重新提交审核" : "提交病历处方");
                    tvMedicalDiagnosis.setText("修改病历诊断");
                    tvElectronicPrescription.setText("修改电子处方");
                } else if (AppUtil.getKey(R.string.JIU_ZHEN_ZHONG).equals(diagnosisStatus)) {
                    if (TextUtils.isEmpty(auditStatus)) {
                        tvSendMedicalRecord.setText("提交病历处方");
                        // Example: canShowJswz true gives 查看病历诊断 and 查看电子处方; false gives 写病历诊断 and
                        // 开电子处方.
                        tvMedicalDiagnosis.setText(canShowJswz ? "查看病历诊断" : "写病历诊断");
                        tvElectronicPrescription.setText(canShowJswz ? "查看电子处方" : "开电子处方");
                    } else {
                        tvMedicalDiagnosis.setText("查看病历诊断");
                        tvElectronicPrescription.setText("查看电子处方");
                    }
                } else if (AppUtil.getKey(R.string.YI_JIU_ZHEN).equals(diagnosisStatus)) {
                    if (TextUtils.isEmpty(auditStatus)) {
                        tvSendMedicalRecord.setText("提交病历处方");
                    }
                    tvMedicalDiagnosis.setText("查看病历诊断");
                    tvElectronicPrescription.setText("查看电子处方");
                }
                // Visibility is set after the labels, so a hidden button still carries the right
                // label if a later response shows it.
                tvEndConsultation.setVisibility(canShowJswz ? View.VISIBLE : View.GONE);
                tvSendMedicalRecord.setVisibility(canShowFsbl ? View.VISIBLE : View.GONE);
                tvMedicalDiagnosis.setVisibility(View.VISIBLE);
                tvElectronicPrescription.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Chains two requests. This one stores whether the server answered with the TRUE key.
     * runnableGetCanEndOfConsultationJiuZhenZhong then shows or hides the end button and calls
     * getAuditJiuZhenZhong, whose status sets the remaining labels.
     */
    private void getCanEndOfConsultationJiuZhenZhong() {
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("outpatientRecordId", outpatientRecordId);
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://api.example/admin-api/hospital-internet-api/webapi/outpatient-record-prescription/get-can-end-of-consultation")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        // Any response other than the TRUE string, including null, counts as
                        // false.
                        getCanEndOfConsultationJiuZhenZhong = AppUtil.getKey(R.string.TRUE).equals(response.getResponse());
                        runOnUiThread(runnableGetCanEndOfConsultationJiuZhenZhong);
                        dismissCustomLoading();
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
     * Runs on the UI thread between the two requests, so the end button is updated before the
     * audit status is fetched.
     */
    private Runnable runnableGetCanEndOfConsultationJiuZhenZhong = new Runnable() {
        @Override
        public void run() {
            tvEndConsultation.setVisibility(getCanEndOfConsultationJiuZhenZhong ? View.VISIBLE : View.GONE);
            getAuditJiuZhenZhong();
        }
    };

    /**
     * Reads the status field of the audit response into status, then redraws on the UI thread. The
     * parameter key here is outpatient_record_id, in snake case, unlike the outpatientRecordId key
     * used by get-show-or-not.
     */
    private void getAuditJiuZhenZhong() {
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("outpatient_record_id", outpatientRecordId);
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://api.example/admin-api/hospital-internet-api/webapi/video-interrogation/getAuditForApp")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        String msg = response.getResponse();
                        // An empty body is parsed as an empty string. The runnable treats an empty
                        // status the same as the NULL key.
                        status = GsonUtil.fromJson(TextUtils.isEmpty(msg) ? "" : msg, "status", String.class);
                        runOnUiThread(runnableGetAuditJiuZhenZhong);
                        dismissCustomLoading();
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
     * Three cases on status. Empty or the NULL key: the submit label and the write-or-view labels
     * follow the end flag, and submit shows only when that flag is false. YI_BO_HUI or
     * BIAN_JI_ZHONG: edit labels with submit visible. Any other value: view-only labels, leaving
     * submit as it was.
     */
    private Runnable runnableGetAuditJiuZhenZhong = new Runnable() {
        @Override
        public void run() {
            if (TextUtils.isEmpty(status) || AppUtil.getKey(R.string.NULL).equals(status)) {
                tvSendMedicalRecord.setEnabled(true);
                tvSendMedicalRecord.setText("提交病历处方");
                tvMedicalDiagnosis.setText(getCanEndOfConsultationJiuZhenZhong ? "查看病历诊断" : "写病历诊断");
                tvElectronicPrescription.setText(getCanEndOfConsultationJiuZhenZhong ? "查看电子处方" : "开电子处方");
                tvSendMedicalRecord.setVisibility(getCanEndOfConsultationJiuZhenZhong ? View.GONE : View.VISIBLE);
                tvMedicalDiagnosis.setVisibility(View.VISIBLE);
                tvElectronicPrescription.setVisibility(View.VISIBLE);
            } else if (AppUtil.getKey(R.string.YI_BO_HUI).equals(status) || AppUtil.getKey(R.string.BIAN_JI_ZHONG).equals(status)) {
                tvSendMedicalRecord.setEnabled(true);
                tvSendMedicalRecord.setText(AppUtil.getKey(R.string.YI_BO_HUI).equals(status) ? "重新提交审核" : "提交病历处方");
                tvMedicalDiagnosis.setText("修改病历诊断");
                tvElectronicPrescription.setText("修改电子处方");
                tvSendMedicalRecord.setVisibility(View.VISIBLE);
                tvMedicalDiagnosis.setVisibility(View.VISIBLE);
                tvElectronicPrescription.setVisibility(View.VISIBLE);
            } else {
                tvMedicalDiagnosis.setText("查看病历诊断");
                tvElectronicPrescription.setText("查看电子处方");
                tvMedicalDiagnosis.setVisibility(View.VISIBLE);
                tvElectronicPrescription.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Same request as getAuditJiuZhenZhong, but its runnable labels submit as 重新提交审核 for both
     * YI_BO_HUI and BIAN_JI_ZHONG, and otherwise shows view-only labels.
     */
    private void getAuditYiJiuZhen() {
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("outpatient_record_id", outpatientRecordId);
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://api.example/admin-api/hospital-internet-api/webapi/video-interrogation/getAuditForApp")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        String msg = response.getResponse();
                        status = GsonUtil.fromJson(TextUtils.isEmpty(msg) ? "" : msg, "status", String.class);
                        runOnUiThread(runnableGetAuditYiJiuZhen);
                        dismissCustomLoading();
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
     * Unlike the JIU_ZHEN_ZHONG variant, an empty status is not special; it falls into the
     * view-only branch.
     */
    private Runnable runnableGetAuditYiJiuZhen = new Runnable() {
        @Override
        public void run() {
            if (AppUtil.getKey(R.string.YI_BO_HUI).equals(status) || AppUtil.getKey(R.string.BIAN_JI_ZHONG).equals(status)) {
                tvSendMedicalRecord.setEnabled(true);
                tvSendMedicalRecord.setText("重新提交审核");
                tvMedicalDiagnosis.setText("修改病历诊断");
                tvElectronicPrescription.setText("修改电子处方");
                tvSendMedicalRecord.setVisibility(View.VISIBLE);
                tvMedicalDiagnosis.setVisibility(View.VISIBLE);
                tvElectronicPrescription.setVisibility(View.VISIBLE);
            } else {
                tvMedicalDiagnosis.setText("查看病历诊断");
                tvElectronicPrescription.setText("查看电子处方");
                tvMedicalDiagnosis.setVisibility(View.VISIBLE);
                tvElectronicPrescription.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Cancels the visit with the chosen reason. On success the end flag and status are cleared and
     * diagnosisStatus becomes YI_TUI_ZHEN before the UI redraw, so initVisibleOrGone takes the
     * read-only branch.
     */
    private void updateDiagnosisStatusYiTuiZhen(String reason) {
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", sheetId);
        params.put("diagnosis_status", AppUtil.getKey(R.string.YI_TUI_ZHEN));
        params.put("reason", reason);
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://api.example/admin-api/hospital-internet-api/webapi/video-interrogation/cancelDiagnosisStatus")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        // Fields are updated on the callback before the UI runnable reads them.
                        getCanEndOfConsultationJiuZhenZhong = false;
                        status = null;
                        diagnosisStatus = AppUtil.getKey(R.string.YI_TUI_ZHEN);
                        runOnUiThread(runnableUpdateDiagnosisStatusYiTuiZhen);
                        dismissCustomLoading();
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        dismissCustomLoadingWithMsg(response.getMessage());
                        // On failure the revoke dialog is shown again if it exists and is not
                        // already showing, so the doctor can resubmit.
                        if (revokeDialog != null && !revokeDialog.isShowing()) {
                            revokeDialog.show();
                        }
                    }
                })
                .build());
    }

    /**
     * UI half of the revoke: header status text, button set, then a scroll to the newest row.
     */
    private Runnable runnableUpdateDiagnosisStatusYiTuiZhen = new Runnable() {
        @Override
        public void run() {
            tvDiagnosisStatus.setText(diagnosisStatus);
            initVisibleOrGone();
            runOnUiThread(runnableScrollToPosition);
        }
    };

    /**
     * Posting the refresh through runOnUiThread and then the Handler lets callers on any thread
     * ask for a redraw. The actual notifyDataSetChanged happens in handleMessage.
     */
    private Runnable runnableNotifyDataSetChanged = new Runnable() {
        @Override
        public void run() {
            sendMessageNotifyDataSetChanged();
        }
    };

    private Runnable runnableScrollToPosition = new Runnable() {
        @Override
        public void run() {
            sendMessageScrollToPosition();
        }
    };

    /**
     * handleMessage decodes what with values()[what], so it must be a valid HandlerWhat ordinal;
     * obj is set but not read there.
     */
    private void sendMessageNotifyDataSetChanged() {
        Message message = new Message();
        message.what = CustomEnum.HandlerWhat.NOTIFY_DATA_SET_CHANGED.ordinal();
        message.obj = CustomEnum.HandlerWhat.NOTIFY_DATA_SET_CHANGED;
        handler.sendMessage(message);
    }

    private void sendMessageScrollToPosition() {
        Message message = new Message();
        message.what = CustomEnum.HandlerWhat.SCROLL_TO_POSITION.ordinal();
        message.obj = CustomEnum.HandlerWhat.SCROLL_TO_POSITION;
        handler.sendMessage(message);
    }

    /**
     * Created during field initialisation with the no-argument constructor, so it uses the looper
     * of the thread that builds the activity, the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // NOTIFY_DATA_SET_CHANGED redraws the list and ends any pull-to-refresh animation.
            // SCROLL_TO_POSITION jumps to the last row, for example index 9 of ten rows, and does
            // nothing on an empty list.
            switch (CustomEnum.HandlerWhat.values()[msg.what]) {
                case NOTIFY_DATA_SET_CHANGED:
                    adapter.notifyDataSetChanged();
                    srl.finishRefresh();
                    break;
                case SCROLL_TO_POSITION:
                    if (datas != null && !datas.isEmpty()) {
                        rv.scrollToPosition(datas.size() - 1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Last step of the reconnect chain that the logout listener starts. It records the login
     * outcome and shows a toast for success or failure.
     */
    private HXUtil.HXUtilLoginListener mHXUtilLoginListener = new HXUtil.HXUtilLoginListener() {
        @Override
        public void onSuccess() {
            login = HXUtil.LOGIN_LOGOUT.SUCCESS;
            showToastHandler("通讯恢复");
        }

        @Override
        public void onError(int code, String error) {
            login = HXUtil.LOGIN_LOGOUT.ERROR;
            showToastLengthLongHandler("通讯重连失败，请检查网络或重新登录");
        }

    };

    /**
     * After a successful logout it logs back in with the stored chat id and password. Missing user
     * info or credentials end the chain with the failure toast and leave login unchanged.
     */
    private HXUtil.HXUtilLogoutListener mHXUtilLogoutListener = new HXUtil.HXUtilLogoutListener() {
        @Override
        public void onSuccess() {
            logout = HXUtil.LOGIN_LOGOUT.SUCCESS;
            UserInfo mUserInfo = UserInfoUtil.getUserinfo();
            if (mUserInfo == null) {
                showToastLengthLongHandler("通讯重连失败，请检查网络或重新登录");
                return;
            }
            String huanxin_id = mUserInfo.getHuanxin_id();
            String huanxin_password = mUserInfo.getHuanxin_password();
            if (TextUtils.isEmpty(huanxin_id) || TextUtils.isEmpty(huanxin_password)) {
                showToastLengthLongHandler("通讯重连失败，请检查网络或重新登录");
                return;
            }
            // PROGRESS marks that a login is in flight until the login listener replaces it.
            login = HXUtil.LOGIN_LOGOUT.PROGRESS;
            HXUtil.login(huanxin_id, huanxin_password, mHXUtilLoginListener);
        }

        @Override
        public void onError(int code, String error) {
            logout = HXUtil.LOGIN_LOGOUT.ERROR;
            showToastLengthLongHandler("通讯重连失败，请检查网络或重新登录");
        }
    };

    /**
     * Wrapped so network callbacks can show or hide the loading dialog through runOnUiThread.
     */
    private Runnable showCustomLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            showCustomLoading();
        }
    };

    private Runnable dismissCustomLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            dismissCustomLoading();
        }
    };

    /**
     * Posted 300 ms after the preview dialog's Yes. It reads diagnosisStatus when it runs, picks
     * the matching submit request, and for any other status just re-enables the submit button.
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
     * Resets the shared dialog's title, message, buttons and back listener so each prompt starts
     * blank. Otherwise the submit prompt's back listener would stay attached to later prompts.
     */
    private void hideCustomDialog() {
        hideTitle();
        hideMsg();
        hideBtns();
        setCustomDialogBackListener(null);
    }

    /**
     * One dispatcher for every clickable view here and in the dialogs, keyed by view id. Adapter
     * rows put their position in the view tag, either as an Integer or, for multi-image cells, as
     * a map of parentPosition and childPosition.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opening or closing the more panel also forces keyboard mode and scrolls, so the last
            // message stays visible above the panel.
            case R.id.ivMore:
                showVoiceInputLayout(View.VISIBLE, View.GONE);
                if (llMore.getVisibility() == View.VISIBLE) {
                    llMore.setVisibility(View.GONE);
                } else {
                    llMore.setVisibility(View.VISIBLE);
                }
                runOnUiThread(runnableScrollToPosition);
                break;
            case R.id.tvSendMsg:
                // The buttons swap back before validation; the typed text is cleared by
                // sendTxtMessage only after a message is queued.
                ivMore.setVisibility(View.VISIBLE);
                tvSendMsg.setVisibility(View.GONE);
                if (TextUtils.isEmpty(sheetId)) {
                    showToast("sheetId不能为空");
                    return;
                }
                if (TextUtils.isEmpty(huanxinId)) {
                    showToast("huanxinId不能为空");
                    return;
                }
                String msg = etMsg.getText().toString();
                sendTxtMessage(msg);
                break;
            case R.id.tvMedicalRecords:
                // Opens the patient-info page under the user's apiHost in the in-app web view,
                // passing innerCardNumber as JSON in the Params extra.
                String apiHost = UserInfoUtil.getUserinfo().getApiHost();
                if (TextUtils.isEmpty(apiHost)) {
                    showToast("数据异常");
                    return;
                }
                JSONObject mJSONObject = new JSONObject();
                try {
                    mJSONObject.put("innerCardNumber", videoInterrogationSelectWaitingList.getInnerCardNumber());
                    Intent intent = new Intent(AppUtil.getContext(), AppWebViewActivity.class);
                    intent.putExtra("Params", mJSONObject.toString());
                    intent.putExtra("Url", apiHost + "app-patient-info");
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("数据异常");
                }
                break;
            case R.id.tvMedicalDiagnosis:
                // Request code 13 is shared by the diagnosis and prescription screens. Both
                // receive the current flags and statuses, and onActivityResult re-runs
                // initVisibleOrGone when either returns its result code.
                startActivityForResult(new Intent(AppUtil.getContext(), InternetHospitalMedicalDiagnosisIndexActivity.class)
                                .putExtra("userId", userId)
                                .putExtra("sheetId", sheetId)
                                .putExtra("outpatientRecordId", outpatientRecordId)
                                .putExtra("innerCardNumber", innerCardNumber)
                                .putExtra("diagnosisStatus", diagnosisStatus)
                                .putExtra("auditStatus", auditStatus)
                                .putExtra("canShowXgcf", canShowXgcf)
                                .putExtra("canShowBccf", canShowBccf)
                                .putExtra("getCanEndOfConsultationJiuZhenZhong", getCanEndOfConsultationJiuZhenZhong)
                        , 13);
                break;
            case R.id.tvElectronicPrescription:
                startActivityForResult(new Intent(AppUtil.getContext(), InternetHospitalElectronicPrescriptionIndexActivity.class)
                                .putExtra("userId", userId)
                                .putExtra("sheetId", sheetId)
                                .putExtra("outpatientRecordId", outpatientRecordId)
                                .putExtra("innerCardNumber", innerCardNumber)
                                .putExtra("departmentId", departmentId)
                                .putExtra("diagnosisStatus", diagnosisStatus)
                                .putExtra("auditStatus", auditStatus)
                                .putExtra("canShowXgcf", canShowXgcf)
                                .putExtra("canShowBccf", canShowBccf)
                                .putExtra("getCanEndOfConsultationJiuZhenZhong", getCanEndOfConsultationJiuZhenZhong)
                        , 13);
                break;
            case R.id.tvRevoke:
                // The dialog is created on first use and reused. Reasons are fetched only while
                // the list is empty, and getRevokeReasons opens the dialog itself once they
                // arrive.
                if (revokeDialog == null) {
                    revokeDialog = new RevokeDialog(this);
                    revokeDialog.setOnClickListener(this);
                }
                if (revokeReasons.isEmpty()) {
                    getRevokeReasons();
                } else {
                    revokeDialog.show(getResources().getString(R.string.internet_hospital_select_revoke_reason),
                            revokeReasons, CustomEnum.Business.ONLINE_APPOINTMENT.ordinal());
                }
                break;
            case R.id.tvPhone:
                if (TextUtils.isEmpty(contactPhone)) {
                    showToast("contactPhone数据异常");
                    return;
                }
                // ACTION_DIAL opens the dialer with the number filled in; the doctor still presses
                // call, and no call permission is requested.
                Intent callPhoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactPhone));
                callPhoneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(callPhoneIntent);
                break;
            case R.id.tvMedicalRecordPrescriptionPreviewDialogNo:
                mMedicalRecordPrescriptionPreviewDialog.dismiss();
                tvSendMedicalRecord.setEnabled(true);
                break;
            // Yes dismisses the preview and submits 300 ms later through
            // sendMedicalRecordRunnable, which reads diagnosisStatus at that moment.
            case R.id.tvMedicalRecordPrescriptionPreviewDialogYes:
                mMedicalRecordPrescriptionPreviewDialog.dismiss();
                ThreadUtil.postDelayed(sendMedicalRecordRunnable, 300);
                break;
            case R.id.tv_work:
                // Ignored while the list is empty.
                if (datas.isEmpty()) {
                    return;
                }
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                // The tag is the cell's grid position, used directly as an index into workItems.
                int position = (int) tag;
                WorkItem workItem = workItems.get(position);
                if (workItem == null) {
                    break;
                }
                if ("1001".equals(workItem.getWork())) {
                    // On API 23 and above the picker needs camera, then write, then read storage.
                    // Each missing permission is requested on its own, and
                    // onRequestPermissionsResult continues the chain, so the picker opens only
                    // after the last missing one is granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, ReqResConstant.PERMISSION_CAMERA);
                            break;
                        }
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE);
                            break;
                        }
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_READ_EXTERNAL_STORAGE);
                            break;
                        }
                    }
                    matisse();
                } else if ("008".equals(workItem.getWork())) {
                    // 008 and 013 open the same call screen with this visit record; they differ
                    // only in talk_type, video or audio. The more panel is closed after leaving.
                    startActivity(new Intent(getApplicationContext(), InternetHospitalVideoCallActivity.class)
                            .putExtra("videoInterrogationSelectWaitingList", videoInterrogationSelectWaitingList)
                            .putExtra("business_ordinal", CustomEnum.Business.ONLINE_APPOINTMENT.ordinal())
                            .putExtra("talk_type", InternetHospitalVideoCallActivity.TALK_TYPE_VIDEO)
                    );
                    llMore.setVisibility(View.GONE);
                } else if ("013".equals(workItem.getWork())) {
                    startActivity(new Intent(getApplicationContext(), InternetHospitalVideoCallActivity.class)
                            .putExtra("videoInterrogationSelectWaitingList", videoInterrogationSelectWaitingList)
                            .putExtra("business_ordinal", CustomEnum.Business.ONLINE_APPOINTMENT.ordinal())
                            .putExtra("talk_type", InternetHospitalVideoCallActivity.TALK_TYPE_AUDIO)
                    );
                    llMore.setVisibility(View.GONE);
                } else if ("009".equals(workItem.getWork())) {//退诊
                    if (revokeDialog == null) {
                        revokeDialog = new RevokeDialog(this);
                        revokeDialog.setOnClickListener(this);
                    }
                    if (revokeReasons.isEmpty()) {
                        getRevokeReasons();
                    } else {
                        revokeDialog.show(getResources().getString(R.string.internet_hospital_select_revoke_reason),
                                revokeReasons, CustomEnum.Business.ONLINE_APPOINTMENT.ordinal());
                    }
                } else if ("010".equals(workItem.getWork())) {
                } else if ("1002".equals(workItem.getWork())) {//电话呼叫
                    if (TextUtils.isEmpty(contactPhone)) {
                        showToast("contactPhone数据异常");
                        return;
                    }
                    callPhoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactPhone));
                    callPhoneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(callPhoneIntent);
                    llMore.setVisibility(View.GONE);
                } else if ("1003".equals(workItem.getWork())) {//快速回复
                    // The first tap only creates the dialog and, if replies is empty, fetches
                    // them; getQuickReplies opens the dialog when they arrive. Later taps show the
                    // loaded replies directly.
                    if (quickReplyDialog == null) {
                        quickReplyDialog = new QuickReplyDialog(this);
                        quickReplyDialog.setOnClickListener(this);
                        if (replies.isEmpty()) {
                            getQuickReplies();
                        }
                    } else {
                        quickReplyDialog.setDatas(replies);
                        quickReplyDialog.show();
                    }
                }
                break;
            case R.id.tvStartReceiving:
                // A same-day visit is received at once; otherwise the doctor must accept a
                // confirmation prompt first. The date test is the same string comparison used in
                // initVisibleOrGone.
                if (DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd").equals(scheduleDate)) {
                    updateDiagnosisStatusJiuZhenZhong();
                } else {
                    hideCustomDialog();
                    showTitle("提示");
                    setMsg2CustomDialog("当前尚未到达预约就诊时间，确定提前接诊？");
                    showBtns(
                            CustomDialogBtn.newBuilder()
                                    .id(R.string.cancel)
                                    .type(EnumCustomDialogBtnType.DEFAULT)
                                    .orientation(EnumOrientationType.TYPE_LEFT_BOTTOM)
                                    .build(),
                            CustomDialogBtn.newBuilder()
                                    .id(R.string.ok)
                                    .type(EnumCustomDialogBtnType.YES)
                                    .orientation(EnumOrientationType.TYPE_RIGHT_BOTTOM)
                                    .build());
                    // Buttons are identified by the string resource id they were built with, so a
                    // view id of R.string.ok means confirm.
                    setBtnsListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int viewId = v.getId();
                            if (viewId == R.string.ok) {
                                updateDiagnosisStatusJiuZhenZhong();
                            }
                            dismissCustomDialog();
                        }
                    });
                    showCustomDialog();
                }
                break;
            case R.id.tvSendMedicalRecord:
                // The button is disabled until one path re-enables it: cancel or back on the
                // prompt, a failed or incomplete record check, the preview's No, or a failed
                // submit. The shared confirm dialog is prepared, and the saved record is fetched;
                // it must have both a complaint and a remark before the preview opens.
                if (AppUtil.getKey(R.string.JIU_ZHEN_ZHONG).equals(diagnosisStatus)) {
                    tvSendMedicalRecord.setEnabled(false);
                    getOutpatientInfoSendMedicalRecordCustomDialog();
                    getOutpatientInfoSendMedicalRecordJiuZhenZhong();
                } else if (AppUtil.getKey(R.string.YI_JIU_ZHEN).equals(diagnosisStatus)) {
                    tvSendMedicalRecord.setEnabled(false);
                    getOutpatientInfoSendMedicalRecordCustomDialog();
                    getOutpatientInfoSendMedicalRecordYiJiuZhen();
                }
                break;
            // Confirming calls endOfConsultation; cancel only closes the prompt.
            case R.id.tvEndConsultation:
                hideCustomDialog();
                showTitle("提示");
                setMsg2CustomDialog("确定结束当前问诊？\n结束后不可再与患者对话，不可再编辑发送病历和处方信息。");
                showBtns(
                        CustomDialogBtn.newBuilder()
                                .id(R.string.cancel)
                                .type(EnumCustomDialogBtnType.DEFAULT)
                                .orientation(EnumOrientationType.TYPE_LEFT_BOTTOM)
                                .build(),
                        CustomDialogBtn.newBuilder()
                                .id(R.string.ok)
                                .type(EnumCustomDialogBtnType.YES)
                                .orientation(EnumOrientationType.TYPE_RIGHT_BOTTOM)
                                .build());
                setBtnsListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int viewId = v.getId();
                        if (viewId == R.string.ok) {
                            endOfConsultation();
                        }
                        dismissCustomDialog();
                    }
                });
                showCustomDialog();
                break;
            case R.id.etMsg:
                break;
            // Voice bubble. The row position comes from the tag, and the bubble view from the
            // layout manager; GridLayoutManager extends LinearLayoutManager, so the cast holds.
            // Unsent rows (PROGRESS or ERROR) play their local file if it still exists; other rows
            // play voiceUrl.
            case R.id.llBubble:
                tag = v.getTag();
                if (tag == null) {
                    return;
                }
                if (datas == null || datas.isEmpty()) {
                    return;
                }
                // The tag is parsed through its string form, so it may be stored as any object
                // whose text is a number.
                position = Integer.valueOf(String.valueOf(tag));
                if (datas.size() <= position) {
                    return;
                }
                InternetHospitalIMMsg mInternetHospitalIMMsg = datas.get(position);
                CustomEnum.DirectType directType = mInternetHospitalIMMsg.getDirectType();
                switch (directType) {
                    case VOICE_SEND:
                    case VOICE_RECEIVE:
                        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
                        LinearLayout llBubble = (LinearLayout) mLinearLayoutManager.findViewByPosition(position);
                        ImageView ivVoice = (ImageView) llBubble.findViewById(R.id.ivVoice);
                        EMMessage emMessage = HXUtil.getEMChatManager().getMessage(mInternetHospitalIMMsg.getId());
                        // The row's status is switched on here, which is why setDatas and the
                        // receiver make sure it is never null.
                        switch (mInternetHospitalIMMsg.getMsgStatus()) {
                            case PROGRESS:
                            case ERROR:
                                String path = mInternetHospitalIMMsg.getPath();
                                if (TextUtils.isEmpty(path)) {
                                    return;
                                }
                                if (new File(path).exists()) {
                                    new HXChatRowVoicePlayUtils(ivVoice, adapter).playOrStop(emMessage, mInternetHospitalIMMsg.getId(), path, directType);
                                } else {
                                    showToast("语音丢失");
                                }
                                break;
                            default:
                                new HXChatRowVoicePlayUtils(ivVoice, adapter).playOrStop(emMessage, mInternetHospitalIMMsg.getId(), mInternetHospitalIMMsg.getVoiceUrl(), directType);
                                break;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.sdvImageSingle:
                tag = v.getTag();
                if (tag == null) {
                    return;
                }
                if (datas == null || datas.isEmpty()) {
                    return;
                }
                position = Integer.parseInt(String.valueOf(tag));
                mInternetHospitalIMMsg = datas.get(position);
                switch (mInternetHospitalIMMsg.getMsgStatus()) {
                    case PROGRESS:
                    case ERROR:
                        String path = mInternetHospitalIMMsg.getPath();
                        if (TextUtils.isEmpty(path)) {
                            return;
                        }
                        if (!new File(path).exists()) {
                            showToast("图片丢失");
                            return;
                        }
                        break;
                    default:
                        break;
                }
                ArrayList<String> urls_single = new ArrayList<>();
                urls_single.add(mInternetHospitalIMMsg.getImageUrl());
                new PhotoBrowserDialog().showDialog(this, urls_single, 0);
                break;
            // Multi-image cells tag a map of parentPosition and childPosition. Both must be
            // present and in range before the viewer opens the row's imageUrls at childPosition;
            // in this class only getAppointmentPaymentPage fills imageUrls.
            case R.id.sdvImageMultiple:
                tag = v.getTag();
                if (tag == null) {
                    return;
                }
                if (datas == null || datas.isEmpty()) {
                    return;
                }
                HashMap<String, Integer> hashMap = (HashMap<String, Integer>) tag;
                int parentPosition;
                int childPosition;

                Integer parent_position = hashMap.get("parentPosition");
                if (parent_position == null) {
                    return;
                }
                parentPosition = parent_position;

                Integer child_position = hashMap.get("childPosition");
                if (child_position == null) {
                    return;
                }
                childPosition = child_position;

                if (datas.size() <= parentPosition) {
                    return;
                }
                mInternetHospitalIMMsg = datas.get(parentPosition);
                ArrayList<String> imageUrls = mInternetHospitalIMMsg.getImageUrls();
                if (imageUrls == null || imageUrls.isEmpty()) {
                    return;
                }
                if (childPosition < imageUrls.size()) {
                    new PhotoBrowserDialog().showDialog(this, imageUrls, childPosition);
                }
                break;
            case R.id.ivError:
                // Retry works only in JIU_ZHEN_ZHONG, the only state in which the input bar is
                // shown.
                if (!AppUtil.getKey(R.string.JIU_ZHEN_ZHONG).equals(diagnosisStatus)) {
                    return;
                }
                tag = v.getTag();
                if (tag == null) {
                    return;
                }
                if (datas == null || datas.isEmpty()) {
                    return;
                }
                position = Integer.valueOf(String.valueOf(tag));
                if (datas.size() <= position) {
                    return;
                }
                mInternetHospitalIMMsg = datas.get(position);
                switch (mInternetHospitalIMMsg.getMsgStatus()) {
                    case ERROR:
                        // The failed entry is removed once the resend goes ahead. The resend adds a
                        // fresh entry with a new message id and removes the old cache record, so a
                        // resent message appears once, at the end of the list.
                        directType = mInternetHospitalIMMsg.getDirectType();
                        // Only the three outgoing types can be resent; any other type with ERROR
                        // status is ignored.
                        switch (directType) {
                            case TXT_SEND:
                                resendTxtMessage(mInternetHospitalIMMsg.getId(), mInternetHospitalIMMsg.getMsg());
                                break;
                            case IMAGE_SEND:
                                resendImageMessage(mInternetHospitalIMMsg.getId(), mInternetHospitalIMMsg.getPath(), mInternetHospitalIMMsg.getImageUrl());
                                break;
                            case VOICE_SEND:
                                resendVoiceMessage(mInternetHospitalIMMsg.getId(), mInternetHospitalIMMsg.getPath(), mInternetHospitalIMMsg.getVoiceLength());
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.tv_quick_reply:
                // With no saved replies, the tap opens the add-reply screen, whose result is
                // handled under ReqResConstant.ADD. Otherwise the tag is the chosen row, and its
                // sentence is sent as a text message after the dialog closes.
                if (replies == null || replies.isEmpty()) {
                    startActivityForResult(new Intent(AppUtil.getContext(), InternetHospitalReplyAddOrEditActivityOld.class)
                                    .putExtra("type", InternetHospitalReplyAddOrEditActivityOld.Type.QUICK.ordinal())
                                    .putExtra("mode", InternetHospitalReplyAddOrEditActivityOld.Mode.ADD.ordinal())
                            , ReqResConstant.ADD);
                } else {
                    Object holderTag = v.getTag();
                    if (holderTag == null) {
                        showToast("请选择快速回复内容");
                        return;
                    }
                    int replyPosition = (int) holderTag;
                    quickReplyDialog.dismiss();
                    sendTxtMessage(replies.get(replyPosition).getFregUsedSentence());
                }
                break;
            // A selected reason starts the cancel request, and the dialog is closed either way.
            case R.id.tv_revoke_submmit:
                InternetHospitalRevokeReason internetHospitalRevokeReason = revokeDialog.getSelectReason();
                if (internetHospitalRevokeReason != null) {
                    llMore.setVisibility(View.GONE);
                    updateDiagnosisStatusYiTuiZhen(internetHospitalRevokeReason.getReason());
                }
                if (revokeDialog == null) {
                    return;
                }
                if (revokeDialog.isShowing()) {
                    revokeDialog.dismiss();
                }
                break;
            case R.id.ivVoice:
                if (llMore.getVisibility() == View.VISIBLE) {
                    llMore.setVisibility(View.GONE);
                }
                // Voice mode needs storage and record-audio. Both are requested together, and the
                // PERMISSION_WRITE_EXTERNAL_STORAGE_AND_AUDIO case in onRequestPermissionsResult
                // switches to voice mode once both are granted. Switching clears the typed text
                // and restores the more button.
                if (Build.VERSION.SDK_INT >= 23) {
                    int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int recordPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
                    if (storagePermission != PackageManager.PERMISSION_GRANTED || recordPermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE_AND_AUDIO);
                        return;
                    }
                }
                etMsg.setText("");
                tvSendMsg.setVisibility(View.GONE);
                ivMore.setVisibility(View.VISIBLE);
                showVoiceInputLayout(View.GONE, View.VISIBLE);
                break;
            case R.id.ivKeyboard:
                showVoiceInputLayout(View.VISIBLE, View.GONE);
                // Focus and the soft keyboard are requested 500 ms after the layout swap that
                // makes etMsg visible again.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        etMsg.requestFocus();
                        AppUtil.showSoftInput(etMsg);
                    }
                }, 500);
                break;
            default:
                break;
        }
    }

    /**
     * Text needs no file check, unlike the image and voice resends, so the failed row is always
     * dropped before sending.
     */
    private void resendTxtMessage(String msgId, String msg) {
        removeInternetHospitalIMMsgCacheThreadUtil(msgId);
        sendTxtMessage(msg);
    }

    /**
     * Builds a Hyphenate text message to the patient, with ext attributes carrying the visit ids,
     * names, user ids, channel, hospital and a 发送中 status. The row shows at once as PROGRESS and
     * is cached before sending, so if it never succeeds it comes back as a retryable ERROR row the
     * next time history loads. The status callback then marks SUCCESS and clears the cache, or
     * marks ERROR. Empty text or missing user info sends nothing.
     */
    private void sendTxtMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        UserInfo mUserInfo = UserInfoUtil.getUserinfo();
        if (mUserInfo == null) {
            return;
        }
        // huanxinId is the recipient. The tvSendMsg click checks it is non-empty before calling
        // here, but the quick-reply and resend paths do not.
        EMMessage message = EMMessage.createTxtSendMessage(msg, huanxinId);
        message.setAttribute("extType", "txt");
        message.setAttribute("time", DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        message.setAttribute("internetDiagnosisSheetId", sheetId);
        message.setAttribute("outpatientRecordId", outpatientRecordId);
        message.setAttribute("user_remark_from", mUserInfo.getName());
        message.setAttribute("user_remark_to", name);
        message.setAttribute("fromUserId", mUserInfo.getUser_id());
        message.setAttribute("toUserId", userId);
        message.setAttribute("status", "发送中");
        message.setAttribute("sendDict", CustomEnum.CHAT_WINDOW_CHANNEL);
        message.setAttribute("medicalChannels", AppUtil.getKey(R.string.ONLINE_APPOINTMENT));
        message.setAttribute("hospitalId", mUserInfo.getHospital_id());
        // msgId is copied into ext because setMsgStatus and the cache removal look messages up by
        // ext msgId.
        message.setAttribute("msgId", message.getMsgId());
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                InternetHospitalReceptionIndexActivity.this.onSuccess(message);
                removeInternetHospitalIMMsgCacheThreadUtil(message);
            }

            @Override
            public void onError(int code, String error) {
                InternetHospitalReceptionIndexActivity.this.onError(message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        InternetHospitalIMMsg mInternetHospitalIMMsg = new InternetHospitalIMMsg();
        mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.TXT_SEND);
        mInternetHospitalIMMsg.setMsgStatus(CustomEnum.MsgStatus.PROGRESS);
        mInternetHospitalIMMsg.setMsg(((EMTextMessageBody) message.getBody()).getMessage());
        mInternetHospitalIMMsg.setTimeStramp(DateTimeUtil.getString(message.getMsgTime(), "yyyy-MM-dd HH:mm:ss"));
        mInternetHospitalIMMsg.setAvatarUrl(doctorAvatarUrl);
        mInternetHospitalIMMsg.setId(message.getMsgId());
        // The cache write runs on a worker and is not awaited; the row is added and drawn straight
        // away.
        writeInternetHospitalIMMsgCacheThreadUtil(mInternetHospitalIMMsg);
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.add(mInternetHospitalIMMsg);
        adapter.setDatas(datas);
        runOnUiThread(runnableNotifyDataSetChanged);
        runOnUiThread(runnableScrollToPosition);
        // The send goes out last, after the row is in datas, so even an immediate status callback
        // finds the row to update.
        HXUtil.sendMessage(message);
        etMsg.setText("");
    }

    /**
     * Moves the visit to JIU_ZHEN_ZHONG. Success clears the end flag, status and auditStatus so
     * the button logic starts fresh, then redraws. A failure code containing 400.101 shows the
     * server message in the shared dialog with a single OK button, opened 300 ms later; any other
     * failure toasts the message.
     */
    private void updateDiagnosisStatusJiuZhenZhong() {
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", sheetId);
        params.put("diagnosis_status", AppUtil.getKey(R.string.JIU_ZHEN_ZHONG));
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://api.example/admin-api/hospital-internet-api/webapi/video-interrogation/updateDiagnosisStatus")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        getCanEndOfConsultationJiuZhenZhong = false;
                        status = null;
                        auditStatus = null;
                        diagnosisStatus = AppUtil.getKey(R.string.JIU_ZHEN_ZHONG);
                        runOnUiThread(runnableUpdateDiagnosisStatusJiuZhenZhong);
                        dismissCustomLoading();
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        // A null or empty code goes straight to the toast, so contains is never
                        // called on null.
                        String code = response.getCode();
                        String msg = response.getMessage();
                        if (TextUtils.isEmpty(code)) {
                            dismissCustomLoadingWithMsg(msg);
                        } else if (code.contains("400.101")) {
                            dismissCustomLoading();
                            hideCustomDialog();
                            SpannableString spannableString = new SpannableString(msg);
                            // The span colours the whole message 0xff222222 before it is placed in
                            // the dialog.
                            spannableString.setSpan(new ForegroundColorSpan(0xff222222), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            setMsg2CustomDialog(new SpannableStringBuilder(spannableString));
                            showBtns(CustomDialogBtn.newBuilder().id(R.string.ok).type(EnumCustomDialogBtnType.YES).orientation(EnumOrientationType.TYPE_SINGLE_BOTTOM).build());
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
                })
                .build());
    }

    private Runnable runnableUpdateDiagnosisStatusJiuZhenZhong = new Runnable() {
        @Override
        public void run() {
            tvDiagnosisStatus.setText(diagnosisStatus);
            initVisibleOrGone();
            runOnUiThread(runnableScrollToPosition);
        }
    };

    /**
     * Checks the saved record before the preview. A missing response or record asks for a
     * diagnosis; an empty complaint or remark asks for that field. Each of these stops and
     * re-enables the submit button. A complete record is loaded into the preview dialog, which
     * opens 300 ms later.
     */
    private void getOutpatientInfoSendMedicalRecordJiuZhenZhong() {
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("sheetId", sheetId);
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://api.example/admin-api/hospital-internet-api/webapi/outpatient-record/get-outpatient-info")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        GetOutpatientInfo mGetOutpatientInfo = GsonUtil.fromJson(response.getResponse(), GetOutpatientInfo.class);
                        if (mGetOutpatientInfo == null) {
                            dismissCustomLoadingWithMsg("请写病历诊断");
                            tvSendMedicalRecord.setEnabled(true);
                            return;
                        }
                        GetOutpatientInfo mOutpatientRecord = mGetOutpatientInfo.getOutpatientRecord();
                        if (mOutpatientRecord == null) {
                            dismissCustomLoadingWithMsg("请写病历诊断");
                            tvSendMedicalRecord.setEnabled(true);
                            return;
                        }
                        // Complaint is checked before remark, so a record missing both reports
                        // only the complaint.
                        if (TextUtils.isEmpty(mOutpatientRecord.getComplaint())) {
                            dismissCustomLoadingWithMsg("请输入主诉");
                            tvSendMedicalRecord.setEnabled(true);
                            return;
                        }
                        if (TextUtils.isEmpty(mOutpatientRecord.getRemark())) {
                            dismissCustomLoadingWithMsg("请输入诊疗建议");
                            tvSendMedicalRecord.setEnabled(true);
                            return;
                        }
                        mMedicalRecordPrescriptionPreviewDialog.setData(mGetOutpatientInfo);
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

    /**
     * Posts the record for this outpatient record and patient. On success the four action buttons
     * are hidden, and getShowOrNot rebuilds them from fresh flags. The loading dialog stays up
     * until getShowOrNot's own response closes it.
     */
    private void sendMedicalRecordJiuZhenZhong() {
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("outpatient_record_id", outpatientRecordId);
        params.put("patient_id", userId);
        NetworkRequest.post(GeneralRequest.newBuilder()
                .url("https://api.example/admin-api/hospital-internet-api/webapi/video-interrogation/sendMedicalRecord")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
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
     * Hides the actions first, so nothing stale can be tapped while the flags are fetched again.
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

    /**
     * Same body as runnableSendMedicalRecordJiuZhenZhong; the branching by status happens later in
     * runnableGetShowOrNot.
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
     * Same checks as the JIU_ZHEN_ZHONG variant; used when diagnosisStatus is YI_JIU_ZHEN.
     */
    private void getOutpatientInfoSendMedicalRecordYiJiuZhen() {
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("sheetId", sheetId);
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://api.example/admin-api/hospital-internet-api/webapi/outpatient-record/get-outpatient-info")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        GetOutpatientInfo mGetOutpatientInfo = GsonUtil.fromJson(response.getResponse(), GetOutpatientInfo.class);
                        if (mGetOutpatientInfo == null) {
                            dismissCustomLoadingWithMsg("请写病历诊断");
                            tvSendMedicalRecord.setEnabled(true);
                            return;
                        }
                        GetOutpatientInfo mOutpatientRecord = mGetOutpatientInfo.getOutpatientRecord();
                        if (mOutpatientRecord == null) {
                            dismissCustomLoadingWithMsg("请写病历诊断");
                            tvSendMedicalRecord.setEnabled(true);
                            return;
                        }
                        if (TextUtils.isEmpty(mOutpatientRecord.getComplaint())) {
                            dismissCustomLoadingWithMsg("请输入主诉");
                            tvSendMedicalRecord.setEnabled(true);
                            return;
                        }
                        if (TextUtils.isEmpty(mOutpatientRecord.getRemark())) {
                            dismissCustomLoadingWithMsg("请输入诊疗建议");
                            tvSendMedicalRecord.setEnabled(true);
                            return;
                        }
                        mMedicalRecordPrescriptionPreviewDialog.setData(mGetOutpatientInfo);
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

    /**
     * Same request as sendMedicalRecordJiuZhenZhong; only the success runnable differs.
     */
    private void sendMedicalRecordYiJiuZhen() {
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("outpatient_record_id", outpatientRecordId);
        params.put("patient_id", userId);
        NetworkRequest.post(GeneralRequest.newBuilder()
                .url("https://api.example/admin-api/hospital-internet-api/webapi/video-interrogation/sendMedicalRecord")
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
     * Prepares the shared confirm dialog for submitting. Back and cancel both re-enable the submit
     * button, and ok submits according to the current diagnosisStatus, re-enabling the button for
     * any other status.
     */
    private void getOutpatientInfoSendMedicalRecordCustomDialog() {
        hideCustomDialog();
        showTitle("提示");
        setMsg2CustomDialog("确定提交审核？\n提交后不可再编辑病历和处方信息。");
        showBtns(CustomDialogBtn.newBuilder().id(R.string.cancel).type(EnumCustomDialogBtnType.DEFAULT).orientation(EnumOrientationType.TYPE_LEFT_BOTTOM).build(), CustomDialogBtn.newBuilder().id(R.string.ok).type(EnumCustomDialogBtnType.YES).orientation(EnumOrientationType.TYPE_RIGHT_BOTTOM).build());
        // Cleared again by the next hideCustomDialog, so this back listener applies only to this
        // prompt.
        setCustomDialogBackListener(new CustomDialog.CustomDialogBackListener() {
            @Override
            public void back() {
                tvSendMedicalRecord.setEnabled(true);
            }
        });
        setBtnsListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == R.string.cancel) {
                    tvSendMedicalRecord.setEnabled(true);
                } else if (viewId == R.string.ok) {
                    if (AppUtil.getKey(R.string.JIU_ZHEN_ZHONG).equals(diagnosisStatus)) {
                        sendMedicalRecordJiuZhenZhong();
                    } else if (AppUtil.getKey(R.string.YI_JIU_ZHEN).equals(diagnosisStatus)) {
                        sendMedicalRecordYiJiuZhen();
                    } else {
                        tvSendMedicalRecord.setEnabled(true);
                    }
                }
                dismissCustomDialog();
            }
        });
    }

    /**
     * Fetches configuration items with itemCode 1040 as a JSON body and takes the first one named
     * 退诊原因. revokeReasons is cleared before parsing, so the list is replaced, not appended to. A
     * missing list field, a bad body or an empty result shows the data-exception toast.
     */
    private void getRevokeReasons() {

        HashMap<String, String> map = new HashMap<>();
        // Page size 8 limits how many configuration items come back; the wanted item must be among
        // them.
        map.put("itemCode", "1040");
        map.put("pageNum", "1");
        map.put("pageSIze", "8");

        NetworkRequest.raw(1, "application/json; charset=utf-8", "https://api.example/admin-api/hospital-internet-api/webapi/configuration-item/list-search", map, new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    revokeReasons.clear();
                    JSONArray jsonArray = (JSONArray) jsonObject.get("list");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            if ("退诊原因".equals(jo.get("configurationName"))) {
                                String reasonsStr = (String) jo.get("configurationContent");
                                // The content is an array-like string. Quotes and square brackets
                                // are stripped, then the text is split on commas; for example
                                // ["a","b"] gives the reasons a and b.
                                String[] reasons = reasonsStr.replaceAll("\"", "").replace("[", "").replace("]", "").split(",");
                                if (reasons != null && reasons.length > 0) {
                                    for (int i2 = 0; i2 < reasons.length; i2++) {
                                        InternetHospitalRevokeReason mInternetHospitalRevokeReason = new InternetHospitalRevokeReason();
                                        mInternetHospitalRevokeReason.setReason(reasons[i2]);
                                        // The first reason is preselected, so submit has a choice
                                        // even without a tap.
                                        if (i2 == 0) {
                                            mInternetHospitalRevokeReason.setSelect(true);
                                        } else {
                                            mInternetHospitalRevokeReason.setSelect(false);
                                        }
                                        revokeReasons.add(mInternetHospitalRevokeReason);
                                    }
                                    // The dialog is shown on the UI thread and uses the dialog
                                    // created by the click that started this fetch.
                                    if (revokeReasons.size() > 0) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                revokeDialog.show(getResources().getString(R.string.internet_hospital_select_revoke_reason),
                                                        revokeReasons, CustomEnum.Business.ONLINE_APPOINTMENT.ordinal());
                                            }
                                        });
                                    } else {
                                        showToast(getResources().getString(R.string.internet_hospital_data_exception));
                                    }
                                } else {
                                    showToast(getResources().getString(R.string.internet_hospital_data_exception));
                                }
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
            public void onFailure(String error) {
                dismissCustomLoadingWithMsg(error);
            }
        });
    }

    /**
     * Loads the sentences with flag 1, replaces replies and shows the dialog on the UI thread. It
     * also runs when the add-reply screen returns REFRESH.
     */
    private void getQuickReplies() {
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("flag", "1");
        NetworkRequest.getOkHttp(GeneralRequest.newBuilder()
                .url("https://api.example/admin-api/hospital-internet-api/webapi/internet-sentence/get-sentence")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        dismissCustomLoading();
                        // The whole list is replaced by the parse result, so a later tap indexes
                        // the new list.
                        replies = GsonUtil.fromJson(response.getResponse(), new TypeToken<ArrayList<InternetHospitalReply>>() {
                        }.getType());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                quickReplyDialog.setDatas(replies);
                                quickReplyDialog.show();
                            }
                        });
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        dismissCustomLoadingWithMsgHandler(response.getMessage());
                    }
                })
                .build());
    }

    /**
     * Ends the visit. Success sets YI_JIU_ZHEN and redraws, which hides the input bar and, through
     * getShowOrNot, recomputes the buttons. A 400.101 failure uses the same dialog path as
     * updateDiagnosisStatusJiuZhenZhong.
     */
    private void endOfConsultation() {
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", sheetId);
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://api.example/admin-api/hospital-internet-api/webapi/video-interrogation/endOfConsultation")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        // The status changes before the runnable runs, so initVisibleOrGone takes
                        // the YI_JIU_ZHEN branch.
                        diagnosisStatus = AppUtil.getKey(R.string.YI_JIU_ZHEN);
                        runOnUiThread(runnableEndOfConsultation);
                        dismissCustomLoading();
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        String code = response.getCode();
                        String msg = response.getMessage();
                        if (TextUtils.isEmpty(code)) {
                            dismissCustomLoadingWithMsg(msg);
                        } else if (code.contains("400.101")) {
                            dismissCustomLoading();
                            hideCustomDialog();
                            SpannableString spannableString = new SpannableString(msg);
                            spannableString.setSpan(new ForegroundColorSpan(0xff222222), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            setMsg2CustomDialog(new SpannableStringBuilder(spannableString));
                            showBtns(CustomDialogBtn.newBuilder().id(R.string.ok).type(EnumCustomDialogBtnType.YES).orientation(EnumOrientationType.TYPE_SINGLE_BOTTOM).build());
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
                })
                .build());
    }

    private Runnable runnableEndOfConsultation = new Runnable() {
        @Override
        public void run() {
            tvDiagnosisStatus.setText(diagnosisStatus);
            initVisibleOrGone();
        }
    };

    /**
     * Both dialogs open 300 ms after being posted on the Handler, following the loading dialog's
     * dismissal in the same callback.
     */
    private void postDelayedRunnableMedicalRecordPrescriptionPreviewDialog() {
        handler.postDelayed(runnableMedicalRecordPrescriptionPreviewDialog, 300);
    }

    private void postDelayedRunnableCustomDialog() {
        handler.postDelayed(runnableCustomDialog, 300);
    }

    /**
     * Shows the preview after setData has loaded the record into it.
     */
    private Runnable runnableMedicalRecordPrescriptionPreviewDialog = new Runnable() {
        @Override
        public void run() {
            mMedicalRecordPrescriptionPreviewDialog.show();
        }
    };

    /**
     * Switches between keyboard and voice input. The first argument applies to the voice button
     * and text box, the second to the speak bar and keyboard button, so callers pass opposite
     * values, for example (GONE, VISIBLE) for voice mode.
     */
    private void showVoiceInputLayout(int visibleOrGone, int voiceOrKeyboard) {
        ivVoice.setVisibility(visibleOrGone);
        etMsg.setVisibility(visibleOrGone);
        ll_press_to_speak.setVisibility(voiceOrKeyboard);
        ivKeyboard.setVisibility(voiceOrKeyboard);
    }

    private Runnable runnableCustomDialog = new Runnable() {
        @Override
        public void run() {
            showCustomDialog();
        }
    };

    /**
     * ALBUM sends each picked file as its own image message. ADD with REFRESH reloads the quick
     * replies. Request 13 redraws the buttons when the diagnosis or prescription screen reports a
     * change. Other results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ReqResConstant.ALBUM:
                if (data == null) {
                    showToast("未选择图片");
                    return;
                }
                List<String> images = Matisse.obtainPathResult(data);
                if (images == null || images.size() == 0) {
                    showToast("未选择图片");
                    return;
                }
                for (String im : images) {
                    sendImageMessage(im, "file://" + im);
                }
                break;
            case ReqResConstant.ADD:
                switch (resultCode) {
                    case ReqResConstant.REFRESH:
                        getQuickReplies();
                        break;
                    default:
                        break;
                }
                break;
            case 13:
                switch (resultCode) {
                    case ReqResConstant.INTERNET_HOSPITAL_MEDICAL_DIAGNOSIS:
                    case ReqResConstant.INTERNET_HOSPITAL_ELECTRONIC_PRESCRIPTION:
                        initVisibleOrGone();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks that the file still exists and resolves to a URI before dropping the failed row and
     * cache entry. Otherwise it toasts and leaves the failed row in place for another try.
     */
    private void resendImageMessage(String msgId, String path, String url) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (new File(path).exists()) {
            Uri imageUri = UriUtils.getLocalUriFromString(path);
            if (imageUri == null) {
                showToast("图片丢失");
                return;
            }
            UserInfo mUserInfo = UserInfoUtil.getUserinfo();
            if (mUserInfo == null) {
                return;
            }
            removeInternetHospitalIMMsgCacheThreadUtil(msgId);
            sendImageMessage(path, url);
        } else {
            showToast("图片丢失");
        }
    }

    /**
     * Same flow as sendTxtMessage with an image body. Ext extType is IMG, and the row keeps both
     * the local path, for retry and viewing, and the display url. Success clears the cache entry
     * through onSuccess. A missing file or an unresolvable URI toasts 图片丢失 and sends nothing.
     */
    private void sendImageMessage(String path, String url) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (new File(path).exists()) {
            Uri imageUri = UriUtils.getLocalUriFromString(path);
            if (imageUri == null) {
                showToast("图片丢失");
                return;
            }
            UserInfo mUserInfo = UserInfoUtil.getUserinfo();
            if (mUserInfo == null) {
                return;
            }
            // The message is created before the row so the row can reuse its msgId and time.
            EMMessage message = EMMessage.createImageSendMessage(imageUri, false, huanxinId);
            InternetHospitalIMMsg mInternetHospitalIMMsg = new InternetHospitalIMMsg();
            message.setAttribute("extType", CustomEnum.IMG);
            message.setAttribute("time", DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            message.setAttribute("internetDiagnosisSheetId", sheetId);
            message.setAttribute("outpatientRecordId", outpatientRecordId);
            message.setAttribute("user_remark_from", mUserInfo.getName());
            message.setAttribute("user_remark_to", name);
            message.setAttribute("fromUserId", mUserInfo.getUser_id());
            message.setAttribute("toUserId", userId);
            message.setAttribute("status", "发送中");
            message.setAttribute("sendDict", CustomEnum.CHAT_WINDOW_CHANNEL);
            message.setAttribute("medicalChannels", AppUtil.getKey(R.string.ONLINE_APPOINTMENT));
            message.setAttribute("hospitalId", mUserInfo.getHospital_id());
            message.setAttribute("msgId", message.getMsgId());
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    InternetHospitalReceptionIndexActivity.this.onSuccess(message);
                }

                @Override
                public void onProgress(int progress, String status) {
                }

                @Override
                public void onError(int code, String error) {
                    InternetHospitalReceptionIndexActivity.this.onError(message);
                }
            });
            // The row's timestamp comes from the SDK message time, formatted like the server rows
            // so datas_sort can compare them.
            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.IMAGE_SEND);
            mInternetHospitalIMMsg.setMsgStatus(CustomEnum.MsgStatus.PROGRESS);
            mInternetHospitalIMMsg.setTimeStramp(DateTimeUtil.getString(message.getMsgTime(), "yyyy-MM-dd HH:mm:ss"));
            mInternetHospitalIMMsg.setAvatarUrl(doctorAvatarUrl);
            mInternetHospitalIMMsg.setId(message.getMsgId());
            mInternetHospitalIMMsg.setPath(path);
            mInternetHospitalIMMsg.setImageUrl(url);
            writeInternetHospitalIMMsgCacheThreadUtil(mInternetHospitalIMMsg);
            // Decodes the image from url to record its size on the row; PROGRESS status is kept by
            // subscribe.
            subscribe(url, mInternetHospitalIMMsg);
            if (datas == null) {
                datas = new ArrayList<>();
            }
            datas.add(mInternetHospitalIMMsg);
            adapter.setDatas(datas);
            runOnUiThread(runnableNotifyDataSetChanged);
            runOnUiThread(runnableScrollToPosition);
            HXUtil.sendMessage(message);
        } else {
            showToast("图片丢失");
        }
    }

    /**
     * Decodes the image with Fresco and, for a non-null bitmap, stores its width and height on the
     * row and redraws. A row with null or DEFAULT status is raised to SUCCESS, while PROGRESS and
     * ERROR rows keep their send status. Failures are ignored and leave the row without a size, as
     * does an empty url or null row.
     */
    private void subscribe(String url, InternetHospitalIMMsg mInternetHospitalIMMsg) {
        if (TextUtils.isEmpty(url) || mInternetHospitalIMMsg == null) {
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline
                .fetchDecodedImage(imageRequest, this);
        DataSubscriber<CloseableReference<CloseableImage>> dataSubscriber =
                new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                        if (bitmap == null) {
                            return;
                        }
                        // Only an unset status is changed, so a late decode cannot hide a send
                        // failure.
                        CustomEnum.MsgStatus msgStatus = mInternetHospitalIMMsg.getMsgStatus();
                        if (msgStatus == null || msgStatus == CustomEnum.MsgStatus.DEFAULT) {
                            mInternetHospitalIMMsg.setMsgStatus(CustomEnum.MsgStatus.SUCCESS);
                        }
                        mInternetHospitalIMMsg.setImageWidth(bitmap.getWidth());
                        mInternetHospitalIMMsg.setImageHeight(bitmap.getHeight());
                        adapter.setDatas(datas);
                        runOnUiThread(runnableNotifyDataSetChanged);
                    }

                    @Override
                    protected void onFailureImpl(
                            DataSource<CloseableReference<CloseableImage>> dataSource) {
                    }
                };
        // CallerThreadExecutor runs the callback on whichever thread delivers the result, which is
        // why the redraw is queued through runOnUiThread.
        dataSource.subscribe(dataSubscriber, CallerThreadExecutor.getInstance());
    }

    /**
     * Same checks as resendImageMessage, for a voice file.
     */
    private void resendVoiceMessage(String msgId, String path, int voiceLength) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (new File(path).exists()) {
            Uri imageUri = UriUtils.getLocalUriFromString(path);
            if (imageUri == null) {
                showToast("语音丢失");
                return;
            }
            UserInfo mUserInfo = UserInfoUtil.getUserinfo();
            if (mUserInfo == null) {
                return;
            }
            removeInternetHospitalIMMsgCacheThreadUtil(msgId);
            sendVoiceMessage(path, voiceLength);
        } else {
            showToast("语音丢失");
        }
    }

    /**
     * Same flow for a recorded voice file. length goes into both ext and the row, voiceUrl is
     * taken from the SDK body's local URL, and the local path is kept for retry and for playing
     * unsent rows. A missing file or an unresolvable URI toasts 语音丢失 and sends nothing.
     */
    protected void sendVoiceMessage(String filePath, int length) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (new File(filePath).exists()) {
            Uri voiceUri = UriUtils.getLocalUriFromString(filePath);
            if (voiceUri == null) {
                showToast("语音丢失");
                return;
            }
            UserInfo mUserInfo = UserInfoUtil.getUserinfo();
            if (mUserInfo == null) {
                return;
            }
            // length is passed through as the recorder reported it; the row and the cache store
            // the same value.
            EMMessage message = EMMessage.createVoiceSendMessage(voiceUri, length, huanxinId);
            message.setAttribute("extType", CustomEnum.AUDIO);
            message.setAttribute("time", DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            message.setAttribute("internetDiagnosisSheetId", sheetId);
            message.setAttribute("outpatientRecordId", outpatientRecordId);
            message.setAttribute("user_remark_from", mUserInfo.getName());
            message.setAttribute("user_remark_to", name);
            message.setAttribute("fromUserId", mUserInfo.getUser_id());
            message.setAttribute("length", length);
            message.setAttribute("toUserId", userId);
            message.setAttribute("status", "发送中");
            message.setAttribute("sendDict", CustomEnum.CHAT_WINDOW_CHANNEL);
            message.setAttribute("medicalChannels", AppUtil.getKey(R.string.ONLINE_APPOINTMENT));
            message.setAttribute("hospitalId", mUserInfo.getHospital_id());
            message.setAttribute("msgId", message.getMsgId());
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    InternetHospitalReceptionIndexActivity.this.onSuccess(message);
                }

                @Override
                public void onProgress(int progress, String status) {
                }

                @Override
                public void onError(int code, String error) {
                    InternetHospitalReceptionIndexActivity.this.onError(message);
                }
            });
            InternetHospitalIMMsg mInternetHospitalIMMsg = new InternetHospitalIMMsg();
            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.VOICE_SEND);
            mInternetHospitalIMMsg.setMsgStatus(CustomEnum.MsgStatus.PROGRESS);
            mInternetHospitalIMMsg.setVoiceMediaPlayer(CustomEnum.MediaPlayer.DEFAULT);
            // The row text is the AUDIO marker, not any transcript.
            mInternetHospitalIMMsg.setMsg(CustomEnum.AUDIO);
            mInternetHospitalIMMsg.setVoiceUrl(((EMVoiceMessageBody) message.getBody()).getLocalUrl());
            mInternetHospitalIMMsg.setTimeStramp(DateTimeUtil.getString(message.getMsgTime(), "yyyy-MM-dd HH:mm:ss"));
            mInternetHospitalIMMsg.setAvatarUrl(doctorAvatarUrl);
            mInternetHospitalIMMsg.setId(message.getMsgId());
            mInternetHospitalIMMsg.setPath(filePath);
            mInternetHospitalIMMsg.setVoiceLength(length);
            // Cached before sending, so a failed upload can be retried after the screen is
            // reopened.
            writeInternetHospitalIMMsgCacheThreadUtil(mInternetHospitalIMMsg);
            if (datas == null) {
                datas = new ArrayList<>();
            }
            datas.add(mInternetHospitalIMMsg);
            adapter.setDatas(datas);
            runOnUiThread(runnableNotifyDataSetChanged);
            runOnUiThread(runnableScrollToPosition);
            HXUtil.sendMessage(message);
        } else {
            showToast("语音丢失");
        }
    }

    /**
     * Removes the cache entry of a message the SDK reports as sent, using ext msgId. A missing ext
     * or msgId skips the removal. Runs on a worker, and the removal's finish callback does
     * nothing.
     */
    private void removeInternetHospitalIMMsgCacheThreadUtil(EMMessage message) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> ext = message.ext();
                if (ext == null) {
                    return;
                }
                Object msgId_ = ext.get("msgId");
                if (msgId_ == null) {
                    return;
                }
                String msgId = String.valueOf(msgId_);
                if (TextUtils.isEmpty(msgId)) {
                    return;
                }
                HXUtil.removeInternetHospitalIMMsgCache(outpatientRecordId, msgId, new HXUtil.InternetHospitalIMMsgCachesListener() {
                    @Override
                    public void finish() {
                    }
                });
            }
        });
    }

    /**
     * Removes the first row with this id from datas and redraws, then removes the cache entry on a
     * worker. A null msgId skips the list scan but is still passed to the cache removal.
     */
    private void removeInternetHospitalIMMsgCacheThreadUtil(String msgId) {
        for (int i = 0; msgId != null && i < datas.size(); i++) {
            if (msgId.equals(datas.get(i).getId())) {
                datas.remove(i);
                adapter.setDatas(datas);
                runOnUiThread(runnableNotifyDataSetChanged);
                break;
            }
        }
        // The cache removal is not awaited, so the resend's new cache write may run before or
        // after it; the two use different message ids.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                HXUtil.removeInternetHospitalIMMsgCache(outpatientRecordId, msgId, new HXUtil.InternetHospitalIMMsgCachesListener() {
                    @Override
                    public void finish() {
                    }
                });
            }
        });
    }

    /**
     * Runs the cache write on a ThreadUtil worker; callers do not wait for it.
     */
    private void writeInternetHospitalIMMsgCacheThreadUtil(InternetHospitalIMMsg mInternetHospitalIMMsg) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                writeInternetHospitalIMMsgCache(mInternetHospitalIMMsg);
            }
        });
    }

    /**
     * Maps an outgoing row to a cache record. Only TXT_SEND, IMAGE_SEND and VOICE_SEND carry
     * content; other types are saved with id and timestamp only. The cache reader reverses this
     * mapping, giving TXT, IMG and AUDIO records back their outgoing types.
     */
    private void writeInternetHospitalIMMsgCache(InternetHospitalIMMsg mInternetHospitalIMMsg) {
        if (mInternetHospitalIMMsg == null) {
            return;
        }
        InternetHospitalIMMsgCache mInternetHospitalIMMsgCache = new InternetHospitalIMMsgCache();
        CustomEnum.DirectType directType = mInternetHospitalIMMsg.getDirectType();
        switch (directType) {
            case TXT_SEND:
                mInternetHospitalIMMsgCache.setExtType(CustomEnum.TXT);
                mInternetHospitalIMMsgCache.setMsg(mInternetHospitalIMMsg.getMsg());
                break;
            case IMAGE_SEND:
                mInternetHospitalIMMsgCache.setExtType(CustomEnum.IMG);
                mInternetHospitalIMMsgCache.setPath(mInternetHospitalIMMsg.getPath());
                mInternetHospitalIMMsgCache.setImageUrl(mInternetHospitalIMMsg.getImageUrl());
                break;
            case VOICE_SEND:
                mInternetHospitalIMMsgCache.setExtType(CustomEnum.AUDIO);
                mInternetHospitalIMMsgCache.setPath(mInternetHospitalIMMsg.getPath());
                mInternetHospitalIMMsgCache.setVoiceLength(mInternetHospitalIMMsg.getVoiceLength());
                break;
            default:
                break;
        }
        // The id and timestamp are needed by every record: the id for removal after success or
        // resend, the timestamp for datas_sort.
        mInternetHospitalIMMsgCache.setMsgId(mInternetHospitalIMMsg.getId());
        mInternetHospitalIMMsgCache.setTimeStramp(mInternetHospitalIMMsg.getTimeStramp());
        HXUtil.writeInternetHospitalIMMsgCache(outpatientRecordId, mInternetHospitalIMMsgCache, new HXUtil.InternetHospitalIMMsgCachesListener() {
            @Override
            public void finish() {
            }
        });
    }

    /**
     * Sorts rows by timestamp, oldest first. Equal strings compare as 0; otherwise both are parsed
     * as yyyy-MM-dd HH:mm:ss. Collections.sort is stable, so rows with identical timestamp strings
     * keep their order. For example, 10:00:05 sorts before 10:00:07.
     */
    private void datas_sort() {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        Collections.sort(datas, new Comparator<InternetHospitalIMMsg>() {
            @Override
            public int compare(InternetHospitalIMMsg mInternetHospitalIMMsg2_1, InternetHospitalIMMsg mInternetHospitalIMMsg2_2) {
                String mInternetHospitalIMMsg2_1_timeStramp = mInternetHospitalIMMsg2_1.getTimeStramp();
                String mInternetHospitalIMMsg2_2_timeStramp = mInternetHospitalIMMsg2_2.getTimeStramp();
                // The string check avoids parsing when timestamps match exactly.
                if (mInternetHospitalIMMsg2_1_timeStramp.equals(mInternetHospitalIMMsg2_2_timeStramp)) {
                    return 0;
                }
                return DateTimeUtil.getLong(mInternetHospitalIMMsg2_1_timeStramp, "yyyy-MM-dd HH:mm:ss")
                        > DateTimeUtil.getLong(mInternetHospitalIMMsg2_2_timeStramp, "yyyy-MM-dd HH:mm:ss") ? 1 : -1;
            }
        });
    }

    /**
     * Success marks the row and removes its cached copy, so it is not shown again as a failed row.
     */
    private void onSuccess(EMMessage message) {
        setMsgStatus(message, CustomEnum.MsgStatus.SUCCESS);
        removeInternetHospitalIMMsgCacheThreadUtil(message);
    }

    /**
     * Failure only changes the row; the cached copy stays for a retry or the next load.
     */
    private void onError(EMMessage message) {
        setMsgStatus(message, CustomEnum.MsgStatus.ERROR);
    }

    /**
     * Finds the row whose id equals ext msgId and sets its status. Only the first match changes.
     * An empty list, or a message without that ext key, is ignored.
     */
    private void setMsgStatus(EMMessage message, CustomEnum.MsgStatus msgStatus) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        Map<String, Object> ext = message.ext();
        if (ext == null) {
            return;
        }
        Object msgId_ = ext.get("msgId");
        if (msgId_ == null) {
            return;
        }
        String msgId = String.valueOf(msgId_);
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        for (InternetHospitalIMMsg mInternetHospitalIMMsg : datas) {
            if (msgId.equals(mInternetHospitalIMMsg.getId())) {
                mInternetHospitalIMMsg.setMsgStatus(msgStatus);
                adapter.setDatas(datas);
                runOnUiThread(runnableNotifyDataSetChanged);
                runOnUiThread(runnableScrollToPosition);
                break;
            }
        }
    }

    /**
     * Returns the existing receiver, creating one only while the field is null. The receiver takes
     * batches of rows from the MSGS_INTERNET_HOSPITAL_ACTIVITY broadcast, keeps those for this
     * outpatientRecordId, acknowledges them, adjusts or drops system events, and appends the rest
     * to the list.
     */
    private BroadcastReceiver newBroadcastReceiver() {
        if (mBroadcastReceiver == null) {
            return new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    // Only this action is handled; registerBroadcastReceiver subscribes to no
                    // other.
                    if ("MSGS_INTERNET_HOSPITAL_ACTIVITY".equals(intent.getAction())) {
                        ArrayList<InternetHospitalIMMsg> mInternetHospitalIMMsgs = intent.getParcelableArrayListExtra("MSGS_INTERNET_HOSPITAL_ACTIVITY");
                        if (mInternetHospitalIMMsgs == null || mInternetHospitalIMMsgs.size() == 0) {
                            return;
                        }
                        ArrayList<InternetHospitalIMMsg> mInternetHospitalIMMsgs_copy = new ArrayList<>();
                        for (InternetHospitalIMMsg mInternetHospitalIMMsg : mInternetHospitalIMMsgs) {
                            // Rows belonging to other visits are ignored.
                            if (outpatientRecordId.equals(mInternetHospitalIMMsg.getOutpatientRecordId())) {
                                ackMessageRead(mInternetHospitalIMMsg.getFrom(), mInternetHospitalIMMsg.getId(), mInternetHospitalIMMsg.getStatus());
                                CustomEnum.DirectType directType = mInternetHospitalIMMsg.getDirectType();
                                switch (directType) {
                                    // A new-patient row refreshes the payment images on the intake
                                    // card with its sheet id.
                                    case HAS_NEW_PATIENT_RECEIVE:
                                        getAppointmentPaymentPage(mInternetHospitalIMMsg.getInternetDiagnosisSheetId());
                                        break;
                                    // The url is written back unchanged; the point is subscribe,
                                    // which records the decoded size.
                                    case IMAGE_RECEIVE:
                                        String imageUrl = mInternetHospitalIMMsg.getImageUrl();
                                        mInternetHospitalIMMsg.setImageUrl(imageUrl);
                                        subscribe(imageUrl, mInternetHospitalIMMsg);
                                        break;
                                    // Inside this switch, continue skips the whole row by moving
                                    // to the next loop iteration, while break keeps it. Start and
                                    // accept events and system-sent copies are dropped, and ended
                                    // or unanswered calls need a non-zero duration. Example:
                                    // END_VIDEO_METTING with duration 0 is dropped; with 30 it is
                                    // kept.
                                    case VIDEO_CALL_SEND:
                                        if (CustomEnum.START_VIDEO_METTING.equals(mInternetHospitalIMMsg.getExtType()) || CustomEnum.ACCESS_VIDEO_METTING.equals(mInternetHospitalIMMsg.getExtType())) {
                                            continue;
                                        }
                                        if (!CustomEnum.NO_ANSWER_VIDEO_METTING.equals(mInternetHospitalIMMsg.getExtType()) && !CustomEnum.END_VIDEO_METTING.equals(mInternetHospitalIMMsg.getExtType())) {
                                            break;
                                        }
                                        // System-sent copies are dropped so only one row per call
                                        // remains.
                                        if (CustomEnum.SYSTEM_MSG.equalsIgnoreCase(mInternetHospitalIMMsg.getSendDict())) {
                                            continue;
                                        }
                                        long videoMettingEndTimeLen = mInternetHospitalIMMsg.getVideoMettingEndTimeLen();
                                        if (videoMettingEndTimeLen == 0L) {
                                            continue;
                                        }
                                        mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.VIDEO_CALL_SEND);
                                        mInternetHospitalIMMsg.setVideoMettingEndTimeLen(videoMettingEndTimeLen);
                                        break;
                                    case AUDIO_CALL_SEND:
                                        if (CustomEnum.START_AUDIO_METTING.equals(mInternetHospitalIMMsg.getExtType()) || CustomEnum.ACCESS_AUDIO_METTING.equals(mInternetHospitalIMMsg.getExtType())) {
                                            continue;
                                        }
                                        if (!CustomEnum.NO_ANSWER_AUDIO_METTING.equals(mInternetHospitalIMMsg.getExtType()) && !CustomEnum.END_AUDIO_METTING.equals(mInternetHospitalIMMsg.getExtType())) {
                                            break;
                                        }
                                        if (CustomEnum.SYSTEM_MSG.equalsIgnoreCase(mInternetHospitalIMMsg.getSendDict())) {
                                            continue;
                                        }
                                        long videoMettingEndTimeLen_audio = mInternetHospitalIMMsg.getVideoMettingEndTimeLen();
                                        if (videoMettingEndTimeLen_audio == 0L) {
                                            continue;
                                        }
                                        mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.AUDIO_CALL_SEND);
                                        mInternetHospitalIMMsg.setVideoMettingEndTimeLen(videoMettingEndTimeLen_audio);
                                        break;
                                    // A cancellation sets YI_QU_XIAO, which falls into
                                    // initVisibleOrGone's final branch and hides every action and
                                    // the input bar.
                                    case CANCEL_APPOINTMENT_RECEIVE:
                                        diagnosisStatus = AppUtil.getKey(R.string.YI_QU_XIAO);
                                        tvDiagnosisStatus.setText(diagnosisStatus);
                                        initVisibleOrGone();
                                        break;
                                    case SENDED_OUTPATIONRECORD_RECEIVE:
                                        if (CustomEnum.SYSTEM_MSG.equalsIgnoreCase(mInternetHospitalIMMsg.getSendDict())) {
                                            continue;
                                        }
                                        break;
                                    // Audit results set status and auditStatus. initVisibleOrGone
                                    // then fetches the server flags again for JIU_ZHEN_ZHONG and
                                    // YI_JIU_ZHEN, and that response replaces auditStatus.
                                    case AUDIT_PRESCRIPTION_SUCCESS_RECEIVE:
                                        if (CustomEnum.SYSTEM_MSG.equalsIgnoreCase(mInternetHospitalIMMsg.getSendDict())) {
                                            continue;
                                        }
                                        status = AppUtil.getKey(R.string.DAI_ZHI_FU);
                                        auditStatus = AppUtil.getKey(R.string.DAI_ZHI_FU);
                                        initVisibleOrGone();
                                        break;
                                    case PRESCRIPTION_REJECTED_RECEIVE:
                                        if (CustomEnum.SYSTEM_MSG.equalsIgnoreCase(mInternetHospitalIMMsg.getSendDict())) {
                                            continue;
                                        }
                                        status = AppUtil.getKey(R.string.YI_BO_HUI);
                                        auditStatus = AppUtil.getKey(R.string.YI_BO_HUI);
                                        initVisibleOrGone();
                                        break;
                                    default:
                                        break;
                                }
                                // Call rows use the doctor's avatar and all other rows the
                                // patient's.
                                if (CustomEnum.DirectType.VIDEO_CALL_SEND == mInternetHospitalIMMsg.getDirectType()
                                        || CustomEnum.DirectType.AUDIO_CALL_SEND == mInternetHospitalIMMsg.getDirectType()) {
                                    mInternetHospitalIMMsg.setAvatarUrl(doctorAvatarUrl);
                                } else {
                                    mInternetHospitalIMMsg.setAvatarUrl(patientAvatarUrl);
                                }
                                // Ensures a non-null status for the switches in onClick.
                                if (mInternetHospitalIMMsg.getMsgStatus() == null) {
                                    mInternetHospitalIMMsg.setMsgStatus(CustomEnum.MsgStatus.DEFAULT);
                                }
                                mInternetHospitalIMMsgs_copy.add(mInternetHospitalIMMsg);
                            }
                        }
                        // Rows are appended in broadcast order and not sorted.
                        if (mInternetHospitalIMMsgs_copy.size() > 0) {
                            datas.addAll(mInternetHospitalIMMsgs_copy);
                            adapter.setDatas(datas);
                            runOnUiThread(runnableNotifyDataSetChanged);
                            // Auto-scrolls only when the list was at its bottom at the last
                            // scroll-state change, so reading older history is not interrupted.
                            if (!canScrollVertically && datas != null && !datas.isEmpty()) {
                                runOnUiThread(runnableScrollToPosition);
                            }
                        }
                    }
                }
            };
        }
        return mBroadcastReceiver;
    }

    /**
     * Registers with the local broadcast manager once history has loaded. After onDestroy the
     * field is null and registration is skipped.
     */
    private void registerBroadcastReceiver() {
        if (mBroadcastReceiver == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("MSGS_INTERNET_HOSPITAL_ACTIVITY");
        mLocalBroadcastManager.registerReceiver(newBroadcastReceiver(), filter);
    }

    /**
     * Unregisters but keeps the instance, so onRefresh can register the same receiver again.
     */
    private void unregisterBroadcastReceiver() {
        if (mLocalBroadcastManager == null || mBroadcastReceiver == null) {
            return;
        }
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Unregisters and clears the field, so a network callback arriving after onDestroy cannot
     * register the receiver again.
     */
    private void nullBroadcastReceiver() {
        unregisterBroadcastReceiver();
        LogUtil.write(DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + " " + TAG + " nullBroadcastReceiver() {mBroadcastReceiver = null}");
        mBroadcastReceiver = null;
    }

    /**
     * Opens the picker for up to nine items, with camera capture stored through the app's
     * FileProvider authority. Results come back to onActivityResult under ReqResConstant.ALBUM.
     */
    private void matisse() {
        Matisse.from(this)
                .choose(MimeType.ofAll(), false)//照片视频全部显示
                .theme(R.style.matisse)//主题
                .capture(true)//是否提供拍照功能
                .captureStrategy(new CaptureStrategy(true, "com.ant.healthbaod.provider"))//存储到哪里
                .countable(true)//true:选中后显示数字;false:选中后显示对号
                .maxSelectable(9)//最大选择数量为9
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//屏幕方向
                .thumbnailScale(0.5f)//缩放比例
                .imageEngine(new GlideEngine())//使用的图片加载引擎
                .forResult(ReqResConstant.ALBUM);
    }

    /**
     * Continues the permission chains. The camera, write and read storage results each request the
     * next missing permission or open the picker. The combined voice request reads storage at
     * index 0 and audio at index 1, the order in which the ivVoice click requested them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Camera granted: write and read storage are still checked, because any of the three
            // may have been granted earlier.
            case ReqResConstant.PERMISSION_CAMERA:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//用户同意使用
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE);
                        return;
                    }
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_READ_EXTERNAL_STORAGE);
                        return;
                    }
                    matisse();
                } else {//用户拒绝使用
                    showToast("相机权限禁用了,请开启相机权限。");
                }
                break;
            case ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//用户同意使用
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_READ_EXTERNAL_STORAGE);
                        return;
                    }
                    matisse();
                } else {//用户拒绝使用
                    showToast("内存权限禁用了,请开启内存权限。");
                }
                break;
            case ReqResConstant.PERMISSION_READ_EXTERNAL_STORAGE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//用户同意使用
                    matisse();
                } else {//用户拒绝使用
                    showToast("内存权限禁用了,请开启内存权限。");
                }
                break;
            // Both must be granted before voice mode opens; each refusal gets its own toast.
            case ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE_AND_AUDIO:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        showVoiceInputLayout(View.GONE, View.VISIBLE);
                    } else {//语音权限禁用了
                        showToast("录音权限禁用了,请开启录音权限。");
                    }
                } else {//内存权限禁用了
                    showToast("内存权限禁用了,请开启内存权限。");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * On ACTION_DOWN with nothing focused, a touch inside the message list closes the more panel.
     * With an EditText focused, hideSoftInput decides whether to close the keyboard. Either way
     * the event is then dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v == null) {
                // The raw screen coordinates of the touch are compared with the list's window
                // location; these agree when the window starts at the screen origin.
                int[] rvLocation = {0, 0};
                rv.getLocationInWindow(rvLocation);
                int rvLeft = rvLocation[0];
                int rvRight = rv.getWidth() + rvLeft;
                int rvTop = rvLocation[1];
                int rvBottom = rv.getHeight() + rvTop;
                if (ev.getRawX() > rvLeft && ev.getRawX() < rvRight && ev.getRawY() > rvTop && ev.getRawY() < rvBottom && llMore.getVisibility() == View.VISIBLE) {
                    llMore.setVisibility(View.GONE);
                }
            } else if (v instanceof EditText) {
                if (hideSoftInput(v, ev)) {
                    AppUtil.hideSoftInputFromWindow(v);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window and then onTouchEvent, the same steps the default
        // dispatch takes for events other than ACTION_DOWN.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true when the keyboard should close. For etMsg, a touch inside the box keeps the
     * keyboard and closes the more panel. A touch on the message list closes both. In the bottom
     * bar only the voice or more buttons close it, while send or empty space keeps it. Any other
     * touch closes it. For another EditText, it closes whenever the touch falls outside that view.
     */
    public boolean hideSoftInput(View v, MotionEvent ev) {
        if (v.getId() == R.id.etMsg) {
            int[] etMsgLocation = {0, 0};
            etMsg.getLocationInWindow(etMsgLocation);
            int etMsgLeft = etMsgLocation[0];
            int etMsgRight = etMsg.getWidth() + etMsgLeft;
            int etMsgTop = etMsgLocation[1];
            int etMsgBottom = etMsg.getHeight() + etMsgTop;

            int[] rvLocation = {0, 0};
            rv.getLocationInWindow(rvLocation);
            int rvLeft = rvLocation[0];
            int rvRight = rv.getWidth() + rvLeft;
            int rvTop = rvLocation[1];
            int rvBottom = rv.getHeight() + rvTop;

            int[] llBottomLocation = {0, 0};
            llBottom.getLocationInWindow(llBottomLocation);
            int llBottomLeft = llBottomLocation[0];
            int llBottomRight = llBottom.getWidth() + llBottomLeft;
            int llBottomTop = llBottomLocation[1];
            int llBottomBottom = llBottom.getHeight() + llBottomTop;

            int[] ivMoreLocation = {0, 0};
            ivMore.getLocationInWindow(ivMoreLocation);
            int ivMoreLeft = ivMoreLocation[0];
            int ivMoreRight = ivMore.getWidth() + ivMoreLeft;
            int ivMoreTop = ivMoreLocation[1];
            int ivMoreBottom = ivMore.getHeight() + ivMoreTop;

            int[] ivVoiceLocation = {0, 0};
            ivVoice.getLocationInWindow(ivVoiceLocation);
            int ivVoiceLeft = ivVoiceLocation[0];
            int ivVoiceRight = ivVoice.getWidth() + ivVoiceLeft;
            int ivVoiceTop = ivVoiceLocation[1];
            int ivVoiceBottom = ivVoice.getHeight() + ivVoiceTop;

            int[] tvSendMsgLocation = {0, 0};
            tvSendMsg.getLocationInWindow(tvSendMsgLocation);
            int tvSendMsgLeft = tvSendMsgLocation[0];
            int tvSendMsgRight = tvSendMsg.getWidth() + tvSendMsgLeft;
            int tvSendMsgTop = tvSendMsgLocation[1];
            int tvSendMsgBottom = tvSendMsg.getHeight() + tvSendMsgTop;

            // 点击位置如果在editText的区域，忽略它，不收起键盘
            if (ev.getX() > etMsgLeft && ev.getX() < etMsgRight && ev.getY() > etMsgTop && ev.getY() < etMsgBottom) {
                if (llMore.getVisibility() == View.VISIBLE) {
                    llMore.setVisibility(View.GONE);
                }
                return false;
            }
            // From here on, raw screen coordinates are compared with window locations, as in
            // dispatchTouchEvent.
            if (ev.getRawX() > rvLeft && ev.getRawX() < rvRight && ev.getRawY() > rvTop && ev.getRawY() < rvBottom) {
                if (llMore.getVisibility() == View.VISIBLE) {
                    llMore.setVisibility(View.GONE);
                }
                return true;
            }
            // Send keeps the keyboard up so the doctor can keep typing; the voice and more buttons
            // switch away from text input.
            if (ev.getRawX() > llBottomLeft && ev.getRawX() < llBottomRight && ev.getRawY() > llBottomTop && ev.getRawY() < llBottomBottom) {
                if (ivVoice.getVisibility() == View.VISIBLE && tvSendMsg.getVisibility() == View.VISIBLE) {
                    if (ev.getRawX() > ivVoiceLeft && ev.getRawX() < ivVoiceRight && ev.getRawY() > ivVoiceTop && ev.getRawY() < ivVoiceBottom) {
                        return true;
                    } else if (ev.getRawX() > tvSendMsgLeft && ev.getRawX() < tvSendMsgRight && ev.getRawY() > tvSendMsgTop && ev.getRawY() < tvSendMsgBottom) {
                        return false;
                    }
                } else if (ivVoice.getVisibility() == View.VISIBLE && ivMore.getVisibility() == View.VISIBLE) {
                    if (ev.getRawX() > ivVoiceLeft && ev.getRawX() < ivVoiceRight && ev.getRawY() > ivVoiceTop && ev.getRawY() < ivVoiceBottom) {
                        return true;
                    } else if (ev.getRawX() > ivMoreLeft && ev.getRawX() < ivMoreRight && ev.getRawY() > ivMoreTop && ev.getRawY() < ivMoreBottom) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
        // 点击位置不在获得焦点的输入框内时收起键盘
        int[] vLocation = {0, 0};
        // Bounds of whichever EditText has focus, compared with the touch's window coordinates.
        v.getLocationInWindow(vLocation);
        int vLeft = vLocation[0];
        int vRight = v.getWidth() + vLeft;
        int vTop = vLocation[1];
        int vBottom = v.getHeight() + vTop;
        return !(ev.getX() > vLeft && ev.getX() < vRight && ev.getY() > vTop && ev.getY() < vBottom);
    }

    /**
     * Broadcasts the visit record under LIST_SEARCH_BY_OUTPATIENT_RECORD, stops the check-login
     * ping, and unregisters and clears the receiver before the base teardown.
     */
    @Override
    protected void onDestroy() {
        BroadcastUtil.sendBroadcast(new Intent("LIST_SEARCH_BY_OUTPATIENT_RECORD")
                .putExtra("videoInterrogationSelectWaitingList", videoInterrogationSelectWaitingList));
        ThreadUtil.removeCallbacks(runnableUserCheckLogin);
        LogUtil.write(DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + " " + TAG + " onDestroy() {nullBroadcastReceiver()}");
        nullBroadcastReceiver();
        super.onDestroy();
    }

    /**
     * Pings check-login with no params or callback and reschedules itself every 25 minutes.
     * onCreate posts it first, and onDestroy removes it.
     */
    private Runnable runnableUserCheckLogin = new Runnable() {
        @Override
        public void run() {
            NetworkRequest.postOnOkhttp("https://api.example/admin-api/system-api/webapi/user/check-login", null, null);
            ThreadUtil.postDelayed(runnableUserCheckLogin, DELAY_MILLIS_USER_CHECK_LOGIN);
        }
    };
}
