/*
 * Runs a doctor-side chat screen for one outpatient record, built on the Hyphenate chat SDK, that
 * mixes server history, locally cached unsent messages and live messages into one list. The
 * constructor prepares fields and login listeners, onCreate copies the incoming waiting-list
 * entry, and setContentView binds views, builds the tool tiles and schedules getDatas and a
 * repeating login check. Outgoing messages pass through setMessageAttribute and
 * setSendInternetHospitalIMMsg, which cache the row, append it to datas and send it; status
 * callbacks then find the row again through the "msgId" attribute. Incoming messages arrive
 * through a local broadcast that is registered only after listSearchByOutpatientRecord finishes.
 * Subclasses plug in through the empty protected hooks.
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
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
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
import com.ant.healthbaod.activity.AppX5WebViewActivity;
import com.ant.healthbaod.activity.BaseActivity;
import com.ant.healthbaod.adapter.sdfy.InternetHospitalChatIndexActivityAdapter;
import com.ant.healthbaod.adapter.sdfy.InternetHospitalDoctorWorkAdapter;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.constant.ReqResConstant;
import com.ant.healthbaod.constant.SystemResource;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.entity.Work;
import com.ant.healthbaod.entity.WorkItem;
import com.ant.healthbaod.entity.sdfy.HospitalUserInfoDto;
import com.ant.healthbaod.entity.sdfy.HospitalUserInfoMsgJson;
import com.ant.healthbaod.entity.sdfy.InternetHealthBusinessFunction;
import com.ant.healthbaod.entity.sdfy.InternetHospitalFileMsgJson;
import com.ant.healthbaod.entity.sdfy.InternetHospitalIMMsg;
import com.ant.healthbaod.entity.sdfy.InternetHospitalIMMsgCache;
import com.ant.healthbaod.entity.sdfy.InternetHospitalReply;
import com.ant.healthbaod.entity.sdfy.ListSearchByOutpatientRecord;
import com.ant.healthbaod.entity.sdfy.PackageServiceDto;
import com.ant.healthbaod.entity.sdfy.TableQuestionDto;
import com.ant.healthbaod.entity.sdfy.TableQuestionMsgJson;
import com.ant.healthbaod.entity.sdfy.VideoInterrogationSelectWaitingList;
import com.ant.healthbaod.util.InternetHospitalBusinessFunctionUtil;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.hx.HXChatRowFileOpenUtils;
import com.ant.healthbaod.util.hx.HXChatRowVoicePlayUtils;
import com.ant.healthbaod.util.hx.HXUtil;
import com.ant.healthbaod.util.network.GeneralRequest;
import com.ant.healthbaod.util.network.GeneralResponse;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponse;
import com.ant.healthbaod.widget.sdfy.PhotoBrowserDialog;
import com.ant.healthbaod.widget.sdfy.QuickReplyDialog;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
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
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.utils.EaseFileUtils;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.util.UriUtils;
import com.hyphenate.util.VersionUtils;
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

/**
 * Also acts as the click listener for its own views, for the rows of both adapters and for the
 * quick-reply dialog, so onClick receives every tap and dispatches on the view id.
 */
public class InternetHospitalChatIndexActivityOld extends BaseActivity implements View.OnClickListener{

