/*
 * A doctor-side chat screen for one consultation sheet, built from the waiting-list entry passed
 * in the intent. onCreate binds the views, builds a header card from the entry, then getData marks
 * the IM conversations read and loads the server history. After the history request finishes,
 * either way, it merges locally cached unsent messages and registers a local broadcast receiver
 * that appends live messages. Outgoing text, image and voice messages go through HXUtil as
 * EMMessage objects. Each one is shown at once as PROGRESS and written to a per-record cache; it
 * turns SUCCESS or ERROR when the send callback fires. The string diagnosisStatus decides which
 * controls are visible and whether a per-second countdown of remaining time runs.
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
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.ant.healthbaod.adapter.sdfy.InternetHospitalChatIndexActivityAdapterOld;
import com.ant.healthbaod.adapter.sdfy.InternetHospitalDoctorWorkAdapter;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.constant.ReqResConstant;
import com.ant.healthbaod.constant.SystemResource;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.entity.Work;
import com.ant.healthbaod.entity.WorkItem;
import com.ant.healthbaod.entity.sdfy.ConfigurationItemListSearch;
import com.ant.healthbaod.entity.sdfy.GetAppointmentPaymentPage;
import com.ant.healthbaod.entity.sdfy.InternetHealthBusinessFunction;
import com.ant.healthbaod.entity.sdfy.InternetHospitalIMMsg;
import com.ant.healthbaod.entity.sdfy.InternetHospitalIMMsgCache;
import com.ant.healthbaod.entity.sdfy.InternetHospitalReply;
import com.ant.healthbaod.entity.sdfy.InternetHospitalRevokeReason;
import com.ant.healthbaod.entity.sdfy.ListSearchByOutpatientRecord;
import com.ant.healthbaod.entity.sdfy.VideoInterrogationSelectWaitingList;
import com.ant.healthbaod.util.InternetHospitalBusinessFunctionUtil;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.hx.HXChatRowVoicePlayUtils;
import com.ant.healthbaod.util.hx.HXUtil;
import com.ant.healthbaod.util.network.GeneralRequest;
import com.ant.healthbaod.util.network.GeneralResponse;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponse;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.ant.healthbaod.widget.sdfy.PhotoBrowserDialog;
import com.ant.healthbaod.widget.sdfy.QuickReplyDialog;
import com.ant.healthbaod.widget.sdfy.RevokeDialog;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvitor.library.constant.EnumVersion;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.DateTimeUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.ThreadUtil;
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
import java.math.BigDecimal;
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

public class InternetHospitalChatIndexActivityBackup extends BaseActivity implements View.OnClickListener {
    // Interval of the periodic login check (25 minutes)
    private final long DELAY_MILLIS_USER_CHECK_LOGIN = 60000L * 25;

    /**
     * Account id read from the ADMIN resource key; setDatas treats history entries sent from this
     * id as system notices rather than chat, and onCreate and getData act on its local
     * conversation.
     */
    private String admin = AppUtil.getKey(R.string.ADMIN);
    /**
     * IM id of the logged-in doctor, read once when the activity is constructed. A sender equal to
     * it marks a history entry as sent by this side, and ackMessageRead never acknowledges it.
     */
    private String huanxin_id = UserInfoUtil.getUserinfo().getHuanxin_id();
    /**
     * Remaining message count and remaining time, kept as decimal strings and compared with
     * BigDecimal; time drops by 1 per countdown tick, and the count drops by 1 per chat-window
     * message received during the consultation.
     */
    private String remainingCount = "0";
    private String remainingTime = "0";

    /**
     * Index into CustomEnum.Business.values(), taken from the intent and defaulting to the DEFAULT
     * ordinal; every switch on it indexes values() directly, so it must be a valid ordinal. Only
     * GRAPHIC_CONSULTATION and VIDEO_CONSULTATION add business-specific data.
     */
    private int business_ordinal;

    private String name;
    private String sheetId;
    private String userId;
    private String patientAvatarUrl;
    private String doctorAvatarUrl;
    /**
     * IM id of the patient: the conversation marked read in getData, the one deleted on refresh
     * and the recipient of every outgoing message. Not to be confused with huanxin_id above.
     */
    private String huanxinId;
    /**
     * Key of the consultation record: it drives the history query and the surplus-time query, it
     * names the local cache of unsent messages, and it filters which broadcast messages belong to
     * this screen.
     */
    private String outpatientRecordId;
    private String contactPhone;

    /**
     * Compared against resource keys such as DAI_DA_FU, ZI_XUN_ZHONG, YI_JIE_SHU, YI_TUI_FEI and
     * YI_QU_XIAO. Network callbacks, the countdown and the broadcast receiver overwrite it, and
     * initVisibleOrGone reads it to show or hide the controls.
     */
    private String diagnosisStatus;
    private String patientCondition;
    private String scheduleDate;
    private String applyTime;
    private String updateTime;

    /**
     * Parcelable entry from the intent and the source of most fields below; when it is absent
     * those fields stay null and setViewDatas leaves the title and status untouched.
     */
    private VideoInterrogationSelectWaitingList videoInterrogationSelectWaitingList;

    /**
     * Every entry shown in the chat list. Index 0 holds the header card built by add(); history,
     * cached unsent messages, live messages and outgoing messages are appended after it. Adapter
     * callbacks report positions into this list.
     */
    private ArrayList<InternetHospitalIMMsg> datas;
    private InternetHospitalChatIndexActivityAdapterOld adapter;

    private QuickReplyDialog quickReplyDialog;

    /**
     * Refund reasons, filled by the first getRevokeReasons call and reused afterwards, so the
     * configuration request is made only while this list is empty.
     */
    private ArrayList<InternetHospitalRevokeReason> revokeReasons = new ArrayList<>();
    private RevokeDialog revokeDialog;

    private InternetHospitalDoctorWorkAdapter workAdapter;
    private ArrayList<WorkItem> workItems;

    /**
     * Comparison base for the BigDecimal checks of remaining time and count.
     */
    private BigDecimal ZERO = new BigDecimal("0");

    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.tvDiagnosisStatus)
    TextView tvDiagnosisStatus;
    @BindView(R.id.tvTimeCount)
    TextView tvTimeCount;
    @BindView(R.id.tvStartReceiving)
    TextView tvStartReceiving;
    @BindView(R.id.tvMedicalRecords)
    TextView tvMedicalRecords;

    @BindView(R.id.llInput)
    LinearLayout llInput;
    @BindView(R.id.ivVoice)
    ImageView ivVoice;
    @BindView(R.id.etMsg)
    EditText etMsg;
    @BindView(R.id.ll_press_to_speak)
    LinearLayout ll_press_to_speak;
    @BindView(R.id.voice_recorder)
    EaseVoiceRecorderView voiceRecorderView;
    @BindView(R.id.ivKeyboard)
    ImageView ivKeyboard;
    @BindView(R.id.ivMore)
    ImageView ivMore;
    @BindView(R.id.tvSendMsg)
    TextView tvSendMsg;

    @BindView(R.id.llMore)
    LinearLayout llMore;
    @BindView(R.id.rv_work_menu)
    RecyclerView rv_work_menu;

    @BindView(R.id.llBottom)
    LinearLayout llBottom;

    /**
     * True while the chat list can still scroll further down, meaning the user has scrolled up.
     * The broadcast receiver reads it to skip auto-scrolling to the newest entry.
     */
    private boolean canScrollVertically;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom dialog is set up before setContentView; ButterKnife.bind must run before any
        // bound view is used, which initView and getData do next.
        initCustomDialog();
        setContentView(R.layout.activity_internet_hospital_chat_index_backup);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            // Extras are read before initView, because setViewDatas and add() use the fields
            // filled here.
            business_ordinal = intent.getIntExtra("business_ordinal", CustomEnum.Business.DEFAULT.ordinal());
            videoInterrogationSelectWaitingList = intent.getParcelableExtra("videoInterrogationSelectWaitingList");
            if (videoInterrogationSelectWaitingList == null) {
            } else {
                // Copies the identifiers, avatars and consultation details out of the entry; every
                // later request and outgoing message uses these fields.
                sheetId = videoInterrogationSelectWaitingList.getSheetId();
                outpatientRecordId = videoInterrogationSelectWaitingList.getOutpatientRecordId();

                patientAvatarUrl = videoInterrogationSelectWaitingList.getPatientAvatarUrl();
                doctorAvatarUrl = videoInterrogationSelectWaitingList.getDoctorAvatarUrl();

                huanxinId = videoInterrogationSelectWaitingList.getHuanxinId();
                userId = videoInterrogationSelectWaitingList.getUserId();
                contactPhone = videoInterrogationSelectWaitingList.getContactPhone();
                scheduleDate = videoInterrogationSelectWaitingList.getScheduleDate();
                patientCondition = videoInterrogationSelectWaitingList.getPatientCondition();
                applyTime = videoInterrogationSelectWaitingList.getApplyTime();

                // The nested status entry supplies updateTime, which add() uses as the header
                // timestamp when applyTime is empty.
                VideoInterrogationSelectWaitingList msgStatue = videoInterrogationSelectWaitingList.getMsgStatue();
                if (msgStatue != null) {
                    updateTime = msgStatue.getUpdateTime();
                }
            }
        }
        // Views are built and the header card added before any data request, since the callbacks
        // of getData write into datas and the bound views.
        initView();
        // Asks HXUtil to delete the local conversation with the ADMIN account, so the screen works
        // from the server history loaded next.
        HXUtil.deleteConversation(AppUtil.getKey(R.string.ADMIN));
        getData();
        // Starts the periodic login check; the runnable reposts itself each time it runs, and
        // onDestroy removes it.
        ThreadUtil.postDelayed(runnableUserCheckLogin, DELAY_MILLIS_USER_CHECK_LOGIN);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // datas must exist before setViewDatas, which appends the header card and hands the list
        // to the adapter.
        datas = new ArrayList<>();
        adapter = new InternetHospitalChatIndexActivityAdapterOld();
        setViewDatas();

        // Pull-to-refresh only: load-more is off, and a pull calls onRefresh, which rebuilds the
        // list behind the header card.
        srl.setEnableScrollContentWhenLoaded(true);
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                InternetHospitalChatIndexActivityBackup.this.onRefresh();
            }
        });
        rv.setOnClickListener(this);
        tvMedicalRecords.setOnClickListener(this);
        tvStartReceiving.setOnClickListener(this);

        ivVoice.setOnClickListener(this);
        ivKeyboard.setOnClickListener(this);
        // Touches on the press-to-speak area go to EaseVoiceRecorderView; when a recording
        // completes, its file path and length are sent as a voice message.
        ll_press_to_speak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return voiceRecorderView.onPressToSpeakBtnTouch(view, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        sendVoiceMessage(voiceFilePath, voiceTimeLength);
                    }
                });
            }
        });

        ivMore.setOnClickListener(this);
        tvSendMsg.setOnClickListener(this);

        etMsg.setOnClickListener(this);
        etMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only input counts as empty. For example, "  " shows the more button,
                // while "a" swaps it for the send button.
                if (editable != null && !TextUtils.isEmpty(editable.toString().trim())) {
                    ivMore.setVisibility(View.GONE);
                    tvSendMsg.setVisibility(View.VISIBLE);
                } else {
                    ivMore.setVisibility(View.VISIBLE);
                    tvSendMsg.setVisibility(View.GONE);
                }
            }
        });
        adapter.setOnClickListener(this);

        workItems = new ArrayList<>();
        // The work menu is a 4-column grid; its items come from getDoctorWorkItems and
        // parseBusinessFunctionItems.
        rv_work_menu.setLayoutManager(new GridLayoutManager(this, 4));
        workAdapter = new InternetHospitalDoctorWorkAdapter();
        rv_work_menu.setAdapter(workAdapter);
        workAdapter.setOnClickListener(this);
    }

    private void setViewDatas() {
        if (videoInterrogationSelectWaitingList != null) {
            name = videoInterrogationSelectWaitingList.getName();
            String sn = videoInterrogationSelectWaitingList.getSn();
            diagnosisStatus = videoInterrogationSelectWaitingList.getDiagnosisStatus();
            // Falls back to a fixed title when the entry has no name.
            ctb.setTitleText(TextUtils.isEmpty(name) ? "\u5065\u5eb7\u54a8\u8be2" : name);
            tvDiagnosisStatus.setText(diagnosisStatus);
            initVisibleOrGone();
        }

        // Adding the header card before binding the adapter keeps it at index 0, which onRefresh
        // relies on when it keeps only the first entry.
        add();
        adapter.setDatas(datas);
        adapter.setOnClickListener(this);
        rv.setAdapter(adapter);
        // A GridLayoutManager with one column lays the list out vertically; because it extends
        // LinearLayoutManager, the voice-bubble click can cast it to LinearLayoutManager.
        rv.setLayoutManager(new GridLayoutManager(AppUtil.getContext(), 1));
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // true while the list can still scroll down, false at the bottom
                canScrollVertically = rv.canScrollVertically(1);
            }
        });
    }

    /**
     * Builds the header card for this sheet. Its timestamp is applyTime, else updateTime, else "":
     * with applyTime empty and updateTime set, updateTime is used. The card carries the sheet id
     * so getAppointmentPaymentPage can find it and fill in details.
     */
    private void add() {
        InternetHospitalIMMsg msg = new InternetHospitalIMMsg();
        msg.setTimeStramp(TextUtils.isEmpty(applyTime) ? (TextUtils.isEmpty(updateTime) ? "" : updateTime) : applyTime);
        msg.setDirectType(CustomEnum.DirectType.HAS_NEW_PATIENT_RECEIVE);
        msg.setMsgStatus(CustomEnum.MsgStatus.DEFAULT);
        msg.setInternetDiagnosisSheetId(sheetId);
        msg.setAvatarUrl(patientAvatarUrl);
        msg.setMsg(patientCondition);
        // The fixed status string set here is the same one ackMessageRead checks, so this card
        // never triggers a read receipt.
        msg.setStatus("\u5df2\u8bfb");
        // For the two consultation businesses, ext is seeded with the patient condition and the
        // matching businessType key; other businesses leave ext null until
        // getAppointmentPaymentPage fills it.
        switch (CustomEnum.Business.values()[business_ordinal]) {
            case GRAPHIC_CONSULTATION:
            case VIDEO_CONSULTATION:
                HashMap<String, Object> ext = new HashMap<>();
                ext.put("patientCondition", patientCondition);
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
        datas.add(msg);
    }

    /**
     * Three layouts: DAI_DA_FU shows only the start-receiving button; ZI_XUN_ZHONG shows the time
     * counter and the input bar; any other status hides all three. The DAI_DA_FU branch leaves the
     * counter alone, because getTimeCountText sets its text and visibility.
     */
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

    /**
     * Marks both the patient conversation and the ADMIN conversation as read, locally and with a
     * read ack, before loading. It then fetches the sheet details for the header card and picks a
     * load path from diagnosisStatus.
     */
    private void getData() {
        EMConversation emConversation = HXUtil.getEMChatManager().getConversation(huanxinId);
        if (emConversation != null) {
            HXUtil.ackConversationRead(emConversation.conversationId());
            emConversation.markAllMessagesAsRead();
        }
        EMConversation emConversation1 = HXUtil.getEMChatManager().getConversation(AppUtil.getKey(R.string.ADMIN));
        if (emConversation1 != null) {
            HXUtil.ackConversationRead(emConversation1.conversationId());
            emConversation1.markAllMessagesAsRead();
        }
        getAppointmentPaymentPage(sheetId);
        // During a consultation, any running countdown is cancelled before
        // getSheetSurplusTimeCount restarts it. That request then loads the history itself, so the
        // history call is not made here.
        if (AppUtil.getKey(R.string.ZI_XUN_ZHONG).equals(diagnosisStatus)) {
            countdown_removeCallbacks();
            getSheetSurplusTimeCount();
            getDoctorWorkItems();
        } else {
            // Outside a consultation the history is loaded directly; a waiting sheet also fetches
            // the configured counter text.
            if (AppUtil.getKey(R.string.DAI_DA_FU).equals(diagnosisStatus)) {
                getTimeCountText();
            }
            listSearchByOutpatientRecord();
        }
    }

    /**
     * Fetches configuration item "1055" and uses only the first list entry. Its
     * configurationContent is itself JSON, parsed into time and copywriting and shown joined in
     * the counter. The view update is posted to the UI thread because this runs in the network
     * callback.
     */
    private void getTimeCountText() {
        HashMap<String, String> params = new HashMap<>();
        params.put("itemCode", "1055");
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://api.hospital.example/admin-api/hospital-internet-api/webapi/configuration-item/list-search-for-app")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        ArrayList<ConfigurationItemListSearch> configurationItemListSearch = GsonUtil.fromJson(response.getResponse(), "list", new TypeToken<ArrayList<ConfigurationItemListSearch>>() {
                        }.getType());
                        if (configurationItemListSearch != null && configurationItemListSearch.size() != 0) {
                            ConfigurationItemListSearch configurationContent = GsonUtil.fromJson(configurationItemListSearch.get(0).getConfigurationContent(), ConfigurationItemListSearch.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvTimeCount.setText(new StringBuilder(configurationContent.getTime()).append(configurationContent.getCopywriting()));
                                    tvTimeCount.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        showToast(response.getMessage());
                    }
                })
                .build());
    }

    /**
     * Reloads the conversation. The receiver is unregistered first so no live message lands in the
     * list mid-rebuild; the history load registers it again. Both local conversations are deleted.
     * If the list has entries, only the header card at index 0 survives, with the details it
     * already holds; if the list is empty, the card is rebuilt and its details fetched again.
     */
    private void onRefresh() {
        unregisterBroadcastReceiver();

        HXUtil.deleteConversation(huanxinId);
        HXUtil.deleteConversation(AppUtil.getKey(R.string.ADMIN));

        if (datas != null && !datas.isEmpty()) {
            InternetHospitalIMMsg msg = datas.get(0);
            datas.clear();
            datas.add(msg);
        } else {
            add();
            getAppointmentPaymentPage(sheetId);
        }
        adapter.setDatas(datas);
        adapter.notifyDataSetChanged();

        // Same branching as getData, so a refresh in any status reloads the same data as the first
        // load; the visibility is recomputed last from the current status.
        if (AppUtil.getKey(R.string.ZI_XUN_ZHONG).equals(diagnosisStatus)) {
            countdown_removeCallbacks();
            getSheetSurplusTimeCount();
            getDoctorWorkItems();
        } else {
            if (AppUtil.getKey(R.string.DAI_DA_FU).equals(diagnosisStatus)) {
                getTimeCountText();
            }
            listSearchByOutpatientRecord();
        }
        initVisibleOrGone();
    }

    /**
     * Builds the work menu in two passes. First, for each work entry named "184", each of its
     * element codes picks the first matching item from SystemResource, in element-code order, and
     * the quick-reply item "2001" is appended. Second, the consultation function items are put in
     * front by parseBusinessFunctionItems, taken from the util's cached lists or loaded over the
     * network when those are empty.
     */
    private void getDoctorWorkItems() {
        // Clears the menu and notifies the adapter first, so a stale menu is not shown while the
        // items load.
        workItems.clear();
        runOnUiThread(notifyDataSetChangedRunnable);
        UserInfo userInfo = UserInfoUtil.getUserinfo();
        if (userInfo != null) {
            if (userInfo.getWork_list() != null && userInfo.getWork_list().size() != 0) {
                ArrayList<Work> work_list = userInfo.getWork_list();
                for (Work work : work_list) {
                    if ("184".equals(work.getName())) {
                        ArrayList<String> element_codes = work.getElement_codes();
                        for (int i = 0; i < element_codes.size(); i++) {
                            ArrayList<WorkItem> internetHospitalDoctorHealthConsultationWorkItmes = new ArrayList<>(Arrays.asList(SystemResource.getInternetHospitalDoctorHealthConsultationWorkItmes()));
                            for (WorkItem workItem : internetHospitalDoctorHealthConsultationWorkItmes) {
                                if (workItem.getWork().equals(element_codes.get(i))) {
                                    workItems.add(workItem);
                                    break;
                                }
                            }
                        }
                    }
                }
                // The quick-reply item is added only when the user has a non-empty work list;
                // parseBusinessFunctionItems later inserts in front of it.
                WorkItem workItem = new WorkItem(1, "\u5feb\u901f\u56de\u590d", "2001", R.drawable.selector_activity_internet_hospital_reception_index_quick_reply);
                workItems.add(workItem);
                workAdapter.setDatas(workItems);
                workAdapter.notifyDataSetChanged();
            }
        }

        ArrayList<InternetHealthBusinessFunction> businessFunctionItemsArrayList = new ArrayList<>();
        switch (CustomEnum.Business.values()[business_ordinal]) {
            case GRAPHIC_CONSULTATION:
                ArrayList<InternetHealthBusinessFunction> graphicConsultationFunctionItems = InternetHospitalBusinessFunctionUtil.getInstance().getGraphicConsultationFunctionItems();
                if (graphicConsultationFunctionItems != null && !graphicConsultationFunctionItems.isEmpty()) {
                    businessFunctionItemsArrayList.addAll(graphicConsultationFunctionItems);
                }
                break;
            case VIDEO_CONSULTATION:
                ArrayList<InternetHealthBusinessFunction> videoConsultationFunctionItems = InternetHospitalBusinessFunctionUtil.getInstance().getVideoConsultationFunctionItems();
                if (videoConsultationFunctionItems != null && !videoConsultationFunctionItems.isEmpty()) {
                    businessFunctionItemsArrayList.addAll(videoConsultationFunctionItems);
                }
                break;
        }
        // Falls back to a network load only when the util has no cached function items for this
        // business.
        if (businessFunctionItemsArrayList.isEmpty()) {
            getFunctionItems();
        } else {
            parseBusinessFunctionItems(businessFunctionItemsArrayList);
        }
    }

    /**
     * Shows a loading dialog and asks the util to load function items for the current business. On
     * success the response is parsed as a list of function items for the two consultation
     * businesses only; on failure the dialog is dismissed with the error text.
     */
    private void getFunctionItems() {
        showCustomLoadingWithMsg("\u6b63\u5728\u8bf7\u6c42\u4e2d...");
        InternetHospitalBusinessFunctionUtil.getInstance().loadFunctionItems(business_ordinal, new InternetHospitalBusinessFunctionUtil.GetFunctionItemsCallback() {
            @Override
            public void onSuccess(String response) {
                switch (CustomEnum.Business.values()[business_ordinal]) {
                    case GRAPHIC_CONSULTATION:
                    case VIDEO_CONSULTATION:
                        ArrayList<InternetHealthBusinessFunction> internetHealthBusinessFunctions = GsonUtil.fromJson(response, new TypeToken<ArrayList<InternetHealthBusinessFunction>>() {
                        }.getType());
                        parseBusinessFunctionItems(internetHealthBusinessFunctions);
                        break;
                }
                dismissCustomLoading();
            }

            @Override
            public void onFailure(String filed) {
                dismissCustomLoadingWithMsg(filed);
            }
        });
    }

    /**
     * Turns function items into menu entries at the front of workItems. A null or empty list adds
     * nothing; outside release builds, a null list also shows a toast.
     */
    private void parseBusinessFunctionItems(ArrayList<InternetHealthBusinessFunction> internetHealthBusinessFunctions) {
        if (internetHealthBusinessFunctions == null || internetHealthBusinessFunctions.isEmpty()) {
            if (EnumVersion.VER_RELEASE == AppUtil.VER) {
                return;
            }
            if (internetHealthBusinessFunctions == null) {
                showToast("\u670d\u52a1\u5305\u529f\u80fd\u6743\u9650\u5f02\u5e38");
            }
            return;
        }
        // Items are inserted in list order, so the order of the response matters. For example,
        // with workItems [quick], the order 1003 then 1002 gives [quick, video] and then [picture,
        // quick, video].
        for (int i = 0; i < internetHealthBusinessFunctions.size(); i++) {
            InternetHealthBusinessFunction internetHealthBusinessFunction = internetHealthBusinessFunctions.get(i);
            String businessCode = internetHealthBusinessFunction.getBusinessCode();
            String functionCode = internetHealthBusinessFunction.getFunctionCode();
            if ("100".equals(businessCode)) {
                if ("1001".equals(functionCode)) {
                    // The picture item goes to index 0 and the video item to index 1, so both sit
                    // ahead of the items from the work list. While workItems is empty, the video
                    // item goes to index 0 instead.
                    workItems.add(0, new WorkItem(1, internetHealthBusinessFunction.getFunctionName(), functionCode, R.drawable.selector_activity_internet_hospital_reception_index_picture));
                }
            } else if ("101".equals(businessCode)) {
                if ("1002".equals(functionCode)) {
                    workItems.add(0, new WorkItem(1, internetHealthBusinessFunction.getFunctionName(), functionCode, R.drawable.selector_activity_internet_hospital_reception_index_picture));
                } else if ("1003".equals(functionCode)) {
                    workItems.add(Math.min(1, workItems.size()), new WorkItem(1, internetHealthBusinessFunction.getFunctionName(), functionCode, R.drawable.selector_activity_internet_hospital_reception_index_video));
                }
            }
        }
        workAdapter.setDatas(workItems);
        // The notify is posted to the UI thread because this can run inside a network callback.
        runOnUiThread(notifyDataSetChangedRunnable);
    }

    /**
     * Loads the whole chat history of the record in one page: pageSize is Short.MAX_VALUE, 32767.
     * For the two consultation businesses the request is narrowed by the HEALTH_CONSULTATION
     * channel key.
     */
    private void listSearchByOutpatientRecord() {
        runOnUiThread(showCustomLoadingRunnable);
        HashMap<String, String> params = new HashMap<>();
        params.put("pageSize", String.valueOf(Short.MAX_VALUE));
        params.put("outpatientRecordId", outpatientRecordId);
        switch (CustomEnum.Business.values()[business_ordinal]) {
            case GRAPHIC_CONSULTATION:
            case VIDEO_CONSULTATION:
                params.put("medicalChannels", AppUtil.getKey(R.string.HEALTH_CONSULTATION));
                break;
        }
        NetworkRequest.getOnOkhttp("https://api.hospital.example/admin-api/hospital-internet-api/webapi/imRecord/listSearchByOutpatientRecord", params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                ArrayList<ListSearchByOutpatientRecord> listSearchByOutpatientRecords = GsonUtil.fromJson(response, "list", new TypeToken<ArrayList<ListSearchByOutpatientRecord>>() {
                }.getType());
                // On success the history is converted first, then the cached unsent messages are
                // appended and sorted on a worker thread, and only then does the receiver start
                // taking live messages.
                setDatas(listSearchByOutpatientRecords);
                readInternetHospitalIMMsgCacheCopyOnWriteArrayListThreadUtil();
                registerBroadcastReceiver();
                runOnUiThread(dismissCustomLoadingRunnable);
            }

            @Override
            public void onFailure(String filed) {
                // On failure the cache is still read and the receiver still registered, so unsent
                // messages and new incoming ones appear even without history; the notify also ends
                // the pull-to-refresh animation.
                readInternetHospitalIMMsgCacheCopyOnWriteArrayListThreadUtil();
                dismissCustomLoadingWithMsgHandler(filed);
                runOnUiThread(runnableNotifyDataSetChanged);
                registerBroadcastReceiver();
            }
        });
    }

    /**
     * Converts server history records into list entries. The sender decides the kind: no sender
     * gives DEFAULT; the ADMIN account gives system notices; this doctor's id gives sent entries
     * with the doctor avatar; anyone else gives received entries with the patient avatar. Read
     * acks go out for ADMIN and received entries, never for the doctor's own.
     */
    private void setDatas(ArrayList<ListSearchByOutpatientRecord> listSearchByOutpatientRecords) {
        if (listSearchByOutpatientRecords == null) {
            return;
        }
        for (ListSearchByOutpatientRecord listSearchByOutpatientRecord : listSearchByOutpatientRecords) {
            InternetHospitalIMMsg msg = new InternetHospitalIMMsg();
            String content = listSearchByOutpatientRecord.getMsg();
            String from = listSearchByOutpatientRecord.getFrom();
            if (TextUtils.isEmpty(from)) {
                msg.setDirectType(CustomEnum.DirectType.DEFAULT);
            } else {
                ListSearchByOutpatientRecord ext = listSearchByOutpatientRecord.getExt();
                String id;
                String status;
                if (from.equals(admin)) {
                    // An ADMIN record without ext stays a DEFAULT entry; otherwise its id and
                    // status are acknowledged before the type is checked.
                    if (ext == null) {
                        msg.setDirectType(CustomEnum.DirectType.DEFAULT);
                    } else {
                        id = ext.getId();
                        status = ext.getStatus();
                        ackMessageRead(from, id, status);
                        String extType = ext.getExtType();
                        // Signalling notices (new patient, video start, video access, window
                        // refresh) are dropped with continue, after their read ack has already
                        // gone out.
                        if (CustomEnum.HAS_NEW_PATIENT.equals(extType)
                                || CustomEnum.START_VIDEO_METTING.equals(extType)
                                || CustomEnum.ACCESS_VIDEO_METTING.equals(extType)
                                || CustomEnum.FRESH_WINDOWS.equals(extType)) {
                            continue;
                        } else if (CustomEnum.NO_ANSWER_VIDEO_METTING.equals(extType)
                                || CustomEnum.END_VIDEO_METTING.equals(extType)) {
                            // A no-answer or end-of-call notice with length 0 is dropped;
                            // otherwise it becomes a call entry carrying its length and the doctor
                            // avatar.
                            if (ext.getVideoMettingEndTimeLen() == 0) {
                                continue;
                            }
                            msg.setDirectType(CustomEnum.DirectType.VIDEO_CALL_SEND);
                            msg.setExtType(extType);
                            msg.setVideoMettingEndTimeLen(ext.getVideoMettingEndTimeLen());
                            msg.setAvatarUrl(doctorAvatarUrl);
                        } else {
                            msg.setDirectType(CustomEnum.DirectType.DEFAULT);
                        }
                        msg.setId(id);
                        msg.setStatus(status);
                    }
                } else {
                    if (from.equals(huanxin_id)) {
                        // A sent record without ext is treated as plain text; with ext, TXT and IM
                        // both map to text, IMG to image and AUDIO to voice.
                        if (ext == null) {
                            msg.setDirectType(CustomEnum.DirectType.TXT_SEND);
                        } else {
                            String extType = ext.getExtType();
                            if (CustomEnum.TXT.equals(extType) || CustomEnum.IM.equals(extType)) {
                                msg.setDirectType(CustomEnum.DirectType.TXT_SEND);
                            } else if (CustomEnum.IMG.equals(extType)) {
                                msg.setDirectType(CustomEnum.DirectType.IMAGE_SEND);
                                String imageUrl = ext.getURI();
                                msg.setImageUrl(imageUrl);
                                // subscribe decodes the image to fill in its size and turns the
                                // DEFAULT status into SUCCESS once the bitmap arrives.
                                subscribe(imageUrl, msg);
                            } else if (CustomEnum.AUDIO.equals(extType)) {
                                msg.setDirectType(CustomEnum.DirectType.VOICE_SEND);
                                msg.setVoiceMediaPlayer(CustomEnum.MediaPlayer.DEFAULT);
                                msg.setVoiceUrl(ext.getURI());
                            } else {
                                msg.setDirectType(CustomEnum.DirectType.DEFAULT);
                            }
                            msg.setId(ext.getId());
                            msg.setStatus(ext.getStatus());
                        }
                        msg.setAvatarUrl(doctorAvatarUrl);
                    } else {
                        // Received records mirror the sent branch with the RECEIVE types and the
                        // patient avatar, and also send a read ack when needed.
                        if (ext == null) {
                            msg.setDirectType(CustomEnum.DirectType.TXT_RECEIVE);
                        } else {
                            id = ext.getId();
                            status = ext.getStatus();
                            ackMessageRead(from, id, status);
                            String extType = ext.getExtType();
                            if (CustomEnum.TXT.equals(extType) || CustomEnum.IM.equals(extType)) {
                                msg.setDirectType(CustomEnum.DirectType.TXT_RECEIVE);
                            } else if (CustomEnum.IMG.equals(extType)) {
                                msg.setDirectType(CustomEnum.DirectType.IMAGE_RECEIVE);
                                String imageUrl = ext.getURI();
                                msg.setImageUrl(imageUrl);
                                subscribe(imageUrl, msg);
                            } else if (CustomEnum.AUDIO.equals(extType)) {
                                msg.setDirectType(CustomEnum.DirectType.VOICE_RECEIVE);
                                msg.setVoiceMediaPlayer(CustomEnum.MediaPlayer.DEFAULT);
                                msg.setVoiceUrl(ext.getURI());
                            } else {
                                msg.setDirectType(CustomEnum.DirectType.DEFAULT);
                            }
                            msg.setId(id);
                            msg.setStatus(status);
                        }
                        msg.setAvatarUrl(patientAvatarUrl);
                    }
                }
            }
            // Every entry gets a status, because the click handlers switch on it and a switch on a
            // null enum throws NullPointerException.
            if (msg.getMsgStatus() == null) {
                msg.setMsgStatus(CustomEnum.MsgStatus.DEFAULT);
            }
            msg.setTo(listSearchByOutpatientRecord.getTo());
            msg.setFrom(from);
            msg.setMsg(content);
            // createTime becomes the timestamp that datas_sort later parses with the yyyy-MM-dd
            // HH:mm:ss pattern.
            msg.setTimeStramp(listSearchByOutpatientRecord.getCreateTime());
            datas.add(msg);
        }

        adapter.setDatas(datas);
        // Both updates go through runOnUiThread and then a handler message, so they run on the
        // main thread even from this network callback.
        runOnUiThread(runnableNotifyDataSetChanged);
        runOnUiThread(runnableScrollToPosition);
    }

    /**
     * Reads the unsent-message cache on a worker thread; the runnable posts the merge back to the
     * UI thread.
     */
    private void readInternetHospitalIMMsgCacheCopyOnWriteArrayListThreadUtil() {
        ThreadUtil.execute(readInternetHospitalIMMsgCacheCopyOnWriteArrayListRunnable);
    }

    /**
     * Sends a read ack only for another party's message that has both sender and id and whose
     * status is not the fixed read string. For example, a patient message already marked read is
     * skipped.
     */
    private void ackMessageRead(String from, String id, String status) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(id) || huanxin_id.equals(from) || "\u5df2\u8bfb".equals(status)) {
            return;
        }
        HXUtil.ackMessageRead(from, id);
    }

    /**
     * Fetches the sheet details and merges them into the header card whose sheet id matches; an
     * empty sheet id skips the request. Only the first matching card is updated, ext is created
     * when absent and existing keys are overwritten, and a failed request leaves the card as it
     * is.
     */
    private void getAppointmentPaymentPage(String sheetId) {
        if (TextUtils.isEmpty(sheetId)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("sheetId", sheetId);
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://api.hospital.example/admin-api/hospital-internet-api/webapi/health-consultation-sheet/get-consultation-detail-info-for-app")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        for (InternetHospitalIMMsg internetHospitalIMMsg : datas) {
                            if (internetHospitalIMMsg.getDirectType() == CustomEnum.DirectType.HAS_NEW_PATIENT_RECEIVE) {
                                String internetDiagnosisSheetId = internetHospitalIMMsg.getInternetDiagnosisSheetId();
                                if (sheetId.equals(internetDiagnosisSheetId)) {
                                    GetAppointmentPaymentPage getAppointmentPaymentPage = GsonUtil.fromJson(response.getResponse(), GetAppointmentPaymentPage.class);
                                    // The sheet's image URLs go to the card's imageUrls, which the
                                    // sdvImageMultiple click later opens by child position.
                                    internetHospitalIMMsg.setImageUrls(getAppointmentPaymentPage.getImageUrl());

                                    HashMap<String, Object> ext = internetHospitalIMMsg.getExt();
                                    if (ext == null) {
                                        ext = new HashMap<>();
                                    }
                                    ext.put("patientCondition", getAppointmentPaymentPage.getPatientCondition());
                                    ext.put("consultantGender", getAppointmentPaymentPage.getConsultantGender());
                                    ext.put("consultingNeed", getAppointmentPaymentPage.getConsultingNeed());
                                    ext.put("consultantName", getAppointmentPaymentPage.getConsultantName());
                                    ext.put("businessType", getAppointmentPaymentPage.getBusinessType());
                                    ext.put("illnessTime", getAppointmentPaymentPage.getIllnessTime());
                                    ext.put("isToHospital", getAppointmentPaymentPage.isToHospital());
                                    ext.put("age", getAppointmentPaymentPage.getAge());

                                    internetHospitalIMMsg.setExt(ext);
                                    adapter.setDatas(datas);
                                    runOnUiThread(runnableNotifyDataSetChanged);
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                    }
                })
                .build());
    }

    /**
     * Changes the consultation status of the current sheet.
     *
     * @param healthStatus new status
     */
    private void changeHealthStatusForApp(String healthStatus) {
        // Sends the new status for this sheet with a loading dialog shown.
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("sheetId", sheetId);
        params.put("healthStatus", healthStatus);
        NetworkRequest.post(GeneralRequest.newBuilder()
                .url("https://api.hospital.example/admin-api/hospital-internet-api/webapi/health-consultation-sheet/change-health-status-for-app")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        // The status is stored before the refresh so that onRefresh takes the
                        // consultation branch, starting the countdown and building the work menu.
                        InternetHospitalChatIndexActivityBackup.this.diagnosisStatus = healthStatus;
                        if (AppUtil.getKey(R.string.ZI_XUN_ZHONG).equals(healthStatus)) {
                            onRefresh();
                        }
                        // The status label and visibility are updated on the UI thread after the
                        // refresh has started.
                        runOnUiThread(runnableChangeHealthStatusForApp);
                        dismissCustomLoading();
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        dismissCustomLoadingWithMsg(response.getMessage());
                    }
                }).build());
    }

    /**
     * Fetches the remaining time and message count for the record. An empty response counts as
     * both "0". The countdown starts only when both are strictly positive (compareTo == 1); for
     * example, time "120" with count "0" marks the consultation ended at once. Success and failure
     * both go on to load the history.
     */
    private void getSheetSurplusTimeCount() {
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("outpatientRecordId", outpatientRecordId);
        NetworkRequest.getOnOkhttp("https://api.hospital.example/admin-api/hospital-internet-api/webapi/health-consultation-sheet/get-sheet-surplus-time-count-for-app", params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    remainingTime = "0";
                    remainingCount = "0";
                } else {
                    remainingTime = GsonUtil.fromJson(response, "time", String.class);
                    remainingCount = GsonUtil.fromJson(response, "count", String.class);
                }
                if (new BigDecimal(remainingTime).compareTo(ZERO) == 1 && new BigDecimal(remainingCount).compareTo(ZERO) == 1) {
                    countdown_postDelayed();
                } else {
                    runOnUiThread(zeroRunnable);
                }
                listSearchByOutpatientRecord();
            }

            @Override
            public void onFailure(String filed) {
                listSearchByOutpatientRecord();
                dismissCustomLoadingWithMsgHandler(filed);
            }
        });
    }

    /**
     * Schedules the next tick one second from now on the main-thread handler.
     */
    private void countdown_postDelayed() {
        handler.postDelayed(countdownRunnable, 1000);
    }

    /**
     * Removes pending ticks; called before any restart so that two tick chains never run together.
     */
    private void countdown_removeCallbacks() {
        handler.removeCallbacks(countdownRunnable);
    }

    /**
     * Shows the remaining time formatted by AppUtil.hhmmss followed by the remaining count.
     * remainingTime must be an integer string here, because it goes through Integer.parseInt.
     */
    private void tvTimeCount() {
        tvTimeCount.setText(new StringBuilder(AppUtil.hhmmss(Integer.parseInt(remainingTime))).append("\u6216\u60a3\u8005").append(remainingCount).append("\u6761\u6d88\u606f\u540e\u81ea\u52a8\u7ed3\u675f"));
    }

    /**
     * Refunds the consultation on the doctor's side.
     *
     * @param refundReason selected refund reason
     */
    private void updateDiagnosisStatusYiTuiZhen(String refundReason) {
        // Posts the doctor-side refund for this sheet with a fixed refund type and the chosen
        // reason.
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("sheetId", sheetId);
        params.put("reFundType", "\u533b\u751f\u9000\u8bca");
        params.put("refundReason", refundReason);
        NetworkRequest.post(GeneralRequest.newBuilder()
                .url("https://api.hospital.example/admin-api/hospital-internet-api/webapi/health-bill/refund-pay-for-app")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        // A refund ends the consultation, so the countdown stops before the status
                        // changes to YI_TUI_FEI.
                        countdown_removeCallbacks();
                        runOnUiThread(runnableReFundPayForApp);
                        dismissCustomLoading();
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        dismissCustomLoadingWithMsg(response.getMessage());
                        // On failure the reason dialog is shown again so the doctor can retry.
                        if (revokeDialog != null && !revokeDialog.isShowing()) {
                            revokeDialog.show();
                        }
                    }
                }).build());
    }

    /**
     * Refreshes the work menu; kept as a field so it can be handed to runOnUiThread from any
     * thread.
     */
    private Runnable notifyDataSetChangedRunnable = new Runnable() {
        @Override
        public void run() {
            workAdapter.notifyDataSetChanged();
        }
    };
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
     * Restores messages that were sent but never confirmed. Each cache record becomes an outgoing
     * entry of its type with ERROR status and the doctor avatar, so it shows the resend control
     * that ivError handles. Image records re-run subscribe to get their size, and an empty or
     * missing cache changes nothing.
     */
    private Runnable readInternetHospitalIMMsgCacheCopyOnWriteArrayListRunnable = new Runnable() {
        @Override
        public void run() {
            CopyOnWriteArrayList<InternetHospitalIMMsgCache> caches = HXUtil.readInternetHospitalIMMsgCacheCopyOnWriteArrayList(outpatientRecordId);
            if (caches == null || caches.isEmpty()) {
                return;
            }

            ArrayList<InternetHospitalIMMsg> test = new ArrayList<>();

            for (InternetHospitalIMMsgCache cache : caches) {
                InternetHospitalIMMsg msg = new InternetHospitalIMMsg();
                String extType = cache.getExtType();
                if (CustomEnum.TXT.equals(extType) || CustomEnum.IM.equals(extType)) {
                    msg.setDirectType(CustomEnum.DirectType.TXT_SEND);
                    msg.setMsg(cache.getMsg());
                } else if (CustomEnum.IMG.equals(extType)) {
                    msg.setDirectType(CustomEnum.DirectType.IMAGE_SEND);
                    msg.setPath(cache.getPath());
                    String imageUrl = cache.getImageUrl();
                    msg.setImageUrl(imageUrl);
                    subscribe(imageUrl, msg);
                } else if (CustomEnum.AUDIO.equals(extType)) {
                    msg.setDirectType(CustomEnum.DirectType.VOICE_SEND);
                    msg.setPath(cache.getPath());
                    msg.setVoiceLength(cache.getVoiceLength());
                    msg.setVoiceMediaPlayer(CustomEnum.MediaPlayer.DEFAULT);
                }
                // ERROR is set whatever the cached type, because a record is only removed from the
                // cache once its send succeeds.
                msg.setMsgStatus(CustomEnum.MsgStatus.ERROR);
                msg.setAvatarUrl(doctorAvatarUrl);
                msg.setId(cache.getMsgId());
                msg.setTimeStramp(cache.getTimeStramp());
                test.add(msg);
            }
            // Restored cache entries are appended after the server history, so the list is
            // re-sorted by time to put them back in place. This runs on the main thread, where the
            // list is bound and updated.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    datas.addAll(test);
                    datas_sort();
                    adapter.setDatas(datas);
                    runOnUiThread(runnableNotifyDataSetChanged);
                    runOnUiThread(runnableScrollToPosition);
                }
            });
        }
    };
    /**
     * Applies a new status to the label and controls, then scrolls to the newest entry.
     */
    private Runnable runnableChangeHealthStatusForApp = new Runnable() {
        @Override
        public void run() {
            tvDiagnosisStatus.setText(diagnosisStatus);
            initVisibleOrGone();
            runOnUiThread(runnableScrollToPosition);
        }
    };
    // Counts the remaining time down once per second
    private Runnable countdownRunnable = new Runnable() {

        @Override
        public void run() {
            // One tick: a positive time drops by 1 and the next tick is scheduled. For example,
            // "2" becomes "1", then "0", and the following tick finds no positive time and
            // switches to the ended state.
            BigDecimal compare = new BigDecimal(remainingTime);
            if (compare.compareTo(ZERO) == 1) {
                remainingTime = AppUtil.subtract(remainingTime, "1");
                countdown_postDelayed();
                runOnUiThread(oneRunnable);
            } else {
                countdown_removeCallbacks();
                runOnUiThread(zeroRunnable);
            }
        }
    };
    /**
     * Redraws the counter text and makes sure it is visible after each tick.
     */
    private Runnable oneRunnable = new Runnable() {
        @Override
        public void run() {
            tvTimeCount();
            tvTimeCount.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Switches the screen to the YI_JIE_SHU status and hides the input, after the time or message
     * count has run out.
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
     * Switches the screen to the YI_TUI_FEI status after a successful refund.
     */
    private Runnable runnableReFundPayForApp = new Runnable() {
        @Override
        public void run() {
            diagnosisStatus = AppUtil.getKey(R.string.YI_TUI_FEI);
            tvDiagnosisStatus.setText(diagnosisStatus);
            initVisibleOrGone();
            runOnUiThread(runnableScrollToPosition);
        }
    };
    /**
     * Posts a handler message rather than touching the adapter directly, so the adapter refresh
     * and the end of the refresh animation happen together in handleMessage.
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
     * Created on the main thread, since this field is set while the activity is constructed, so
     * its messages and the countdown ticks run there. what holds a HandlerWhat ordinal:
     * NOTIFY_DATA_SET_CHANGED refreshes the list and ends the pull-to-refresh; SCROLL_TO_POSITION
     * jumps to the last index, 4 for a list of 5.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (CustomEnum.HandlerWhat.values()[msg.what]) {
                case NOTIFY_DATA_SET_CHANGED:
                    adapter.notifyDataSetChanged();
                    srl.finishRefresh();
                    break;
                case SCROLL_TO_POSITION:
                    if (datas == null || datas.isEmpty()) {
                        return;
                    }
                    rv.scrollToPosition(datas.size() - 1);
                    break;
            }
        }
    };

    /**
     * Only what is read in handleMessage; obj carries the same enum value.
     */
    private void sendMessageNotifyDataSetChanged() {
        android.os.Message msg = new android.os.Message();
        msg.what = CustomEnum.HandlerWhat.NOTIFY_DATA_SET_CHANGED.ordinal();
        msg.obj = CustomEnum.HandlerWhat.NOTIFY_DATA_SET_CHANGED;
        handler.sendMessage(msg);
    }

    private void sendMessageScrollToPosition() {
        android.os.Message msg = new android.os.Message();
        msg.what = CustomEnum.HandlerWhat.SCROLL_TO_POSITION.ordinal();
        msg.obj = CustomEnum.HandlerWhat.SCROLL_TO_POSITION;
        handler.sendMessage(msg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvMedicalRecords:
                // Opens the patient record page in a web view, built from the user's apiHost and
                // the entry's innerCardNumber; a missing entry or host shows a toast instead.
                if (videoInterrogationSelectWaitingList == null) {
                    showToast(R.string.internet_hospital_data_exception);
                    return;
                }
                String apiHost = UserInfoUtil.getUserinfo().getApiHost();
                if (TextUtils.isEmpty(apiHost)) {
                    showToast("\u6570\u636e\u5f02\u5e38");
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("innerCardNumber", videoInterrogationSelectWaitingList.getInnerCardNumber());
                    Intent intent = new Intent(AppUtil.getContext(), AppWebViewActivity.class);
                    intent.putExtra("Params", jsonObject.toString());
                    intent.putExtra("Url", apiHost + "app-patient-info");
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("\u6570\u636e\u5f02\u5e38");
                }
                break;
            case R.id.tvStartReceiving:
                // Moves the sheet to ZI_XUN_ZHONG; a successful response then runs onRefresh.
                changeHealthStatusForApp(AppUtil.getKey(R.string.ZI_XUN_ZHONG));
                break;

            case R.id.ivVoice:
                if (llMore.getVisibility() == View.VISIBLE) {
                    llMore.setVisibility(View.GONE);
                }
                // From API 23, storage and audio permissions are requested together and this tap
                // ends. The voice layout appears from onRequestPermissionsResult once both are
                // granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int checkSelfPermission = ContextCompat.checkSelfPermission(InternetHospitalChatIndexActivityBackup.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int checkSelfPermission1 = ContextCompat.checkSelfPermission(InternetHospitalChatIndexActivityBackup.this, Manifest.permission.RECORD_AUDIO);
                    if (checkSelfPermission != PackageManager.PERMISSION_GRANTED || checkSelfPermission1 != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(InternetHospitalChatIndexActivityBackup.this
                                , new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE_AND_AUDIO);
                        return;
                    }
                }
                // Typed text is cleared before switching to voice mode, so the send button is
                // hidden and the more button comes back.
                etMsg.setText("");
                tvSendMsg.setVisibility(View.GONE);
                ivMore.setVisibility(View.VISIBLE);
                showVoiceInputLayout(View.GONE, View.VISIBLE);
                break;
            case R.id.ivKeyboard:
                showVoiceInputLayout(View.VISIBLE, View.GONE);
                // Focus and the soft keyboard are requested after 500 ms, leaving time for the
                // layout switch to take effect.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        etMsg.requestFocus();
                        AppUtil.showSoftInput(etMsg);
                    }
                }, 500);
                break;
            case R.id.tvSendMsg:
                // The send button hides before validation, so a missing sheet or patient id ends
                // with the more button showing.
                ivMore.setVisibility(View.VISIBLE);
                tvSendMsg.setVisibility(View.GONE);
                if (TextUtils.isEmpty(sheetId)) {
                    showToast("sheetId\u4e0d\u80fd\u4e3a\u7a7a");
                    return;
                }
                if (TextUtils.isEmpty(huanxinId)) {
                    showToast("huanxinId\u4e0d\u80fd\u4e3a\u7a7a");
                    return;
                }
                // sendTxtMessage ignores empty text and clears the input after sending.
                sendTxtMessage(etMsg.getText().toString());
                break;
            case R.id.ivMore:
                // Returns to keyboard mode, toggles the function panel and scrolls to the newest
                // entry so the panel does not cover it.
                showVoiceInputLayout(View.VISIBLE, View.GONE);
                if (llMore.getVisibility() == View.VISIBLE) {
                    llMore.setVisibility(View.GONE);
                } else {
                    llMore.setVisibility(View.VISIBLE);
                }
                runOnUiThread(runnableScrollToPosition);
                break;
            case R.id.tv_work:
                // The tag is the item's position in workItems. The action depends on its code: the
                // picture code for the current business opens the picker, 1003 starts a video
                // call, 001 opens the refund dialog and 2001 opens quick replies.
                if (datas.isEmpty()) {
                    return;
                }
                Object workTag = view.getTag();
                if (workTag == null) {
                    return;
                }
                int workPosition = (int) workTag;
                WorkItem workItem = workItems.get(workPosition);
                if (workItem != null) {
                    if (CustomEnum.Business.GRAPHIC_CONSULTATION.equals(CustomEnum.Business.values()[business_ordinal]) && "1001".equals(workItem.getWork())
                            || CustomEnum.Business.VIDEO_CONSULTATION.equals(CustomEnum.Business.values()[business_ordinal]) && "1002".equals(workItem.getWork())) {
                        // Permissions are checked one at a time (camera, then write, then read
                        // storage). Each missing one ends this tap with a request, and
                        // onRequestPermissionsResult continues the chain until the picker opens.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(InternetHospitalChatIndexActivityBackup.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(InternetHospitalChatIndexActivityBackup.this, new String[]{Manifest.permission.CAMERA}, ReqResConstant.PERMISSION_CAMERA);
                                return;
                            }
                            if (ContextCompat.checkSelfPermission(InternetHospitalChatIndexActivityBackup.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(InternetHospitalChatIndexActivityBackup.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE);
                                return;
                            }
                            if (ContextCompat.checkSelfPermission(InternetHospitalChatIndexActivityBackup.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(InternetHospitalChatIndexActivityBackup.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_READ_EXTERNAL_STORAGE);
                                return;
                            }
                        }
                        matisse();
                    } else if ("1003".equals(workItem.getWork())) {
                        // The call screen gets the waiting-list entry and the HEALTH_CONSULTATION
                        // ordinal, not the current business ordinal; the function panel is closed.
                        startActivity(new Intent(getApplicationContext(), InternetHospitalVideoCallActivity.class)
                                .putExtra("videoInterrogationSelectWaitingList", videoInterrogationSelectWaitingList)
                                .putExtra("business_ordinal", CustomEnum.Business.HEALTH_CONSULTATION.ordinal())
                                .putExtra("talk_type", InternetHospitalVideoCallActivity.TALK_TYPE_VIDEO));
                        llMore.setVisibility(View.GONE);
                    } else if ("001".equals(workItem.getWork())) {
                        if (revokeDialog == null) {
                            revokeDialog = new RevokeDialog(InternetHospitalChatIndexActivityBackup.this);
                            revokeDialog.setOnClickListener(InternetHospitalChatIndexActivityBackup.this);
                        }
                        // Reasons are loaded on first use; getRevokeReasons shows the dialog
                        // itself after filling the list.
                        if (revokeReasons.isEmpty()) {
                            getRevokeReasons();
                        } else {
                            revokeDialog.show(getResources().getString(R.string.internet_hospital_select_refund_pay_reason)
                                    , revokeReasons
                                    , CustomEnum.Business.HEALTH_CONSULTATION.ordinal());
                        }
                    } else if ("2001".equals(workItem.getWork())) {
                        // The dialog is created once; when it is created with no replies loaded,
                        // getQuickReplies fetches them and shows the dialog on success. Later taps
                        // reuse the stored list.
                        if (quickReplyDialog == null) {
                            quickReplyDialog = new QuickReplyDialog(InternetHospitalChatIndexActivityBackup.this);
                            quickReplyDialog.setOnClickListener(InternetHospitalChatIndexActivityBackup.this);
                            if (replies.isEmpty()) {
                                getQuickReplies();
                            }
                        } else {
                            quickReplyDialog.setDatas(replies);
                            quickReplyDialog.show();
                        }
                    }
                }
                break;
            case R.id.tv_revoke_submmit:
                // A selected reason closes the function panel and starts the refund; the dialog is
                // dismissed either way.
                InternetHospitalRevokeReason selectReason = revokeDialog.getSelectReason();
                if (selectReason != null) {
                    llMore.setVisibility(View.GONE);
                    updateDiagnosisStatusYiTuiZhen(selectReason.getReason());
                }
                if (revokeDialog == null) {
                    return;
                }
                if (revokeDialog.isShowing()) {
                    revokeDialog.dismiss();
                }
                break;
            case R.id.tv_quick_reply:
                // With no saved replies, the add screen opens under request ADD; a REFRESH result
                // reloads the replies in onActivityResult.
                if (replies == null || replies.isEmpty()) {
                    startActivityForResult(new Intent(AppUtil.getContext(), InternetHospitalReplyAddOrEditActivityOld.class)
                                    .putExtra("type", InternetHospitalReplyAddOrEditActivityOld.Type.QUICK.ordinal())
                                    .putExtra("mode", InternetHospitalReplyAddOrEditActivityOld.Mode.ADD.ordinal())
                            , ReqResConstant.ADD);
                    return;
                }
                Object tag = view.getTag();
                if (tag == null) {
                    showToast("\u8bf7\u9009\u62e9\u5feb\u901f\u56de\u590d\u5185\u5bb9");
                    return;
                }
                // The tag is the reply's position in replies; its sentence is sent as a text
                // message.
                int position = (int) tag;
                quickReplyDialog.dismiss();
                sendTxtMessage(replies.get(position).getFregUsedSentence());
                break;
            case R.id.llBubble:
                Object llBubbleTag = view.getTag();
                if (llBubbleTag == null || datas == null || datas.isEmpty()) {
                    return;
                }
                // The tag is the entry's position in datas. Only voice entries react: each tap
                // plays or stops the audio for that position.
                int llBubblePosition = Integer.valueOf(String.valueOf(llBubbleTag));
                if (datas.size() <= llBubblePosition) {
                    return;
                }
                InternetHospitalIMMsg msg = datas.get(llBubblePosition);
                CustomEnum.DirectType directType = msg.getDirectType();
                switch (directType) {
                    case VOICE_SEND:
                    case VOICE_RECEIVE:
                        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                        // findViewByPosition returns the row only while it is laid out; the tapped
                        // bubble is on screen, so its row is found.
                        LinearLayout linearLayout = (LinearLayout) layoutManager.findViewByPosition(llBubblePosition);
                        ImageView voiceView = (ImageView) linearLayout.findViewById(R.id.ivVoice);
                        EMMessage emMessage = HXUtil.getEMChatManager().getMessage(msg.getId());
                        // PROGRESS and ERROR entries have not been uploaded, so they play from the
                        // local recording, which must still exist; other entries play from
                        // voiceUrl.
                        switch (msg.getMsgStatus()) {
                            case PROGRESS:
                            case ERROR:
                                String path = msg.getPath();
                                if (TextUtils.isEmpty(path)) {
                                    return;
                                }
                                File file = new File(path);
                                if (file.exists()) {
                                    new HXChatRowVoicePlayUtils(voiceView, adapter).playOrStop(emMessage, msg.getId(), path, msg.getDirectType());
                                } else {
                                    showToast("\u8bed\u97f3\u4e22\u5931");
                                }
                                break;
                            default:
                                String voiceUrl = msg.getVoiceUrl();
                                new HXChatRowVoicePlayUtils(voiceView, adapter).playOrStop(emMessage, msg.getId(), voiceUrl, msg.getDirectType());
                                break;
                        }
                        break;
                }
                break;
            case R.id.ivError:
                // Resending is allowed only while the consultation is running.
                if (!AppUtil.getKey(R.string.ZI_XUN_ZHONG).equals(diagnosisStatus)) {
                    return;
                }
                Object ivErrorTag = view.getTag();
                if (ivErrorTag == null || datas == null || datas.isEmpty()) {
                    return;
                }
                // The tag is a position in datas; a position beyond the list is ignored.
                int ivErrorPosition = Integer.valueOf(String.valueOf(ivErrorTag));
                if (datas.size() <= ivErrorPosition) {
                    return;
                }

                InternetHospitalIMMsg msgErrorIV = datas.get(ivErrorPosition);
                switch (msgErrorIV.getMsgStatus()) {
                    case ERROR:
                        // The failed entry is removed once the resend goes ahead, because the
                        // resend adds a fresh entry with a new message id at the end of the list.
                        // The entry and the old cache record are removed by id inside the resend.
                        CustomEnum.DirectType directTypeIVError = msgErrorIV.getDirectType();
                        switch (directTypeIVError) {
                            case VOICE_SEND:
                                resendVoiceMessage(msgErrorIV.getId(), msgErrorIV.getPath(), msgErrorIV.getVoiceLength());
                                break;
                            case TXT_SEND:
                                resendTxtMessage(msgErrorIV.getId(), msgErrorIV.getMsg());
                                break;
                            case IMAGE_SEND:
                                resendImageMessage(msgErrorIV.getId(), msgErrorIV.getPath(), msgErrorIV.getImageUrl());
                                break;
                        }
                        break;
                }
                break;
            case R.id.sdvImageSingle:
                Object tag0 = view.getTag();
                if (tag0 == null || datas == null || datas.isEmpty()) {
                    return;
                }

                InternetHospitalIMMsg msgTag0 = datas.get(Integer.parseInt(String.valueOf(tag0)));
                // For an unsent image the local file must still exist before previewing; sent and
                // received images go straight to the preview.
                switch (msgTag0.getMsgStatus()) {
                    case PROGRESS:
                    case ERROR:
                        String path = msgTag0.getPath();
                        if (TextUtils.isEmpty(path)) {
                            return;
                        } else {
                            File file = new File(path);
                            if (!file.exists()) {
                                showToast("\u56fe\u7247\u4e22\u5931");
                                return;
                            }
                        }
                        break;
                }

                ArrayList<String> stringArrayList = new ArrayList<>();
                stringArrayList.add(msgTag0.getImageUrl());
                // Opens the browser with this single image at index 0.
                new PhotoBrowserDialog().showDialog(InternetHospitalChatIndexActivityBackup.this, stringArrayList, 0);
                break;
            case R.id.sdvImageMultiple:
                Object tag1 = view.getTag();
                if (tag1 == null || datas == null || datas.isEmpty()) {
                    return;
                }
                // The tag is a map of parentPosition (the entry in datas) and childPosition (the
                // index in its imageUrls). For example, parent 0 and child 2 with three URLs opens
                // the header card's third image.
                HashMap<String, Object> map = (HashMap<String, Object>) tag1;
                if (map.get("parentPosition") == null || map.get("childPosition") == null) {
                    return;
                }
                int parentPosition = (int) map.get("parentPosition");
                int childPosition = (int) map.get("childPosition");
                if (datas.size() <= parentPosition) {
                    return;
                }
                InternetHospitalIMMsg msgParent = datas.get(parentPosition);
                ArrayList<String> imageUrls = msgParent.getImageUrls();
                if (imageUrls == null || imageUrls.isEmpty()) {
                    return;
                }
                if (childPosition >= imageUrls.size()) {
                    return;
                }

                new PhotoBrowserDialog().showDialog(InternetHospitalChatIndexActivityBackup.this, imageUrls, childPosition);
                break;
        }
    }

    /**
     * Drops the failed entry and its cache record by the old id, then sends the text again as a
     * new message with a new id.
     */
    private void resendTxtMessage(String id, String msg) {
        removeInternetHospitalIMMsgCacheThreadUtil(id);
        sendTxtMessage(msg);
    }

    /**
     * Sends text to the patient. Empty text or a missing user does nothing. The ext attributes
     * carry the sheet, record, both parties, channel and business, and msgId repeats the message
     * id so that setMsgStatus and the cache removal can find this entry from the send callback.
     */
    private void sendTxtMessage(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        UserInfo userInfo = UserInfoUtil.getUserinfo();
        if (userInfo == null) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, huanxinId);
        message.setAttribute("extType", CustomEnum.TXT);
        message.setAttribute("time", DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        message.setAttribute("internetDiagnosisSheetId", sheetId);
        message.setAttribute("outpatientRecordId", outpatientRecordId);
        message.setAttribute("user_remark_from", userInfo.getName());
        message.setAttribute("user_remark_to", name);
        message.setAttribute("fromUserId", userInfo.getUser_id());
        message.setAttribute("toUserId", userId);
        message.setAttribute("status", "\u53d1\u9001\u4e2d");
        message.setAttribute("sendDict", CustomEnum.CHAT_WINDOW_CHANNEL);
        message.setAttribute("hospitalId", userInfo.getHospital_id());
        message.setAttribute("msgId", message.getMsgId());
        switch (CustomEnum.Business.values()[business_ordinal]) {
            case GRAPHIC_CONSULTATION:
            case VIDEO_CONSULTATION:
                message.setAttribute("medicalChannels", AppUtil.getKey(R.string.HEALTH_CONSULTATION));
                switch (CustomEnum.Business.values()[business_ordinal]) {
                    case GRAPHIC_CONSULTATION:
                        message.setAttribute("businessType", AppUtil.getKey(R.string.GRAPHIC_CONSULTATION));
                        break;
                    case VIDEO_CONSULTATION:
                        message.setAttribute("businessType", AppUtil.getKey(R.string.VIDEO_CONSULTATION));
                        break;
                }
                break;
        }
        // The callbacks arrive on the IM library's thread; onSuccess and onError only update the
        // list, and every view update goes through runOnUiThread.
        message.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                InternetHospitalChatIndexActivityBackup.this.onSuccess(message);
                removeInternetHospitalIMMsgCacheThreadUtil(message);
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int i, String s) {
                InternetHospitalChatIndexActivityBackup.this.onError(message);
            }
        });
        // The entry appears at once as PROGRESS under the message id and is written to the cache
        // before sending. A send that fails, or never reports back, therefore comes back as an
        // ERROR entry the next time the cache is read.
        InternetHospitalIMMsg msg = new InternetHospitalIMMsg();
        msg.setDirectType(CustomEnum.DirectType.TXT_SEND);
        msg.setMsgStatus(CustomEnum.MsgStatus.PROGRESS);
        msg.setMsg(((EMTextMessageBody) message.getBody()).getMessage());
        // The timestamp uses the same pattern that datas_sort parses.
        msg.setTimeStramp(DateTimeUtil.getString(message.getMsgTime(), "yyyy-MM-dd HH:mm:ss"));
        msg.setAvatarUrl(doctorAvatarUrl);
        msg.setId(message.getMsgId());
        writeInternetHospitalIMMsgCacheThreadUtil(msg);

        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.add(msg);
        adapter.setDatas(datas);
        runOnUiThread(runnableNotifyDataSetChanged);
        runOnUiThread(runnableScrollToPosition);

        // The entry is added and the list notified before the send starts, so a fast callback
        // always finds the entry by id.
        HXUtil.sendMessage(message);
        etMsg.setText("");
    }

    /**
     * Quick replies, replaced wholesale by each getQuickReplies success; the quick-reply dialog
     * shows this list.
     */
    private ArrayList<InternetHospitalReply> replies = new ArrayList<>();

    /**
     * Loads the quick replies with flag "1" and shows them in the dialog on the UI thread; a
     * failure dismisses the loading dialog with the error.
     */
    private void getQuickReplies() {
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("flag", "1");
        NetworkRequest.getOkHttp(GeneralRequest.newBuilder()
                .url("https://api.hospital.example/admin-api/hospital-internet-api/webapi/internet-sentence/get-sentence")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        dismissCustomLoading();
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
     * Loads configuration item "1049" (page 1, size 8) and looks for the entry whose
     * configurationName equals a fixed string. Its content, a JSON-style string array, is stripped
     * of quotes and brackets and split on commas: ["a","b"] becomes reasons a and b, with the
     * first one preselected.
     */
    private void getRevokeReasons() {
        HashMap<String, String> params = new HashMap<>();
        params.put("itemCode", "1049");
        params.put("pageNum", String.valueOf(1));
        params.put("pageSIze", "8");

        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://api.hospital.example/admin-api/hospital-internet-api/webapi/configuration-item/list-search-for-app")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.getResponse());
                            // Clearing before parsing keeps a reload from duplicating reasons.
                            revokeReasons.clear();
                            JSONArray jsonArray = (JSONArray) jsonObject.get("list");
                            if (jsonArray == null || jsonArray.length() <= 0) {
                                showToast(getResources().getString(R.string.internet_hospital_data_exception));
                                return;
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                Object configurationName = jsonObject1.get("configurationName");
                                if ("\u5065\u5eb7\u54a8\u8be2\u9000\u8d39\u539f\u56e0\u914d\u7f6e".equals(configurationName)) {
                                    String configurationContent = (String) jsonObject1.get("configurationContent");
                                    configurationContent = configurationContent.replaceAll("\"", "");
                                    configurationContent = configurationContent.replace("[", "");
                                    configurationContent = configurationContent.replace("]", "");
                                    String[] split = configurationContent.split(",");
                                    if (split == null || split.length <= 0) {
                                        showToast(getResources().getString(R.string.internet_hospital_data_exception));
                                        return;
                                    }
                                    for (int i1 = 0; i1 < split.length; i1++) {
                                        InternetHospitalRevokeReason internetHospitalRevokeReason = new InternetHospitalRevokeReason();
                                        internetHospitalRevokeReason.setReason(split[i1]);
                                        if (i1 == 0) {
                                            internetHospitalRevokeReason.setSelect(true);
                                        } else {
                                            internetHospitalRevokeReason.setSelect(false);
                                        }
                                        revokeReasons.add(internetHospitalRevokeReason);
                                    }
                                    if (revokeReasons.size() > 0) {
                                        // The dialog is shown only when at least one reason was
                                        // parsed; revokeDialog was created by the tap that started
                                        // this load.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                revokeDialog.show(getResources().getString(R.string.internet_hospital_select_revoke_reason)
                                                        , revokeReasons
                                                        , CustomEnum.Business.HEALTH_CONSULTATION.ordinal());
                                            }
                                        });
                                    } else {
                                        showToast(getResources().getString(R.string.internet_hospital_data_exception));
                                    }
                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast(getResources().getString(R.string.internet_hospital_data_exception));
                        }
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        dismissCustomLoadingWithMsg(response.getMessage());
                    }
                })
                .build());
    }

    /**
     * The first value applies to the voice icon and the text field, the second to the
     * press-to-speak area and the keyboard icon. Callers pass opposite values: (GONE, VISIBLE) is
     * voice mode and (VISIBLE, GONE) is keyboard mode.
     */
    private void showVoiceInputLayout(int voiceView, int keyboardView) {
        ivVoice.setVisibility(voiceView);
        etMsg.setVisibility(voiceView);
        ll_press_to_speak.setVisibility(keyboardView);
        ivKeyboard.setVisibility(keyboardView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ReqResConstant.ADD:
                switch (resultCode) {
                    case ReqResConstant.REFRESH:
                        getQuickReplies();
                        break;
                }
                break;
            // After a result from request 13 the controls are recomputed from diagnosisStatus.
            case 13:
                switch (resultCode) {
                    case ReqResConstant.INTERNET_HOSPITAL_MEDICAL_DIAGNOSIS:
                    case ReqResConstant.INTERNET_HOSPITAL_ELECTRONIC_PRESCRIPTION:
                        initVisibleOrGone();
                        break;
                }
                break;

            case ReqResConstant.ALBUM:
                if (data == null) {
                    showToast("\u672a\u9009\u62e9\u56fe\u7247");
                    return;
                }
                List<String> mSelectPaths = Matisse.obtainPathResult(data);
                if (mSelectPaths == null || mSelectPaths.size() == 0) {
                    showToast("\u672a\u9009\u62e9\u56fe\u7247");
                    return;
                }
                for (String path : mSelectPaths) {
                    String uriPath = "file://" + path;
                    sendImageMessage(path, uriPath);
                }
                break;
        }
    }

    /**
     * The file, URI and user are checked before removing the old entry, so a missing file leaves
     * the failed entry in place to retry later.
     */
    private void resendImageMessage(String id, String path, String imageUrl) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            showToast("\u56fe\u7247\u4e22\u5931");
            return;
        }
        Uri localUri = UriUtils.getLocalUriFromString(path);
        if (localUri == null) {
            showToast("\u56fe\u7247\u4e22\u5931");
            return;
        }
        UserInfo userInfo = UserInfoUtil.getUserinfo();
        if (userInfo == null) {
            return;
        }
        removeInternetHospitalIMMsgCacheThreadUtil(id);
        sendImageMessage(path, imageUrl);
    }

    /**
     * Sends an image from a local file with the same ext attributes as text. A missing file or URI
     * shows a toast and sends nothing. The entry holds both the local path, for the file check and
     * resend, and the display URL.
     */
    private void sendImageMessage(String path, String imageUrl) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            showToast("\u56fe\u7247\u4e22\u5931");
            return;
        }
        Uri localUri = UriUtils.getLocalUriFromString(path);
        if (localUri == null) {
            showToast("\u56fe\u7247\u4e22\u5931");
            return;
        }
        UserInfo userInfo = UserInfoUtil.getUserinfo();
        if (userInfo == null) {
            return;
        }
        EMMessage message = EMMessage.createImageSendMessage(localUri, false, huanxinId);
        InternetHospitalIMMsg msg = new InternetHospitalIMMsg();
        message.setAttribute("extType", CustomEnum.IMG);
        message.setAttribute("time", DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        message.setAttribute("internetDiagnosisSheetId", sheetId);
        message.setAttribute("outpatientRecordId", outpatientRecordId);
        message.setAttribute("user_remark_from", userInfo.getName());
        message.setAttribute("user_remark_to", name);
        message.setAttribute("fromUserId", userInfo.getUser_id());
        message.setAttribute("toUserId", userId);
        message.setAttribute("status", "\u53d1\u9001\u4e2d");
        message.setAttribute("sendDict", CustomEnum.CHAT_WINDOW_CHANNEL);
        message.setAttribute("hospitalId", userInfo.getHospital_id());
        message.setAttribute("msgId", message.getMsgId());
        switch (CustomEnum.Business.values()[business_ordinal]) {
            case GRAPHIC_CONSULTATION:
            case VIDEO_CONSULTATION:
                message.setAttribute("medicalChannels", AppUtil.getKey(R.string.HEALTH_CONSULTATION));
                switch (CustomEnum.Business.values()[business_ordinal]) {
                    case GRAPHIC_CONSULTATION:
                        message.setAttribute("businessType", AppUtil.getKey(R.string.GRAPHIC_CONSULTATION));
                        break;
                    case VIDEO_CONSULTATION:
                        message.setAttribute("businessType", AppUtil.getKey(R.string.VIDEO_CONSULTATION));
                        break;
                }
                break;
        }
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                InternetHospitalChatIndexActivityBackup.this.onSuccess(message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int i, String s) {
                InternetHospitalChatIndexActivityBackup.this.onError(message);
            }
        });

        msg.setDirectType(CustomEnum.DirectType.IMAGE_SEND);
        msg.setMsgStatus(CustomEnum.MsgStatus.PROGRESS);
        msg.setTimeStramp(DateTimeUtil.getString(message.getMsgTime(), "yyyy-MM-dd HH:mm:ss"));
        msg.setAvatarUrl(doctorAvatarUrl);
        msg.setId(message.getMsgId());
        msg.setPath(path);
        msg.setImageUrl(imageUrl);

        writeInternetHospitalIMMsgCacheThreadUtil(msg);

        // Decodes the picked file to get its size; the PROGRESS status is kept, because subscribe
        // only changes DEFAULT or null statuses.
        subscribe(imageUrl, msg);

        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.add(msg);
        adapter.setDatas(datas);
        runOnUiThread(runnableNotifyDataSetChanged);
        runOnUiThread(runnableScrollToPosition);
        HXUtil.sendMessage(message);
    }

    /**
     * Fetches and decodes the image with Fresco, then records its width and height on the entry.
     * The subscriber runs on whatever thread delivers the result, so the list refresh is posted to
     * the UI thread. Only a DEFAULT or null status becomes SUCCESS, which leaves outgoing PROGRESS
     * and ERROR statuses as they were; a failed decode leaves the entry unchanged.
     */
    private void subscribe(String imageUrl, InternetHospitalIMMsg msg) {
        if (TextUtils.isEmpty(imageUrl) || msg == null) {
            return;
        }
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imageUrl))
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = imagePipeline.fetchDecodedImage(request, InternetHospitalChatIndexActivityBackup.this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                CustomEnum.MsgStatus msgStatus = msg.getMsgStatus();
                if (msgStatus == null || msgStatus == CustomEnum.MsgStatus.DEFAULT) {
                    msg.setMsgStatus(CustomEnum.MsgStatus.SUCCESS);
                }
                msg.setImageWidth(bitmap.getWidth());
                msg.setImageHeight(bitmap.getHeight());
                adapter.setDatas(datas);
                runOnUiThread(runnableNotifyDataSetChanged);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Same guards as resendImageMessage: the old entry is removed only when the recording can
     * actually be sent again.
     */
    private void resendVoiceMessage(String id, String path, int length) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            showToast("\u8bed\u97f3\u4e22\u5931");
            return;
        }
        Uri localUri = UriUtils.getLocalUriFromString(path);
        if (localUri == null) {
            showToast("\u8bed\u97f3\u4e22\u5931");
            return;
        }
        UserInfo userInfo = UserInfoUtil.getUserinfo();
        if (userInfo == null) {
            return;
        }
        removeInternetHospitalIMMsgCacheThreadUtil(id);
        sendVoiceMessage(path, length);
    }

    /**
     * Sends a recording from a local file with its length, both in the message and in the ext
     * "length" attribute. The entry keeps the local path and length for replay and resend, and
     * voiceUrl is the local URL from the message body.
     */
    protected void sendVoiceMessage(String filePath, int length) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            showToast("\u8bed\u97f3\u4e22\u5931");
            return;
        }
        Uri localUri = UriUtils.getLocalUriFromString(filePath);
        if (localUri == null) {
            showToast("\u8bed\u97f3\u4e22\u5931");
            return;
        }
        UserInfo userInfo = UserInfoUtil.getUserinfo();
        if (userInfo == null) {
            return;
        }
        EMMessage message = EMMessage.createVoiceSendMessage(localUri, length, huanxinId);
        message.setAttribute("extType", CustomEnum.AUDIO);
        message.setAttribute("time", DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        message.setAttribute("internetDiagnosisSheetId", sheetId);
        message.setAttribute("outpatientRecordId", outpatientRecordId);
        message.setAttribute("user_remark_from", userInfo.getName());
        message.setAttribute("user_remark_to", name);
        message.setAttribute("fromUserId", userInfo.getUser_id());
        message.setAttribute("length", length);
        message.setAttribute("toUserId", userId);
        message.setAttribute("status", "\u53d1\u9001\u4e2d");
        message.setAttribute("sendDict", CustomEnum.CHAT_WINDOW_CHANNEL);
        message.setAttribute("hospitalId", userInfo.getHospital_id());
        message.setAttribute("msgId", message.getMsgId());
        switch (CustomEnum.Business.values()[business_ordinal]) {
            case GRAPHIC_CONSULTATION:
            case VIDEO_CONSULTATION:
                message.setAttribute("medicalChannels", AppUtil.getKey(R.string.HEALTH_CONSULTATION));
                switch (CustomEnum.Business.values()[business_ordinal]) {
                    case GRAPHIC_CONSULTATION:
                        message.setAttribute("businessType", AppUtil.getKey(R.string.GRAPHIC_CONSULTATION));
                        break;
                    case VIDEO_CONSULTATION:
                        message.setAttribute("businessType", AppUtil.getKey(R.string.VIDEO_CONSULTATION));
                        break;
                }
                break;
        }
        message.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                InternetHospitalChatIndexActivityBackup.this.onSuccess(message);
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int i, String s) {
                InternetHospitalChatIndexActivityBackup.this.onError(message);
            }
        });
        InternetHospitalIMMsg msg = new InternetHospitalIMMsg();
        msg.setDirectType(CustomEnum.DirectType.VOICE_SEND);
        msg.setMsgStatus(CustomEnum.MsgStatus.PROGRESS);
        msg.setVoiceMediaPlayer(CustomEnum.MediaPlayer.DEFAULT);
        msg.setId(message.getMsgId());
        msg.setMsg(CustomEnum.AUDIO);
        msg.setVoiceUrl(((EMVoiceMessageBody) message.getBody()).getLocalUrl());
        msg.setTimeStramp(DateTimeUtil.getString(message.getMsgTime(), "yyyy-MM-dd HH:mm:ss"));
        msg.setAvatarUrl(doctorAvatarUrl);
        msg.setId(message.getMsgId());
        msg.setPath(filePath);
        msg.setVoiceLength(length);

        writeInternetHospitalIMMsgCacheThreadUtil(msg);

        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.add(msg);
        adapter.setDatas(datas);
        runOnUiThread(runnableNotifyDataSetChanged);
        runOnUiThread(runnableScrollToPosition);
        HXUtil.sendMessage(message);
    }

    /**
     * Runs on a worker thread and removes the cache record whose id is the message's msgId
     * attribute; a message without that attribute is ignored.
     */
    private void removeInternetHospitalIMMsgCacheThreadUtil(final EMMessage message) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> ext = message.ext();
                if (ext == null) {
                    return;
                }
                Object msgId = ext.get("msgId");
                if (msgId == null) {
                    return;
                }
                String id = String.valueOf(msgId);
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                HXUtil.removeInternetHospitalIMMsgCache(outpatientRecordId, id, new HXUtil.InternetHospitalIMMsgCachesListener() {
                    @Override
                    public void finish() {
                    }
                });
            }
        });
    }

    /**
     * Removes the list entry with this id on the calling thread, then deletes the cache record on
     * a worker thread. A null id skips the list loop, and at most one entry is removed.
     */
    private void removeInternetHospitalIMMsgCacheThreadUtil(final String id) {
        for (int i = 0; id != null && i < datas.size(); i++) {
            if (id.equals(datas.get(i).getId())) {
                datas.remove(i);
                adapter.setDatas(datas);
                runOnUiThread(runnableNotifyDataSetChanged);
                break;
            }
        }
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                HXUtil.removeInternetHospitalIMMsgCache(outpatientRecordId, id, new HXUtil.InternetHospitalIMMsgCachesListener() {
                    @Override
                    public void finish() {
                    }
                });
            }
        });
    }

    private void writeInternetHospitalIMMsgCacheThreadUtil(final InternetHospitalIMMsg msg) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                writeInternetHospitalIMMsgCache(msg);
            }
        });
    }

    /**
     * Maps an outgoing entry back to a cache record: voice keeps path and length, text keeps the
     * text, image keeps path and URL, and all keep id and timestamp. This is the reverse of the
     * cache-reading runnable.
     */
    private void writeInternetHospitalIMMsgCache(InternetHospitalIMMsg msg) {
        if (msg == null) {
            return;
        }
        InternetHospitalIMMsgCache cache = new InternetHospitalIMMsgCache();
        CustomEnum.DirectType directType = msg.getDirectType();
        switch (directType) {
            case VOICE_SEND:
                cache.setExtType(CustomEnum.AUDIO);
                cache.setPath(msg.getPath());
                cache.setVoiceLength(msg.getVoiceLength());
                break;
            case TXT_SEND:
                cache.setExtType(CustomEnum.TXT);
                cache.setMsg(msg.getMsg());
                break;
            case IMAGE_SEND:
                cache.setExtType(CustomEnum.IMG);
                cache.setPath(msg.getPath());
                cache.setImageUrl(msg.getImageUrl());
                break;
        }
        cache.setMsgId(msg.getId());
        cache.setTimeStramp(msg.getTimeStramp());

        HXUtil.writeInternetHospitalIMMsgCache(outpatientRecordId, cache, new HXUtil.InternetHospitalIMMsgCachesListener() {
            @Override
            public void finish() {

            }
        });
    }

    /**
     * Sorts the messages by time stamp, oldest first.
     */
    private void datas_sort() {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        Collections.sort(datas, new Comparator<InternetHospitalIMMsg>() {
            @Override
            public int compare(InternetHospitalIMMsg o1, InternetHospitalIMMsg o2) {
                // Equal strings compare as 0 without parsing. Otherwise both are parsed with the
                // yyyy-MM-dd HH:mm:ss pattern, and the later one sorts after, so a stamp one
                // second later comes last.
                String o1TimeStamp = o1.getTimeStramp();
                String o2TimeStamp = o2.getTimeStramp();
                if (o1TimeStamp.equals(o2TimeStamp)) {
                    return 0;
                }
                long o1TimeStampLong = DateTimeUtil.getLong(o1TimeStamp, "yyyy-MM-dd HH:mm:ss");
                long o2TimeStampLong = DateTimeUtil.getLong(o2TimeStamp, "yyyy-MM-dd HH:mm:ss");
                if (o1TimeStampLong > o2TimeStampLong) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Marks the sent message as delivered and drops it from the local cache.
     *
     * @param message sent message
     */
    private void onSuccess(EMMessage message) {
        setMsgStatus(message, CustomEnum.MsgStatus.SUCCESS);
        removeInternetHospitalIMMsgCacheThreadUtil(message);
    }

    /**
     * Marks the sent message as failed.
     *
     * @param message sent message
     */
    private void onError(EMMessage message) {
        setMsgStatus(message, CustomEnum.MsgStatus.ERROR);
    }

    /**
     * Updates the status of the list entry matching the message's msgId.
     *
     * @param message   sent message
     * @param msgStatus new status
     */
    private void setMsgStatus(EMMessage message, CustomEnum.MsgStatus msgStatus) {
        // Finds the entry by the msgId ext attribute, not by the message object. It updates only
        // the first match and refreshes and scrolls through the UI thread, since it is called from
        // send callbacks.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        Map<String, Object> map = message.ext();
        if (map == null) {
            return;
        }
        Object msgId = map.get("msgId");
        if (msgId == null) {
            return;
        }
        String id = String.valueOf(msgId);
        if (TextUtils.isEmpty(id)) {
            return;
        }
        for (InternetHospitalIMMsg msg : datas) {
            if (id.equals(msg.getId())) {
                msg.setMsgStatus(msgStatus);
                adapter.setDatas(datas);
                runOnUiThread(runnableNotifyDataSetChanged);
                runOnUiThread(runnableScrollToPosition);
                break;
            }
        }
    }

    /**
     * Field initialisation calls newBroadcastReceiver while this field is still null, which
     * creates the receiver. Later calls return the same instance, so register and unregister
     * always act on one object.
     */
    private BroadcastReceiver mBroadcastReceiver = newBroadcastReceiver();

    private BroadcastReceiver newBroadcastReceiver() {
        if (mBroadcastReceiver == null) {
            return new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Handles only the MSGS_INTERNET_HOSPITAL_ACTIVITY action, and within it only
                    // messages whose record id matches this screen. Each kept message is
                    // acknowledged, may change the status, and is added to the list in one batch
                    // at the end.
                    if (intent == null) {
                        return;
                    }
                    if ("MSGS_INTERNET_HOSPITAL_ACTIVITY".equals(intent.getAction())) {
                        ArrayList<InternetHospitalIMMsg> parcelableArrayListExtra = intent.getParcelableArrayListExtra("MSGS_INTERNET_HOSPITAL_ACTIVITY");
                        if (parcelableArrayListExtra == null || parcelableArrayListExtra.size() == 0) {
                            return;
                        }
                        ArrayList<InternetHospitalIMMsg> datass = new ArrayList<>();
                        for (InternetHospitalIMMsg msg : parcelableArrayListExtra) {
                            if (outpatientRecordId.equals(msg.getOutpatientRecordId())) {
                                ackMessageRead(msg.getFrom(), msg.getId(), msg.getStatus());
                                switch (msg.getDirectType()) {
                                    case VIDEO_CALL_SEND:
                                        // Video start and access notices are skipped; no-answer
                                        // and end notices are skipped when they come from the
                                        // system channel or have length 0.
                                        if (CustomEnum.START_VIDEO_METTING.equals(msg.getExtType())
                                                || CustomEnum.ACCESS_VIDEO_METTING.equals(msg.getExtType())) {
                                            continue;
                                        } else if (CustomEnum.NO_ANSWER_VIDEO_METTING.equals(msg.getExtType())
                                                || CustomEnum.END_VIDEO_METTING.equals(msg.getExtType())) {
                                            if (CustomEnum.SYSTEM_MSG.equalsIgnoreCase(msg.getSendDict())) {
                                                continue;
                                            }
                                            long videoMettingEndTimeLen = msg.getVideoMettingEndTimeLen();
                                            if (videoMettingEndTimeLen == 0) {
                                                continue;
                                            }
                                            msg.setDirectType(CustomEnum.DirectType.VIDEO_CALL_SEND);
                                            msg.setVideoMettingEndTimeLen(videoMettingEndTimeLen);
                                        }
                                        break;
                                    // Prescription results only recompute the controls; a
                                    // system-channel copy of an approved prescription is skipped.
                                    case AUDIT_PRESCRIPTION_SUCCESS_RECEIVE:
                                        if (CustomEnum.SYSTEM_MSG.equalsIgnoreCase(msg.getSendDict())) {
                                            continue;
                                        }
                                        initVisibleOrGone();
                                        break;
                                    case PRESCRIPTION_REJECTED_RECEIVE:
                                        initVisibleOrGone();
                                        break;
                                    // Busy, message-count-zero and visit-end notices end the
                                    // consultation: the countdown stops and the status becomes
                                    // YI_JIE_SHU.
                                    case DOCTOR_BUSY_RECEIVE:
                                    case MSG_COUNT_ZERO_RECEIVE:
                                    case VISITED_END_RECEIVE:
                                        if (CustomEnum.SYSTEM_MSG.equalsIgnoreCase(msg.getSendDict())) {
                                            continue;
                                        }
                                        countdown_removeCallbacks();
                                        diagnosisStatus = AppUtil.getKey(R.string.YI_JIE_SHU);
                                        tvDiagnosisStatus.setText(diagnosisStatus);
                                        initVisibleOrGone();
                                        break;
                                    case IMAGE_RECEIVE:
                                        String imageUrl = msg.getImageUrl();
                                        msg.setImageUrl(imageUrl);
                                        subscribe(imageUrl, msg);
                                        break;
                                    // A new-patient notice refreshes the header card from the
                                    // sheet it names.
                                    case HAS_NEW_PATIENT_RECEIVE:
                                        getAppointmentPaymentPage(msg.getInternetDiagnosisSheetId());
                                        break;
                                    // A cancellation stops the countdown and moves the status to
                                    // YI_QU_XIAO.
                                    case CANCEL_APPOINTMENT_RECEIVE:
                                    case PATIENT_CANNEL_CONSULTATION_RECEIVE:
                                        countdown_removeCallbacks();
                                        diagnosisStatus = AppUtil.getKey(R.string.YI_QU_XIAO);
                                        tvDiagnosisStatus.setText(diagnosisStatus);
                                        initVisibleOrGone();
                                        break;
                                    case SENDED_OUTPATIONRECORD_RECEIVE:
                                        if (CustomEnum.SYSTEM_MSG.equalsIgnoreCase(msg.getSendDict())) {
                                            continue;
                                        }
                                        break;
                                }
                                // Call entries show the doctor avatar and all other incoming
                                // entries the patient avatar.
                                if (CustomEnum.DirectType.VIDEO_CALL_SEND == msg.getDirectType()) {
                                    msg.setAvatarUrl(doctorAvatarUrl);
                                } else {
                                    msg.setAvatarUrl(patientAvatarUrl);
                                }

                                // Each chat message during the consultation uses up one of the remaining messages
                                if (AppUtil.getKey(R.string.ZI_XUN_ZHONG).equals(diagnosisStatus)
                                        && CustomEnum.CHAT_WINDOW_CHANNEL.equalsIgnoreCase(msg.getSendDict())) {
                                    // For example, with remainingCount "1", one chat message makes
                                    // it "0", and since "0" compared with zero is below 1 the
                                    // consultation switches to YI_JIE_SHU.
                                    remainingCount = AppUtil.subtract(remainingCount, "1");
                                    tvTimeCount();
                                    if (new BigDecimal(remainingCount).compareTo(ZERO) < 1) {
                                        countdown_removeCallbacks();
                                        diagnosisStatus = AppUtil.getKey(R.string.YI_JIE_SHU);
                                        tvDiagnosisStatus.setText(diagnosisStatus);
                                        initVisibleOrGone();
                                    }
                                }

                                // Same rule as in setDatas: every entry needs a status before the
                                // click handlers see it.
                                if (msg.getMsgStatus() == null) {
                                    msg.setMsgStatus(CustomEnum.MsgStatus.DEFAULT);
                                }
                                datass.add(msg);
                            }
                        }
                        if (datass.size() > 0) {
                            datas.addAll(datass);
                            adapter.setDatas(datas);
                            runOnUiThread(runnableNotifyDataSetChanged);
                            // When the user has scrolled up to read older messages, the new
                            // entries are appended without moving the view.
                            if (canScrollVertically) {
                                return;
                            }
                            if (datas == null || datas.isEmpty()) {
                                return;
                            }
                            runOnUiThread(runnableScrollToPosition);
                        }
                    }
                }
            };
        }
        return mBroadcastReceiver;
    }

    /**
     * Registers the single receiver instance for the MSGS_INTERNET_HOSPITAL_ACTIVITY action;
     * onRefresh unregisters before a reload, so each history load registers it once.
     */
    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MSGS_INTERNET_HOSPITAL_ACTIVITY");
        mLocalBroadcastManager.registerReceiver(newBroadcastReceiver(), intentFilter);
    }

    /**
     * Unregistering needs both the manager and the receiver; after nullBroadcastReceiver the
     * receiver is null and this does nothing.
     */
    private void unregisterBroadcastReceiver() {
        if (mLocalBroadcastManager != null && mBroadcastReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * Called from onDestroy: stops delivery and drops the receiver reference.
     */
    private void nullBroadcastReceiver() {
        unregisterBroadcastReceiver();
        mBroadcastReceiver = null;
    }

    /**
     * Opens the Matisse picker for up to nine images, with camera capture enabled.
     */
    private void matisse() {
        // The picked paths return to onActivityResult under request ALBUM, where each one is sent
        // as an image message.
        Matisse.from(InternetHospitalChatIndexActivityBackup.this)
                .choose(MimeType.ofAll(), false)
                .theme(R.style.matisse)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.ant.healthbaod.provider"))
                .countable(true)
                .maxSelectable(9)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.5f)
                .imageEngine(new GlideEngine())
                .forResult(ReqResConstant.ALBUM);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // The results follow the order of the request: index 0 is storage and index 1 is
            // audio, and voice mode opens only when both are granted.
            case ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE_AND_AUDIO:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        showVoiceInputLayout(View.GONE, View.VISIBLE);
                    } else {
                        showToast("\u5f55\u97f3\u6743\u9650\u7981\u7528\u4e86,\u8bf7\u5f00\u542f\u5f55\u97f3\u6743\u9650\u3002");
                    }
                } else {
                    showToast("\u5185\u5b58\u6743\u9650\u7981\u7528\u4e86,\u8bf7\u5f00\u542f\u5185\u5b58\u6743\u9650\u3002");
                }
                break;
            // The camera step continues the tv_work chain: on grant it asks for write and then
            // read storage, and opens the picker once nothing is missing.
            case ReqResConstant.PERMISSION_CAMERA:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("\u76f8\u673a\u6743\u9650\u7981\u7528\u4e86,\u8bf7\u5f00\u542f\u76f8\u673a\u6743\u9650\u3002");
                } else {
                    if (ContextCompat.checkSelfPermission(InternetHospitalChatIndexActivityBackup.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(InternetHospitalChatIndexActivityBackup.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE);
                    } else {
                        if (ContextCompat.checkSelfPermission(InternetHospitalChatIndexActivityBackup.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(InternetHospitalChatIndexActivityBackup.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_READ_EXTERNAL_STORAGE);
                        } else {
                            matisse();
                        }
                    }
                }
                break;
            case ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("\u5185\u5b58\u6743\u9650\u7981\u7528\u4e86,\u8bf7\u5f00\u542f\u5185\u5b58\u6743\u9650\u3002");
                } else {
                    if (ContextCompat.checkSelfPermission(InternetHospitalChatIndexActivityBackup.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(InternetHospitalChatIndexActivityBackup.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_READ_EXTERNAL_STORAGE);
                    } else {
                        matisse();
                    }
                }
                break;
            case ReqResConstant.PERMISSION_READ_EXTERNAL_STORAGE:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("\u5185\u5b58\u6743\u9650\u7981\u7528\u4e86,\u8bf7\u5f00\u542f\u5185\u5b58\u6743\u9650\u3002");
                } else {
                    matisse();
                }
                break;
            default:
                // Request codes not used by this screen go to BaseActivity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN, with nothing focused, a touch inside the chat list closes the function
        // panel; with an EditText focused, hideSoftInput decides whether the keyboard closes. The
        // touch is then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view == null) {
                int[] location = new int[]{0, 0};
                rv.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                int bottom = rv.getHeight() + top;
                int right = rv.getWidth() + left;
                if (ev.getRawX() > left && ev.getRawX() < right && ev.getRawY() > top && ev.getRawY() < bottom) {
                    if (llMore.getVisibility() == View.VISIBLE) {
                        llMore.setVisibility(View.GONE);
                    }
                }
            } else {
                if (view instanceof EditText) {
                    if (hideSoftInput(view, ev)) {
                        AppUtil.hideSoftInputFromWindow(view);
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        } else {
            // Other actions go to the window first and to onTouchEvent when the window does not
            // consume them, which is the same dispatch Activity performs.
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            } else {
                return onTouchEvent(ev);
            }
        }
    }

    /**
     * Decides whether a touch should close the soft keyboard of the focused view.
     *
     * @param v     focused view
     * @param event touch event
     * @return true if the soft keyboard should be hidden
     */
    public boolean hideSoftInput(View v, MotionEvent event) {
        // Starts as true, so a touch that falls in none of the areas below closes the keyboard.
        boolean needCloseSoftInput = true;
        if (v.getId() == R.id.etMsg) {
            int[] location = new int[]{0, 0};
            etMsg.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int etMsgRight = etMsg.getWidth() + left;
            int etMsgBottom = etMsg.getHeight() + top;
            int[] locationRv = new int[]{0, 0};
            rv.getLocationInWindow(locationRv);
            int rvLeft = locationRv[0];
            int rvTop = locationRv[1];
            int rvRight = rv.getWidth() + rvLeft;
            int rvBottom = rv.getHeight() + rvTop;
            int[] locationLlBottom = new int[]{0, 0};
            llBottom.getLocationInWindow(locationLlBottom);
            int llBottomLeft = locationLlBottom[0];
            int llBottomTop = locationLlBottom[1];
            int llBottomRight = llBottom.getWidth() + llBottomLeft;
            int llBottomBottom = llBottom.getHeight() + llBottomTop;
            int[] locationIvMore = new int[]{0, 0};
            ivMore.getLocationInWindow(locationIvMore);
            int ivMoreLeft = locationIvMore[0];
            int ivMoreTop = locationIvMore[1];
            int ivMoreRight = ivMore.getWidth() + ivMoreLeft;
            int ivMoreBottom = ivMore.getHeight() + ivMoreTop;
            int[] locationIvVoice = new int[]{0, 0};
            ivVoice.getLocationInWindow(locationIvVoice);
            int ivVoiceLeft = locationIvVoice[0];
            int ivVoiceTop = locationIvVoice[1];
            int ivVoiceRight = ivVoice.getWidth() + ivVoiceLeft;
            int ivVoiceBottom = ivVoice.getHeight() + ivVoiceTop;
            int[] locationTvSendMsg = new int[]{0, 0};
            tvSendMsg.getLocationInWindow(locationTvSendMsg);
            int tvSendMsgLeft = locationTvSendMsg[0];
            int tvSendMsgTop = locationTvSendMsg[1];
            int tvSendMsgRight = tvSendMsg.getWidth() + tvSendMsgLeft;
            int tvSendMsgBottom = tvSendMsg.getHeight() + tvSendMsgTop;
            // The text-field test uses event.getX/getY, while the list and bottom-bar tests use
            // raw screen coordinates. A touch on the field keeps the keyboard open and closes the
            // function panel.
            if (event.getX() > left && event.getX() < etMsgRight
                    && event.getY() > top && event.getY() < etMsgBottom) {
                if (llMore.getVisibility() == View.VISIBLE) {
                    llMore.setVisibility(View.GONE);
                }
                needCloseSoftInput = false;
            } else if (event.getRawX() > rvLeft && event.getRawX() < rvRight
                    && event.getRawY() > rvTop && event.getRawY() < rvBottom) {
                if (llMore.getVisibility() == View.VISIBLE) {
                    llMore.setVisibility(View.GONE);
                }
                needCloseSoftInput = true;
            } else if (event.getRawX() > llBottomLeft && event.getRawX() < llBottomRight
                    && event.getRawY() > llBottomTop && event.getRawY() < llBottomBottom) {
                // In the bottom bar with text typed, the send button is visible: the voice icon
                // closes the keyboard and any other spot, including send, keeps it open.
                if (ivVoice.getVisibility() == View.VISIBLE && tvSendMsg.getVisibility() == View.VISIBLE) {
                    if (event.getRawX() > ivVoiceLeft && event.getRawX() < ivVoiceRight
                            && event.getRawY() > ivVoiceTop && event.getRawY() < ivVoiceBottom) {
                        needCloseSoftInput = true;
                    } else if (event.getRawX() > tvSendMsgLeft && event.getRawX() < tvSendMsgRight
                            && event.getRawY() > tvSendMsgTop && event.getRawY() < tvSendMsgBottom) {
                        needCloseSoftInput = false;
                    } else {
                        needCloseSoftInput = false;
                    }
                } else if (ivVoice.getVisibility() == View.VISIBLE && ivMore.getVisibility() == View.VISIBLE) {
                    if (event.getRawX() > ivVoiceLeft && event.getRawX() < ivVoiceRight
                            && event.getRawY() > ivVoiceTop && event.getRawY() < ivVoiceBottom) {
                        needCloseSoftInput = true;
                    } else if (event.getRawX() > ivMoreLeft && event.getRawX() < ivMoreRight
                            && event.getRawY() > ivMoreTop && event.getRawY() < ivMoreBottom) {
                        needCloseSoftInput = true;
                    } else {
                        needCloseSoftInput = false;
                    }
                } else {
                    needCloseSoftInput = false;
                }
            }
        } else {
            int[] location = new int[]{0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int right = v.getWidth() + left;
            int bottom = v.getHeight() + top;
            // For any other focused field, the keyboard closes when the touch falls outside that
            // field's bounds.
            needCloseSoftInput = !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return needCloseSoftInput;
    }

    /**
     * Shared local broadcast manager from BroadcastUtil, set when the activity is constructed;
     * register and unregister use it.
     */
    private LocalBroadcastManager mLocalBroadcastManager = BroadcastUtil.getLBM();

    @Override
    protected void onDestroy() {
        // Stops the countdown, broadcasts LIST_SEARCH_BY_OUTPATIENT_RECORD with the waiting-list
        // entry, stops the login check and releases the receiver, all before the base class
        // teardown.
        countdown_removeCallbacks();
        BroadcastUtil.sendBroadcast(new Intent("LIST_SEARCH_BY_OUTPATIENT_RECORD").putExtra("videoInterrogationSelectWaitingList", videoInterrogationSelectWaitingList));
        ThreadUtil.removeCallbacks(runnableUserCheckLogin);
        nullBroadcastReceiver();
        super.onDestroy();
    }

    /**
     * Progress markers for IM logout and re-login, set only by the two listeners below.
     */
    private HXUtil.LOGIN_LOGOUT login = HXUtil.LOGIN_LOGOUT.DEFAULT;
    private HXUtil.LOGIN_LOGOUT logout = HXUtil.LOGIN_LOGOUT.DEFAULT;

    /**
     * Reports the outcome of the IM login started by the logout listener, with a toast either way.
     */
    private HXUtil.HXUtilLoginListener mHXUtilLoginListener = new HXUtil.HXUtilLoginListener() {
        @Override
        public void onSuccess() {
            login = HXUtil.LOGIN_LOGOUT.SUCCESS;
            showToastHandler("\u901a\u8baf\u6062\u590d");
        }

        @Override
        public void onError(int code, String message) {
            login = HXUtil.LOGIN_LOGOUT.ERROR;
            showToastLengthLongHandler("\u901a\u8baf\u91cd\u8fde\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u91cd\u65b0\u767b\u5f55");
        }
    };

    /**
     * After a successful logout, logs back into IM with the stored id and password; a missing
     * user, id or password shows the failure toast and stops.
     */
    private HXUtil.HXUtilLogoutListener mHXUtilLogoutListener = new HXUtil.HXUtilLogoutListener() {
        @Override
        public void onSuccess() {
            logout = HXUtil.LOGIN_LOGOUT.SUCCESS;
            UserInfo userinfo = UserInfoUtil.getUserinfo();
            if (userinfo == null) {
                showToastLengthLongHandler("\u901a\u8baf\u91cd\u8fde\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u91cd\u65b0\u767b\u5f55");
                return;
            }
            String huanxinId = userinfo.getHuanxin_id();
            String huanxinPassword = userinfo.getHuanxin_password();

            if (TextUtils.isEmpty(huanxinId) || TextUtils.isEmpty(huanxinPassword)) {
                showToastLengthLongHandler("\u901a\u8baf\u91cd\u8fde\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u91cd\u65b0\u767b\u5f55");
                return;
            }
            login = HXUtil.LOGIN_LOGOUT.PROGRESS;
            HXUtil.login(huanxinId, huanxinPassword, mHXUtilLoginListener);
        }

        @Override
        public void onError(int code, String message) {
            logout = HXUtil.LOGIN_LOGOUT.ERROR;
            showToastLengthLongHandler("\u901a\u8baf\u91cd\u8fde\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u91cd\u65b0\u767b\u5f55");
        }
    };

    /**
     * Posts to the check-login endpoint with no parameters and no callback, then reposts itself,
     * so the check runs every 25 minutes until onDestroy removes it.
     */
    private Runnable runnableUserCheckLogin = new Runnable() {
        @Override
        public void run() {
            NetworkRequest.postOnOkhttp("https://api.hospital.example/admin-api/system-api/webapi/user/check-login", null, null);
            ThreadUtil.postDelayed(runnableUserCheckLogin, DELAY_MILLIS_USER_CHECK_LOGIN);
        }
    };
}