    /**
     * Tile codes compared with WorkItem.getWork() when a tool tile is tapped; WORK_IMG,
     * WORK_QUICK_REPLY, WORK_END_SERVICE and TABLE_QUESTION are also the codes given to the tiles
     * built in getDoctorWorkItems.
     */
    public static final String WORK_RECOMMEND_DOCTOR = "001";
    public static final String WORK_RECOMMEND_PACKAGE = "002";
    public static final String WORK_IMG = "20001";
    public static final String WORK_PHONE = "20002";
    public static final String WORK_QUICK_REPLY = "20003";
    public static final String WORK_FILE = "20006";
    public static final String WORK_END_SERVICE = "20007";
    public static final String TABLE_QUESTION = "20008";
    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.ll_press_to_speak)
    LinearLayout ll_press_to_speak;
    /**
     * Holds rv.canScrollVertically(1) from the last scroll-state change, which is true while more
     * content lies below. It starts false, so new rows auto-scroll to the end until the user
     * scrolls away from the bottom.
     */
    private boolean canScrollVertically;
    @BindView(R.id.rv_work_menu)
    RecyclerView rv_work_menu;
    @BindView(R.id.llBottom)
    LinearLayout llBottom;
    @BindView(R.id.llInput)
    LinearLayout llInput;
    @BindView(R.id.ivVoice)
    ImageView ivVoice;
    @BindView(R.id.ivKeyboard)
    ImageView ivKeyboard;
    @BindView(R.id.etMsg)
    EditText etMsg;
    @BindView(R.id.ivMore)
    ImageView ivMore;
    @BindView(R.id.llMore)
    LinearLayout llMore;
    @BindView(R.id.tvSendMsg)
    TextView tvSendMsg;
    @BindView(R.id.voice_recorder)
    EaseVoiceRecorderView voiceRecorderView;
    /**
     * admin is compared with each history record's sender in setDatas. huanxin_id is the signed-in
     * user's id, read once when the object is constructed, so user info must already exist at that
     * point. It marks rows as sent and suppresses read acks for the user's own messages.
     */
    protected String admin;
    protected String huanxin_id;
    /**
     * This instance is created in the constructor and never replaced, so it is never null.
     * onCreate copies the fields of the incoming entry into it, and every request and message
     * attribute reads from it.
     */
    protected VideoInterrogationSelectWaitingList videoInterrogationSelectWaitingList;
    /**
     * Rows shown by the chat adapter, appended in arrival order; only the cache replay sorts it by
     * time. The adapter is handed this same list again after each change.
     */
    protected ArrayList<InternetHospitalIMMsg> datas;
    protected ArrayList<WorkItem> workItems;
    protected InternetHospitalChatIndexActivityAdapter adapter;

    /**
     * Status string from the incoming entry; the ivError branch allows a resend only when it
     * equals one of three status resources.
     */
    protected String diagnosisStatus;

    /**
     * Index into CustomEnum.Business.values(); nearly every branch reads it through
     * values()[business_ordinal], so an ordinal outside the enum's range would throw there.
     */
    protected int business_ordinal;
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mBroadcastReceiver;
    private InternetHospitalDoctorWorkAdapter workAdapter;
    private QuickReplyDialog quickReplyDialog;
    /**
     * Interval between login checks: 25 * 60 * 1000 = 1,500,000 ms, which is 25 minutes.
     */
    private final long DELAY_MILLIS_USER_CHECK_LOGIN = 25 * 60 * 1000L;
    private ArrayList<InternetHospitalReply> replies = new ArrayList<>();
    /**
     * Last outcome of the reconnect login and logout; only the two listeners built in the
     * constructor write them.
     */
    private HXUtil.LOGIN_LOGOUT login = HXUtil.LOGIN_LOGOUT.DEFAULT;
    private HXUtil.LOGIN_LOGOUT logout = HXUtil.LOGIN_LOGOUT.DEFAULT;
    private HXUtil.HXUtilLoginListener mHXUtilLoginListener;
    private HXUtil.HXUtilLogoutListener mHXUtilLogoutListener;
    /**
     * Row index of the file bubble tapped last, or -1 for none. It lets a later storage-permission
     * grant reopen the same file, and it is reset to -1 after that.
     */
    private int clickPosition = -1;

    /**
     * Runs at instantiation, before onCreate, so it must not touch views. The logout listener
     * chains into the login listener, so a logout followed by a relogin reports through both.
     */
    public InternetHospitalChatIndexActivityOld() {
        admin = AppUtil.getKey(R.string.ADMIN);
        huanxin_id = UserInfoUtil.getUserinfo().getHuanxin_id();
        videoInterrogationSelectWaitingList = new VideoInterrogationSelectWaitingList();
        datas = new ArrayList<>();
        workItems = new ArrayList<>();
        adapter = new InternetHospitalChatIndexActivityAdapter();
        business_ordinal = CustomEnum.Business.DEFAULT.ordinal();
        mLocalBroadcastManager = BroadcastUtil.getLBM();
        workAdapter = new InternetHospitalDoctorWorkAdapter();
        // Records the reconnect result in login and reports it to the user through toasts.
        mHXUtilLoginListener = new HXUtil.HXUtilLoginListener() {
            @Override
            public void onSuccess(){
                login = HXUtil.LOGIN_LOGOUT.SUCCESS;
                showToastHandler("通讯恢复");
            }

            @Override
            public void onError(int code, String error){
                login = HXUtil.LOGIN_LOGOUT.ERROR;
                showToastLengthLongHandler("通讯重连失败，请检查网络或重新登录");
            }
        };
        // After a logout succeeds, logs in again with the stored id and password; both must be
        // non-empty, otherwise, or when no user info exists, only a failure toast is shown.
        mHXUtilLogoutListener = new HXUtil.HXUtilLogoutListener() {
            @Override
            public void onSuccess(){
                logout = HXUtil.LOGIN_LOGOUT.SUCCESS;
                UserInfo userInfo = UserInfoUtil.getUserinfo();
                if (null == userInfo){
                    showToastLengthLongHandler("通讯重连失败，请检查网络或重新登录");
                    return;
                }
                String huanxinId = userInfo.getHuanxin_id();
                String huanxinPassword = userInfo.getHuanxin_password();
                if (!TextUtils.isEmpty(huanxinId) && !TextUtils.isEmpty(huanxinPassword)){
                    login = HXUtil.LOGIN_LOGOUT.PROGRESS;
                    HXUtil.login(huanxinId, huanxinPassword, mHXUtilLoginListener);
                    return;
                }
                showToastLengthLongHandler("通讯重连失败，请检查网络或重新登录");
            }

            @Override
            public void onError(int code, String error){
                logout = HXUtil.LOGIN_LOGOUT.ERROR;
                showToastLengthLongHandler("通讯重连失败，请检查网络或重新登录");
            }
        };
        // mBroadcastReceiver is still null here, so newBroadcastReceiver builds a fresh receiver,
        // and this stored instance is the one later registered and unregistered.
        mBroadcastReceiver = newBroadcastReceiver();
    }

    /**
     * business_ordinal falls back to DEFAULT when the extra is missing. The parceled entry is
     * copied field by field into the existing object instead of replacing it, and updateTime comes
     * from its nested msgStatue when that is present. setContentView below reads business_ordinal
     * and this entry to build the title and the tool tiles.
     */
    @Override
    protected void onCreate(Bundle savedInstanceStates){
        super.onCreate(savedInstanceStates);
        Intent intent = getIntent();
        if (null != intent){
            business_ordinal = intent.getIntExtra("business_ordinal", CustomEnum.Business.DEFAULT.ordinal());
            VideoInterrogationSelectWaitingList videoInterrogationSelectWaitingList = intent.getParcelableExtra("videoInterrogationSelectWaitingList");
            if (null != videoInterrogationSelectWaitingList){
                diagnosisStatus = videoInterrogationSelectWaitingList.getDiagnosisStatus();

                this.videoInterrogationSelectWaitingList.setDiagnosisStatus(videoInterrogationSelectWaitingList.getDiagnosisStatus());
                this.videoInterrogationSelectWaitingList.setSn(videoInterrogationSelectWaitingList.getSn());
                this.videoInterrogationSelectWaitingList.setSheetId(videoInterrogationSelectWaitingList.getSheetId());
                this.videoInterrogationSelectWaitingList.setOutpatientRecordId(videoInterrogationSelectWaitingList.getOutpatientRecordId());
                this.videoInterrogationSelectWaitingList.setPatientAvatarUrl(videoInterrogationSelectWaitingList.getPatientAvatarUrl());
                this.videoInterrogationSelectWaitingList.setDoctorAvatarUrl(videoInterrogationSelectWaitingList.getDoctorAvatarUrl());
                this.videoInterrogationSelectWaitingList.setHuanxinId(videoInterrogationSelectWaitingList.getHuanxinId());
                this.videoInterrogationSelectWaitingList.setUserId(videoInterrogationSelectWaitingList.getUserId());
                this.videoInterrogationSelectWaitingList.setInnerCardNumber(videoInterrogationSelectWaitingList.getInnerCardNumber());
                this.videoInterrogationSelectWaitingList.setDepartmentId(videoInterrogationSelectWaitingList.getDepartmentId());
                this.videoInterrogationSelectWaitingList.setContactPhone(videoInterrogationSelectWaitingList.getContactPhone());
                this.videoInterrogationSelectWaitingList.setScheduleDate(videoInterrogationSelectWaitingList.getScheduleDate());
                this.videoInterrogationSelectWaitingList.setPatientCondition(videoInterrogationSelectWaitingList.getPatientCondition());
                this.videoInterrogationSelectWaitingList.setApplyTime(videoInterrogationSelectWaitingList.getApplyTime());
                this.videoInterrogationSelectWaitingList.setName(videoInterrogationSelectWaitingList.getName());
                VideoInterrogationSelectWaitingList msgStatue = videoInterrogationSelectWaitingList.getMsgStatue();
                this.videoInterrogationSelectWaitingList.setCurrentPackageService(videoInterrogationSelectWaitingList.getCurrentPackageService());
                this.videoInterrogationSelectWaitingList.setPurchasedPackageService(videoInterrogationSelectWaitingList.getPurchasedPackageService());
                this.videoInterrogationSelectWaitingList.setPurchasedPackageServiceByUser(videoInterrogationSelectWaitingList.getPurchasedPackageServiceByUser());
                this.videoInterrogationSelectWaitingList.setId(videoInterrogationSelectWaitingList.getId());
                if (null != msgStatue){
                    this.videoInterrogationSelectWaitingList.setUpdateTime(msgStatue.getUpdateTime());
                }
            }
        }
        // Runs even without an entry, in which case it passes whatever huanxinId the freshly built
        // entry holds.
        HXUtil.deleteConversation(videoInterrogationSelectWaitingList.getHuanxinId());
    }

    /**
     * ButterKnife must bind before initViews touches any view. Loading is delayed 500 ms and the
     * first login check by 25 minutes; each call to this method schedules both again.
     */
    @Override
    public void setContentView(int layoutResID){
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        initViews();
        ThreadUtil.postDelayed(getDatasRunnable, 500L);
        ThreadUtil.postDelayed(runnableUserCheckLogin, DELAY_MILLIS_USER_CHECK_LOGIN);
    }

    /**
     * Each stage runs the base step first and then the matching subclass hook; in this class
     * addParentDatas and initParentViews do nothing, and the child steps are empty protected
     * hooks.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews(){
        addParentDatas();
        addChildsDatas();

        initParentViews();
        initChildViews();

        setParentViewDatas();
        setChildViewDatas();
    }

    /**
     * The title is the patient name when it is present; otherwise it is the business name, and
     * DEFAULT leaves the title unchanged. A GridLayoutManager with one span acts as a vertical
     * list, and because it extends LinearLayoutManager the bubble handler can cast it.
     */
    private void setParentViewDatas(){
        if (null != videoInterrogationSelectWaitingList){
            String name = videoInterrogationSelectWaitingList.getName();
            if (TextUtils.isEmpty(name)){
                switch (CustomEnum.Business.values()[business_ordinal]){
                    case ONLINE_APPOINTMENT:
                        ctb.setTitleText(AppUtil.getKey(R.string.ONLINE_APPOINTMENT));
                        break;
                    case GRAPHIC_CONSULTATION:
                    case VIDEO_CONSULTATION:
                        ctb.setTitleText(AppUtil.getKey(R.string.HEALTH_CONSULTATION));
                        break;
                    case PREGNANT_STEWARD:
                        ctb.setTitleText(AppUtil.getKey(R.string.PREGNANT_STEWARD));
                        break;
                    default:
                        break;
                }
            } else {
                ctb.setTitleText(name);
            }
        }
        adapter.setDatas(datas);
        adapter.setRecyclerView(rv);
        adapter.setOnClickListener(this);
        rv.setAdapter(adapter);
        rv.setOnClickListener(this);
        rv.setLayoutManager(new GridLayoutManager(AppUtil.getContext(), 1));
        // Refreshes canScrollVertically only when the scroll state changes, not on every scrolled
        // pixel.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState){
                super.onScrollStateChanged(recyclerView, newState);
                canScrollVertically = rv.canScrollVertically(1);
            }
        });
        // Load-more is off; pulling down calls onRefresh, and the spinner stops when the handler
        // next processes NOTIFY_DATA_SET_CHANGED.
        srl.setEnableScrollContentWhenLoaded(true);
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout){
                InternetHospitalChatIndexActivityOld.this.onRefresh();
            }
        });
        ivVoice.setOnClickListener(this);
        ivKeyboard.setOnClickListener(this);
        // EaseVoiceRecorderView handles the press, hold and release gesture itself; a finished
        // recording comes back with its file path and length and is sent straight away.
        ll_press_to_speak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
                    @Override
                    public void onVoiceRecordComplete(String path, int length) {
                        sendVoiceMessage(path, length);
                    }
                });
            }
        });
        ivMore.setOnClickListener(this);

        tvSendMsg.setOnClickListener(this);
        etMsg.setOnClickListener(this);
        // Toggles between the more button and the send button on the trimmed text, so input of
        // only spaces still shows the more button.
        etMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){
                if (TextUtils.isEmpty(etMsg.getText().toString().trim())){
                    ivMore.setVisibility(View.VISIBLE);
                    tvSendMsg.setVisibility(View.GONE);
                } else {
                    ivMore.setVisibility(View.GONE);
                    tvSendMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s){

            }
        });

        // Four tiles per row; a tile tap reaches onClick as R.id.tv_work, with the tile index as
        // the view tag.
        rv_work_menu.setLayoutManager(new GridLayoutManager(this, 4));
        rv_work_menu.setAdapter(workAdapter);
        workAdapter.setOnClickListener(this);

        // Runs after the work adapter is attached because it hands the adapter the tile list.
        getDoctorWorkItems();
    }

    /**
     * Runs 500 ms after the layout is applied, from getDatasRunnable; the child step is an empty
     * hook here.
     */
    private void getDatas(){
        getParentDatas();
        getChildDatas();
    }

    /**
     * Acks and marks as read both the patient conversation and the admin conversation; a
     * conversation that does not exist yet is skipped.
     */
    private void getParentDatas(){
        EMConversation ec1 = HXUtil.getEMChatManager().getConversation(videoInterrogationSelectWaitingList.getHuanxinId());
        if (null != ec1){
            HXUtil.ackConversationRead(ec1.conversationId());
            ec1.markAllMessagesAsRead();
        }
        EMConversation ec2 = HXUtil.getEMChatManager().getConversation(AppUtil.getKey(R.string.ADMIN));
        if (null != ec2){
            HXUtil.ackConversationRead(ec2.conversationId());
            ec2.markAllMessagesAsRead();
        }
    }

    /**
     * Posted once by setContentView with a 500 ms delay.
     */
    private Runnable getDatasRunnable = new Runnable() {
        @Override
        public void run(){
            getDatas();
        }
    };
    /**
     * Pull-to-refresh entry point; subclasses can extend onRefreshEnd, which does nothing here.
     */
    protected void onRefresh(){
        onRefreshStart();
        onRefreshEnd();
    }

    /**
     * Clears the receiver and the local conversations and runs the child hook before pushing datas
     * to the adapter. datas itself is not cleared here.
     */
    protected void onRefreshStart(){
        onRefreshParent();
        onRefreshChild();

        adapter.setDatas(datas);
        adapter.notifyDataSetChanged();
    }

    protected void onRefreshEnd(){

    }

    protected void onRefreshChild(){

    }

    private void addParentDatas(){

    }

    /**
     * Unregistering stops live messages until registerBroadcastReceiver runs again, which
     * listSearchByOutpatientRecord does on both success and failure. Both the patient conversation
     * and the admin conversation are deleted locally.
     */
    private void onRefreshParent(){
        unregisterBroadcastReceiver();
        HXUtil.deleteConversation(videoInterrogationSelectWaitingList.getHuanxinId());
        HXUtil.deleteConversation(AppUtil.getKey(R.string.ADMIN));
    }

    private void initParentViews(){

    }

    /**
     * Builds the tool tiles from the user's work_list. A Work whose name code matches the current
     * business contributes one catalog tile per element code, in element order, taking the first
     * catalog tile with a matching work code. For example, ONLINE_APPOINTMENT with element codes
     * ["008","013"] and both codes in the catalog gives [图片, 008 tile, 013 tile, 快速回复]. Tiles are
     * set on the adapter only when work_list is non-empty, and the consultation function items are
     * handled afterwards even without user info.
     */
    private void getDoctorWorkItems(){
        UserInfo userinfo = UserInfoUtil.getUserinfo();
        if (null != userinfo){
            ArrayList<Work> work_list;
            if (null != (work_list = userinfo.getWork_list()) && 0 != work_list.size()){
                for (Work work:work_list){
                    if ("155".equals(work.getName()) && CustomEnum.Business.values()[business_ordinal] == CustomEnum.Business.ONLINE_APPOINTMENT){
                        ArrayList<String> elements = work.getElement_codes();
                        for (int i = 0; i < elements.size(); i++){
                            // A fresh copy of the catalog is built for every element code; the
                            // inner break means a code that appears twice in the catalog yields
                            // only its first tile.
                            ArrayList<WorkItem> internetHospitalDoctorWorkItmes = new ArrayList<>(Arrays.asList(SystemResource.getInternetHospitalDoctorOnlineAppointmentWorkItmes()));
                            for (WorkItem workItem:internetHospitalDoctorWorkItmes){
                                if (workItem.getWork().equals(elements.get(i))){
                                    workItems.add(workItem);
                                    break;
                                }
                            }
                        }
                    } else if ("184".equals(work.getName()) && (CustomEnum.Business.values()[business_ordinal] == CustomEnum.Business.GRAPHIC_CONSULTATION || CustomEnum.Business.values()[business_ordinal] == CustomEnum.Business.VIDEO_CONSULTATION)){
                        ArrayList<String> elements = work.getElement_codes();
                        for (int i = 0; i < elements.size(); i++){
                            ArrayList<WorkItem> internetHospitalDoctorWorkItmes = new ArrayList<>(Arrays.asList(SystemResource.getInternetHospitalDoctorHealthConsultationWorkItmes()));
                            for (WorkItem workItem:internetHospitalDoctorWorkItmes){
                                if (workItem.getWork().equals(elements.get(i))){
                                    workItems.add(workItem);
                                    break;
                                }
                            }
                        }
                    } else if ("207".equals(work.getName()) && CustomEnum.Business.values()[business_ordinal] == CustomEnum.Business.PREGNANT_STEWARD){
                        ArrayList<String> elements = work.getElement_codes();
                        for (int i = 0; i < elements.size(); i++){
                            ArrayList<WorkItem> internetHospitalHealthStewardWorkItmes = new ArrayList<>(Arrays.asList(SystemResource.getInternetHospitalHealthStewardWorkItmes()));
                            for (WorkItem workItem:internetHospitalHealthStewardWorkItmes){
                                if (workItem.getWork().equals(elements.get(i))){
                                    workItems.add(workItem);
                                    break;
                                }
                            }
                        }
                    } else if ("208".equals(work.getName()) && (CustomEnum.Business.values()[business_ordinal] == CustomEnum.Business.VIDEO_CONSULTATION || CustomEnum.Business.values()[business_ordinal] == CustomEnum.Business.GRAPHIC_CONSULTATION || CustomEnum.Business.values()[business_ordinal] == CustomEnum.Business.PREGNANT_STEWARD)){
                        // Adds one form tile for each matching "208" entry in work_list, for the
                        // two consultation businesses and PREGNANT_STEWARD.
                        workItems.add(new WorkItem(1, "表单功能",TABLE_QUESTION, R.drawable.selector_activity_internet_hospital_reception_index_table_question));
                    }
                }

                // Fixed tiles: the picture tile goes to index 0, ahead of the permission tiles,
                // while quick reply and end service are appended after them. The consultation
                // businesses get only quick reply here, because their picture and video tiles come
                // from the function items.
                switch (CustomEnum.Business.values()[business_ordinal]){
                    case ONLINE_APPOINTMENT:
                        workItems.add(0, new WorkItem(1, "图片",WORK_IMG, R.drawable.selector_activity_internet_hospital_reception_index_picture));
                        workItems.add(new WorkItem(1, "快速回复",WORK_QUICK_REPLY, R.drawable.selector_activity_internet_hospital_reception_index_quick_reply));
                        break;
                    case GRAPHIC_CONSULTATION:
                    case VIDEO_CONSULTATION:
                        workItems.add(new WorkItem(1, "快速回复",WORK_QUICK_REPLY, R.drawable.selector_activity_internet_hospital_reception_index_quick_reply));
                        break;
                    case PREGNANT_STEWARD:
                        workItems.add(0, new WorkItem(1, "图片",WORK_IMG, R.drawable.selector_activity_internet_hospital_reception_index_picture));
                        workItems.add(new WorkItem(1, "快速回复",WORK_QUICK_REPLY, R.drawable.selector_activity_internet_hospital_reception_index_quick_reply));
                        workItems.add(new WorkItem(1, "结束服务",WORK_END_SERVICE, R.drawable.selector_activity_internet_hospital_reception_index_end_service));
                        break;
                    default:
                        break;
                }
                workAdapter.setDatas(workItems);
            }
        }

        // Uses the function items already held by the InternetHospitalBusinessFunctionUtil
        // singleton when it has them; an empty or null result triggers a network load instead.
        switch (CustomEnum.Business.values()[business_ordinal]){
            case GRAPHIC_CONSULTATION:
            case VIDEO_CONSULTATION:
                ArrayList<InternetHealthBusinessFunction> functionItems = new ArrayList<>();
                switch (CustomEnum.Business.values()[business_ordinal]){
                    case GRAPHIC_CONSULTATION:
                        ArrayList<InternetHealthBusinessFunction> graphicConsultationFunctionItems = InternetHospitalBusinessFunctionUtil.getInstance().getGraphicConsultationFunctionItems();
                        if (null != graphicConsultationFunctionItems && !graphicConsultationFunctionItems.isEmpty()){
                            functionItems.addAll(graphicConsultationFunctionItems);
                        }
                        break;
                    case VIDEO_CONSULTATION:
                        ArrayList<InternetHealthBusinessFunction> videoConsultationFunctionItems = InternetHospitalBusinessFunctionUtil.getInstance().getVideoConsultationFunctionItems();
                        if (null != videoConsultationFunctionItems && !videoConsultationFunctionItems.isEmpty()){
                            functionItems.addAll(videoConsultationFunctionItems);
                        }
                        break;
                    default:
                        break;
                }
                if (functionItems.isEmpty()){
                    getFunctionItems();
                } else {
                    parseBusinessFunctionItems(functionItems);
                }
                break;
            default:
                break;
        }
    }

    /**
     * On success the JSON array is parsed only for the two consultation businesses; on failure the
     * loading dialog is dismissed with the message.
     */
    private void getFunctionItems(){
        InternetHospitalBusinessFunctionUtil.getInstance().loadFunctionItems(business_ordinal, new InternetHospitalBusinessFunctionUtil.GetFunctionItemsCallback() {
            @Override
            public void onSuccess(String result){
                switch (CustomEnum.Business.values()[business_ordinal]){
                    case GRAPHIC_CONSULTATION:
                    case VIDEO_CONSULTATION:
                        ArrayList<InternetHealthBusinessFunction> functionItems = GsonUtil.fromJson(result, new TypeToken<ArrayList<InternetHealthBusinessFunction>>(){}.getType());
                        parseBusinessFunctionItems(functionItems);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(String msg){
                dismissCustomLoadingWithMsg(msg);
            }
        });
    }

    /**
     * Function items are inserted at the front: "1001"/"1002" at index 0 and "1003" at index 1, so
     * they appear ahead of the permission-based tools; while the list is empty, "1003" goes to
     * index 0.
     */
    private void parseBusinessFunctionItems(ArrayList<InternetHealthBusinessFunction> functionItems){
        if (null != functionItems && !functionItems.isEmpty()){
            // Because "1001" and "1002" always go to index 0, later ones end up ahead of earlier
            // ones. For example, [1002, 1003] applied to [快速回复] gives [1002, 快速回复] and then, with
            // min(1, 2) = 1, [1002, 1003, 快速回复]. Business code "100" only honours "1001"; "101"
            // honours "1002" and "1003".
            for (int i = 0; i < functionItems.size(); i++){
                InternetHealthBusinessFunction internetHealthBusinessFunction = functionItems.get(i);
                String businessCode = internetHealthBusinessFunction.getBusinessCode();
                String functionCode = internetHealthBusinessFunction.getFunctionCode();
                if ("100".equals(businessCode)){
                    if ("1001".equals(functionCode)){
                        workItems.add(0, new WorkItem(1, internetHealthBusinessFunction.getFunctionName(), functionCode, R.drawable.selector_activity_internet_hospital_reception_index_picture));
                    }
                } else if ("101".equals(businessCode)){
                    if ("1002".equals(functionCode)){
                        workItems.add(0, new WorkItem(1, internetHealthBusinessFunction.getFunctionName(), functionCode, R.drawable.selector_activity_internet_hospital_reception_index_picture));
                    } else if ("1003".equals(functionCode)){
                        workItems.add(Math.min(1, workItems.size()), new WorkItem(1, internetHealthBusinessFunction.getFunctionName(), functionCode, R.drawable.selector_activity_internet_hospital_reception_index_video));
                    }
                }
            }
            workAdapter.setDatas(workItems);
            // Notifies through runOnUiThread so the work adapter is notified on the main thread,
            // whichever thread delivered the items.
            runOnUiThread(notifyDataSetChangedRunnable);
        } else {
            // Release builds stay silent. Other builds show a toast only for a null list; an empty
            // list shows nothing.
            if (AppUtil.VER == EnumVersion.VER_RELEASE){
                return;
            }
            if (null == functionItems){
                showToast("服务包功能权限异常");
            }
        }
    }

    protected void addChildsDatas(){

    }

    /**
     * Requests up to 32767 records in one page so history is not paged, filtered by this
     * outpatient record and by the business channel; DEFAULT adds no channel. Success appends the
     * history, then replays the cache and registers the receiver. Failure still replays the cache
     * and registers the receiver, so unsent messages and live messages appear without history.
     */
    protected void listSearchByOutpatientRecord(){
        showCustomLoadingHandler();

        HashMap<String, String> params = new HashMap<>();
        params.put("pageSize", String.valueOf(32767));
        params.put("outpatientRecordId",videoInterrogationSelectWaitingList.getOutpatientRecordId());
        switch (CustomEnum.Business.values()[business_ordinal]){
            case ONLINE_APPOINTMENT:
                params.put("medicalChannels", AppUtil.getKey(R.string.ONLINE_APPOINTMENT));
                break;
            case GRAPHIC_CONSULTATION:
            case VIDEO_CONSULTATION:
                params.put("medicalChannels", AppUtil.getKey(R.string.HEALTH_CONSULTATION));
                break;
            case PREGNANT_STEWARD:
                params.put("medicalChannels", AppUtil.getKey(R.string.PREGNANT_STEWARD));
                break;
            default:
                break;
        }

        NetworkRequest.getOkHttp(GeneralRequest.newBuilder().url("https://his-api.example/admin-api/hospital-internet-api/webapi/imRecord/listSearchByOutpatientRecord").params(params).newNetworkResponse(new NetworkResponse() {
            @Override
            public void onSuccess(GeneralResponse response){
                // Reads the "list" field of the response; setDatas ignores a null result.
                ArrayList<ListSearchByOutpatientRecord> _datas = GsonUtil.fromJson(response.getResponse(), "list", new TypeToken<ArrayList<ListSearchByOutpatientRecord>>() {}.getType());
                setDatas(_datas);
                ThreadUtil.execute(readInternetHospitalIMMsgCacheCopyOnWriteArrayListRunnable);
                registerBroadcastReceiver();
                dismissCustomLoadingHandler();
            }

            @Override
            public void onFailure(GeneralResponse response){
                ThreadUtil.execute(readInternetHospitalIMMsgCacheCopyOnWriteArrayListRunnable);
                dismissCustomLoadingWithMsgHandler(response.getMessage());
                registerBroadcastReceiver();
            }
        }).build());
    }

    /**
     * Rebuilds rows from the local cache of this record's outgoing messages. An entry is removed
     * only when a send succeeds, so any entry left here is marked ERROR and shows the resend
     * control. Images subscribe to their stored URL to learn their size. The rows are merged,
     * sorted and shown on the main looper. With no cache the list is just refreshed and thumbnails
     * are fetched from this worker thread.
     */
    private Runnable readInternetHospitalIMMsgCacheCopyOnWriteArrayListRunnable = new Runnable() {
        @Override
        public void run(){
            CopyOnWriteArrayList<InternetHospitalIMMsgCache> internetHospitalIMMsgCacheCopyOnWriteArrayList = HXUtil.readInternetHospitalIMMsgCacheCopyOnWriteArrayList(videoInterrogationSelectWaitingList.getOutpatientRecordId());
            if (null != internetHospitalIMMsgCacheCopyOnWriteArrayList && !internetHospitalIMMsgCacheCopyOnWriteArrayList.isEmpty()){
                final ArrayList<InternetHospitalIMMsg> datas = new ArrayList<>();
                for (InternetHospitalIMMsgCache internetHospitalIMMsgCache:internetHospitalIMMsgCacheCopyOnWriteArrayList){
                    InternetHospitalIMMsg internetHospitalIMMsg = new InternetHospitalIMMsg();
                    String extType = internetHospitalIMMsgCache.getExtType();
                    // The cache writer stores text as TXT; IM is accepted too, matching the
                    // history handling.
                    if (CustomEnum.TXT.equalsIgnoreCase(extType) || CustomEnum.IM.equalsIgnoreCase(extType)){
                        internetHospitalIMMsg.setDirectType(CustomEnum.DirectType.TXT_SEND);
                        internetHospitalIMMsg.setMsg(internetHospitalIMMsgCache.getMsg());
                    } else if (CustomEnum.IMG.equalsIgnoreCase(extType)){
                        String imageUrl = internetHospitalIMMsgCache.getImageUrl();
                        internetHospitalIMMsg.setDirectType(CustomEnum.DirectType.IMAGE_SEND);
                        internetHospitalIMMsg.setPath(internetHospitalIMMsgCache.getPath());
                        internetHospitalIMMsg.setSendOriginalImage(internetHospitalIMMsgCache.isSendOriginalImage());
                        internetHospitalIMMsg.setImageUrl(imageUrl);
                        internetHospitalIMMsg.setThumbnailLocalUri(imageUrl);
                        subscribe(imageUrl, internetHospitalIMMsg);
                    } else if (CustomEnum.AUDIO.equalsIgnoreCase(extType)){
                        internetHospitalIMMsg.setDirectType(CustomEnum.DirectType.VOICE_SEND);
                        internetHospitalIMMsg.setPath(internetHospitalIMMsgCache.getPath());
                        internetHospitalIMMsg.setVoiceLength(internetHospitalIMMsgCache.getVoiceLength());
                        internetHospitalIMMsg.setVoiceMediaPlayer(CustomEnum.MediaPlayer.DEFAULT);
                    } else if (CustomEnum.RECOMMEND_DOCTOR.equals(extType)){
                        internetHospitalIMMsg.setDirectType(CustomEnum.DirectType.RECOMMEND_DOCTOR_SEND);
                        internetHospitalIMMsg.setMsg(internetHospitalIMMsgCache.getMsg());
                        internetHospitalIMMsg.setMsgJson(internetHospitalIMMsgCache.getMsgJson());
                    } else if (CustomEnum.RECOMMEND_PACKAGE_SERVICE.equals(extType)){
                        internetHospitalIMMsg.setDirectType(CustomEnum.DirectType.RECOMMEND_PACKAGE_SERVICE_SEND);
                        internetHospitalIMMsg.setMsg(internetHospitalIMMsgCache.getMsg());
                        internetHospitalIMMsg.setMsgJson(internetHospitalIMMsgCache.getMsgJson());
                    } else if (CustomEnum.FILE.equalsIgnoreCase(extType)){
                        internetHospitalIMMsg.setDirectType(CustomEnum.DirectType.FILE_SEND);
                        internetHospitalIMMsg.setMsg(internetHospitalIMMsgCache.getMsg());
                        internetHospitalIMMsg.setPath(internetHospitalIMMsgCache.getPath());
                        internetHospitalIMMsg.setMsgJson(internetHospitalIMMsgCache.getMsgJson());
                    } else if (CustomEnum.SEND_TABLE_QUESTION.equals(extType)){
                        internetHospitalIMMsg.setDirectType(CustomEnum.DirectType.SEND_TABLE_QUESTION_SEND);
                        internetHospitalIMMsg.setMsg(internetHospitalIMMsgCache.getMsg());
                        internetHospitalIMMsg.setMsgJson(internetHospitalIMMsgCache.getMsgJson());
                    }
                    // Set after the type branches, so every replayed row is ERROR whatever its
                    // type, with the doctor's avatar, the cached id and the cached time.
                    internetHospitalIMMsg.setMsgStatus(CustomEnum.MsgStatus.ERROR);
                    internetHospitalIMMsg.setAvatarUrl(videoInterrogationSelectWaitingList.getDoctorAvatarUrl());
                    internetHospitalIMMsg.setId(internetHospitalIMMsgCache.getMsgId());
                    internetHospitalIMMsg.setTimeStramp(internetHospitalIMMsgCache.getTimeStramp());
                    datas.add(internetHospitalIMMsg);
                }
                getMainLooperHandler.post(new Runnable() {
                    @Override
                    public void run(){
                        // Runs on the main looper: cached rows join the history rows, datas_sort
                        // orders everything by time and starts thumbnail downloads, and the list
                        // scrolls to the newest row.
                        InternetHospitalChatIndexActivityOld.this.datas.addAll(datas);
                        datas_sort();
                        adapter.setDatas(InternetHospitalChatIndexActivityOld.this.datas);
                        sendMessageNotifyDataSetChanged();
                        sendMessageScrollToPosition();
                    }
                });
            } else {
                sendMessageNotifyDataSetChanged();
                sendMessageScrollToPosition();
                downloadThumbnail();
            }
        }
    };

    protected void getChildDatas(){

    }

    /**
     * The first pass rewrites IM ext types to TXT in place. The second pass classifies each record
     * by sender: no sender gives DEFAULT; the admin sends call and form events; the user's own id
     * gives the *_SEND types; anyone else is the patient and gives *_RECEIVE. Rows are appended in
     * server order, and the adapter receives datas at the end.
     */
    private void setDatas(ArrayList<ListSearchByOutpatientRecord> _datas){
        if (null == _datas)
            return;
        for (ListSearchByOutpatientRecord listSearchByOutpatientRecord:_datas){
            ListSearchByOutpatientRecord ext = listSearchByOutpatientRecord.getExt();
            if (null == ext){
                continue;
            }
            if (CustomEnum.IM.equalsIgnoreCase(ext.getExtType())){
                ext.setExtType(CustomEnum.TXT);
            }
        }
        for (ListSearchByOutpatientRecord listSearchByOutpatientRecord:_datas){
            InternetHospitalIMMsg m = new InternetHospitalIMMsg();
            String msg = listSearchByOutpatientRecord.getMsg();
            String from = listSearchByOutpatientRecord.getFrom();
            if (TextUtils.isEmpty(from)){
                m.setDirectType(CustomEnum.DirectType.DEFAULT);
            } else {
                ListSearchByOutpatientRecord ext = listSearchByOutpatientRecord.getExt();
                if (from.equals(admin)){
                    if (null == ext){
                        m.setDirectType(CustomEnum.DirectType.DEFAULT);
                    } else {
                        String id = ext.getId();
                        String status = ext.getStatus();
                        // The ack is sent before the event filter below, so even the skipped admin
                        // events are acknowledged.
                        ackMessageRead(from, id, status);

                        String extType = ext.getExtType();
                        // Control events such as new-patient, call start and accept, and window
                        // refresh produce no row.
                        if (CustomEnum.HAS_NEW_PATIENT.equals(extType)){
                            continue;
                        } else if (CustomEnum.START_VIDEO_METTING.equals(extType)){
                            continue;
                        } else if (CustomEnum.ACCESS_VIDEO_METTING.equals(extType)){
                            continue;
                        } else if (CustomEnum.START_AUDIO_METTING.equals(extType)){
                            continue;
                        } else if (CustomEnum.ACCESS_AUDIO_METTING.equals(extType)){
                            continue;
                        } else if (CustomEnum.FRESH_WINDOWS.equals(extType)){
                            continue;
                        } else if (CustomEnum.NO_ANSWER_VIDEO_METTING.equals(extType) || CustomEnum.END_VIDEO_METTING.equals(extType)){
                            // A finished or unanswered call with a length of 0 is dropped; a
                            // length of 95 keeps a VIDEO_CALL_SEND row with 95 as its length and
                            // the doctor's avatar.
                            if (0 == ext.getVideoMettingEndTimeLen()){
                                continue;
                            }
                            m.setDirectType(CustomEnum.DirectType.VIDEO_CALL_SEND);
                            m.setExtType(extType);
                            m.setVideoMettingEndTimeLen(ext.getVideoMettingEndTimeLen());
                            m.setAvatarUrl(videoInterrogationSelectWaitingList.getDoctorAvatarUrl());
                        } else if (CustomEnum.NO_ANSWER_AUDIO_METTING.equals(extType) || CustomEnum.END_AUDIO_METTING.equals(extType)){
                            if (0 == ext.getVideoMettingEndTimeLen()){
                                continue;
                            }
                            m.setDirectType(CustomEnum.DirectType.AUDIO_CALL_SEND);
                            m.setExtType(extType);
                            m.setVideoMettingEndTimeLen(ext.getVideoMettingEndTimeLen());
                            m.setAvatarUrl(videoInterrogationSelectWaitingList.getDoctorAvatarUrl());
                        } else if (CustomEnum.PATIENT_FINISH_TABLE_QUESTION.equals(extType)){
                            m.setDirectType(CustomEnum.DirectType.SEND_TABLE_QUESTION_RECEIVE);
                            m.setMsgJson(ext.getMsgJson());
                            m.setAvatarUrl(videoInterrogationSelectWaitingList.getPatientAvatarUrl());
                        } else if (CustomEnum.SEND_TABLE_QUESTION.equals(extType)){
                            m.setDirectType(CustomEnum.DirectType.SEND_TABLE_QUESTION_SEND);
                            m.setMsgJson(ext.getMsgJson());
                            m.setAvatarUrl(videoInterrogationSelectWaitingList.getDoctorAvatarUrl());
                        } else {
                            m.setDirectType(CustomEnum.DirectType.DEFAULT);
                        }

                        m.setId(id);
                        m.setStatus(status);
                    }
                } else if (from.equals(huanxin_id)){
                    if (null == ext){
                        m.setDirectType(CustomEnum.DirectType.TXT_SEND);
                    } else {
                        String id = ext.getId();
                        String extType = ext.getExtType();
                        if (CustomEnum.TXT.equalsIgnoreCase(extType) || CustomEnum.IM.equalsIgnoreCase(extType)){
                            m.setDirectType(CustomEnum.DirectType.TXT_SEND);
                        } else if (CustomEnum.RECOMMEND_DOCTOR.equals(extType)){
                            m.setDirectType(CustomEnum.DirectType.RECOMMEND_DOCTOR_SEND);
                            m.setMsgJson(ext.getMsgJson());
                        } else if (CustomEnum.RECOMMEND_PACKAGE_SERVICE.equals(extType)){
                            m.setDirectType(CustomEnum.DirectType.RECOMMEND_PACKAGE_SERVICE_SEND);
                            m.setMsgJson(ext.getMsgJson());
                        } else if (CustomEnum.SEND_TABLE_QUESTION.equals(extType)){
                            m.setDirectType(CustomEnum.DirectType.SEND_TABLE_QUESTION_SEND);
                            m.setMsgJson(ext.getMsgJson());
                        } else if (CustomEnum.IMG.equalsIgnoreCase(extType)){
                            m.setDirectType(CustomEnum.DirectType.IMAGE_SEND);
                            m.setImageUrl(ext.getURI());
                        } else if (CustomEnum.AUDIO.equalsIgnoreCase(extType)){
                            m.setDirectType(CustomEnum.DirectType.VOICE_SEND);
                            m.setVoiceMediaPlayer(CustomEnum.MediaPlayer.DEFAULT);
                            m.setVoiceUrl(ext.getURI());
                        } else if (CustomEnum.FILE.equalsIgnoreCase(extType)){
                            m.setDirectType(CustomEnum.DirectType.FILE_SEND);
                            m.setMsgJson(ext.getMsgJson());
                            m.setPath(ext.getURI());
                        } else {
                            m.setDirectType(CustomEnum.DirectType.DEFAULT);
                        }

                        m.setId(id);
                        m.setStatus(ext.getStatus());
                    }
                    m.setAvatarUrl(videoInterrogationSelectWaitingList.getDoctorAvatarUrl());
                } else {
                    if (null == ext){
                        m.setDirectType(CustomEnum.DirectType.TXT_RECEIVE);
                    } else {
                        String id = ext.getId();
                        String status = ext.getStatus();
                        ackMessageRead(from, id, status);

                        String extType = ext.getExtType();
                        if (CustomEnum.TXT.equalsIgnoreCase(extType) || CustomEnum.IM.equalsIgnoreCase(extType)){
                            m.setDirectType(CustomEnum.DirectType.TXT_RECEIVE);
                        } else if (CustomEnum.IMG.equalsIgnoreCase(extType)){
                            m.setDirectType(CustomEnum.DirectType.IMAGE_RECEIVE);
                            m.setImageUrl(ext.getURI());
                        } else if (CustomEnum.AUDIO.equalsIgnoreCase(extType)){
                            m.setDirectType(CustomEnum.DirectType.VOICE_RECEIVE);
                            m.setVoiceMediaPlayer(CustomEnum.MediaPlayer.DEFAULT);
                            m.setVoiceUrl(ext.getURI());
                        } else if (CustomEnum.PATIENT_FINISH_TABLE_QUESTION.equals(extType)){
                            m.setDirectType(CustomEnum.DirectType.SEND_TABLE_QUESTION_RECEIVE);
                            m.setMsgJson(ext.getMsgJson());
                        } else {
                            m.setDirectType(CustomEnum.DirectType.DEFAULT);
                        }

                        m.setId(id);
                        m.setStatus(status);
                    }
                    m.setAvatarUrl(videoInterrogationSelectWaitingList.getPatientAvatarUrl());
                }
            }
            // Rows built here have no status yet, so they become DEFAULT; downloadThumbnail later
            // relies on this to pick history images.
            if (null == m.getMsgStatus()){
                m.setMsgStatus(CustomEnum.MsgStatus.DEFAULT);
            }
            m.setTo(listSearchByOutpatientRecord.getTo());
            m.setFrom(from);
            m.setMsg(msg);
            m.setTimeStramp(listSearchByOutpatientRecord.getCreateTime());
            datas.add(m);
        }
        adapter.setDatas(datas);
    }

    /**
     * Lets a subclass take over a received message; returning true skips the default handling.
     */
    protected boolean onReceiveChild(CustomEnum.DirectType directType, InternetHospitalIMMsg _msg){
        return false;
    }

    /**
     * Runs the download runnable on a ThreadUtil worker.
     */
    private void downloadThumbnail(final InternetHospitalIMMsg internetHospitalIMMsg){
        ThreadUtil.execute(downloadThumbnailRunnable(internetHospitalIMMsg));
    }

    private Runnable downloadThumbnailRunnable(final InternetHospitalIMMsg internetHospitalIMMsg){
        return new Runnable() {
            @Override
            public void run(){
                String id = internetHospitalIMMsg.getId();
                String imgDir = AppUtil.getContext().getExternalFilesDir(null).getAbsolutePath() + "/thumbnailLocalUri";
                File imgDirFile = new File(imgDir);
                if (!imgDirFile.exists()) {
                    imgDirFile.mkdirs();
                }
                String thumbnailUrl = imgDir + "/" + id;
                File file = new File(thumbnailUrl);
                // The id-named file acts as a disk cache, so a thumbnail fetched once is reused on
                // later openings.
                if (file.exists()){
                    String thumbnailLocalUri = "file://" + thumbnailUrl;

                    internetHospitalIMMsg.setThumbnailLocalUri(thumbnailLocalUri);
                    adapter.setDatas(datas);
                    sendMessageNotifyDataSetChanged();
                    subscribe(thumbnailLocalUri, internetHospitalIMMsg);
                } else {
                    EMMessage thumbnailEMMessage = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
                    final EMImageMessageBody thumbnailEMImageMessageBody = new EMImageMessageBody(Uri.parse(thumbnailUrl));
                    thumbnailEMImageMessageBody.setRemoteUrl(internetHospitalIMMsg.getImageUrl());
                    thumbnailEMImageMessageBody.setThumbnailUrl(internetHospitalIMMsg.getImageUrl());
                    thumbnailEMMessage.setAttribute("thumbnailLocalUri", thumbnailUrl);
                    thumbnailEMMessage.addBody(thumbnailEMImageMessageBody);
                    EMCallBack downloadThumbnailEMCallBack = downloadThumbnailEMCallBack(thumbnailUrl, internetHospitalIMMsg);
                    thumbnailEMMessage.setMessageStatusCallback(downloadThumbnailEMCallBack);
                    HXUtil.getEMChatManager().downloadThumbnail(thumbnailEMMessage);
                }
            }
        };
    }

    /**
     * Only success updates the row; on an error or progress the row keeps its current thumbnail
     * URI.
     */
    private EMCallBack downloadThumbnailEMCallBack(final String thumbnailUrl, final InternetHospitalIMMsg internetHospitalIMMsg){
        return new EMCallBack() {
            @Override
            public void onSuccess(){
                downloadThumbnailEMCallBackSuccess(thumbnailUrl, internetHospitalIMMsg);
            }

            @Override
            public void onError(int i, String s){

            }

            @Override
            public void onProgress(int i, String s){

            }
        };
    }

    /**
     * Points the row at the downloaded file, refreshes the list, and decodes the file through
     * subscribe to record its size and mark it SUCCESS.
     */
    private void downloadThumbnailEMCallBackSuccess(String thumbnailUrl, InternetHospitalIMMsg internetHospitalIMMsg){
        if (null == internetHospitalIMMsg)
            return;

        String thumbnailLocalUri = "file://" + thumbnailUrl;
        internetHospitalIMMsg.setThumbnailLocalUri(thumbnailLocalUri);
        adapter.setDatas(datas);
        sendMessageNotifyDataSetChanged();
        subscribe(thumbnailLocalUri, internetHospitalIMMsg);
    }

    /**
     * Skips empty sender or id, the user's own messages, and any status already equal to the read
     * marker "已读". huanxin_id must be non-null for the equals call.
     */
    private void ackMessageRead(String from, String id, String status){
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(id) || huanxin_id.equals(from) || "已读".equals(status)){
            return;
        }
        HXUtil.ackMessageRead(from, id);
    }

    /**
     * Notifies the tool grid, not the chat list.
     */
    private Runnable notifyDataSetChangedRunnable = new Runnable() {
        @Override
        public void run(){
            workAdapter.notifyDataSetChanged();
        }
    };
    /**
     * The handler decodes msg.what back through HandlerWhat.values(), so what must stay equal to
     * the ordinal. Because the handler runs on the main looper, this can be called from any
     * thread.
     */
    protected void sendMessageNotifyDataSetChanged(){
        Message message = new Message();
        message.what = CustomEnum.HandlerWhat.NOTIFY_DATA_SET_CHANGED.ordinal();
        message.obj = CustomEnum.HandlerWhat.NOTIFY_DATA_SET_CHANGED;
        getMainLooperHandler.sendMessage(message);
    }

    /**
     * Queued behind any pending notify message, so the scroll sees the updated row count.
     */
    protected void sendMessageScrollToPosition(){
        Message message = new Message();
        message.what = CustomEnum.HandlerWhat.SCROLL_TO_POSITION.ordinal();
        message.obj = CustomEnum.HandlerWhat.SCROLL_TO_POSITION;
        getMainLooperHandler.sendMessage(message);
    }

    /**
     * NOTIFY_DATA_SET_CHANGED also ends any pull-to-refresh. SCROLL_TO_POSITION jumps to the last
     * row, for example position 11 for 12 rows, and does nothing when the list is empty.
     */
    protected Handler getMainLooperHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);

            CustomEnum.HandlerWhat handlerWhat = CustomEnum.HandlerWhat.values()[msg.what];
            switch (handlerWhat){
                case NOTIFY_DATA_SET_CHANGED:
                    adapter.notifyDataSetChanged();
                    srl.finishRefresh();
                    break;
                case SCROLL_TO_POSITION:
                    if (null == datas || datas.isEmpty()){
                        return;
                    }
                    rv.scrollToPosition(datas.size() - 1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Delivers finish() on the main thread; a null listener means the caller wants no
     * continuation.
     */
    private void postInternetHospitalIMMsgCachesListener(final HXUtil.InternetHospitalIMMsgCachesListener internetHospitalIMMsgCachesListener){
        if (null == internetHospitalIMMsgCachesListener){
            return;
        }
        getMainLooperHandler.post(new Runnable() {
            @Override
            public void run(){
                internetHospitalIMMsgCachesListener.finish();
            }
        });
    }

    /**
     * Dispatches on the view id: input-bar controls, quick-reply rows from the dialog, chat bubble
     * parts whose tag is the row position, and tool tiles whose tag is the tile index.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.ivVoice:
                // Voice mode on Android M and later needs both storage-write and record-audio
                // permissions; both are requested with one code, and the grant handler finishes
                // switching to voice mode.
                if (llMore.getVisibility() ==  View.VISIBLE)
                    llMore.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int writeExternalStorageResult = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int recordAudioResult = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
                    if (writeExternalStorageResult != PackageManager.PERMISSION_GRANTED || recordAudioResult != PackageManager.PERMISSION_GRANTED) {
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
                // Focus and the soft keyboard are delayed 500 ms so the input field is visible
                // again before it takes focus.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run(){
                        etMsg.requestFocus();
                        AppUtil.showSoftInput(etMsg);
                    }
                }, 500L);
                break;
            case R.id.ivMore:
                // Forces text mode before toggling the panel, then scrolls to the newest row so
                // the panel does not cover it.
                showVoiceInputLayout(View.VISIBLE, View.GONE);
                if (llMore.getVisibility() == View.VISIBLE){
                    llMore.setVisibility(View.GONE);
                } else {
                    llMore.setVisibility(View.VISIBLE);
                }
                sendMessageScrollToPosition();
                break;
            case R.id.tvSendMsg:
                ivMore.setVisibility(View.VISIBLE);
                tvSendMsg.setVisibility(View.GONE);
                // A message needs both the sheet id and the patient's chat id, which
                // setMessageAttribute and the recipient use. sendTxtMessage ignores empty text and
                // clears the field only after sending.
                if (TextUtils.isEmpty(videoInterrogationSelectWaitingList.getSheetId())){
                    showToast("sheetId不能为空");
                    return;
                }
                if (TextUtils.isEmpty(videoInterrogationSelectWaitingList.getHuanxinId())){
                    showToast("huanxinId不能为空");
                    return;
                }
                sendTxtMessage(etMsg.getText().toString());
                break;
            // Comes from QuickReplyDialog. With no replies it opens the add screen; a REFRESH
            // result reloads the replies. The local clickPosition declared below is the reply
            // index, not the field used for file bubbles.
            case R.id.tv_quick_reply:
                if (null == replies || replies.isEmpty()){
                    startActivityForResult(new Intent(AppUtil.getContext(), InternetHospitalReplyAddOrEditActivityOld.class).putExtra("type", InternetHospitalReplyAddOrEditActivityOld.Type.QUICK.ordinal()).putExtra("mode", InternetHospitalReplyAddOrEditActivityOld.Mode.ADD.ordinal()), ReqResConstant.ADD);
                    return;
                }
                Object quickReplyObj = v.getTag();
                if (null == quickReplyObj){
                    showToast("请选择快速回复内容");
                    return;
                }
                int clickPosition = (int) quickReplyObj;
                quickReplyDialog.dismiss();
                sendTxtMessage(replies.get(clickPosition).getFregUsedSentence());
                break;
            // The tag is the row position; it must be inside datas before the row is read, and a
            // missing type counts as DEFAULT.
            case R.id.llBubble:
                Object childPositionObj = v.getTag();
                if (null == childPositionObj)
                    return;

                if (null == datas || datas.isEmpty()){
                    return;
                }

                int childPosition = Integer.valueOf(String.valueOf(childPositionObj));
                if (datas.size() <= childPosition)
                    return;

                InternetHospitalIMMsg internetHospitalIMMsg = datas.get(childPosition);
                CustomEnum.DirectType directType = internetHospitalIMMsg.getDirectType();
                if (null == directType){
                    directType = CustomEnum.DirectType.DEFAULT;
                }
                switch (directType){
                    // Pending or failed voice rows play their local recording, which must still
                    // exist; delivered and received rows play voiceUrl. The row's icon view is
                    // found through the layout manager for the player.
                    case VOICE_RECEIVE:
                    case VOICE_SEND:
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager)rv.getLayoutManager();
                        LinearLayout contentView = (LinearLayout)linearLayoutManager.findViewByPosition(childPosition);
                        ImageView voice = (ImageView)contentView.findViewById(R.id.ivVoice);
                        EMMessage emMessage = HXUtil.getEMChatManager().getMessage(internetHospitalIMMsg.getId());
                        CustomEnum.MsgStatus msgStatus = internetHospitalIMMsg.getMsgStatus();
                        switch (msgStatus){
                            case PROGRESS:
                            case ERROR:
                                String path = internetHospitalIMMsg.getPath();
                                if (TextUtils.isEmpty(path)){
                                    return;
                                }
                                File file = new File(path);
                                if (file.exists()) {
                                    new HXChatRowVoicePlayUtils(voice, adapter).playOrStop(emMessage, internetHospitalIMMsg.getId(), path, directType);
                                } else {
                                    showToast("语音丢失");
                                }
                                break;
                            default:
                                new HXChatRowVoicePlayUtils(voice, adapter).playOrStop(emMessage, internetHospitalIMMsg.getId(), internetHospitalIMMsg.getVoiceUrl(), directType);
                                break;
                        }
                        break;
                    // Needs msgJson with a package service id, and shows the same invalid-data
                    // toast for every missing piece. The detail page receives hospital_id and
                    // package_service_id as JSON parameters.
                    case RECOMMEND_PACKAGE_SERVICE_SEND:
                        String msgJson = internetHospitalIMMsg.getMsgJson();
                        if (TextUtils.isEmpty(msgJson)){
                            showToast("服务数据失效");
                            return;
                        }
                        PackageServiceDto packageServiceDto = GsonUtil.fromJson(msgJson, PackageServiceDto.class);
                        if (null == packageServiceDto){
                            showToast("服务数据失效");
                            return;
                        }
                        if (TextUtils.isEmpty(packageServiceDto.getPackageServiceId())){
                            showToast("服务数据失效");
                            return;
                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("hospital_id", UserInfoUtil.getUserinfo().getHospital_id());
                        params.put("package_service_id", packageServiceDto.getPackageServiceId());
                        startActivity(new Intent(AppUtil.getContext(), AppX5WebViewActivity.class).putExtra("Title", "服务详情").putExtra("Params", GsonUtil.toJson(params)).putExtra("Url", packageServiceDto.getPackageServiceDetailUrl()));
                        break;
                    case RECOMMEND_DOCTOR_SEND:
                        msgJson = internetHospitalIMMsg.getMsgJson();
                        if (TextUtils.isEmpty(msgJson)){
                            showToast("医生数据失效");
                            return;
                        }
                        HospitalUserInfoDto hospitalUserInfoDto = GsonUtil.fromJson(msgJson, HospitalUserInfoDto.class);
                        if (null == hospitalUserInfoDto){
                            showToast("医生数据失效");
                            return;
                        }
                        String id = hospitalUserInfoDto.getId();
                        if (TextUtils.isEmpty(id)){
                            showToast("医生数据失效");
                            return;
                        }
                        startActivity(new Intent(AppUtil.getContext(), InternetHospitalDoctorIndexActivity.class).putExtra("id", id));
                        break;
                    // Opens the form page for both sent and completed forms, with the record id
                    // and the business channel; the title falls back to 问诊单 when the form has no
                    // name.
                    case SEND_TABLE_QUESTION_RECEIVE:
                    case SEND_TABLE_QUESTION_SEND:
                        msgJson = internetHospitalIMMsg.getMsgJson();
                        if (TextUtils.isEmpty(msgJson)){
                            showToast("表单数据失效");
                            return;
                        }
                        TableQuestionMsgJson tableQuestionMsgJson = GsonUtil.fromJson(msgJson, TableQuestionMsgJson.class);
                        if (null == tableQuestionMsgJson){
                            showToast("表单数据失效");
                            return;
                        }
                        String questionTableId = tableQuestionMsgJson.getQuestionTableId();
                        String tableName = tableQuestionMsgJson.getTableName();
                        if (TextUtils.isEmpty(questionTableId)){
                            showToast("表单数据失效");
                            return;
                        }
                        HashMap<String, String> params2 = new HashMap<>();
                        params2.put("hospital_id", UserInfoUtil.getUserinfo().getHospital_id());
                        params2.put("question_table_id", questionTableId);
                        params2.put("outpatient_record_id", videoInterrogationSelectWaitingList.getOutpatientRecordId());
                        switch (CustomEnum.Business.values()[business_ordinal]){
                            case GRAPHIC_CONSULTATION:
                            case VIDEO_CONSULTATION:
                                params2.put("medical_channels", AppUtil.getKey(R.string.HEALTH_CONSULTATION));
                                break;
                            case PREGNANT_STEWARD:
                                params2.put("medical_channels", AppUtil.getKey(R.string.PREGNANT_STEWARD));
                                break;
                            default:
                                break;
                        }
                        startActivity(new Intent(AppUtil.getContext(), AppX5WebViewActivity.class).putExtra("Title", TextUtils.isEmpty(tableName) ? "问诊单" : tableName).putExtra("Params", GsonUtil.toJson(params2)).putExtra("Url", tableQuestionMsgJson.getTableUrl()));
                        break;
                    case FILE_SEND:
                        // Stored before opening so that a later PERMISSION_DOWNLOAD_FILE grant can
                        // reopen this same row. Pending or failed files need their local path to
                        // exist.
                        this.clickPosition = childPosition;
                        CustomEnum.MsgStatus msgStatus2 = internetHospitalIMMsg.getMsgStatus();
                        switch (msgStatus2){
                            case PROGRESS:
                            case ERROR:
                                String path = internetHospitalIMMsg.getPath();
                                if (TextUtils.isEmpty(path)){
                                    return;
                                }
                                File file2 = new File(path);
                                if (file2.exists()){
                                    HXChatRowFileOpenUtils hxChatRowFileOpenUtils = new HXChatRowFileOpenUtils();
                                    hxChatRowFileOpenUtils.openFile(this, internetHospitalIMMsg, childPosition, adapter, datas);
                                } else {
                                    showToast("文件丢失");
                                }
                                break;
                            default:
                                HXChatRowFileOpenUtils hxChatRowFileOpenUtils = new HXChatRowFileOpenUtils();
                                hxChatRowFileOpenUtils.openFile(this, internetHospitalIMMsg, childPosition, adapter, datas);
                                break;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.ivError:
                // Resending is allowed only while the consultation is in one of the three active
                // statuses; otherwise the toast names the current status.
                if (!AppUtil.getKey(R.string.JIU_ZHEN_ZHONG).equals(diagnosisStatus) && !AppUtil.getKey(R.string.ZI_XUN_ZHONG).equals(diagnosisStatus) && !AppUtil.getKey(R.string.FU_WU_ZHONG).equals(diagnosisStatus)){
                    showToast("当前状态为" + diagnosisStatus + "，无法重发。");
                    return;
                }
                Object childPositionObj1 = v.getTag();
                if (null == childPositionObj1)
                    return;
                if (null == datas || datas.isEmpty()){
                    return;
                }
                childPosition = Integer.valueOf(String.valueOf(childPositionObj1));
                if (datas.size() <= childPosition)
                    return;
                InternetHospitalIMMsg internetHospitalIMMsg1 = datas.get(childPosition);
                CustomEnum.MsgStatus msgStatus = internetHospitalIMMsg1.getMsgStatus();
                // Only ERROR rows resend; each type re-creates its message from the data held in
                // the row.
                switch (msgStatus){
                    case ERROR:
                        // The failed row is removed once the resend goes ahead; the resend clears
                        // its cache entry and then appends a new row with a new message id.
                        CustomEnum.DirectType directType2 = internetHospitalIMMsg1.getDirectType();
                        if (null == directType2){
                            directType2 = CustomEnum.DirectType.DEFAULT;
                        }
                        switch (directType2){
                            case TXT_SEND:
                                resendTxtMessage(internetHospitalIMMsg1.getId(), internetHospitalIMMsg1.getMsg());
                                break;
                            case IMAGE_SEND:
                                resendImageMessage(internetHospitalIMMsg1.getId(), internetHospitalIMMsg1.getPath(), internetHospitalIMMsg1.getImageUrl(), internetHospitalIMMsg1.isSendOriginalImage());
                                break;
                            case VOICE_SEND:
                                resendVoiceMessage(internetHospitalIMMsg1.getId(), internetHospitalIMMsg1.getPath(), internetHospitalIMMsg1.getVoiceLength());
                                break;
                            case RECOMMEND_DOCTOR_SEND:
                            case RECOMMEND_PACKAGE_SERVICE_SEND:
                                rerecommendMessage(internetHospitalIMMsg1.getId(), directType2, internetHospitalIMMsg1.getMsgJson());
                                break;
                            case FILE_SEND:
                                resendFileMessage(internetHospitalIMMsg1.getId(), internetHospitalIMMsg1.getPath());
                                break;
                            case SEND_TABLE_QUESTION_SEND:
                                resendTableQuestionMessage(internetHospitalIMMsg1.getId(), directType2, internetHospitalIMMsg1.getMsgJson());
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.sdvImageSingle:
                Object obj = v.getTag();
                if (null == datas || datas.isEmpty() || null == obj)
                    return;
                int position_ = Integer.parseInt(String.valueOf(obj));
                InternetHospitalIMMsg internetHospitalIMMsg_i = datas.get(position_);
                CustomEnum.MsgStatus msgStatus_i = internetHospitalIMMsg_i.getMsgStatus();
                switch (msgStatus_i){
                    case PROGRESS:
                    case ERROR:
                        String path = internetHospitalIMMsg_i.getPath();
                        if (TextUtils.isEmpty(path)){
                            return;
                        }
                        File file = new File(path);
                        if (!file.exists()){
                            showToast("图片丢失");
                            return;
                        }
                        break;
                    default:
                        break;
                }
                ArrayList<String> bigImageUrls = new ArrayList<>();
                bigImageUrls.add(internetHospitalIMMsg_i.getImageUrl());
                new PhotoBrowserDialog().showDialog(this, bigImageUrls, 0);
                break;
            // The tag is a map of parentPosition, the row, and childPosition, the index within
            // that row's image list; the viewer opens only when both exist and are in range.
            case R.id.sdvImageMultiple:
                obj = v.getTag();
                if (null == datas || datas.isEmpty() || null == obj)
                    return;
                HashMap<String, Integer> map = (HashMap<String, Integer>)obj;
                if (null == map.get("parentPosition") || null == map.get("childPosition"))
                    return;
                int parentPosition_i = map.get("parentPosition");
                int childPosition_i = map.get("childPosition");
                if (datas.size() <= parentPosition_i)
                    return;
                InternetHospitalIMMsg internetHospitalIMMsg_i_i = datas.get(parentPosition_i);
                bigImageUrls = internetHospitalIMMsg_i_i.getImageUrls();
                if (null == bigImageUrls || bigImageUrls.isEmpty()){
                    return;
                }
                if (childPosition_i < bigImageUrls.size()){
                    new PhotoBrowserDialog().showDialog(this, bigImageUrls, childPosition_i);
                }
                break;
            // The tag indexes workItems. Because && binds tighter than ||, each condition below is
            // a list of business-and-code pairs, so one code can mean different tools in different
            // businesses.
            case R.id.tv_work:
                if (workItems == null || workItems.isEmpty()){
                    return;
                }
                Object workPositionObj = v.getTag();
                if (null == workPositionObj){
                    return;
                }
                int position = (Integer) workPositionObj;
                WorkItem workItem = workItems.get(position);
                if (null == workItem){
                    return;
                }
                llMore.setVisibility(View.GONE);
                //图片
                if (CustomEnum.Business.ONLINE_APPOINTMENT.equals(CustomEnum.Business.values()[business_ordinal]) && WORK_IMG.equals(workItem.getWork()) || CustomEnum.Business.GRAPHIC_CONSULTATION.equals(CustomEnum.Business.values()[business_ordinal]) && "1001".equals(workItem.getWork()) || CustomEnum.Business.VIDEO_CONSULTATION.equals(CustomEnum.Business.values()[business_ordinal]) && "1002".equals(workItem.getWork()) || CustomEnum.Business.PREGNANT_STEWARD.equals(CustomEnum.Business.values()[business_ordinal]) && WORK_IMG.equals(workItem.getWork())){
                    // Requests camera, then storage write, then storage read, one at a time; each
                    // request returns here, and onRequestPermissionsResult continues the chain
                    // until matisse runs.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int cameraResult = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                        if (cameraResult != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, ReqResConstant.PERMISSION_CAMERA);
                            return;
                        }
                        int writeExternalStorageResult = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (writeExternalStorageResult != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE);
                            return;
                        }
                        int readExternalStorageResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (readExternalStorageResult != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_READ_EXTERNAL_STORAGE);
                            return;
                        }
                    }
                    matisse();
                } else if (CustomEnum.Business.ONLINE_APPOINTMENT.equals(CustomEnum.Business.values()[business_ordinal]) && "008".equals(workItem.getWork()) || CustomEnum.Business.PREGNANT_STEWARD.equals(CustomEnum.Business.values()[business_ordinal]) && "003".equals(workItem.getWork()) || CustomEnum.Business.VIDEO_CONSULTATION.equals(CustomEnum.Business.values()[business_ordinal]) && "1003".equals(workItem.getWork())){

                    Intent it = new Intent(InternetHospitalChatIndexActivityOld.this.getApplicationContext(), InternetHospitalVideoCallActivity.class);
                    it.putExtra("videoInterrogationSelectWaitingList", InternetHospitalChatIndexActivityOld.this.videoInterrogationSelectWaitingList);
                    it.putExtra("business_ordinal", business_ordinal);
                    it.putExtra("talk_type", InternetHospitalVideoCallActivity.TALK_TYPE_VIDEO);
                    startActivity(it);
                } else if (CustomEnum.Business.ONLINE_APPOINTMENT.equals(CustomEnum.Business.values()[business_ordinal]) && "013".equals(workItem.getWork()) || CustomEnum.Business.PREGNANT_STEWARD.equals(CustomEnum.Business.values()[business_ordinal]) && "004".equals(workItem.getWork())){

                    Intent it = new Intent(InternetHospitalChatIndexActivityOld.this.getApplicationContext(), InternetHospitalVideoCallActivity.class);
                    it.putExtra("videoInterrogationSelectWaitingList", InternetHospitalChatIndexActivityOld.this.videoInterrogationSelectWaitingList);
                    it.putExtra("business_ordinal", business_ordinal);
                    it.putExtra("talk_type", InternetHospitalVideoCallActivity.TALK_TYPE_AUDIO);
                    startActivity(it);
                } else if ("010".equals(workItem.getWork())){
                //电话
                } else if (WORK_PHONE.equals(workItem.getWork())){
                    if (TextUtils.isEmpty(videoInterrogationSelectWaitingList.getContactPhone())){
                        showToast("contactPhone数据异常");
                        return;
                    }
                    // Opens the dialer with the contact phone filled in; the user still has to
                    // place the call.
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + videoInterrogationSelectWaitingList.getContactPhone()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                //快速回复
                } else if (WORK_QUICK_REPLY.equals(workItem.getWork())){
                    // The first tap creates the dialog and, while replies is empty, fetches them;
                    // getQuickReplies shows the dialog once they arrive. Later taps reuse the
                    // dialog with the stored list.
                    if (null == quickReplyDialog){
                        quickReplyDialog = new QuickReplyDialog(this);
                        quickReplyDialog.setOnClickListener(this);
                        if (replies.isEmpty()){
                            getQuickReplies();
                        }
                    } else {
                        quickReplyDialog.setDatas(replies);
                        quickReplyDialog.show();
                    }
                //推荐医生
                } else if (CustomEnum.Business.GRAPHIC_CONSULTATION.equals(CustomEnum.Business.values()[business_ordinal]) && "002".equals(workItem.getWork()) || CustomEnum.Business.VIDEO_CONSULTATION.equals(CustomEnum.Business.values()[business_ordinal]) && "002".equals(workItem.getWork()) || CustomEnum.Business.PREGNANT_STEWARD.equals(CustomEnum.Business.values()[business_ordinal]) && WORK_RECOMMEND_DOCTOR.equals(workItem.getWork())){
                    HashMap<String, String> params = new HashMap<>();
                    params.put("hospital_id", UserInfoUtil.getUserinfo().getHospital_id());
                    startActivityForResult(new Intent(AppUtil.getContext(), AppX5WebViewActivity.class).putExtra("Title", "推荐医生").putExtra("Params", GsonUtil.toJson(params)).putExtra("Url", "https://h5.example/pkg/doctors"), ReqResConstant.INTERNET_HOSPITAL_RECOMMEND_DOCTOR);
                //推荐服务
                } else if (CustomEnum.Business.GRAPHIC_CONSULTATION.equals(CustomEnum.Business.values()[business_ordinal]) && "003".equals(workItem.getWork()) || CustomEnum.Business.VIDEO_CONSULTATION.equals(CustomEnum.Business.values()[business_ordinal]) && "003".equals(workItem.getWork()) || CustomEnum.Business.PREGNANT_STEWARD.equals(CustomEnum.Business.values()[business_ordinal]) && WORK_RECOMMEND_PACKAGE.equals(workItem.getWork())){
                    HashMap<String, String> params = new HashMap<>();
                    params.put("hospital_id", UserInfoUtil.getUserinfo().getHospital_id());
                    startActivityForResult(new Intent(AppUtil.getContext(), AppX5WebViewActivity.class).putExtra("Title", "推荐服务").putExtra("Params", GsonUtil.toJson(params)).putExtra("Url", "https://h5.example/pkg/list"), ReqResConstant.INTERNET_HOSPITAL_RECOMMEND_PACKAGE_SERVICE);
                //文件
                } else if (CustomEnum.Business.GRAPHIC_CONSULTATION.equals(CustomEnum.Business.values()[business_ordinal]) && "004".equals(workItem.getWork()) || CustomEnum.Business.VIDEO_CONSULTATION.equals(CustomEnum.Business.values()[business_ordinal]) && "004".equals(workItem.getWork()) || CustomEnum.Business.PREGNANT_STEWARD.equals(CustomEnum.Business.values()[business_ordinal]) && "005".equals(workItem.getWork())){
                    // Only storage-read permission is needed to pick a file; the grant handler for
                    // PERMISSION_SEND_FILE opens the picker.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int readExternalStorageResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (readExternalStorageResult != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_SEND_FILE);
                            return;
                        }
                    }
                    selectFileFromLocal();
                //表单
                } else if (TABLE_QUESTION.equals(workItem.getWork())){
                    // The form picker gets the record, the patient's user id as owner and the
                    // receiving role; the chosen forms return under
                    // INTERNET_HOSPITAL_SEND_TABLE_QUESTION.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("hospital_id", UserInfoUtil.getUserinfo().getHospital_id());
                    params.put("outpatient_record_id", videoInterrogationSelectWaitingList.getOutpatientRecordId());
                    params.put("ower_user_id", videoInterrogationSelectWaitingList.getUserId());
                    params.put("receive_role", "患者");
                    switch (CustomEnum.Business.values()[business_ordinal]){
                        case GRAPHIC_CONSULTATION:
                        case VIDEO_CONSULTATION:
                            params.put("medical_channels", AppUtil.getKey(R.string.HEALTH_CONSULTATION));
                            break;
                        case PREGNANT_STEWARD:
                            params.put("medical_channels", AppUtil.getKey(R.string.PREGNANT_STEWARD));
                            break;
                        default:
                            break;
                    }
                    startActivityForResult(new Intent(AppUtil.getContext(), AppX5WebViewActivity.class).putExtra("Title", "问诊单").putExtra("Params", GsonUtil.toJson(params)).putExtra("Url", "https://h5.example/pkg/questionnaires"), ReqResConstant.INTERNET_HOSPITAL_SEND_TABLE_QUESTION);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces replies with the server list and shows the dialog on the UI thread.
     * quickReplyDialog must already exist; both callers reach here only after it has been created.
     */
    private void getQuickReplies(){
        showCustomLoading();

        HashMap<String, String> params = new HashMap<>();
        params.put("flag", "1");
        NetworkRequest.getOkHttp(GeneralRequest.newBuilder().url("https://his-api.example/admin-api/hospital-internet-api/webapi/internet-sentence/get-sentence").params(params).newNetworkResponse(new NetworkResponse() {
            @Override
            public void onSuccess(GeneralResponse response){
                dismissCustomLoading();
                replies = GsonUtil.fromJson(response.getResponse(), new TypeToken<ArrayList<InternetHospitalReply>>() {}.getType());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run(){
                        quickReplyDialog.setDatas(replies);
                        quickReplyDialog.show();
                    }
                });
            }

            @Override
            public void onFailure(GeneralResponse response){
                dismissCustomLoadingWithMsgHandler(response.getMessage());
            }
        }).build());
    }

    /**
     * The first argument sets the text-mode views and the second the voice-mode views, so (GONE,
     * VISIBLE) switches to voice input and (VISIBLE, GONE) back to text input.
     */
    private void showVoiceInputLayout(int tvSendVisibility, int llPressToSpeakVisibility){
        ivVoice.setVisibility(tvSendVisibility);
        etMsg.setVisibility(tvSendVisibility);
        ll_press_to_speak.setVisibility(llPressToSpeakVisibility);
        ivKeyboard.setVisibility(llPressToSpeakVisibility);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // The picker pages signal success by returning their own request code as the result code;
        // other result codes are ignored.
        switch (requestCode){
            case ReqResConstant.ADD:
                if (resultCode != ReqResConstant.REFRESH)
                    break;
                getQuickReplies();
                break;
            case ReqResConstant.ALBUM:
                if (null == data){
                    showToast("未选择图片");
                    return;
                }
                boolean isSendOriginalImage = Matisse.obtainOriginalState(data);
                List<String> pathList = Matisse.obtainPathResult(data);
                if (null == pathList || 0 == pathList.size()){
                    showToast("未选择图片");
                    return;
                }
                for (String path:pathList){
                    String imageUrl = "file://" + path;
                    sendImageMessage(path, imageUrl, isSendOriginalImage);
                }
                break;
            case ReqResConstant.INTERNET_HOSPITAL_RECOMMEND_PACKAGE_SERVICE:
                if (resultCode != ReqResConstant.INTERNET_HOSPITAL_RECOMMEND_PACKAGE_SERVICE)
                    break;

                if (null == data)
                    return;

                String string = data.getStringExtra("string");
                if (TextUtils.isEmpty(string)){
                    return;
                }

                // The page returns JSON whose "eventContent" array is read. Each subject is mapped
                // onto the PackageServiceDto fields and sent as a separate message.
                ArrayList<PackageServiceDto> eventContent = GsonUtil.fromJson(string, "eventContent", new TypeToken<ArrayList<PackageServiceDto>>() {}.getType());
                if (null == eventContent || eventContent.isEmpty()){
                    return;
                }

                for (int i = 0; i < eventContent.size(); i++){
                    PackageServiceDto subjectBO = eventContent.get(i);
                    PackageServiceDto packageServiceDto = new PackageServiceDto();
                    packageServiceDto.setPackageServiceId(subjectBO.getSubjectId());
                    packageServiceDto.setPackageServiceName(subjectBO.getSubjectName());
                    packageServiceDto.setPackageServiceIntroduction(subjectBO.getIntroduction());
                    packageServiceDto.setPackageServiceDetailUrl(subjectBO.getDetailUrl());
                    packageServiceDto.setDiagramUrl(subjectBO.getDiagramUrl());
                    recommendMessage(CustomEnum.DirectType.RECOMMEND_PACKAGE_SERVICE_SEND, GsonUtil.toJson(packageServiceDto));
                }
                break;
            case ReqResConstant.INTERNET_HOSPITAL_RECOMMEND_DOCTOR:
                if (resultCode != ReqResConstant.INTERNET_HOSPITAL_RECOMMEND_DOCTOR)
                    break;
                if (null == data)
                    return;
                string = data.getStringExtra("string");
                if (TextUtils.isEmpty(string)){
                    return;
                }

                ArrayList<HospitalUserInfoDto> eventContent_2 = GsonUtil.fromJson(string, "eventContent", new TypeToken<ArrayList<HospitalUserInfoDto>>() {}.getType());
                if (null == eventContent_2 || eventContent_2.isEmpty()){
                    return;
                }
                for (HospitalUserInfoDto hospitalUserInfoDto:eventContent_2){
                    HospitalUserInfoMsgJson hospitalUserInfoMsgJson = new HospitalUserInfoMsgJson();
                    hospitalUserInfoMsgJson.setId(hospitalUserInfoDto.getId());
                    hospitalUserInfoMsgJson.setAvatarUrl(hospitalUserInfoDto.getAvatarUrl());
                    hospitalUserInfoMsgJson.setRealName(hospitalUserInfoDto.getRealName());
                    hospitalUserInfoMsgJson.setCareerName(hospitalUserInfoDto.getCareerName());
                    // Department data comes from the first entry of interbsList only; the doctor
                    // card carries no department when that list is empty.
                    ArrayList<HospitalUserInfoDto> interbsList = hospitalUserInfoDto.getInterbsList();
                    if (null != interbsList && !interbsList.isEmpty()){
                        HospitalUserInfoDto _hospitalUserInfoDto = interbsList.get(0);
                        hospitalUserInfoMsgJson.setDepartmentId(_hospitalUserInfoDto.getDepartmentId());
                        hospitalUserInfoMsgJson.setDepartmentName(_hospitalUserInfoDto.getDepartmentName());
                    }
                    hospitalUserInfoMsgJson.setOnlineConsultationVol(hospitalUserInfoDto.getOnlineConsultationVol());
                    hospitalUserInfoMsgJson.setHealthCount(hospitalUserInfoDto.getHealthCount());
                    hospitalUserInfoMsgJson.setFansCount(hospitalUserInfoDto.getFansCount());
                    recommendMessage(CustomEnum.DirectType.RECOMMEND_DOCTOR_SEND, GsonUtil.toJson(hospitalUserInfoMsgJson));
                }
                break;
            case ReqResConstant.FILE:
                if (null == data){
                    showToast("文件选择异常");
                    return;
                }
                Uri uri = data.getData();
                if (null == uri){
                    showToast("文件选择异常");
                    return;
                }
                String filePath = EaseFileUtils.getFilePath(AppUtil.getContext(), uri);
                if (null == filePath || TextUtils.isEmpty(filePath)){
                    showToast("文件选择异常");
                    return;
                } else {
                    // The extension is the text after the last dot and is compared
                    // case-insensitively, so report.PDF is accepted; a path with no dot yields the
                    // whole path and is rejected.
                    String substring = filePath.substring(filePath.lastIndexOf(".") + 1);
                    if ("pdf".equalsIgnoreCase(substring) || "doc".equalsIgnoreCase(substring) || "docx".equalsIgnoreCase(substring) || "xls".equalsIgnoreCase(substring) || "xlsx".equalsIgnoreCase(substring) || "ppt".equalsIgnoreCase(substring) || "pptx".equalsIgnoreCase(substring)){
                        sendFileMessage(filePath);
                    } else {
                        showToast("不支持的文件格式");
                        return;
                    }
                }
                break;
            case ReqResConstant.INTERNET_HOSPITAL_SEND_TABLE_QUESTION:
                if (resultCode != ReqResConstant.INTERNET_HOSPITAL_SEND_TABLE_QUESTION)
                    break;

                if (null == data)
                    return;

                string = data.getStringExtra("string");
                if (TextUtils.isEmpty(string)){
                    return;
                }

                ArrayList<TableQuestionDto> eventContent_3 = GsonUtil.fromJson(string, "eventContent", new TypeToken<ArrayList<TableQuestionDto>>() {}.getType());
                if (null == eventContent_3 || eventContent_3.isEmpty()){
                    return;
                }

                for (TableQuestionDto tableQuestionDto:eventContent_3){
                    String tableRemark = tableQuestionDto.getTableRemark();
                    TableQuestionMsgJson tableQuestionMsgJson = new TableQuestionMsgJson();
                    // Forms without a remark get a default reminder text.
                    if (TextUtils.isEmpty(tableRemark)){
                        tableRemark = "请务必填写真实、完整信息，这将有助于医生更准确的为您提供诊疗建议。";
                    }
                    tableQuestionMsgJson.setTableRemark(tableRemark);
                    tableQuestionMsgJson.setQuestionTableId(tableQuestionDto.getId());
                    tableQuestionMsgJson.setTableName(tableQuestionDto.getTableName());
                    tableQuestionMsgJson.setPicFullPath(tableQuestionDto.getPicFullPath());
                    tableQuestionMsgJson.setTableUrl(tableQuestionDto.getTableUrl());
                    sendTableQuestionMessage(CustomEnum.DirectType.SEND_TABLE_QUESTION_SEND, GsonUtil.toJson(tableQuestionMsgJson));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Removes the failed row and its cache entry first, then sends the text as a new message with
     * a new id.
     */
    private void resendTxtMessage(final String id, final String txt){
        removeInternetHospitalIMMsgCacheThreadUtil(id, new HXUtil.InternetHospitalIMMsgCachesListener() {
            @Override
            public void finish(){
                sendTxtMessage(txt);
            }
        });
    }

    /**
     * Empty text or missing user info sends nothing and leaves the input unchanged. Attributes are
     * set before extType, and the row is built from the message body.
     */
    private void sendTxtMessage(String txt){
        if (TextUtils.isEmpty(txt))
            return;
        final UserInfo userInfo = UserInfoUtil.getUserinfo();
        if (null == userInfo)
            return;
        EMMessage emMessage = EMMessage.createTxtSendMessage(txt, videoInterrogationSelectWaitingList.getHuanxinId());
        setMessageAttribute(emMessage, userInfo);
        emMessage.setAttribute("extType", CustomEnum.TXT);
        InternetHospitalIMMsg internetHospitalIMMsg = new InternetHospitalIMMsg();
        internetHospitalIMMsg.setDirectType(CustomEnum.DirectType.TXT_SEND);
        internetHospitalIMMsg.setMsg(((EMTextMessageBody) emMessage.getBody()).getMessage());
        setSendInternetHospitalIMMsg(internetHospitalIMMsg, emMessage);
        etMsg.setText("");
    }

    /**
     * The file, its URI and the user info are checked before the failed row is removed, so a
     * missing file leaves the row in place with a toast. Text, recommendation and form resends
     * remove the row without such checks.
     */
    private void resendImageMessage(final String id, final String path, final String imageUrl, final boolean sendOriginalImage){
        if (TextUtils.isEmpty(path)){
            return;
        }
        File file = new File(path);
        if (file.exists()){
            Uri uri = UriUtils.getLocalUriFromString(path);
            if (null == uri){
                showToast("图片丢失");
                return;
            }
            final UserInfo userInfo = UserInfoUtil.getUserinfo();
            if (null == userInfo)
                return;
            removeInternetHospitalIMMsgCacheThreadUtil(id, new HXUtil.InternetHospitalIMMsgCachesListener() {
                @Override
                public void finish(){
                    sendImageMessage(path, imageUrl, sendOriginalImage);
                }
            });
        } else {
            showToast("图片丢失");
        }
    }

    /**
     * setSendInternetHospitalIMMsg marks the row PROGRESS before subscribe runs, and subscribe
     * only upgrades null or DEFAULT, so the row stays pending; its size still gets filled in from
     * the local file.
     */
    private void sendImageMessage(String path, String imageUrl, boolean sendOriginalImage){
        if (TextUtils.isEmpty(path)){
            return;
        }
        File file = new File(path);
        if (file.exists()){
            Uri uri = UriUtils.getLocalUriFromString(path);
            if (null == uri){
                showToast("图片丢失");
                return;
            }
            final UserInfo userInfo = UserInfoUtil.getUserinfo();
            if (null == userInfo)
                return;
            EMMessage emMessage = EMMessage.createImageSendMessage(uri, sendOriginalImage, videoInterrogationSelectWaitingList.getHuanxinId());
            setMessageAttribute(emMessage, userInfo);
            emMessage.setAttribute("extType", CustomEnum.IMG);
            InternetHospitalIMMsg internetHospitalIMMsg = new InternetHospitalIMMsg();
            internetHospitalIMMsg.setId(emMessage.getMsgId());
            internetHospitalIMMsg.setDirectType(CustomEnum.DirectType.IMAGE_SEND);
            internetHospitalIMMsg.setMsg("[图片]");
            internetHospitalIMMsg.setPath(path);
            internetHospitalIMMsg.setImageUrl(imageUrl);
            internetHospitalIMMsg.setThumbnailLocalUri(imageUrl);
            internetHospitalIMMsg.setSendOriginalImage(sendOriginalImage);
            setSendInternetHospitalIMMsg(internetHospitalIMMsg, emMessage);
            subscribe(imageUrl, internetHospitalIMMsg);
        } else {
            showToast("图片丢失");
        }
    }

    /**
     * Decodes the image through Fresco only to learn its width and height for the bubble layout.
     * Rows that are null or DEFAULT become SUCCESS; pending and failed rows keep their status. The
     * result is handled on the delivering thread, and failures change nothing.
     */
    private void subscribe(String url, final InternetHospitalIMMsg data){
        if (TextUtils.isEmpty(url) || null == data)
            return;
        ImageRequest imageRequest;
        imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setProgressiveRenderingEnabled(true).build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);
        BaseBitmapDataSubscriber baseBitmapDataSubscriber = new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(@Nullable Bitmap bitmap){
                if (null == bitmap){
                    return;
                }
                CustomEnum.MsgStatus msgStatus = data.getMsgStatus();
                if (null == msgStatus || msgStatus == CustomEnum.MsgStatus.DEFAULT){
                    data.setMsgStatus(CustomEnum.MsgStatus.SUCCESS);
                }
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                data.setImageWidth(width);
                data.setImageHeight(height);

                adapter.setDatas(datas);
                InternetHospitalChatIndexActivityOld.this.sendMessageNotifyDataSetChanged();
                // Scrolls only when the user is already at the bottom, so reading older messages
                // is not interrupted.
                if (!InternetHospitalChatIndexActivityOld.this.canScrollVertically && null != datas && !datas.isEmpty()){
                    InternetHospitalChatIndexActivityOld.this.sendMessageScrollToPosition();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource){

            }
        };
        dataSource.subscribe(baseBitmapDataSubscriber, CallerThreadExecutor.getInstance());
    }

    /**
     * Same order as image resends: validate the recording, then remove the failed row, then send
     * again.
     */
    private void resendVoiceMessage(final String id, final String path, final int voiceLength){
        if (TextUtils.isEmpty(path))
            return;
        File file = new File(path);
        if (file.exists()){
            Uri uri = UriUtils.getLocalUriFromString(path);
            if (null == uri){
                showToast("语音丢失");
                return;
            }
            final UserInfo userInfo = UserInfoUtil.getUserinfo();
            if (null == userInfo)
                return;
            removeInternetHospitalIMMsgCacheThreadUtil(id, new HXUtil.InternetHospitalIMMsgCachesListener() {
                @Override
                public void finish(){
                    sendVoiceMessage(path, voiceLength);
                }
            });
        } else {
            showToast("语音丢失");
        }
    }

    /**
     * Called directly by the recorder callback. The length goes into both the body and the
     * "length" attribute, and path is kept so a failed send can be retried.
     */
    protected void sendVoiceMessage(String path, int voiceLength) {
        if (TextUtils.isEmpty(path))
            return;
        File file = new File(path);
        if (file.exists()){
            Uri uri = UriUtils.getLocalUriFromString(path);
            if (null == uri){
                showToast("语音丢失");
                return;
            }
            UserInfo userInfo = UserInfoUtil.getUserinfo();
            if (null == userInfo)
                return;
            EMMessage emMessage = EMMessage.createVoiceSendMessage(uri, voiceLength, videoInterrogationSelectWaitingList.getHuanxinId());
            setMessageAttribute(emMessage, userInfo);
            emMessage.setAttribute("extType", CustomEnum.AUDIO);
            emMessage.setAttribute("length", voiceLength);
            InternetHospitalIMMsg internetHospitalIMMsg = new InternetHospitalIMMsg();
            internetHospitalIMMsg.setDirectType(CustomEnum.DirectType.VOICE_SEND);
            internetHospitalIMMsg.setVoiceMediaPlayer(CustomEnum.MediaPlayer.DEFAULT);
            internetHospitalIMMsg.setMsg("[语音]");
            internetHospitalIMMsg.setVoiceUrl(((EMVoiceMessageBody) emMessage.getBody()).getLocalUrl());
            internetHospitalIMMsg.setPath(path);
            internetHospitalIMMsg.setVoiceLength(voiceLength);
            setSendInternetHospitalIMMsg(internetHospitalIMMsg, emMessage);
        } else {
            showToast("语音丢失");
        }
    }

    /**
     * Removes the failed card and sends the same msgJson again as a new message.
     */
    private void rerecommendMessage(final String id, final CustomEnum.DirectType directType, final String msgJson){
        removeInternetHospitalIMMsgCacheThreadUtil(id, new HXUtil.InternetHospitalIMMsgCachesListener() {
            @Override
            public void finish(){
                recommendMessage(directType, msgJson);
            }
        });
    }

    /**
     * Sends a card as a text message whose body is a readable summary, with the full data in the
     * "msgJson" attribute. Doctor summaries add the hyphen only after a non-empty realName:
     * realName X with an empty careerName gives [医生名片]X-, and an empty realName with careerName C
     * gives [医生名片]C.
     */
    private void recommendMessage(CustomEnum.DirectType directType, String msgJson){
        if (null == directType || TextUtils.isEmpty(msgJson))
            return;
        final UserInfo userInfo = UserInfoUtil.getUserinfo();
        if (null == userInfo)
            return;
        StringBuilder txtStrBuilder = new StringBuilder();
        String realName, careerName;
        switch (directType){
            case RECOMMEND_PACKAGE_SERVICE_SEND:
                PackageServiceDto packageServiceDto = GsonUtil.fromJson(msgJson, PackageServiceDto.class);
                if (null == packageServiceDto)
                    return;
                String packageServiceName = packageServiceDto.getPackageServiceName();
                txtStrBuilder.append("[专科服务]");
                txtStrBuilder.append(TextUtils.isEmpty(packageServiceName) ? "" : packageServiceName);
                break;
            case RECOMMEND_DOCTOR_SEND:
                HospitalUserInfoDto hospitalUserInfoDto = GsonUtil.fromJson(msgJson, HospitalUserInfoDto.class);
                if (null == hospitalUserInfoDto)
                    return;
                realName = hospitalUserInfoDto.getRealName();
                careerName = hospitalUserInfoDto.getCareerName();
                txtStrBuilder.append("[医生名片]");
                txtStrBuilder.append(TextUtils.isEmpty(realName) ? "" : realName);
                txtStrBuilder.append(TextUtils.isEmpty(realName) ? "" : "-");
                txtStrBuilder.append(TextUtils.isEmpty(careerName) ? "" : careerName);
                break;
            default:
                break;
        }
        EMMessage packageServiceMessage = EMMessage.createTxtSendMessage(txtStrBuilder.toString(), videoInterrogationSelectWaitingList.getHuanxinId());
        setMessageAttribute(packageServiceMessage, userInfo);
        switch (directType){
            case RECOMMEND_PACKAGE_SERVICE_SEND:
                packageServiceMessage.setAttribute("extType", CustomEnum.RECOMMEND_PACKAGE_SERVICE);
                break;
            case RECOMMEND_DOCTOR_SEND:
                packageServiceMessage.setAttribute("extType", CustomEnum.RECOMMEND_DOCTOR);
                break;
            default:
                break;
        }
        packageServiceMessage.setAttribute("msgJson", msgJson);
        InternetHospitalIMMsg internetHospitalIMMsg = new InternetHospitalIMMsg();
        internetHospitalIMMsg.setDirectType(directType);
        internetHospitalIMMsg.setMsg(((EMTextMessageBody)packageServiceMessage.getBody()).getMessage());
        internetHospitalIMMsg.setMsgJson(msgJson);
        setSendInternetHospitalIMMsg(internetHospitalIMMsg, packageServiceMessage);
        etMsg.setText("");
    }

    /**
     * Validates the file before removing the failed row, like image and voice resends.
     */
    private void resendFileMessage(final String id, final String path){
        if (TextUtils.isEmpty(path)){
            return;
        }
        File file = new File(path);
        if (file.exists()){
            Uri uri = UriUtils.getLocalUriFromString(path);
            if (null == uri){
                showToast("文件丢失");
                return;
            }
            final UserInfo userInfo = UserInfoUtil.getUserinfo();
            if (null == userInfo)
                return;
            removeInternetHospitalIMMsgCacheThreadUtil(id, new HXUtil.InternetHospitalIMMsgCachesListener() {
                @Override
                public void finish(){
                    sendFileMessage(path);
                }
            });
        } else {
            showToast("文件丢失");
        }
    }

    /**
     * File name and size from the message body go into msgJson, which the bubble uses; the row
     * text is [文件] followed by the file name.
     */
    private void sendFileMessage(String path){
        if (TextUtils.isEmpty(path)){
            return;
        }
        File file = new File(path);
        if (file.exists()){
            Uri uri = UriUtils.getLocalUriFromString(path);
            if (null == uri){
                showToast("文件丢失");
                return;
            }
            final UserInfo userInfo = UserInfoUtil.getUserinfo();
            if (null == userInfo)
                return;
            EMMessage emMessage = EMMessage.createFileSendMessage(uri, videoInterrogationSelectWaitingList.getHuanxinId());
            setMessageAttribute(emMessage, userInfo);
            emMessage.setAttribute("extType", CustomEnum.FILE);
            EMNormalFileMessageBody emNormalFileMessageBody = (EMNormalFileMessageBody) emMessage.getBody();
            InternetHospitalFileMsgJson internetHospitalFileMsgJson = new InternetHospitalFileMsgJson();
            internetHospitalFileMsgJson.setFileName(emNormalFileMessageBody.getFileName());
            internetHospitalFileMsgJson.setFileSize(emNormalFileMessageBody.getFileSize());
            String msgJsonStr = GsonUtil.toJson(internetHospitalFileMsgJson);
            emMessage.setAttribute("msgJson", msgJsonStr);
            InternetHospitalIMMsg internetHospitalIMMsg = new InternetHospitalIMMsg();
            internetHospitalIMMsg.setDirectType(CustomEnum.DirectType.FILE_SEND);
            internetHospitalIMMsg.setMsg("[文件]" + emNormalFileMessageBody.getFileName());
            internetHospitalIMMsg.setPath(path);
            internetHospitalIMMsg.setMsgJson(msgJsonStr);
            setSendInternetHospitalIMMsg(internetHospitalIMMsg, emMessage);
        } else {
            showToast("文件丢失");
        }
    }

    /**
     * Removes the failed form row and sends the same form data again.
     */
    private void resendTableQuestionMessage(final String id, final CustomEnum.DirectType directType, final String msgJson){
        removeInternetHospitalIMMsgCacheThreadUtil(id, new HXUtil.InternetHospitalIMMsgCachesListener() {
            @Override
            public void finish(){
                sendTableQuestionMessage(directType, msgJson);
            }
        });
    }

    /**
     * Only SEND_TABLE_QUESTION_SEND builds a summary, [表单] plus the tableName field read from
     * msgJson; any other type sends an empty text.
     */
    private void sendTableQuestionMessage(CustomEnum.DirectType directType, String msgJson){
        if (null == directType || TextUtils.isEmpty(msgJson))
            return;
        final UserInfo userInfo = UserInfoUtil.getUserinfo();
        if (null == userInfo)
            return;
        StringBuilder txtStrBuilder =new StringBuilder();
        switch (directType){
            case SEND_TABLE_QUESTION_SEND:
                String tableName = GsonUtil.fromJson(msgJson, "tableName", String.class);
                txtStrBuilder.append("[表单]");
                txtStrBuilder.append(TextUtils.isEmpty(tableName) ? "" : tableName);
                break;
            default:
                break;
        }
        EMMessage tableQuestionMessage = EMMessage.createTxtSendMessage(txtStrBuilder.toString(), videoInterrogationSelectWaitingList.getHuanxinId());
        setMessageAttribute(tableQuestionMessage, userInfo);
        switch (directType){
            case SEND_TABLE_QUESTION_SEND:
                tableQuestionMessage.setAttribute("extType", CustomEnum.SEND_TABLE_QUESTION);
                break;
            default:
                break;
        }
        tableQuestionMessage.setAttribute("msgJson", msgJson);
        InternetHospitalIMMsg internetHospitalIMMsg = new InternetHospitalIMMsg();
        internetHospitalIMMsg.setDirectType(directType);
        internetHospitalIMMsg.setMsg(((EMTextMessageBody)tableQuestionMessage.getBody()).getMessage());
        internetHospitalIMMsg.setMsgJson(msgJson);
        setSendInternetHospitalIMMsg(internetHospitalIMMsg, tableQuestionMessage);
    }

    /**
     * Stamps every outgoing message with the consultation context. "msgId" records the id at
     * creation, and the status callbacks use it to find the row even after the SDK id changes.
     * Every branch attaches newEMCallBack, so this must run before HXUtil.sendMessage.
     */
    private void setMessageAttribute(EMMessage emMessage, UserInfo userInfo){
        emMessage.setAttribute("time", DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        emMessage.setAttribute("internetDiagnosisSheetId", videoInterrogationSelectWaitingList.getSheetId());
        emMessage.setAttribute("outpatientRecordId", videoInterrogationSelectWaitingList.getOutpatientRecordId());
        emMessage.setAttribute("user_remark_from", userInfo.getName());
        emMessage.setAttribute("user_remark_to", videoInterrogationSelectWaitingList.getName());
        emMessage.setAttribute("fromUserId", userInfo.getUser_id());
        emMessage.setAttribute("toUserId", videoInterrogationSelectWaitingList.getUserId());
        emMessage.setAttribute("status", "发送中");
        emMessage.setAttribute("sendDict", CustomEnum.CHAT_WINDOW_CHANNEL);
        emMessage.setAttribute("hospitalId", userInfo.getHospital_id());
        emMessage.setAttribute("msgId", emMessage.getMsgId());
        switch (CustomEnum.Business.values()[business_ordinal]){
            case ONLINE_APPOINTMENT:
                emMessage.setAttribute("medicalChannels", AppUtil.getKey(R.string.ONLINE_APPOINTMENT));
                emMessage.setMessageStatusCallback(newEMCallBack(emMessage));
                break;
            case GRAPHIC_CONSULTATION:
            case VIDEO_CONSULTATION:
                emMessage.setAttribute("medicalChannels", AppUtil.getKey(R.string.HEALTH_CONSULTATION));
                // Graphic and video consultations also carry businessType; the callback is
                // attached in every branch.
                switch (CustomEnum.Business.values()[business_ordinal]){
                    case GRAPHIC_CONSULTATION:
                        emMessage.setAttribute("businessType", AppUtil.getKey(R.string.GRAPHIC_CONSULTATION));
                        emMessage.setMessageStatusCallback(newEMCallBack(emMessage));
                        break;
                    case VIDEO_CONSULTATION:
                        emMessage.setAttribute("businessType", AppUtil.getKey(R.string.VIDEO_CONSULTATION));
                        emMessage.setMessageStatusCallback(newEMCallBack(emMessage));
                        break;
                    default:
                        emMessage.setMessageStatusCallback(newEMCallBack(emMessage));
                        break;
                }
                break;
            case PREGNANT_STEWARD:
                emMessage.setAttribute("medicalChannels", AppUtil.getKey(R.string.PREGNANT_STEWARD));
                emMessage.setMessageStatusCallback(newEMCallBack(emMessage));
                break;
            default:
                emMessage.setMessageStatusCallback(newEMCallBack(emMessage));
                break;
        }
    }

    /**
     * The cache entry is written before the send, so a message that never reports success is
     * replayed as failed on the next opening. The row is appended before sending so the status
     * callback can find it.
     */
    private void setSendInternetHospitalIMMsg(InternetHospitalIMMsg internetHospitalIMMsg, EMMessage emMessage) {
        internetHospitalIMMsg.setMsgStatus(CustomEnum.MsgStatus.PROGRESS);
        internetHospitalIMMsg.setTimeStramp(DateTimeUtil.getString(emMessage.getMsgTime(), "yyyy-MM-dd HH:mm:ss"));
        internetHospitalIMMsg.setAvatarUrl(videoInterrogationSelectWaitingList.getDoctorAvatarUrl());
        internetHospitalIMMsg.setId(emMessage.getMsgId());
        writeInternetHospitalIMMsgCacheThreadUtil(internetHospitalIMMsg);
        if (null == datas){
            datas = new ArrayList<>();
        }
        datas.add(internetHospitalIMMsg);
        adapter.setDatas(datas);
        sendMessageNotifyDataSetChanged();
        sendMessageScrollToPosition();
        HXUtil.sendMessage(emMessage);
    }

    /**
     * Each callback holds its own message, so results for concurrent sends update their own rows.
     */
    private EMCallBack newEMCallBack(final EMMessage emMessage) {
        return new EMCallBack() {
            @Override
            public void onSuccess(){
                newEMCallBackSuccess(emMessage);
            }

            @Override
            public void onError(int code, String error){
                newEMCallBackError(emMessage);
            }

            @Override
            public void onProgress(int progress, String status){

            }
        };
    }

    /**
     * Marks the row SUCCESS and removes its cache entry. For images, the row found through the
     * "msgId" attribute takes the message's current id and the remote URL, then downloads its
     * thumbnail under that id.
     */
    private void newEMCallBackSuccess(EMMessage emMessage) {
        setMsgStatus(emMessage, CustomEnum.MsgStatus.SUCCESS);
        removeInternetHospitalIMMsgCacheThreadUtil(emMessage, null);
        EMMessageBody emMessageBody = emMessage.getBody();
        if (null == emMessageBody)
            return;
        if (emMessageBody instanceof EMImageMessageBody){
            Map<String, Object> ext;
            if (null == (ext = emMessage.ext()))
                return;
            Object msgIdObj;
            if (null == (msgIdObj = ext.get("msgId")))
                return;
            String msgId = String.valueOf(msgIdObj);
            if (TextUtils.isEmpty(msgId))
                return;
            if (null == datas || datas.isEmpty())
                return;
            for (InternetHospitalIMMsg data:datas){
                if (msgId.equals(data.getId())){
                    data.setId(emMessage.getMsgId());
                    data.setImageUrl(((EMImageMessageBody)emMessageBody).getRemoteUrl());
                    ThreadUtil.execute(downloadThumbnailRunnable(data));
                    break;
                }
            }
        }
    }

    /**
     * Only the status changes; the cache entry stays, so the message is replayed as failed later.
     */
    private void newEMCallBackError(EMMessage emMessage) {
        setMsgStatus(emMessage, CustomEnum.MsgStatus.ERROR);
    }

    /**
     * Runs on a worker. A message without a usable "msgId" skips the removal but still posts the
     * listener, so callers waiting on finish() always continue.
     */
    private void removeInternetHospitalIMMsgCacheThreadUtil(final EMMessage emMessage, final HXUtil.InternetHospitalIMMsgCachesListener internetHospitalIMMsgCachesListener){
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run(){
                Map<String, Object> ext;
                if (null == (ext = emMessage.ext())){
                    postInternetHospitalIMMsgCachesListener(internetHospitalIMMsgCachesListener);
                    return;
                }
                Object msgIdObj;
                if (null == (msgIdObj = ext.get("msgId"))){
                    postInternetHospitalIMMsgCachesListener(internetHospitalIMMsgCachesListener);
                    return;
                }
                String msgId = String.valueOf(msgIdObj);
                if (TextUtils.isEmpty(msgId)){
                    postInternetHospitalIMMsgCachesListener(internetHospitalIMMsgCachesListener);
                    return;
                }
                HXUtil.removeInternetHospitalIMMsgCache(videoInterrogationSelectWaitingList.getOutpatientRecordId(), msgId, internetHospitalIMMsgCachesListener);
            }
        });
    }

    /**
     * Runs on the caller's thread and removes the first row with that id. A null id skips the row
     * search but is still passed to the cache removal.
     */
    private void removeInternetHospitalIMMsgCacheThreadUtil(String msgId, HXUtil.InternetHospitalIMMsgCachesListener internetHospitalIMMsgCachesListener){
        for (int i = 0; null != msgId && i < datas.size(); i++){
            if (msgId.equals(datas.get(i).getId())){
                datas.remove(i);
                adapter.setDatas(datas);
                sendMessageNotifyDataSetChanged();
                break;
            }
        }
        HXUtil.removeInternetHospitalIMMsgCache(videoInterrogationSelectWaitingList.getOutpatientRecordId(), msgId, internetHospitalIMMsgCachesListener);
    }

    /**
     * Delegates directly, so the write happens on the caller's thread.
     */
    private void writeInternetHospitalIMMsgCacheThreadUtil(InternetHospitalIMMsg internetHospitalIMMsg){
        writeInternetHospitalIMMsgCache(internetHospitalIMMsg);
    }

    /**
     * Maps each sendable row type to the ext type and fields the replay runnable reads back; other
     * types leave extType unset, and the replay then gives them no type. Time and id always come
     * from the row.
     */
    private void writeInternetHospitalIMMsgCache(InternetHospitalIMMsg internetHospitalIMMsg){
        if (null == internetHospitalIMMsg){
            return;
        }
        InternetHospitalIMMsgCache internetHospitalIMMsgCache = new InternetHospitalIMMsgCache();
        CustomEnum.DirectType directType = internetHospitalIMMsg.getDirectType();
        if (null == directType){
            directType = CustomEnum.DirectType.DEFAULT;
        }
        switch (directType){
            case TXT_SEND:
                internetHospitalIMMsgCache.setExtType(CustomEnum.TXT);
                internetHospitalIMMsgCache.setMsg(internetHospitalIMMsg.getMsg());
                break;
            case IMAGE_SEND:
                internetHospitalIMMsgCache.setExtType(CustomEnum.IMG);
                internetHospitalIMMsgCache.setSendOriginalImage(internetHospitalIMMsg.isSendOriginalImage());
                internetHospitalIMMsgCache.setPath(internetHospitalIMMsg.getPath());
                internetHospitalIMMsgCache.setImageUrl(internetHospitalIMMsg.getImageUrl());
                break;
            case VOICE_SEND:
                internetHospitalIMMsgCache.setExtType(CustomEnum.AUDIO);
                internetHospitalIMMsgCache.setPath(internetHospitalIMMsg.getPath());
                internetHospitalIMMsgCache.setVoiceLength(internetHospitalIMMsg.getVoiceLength());
                break;
            case RECOMMEND_DOCTOR_SEND:
                internetHospitalIMMsgCache.setExtType(CustomEnum.RECOMMEND_DOCTOR);
                internetHospitalIMMsgCache.setMsg(internetHospitalIMMsg.getMsg());
                internetHospitalIMMsgCache.setMsgJson(internetHospitalIMMsg.getMsgJson());
                break;
            case RECOMMEND_PACKAGE_SERVICE_SEND:
                internetHospitalIMMsgCache.setExtType(CustomEnum.RECOMMEND_PACKAGE_SERVICE);
                internetHospitalIMMsgCache.setMsg(internetHospitalIMMsg.getMsg());
                internetHospitalIMMsgCache.setMsgJson(internetHospitalIMMsg.getMsgJson());
                break;
            case FILE_SEND:
                internetHospitalIMMsgCache.setExtType(CustomEnum.FILE);
                internetHospitalIMMsgCache.setPath(internetHospitalIMMsg.getPath());
                internetHospitalIMMsgCache.setMsgJson(internetHospitalIMMsg.getMsgJson());
                break;
            case SEND_TABLE_QUESTION_SEND:
                internetHospitalIMMsgCache.setExtType(CustomEnum.SEND_TABLE_QUESTION);
                internetHospitalIMMsgCache.setMsg(internetHospitalIMMsg.getMsg());
                internetHospitalIMMsgCache.setMsgJson(internetHospitalIMMsg.getMsgJson());
                break;
            default:
                break;
        }
        internetHospitalIMMsgCache.setMsgId(internetHospitalIMMsg.getId());
        internetHospitalIMMsgCache.setTimeStramp(internetHospitalIMMsg.getTimeStramp());
        HXUtil.writeInternetHospitalIMMsgCache(videoInterrogationSelectWaitingList.getOutpatientRecordId(), internetHospitalIMMsgCache, null);
    }

    /**
     * Sorts ascending by the parsed "yyyy-MM-dd HH:mm:ss" time, earliest first, with identical
     * strings counted as equal. Thumbnail downloads start after sorting.
     */
    private void datas_sort(){
        if (null == datas || datas.isEmpty()){
            return;
        }

        Collections.sort(datas, new Comparator<InternetHospitalIMMsg>() {
            @Override
            public int compare(InternetHospitalIMMsg data1, InternetHospitalIMMsg data2){
                String timeStramp1 = data1.getTimeStramp();
                String timeStramp2 = data2.getTimeStramp();
                if (timeStramp1.equals(timeStramp2))
                    return 0;
                if (DateTimeUtil.getLong(timeStramp1, "yyyy-MM-dd HH:mm:ss") > DateTimeUtil.getLong(timeStramp2, "yyyy-MM-dd HH:mm:ss")){
                    return 1;
                } else {
                    return -1;
                }
            }
        });

        downloadThumbnail();
    }

    /**
     * Walks from the end, so the newest images start downloading first. Only null or DEFAULT image
     * rows, meaning history and received images, are fetched; pending and failed rows already show
     * their local file.
     */
    private void downloadThumbnail(){
        for (int i = datas.size() - 1; i >= 0; i--){
            InternetHospitalIMMsg internetHospitalIMMsg = datas.get(i);
            CustomEnum.DirectType directType = internetHospitalIMMsg.getDirectType();
            if (null == directType){
                directType = CustomEnum.DirectType.DEFAULT;
            }
            switch (directType){
                case IMAGE_SEND:
                case IMAGE_RECEIVE:
                    CustomEnum.MsgStatus msgStatus = internetHospitalIMMsg.getMsgStatus();
                    if (null == msgStatus || msgStatus == CustomEnum.MsgStatus.DEFAULT){
                        downloadThumbnail(internetHospitalIMMsg);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Finds the row through the "msgId" attribute and updates only the first match; a message
     * without one leaves every row unchanged.
     */
    private void setMsgStatus(EMMessage emMessage, CustomEnum.MsgStatus msgStatus){
        if (null == datas || datas.isEmpty()){
            return;
        }
        Map<String, Object> ext;
        if (null == (ext = emMessage.ext()))
            return;
        Object msgIdObj;
        if (null == (msgIdObj = ext.get("msgId")))
            return;
        String msgId = String.valueOf(msgIdObj);
        if (TextUtils.isEmpty(msgId))
            return;
        for (InternetHospitalIMMsg data:datas){
            if (msgId.equals(data.getId())){
                data.setMsgStatus(msgStatus);
                adapter.setDatas(datas);
                sendMessageNotifyDataSetChanged();
                sendMessageScrollToPosition();
                break;
            }
        }
    }

    /**
     * Adds the message to msgs unless a rule drops it. System-dict record notices are dropped,
     * call start and accept events are dropped, and finished or unanswered calls are dropped when
     * they come from the system dict or last 0. onReceiveChild can then claim the message. Calls
     * and sent forms get the doctor avatar, everything else the patient avatar.
     */
    private void childReceive(InternetHospitalIMMsg internetHospitalIMMsg, ArrayList<InternetHospitalIMMsg> msgs){
        ackMessageRead(internetHospitalIMMsg.getFrom(), internetHospitalIMMsg.getId(), internetHospitalIMMsg.getStatus());
        CustomEnum.DirectType directType = internetHospitalIMMsg.getDirectType();
        if (null == directType){
            directType = CustomEnum.DirectType.DEFAULT;
        }
        switch (directType){
            case IMAGE_RECEIVE:
                downloadThumbnail(internetHospitalIMMsg);
                break;
            case SENDED_OUTPATIONRECORD_RECEIVE:
                if (CustomEnum.SYSTEM_MSG.equalsIgnoreCase(internetHospitalIMMsg.getSendDict())){
                    return;
                }
                break;
            case VIDEO_CALL_SEND:
                if (CustomEnum.START_VIDEO_METTING.equals(internetHospitalIMMsg.getExtType()) || CustomEnum.ACCESS_VIDEO_METTING.equals(internetHospitalIMMsg.getExtType())){
                    return;
                } else if (CustomEnum.NO_ANSWER_VIDEO_METTING.equals(internetHospitalIMMsg.getExtType()) || CustomEnum.END_VIDEO_METTING.equals(internetHospitalIMMsg.getExtType())){
                    if (CustomEnum.SYSTEM_MSG.equalsIgnoreCase(internetHospitalIMMsg.getSendDict())){
                        return;
                    }
                    long videoMettingEndTimeLen = internetHospitalIMMsg.getVideoMettingEndTimeLen();
                    if (0 == videoMettingEndTimeLen)
                        return;
                    internetHospitalIMMsg.setDirectType(CustomEnum.DirectType.VIDEO_CALL_SEND);
                    internetHospitalIMMsg.setVideoMettingEndTimeLen(videoMettingEndTimeLen);
                }
                break;
            case AUDIO_CALL_SEND:
                if (CustomEnum.START_AUDIO_METTING.equals(internetHospitalIMMsg.getExtType()) || CustomEnum.ACCESS_AUDIO_METTING.equals(internetHospitalIMMsg.getExtType())){
                    return;
                } else if (CustomEnum.NO_ANSWER_AUDIO_METTING.equals(internetHospitalIMMsg.getExtType()) || CustomEnum.END_AUDIO_METTING.equals(internetHospitalIMMsg.getExtType())){
                    if (CustomEnum.SYSTEM_MSG.equalsIgnoreCase(internetHospitalIMMsg.getSendDict())){
                        return;
                    }
                    long videoMettingEndTimeLen = internetHospitalIMMsg.getVideoMettingEndTimeLen();
                    if (0 == videoMettingEndTimeLen)
                        return;
                    internetHospitalIMMsg.setDirectType(CustomEnum.DirectType.AUDIO_CALL_SEND);
                    internetHospitalIMMsg.setVideoMettingEndTimeLen(videoMettingEndTimeLen);
                }
                break;
            default:
                break;
        }
        if (onReceiveChild(directType, internetHospitalIMMsg)){
            return;
        }
        if (CustomEnum.DirectType.VIDEO_CALL_SEND == directType || CustomEnum.DirectType.AUDIO_CALL_SEND == directType || CustomEnum.DirectType.SEND_TABLE_QUESTION_SEND == directType){
            internetHospitalIMMsg.setAvatarUrl(videoInterrogationSelectWaitingList.getDoctorAvatarUrl());
        } else {
            internetHospitalIMMsg.setAvatarUrl(videoInterrogationSelectWaitingList.getPatientAvatarUrl());
        }
        if (null == internetHospitalIMMsg.getMsgStatus()){
            internetHospitalIMMsg.setMsgStatus(CustomEnum.MsgStatus.DEFAULT);
        }
        msgs.add(internetHospitalIMMsg);
    }

    /**
     * Returns the stored receiver when there is one, otherwise a new one; the constructor stores
     * the first.
     */
    private BroadcastReceiver newBroadcastReceiver(){
        if (null == mBroadcastReceiver){
            return new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent){
                    if (null == intent)
                        return;
                    // Only messages whose outpatient record id matches this chat are used. The
                    // chat's record id must be non-null because equals is called on it, and
                    // accepted messages are appended and scroll into view only when the user is at
                    // the bottom.
                    if ("MSGS_INTERNET_HOSPITAL_ACTIVITY".equals(intent.getAction())){
                        ArrayList<InternetHospitalIMMsg> parcelableArrayListExtra;
                        if (null == (parcelableArrayListExtra = intent.getParcelableArrayListExtra("MSGS_INTERNET_HOSPITAL_ACTIVITY")) || 0 == parcelableArrayListExtra.size())
                            return;
                        ArrayList<InternetHospitalIMMsg> msgs = new ArrayList<>();
                        for (InternetHospitalIMMsg data_:parcelableArrayListExtra){
                            if (videoInterrogationSelectWaitingList.getOutpatientRecordId().equals(data_.getOutpatientRecordId())){
                                childReceive(data_, msgs);
                            }
                        }
                        if (msgs.size() > 0){
                            datas.addAll(msgs);
                            adapter.setDatas(datas);
                            sendMessageNotifyDataSetChanged();
                            if (!canScrollVertically && null != datas && !datas.isEmpty()){
                                sendMessageScrollToPosition();
                            }
                        }
                    }
                }
            };
        } else {
            return mBroadcastReceiver;
        }
    }

    /**
     * Registers the receiver for the broadcast action that carries live messages.
     */
    private void registerBroadcastReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MSGS_INTERNET_HOSPITAL_ACTIVITY");
        mLocalBroadcastManager.registerReceiver(newBroadcastReceiver(), intentFilter);
    }

    /**
     * Unregisters only when both the manager and a stored receiver exist.
     */
    private void unregisterBroadcastReceiver(){
        if (null != mLocalBroadcastManager){
            if (null != mBroadcastReceiver){
                mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
            }
        }
    }

    /**
     * Called from onDestroy; the receiver stays null afterwards.
     */
    private void nullBroadcastReceiver(){
        unregisterBroadcastReceiver();
        mBroadcastReceiver = null;
    }

    /**
     * Opens the image picker: images only, at most 9, with camera capture through the app's file
     * provider and an original-image option; the result returns under ALBUM.
     */
    private void matisse(){
        Matisse.from(InternetHospitalChatIndexActivityOld.this).choose(MimeType.ofImage(), false).showSingleMediaType(true).theme(R.style.matisse).capture(true).captureStrategy(new CaptureStrategy(true, new StringBuilder("com.ant.healthbaod").append(".provider").toString())).countable(true).maxSelectable(9).restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED).thumbnailScale(0.5f).imageEngine(new GlideEngine()).originalEnable(true).forResult(ReqResConstant.ALBUM);
    }

    protected void selectFileFromLocal(){
        Intent intent = new Intent();
        if (VersionUtils.isTargetQ(AppUtil.getContext())){
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        }else {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        }
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse("content://com.android.externalstorage.documents/document/primary:"));
        startActivityForResult(intent, ReqResConstant.FILE);
    }

    /**
     * Office and PDF types matching the extensions accepted in the FILE branch of
     * onActivityResult.
     */
    private String[] mimeTypes = {
        "application/pdf"  //要选择的文件类型
        , "application/msword"
        , "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        , "application/vnd.ms-excel application/x-excel"
        , "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        , "application/vnd.ms-powerpoint"
        , "application/vnd.openxmlformats-officedocument.presentationml.presentation"
    };

    /**
     * Continues the permission chains started in onClick. Each grant checks the next permission,
     * requests it if needed and returns, and runs the final action once nothing is missing. For
     * the combined voice request, index 0 is storage and index 1 is audio, in the order requested.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        int readExternalStorageResult_3, readExternalStorageResult_2, writeExternalStorageResult_1;
        switch (requestCode){
            case ReqResConstant.PERMISSION_CAMERA:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    writeExternalStorageResult_1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (writeExternalStorageResult_1 != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE);
                        return;
                    }
                    readExternalStorageResult_3 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (readExternalStorageResult_3 != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_READ_EXTERNAL_STORAGE);
                        return;
                    }
                    matisse();
                } else {
                    showToast("相机权限禁用了,请开启相机权限。");
                }
                break;
            case ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    readExternalStorageResult_2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (readExternalStorageResult_2 != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_READ_EXTERNAL_STORAGE);
                        return;
                    }
                    matisse();
                } else {
                    showToast("内存权限禁用了,请开启内存权限。");
                }
                break;
            case ReqResConstant.PERMISSION_READ_EXTERNAL_STORAGE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    matisse();
                } else {
                    showToast("内存权限禁用了,请开启内存权限。");
                }
                break;
            case ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE_AND_AUDIO:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("内存权限禁用了,请开启内存权限。");
                    return;
                }
                if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    showToast("录音权限禁用了,请开启录音权限。");
                    return;
                }
                showVoiceInputLayout(View.GONE, View.VISIBLE);
                break;
            case ReqResConstant.PERMISSION_SEND_FILE:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("内存权限禁用了,请开启内存权限。");
                    return;
                }
                selectFileFromLocal();
                break;
            case ReqResConstant.PERMISSION_DOWNLOAD_FILE:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("内存权限禁用了,请开启内存权限。");
                    return;
                }
                // Reopens the file row saved in clickPosition when the bubble was tapped, then
                // clears it so a later grant cannot reopen a stale row.
                if (clickPosition == -1 || null == datas || datas.isEmpty()){
                    return;
                }
                HXChatRowFileOpenUtils hxChatRowFileOpenUtils = new HXChatRowFileOpenUtils();
                hxChatRowFileOpenUtils.openFile(this, datas.get(clickPosition), clickPosition, adapter, datas);
                clickPosition = -1;
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * On ACTION_DOWN, with nothing focused, a touch inside the chat list hides the more panel;
     * with an EditText focused, hideSoftInput decides whether the keyboard closes. Other actions
     * take the same window-then-onTouchEvent path that Activity uses.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            View v = this.getCurrentFocus();
            if (null == v){
                int[] location = {0, 0};
                rv.getLocationInWindow(location);
                int rvLeft = location[0];
                int rvTop = location[1];
                int rvBottom = rvTop + rv.getHeight();
                int rvRight = rvLeft + rv.getWidth();
                if (ev.getRawX() > rvLeft && ev.getRawX() < rvRight && ev.getRawY() > rvTop && ev.getRawY() < rvBottom){
                    if (llMore.getVisibility() == View.VISIBLE){
                        llMore.setVisibility(View.GONE);
                    }
                }
            } else if (v instanceof EditText){
                if (hideSoftInput(v, ev)){
                    AppUtil.hideSoftInputFromWindow(v);
                }
            }
            return super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev))
                return true;
            return onTouchEvent(ev);
        }
    }

    /**
     * Returns true when the keyboard should close. Inside the input it stays open; on the list it
     * closes and the panel hides. In the bottom bar, the voice and more buttons close it while the
     * send button keeps it. Any other EditText closes it when touched outside its own bounds.
     */
    public boolean hideSoftInput(View v, MotionEvent ev){
        if (v.getId() == R.id.etMsg){
            int[] etMsgLocation = {0, 0};
            etMsg.getLocationInWindow(etMsgLocation);
            int etMsgLeft = etMsgLocation[0];
            int etMsgTop = etMsgLocation[1];
            int etMsgRight = etMsgLeft + etMsg.getWidth();
            int etMsgBottom = etMsgTop + etMsg.getHeight();

            int[] rvLocation = {0, 0};
            rv.getLocationInWindow(rvLocation);
            int rvLeft = rvLocation[0];
            int rvTop = rvLocation[1];
            int rvRight = rvLeft + rv.getWidth();
            int rvBottom = rvTop + rv.getHeight();

            int[] llBottomLocation = {0, 0};
            llBottom.getLocationInWindow(llBottomLocation);
            int llBottomLeft = llBottomLocation[0];
            int llBottomTop = llBottomLocation[1];
            int llBottomRight = llBottomLeft + llBottom.getWidth();
            int llBottomBottom = llBottomTop + llBottom.getHeight();

            int[] ivMoreLocation = {0, 0};
            ivMore.getLocationInWindow(ivMoreLocation);
            int ivMoreLeft = ivMoreLocation[0];
            int ivMoreTop = ivMoreLocation[1];
            int ivMoreRight = ivMoreLeft + ivMore.getWidth();
            int ivMoreBottom = ivMoreTop + ivMore.getHeight();

            int[] ivVoiceLocation = {0, 0};
            ivVoice.getLocationInWindow(ivVoiceLocation);
            int ivVoiceLeft = ivVoiceLocation[0];
            int ivVoiceTop = ivVoiceLocation[1];
            int ivVoiceRight = ivVoiceLeft + ivVoice.getWidth();
            int ivVoiceBottom = ivVoiceTop + ivVoice.getHeight();

            int[] tvSendMsgLocation = {0, 0};
            tvSendMsg.getLocationInWindow(tvSendMsgLocation);
            int tvSendMsgLeft = tvSendMsgLocation[0];
            int tvSendMsgTop = tvSendMsgLocation[1];
            int tvSendMsgRight = tvSendMsgLeft + tvSendMsg.getWidth();
            int tvSendMsgBottom = tvSendMsgTop + tvSendMsg.getHeight();
            if (ev.getX() > etMsgLeft && ev.getX() < etMsgRight && ev.getY() > etMsgTop && ev.getY() < etMsgBottom) {
                if (llMore.getVisibility() == View.VISIBLE)
                    llMore.setVisibility(View.GONE);
                return false;
            } else if (ev.getRawX() > rvLeft && ev.getRawX() < rvRight && ev.getRawY() > rvTop && ev.getRawY() < rvBottom) {
                if (llMore.getVisibility() == View.VISIBLE)
                    llMore.setVisibility(View.GONE);
                return true;
            } else if (ev.getRawX() > llBottomLeft && ev.getRawX() < llBottomRight && ev.getRawY() > llBottomTop && ev.getRawY() < llBottomBottom) {
                if (ivVoice.getVisibility() == View.VISIBLE && tvSendMsg.getVisibility() == View.VISIBLE) {
                    if (ev.getRawX() > ivVoiceLeft && ev.getRawX() < ivVoiceRight && ev.getRawY() > ivVoiceTop && ev.getRawY() < ivVoiceBottom) {
                        return true;
                    } else if (ev.getRawX() >tvSendMsgLeft && ev.getRawX() < tvSendMsgRight && ev.getRawY() > tvSendMsgTop && ev.getRawY() < tvSendMsgBottom) {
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
        int[] location = {0, 0};
        v.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int right = left + v.getWidth();
        int bottom = top + v.getHeight();
        return !(ev.getX() > left) || !(ev.getX() < right) || !(ev.getY() > top) || !(ev.getY() < bottom);
    }

    /**
     * Broadcasts the entry so other screens can update for this record, stops the repeating login
     * check and unregisters the receiver before the base teardown.
     */
    @Override
    protected void onDestroy(){
        BroadcastUtil.sendBroadcast(new Intent("LIST_SEARCH_BY_OUTPATIENT_RECORD").putExtra("videoInterrogationSelectWaitingList", videoInterrogationSelectWaitingList));
        ThreadUtil.removeCallbacks(runnableUserCheckLogin);
        nullBroadcastReceiver();
        super.onDestroy();
    }

    /**
     * Fires the login-check request without handling the response and reschedules itself every 25
     * minutes until onDestroy removes it.
     */
    private Runnable runnableUserCheckLogin = new Runnable() {
        @Override
        public void run(){
            NetworkRequest.postOkHttp(GeneralRequest.newBuilder().url("https://his-api.example/admin-api/system-api/webapi/user/check-login").build());
            ThreadUtil.postDelayed(runnableUserCheckLogin, DELAY_MILLIS_USER_CHECK_LOGIN);
        }
    };

    /**
     * Subclass hook called from initViews after initParentViews.
     */
    protected void initChildViews(){

    }

    /**
     * Subclass hook called last in initViews, after the base list and input setup.
     */
    protected void setChildViewDatas(){

    }
}
