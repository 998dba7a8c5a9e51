/*
 * Shows one doctor–patient chat for an outpatient record and sends text, voice, image, file,
 * doctor-card, package-service and form messages through the Hyphenate SDK. onCreate copies the
 * visit record from the launching Intent and clears the local conversation. setContentView then
 * binds and wires the views and schedules the read receipts, the function-menu request and a
 * recurring login check. History from listSearchByOutpatientRecord is mapped into
 * InternetHospitalIMMsg rows in the shared datas list, after which cached unsent messages are
 * merged on a worker thread and the local broadcast receiver for live messages is registered.
 * Every outgoing message is cached, appended to datas as PROGRESS and sent; its SDK callback marks
 * it SUCCESS and drops the cache record, or marks it ERROR so the error icon can resend it. Worker
 * threads and SDK callbacks change datas and request redraws and scrolls through
 * getMainLooperHandler, which performs them on the main thread.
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
import android.provider.DocumentsContract;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.ant.healthbaod.adapter.sdfy.InternetHospitalChatIndexActivityChatFunctionMenuButtonAdapter;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.constant.CustomEnum.Business;
import com.ant.healthbaod.constant.ReqResConstant;
import com.ant.healthbaod.constant.SystemResource;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.entity.WorkItem;
import com.ant.healthbaod.entity.sdfy.ChatFuctionMenuButton;
import com.ant.healthbaod.entity.sdfy.HospitalUserInfoDto;
import com.ant.healthbaod.entity.sdfy.HospitalUserInfoMsgJson;
import com.ant.healthbaod.entity.sdfy.InternetHospitalFileMsgJson;
import com.ant.healthbaod.entity.sdfy.InternetHospitalIMMsg;
import com.ant.healthbaod.entity.sdfy.InternetHospitalIMMsgCache;
import com.ant.healthbaod.entity.sdfy.InternetHospitalReply;
import com.ant.healthbaod.entity.sdfy.ListSearchByOutpatientRecord;
import com.ant.healthbaod.entity.sdfy.PackageServiceDto;
import com.ant.healthbaod.entity.sdfy.TableQuestionDto;
import com.ant.healthbaod.entity.sdfy.TableQuestionMsgJson;
import com.ant.healthbaod.entity.sdfy.VideoInterrogationSelectWaitingList;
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
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.DateTimeUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.ThreadUtil;
import com.zenvitor.library.widget.CustomToolBar;
import com.zenvitor.library.widget.LayoutHeightWrapContentViewPager;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import static com.ant.healthbaod.constant.CustomEnum.ACCESS_AUDIO_METTING;
import static com.ant.healthbaod.constant.CustomEnum.ACCESS_VIDEO_METTING;
import static com.ant.healthbaod.constant.CustomEnum.AUDIO;
import static com.ant.healthbaod.constant.CustomEnum.CHAT_WINDOW_CHANNEL;
import static com.ant.healthbaod.constant.CustomEnum.END_AUDIO_METTING;
import static com.ant.healthbaod.constant.CustomEnum.END_VIDEO_METTING;
import static com.ant.healthbaod.constant.CustomEnum.FILE;
import static com.ant.healthbaod.constant.CustomEnum.FRESH_WINDOWS;
import static com.ant.healthbaod.constant.CustomEnum.HAS_NEW_PATIENT;
import static com.ant.healthbaod.constant.CustomEnum.IM;
import static com.ant.healthbaod.constant.CustomEnum.IMG;
import static com.ant.healthbaod.constant.CustomEnum.NO_ANSWER_AUDIO_METTING;
import static com.ant.healthbaod.constant.CustomEnum.NO_ANSWER_VIDEO_METTING;
import static com.ant.healthbaod.constant.CustomEnum.PATIENT_FINISH_TABLE_QUESTION;
import static com.ant.healthbaod.constant.CustomEnum.RECOMMEND_DOCTOR;
import static com.ant.healthbaod.constant.CustomEnum.RECOMMEND_PACKAGE_SERVICE;
import static com.ant.healthbaod.constant.CustomEnum.SEND_TABLE_QUESTION;
import static com.ant.healthbaod.constant.CustomEnum.START_AUDIO_METTING;
import static com.ant.healthbaod.constant.CustomEnum.START_VIDEO_METTING;
import static com.ant.healthbaod.constant.CustomEnum.SYSTEM_MSG;
import static com.ant.healthbaod.constant.CustomEnum.TXT;

/**
 * The activity is its own View.OnClickListener, so the message adapter, the quick-reply dialog and
 * the menu-button adapters all route their taps into the single onClick switch, which tells them
 * apart by view id and reads row positions from view tags.
 */
public class InternetHospitalChatIndexActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Toolbar whose title setParentViewDatas fills from the patient name or, when the name is
     * empty, from a label chosen by the business type.
     */
    @BindView(R.id.ctb)
    CustomToolBar ctb;

    /**
     * Pull-to-refresh container; load-more is turned off, a pull calls onRefresh, and every
     * NOTIFY_DATA_SET_CHANGED handled by getMainLooperHandler calls finishRefresh on it.
     */
    @BindView(R.id.srl)
    SmartRefreshLayout srl;

    /**
     * Message list, laid out as a one-column grid. dispatchTouchEvent and hideSoftInput also use
     * its on-screen bounds to decide whether a tap closes the More panel or the keyboard.
     */
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Switches the input bar to press-to-speak, but only after write-storage and record-audio
     * permissions are both granted on Android M and later.
     */
    @BindView(R.id.ivVoice)
    ImageView ivVoice;

    /**
     * Visible only in voice mode, in place of ivVoice; tapping it brings back the text field and
     * the keyboard.
     */
    @BindView(R.id.ivKeyboard)
    ImageView ivKeyboard;

    /**
     * Hold-to-talk area whose touches are all handed to voiceRecorderView; showVoiceInputLayout
     * makes it visible together with ivKeyboard.
     */
    @BindView(R.id.ll_press_to_speak)
    LinearLayout ll_press_to_speak;

    @BindView(R.id.voice_recorder)
    EaseVoiceRecorderView voiceRecorderView;

    /**
     * Text input; its TextWatcher swaps ivMore for tvSendMsg as soon as the trimmed text is
     * non-empty and swaps them back when it becomes blank.
     */
    @BindView(R.id.etMsg)
    EditText etMsg;

    @BindView(R.id.ivMore)
    ImageView ivMore;

    @BindView(R.id.tvSendMsg)
    TextView tvSendMsg;

    /**
     * Bottom input bar; hideSoftInput tests its bounds first and then the button bounds inside it
     * to decide whether a tap keeps the keyboard.
     */
    @BindView(R.id.llBottom)
    LinearLayout llBottom;

    @BindView(R.id.llInput)
    LinearLayout llInput;

    /**
     * Panel holding the function-menu pager; taps on the list or on the input field hide it, and
     * so does choosing any menu button.
     */
    @BindView(R.id.llMore)
    LinearLayout llMore;

    /**
     * Pager of function-menu pages, with at most eight buttons per page laid out in a four-column
     * grid by ChatFuctionMenuButtonPagerAdapter.
     */
    @BindView(R.id.vpChatFuctionMenuButton)
    LayoutHeightWrapContentViewPager vpChatFuctionMenuButton;
    /**
     * Page indicator; mChatFuctionMenuButtonListener adds one dot child per page and
     * onPageSelected marks the dot of the real page index.
     */
    @BindView(R.id.llChatFuctionMenuButtonDot)
    LinearLayout llChatFuctionMenuButtonDot;
    /**
     * 环信----------------------------------------------------------------------------------------
     */
    protected String admin = AppUtil.getKey(R.string.ADMIN);
    /**
     * Current user's chat id, read once when the activity object is built. History records whose
     * from equals it are drawn as the doctor's own messages, and ackMessageRead never acknowledges
     * them.
     */
    protected String huanxin_id = UserInfoUtil.getUserinfo().getHuanxin_id();
    /**
     * ----------------------------------------------------------------------------------------环信
     */
    protected VideoInterrogationSelectWaitingList videoInterrogationSelectWaitingList = new VideoInterrogationSelectWaitingList();
    /**
     * Visit status copied from the Intent; the ivError branch of onClick allows a resend only
     * while it equals one of three in-progress status keys.
     */
    protected String diagnosisStatus;
    /**
     * Index into Business.values(); it picks the toolbar title, the menu-button set, the medical
     * channel sent with requests and messages, and the businessType attribute of outgoing
     * messages.
     */
    protected int business_ordinal = Business.DEFAULT.ordinal();
    /**
     * The single list the adapter shows. Server history, merged cache rows, live broadcast
     * messages and newly sent messages all end up here, and the positions carried in view tags
     * index into it.
     */
    protected ArrayList<InternetHospitalIMMsg> datas = new ArrayList<>();
    protected ArrayList<WorkItem> workItems = new ArrayList<>();
    protected InternetHospitalChatIndexActivityAdapter adapter = new InternetHospitalChatIndexActivityAdapter();
    /**
     * Last result of canScrollVertically(1), taken on every scroll-state change. False means no
     * rows were below the viewport, or the list was never scrolled; only then do decoded images
     * and incoming messages auto-scroll to the end.
     */
    private boolean canScrollVertically;
    private LocalBroadcastManager mLocalBroadcastManager = BroadcastUtil.getLBM();
    /**
     * 1500000 ms, that is 25 minutes, between the check-login requests posted by
     * runnableUserCheckLogin.
     */
    private final long DELAY_MILLIS_USER_CHECK_LOGIN = 1500000;
    /**
     * Created on the first quick-reply menu tap and reused afterwards; taps inside it come back to
     * onClick as tv_quick_reply with the reply index as the view tag.
     */
    private QuickReplyDialog quickReplyDialog;

    /**
     * Copies the visit fields one by one from the Intent's parcel into this activity's own
     * videoInterrogationSelectWaitingList, so later code never holds the parcelled object; without
     * the extra the field keeps its empty default.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent mIntent = getIntent();
        if (mIntent != null) {
            // Falls back to Business.DEFAULT when the extra is absent; every later
            // Business.values()[business_ordinal] lookup relies on this being a valid ordinal.
            business_ordinal = mIntent.getIntExtra("business_ordinal", Business.DEFAULT.ordinal());
            VideoInterrogationSelectWaitingList videoInterrogationSelectWaitingList = mIntent.getParcelableExtra("videoInterrogationSelectWaitingList");
            if (videoInterrogationSelectWaitingList != null) {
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
                // The nested message-status object supplies only the update time, and only when it
                // is present; the remaining fields come straight from the parcel.
                VideoInterrogationSelectWaitingList mMsgStatue = videoInterrogationSelectWaitingList.getMsgStatue();
                this.videoInterrogationSelectWaitingList.setCurrentPackageService(videoInterrogationSelectWaitingList.getCurrentPackageService());
                this.videoInterrogationSelectWaitingList.setPurchasedPackageService(videoInterrogationSelectWaitingList.getPurchasedPackageService());
                this.videoInterrogationSelectWaitingList.setPurchasedPackageServiceByUser(videoInterrogationSelectWaitingList.getPurchasedPackageServiceByUser());
                this.videoInterrogationSelectWaitingList.setId(videoInterrogationSelectWaitingList.getId());
                if (mMsgStatue != null) {
                    this.videoInterrogationSelectWaitingList.setUpdateTime(mMsgStatue.getUpdateTime());
                }
            }
        }
        /**清空消息缓存*/
        HXUtil.deleteConversation(videoInterrogationSelectWaitingList.getHuanxinId());
    }

    /**
     * Runs the screen setup each time a layout is set. ButterKnife binding comes first because
     * initViews uses every bound field; then the data load is posted 300 ms later and the first
     * login check 25 minutes later.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        initViews();
        // Defers getDatas (read receipts and the function-menu request) by 300 ms through
        // ThreadUtil instead of running it inside setContentView.
        ThreadUtil.postDelayed(getDatasRunnable, 300);
        // Starts the check-login cycle; runnableUserCheckLogin reposts itself each time and
        // onDestroy removes the pending callback.
        ThreadUtil.postDelayed(runnableUserCheckLogin, DELAY_MILLIS_USER_CHECK_LOGIN);
    }

    /**
     * Runs parent and child steps in pairs: data, view creation, then view data. The protected
     * child steps do nothing in this class, but an override runs right after the matching parent
     * step.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        addParentDatas();
        addChildsDatas();
        initParentViews();
        initChildViews();
        setParentViewDatas();
        setChildViewDatas();
    }

    /**
     * Sets the toolbar title and wires the message list, pull-to-refresh, the voice recorder and
     * the text input bar to this activity.
     */
    private void setParentViewDatas() {
        if (videoInterrogationSelectWaitingList != null) {
            String name = videoInterrogationSelectWaitingList.getName();
            if (TextUtils.isEmpty(name)) {
                // With no patient name the title comes from the business type; the two
                // consultation types share one label, and DEFAULT or any other value leaves the
                // title unchanged.
                switch (Business.values()[business_ordinal]) {
                    case ONLINE_APPOINTMENT:
                        ctb.setTitleText(AppUtil.getKey(R.string.ONLINE_APPOINTMENT));
                        break;
                    case VIDEO_CONSULTATION:
                    case GRAPHIC_CONSULTATION:
                        ctb.setTitleText(AppUtil.getKey(R.string.HEALTH_CONSULTATION));
                        break;
                    case PREGNANT_STEWARD:
                        ctb.setTitleText(AppUtil.getKey(R.string.PREGNANT_STEWARD));
                        break;
                }
            } else {
                ctb.setTitleText(name);
            }
        }
        // The adapter receives the same datas instance, so rows added later appear after the next
        // notifyDataSetChanged without handing over a new list.
        adapter.setDatas(datas);
        adapter.setRecyclerView(rv);
        adapter.setOnClickListener(this);
        rv.setAdapter(adapter);
        rv.setOnClickListener(this);
        // A grid with one column lays out like a vertical list; the voice branch of onClick casts
        // this manager to LinearLayoutManager, which GridLayoutManager extends.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(AppUtil.getContext(), 1);
        rv.setLayoutManager(mGridLayoutManager);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView pRecyclerView, int pNewState) {
                super.onScrollStateChanged(pRecyclerView, pNewState);
                // Sampled only when the scroll state changes, so it tells whether rows were below
                // the viewport when scrolling last started or stopped, not at every frame.
                canScrollVertically = rv.canScrollVertically(1);
            }
        });

        srl.setEnableScrollContentWhenLoaded(true);
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout pRefreshLayout) {
                InternetHospitalChatIndexActivity.this.onRefresh();
            }
        });

        ivVoice.setOnClickListener(this);
        ivKeyboard.setOnClickListener(this);
        ll_press_to_speak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the press-to-speak area goes to the recorder view; when a
                // recording completes it calls back with the file path and length, which go
                // straight to sendVoiceMessage.
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        /**发送语音消息*/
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the trimmed text, so whitespace-only input still shows More instead of
                // Send; for example three spaces leave tvSendMsg hidden.
                if (TextUtils.isEmpty(etMsg.getText().toString().trim())) {
                    ivMore.setVisibility(View.VISIBLE);
                    tvSendMsg.setVisibility(View.GONE);
                } else {
                    ivMore.setVisibility(View.GONE);
                    tvSendMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void addParentDatas() {
    }

    /**
     * Parent step first (read receipts and the menu request), then the child step, which does
     * nothing in this class unless overridden.
     */
    private void getDatas() {
        getParentDatas();
        getChildDatas();
    }

    /**
     * Acknowledges both the patient conversation and the admin conversation as read, then asks
     * SystemResource for the menu buttons of the current business; the answer arrives in
     * mChatFuctionMenuButtonListener.
     */
    private void getParentDatas() {
        {
            /**标记消息聊天记录已读*/
            EMConversation emConversation = HXUtil.getEMChatManager().getConversation(videoInterrogationSelectWaitingList.getHuanxinId());
            if (emConversation != null) {
                /**发送已读回执*/
                HXUtil.ackConversationRead(emConversation.conversationId());
                // The read receipt is sent before the local unread state is cleared; a
                // conversation that does not exist locally is skipped entirely.
                emConversation.markAllMessagesAsRead();
            }
        }
        {
            /**标记管理员消息聊天记录已读*/
            EMConversation emConversationAdmin = HXUtil.getEMChatManager().getConversation(AppUtil.getKey(R.string.ADMIN));
            // The admin conversation carries the system messages of the visit and is marked read
            // in the same order.
            if (emConversationAdmin != null) {
                /**发送已读回执*/
                HXUtil.ackConversationRead(emConversationAdmin.conversationId());
                emConversationAdmin.markAllMessagesAsRead();
            }
        }
        {
            // DEFAULT has no case here, so no menu buttons are requested and the More panel stays
            // empty.
            switch (Business.values()[business_ordinal]) {
                case ONLINE_APPOINTMENT:
                    SystemResource.getChatFuctionMenuButtonArrayList(SystemResource.ChatFuctionMenuButtonRequest.newBuilder()
                            .mChatFuctionMenuButton(CustomEnum.ChatFuctionMenuButton.ONLINE_APPOINTMENT)
                            .mChatFuctionMenuButtonListener(mChatFuctionMenuButtonListener)
                            .build());
                    break;
                case GRAPHIC_CONSULTATION:
                    SystemResource.getChatFuctionMenuButtonArrayList(SystemResource.ChatFuctionMenuButtonRequest.newBuilder()
                            .mChatFuctionMenuButton(CustomEnum.ChatFuctionMenuButton.GRAPHIC_CONSULTATION)
                            .mChatFuctionMenuButtonListener(mChatFuctionMenuButtonListener)
                            .build());
                    break;
                case VIDEO_CONSULTATION:
                    SystemResource.getChatFuctionMenuButtonArrayList(SystemResource.ChatFuctionMenuButtonRequest.newBuilder()
                            .mChatFuctionMenuButton(CustomEnum.ChatFuctionMenuButton.VIDEO_CONSULTATION)
                            .mChatFuctionMenuButtonListener(mChatFuctionMenuButtonListener)
                            .build());
                    break;
                case PREGNANT_STEWARD:
                    SystemResource.getChatFuctionMenuButtonArrayList(SystemResource.ChatFuctionMenuButtonRequest.newBuilder()
                            .mChatFuctionMenuButton(CustomEnum.ChatFuctionMenuButton.PREGNANT_STEWARD)
                            .mChatFuctionMenuButtonListener(mChatFuctionMenuButtonListener)
                            .build());
                    break;
            }
        }
    }


    /**
     * Wrapper that lets setContentView post getDatas with a 300 ms delay.
     */
    private Runnable getDatasRunnable = new Runnable() {
        @Override
        public void run() {
            getDatas();
        }
    };

    /**
     * Pull-to-refresh entry point: the start step and the end step run one after the other in the
     * same call.
     */
    protected void onRefresh() {
        onRefreshStart();
        onRefreshEnd();
    }

    /**
     * Clears the receiver and the local conversations, lets an override reload data, then hands
     * datas to the adapter and redraws directly on the calling thread.
     */
    protected void onRefreshStart() {
        onRefreshParent();
        onRefreshChild();
        adapter.setDatas(datas);
        adapter.notifyDataSetChanged();
    }

    /**
     * The receiver is unregistered first, so live broadcasts no longer land in datas while the
     * conversations are cleared; registerBroadcastReceiver runs again when a history load
     * finishes.
     */
    private void onRefreshParent() {
        /**注销广播接收者*/
        unregisterBroadcastReceiver();
        /**清空消息缓存*/
        HXUtil.deleteConversation(videoInterrogationSelectWaitingList.getHuanxinId());
        HXUtil.deleteConversation(AppUtil.getKey(R.string.ADMIN));
    }

    protected void onRefreshChild() {
    }

    protected void onRefreshEnd() {
    }

    /**
     * Fetches the whole chat history of the outpatient record as one page (pageSize 32767,
     * Short.MAX_VALUE), filtered by the medical channel of the current business, while the loading
     * indicator shows.
     */
    protected void listSearchByOutpatientRecord() {
        showCustomLoadingHandler();
        HashMap<String, String> param = new HashMap<>();
        param.put("pageSize", String.valueOf(Short.MAX_VALUE));
        param.put("outpatientRecordId", videoInterrogationSelectWaitingList.getOutpatientRecordId());
        // DEFAULT adds no medicalChannels parameter, so the request is not narrowed by channel.
        switch (Business.values()[business_ordinal]) {
            case ONLINE_APPOINTMENT:
                param.put("medicalChannels", AppUtil.getKey(R.string.ONLINE_APPOINTMENT));
                break;
            case GRAPHIC_CONSULTATION:
            case VIDEO_CONSULTATION:
                param.put("medicalChannels", AppUtil.getKey(R.string.HEALTH_CONSULTATION));
                break;
            case PREGNANT_STEWARD:
                param.put("medicalChannels", AppUtil.getKey(R.string.PREGNANT_STEWARD));
                break;
        }
        NetworkRequest.getOkHttp(GeneralRequest.newBuilder()
                .url("https://api.example/admin-api/hospital-internet-api/webapi/imRecord/listSearchByOutpatientRecord")
                .params(param)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse pGeneralResponse) {
                        // Reads the "list" array from the response; setDatas returns at once when
                        // the parse gives null.
                        ArrayList<ListSearchByOutpatientRecord> listSearchByOutpatientRecords = GsonUtil.fromJson(pGeneralResponse.getResponse(), "list", new TypeToken<ArrayList<ListSearchByOutpatientRecord>>() {
                        }.getType());
                        setDatas(listSearchByOutpatientRecords);
                        // The cache merge is started on a worker thread only after the history
                        // rows are in datas, so the unsent rows can be sorted in among them.
                        ThreadUtil.execute(readInternetHospitalIMMsgCacheCopyOnWriteArrayListRunnable);
                        /**注册广播接收者*/
                        registerBroadcastReceiver();
                        // The loading indicator is dismissed last, after the merge is started and
                        // the receiver registered.
                        dismissCustomLoadingHandler();
                    }

                    @Override
                    public void onFailure(GeneralResponse pGeneralResponse) {
                        // On failure the cached unsent messages are still merged and live messages
                        // still get a receiver; only the server history is absent and the error
                        // message is shown.
                        ThreadUtil.execute(readInternetHospitalIMMsgCacheCopyOnWriteArrayListRunnable);
                        dismissCustomLoadingWithMsgHandler(pGeneralResponse.getMessage());
                        /**注册广播接收者*/
                        registerBroadcastReceiver();
                    }
                }).build());
    }

    /**
     * Does nothing in this class; an override runs as the first child step of initViews.
     */
    protected void addChildsDatas() {
    }

    /**
     * Maps server history records into InternetHospitalIMMsg rows and appends them to datas
     * without clearing it. The sender decides the side and the avatar, and ext.extType decides the
     * row type.
     */
    private void setDatas(ArrayList<ListSearchByOutpatientRecord> listSearchByOutpatientRecords) {
        if (listSearchByOutpatientRecords == null) return;
        // First pass renames the IM ext type to TXT, ignoring case, so the later checks see one
        // name for plain text.
        for (ListSearchByOutpatientRecord mListSearchByOutpatientRecord : listSearchByOutpatientRecords) {
            ListSearchByOutpatientRecord mExt = mListSearchByOutpatientRecord.getExt();
            if (mExt != null && IM.equalsIgnoreCase(mExt.getExtType())) {
                mExt.setExtType(TXT);
            }
        }
        for (ListSearchByOutpatientRecord mListSearchByOutpatientRecord : listSearchByOutpatientRecords) {
            InternetHospitalIMMsg mInternetHospitalIMMsg = new InternetHospitalIMMsg();
            String msg = mListSearchByOutpatientRecord.getMsg();
            String from = mListSearchByOutpatientRecord.getFrom();
            // A record with an empty sender is kept as a DEFAULT row with no id or status.
            if (TextUtils.isEmpty(from)) {
                mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.DEFAULT);
            } else if (from.equals(admin)) {
                // Records from the admin account are system events: each with an ext is
                // acknowledged as read, and several event types are dropped instead of shown.
                ListSearchByOutpatientRecord mExt = mListSearchByOutpatientRecord.getExt();
                if (mExt == null) {
                    mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.DEFAULT);
                } else {
                    String msgId = mExt.getId();
                    String mStatus = mExt.getStatus();
                    ackMessageRead(from, msgId, mStatus);
                    String extType = mExt.getExtType();
                    // New-patient, call start and accept, and refresh-window events never become
                    // rows.
                    if (HAS_NEW_PATIENT.equals(extType) ||
                            START_VIDEO_METTING.equals(extType) ||
                            ACCESS_VIDEO_METTING.equals(extType) ||
                            START_AUDIO_METTING.equals(extType) ||
                            ACCESS_AUDIO_METTING.equals(extType) || FRESH_WINDOWS.equals(extType)) {
                        continue;
                    } else if (NO_ANSWER_VIDEO_METTING.equals(extType) || END_VIDEO_METTING.equals(extType)) {
                        // A call record with length 0 is skipped; for example END_VIDEO_METTING
                        // with length 0 adds nothing, while length 35 becomes a doctor-side
                        // video-call row carrying 35.
                        if (mExt.getVideoMettingEndTimeLen() == 0) continue;
                        mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.VIDEO_CALL_SEND);
                        mInternetHospitalIMMsg.setExtType(extType);
                        mInternetHospitalIMMsg.setVideoMettingEndTimeLen(mExt.getVideoMettingEndTimeLen());
                        mInternetHospitalIMMsg.setAvatarUrl(videoInterrogationSelectWaitingList.getDoctorAvatarUrl());
                    } else if (NO_ANSWER_AUDIO_METTING.equals(extType) || END_AUDIO_METTING.equals(extType)) {
                        if (mExt.getVideoMettingEndTimeLen() == 0) continue;
                        mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.AUDIO_CALL_SEND);
                        mInternetHospitalIMMsg.setExtType(extType);
                        mInternetHospitalIMMsg.setVideoMettingEndTimeLen(mExt.getVideoMettingEndTimeLen());
                        mInternetHospitalIMMsg.setAvatarUrl(videoInterrogationSelectWaitingList.getDoctorAvatarUrl());
                    } else if (PATIENT_FINISH_TABLE_QUESTION.equals(extType)) {
                        // A form the patient finished shows on the patient side with the patient
                        // avatar, while a sent form shows on the doctor side with the doctor
                        // avatar.
                        mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.SEND_TABLE_QUESTION_RECEIVE);
                        mInternetHospitalIMMsg.setMsgJson(mExt.getMsgJson());
                        mInternetHospitalIMMsg.setAvatarUrl(videoInterrogationSelectWaitingList.getPatientAvatarUrl());
                    } else if (SEND_TABLE_QUESTION.equals(extType)) {
                        mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.SEND_TABLE_QUESTION_SEND);
                        mInternetHospitalIMMsg.setMsgJson(mExt.getMsgJson());
                        mInternetHospitalIMMsg.setAvatarUrl(videoInterrogationSelectWaitingList.getDoctorAvatarUrl());
                    } else {
                        mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.DEFAULT);
                    }
                    // Id and status come from ext even for DEFAULT rows, so the receiver's id
                    // check finds them and the adapter gets the server status.
                    mInternetHospitalIMMsg.setId(msgId);
                    mInternetHospitalIMMsg.setStatus(mStatus);
                }
            } else {
                // The doctor's own messages: a missing ext still means plain text, and every
                // branch ends with the doctor avatar set after the if.
                if (from.equals(huanxin_id)) {
                    ListSearchByOutpatientRecord mExt = mListSearchByOutpatientRecord.getExt();
                    if (mExt == null) {
                        mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.TXT_SEND);
                    } else {
                        String mId = mExt.getId();
                        String extType = mExt.getExtType();
                        if (TXT.equalsIgnoreCase(extType) || IM.equalsIgnoreCase(extType)) {
                            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.TXT_SEND);
                        } else if (RECOMMEND_DOCTOR.equals(extType)) {
                            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.RECOMMEND_DOCTOR_SEND);
                            mInternetHospitalIMMsg.setMsgJson(mExt.getMsgJson());
                        } else if (RECOMMEND_PACKAGE_SERVICE.equals(extType)) {
                            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.RECOMMEND_PACKAGE_SERVICE_SEND);
                            mInternetHospitalIMMsg.setMsgJson(mExt.getMsgJson());
                        } else if (SEND_TABLE_QUESTION.equals(extType)) {
                            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.SEND_TABLE_QUESTION_SEND);
                            mInternetHospitalIMMsg.setMsgJson(mExt.getMsgJson());
                        } else if (IMG.equalsIgnoreCase(extType)) {
                            // Images keep the remote URI as imageUrl; the thumbnail is fetched
                            // later by downloadThumbnail, which picks image rows whose status is
                            // still DEFAULT.
                            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.IMAGE_SEND);
                            mInternetHospitalIMMsg.setImageUrl(mExt.getURI());
                        } else if (AUDIO.equalsIgnoreCase(extType)) {
                            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.VOICE_SEND);
                            // Voice rows start with the player state DEFAULT and keep the remote
                            // URI as voiceUrl, which the bubble tap plays for non-local rows.
                            mInternetHospitalIMMsg.setVoiceMediaPlayer(CustomEnum.MediaPlayer.DEFAULT);
                            mInternetHospitalIMMsg.setVoiceUrl(mExt.getURI());
                        } else if (FILE.equalsIgnoreCase(extType)) {
                            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.FILE_SEND);
                            mInternetHospitalIMMsg.setMsgJson(mExt.getMsgJson());
                            // For files the ext URI is stored in path, the same field that locally
                            // sent files use for their file on disk.
                            mInternetHospitalIMMsg.setPath(mExt.getURI());
                        } else {
                            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.DEFAULT);
                        }
                        mInternetHospitalIMMsg.setId(mId);
                        mInternetHospitalIMMsg.setStatus(mExt.getStatus());
                    }
                    mInternetHospitalIMMsg.setAvatarUrl(videoInterrogationSelectWaitingList.getDoctorAvatarUrl());
                } else {
                    // Any other sender counts as the patient: messages with an ext are
                    // acknowledged as read, and all rows are drawn on the receive side with the
                    // patient avatar.
                    ListSearchByOutpatientRecord mExt = mListSearchByOutpatientRecord.getExt();
                    if (mExt == null) {
                        mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.TXT_RECEIVE);
                    } else {
                        String mId = mExt.getId();
                        String mStatus = mExt.getStatus();
                        ackMessageRead(from, mId, mStatus);
                        String extType = mExt.getExtType();
                        if (TXT.equalsIgnoreCase(extType) || IM.equalsIgnoreCase(extType)) {
                            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.TXT_RECEIVE);
                        } else if (IMG.equalsIgnoreCase(extType)) {
                            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.IMAGE_RECEIVE);
                            mInternetHospitalIMMsg.setImageUrl(mExt.getURI());
                        } else if (AUDIO.equalsIgnoreCase(extType)) {
                            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.VOICE_RECEIVE);
                            mInternetHospitalIMMsg.setVoiceMediaPlayer(CustomEnum.MediaPlayer.DEFAULT);
                            mInternetHospitalIMMsg.setVoiceUrl(mExt.getURI());
                        } else if (PATIENT_FINISH_TABLE_QUESTION.equals(extType)) {
                            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.SEND_TABLE_QUESTION_RECEIVE);
                            mInternetHospitalIMMsg.setMsgJson(mExt.getMsgJson());
                        } else {
                            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.DEFAULT);
                        }
                        mInternetHospitalIMMsg.setId(mId);
                        mInternetHospitalIMMsg.setStatus(mStatus);
                    }
                    mInternetHospitalIMMsg.setAvatarUrl(videoInterrogationSelectWaitingList.getPatientAvatarUrl());
                }
            }
            // Server rows default to status DEFAULT; downloadThumbnail only fetches images whose
            // status is null or DEFAULT, and subscribe only turns DEFAULT into SUCCESS.
            if (mInternetHospitalIMMsg.getMsgStatus() == null)
                mInternetHospitalIMMsg.setMsgStatus(CustomEnum.MsgStatus.DEFAULT);
            mInternetHospitalIMMsg.setTo(mListSearchByOutpatientRecord.getTo());
            mInternetHospitalIMMsg.setFrom(from);
            mInternetHospitalIMMsg.setMsg(msg);
            // createTime is kept as the timestamp string that datas_sort later parses with the
            // yyyy-MM-dd HH:mm:ss pattern.
            mInternetHospitalIMMsg.setTimeStramp(mListSearchByOutpatientRecord.getCreateTime());
            datas.add(mInternetHospitalIMMsg);
        }
        adapter.setDatas(datas);
    }

    /**
     * 下载缩略图---------------------------------------------------------------------------------
     */
    private void downloadThumbnail(InternetHospitalIMMsg pInternetHospitalIMMsg) {
        // Runs on the ThreadUtil executor because the runnable creates folders and checks files on
        // external storage.
        ThreadUtil.execute(downloadThumbnailRunnable(pInternetHospitalIMMsg));
    }

    /**
     * Keeps one thumbnail file per message id in a thumbnailLocalUri folder under the app's
     * external files directory and reuses it when it already exists.
     */
    private Runnable downloadThumbnailRunnable(InternetHospitalIMMsg pInternetHospitalIMMsg) {
        return new Runnable() {
            @Override
            public void run() {
                String msgId = pInternetHospitalIMMsg.getId();
                String sdcardAbsolutePath = AppUtil.getContext().getExternalFilesDir(null).getAbsolutePath();

                String mPath = new StringBuilder(sdcardAbsolutePath).append("/thumbnailLocalUri").toString();
                File mFile = new File(mPath);
                if (!mFile.exists()) mFile.mkdirs();
                String thumbnailLocalUri = new StringBuilder(mPath).append("/").append(msgId).toString();
                File file = new File(thumbnailLocalUri);
                // An existing file skips the download; subscribe still decodes it to learn the
                // image width and height.
                if (file.exists()) {
                    String thumbnailLocalUrl = new StringBuilder("file://").append(thumbnailLocalUri).toString();
                    pInternetHospitalIMMsg.setThumbnailLocalUri(thumbnailLocalUrl);
                    adapter.setDatas(datas);
                    sendMessageNotifyDataSetChanged();
                    subscribe(thumbnailLocalUrl, pInternetHospitalIMMsg);
                } else {
                    // A throwaway image message that is never sent lets the SDK download the
                    // thumbnail of imageUrl; the target path is given both as the body Uri and as
                    // the thumbnailLocalUri attribute.
                    EMMessage emMessageThumbnail = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
                    EMImageMessageBody eMImageMessageBody = new EMImageMessageBody(Uri.parse(thumbnailLocalUri));
                    eMImageMessageBody.setRemoteUrl(pInternetHospitalIMMsg.getImageUrl());
                    eMImageMessageBody.setThumbnailUrl(pInternetHospitalIMMsg.getImageUrl());
                    emMessageThumbnail.setAttribute("thumbnailLocalUri", thumbnailLocalUri);
                    emMessageThumbnail.addBody(eMImageMessageBody);
                    // Only success is handled by the callback; on error the row simply keeps no
                    // local thumbnail.
                    emMessageThumbnail.setMessageStatusCallback(downloadThumbnailEMCallBack(thumbnailLocalUri, pInternetHospitalIMMsg));
                    HXUtil.getEMChatManager().downloadThumbnail(emMessageThumbnail);
                }
            }
        };
    }

    private EMCallBack downloadThumbnailEMCallBack(String thumbnailLocalUri, InternetHospitalIMMsg pInternetHospitalIMMsg) {
        return new EMCallBack() {
            @Override
            public void onSuccess() {
                downloadThumbnailEMCallBackSuccess(thumbnailLocalUri, pInternetHospitalIMMsg);
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        };
    }

    private void downloadThumbnailEMCallBackSuccess(String thumbnailLocalUri, InternetHospitalIMMsg pInternetHospitalIMMsg) {
        if (pInternetHospitalIMMsg == null) return;
        String thumbnailLocalUrl = new StringBuilder("file://").append(thumbnailLocalUri).toString();
        pInternetHospitalIMMsg.setThumbnailLocalUri(thumbnailLocalUrl);
        adapter.setDatas(datas);
        sendMessageNotifyDataSetChanged();
        subscribe(thumbnailLocalUrl, pInternetHospitalIMMsg);
    }

    /**
     * ---------------------------------------------------------------------------------下载缩略图
     */

    private void ackMessageRead(String from, String pMessageId, String mStatus) {
        // Sends a read receipt only for another user's message that has both a sender and an id
        // and whose status is not already the read status; the doctor's own messages are never
        // acknowledged.
        if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(pMessageId)) {
            if (!huanxin_id.equals(from) && !"已读".equals(mStatus)) {
                HXUtil.ackMessageRead(from, pMessageId);
            }
        }
    }

    /**
     * Main-looper handler through which worker threads and SDK callbacks request list redraws and
     * scrolls; what carries the ordinal of a HandlerWhat value.
     */
    protected Handler getMainLooperHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message pMessage) {
            super.handleMessage(pMessage);
            switch (CustomEnum.HandlerWhat.values()[pMessage.what]) {
                case NOTIFY_DATA_SET_CHANGED:
                    adapter.notifyDataSetChanged();
                    // finishRefresh runs on every redraw request, which is how a pull-to-refresh
                    // started by onRefresh can be ended.
                    srl.finishRefresh();
                    break;
                case SCROLL_TO_POSITION:
                    // An empty list has nothing to scroll to; otherwise it goes to the last index,
                    // for example size 12 scrolls to 11.
                    if (datas == null || datas.isEmpty()) return;
                    rv.scrollToPosition(datas.size() - 1);
                    break;
            }
        }
    };

    /**
     * A fresh Message is built on each call; it can be called from worker threads because the
     * handler belongs to the main looper.
     */
    protected void sendMessageNotifyDataSetChanged() {
        Message mMessage = new Message();
        mMessage.what = CustomEnum.HandlerWhat.NOTIFY_DATA_SET_CHANGED.ordinal();
        mMessage.obj = CustomEnum.HandlerWhat.NOTIFY_DATA_SET_CHANGED;
        getMainLooperHandler.sendMessage(mMessage);
    }

    /**
     * Same pattern as the redraw request, for a scroll to the newest row.
     */
    protected void sendMessageScrollToPosition() {
        Message mMessage = new Message();
        mMessage.what = CustomEnum.HandlerWhat.SCROLL_TO_POSITION.ordinal();
        mMessage.obj = CustomEnum.HandlerWhat.SCROLL_TO_POSITION;
        getMainLooperHandler.sendMessage(mMessage);
    }

    /**
     * Runs on a worker thread: reads the unsent messages cached for this outpatient record and
     * rebuilds them as doctor-side rows with ERROR status, so the ivError branch can resend them.
     */
    private Runnable readInternetHospitalIMMsgCacheCopyOnWriteArrayListRunnable = new Runnable() {

        @Override
        public void run() {
            CopyOnWriteArrayList<InternetHospitalIMMsgCache> internetHospitalIMMsgCaches = HXUtil.readInternetHospitalIMMsgCacheCopyOnWriteArrayList(videoInterrogationSelectWaitingList.getOutpatientRecordId());
            // With no cache the list is only redrawn and scrolled and the history images are
            // queued for thumbnails; no merge or sort is needed.
            if (internetHospitalIMMsgCaches == null || internetHospitalIMMsgCaches.isEmpty()) {
                sendMessageNotifyDataSetChanged();
                sendMessageScrollToPosition();
                downloadThumbnail();
                return;
            }
            ArrayList<InternetHospitalIMMsg> readInternetHospitalIMMsgs = new ArrayList<>();
            for (InternetHospitalIMMsgCache pInternetHospitalIMMsgCache : internetHospitalIMMsgCaches) {
                InternetHospitalIMMsg mInternetHospitalIMMsg = new InternetHospitalIMMsg();
                String extType = pInternetHospitalIMMsgCache.getExtType();
                // Each cached ext type restores exactly the fields writeInternetHospitalIMMsgCache
                // stored for it; an unknown type leaves the row type unset.
                if (TXT.equalsIgnoreCase(extType) || IM.equalsIgnoreCase(extType)) {
                    mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.TXT_SEND);
                    mInternetHospitalIMMsg.setMsg(pInternetHospitalIMMsgCache.getMsg());
                } else if (IMG.equalsIgnoreCase(extType)) {
                    String imageLocalUrl = pInternetHospitalIMMsgCache.getImageUrl();
                    mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.IMAGE_SEND);
                    mInternetHospitalIMMsg.setPath(pInternetHospitalIMMsgCache.getPath());
                    mInternetHospitalIMMsg.setSendOriginalImage(pInternetHospitalIMMsgCache.isSendOriginalImage());
                    mInternetHospitalIMMsg.setImageUrl(imageLocalUrl);
                    // Cached images display from their local file URL, and subscribe fills in
                    // width and height from that file.
                    mInternetHospitalIMMsg.setThumbnailLocalUri(imageLocalUrl);
                    subscribe(imageLocalUrl, mInternetHospitalIMMsg);
                } else if (AUDIO.equalsIgnoreCase(extType)) {
                    mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.VOICE_SEND);
                    mInternetHospitalIMMsg.setPath(pInternetHospitalIMMsgCache.getPath());
                    mInternetHospitalIMMsg.setVoiceLength(pInternetHospitalIMMsgCache.getVoiceLength());
                    mInternetHospitalIMMsg.setVoiceMediaPlayer(CustomEnum.MediaPlayer.DEFAULT);
                } else if (RECOMMEND_DOCTOR.equals(extType)) {
                    mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.RECOMMEND_DOCTOR_SEND);
                    mInternetHospitalIMMsg.setMsg(pInternetHospitalIMMsgCache.getMsg());
                    mInternetHospitalIMMsg.setMsgJson(pInternetHospitalIMMsgCache.getMsgJson());
                } else if (RECOMMEND_PACKAGE_SERVICE.equals(extType)) {
                    mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.RECOMMEND_PACKAGE_SERVICE_SEND);
                    mInternetHospitalIMMsg.setMsg(pInternetHospitalIMMsgCache.getMsg());
                    mInternetHospitalIMMsg.setMsgJson(pInternetHospitalIMMsgCache.getMsgJson());
                } else if (FILE.equalsIgnoreCase(extType)) {
                    mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.FILE_SEND);
                    mInternetHospitalIMMsg.setMsg(pInternetHospitalIMMsgCache.getMsg());
                    mInternetHospitalIMMsg.setPath(pInternetHospitalIMMsgCache.getPath());
                    mInternetHospitalIMMsg.setMsgJson(pInternetHospitalIMMsgCache.getMsgJson());
                } else if (SEND_TABLE_QUESTION.equals(extType)) {
                    mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.SEND_TABLE_QUESTION_SEND);
                    mInternetHospitalIMMsg.setMsg(pInternetHospitalIMMsgCache.getMsg());
                    mInternetHospitalIMMsg.setMsgJson(pInternetHospitalIMMsgCache.getMsgJson());
                }
                // A record still in the cache never reached newEMCallBackSuccess, which removes
                // it, so the row comes back as ERROR.
                mInternetHospitalIMMsg.setMsgStatus(CustomEnum.MsgStatus.ERROR);
                mInternetHospitalIMMsg.setAvatarUrl(videoInterrogationSelectWaitingList.getDoctorAvatarUrl());
                // The cached message id becomes the row id, which a resend later uses to remove
                // both this row and its cache record.
                mInternetHospitalIMMsg.setId(pInternetHospitalIMMsgCache.getMsgId());
                mInternetHospitalIMMsg.setTimeStramp(pInternetHospitalIMMsgCache.getTimeStramp());
                readInternetHospitalIMMsgs.add(mInternetHospitalIMMsg);
            }
            // Cached unsent messages are appended after the server history, so the whole list is
            // re-sorted by time. datas_sort also starts the thumbnail downloads. This runs on the
            // main thread, where the list is bound and updated.
            getMainLooperHandler.post(new Runnable() {
                @Override
                public void run() {
                    datas.addAll(readInternetHospitalIMMsgs);
                    datas_sort();
                    adapter.setDatas(datas);
                    sendMessageNotifyDataSetChanged();
                    sendMessageScrollToPosition();
                }
            });
        }
    };

    /**
     * Does nothing in this class; an override runs after the read receipts and menu request in
     * getDatas.
     */
    protected void getChildDatas() {
    }

    /**
     * One handler for the activity's own views and for views inside the adapters and dialogs; list
     * rows pass their position, or a map of positions, in the view tag.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onClick(View pView) {
        switch (pView.getId()) {
            case R.id.ivVoice:
                // The More panel is closed whenever voice mode is requested, even if the
                // permission request below stops the switch.
                if (llMore.getVisibility() == View.VISIBLE) {
                    llMore.setVisibility(View.GONE);
                }
                /**检测录音权限*/
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Write storage and record audio must both be granted; if either is missing
                    // both are requested together and onRequestPermissionsResult finishes the
                    // switch to voice mode.
                    int permissionStatusCheckReadExternalStoragePermission = ContextCompat.checkSelfPermission(InternetHospitalChatIndexActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int permissionStatusRecordAudio = ContextCompat.checkSelfPermission(InternetHospitalChatIndexActivity.this, Manifest.permission.RECORD_AUDIO);
                    if (permissionStatusCheckReadExternalStoragePermission != PackageManager.PERMISSION_GRANTED || permissionStatusRecordAudio != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(InternetHospitalChatIndexActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE_AND_AUDIO);
                        return;
                    }
                }
                // Typed text is discarded on entering voice mode and the buttons reset to More.
                etMsg.setText("");
                tvSendMsg.setVisibility(View.GONE);
                ivMore.setVisibility(View.VISIBLE);
                showVoiceInputLayout(View.GONE, View.VISIBLE);
                break;
            case R.id.ivKeyboard:
                showVoiceInputLayout(View.VISIBLE, View.GONE);
                // Focus and the soft keyboard are requested 500 ms later, after the text row has
                // been made visible again.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        etMsg.requestFocus();
                        AppUtil.showSoftInput(etMsg);
                    }
                }, 500);

                break;
            case R.id.ivMore:
                /**更多*/
                showVoiceInputLayout(View.VISIBLE, View.GONE);
                // Toggles the More panel while always leaving the bar in text-input mode.
                if (llMore.getVisibility() == View.VISIBLE) {
                    llMore.setVisibility(View.GONE);
                } else {
                    vpChatFuctionMenuButton.measure(vpChatFuctionMenuButton.getMeasuredWidth(), vpChatFuctionMenuButton.getMeasuredHeight());
                    llMore.setVisibility(View.VISIBLE);
                }
                // Scrolls to the last message whether the panel just opened or closed.
                sendMessageScrollToPosition();
                break;
            case R.id.tvSendMsg:
                ivMore.setVisibility(View.VISIBLE);
                tvSendMsg.setVisibility(View.GONE);
                // Sending needs the diagnosis sheet id, which travels as an attribute, and the
                // patient's chat id, which is the recipient; if either is missing only a toast
                // appears and the typed text stays.
                if (TextUtils.isEmpty(videoInterrogationSelectWaitingList.getSheetId())) {
                    showToast("sheetId不能为空");
                } else if (TextUtils.isEmpty(videoInterrogationSelectWaitingList.getHuanxinId())) {
                    showToast("huanxinId不能为空");
                } else {
                    sendTxtMessage(etMsg.getText().toString());
                }
                break;
            case R.id.tv_quick_reply:
                // With no replies loaded, the tap opens the add-reply screen instead; a REFRESH
                // result from it reloads the replies in onActivityResult.
                if (replies == null || replies.isEmpty()) {
                    startActivityForResult(new Intent(AppUtil.getContext(), InternetHospitalReplyAddOrEditActivityOld.class)
                            .putExtra("type", InternetHospitalReplyAddOrEditActivityOld.Type.QUICK.ordinal())
                            .putExtra("mode", InternetHospitalReplyAddOrEditActivityOld.Mode.ADD.ordinal()), ReqResConstant.ADD);
                    return;
                }
                // The tag is the reply's index in replies, set by the dialog; no tag means no
                // reply was selected, so nothing is sent.
                Object tag = pView.getTag();
                if (tag == null) {
                    showToast("请选择快速回复内容");
                    return;
                }
                int index = (int) tag;
                quickReplyDialog.dismiss();
                sendTxtMessage(replies.get(index).getFregUsedSentence());
                break;
            case R.id.llBubble:
                // The bubble tag is the row position; a missing tag, an empty list or a position
                // past the end is ignored.
                Object mTagLlBubble = pView.getTag();
                if (mTagLlBubble == null || datas == null || datas.isEmpty())
                    return;
                int index_llBubble = Integer.valueOf(String.valueOf(mTagLlBubble));
                if (datas.size() <= index_llBubble) return;
                InternetHospitalIMMsg mInternetHospitalIMMsg = datas.get(index_llBubble);
                CustomEnum.DirectType directType = mInternetHospitalIMMsg.getDirectType();
                if (directType == null) directType = CustomEnum.DirectType.DEFAULT;
                switch (directType) {
                    case VOICE_SEND:
                    case VOICE_RECEIVE:
                        // The row view is looked up by position through the layout manager so the
                        // voice player receives that row's ivVoice image.
                        LinearLayout contentView = (LinearLayout) ((LinearLayoutManager) rv.getLayoutManager()).findViewByPosition(index_llBubble);
                        ImageView voiceImageView = (ImageView) contentView.findViewById(R.id.ivVoice);
                        EMMessage message = HXUtil.getEMChatManager().getMessage(mInternetHospitalIMMsg.getId());
                        // Own voice still sending or failed plays from the local file path, which
                        // must exist; every other status, including DEFAULT history, plays
                        // voiceUrl.
                        switch (mInternetHospitalIMMsg.getMsgStatus()) {
                            case PROGRESS:
                            case ERROR:
                                String path = mInternetHospitalIMMsg.getPath();
                                if (TextUtils.isEmpty(path))
                                    return;
                                if (new File(path).exists()) {
                                    /**播放语音*/
                                    HXChatRowVoicePlayUtils mHXChatRowVoicePlayUtils = new HXChatRowVoicePlayUtils(voiceImageView, adapter);
                                    mHXChatRowVoicePlayUtils.playOrStop(message, mInternetHospitalIMMsg.getId(), path, directType);
                                } else
                                    showToast("语音丢失");
                                break;
                            default:
                                /**播放语音*/
                                HXChatRowVoicePlayUtils mHXChatRowVoicePlayUtils = new HXChatRowVoicePlayUtils(voiceImageView, adapter);
                                mHXChatRowVoicePlayUtils.playOrStop(message, mInternetHospitalIMMsg.getId(), mInternetHospitalIMMsg.getVoiceUrl(), directType);
                                break;
                        }
                        break;
                    case RECOMMEND_PACKAGE_SERVICE_SEND:
                        String msgJsonRecommendPackageService = mInternetHospitalIMMsg.getMsgJson();
                        if (TextUtils.isEmpty(msgJsonRecommendPackageService)) {
                            String tip = "服务数据失效";
                            showToast(tip);
                            return;
                        }
                        // A missing JSON, unparsable JSON or a missing package id each show the
                        // same toast and stop.
                        PackageServiceDto pPackageServiceDto = GsonUtil.fromJson(msgJsonRecommendPackageService, PackageServiceDto.class);
                        if (pPackageServiceDto == null) {
                            String tip = "服务数据失效";
                            showToast(tip);
                            return;
                        }
                        String packageServiceId = pPackageServiceDto.getPackageServiceId();
                        if (TextUtils.isEmpty(packageServiceId)) {
                            String tip = "服务数据失效";
                            showToast(tip);
                            return;
                        }
                        HashMap<String, String> param = new HashMap<>();
                        param.put("hospital_id", UserInfoUtil.getUserinfo().getHospital_id());
                        param.put("package_service_id", pPackageServiceDto.getPackageServiceId());
                        // Opens the service detail page in the web-view activity, with hospital id
                        // and package service id passed as JSON params.
                        startActivity(new Intent(AppUtil.getContext(), AppX5WebViewActivity.class).putExtra("Title", "服务详情").putExtra("Params", GsonUtil.toJson(param)).putExtra("Url", pPackageServiceDto.getPackageServiceDetailUrl()));
                        break;
                    case RECOMMEND_DOCTOR_SEND:
                        String msgJsonRecommendDoctor = mInternetHospitalIMMsg.getMsgJson();
                        if (TextUtils.isEmpty(msgJsonRecommendDoctor)) {
                            String tip = "医生数据失效";
                            showToast(tip);
                            return;
                        }
                        HospitalUserInfoDto pHospitalUserInfoDto = GsonUtil.fromJson(msgJsonRecommendDoctor, HospitalUserInfoDto.class);
                        if (pHospitalUserInfoDto == null) {
                            String tip = "医生数据失效";
                            showToast(tip);
                            return;
                        }
                        String id = pHospitalUserInfoDto.getId();
                        if (TextUtils.isEmpty(id)) {
                            String tip = "医生数据失效";
                            showToast(tip);
                            return;
                        }
                        // Opens the doctor page with the id taken from the card JSON, after the
                        // same three checks as the service card.
                        startActivity(new Intent(AppUtil.getContext(), InternetHospitalDoctorIndexActivity.class).putExtra("id", id));
                        break;
                    case FILE_SEND:
                        // Remembered so the PERMISSION_DOWNLOAD_FILE result can open the same row
                        // once storage access is granted.
                        clickPosition = index_llBubble;
                        // Own files still sending or failed must still exist on disk before
                        // opening; any other status goes straight to the opener.
                        switch (mInternetHospitalIMMsg.getMsgStatus()) {
                            case PROGRESS:
                            case ERROR:
                                String path = mInternetHospitalIMMsg.getPath();
                                if (TextUtils.isEmpty(path))
                                    return;
                                else {
                                    if (new File(path).exists()) {
                                        new HXChatRowFileOpenUtils().openFile(InternetHospitalChatIndexActivity.this, mInternetHospitalIMMsg, index_llBubble, adapter, datas);
                                    } else {
                                        showToast("文件丢失");
                                    }
                                }
                                break;
                            default:
                                new HXChatRowFileOpenUtils().openFile(InternetHospitalChatIndexActivity.this, mInternetHospitalIMMsg, index_llBubble, adapter, datas);
                                break;
                        }
                        break;
                    case SEND_TABLE_QUESTION_SEND:
                    case SEND_TABLE_QUESTION_RECEIVE:
                        String msgJson = mInternetHospitalIMMsg.getMsgJson();
                        if (TextUtils.isEmpty(msgJson)) {
                            showToast("表单数据失效");
                            return;
                        }
                        TableQuestionMsgJson tableQuestionMsgJson = GsonUtil.fromJson(msgJson, TableQuestionMsgJson.class);
                        if (tableQuestionMsgJson == null) {
                            showToast("表单数据失效");
                            return;
                        }
                        String questionTableId = tableQuestionMsgJson.getQuestionTableId();
                        String tableName = tableQuestionMsgJson.getTableName();
                        if (TextUtils.isEmpty(questionTableId)) {
                            showToast("表单数据失效");
                            return;
                        }
                        HashMap<String, String> mParam = new HashMap<>();
                        mParam.put("hospital_id", UserInfoUtil.getUserinfo().getHospital_id());
                        mParam.put("question_table_id", questionTableId);
                        mParam.put("outpatient_record_id", videoInterrogationSelectWaitingList.getOutpatientRecordId());
                        // ONLINE_APPOINTMENT adds no medical_channels; both consultation types
                        // share the health-consultation channel.
                        switch (Business.values()[business_ordinal]) {
                            case ONLINE_APPOINTMENT:
                                break;
                            case VIDEO_CONSULTATION:
                            case GRAPHIC_CONSULTATION:
                                mParam.put("medical_channels", AppUtil.getKey(R.string.HEALTH_CONSULTATION));
                                break;
                            case PREGNANT_STEWARD:
                                mParam.put("medical_channels", AppUtil.getKey(R.string.PREGNANT_STEWARD));
                                break;
                        }
                        // The form title falls back to a fixed label when tableName is empty.
                        startActivity(new Intent(AppUtil.getContext(), AppX5WebViewActivity.class).putExtra("Title", TextUtils.isEmpty(tableName) ? "问诊单" : tableName).putExtra("Params", GsonUtil.toJson(mParam)).putExtra("Url", tableQuestionMsgJson.getTableUrl()));
                        break;
                }
                break;
            case R.id.sdvImageSingle:
                Object tag_1 = pView.getTag();
                if (tag_1 == null || datas == null || datas.isEmpty())
                    return;
                // The tag is parsed as a row index; rows still sending or failed need their local
                // file to exist before the viewer opens.
                InternetHospitalIMMsg internetHospitalIMMsgImageSingle = datas.get(Integer.parseInt(String.valueOf(tag_1)));
                switch (internetHospitalIMMsgImageSingle.getMsgStatus()) {
                    case PROGRESS:
                    case ERROR:
                        String path = internetHospitalIMMsgImageSingle.getPath();
                        if (TextUtils.isEmpty(path))
                            return;
                        else {
                            if (!new File(path).exists()) {
                                showToast("图片丢失");
                                return;
                            }
                        }
                        break;
                }
                // The viewer gets a one-item list holding imageUrl, which is the local file URL
                // until a send succeeds and the remote URL afterwards.
                ArrayList<String> mImageUrlsImageSingle = new ArrayList<>();
                mImageUrlsImageSingle.add(internetHospitalIMMsgImageSingle.getImageUrl());
                PhotoBrowserDialog mPhotoBrowserDialog = new PhotoBrowserDialog();
                mPhotoBrowserDialog.showDialog(InternetHospitalChatIndexActivity.this, mImageUrlsImageSingle, 0);
                break;
            case R.id.sdvImageMultiple:
                Object tag_2 = pView.getTag();
                if (tag_2 == null || datas == null || datas.isEmpty())
                    return;
                // Multi-image tags are maps of parentPosition (row index) and childPosition (image
                // index in the row); both must be present and in range, for example parent 3 and
                // child 1 opens the second image of row index 3.
                HashMap<String, Integer> mParam_sdvImageMultiple = (HashMap<String, Integer>) tag_2;
                if (mParam_sdvImageMultiple.get("parentPosition") == null)
                    return;
                if (mParam_sdvImageMultiple.get("childPosition") == null)
                    return;
                int parentPositionMultiple = mParam_sdvImageMultiple.get("parentPosition");
                int childPositionMultiple = mParam_sdvImageMultiple.get("childPosition");
                if (datas.size() <= parentPositionMultiple) return;
                InternetHospitalIMMsg internetHospitalIMMsgImageMultiple = datas.get(parentPositionMultiple);
                ArrayList<String> mImageUrlsMultiple = internetHospitalIMMsgImageMultiple.getImageUrls();
                if (mImageUrlsMultiple == null || mImageUrlsMultiple.isEmpty()) return;
                if (childPositionMultiple >= mImageUrlsMultiple.size()) return;
                PhotoBrowserDialog mPhotoBrowserDialogMultiple = new PhotoBrowserDialog();
                mPhotoBrowserDialogMultiple.showDialog(InternetHospitalChatIndexActivity.this, mImageUrlsMultiple, childPositionMultiple);
                break;
            case R.id.ivError:
                // Resend is allowed only while the visit is in one of the three in-progress
                // states; otherwise a toast names the current status.
                if (AppUtil.getKey(R.string.JIU_ZHEN_ZHONG).equals(diagnosisStatus)
                        || AppUtil.getKey(R.string.ZI_XUN_ZHONG).equals(diagnosisStatus)
                        || AppUtil.getKey(R.string.FU_WU_ZHONG).equals(diagnosisStatus)) {/**就诊中*/
                    Object tag_4 = pView.getTag();
                    if (tag_4 == null || datas == null || datas.isEmpty())
                        return;
                    int index_ivError = Integer.valueOf(String.valueOf(tag_4));
                    if (datas.size() <= index_ivError) return;
                    InternetHospitalIMMsg internetHospitalIMMsg_4 = datas.get(index_ivError);
                    // Only ERROR rows resend; a tap on a row in any other status does nothing.
                    switch (internetHospitalIMMsg_4.getMsgStatus()) {
                        case ERROR:
                            // The failed entry is removed from the list once the resend goes
                            // ahead. The resend methods add a fresh entry with a new id after the
                            // old cache record is removed.
                            CustomEnum.DirectType mDirectTypeIvError = internetHospitalIMMsg_4.getDirectType();
                            if (mDirectTypeIvError == null)
                                mDirectTypeIvError = CustomEnum.DirectType.DEFAULT;
                            switch (mDirectTypeIvError) {
                                case TXT_SEND:
                                    resendTxtMessage(internetHospitalIMMsg_4.getId(), internetHospitalIMMsg_4.getMsg());
                                    break;
                                case IMAGE_SEND:
                                    // Images resend with the same local path, image URL and
                                    // original-size flag.
                                    resendImageMessage(internetHospitalIMMsg_4.getId(), internetHospitalIMMsg_4.getPath(), internetHospitalIMMsg_4.getImageUrl(), internetHospitalIMMsg_4.isSendOriginalImage());
                                    break;
                                case VOICE_SEND:
                                    resendVoiceMessage(internetHospitalIMMsg_4.getId(), internetHospitalIMMsg_4.getPath(), internetHospitalIMMsg_4.getVoiceLength());
                                    break;
                                case RECOMMEND_DOCTOR_SEND:
                                case RECOMMEND_PACKAGE_SERVICE_SEND:
                                    rerecommendMessage(internetHospitalIMMsg_4.getId(), mDirectTypeIvError, internetHospitalIMMsg_4.getMsgJson());
                                    break;
                                case SEND_TABLE_QUESTION_SEND:
                                    resendTableQuestionMessage(internetHospitalIMMsg_4.getId(), mDirectTypeIvError, internetHospitalIMMsg_4.getMsgJson());
                                    break;
                                case FILE_SEND:
                                    resendFileMessage(internetHospitalIMMsg_4.getId(), internetHospitalIMMsg_4.getPath());
                                    break;
                            }
                            break;
                    }
                    break;
                } else {
                    showToast("当前状态为" + diagnosisStatus + "，无法重发。");
                }
                break;
            case R.id.tvChatFunctionMenuButton:
                // The tag holds the button's string resource id, which is also how the cases below
                // tell the buttons apart.
                Object chatFunctionMenuButton = pView.getTag();
                if (chatFunctionMenuButton == null)
                    return;
                // Any menu choice closes the More panel before acting.
                llMore.setVisibility(View.GONE);
                switch (Integer.parseInt(String.valueOf(chatFunctionMenuButton))) {
                    case R.string.CHAT_FUCTION_MENU_BUTTON_PHONE_CALL:
                        /**打电话*/
                        if (TextUtils.isEmpty(videoInterrogationSelectWaitingList.getContactPhone())) {
                            showToast("电话数据异常");
                            return;
                        }
                        // ACTION_DIAL only fills in the dialler; the user still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + videoInterrogationSelectWaitingList.getContactPhone()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    case R.string.CHAT_FUCTION_MENU_BUTTON_PICTURE:
                        /**照片*/
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Camera, write storage and read storage are checked in this order and
                            // only the first missing one is requested; onRequestPermissionsResult
                            // continues the same chain before opening the picker.
                            int permissionStatusCheckCameraPermission = ContextCompat.checkSelfPermission(InternetHospitalChatIndexActivity.this, Manifest.permission.CAMERA);
                            if (permissionStatusCheckCameraPermission != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(InternetHospitalChatIndexActivity.this, new String[]{Manifest.permission.CAMERA}, ReqResConstant.PERMISSION_CAMERA);
                                return;
                            }
                            int permissionStatusCheckWriteExternalStoragePermission = ContextCompat.checkSelfPermission(InternetHospitalChatIndexActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (permissionStatusCheckWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(InternetHospitalChatIndexActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE);
                                return;
                            }
                            int permissionStatusCheckReadExternalStoragePermission = ContextCompat.checkSelfPermission(InternetHospitalChatIndexActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                            if (permissionStatusCheckReadExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(InternetHospitalChatIndexActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_READ_EXTERNAL_STORAGE);
                                return;
                            }
                        }
                        matisse();
                        break;
                    case R.string.CHAT_FUCTION_MENU_BUTTON_VIDEO_CALL:
                        // Video and voice calls open the same call screen with the visit record
                        // and business, differing only in the talk type.
                        startActivity(new Intent(getApplicationContext(), InternetHospitalVideoCallActivity.class)
                                .putExtra("videoInterrogationSelectWaitingList", videoInterrogationSelectWaitingList)
                                .putExtra("business_ordinal", business_ordinal)
                                .putExtra("talk_type", InternetHospitalVideoCallActivity.TALK_TYPE_VIDEO));
                        break;
                    case R.string.CHAT_FUCTION_MENU_BUTTON_VOICE_CALL:
                        startActivity(new Intent(getApplicationContext(), InternetHospitalVideoCallActivity.class)
                                .putExtra("videoInterrogationSelectWaitingList", videoInterrogationSelectWaitingList)
                                .putExtra("business_ordinal", business_ordinal)
                                .putExtra("talk_type", InternetHospitalVideoCallActivity.TALK_TYPE_AUDIO));
                        break;
                    case R.string.CHAT_FUCTION_MENU_BUTTON_RECOMMEND_DOCTOR:
                        HashMap<String, String> paramRecommendDoctor = new HashMap<>();
                        paramRecommendDoctor.put("hospital_id", UserInfoUtil.getUserinfo().getHospital_id());
                        // The picker page is expected to finish with its request code as the
                        // result code; onActivityResult turns the choice into card messages.
                        startActivityForResult(new Intent(AppUtil.getContext(), AppX5WebViewActivity.class).putExtra("Title", AppUtil.getKey(R.string.CHAT_FUCTION_MENU_BUTTON_RECOMMEND_DOCTOR)).putExtra("Params", GsonUtil.toJson(paramRecommendDoctor)).putExtra("Url", "https://h5.example/pkg/doctors"), ReqResConstant.INTERNET_HOSPITAL_RECOMMEND_DOCTOR);
                        break;
                    case R.string.CHAT_FUCTION_MENU_BUTTON_RECOMMEND_SERVICE:
                        HashMap<String, String> param = new HashMap<>();
                        param.put("hospital_id", UserInfoUtil.getUserinfo().getHospital_id());
                        startActivityForResult(new Intent(AppUtil.getContext(), AppX5WebViewActivity.class).putExtra("Title", AppUtil.getKey(R.string.CHAT_FUCTION_MENU_BUTTON_RECOMMEND_SERVICE)).putExtra("Params", GsonUtil.toJson(param)).putExtra("Url", "https://h5.example/pkg/list"), ReqResConstant.INTERNET_HOSPITAL_RECOMMEND_PACKAGE_SERVICE);
                        break;
                    case R.string.CHAT_FUCTION_MENU_BUTTON_QUICK_REPLY:
                        // On the first tap the dialog is created and, when no replies are loaded,
                        // getQuickReplies fetches them and shows it; later taps refresh the
                        // dialog's data and show it.
                        if (quickReplyDialog == null) {
                            quickReplyDialog = new QuickReplyDialog(InternetHospitalChatIndexActivity.this);
                            quickReplyDialog.setOnClickListener(InternetHospitalChatIndexActivity.this);
                            if (replies.isEmpty())
                                getQuickReplies();
                        } else {
                            quickReplyDialog.setDatas(replies);
                            quickReplyDialog.show();
                        }
                        break;
                    case R.string.CHAT_FUCTION_MENU_BUTTON_TABLE_QUESTION:
                        // The form picker gets the record, the patient's user id as owner and a
                        // fixed patient receive role; the medical channel follows the business as
                        // in the form viewer.
                        HashMap<String, String> mParam = new HashMap<>();
                        mParam.put("hospital_id", UserInfoUtil.getUserinfo().getHospital_id());
                        mParam.put("outpatient_record_id", videoInterrogationSelectWaitingList.getOutpatientRecordId());
                        mParam.put("ower_user_id", videoInterrogationSelectWaitingList.getUserId());
                        mParam.put("receive_role", "患者");
                        switch (Business.values()[business_ordinal]) {
                            case ONLINE_APPOINTMENT:
                                break;
                            case VIDEO_CONSULTATION:
                            case GRAPHIC_CONSULTATION:
                                mParam.put("medical_channels", AppUtil.getKey(R.string.HEALTH_CONSULTATION));
                                break;
                            case PREGNANT_STEWARD:
                                mParam.put("medical_channels", AppUtil.getKey(R.string.PREGNANT_STEWARD));
                                break;
                        }
                        startActivityForResult(new Intent(AppUtil.getContext(), AppX5WebViewActivity.class).putExtra("Title", "问诊单").putExtra("Params", GsonUtil.toJson(mParam)).putExtra("Url", "https://h5.example/pkg/questionnaires"), ReqResConstant.INTERNET_HOSPITAL_SEND_TABLE_QUESTION);
                        break;
                    case R.string.CHAT_FUCTION_MENU_BUTTON_UPLOAD_FILE:
                        /**上传文件*/
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Only read access is needed to pick a file; a denial or grant comes
                            // back as PERMISSION_SEND_FILE.
                            int permission = ContextCompat.checkSelfPermission(InternetHospitalChatIndexActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                            if (permission != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(InternetHospitalChatIndexActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_SEND_FILE);
                                return;
                            }
                        }
                        selectFileFromLocal();
                        break;
                }
                break;
        }
    }

    /**
     * Quick replies loaded by getQuickReplies; replaced as a whole on each load and indexed by the
     * dialog's view tags.
     */
    private ArrayList<InternetHospitalReply> replies = new ArrayList<>();

    /**
     * 查询数据
     */
    //请求回复内容
    private void getQuickReplies() {
        // Loads the reply list with flag 1 and shows the dialog with it; relies on
        // quickReplyDialog having been created before the response arrives.
        showCustomLoading();
        HashMap<String, String> param = new HashMap<>();
        param.put("flag", "1");
        NetworkRequest.getOkHttp(GeneralRequest.newBuilder()
                .url("https://api.example/admin-api/hospital-internet-api/webapi/internet-sentence/get-sentence")
                .params(param)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse pGeneralResponse) {
                        dismissCustomLoading();
                        replies = GsonUtil.fromJson(pGeneralResponse.getResponse(),
                                new TypeToken<ArrayList<InternetHospitalReply>>() {
                                }.getType());
                        // The dialog is updated through runOnUiThread rather than directly in the
                        // network callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                quickReplyDialog.setDatas(replies);
                                quickReplyDialog.show();
                            }
                        });
                    }

                    @Override
                    public void onFailure(GeneralResponse pGeneralResponse) {
                        dismissCustomLoadingWithMsgHandler(pGeneralResponse.getMessage());
                    }
                }).build());
    }

    /**
     * 消息输入
     */
    private void showVoiceInputLayout(int pVisibility, int pVisibilityVoice) {
        // The first argument drives the text-mode views and the second the voice-mode views;
        // callers pass opposite values, for example (GONE, VISIBLE) for voice mode.
        ivVoice.setVisibility(pVisibility);
        etMsg.setVisibility(pVisibility);
        ll_press_to_speak.setVisibility(pVisibilityVoice);
        ivKeyboard.setVisibility(pVisibilityVoice);
    }

    /**
     * Returning true drops an incoming broadcast message before it reaches datas; this class keeps
     * every message.
     */
    protected boolean onReceiveChild(CustomEnum.DirectType pDirectType, InternetHospitalIMMsg pInternetHospitalIMMsg) {
        return false;
    }

    /**
     * Turns picker results into outgoing messages; each request code has its own checks and
     * returns quietly on cancellation or bad data.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ReqResConstant.ALBUM:
                if (data == null) {
                    showToast("未选择图片");
                    return;
                }
                boolean mOriginal = Matisse.obtainOriginalState(data);
                List<String> mResult = Matisse.obtainPathResult(data);
                if (mResult == null || mResult.size() == 0) {
                    showToast("未选择图片");
                    return;
                }
                for (String originalFilePath : mResult) {
                    String localUrl = new StringBuilder("file://").append(originalFilePath).toString();
                    sendImageMessage(originalFilePath, localUrl, mOriginal);
                }
                break;
            case ReqResConstant.ADD:
                // Only a REFRESH result from the add-reply screen reloads the replies.
                if (resultCode != ReqResConstant.REFRESH) break;
                getQuickReplies();
                break;
            case ReqResConstant.INTERNET_HOSPITAL_RECOMMEND_DOCTOR:
                // The page must finish with resultCode equal to the request code and a JSON
                // "string" extra whose "eventContent" array lists the chosen doctors.
                if (resultCode != ReqResConstant.INTERNET_HOSPITAL_RECOMMEND_DOCTOR) return;
                if (data == null) return;
                String mStringRecommendDoctor = data.getStringExtra("string");
                if (TextUtils.isEmpty(mStringRecommendDoctor)) return;
                ArrayList<HospitalUserInfoDto> pHospitalUserInfoDtos = GsonUtil.fromJson(mStringRecommendDoctor,
                        "eventContent",
                        new TypeToken<ArrayList<HospitalUserInfoDto>>() {
                        }.getType());
                if (pHospitalUserInfoDtos == null || pHospitalUserInfoDtos.isEmpty())
                    return;
                // Each chosen doctor becomes its own card message; only the first entry of
                // interbsList supplies the department.
                for (HospitalUserInfoDto mHospitalUserInfoDto : pHospitalUserInfoDtos) {
                    HospitalUserInfoMsgJson mHospitalUserInfoMsgJson = new HospitalUserInfoMsgJson();
                    mHospitalUserInfoMsgJson.setId(mHospitalUserInfoDto.getId());
                    mHospitalUserInfoMsgJson.setAvatarUrl(mHospitalUserInfoDto.getAvatarUrl());
                    mHospitalUserInfoMsgJson.setRealName(mHospitalUserInfoDto.getRealName());
                    mHospitalUserInfoMsgJson.setCareerName(mHospitalUserInfoDto.getCareerName());
                    ArrayList<HospitalUserInfoDto> mInterbsList = mHospitalUserInfoDto.getInterbsList();
                    if (mInterbsList != null && !mInterbsList.isEmpty()) {
                        HospitalUserInfoDto mHospitalUserInfoDtoMsg = mInterbsList.get(0);
                        mHospitalUserInfoMsgJson.setDepartmentId(mHospitalUserInfoDtoMsg.getDepartmentId());
                        mHospitalUserInfoMsgJson.setDepartmentName(mHospitalUserInfoDtoMsg.getDepartmentName());
                    }
                    mHospitalUserInfoMsgJson.setOnlineConsultationVol(mHospitalUserInfoDto.getOnlineConsultationVol());
                    mHospitalUserInfoMsgJson.setHealthCount(mHospitalUserInfoDto.getHealthCount());
                    mHospitalUserInfoMsgJson.setFansCount(mHospitalUserInfoDto.getFansCount());
                    recommendMessage(CustomEnum.DirectType.RECOMMEND_DOCTOR_SEND, GsonUtil.toJson(mHospitalUserInfoMsgJson));
                }
                break;
            case ReqResConstant.INTERNET_HOSPITAL_RECOMMEND_PACKAGE_SERVICE:
                if (resultCode != ReqResConstant.INTERNET_HOSPITAL_RECOMMEND_PACKAGE_SERVICE) return;
                if (data == null) return;
                String mStringRecommendPackageService = data.getStringExtra("string");
                if (TextUtils.isEmpty(mStringRecommendPackageService)) return;
                ArrayList<PackageServiceDto> pPackageServiceDtos = GsonUtil.fromJson(mStringRecommendPackageService, "eventContent", new TypeToken<ArrayList<PackageServiceDto>>() {
                }.getType());
                if (pPackageServiceDtos == null || pPackageServiceDtos.isEmpty())
                    return;
                // Subject fields are copied into the package-service fields that the card and its
                // detail tap read: id, name, introduction, detail URL and diagram.
                for (PackageServiceDto mPackageServiceDto : pPackageServiceDtos) {
                    PackageServiceDto mPackageServiceDtoMsg = new PackageServiceDto();
                    mPackageServiceDtoMsg.setPackageServiceId(mPackageServiceDto.getSubjectId());
                    mPackageServiceDtoMsg.setPackageServiceName(mPackageServiceDto.getSubjectName());
                    mPackageServiceDtoMsg.setPackageServiceIntroduction(mPackageServiceDto.getIntroduction());
                    mPackageServiceDtoMsg.setPackageServiceDetailUrl(mPackageServiceDto.getDetailUrl());
                    mPackageServiceDtoMsg.setDiagramUrl(mPackageServiceDto.getDiagramUrl());
                    recommendMessage(CustomEnum.DirectType.RECOMMEND_PACKAGE_SERVICE_SEND, GsonUtil.toJson(mPackageServiceDtoMsg));
                }
                break;
            case ReqResConstant.INTERNET_HOSPITAL_SEND_TABLE_QUESTION:
                if (resultCode != ReqResConstant.INTERNET_HOSPITAL_SEND_TABLE_QUESTION) return;
                if (data == null) return;
                String mStringTableQuestion = data.getStringExtra("string");
                if (TextUtils.isEmpty(mStringTableQuestion)) return;
                ArrayList<TableQuestionDto> pTableQuestionDtos = GsonUtil.fromJson(mStringTableQuestion,
                        "eventContent",
                        new TypeToken<ArrayList<TableQuestionDto>>() {
                        }.getType());
                if (pTableQuestionDtos == null || pTableQuestionDtos.isEmpty())
                    return;
                for (TableQuestionDto mTableQuestionDto : pTableQuestionDtos) {
                    String tableRemark = mTableQuestionDto.getTableRemark();
                    TableQuestionMsgJson mTableQuestionMsgJson = new TableQuestionMsgJson();
                    // Forms without a remark get a fixed reminder text before they are sent.
                    if (TextUtils.isEmpty(tableRemark))
                        tableRemark = "请务必填写真实、完整信息，这将有助于医生更准确的为您提供诊疗建议。";
                    mTableQuestionMsgJson.setTableRemark(tableRemark);
                    mTableQuestionMsgJson.setQuestionTableId(mTableQuestionDto.getId());
                    mTableQuestionMsgJson.setTableName(mTableQuestionDto.getTableName());
                    mTableQuestionMsgJson.setPicFullPath(mTableQuestionDto.getPicFullPath());
                    mTableQuestionMsgJson.setTableUrl(mTableQuestionDto.getTableUrl());
                    sendTableQuestionMessage(CustomEnum.DirectType.SEND_TABLE_QUESTION_SEND, GsonUtil.toJson(mTableQuestionMsgJson));
                }
                break;
            case ReqResConstant.FILE:
                if (data == null) {
                    showToast("文件选择异常");
                    return;
                }
                Uri uri = data.getData();
                if (uri == null) {
                    showToast("文件选择异常");
                    return;
                }
                // Resolves the picked content Uri to a file path; null or empty means it could not
                // be resolved.
                String filePath = EaseFileUtils.getFilePath(AppUtil.getContext(), uri);
                if (filePath == null || TextUtils.isEmpty(filePath)) {
                    showToast("文件选择异常");
                    return;
                }
                // Takes the text after the last dot: report.PDF gives PDF, which passes because
                // the checks ignore case, while a path without a dot yields the whole path and
                // fails.
                String extension = filePath.substring(filePath.lastIndexOf(".") + 1);
                if (!"pdf".equalsIgnoreCase(extension)
                        && !"doc".equalsIgnoreCase(extension)
                        && !"docx".equalsIgnoreCase(extension)
                        && !"xls".equalsIgnoreCase(extension)
                        && !"xlsx".equalsIgnoreCase(extension)
                        && !"ppt".equalsIgnoreCase(extension)
                        && !"pptx".equalsIgnoreCase(extension)) {
                    showToast("不支持的文件格式");
                    return;
                }
                sendFileMessage(filePath);
                break;
        }
    }

    /**
     * Removes the failed row and its cache record, then sends the text again as a brand-new
     * message once the cache removal reports back.
     */
    private void resendTxtMessage(String oldMessageId, String txt) {
        removeInternetHospitalIMMsgCacheThreadUtil(oldMessageId, new HXUtil.InternetHospitalIMMsgCachesListener() {
            @Override
            public void finish() {
                /**发送文本消息*/
                sendTxtMessage(txt);
            }
        });
    }

    /**
     * Builds a text message to the patient's chat id; empty text or no logged-in user sends
     * nothing.
     */
    private void sendTxtMessage(String txt) {
        if (TextUtils.isEmpty(txt)) return;

        UserInfo mUserInfo = UserInfoUtil.getUserinfo();
        if (mUserInfo == null) return;
        EMMessage mEMMessage = EMMessage.createTxtSendMessage(txt, videoInterrogationSelectWaitingList.getHuanxinId());
        /**设置参数*/
        setMessageAttribute(mEMMessage, mUserInfo);
        /**设置参数extType*/
        mEMMessage.setAttribute("extType", TXT);
        InternetHospitalIMMsg mInternetHospitalIMMsg = new InternetHospitalIMMsg();
        mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.TXT_SEND);
        mInternetHospitalIMMsg.setMsg(((EMTextMessageBody) mEMMessage.getBody()).getMessage());
        /**设置InternetHospitalIMMsg参数*/
        setSendInternetHospitalIMMsg(mInternetHospitalIMMsg, mEMMessage);
        /**清空输入框内容*/
        etMsg.setText("");
    }

    /**
     * The local file must still exist and resolve to a Uri before the old row is removed;
     * otherwise only a toast shows and the failed row stays.
     */
    private void resendImageMessage(String oldMessageId, String path, String imageUrl, boolean mOriginal) {
        if (TextUtils.isEmpty(path)) return;
        if (new File(path).exists()) {
            Uri uri = UriUtils.getLocalUriFromString(path);
            if (uri == null) {
                showToast("图片丢失");
                return;
            }
            UserInfo mUserInfo = UserInfoUtil.getUserinfo();
            if (mUserInfo == null) return;
            removeInternetHospitalIMMsgCacheThreadUtil(oldMessageId, new HXUtil.InternetHospitalIMMsgCachesListener() {
                @Override
                public void finish() {
                    /**发送图片消息*/
                    sendImageMessage(path, imageUrl, mOriginal);
                }
            });
        } else
            showToast("图片丢失");
    }

    /**
     * Sends a local file; the file name and size from the SDK body go into one msgJson string
     * shared by the SDK attribute, the row and the cache.
     */
    private void sendFileMessage(String absstractFilePath) {
        if (TextUtils.isEmpty(absstractFilePath)) return;

        if (new File(absstractFilePath).exists()) {
            Uri uri = UriUtils.getLocalUriFromString(absstractFilePath);
            if (uri == null) {
                showToast("文件丢失");
                return;
            }
            UserInfo mUserInfo = UserInfoUtil.getUserinfo();
            if (mUserInfo == null) return;
            EMMessage mEMMessage = EMMessage.createFileSendMessage(uri, videoInterrogationSelectWaitingList.getHuanxinId());
            /**设置参数*/
            setMessageAttribute(mEMMessage, mUserInfo);
            /**设置参数extType*/
            mEMMessage.setAttribute("extType", FILE);
            EMNormalFileMessageBody mEMNormalFileMessageBody = (EMNormalFileMessageBody) mEMMessage.getBody();
            InternetHospitalFileMsgJson mInternetHospitalFileMsgJson = new InternetHospitalFileMsgJson();
            mInternetHospitalFileMsgJson.setFileName(mEMNormalFileMessageBody.getFileName());
            mInternetHospitalFileMsgJson.setFileSize(mEMNormalFileMessageBody.getFileSize());
            String mJson = GsonUtil.toJson(mInternetHospitalFileMsgJson);
            mEMMessage.setAttribute("msgJson", mJson);
            InternetHospitalIMMsg mInternetHospitalIMMsg = new InternetHospitalIMMsg();
            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.FILE_SEND);
            // Row text is the file tag followed by the file name, for example a.pdf gives the
            // bracketed tag then a.pdf.
            mInternetHospitalIMMsg.setMsg(new StringBuilder("[文件]").append(mEMNormalFileMessageBody.getFileName()).toString());
            mInternetHospitalIMMsg.setPath(absstractFilePath);
            mInternetHospitalIMMsg.setMsgJson(mJson);
            /**设置InternetHospitalIMMsg参数*/
            setSendInternetHospitalIMMsg(mInternetHospitalIMMsg, mEMMessage);
        } else
            showToast("文件丢失");
    }

    /**
     * Same existence and Uri checks as the image resend, then the old row and cache record go
     * before the file is sent again.
     */
    private void resendFileMessage(String oldMessageId, String absstractFilePath) {
        if (TextUtils.isEmpty(absstractFilePath)) return;

        if (new File(absstractFilePath).exists()) {
            Uri uri = UriUtils.getLocalUriFromString(absstractFilePath);
            if (uri == null) {
                showToast("文件丢失");
                return;
            }
            UserInfo mUserInfo = UserInfoUtil.getUserinfo();
            if (mUserInfo == null) return;
            removeInternetHospitalIMMsgCacheThreadUtil(oldMessageId, new HXUtil.InternetHospitalIMMsgCachesListener() {
                @Override
                public void finish() {
                    /**发送文件消息*/
                    sendFileMessage(absstractFilePath);
                }
            });
        } else
            showToast("文件丢失");
    }

    /**
     * 重发表单消息
     */
    private void resendTableQuestionMessage(String oldMessageId, CustomEnum.DirectType pDirectType, String msgJson) {
        // No file to check here: the old row and cache record are removed, then the same form JSON
        // is sent again.
        removeInternetHospitalIMMsgCacheThreadUtil(oldMessageId, new HXUtil.InternetHospitalIMMsgCachesListener() {
            @Override
            public void finish() {
                /**发送表单消息*/
                sendTableQuestionMessage(pDirectType, msgJson);
            }
        });
    }

    /**
     * 发送表单消息
     */
    private void sendTableQuestionMessage(CustomEnum.DirectType directType, String msgJson) {
        // The form name is read from the "tableName" key of msgJson and appended to the form tag;
        // an empty name leaves only the tag.
        if (directType == null || TextUtils.isEmpty(msgJson)) return;
        UserInfo mUserInfo = UserInfoUtil.getUserinfo();
        if (mUserInfo == null) return;
        StringBuilder msgTemp = new StringBuilder();
        switch (directType) {
            case SEND_TABLE_QUESTION_SEND:
                String tableName = GsonUtil.fromJson(msgJson, "tableName", String.class);
                msgTemp.append("[表单]");
                msgTemp.append(TextUtils.isEmpty(tableName) ? "" : tableName);
                break;
        }
        EMMessage mEMMessage = EMMessage.createTxtSendMessage(msgTemp.toString(), videoInterrogationSelectWaitingList.getHuanxinId());
        /**设置参数*/
        setMessageAttribute(mEMMessage, mUserInfo);
        /**设置参数extType*/
        switch (directType) {
            case SEND_TABLE_QUESTION_SEND:
                mEMMessage.setAttribute("extType", CustomEnum.SEND_TABLE_QUESTION);
                break;
        }
        mEMMessage.setAttribute("msgJson", msgJson);
        InternetHospitalIMMsg mInternetHospitalIMMsg = new InternetHospitalIMMsg();
        mInternetHospitalIMMsg.setDirectType(directType);
        mInternetHospitalIMMsg.setMsg(((EMTextMessageBody) mEMMessage.getBody()).getMessage());
        mInternetHospitalIMMsg.setMsgJson(msgJson);
        /**设置InternetHospitalIMMsg参数*/
        setSendInternetHospitalIMMsg(mInternetHospitalIMMsg, mEMMessage);
    }

    /**
     * Same checks as the other file-based resends, then the voice file is sent again with its
     * stored length.
     */
    private void resendVoiceMessage(String oldMessageId, String path, int voiceLength) {
        if (TextUtils.isEmpty(path)) return;
        if (new File(path).exists()) {
            Uri uri = UriUtils.getLocalUriFromString(path);
            if (uri == null) {
                showToast("语音丢失");
                return;
            }
            UserInfo mUserInfo = UserInfoUtil.getUserinfo();
            if (mUserInfo == null) return;
            removeInternetHospitalIMMsgCacheThreadUtil(oldMessageId, new HXUtil.InternetHospitalIMMsgCachesListener() {
                @Override
                public void finish() {
                    /**发送语音*/
                    sendVoiceMessage(path, voiceLength);
                }
            });
        } else
            showToast("语音丢失");
    }

    /**
     * 发送语音
     */
    protected void sendVoiceMessage(String voiceFilePath, int voiceTimeLength) {
        // Sends a recorded voice file with its length both in the SDK body and as a "length"
        // attribute; the row keeps the SDK's local URL and the file path for replay and resend.
        if (TextUtils.isEmpty(voiceFilePath)) return;

        if (new File(voiceFilePath).exists()) {
            Uri uri = UriUtils.getLocalUriFromString(voiceFilePath);
            if (uri == null) {
                showToast("语音丢失");
                return;
            }
            UserInfo mUserInfo = UserInfoUtil.getUserinfo();
            if (mUserInfo == null) return;
            EMMessage mEMMessage = EMMessage.createVoiceSendMessage(uri, voiceTimeLength, videoInterrogationSelectWaitingList.getHuanxinId());
            /**设置参数*/
            setMessageAttribute(mEMMessage, mUserInfo);
            /**设置参数extType*/
            mEMMessage.setAttribute("extType", AUDIO);
            mEMMessage.setAttribute("length", voiceTimeLength);
            InternetHospitalIMMsg mInternetHospitalIMMsg = new InternetHospitalIMMsg();
            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.VOICE_SEND);
            mInternetHospitalIMMsg.setVoiceMediaPlayer(CustomEnum.MediaPlayer.DEFAULT);
            mInternetHospitalIMMsg.setMsg("[语音]");
            EMVoiceMessageBody mEMVoiceMessageBody = (EMVoiceMessageBody) mEMMessage.getBody();
            mInternetHospitalIMMsg.setVoiceUrl(mEMVoiceMessageBody.getLocalUrl());
            mInternetHospitalIMMsg.setPath(voiceFilePath);
            mInternetHospitalIMMsg.setVoiceLength(voiceTimeLength);
            /**设置InternetHospitalIMMsg参数*/
            setSendInternetHospitalIMMsg(mInternetHospitalIMMsg, mEMMessage);
        } else
            showToast("语音丢失");
    }

    /**
     * Sends one local image, optionally at original size; the row shows localUrl until
     * newEMCallBackSuccess replaces it with the remote URL.
     */
    private void sendImageMessage(String originalFilePath, String localUrl, boolean mOriginal) {
        if (TextUtils.isEmpty(originalFilePath)) return;

        if (new File(originalFilePath).exists()) {
            Uri uri = UriUtils.getLocalUriFromString(originalFilePath);
            if (uri == null) {
                showToast("图片丢失");
                return;
            }
            UserInfo mUserInfo = UserInfoUtil.getUserinfo();
            if (mUserInfo == null) return;
            EMMessage mEMMessage = EMMessage.createImageSendMessage(uri, mOriginal, videoInterrogationSelectWaitingList.getHuanxinId());
            /**设置参数*/
            setMessageAttribute(mEMMessage, mUserInfo);
            /**设置参数extType*/
            mEMMessage.setAttribute("extType", IMG);
            InternetHospitalIMMsg mInternetHospitalIMMsg = new InternetHospitalIMMsg();
            mInternetHospitalIMMsg.setId(mEMMessage.getMsgId());
            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.IMAGE_SEND);
            mInternetHospitalIMMsg.setMsg("[图片]");
            mInternetHospitalIMMsg.setPath(originalFilePath);
            mInternetHospitalIMMsg.setImageUrl(localUrl);
            mInternetHospitalIMMsg.setThumbnailLocalUri(localUrl);
            mInternetHospitalIMMsg.setSendOriginalImage(mOriginal);
            /**设置InternetHospitalIMMsg参数*/
            setSendInternetHospitalIMMsg(mInternetHospitalIMMsg, mEMMessage);
            // Decoding the local file fills in width and height for the bubble; the row's PROGRESS
            // status is left untouched.
            subscribe(localUrl, mInternetHospitalIMMsg);
        } else
            showToast("图片丢失");
    }

    /**
     * Decodes the image at localUrl with Fresco only to read its width and height; the bitmap
     * itself is not stored.
     */
    private void subscribe(String localUrl, InternetHospitalIMMsg mInternetHospitalIMMsg) {
        if (TextUtils.isEmpty(localUrl) || mInternetHospitalIMMsg == null) return;

        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(localUrl))
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(imageRequest, this);
        // CallerThreadExecutor runs the subscriber on whatever thread delivers the result, which
        // is why the redraw and scroll go through the handler.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {//控制大图宽高
                if (bitmap == null) return;
                CustomEnum.MsgStatus msgStatus = mInternetHospitalIMMsg.getMsgStatus();
                // Only a null or DEFAULT status becomes SUCCESS, so rows still sending or failed
                // keep PROGRESS or ERROR.
                if (msgStatus == null || msgStatus == CustomEnum.MsgStatus.DEFAULT)
                    mInternetHospitalIMMsg.setMsgStatus(CustomEnum.MsgStatus.SUCCESS);
                mInternetHospitalIMMsg.setImageWidth(bitmap.getWidth());
                mInternetHospitalIMMsg.setImageHeight(bitmap.getHeight());
                adapter.setDatas(datas);
                sendMessageNotifyDataSetChanged();
                // Auto-scrolls only if the list had no rows below the viewport at the last
                // scroll-state change.
                if (!canScrollVertically && datas != null && !datas.isEmpty())
                    sendMessageScrollToPosition();
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // No cleanup required here.
            }
        }, CallerThreadExecutor.getInstance());

    }

    /**
     * Removes the failed card row and its cache record, then sends the same card JSON again.
     */
    private void rerecommendMessage(String oldMessageId, CustomEnum.DirectType pDirectType, String msgJson) {
        removeInternetHospitalIMMsgCacheThreadUtil(oldMessageId, new HXUtil.InternetHospitalIMMsgCachesListener() {
            @Override
            public void finish() {
                /**发送推荐消息*/
                recommendMessage(pDirectType, msgJson);
            }
        });
    }

    /**
     * Builds a card message for a doctor or a package service; the card JSON goes out as the
     * msgJson attribute and the text is a readable summary.
     */
    private void recommendMessage(CustomEnum.DirectType pDirectType, String msgJson) {
        if (pDirectType == null || TextUtils.isEmpty(msgJson)) return;

        UserInfo mUserInfo = UserInfoUtil.getUserinfo();
        if (mUserInfo == null) return;
        StringBuilder sbMsg = new StringBuilder();
        switch (pDirectType) {
            case RECOMMEND_DOCTOR_SEND:
                HospitalUserInfoDto mHospitalUserInfoDto = GsonUtil.fromJson(msgJson, HospitalUserInfoDto.class);
                if (mHospitalUserInfoDto == null) return;
                String realName = mHospitalUserInfoDto.getRealName();
                String careerName = mHospitalUserInfoDto.getCareerName();
                sbMsg.append("[医生名片]");
                sbMsg.append(TextUtils.isEmpty(realName) ? "" : realName);
                // The dash appears only with a real name: name R and career C give tag, R, dash,
                // C, while an empty name gives tag then C.
                sbMsg.append(TextUtils.isEmpty(realName) ? "" : "-");
                sbMsg.append(TextUtils.isEmpty(careerName) ? "" : careerName);
                break;
            case RECOMMEND_PACKAGE_SERVICE_SEND:
                PackageServiceDto mPackageServiceDto = GsonUtil.fromJson(msgJson, PackageServiceDto.class);
                if (mPackageServiceDto == null) return;
                String mPackageServiceName = mPackageServiceDto.getPackageServiceName();
                sbMsg.append("[专科服务]");
                sbMsg.append(TextUtils.isEmpty(mPackageServiceName) ? "" : mPackageServiceName);
                break;
        }
        EMMessage mEMMessage = EMMessage.createTxtSendMessage(sbMsg.toString(), videoInterrogationSelectWaitingList.getHuanxinId());
        /**设置参数*/
        setMessageAttribute(mEMMessage, mUserInfo);
        /**设置参数extType*/
        switch (pDirectType) {
            case RECOMMEND_DOCTOR_SEND:
                mEMMessage.setAttribute("extType", RECOMMEND_DOCTOR);
                break;
            case RECOMMEND_PACKAGE_SERVICE_SEND:
                mEMMessage.setAttribute("extType", RECOMMEND_PACKAGE_SERVICE);
                break;
        }
        mEMMessage.setAttribute("msgJson", msgJson);
        InternetHospitalIMMsg mInternetHospitalIMMsg = new InternetHospitalIMMsg();
        mInternetHospitalIMMsg.setDirectType(pDirectType);
        mInternetHospitalIMMsg.setMsg(((EMTextMessageBody) mEMMessage.getBody()).getMessage());
        mInternetHospitalIMMsg.setMsgJson(msgJson);
        /**设置InternetHospitalIMMsg参数*/
        setSendInternetHospitalIMMsg(mInternetHospitalIMMsg, mEMMessage);
        etMsg.setText("");
    }

    /**
     * Stamps the ext attributes read by the server and the patient side, and attaches
     * newEMCallBack on every branch, so each sent message reports success or failure to
     * setMsgStatus.
     */
    private void setMessageAttribute(EMMessage pEMMessage, UserInfo pUserInfo) {
        // Send time as yyyy-MM-dd HH:mm:ss, for example 9:05:02 in the morning becomes that day's
        // date followed by 09:05:02.
        pEMMessage.setAttribute("time", DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        pEMMessage.setAttribute("internetDiagnosisSheetId", videoInterrogationSelectWaitingList.getSheetId());
        pEMMessage.setAttribute("outpatientRecordId", videoInterrogationSelectWaitingList.getOutpatientRecordId());
        pEMMessage.setAttribute("user_remark_from", pUserInfo.getName());
        pEMMessage.setAttribute("user_remark_to", videoInterrogationSelectWaitingList.getName());
        pEMMessage.setAttribute("fromUserId", pUserInfo.getUser_id());
        pEMMessage.setAttribute("toUserId", videoInterrogationSelectWaitingList.getUserId());
        pEMMessage.setAttribute("status", "发送中");
        pEMMessage.setAttribute("sendDict", CHAT_WINDOW_CHANNEL);
        pEMMessage.setAttribute("hospitalId", pUserInfo.getHospital_id());
        // The id given at creation is copied into ext; setMsgStatus, newEMCallBackSuccess and the
        // cache removal all find rows by this copy rather than by getMsgId() at callback time.
        pEMMessage.setAttribute("msgId", pEMMessage.getMsgId());
        // ONLINE_APPOINTMENT, the consultations and PREGNANT_STEWARD each set their
        // medicalChannels; only the consultations also set businessType, and DEFAULT sets neither.
        switch (Business.values()[business_ordinal]) {
            case ONLINE_APPOINTMENT:
                pEMMessage.setAttribute("medicalChannels", AppUtil.getKey(R.string.ONLINE_APPOINTMENT));
                pEMMessage.setMessageStatusCallback(newEMCallBack(pEMMessage));
                break;
            case VIDEO_CONSULTATION:
            case GRAPHIC_CONSULTATION:
                pEMMessage.setAttribute("medicalChannels", AppUtil.getKey(R.string.HEALTH_CONSULTATION));
                switch (Business.values()[business_ordinal]) {
                    case GRAPHIC_CONSULTATION:
                        pEMMessage.setAttribute("businessType", AppUtil.getKey(R.string.GRAPHIC_CONSULTATION));
                        pEMMessage.setMessageStatusCallback(newEMCallBack(pEMMessage));
                        break;
                    case VIDEO_CONSULTATION:
                        pEMMessage.setAttribute("businessType", AppUtil.getKey(R.string.VIDEO_CONSULTATION));
                        pEMMessage.setMessageStatusCallback(newEMCallBack(pEMMessage));
                        break;
                    default:
                        pEMMessage.setMessageStatusCallback(newEMCallBack(pEMMessage));
                        break;
                }
                break;
            case PREGNANT_STEWARD:
                pEMMessage.setAttribute("medicalChannels", AppUtil.getKey(R.string.PREGNANT_STEWARD));
                pEMMessage.setMessageStatusCallback(newEMCallBack(pEMMessage));
                break;
            default:
                pEMMessage.setMessageStatusCallback(newEMCallBack(pEMMessage));
                break;
        }
    }

    /**
     * Common tail of every send: the row becomes PROGRESS with the message's own time and id, is
     * cached, added to datas and shown, and only then is the SDK send started.
     */
    private void setSendInternetHospitalIMMsg(InternetHospitalIMMsg mInternetHospitalIMMsg, EMMessage pEMMessage) {
        mInternetHospitalIMMsg.setMsgStatus(CustomEnum.MsgStatus.PROGRESS);
        mInternetHospitalIMMsg.setTimeStramp(DateTimeUtil.getString(pEMMessage.getMsgTime(), "yyyy-MM-dd HH:mm:ss"));
        mInternetHospitalIMMsg.setAvatarUrl(videoInterrogationSelectWaitingList.getDoctorAvatarUrl());
        mInternetHospitalIMMsg.setId(pEMMessage.getMsgId());
        // The cache write comes before the send, so a message whose callback never arrives is
        // restored as ERROR the next time the cache is read.
        writeInternetHospitalIMMsgCacheThreadUtil(mInternetHospitalIMMsg);
        if (datas == null) datas = new ArrayList<>();
        datas.add(mInternetHospitalIMMsg);
        adapter.setDatas(datas);
        sendMessageNotifyDataSetChanged();
        sendMessageScrollToPosition();
        HXUtil.sendMessage(pEMMessage);
    }

    /**
     * Bridges the SDK send result to newEMCallBackSuccess or newEMCallBackError; progress reports
     * are ignored.
     */
    private EMCallBack newEMCallBack(EMMessage pEMMessage) {
        return new EMCallBack() {
            @Override
            public void onSuccess() {
                newEMCallBackSuccess(pEMMessage);
            }

            @Override
            public void onError(int i, String s) {
                newEMCallBackError(pEMMessage);
            }

            @Override
            public void onProgress(int i, String s) {

            }
        };
    }

    /**
     * Marks the row SUCCESS and drops its cache record; for images it also switches the row to the
     * SDK id and remote URL before fetching the thumbnail.
     */
    private void newEMCallBackSuccess(EMMessage pEMMessage) {
        setMsgStatus(pEMMessage, CustomEnum.MsgStatus.SUCCESS);
        removeInternetHospitalIMMsgCacheThreadUtil(pEMMessage, null);
        EMMessageBody pEMMessageBody = pEMMessage.getBody();
        if (pEMMessageBody == null) return;
        if (pEMMessageBody instanceof EMImageMessageBody) {
            Map<String, Object> ext = pEMMessage.ext();
            if (ext == null) return;
            Object o = ext.get("msgId");
            if (o == null) return;
            String msgId = String.valueOf(o);
            if (TextUtils.isEmpty(msgId)) return;
            if (datas == null || datas.isEmpty()) return;
            for (InternetHospitalIMMsg mInternetHospitalIMMsg : datas) {
                if (msgId.equals(mInternetHospitalIMMsg.getId())) {
                    mInternetHospitalIMMsg.setId(pEMMessage.getMsgId());
                    String remoteUrl = ((EMImageMessageBody) pEMMessageBody).getRemoteUrl();
                    mInternetHospitalIMMsg.setImageUrl(remoteUrl);
                    /**下载缩略图*/
                    ThreadUtil.execute(downloadThumbnailRunnable(mInternetHospitalIMMsg));
                    break;
                }
            }
        }
    }

    /**
     * Only the row status changes; the cache record stays, so the failed message is restored as
     * ERROR when the cache is read again.
     */
    private void newEMCallBackError(EMMessage pEMMessage) {
        setMsgStatus(pEMMessage, CustomEnum.MsgStatus.ERROR);
    }

    /**
     * Worker-thread cache removal keyed by the ext msgId; when no msgId can be read, the listener,
     * if any, is posted to the main thread at once.
     */
    private void removeInternetHospitalIMMsgCacheThreadUtil(EMMessage pEMMessage, HXUtil.InternetHospitalIMMsgCachesListener pInternetHospitalIMMsgCachesListener) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> ext = pEMMessage.ext();
                if (ext == null) {
                    postInternetHospitalIMMsgCachesListener(pInternetHospitalIMMsgCachesListener);
                    return;
                }
                Object o = ext.get("msgId");
                if (o == null) {
                    postInternetHospitalIMMsgCachesListener(pInternetHospitalIMMsgCachesListener);
                    return;
                }
                String msgId = String.valueOf(o);
                if (TextUtils.isEmpty(msgId)) {
                    postInternetHospitalIMMsgCachesListener(pInternetHospitalIMMsgCachesListener);
                    return;
                }
                HXUtil.removeInternetHospitalIMMsgCache(videoInterrogationSelectWaitingList.getOutpatientRecordId(), msgId, pInternetHospitalIMMsgCachesListener);
            }
        });
    }

    /**
     * A null listener is allowed and ignored; otherwise finish runs on the main looper.
     */
    private void postInternetHospitalIMMsgCachesListener(HXUtil.InternetHospitalIMMsgCachesListener pInternetHospitalIMMsgCachesListener) {
        if (pInternetHospitalIMMsgCachesListener == null) return;
        getMainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                pInternetHospitalIMMsgCachesListener.finish();
            }
        });
    }

    /**
     * Variant used by resends: removes the matching row from datas on the calling thread, then
     * removes the cache record, whose listener starts the new send.
     */
    private void removeInternetHospitalIMMsgCacheThreadUtil(String pMessageId, HXUtil.InternetHospitalIMMsgCachesListener pInternetHospitalIMMsgCachesListener) {
        // A null id skips the loop, and only the first matching row is removed.
        for (int i = 0; pMessageId != null && i < datas.size(); i++) {
            if (pMessageId.equals(datas.get(i).getId())) {
                datas.remove(i);
                adapter.setDatas(datas);
                sendMessageNotifyDataSetChanged();
                break;
            }
        }
        HXUtil.removeInternetHospitalIMMsgCache(videoInterrogationSelectWaitingList.getOutpatientRecordId(), pMessageId, pInternetHospitalIMMsgCachesListener);
    }

    /**
     * Calls writeInternetHospitalIMMsgCache directly on the current thread.
     */
    private void writeInternetHospitalIMMsgCacheThreadUtil(InternetHospitalIMMsg pInternetHospitalIMMsg) {
        writeInternetHospitalIMMsgCache(pInternetHospitalIMMsg);
    }

    /**
     * Stores only what each row type needs to be rebuilt by the cache reader; the ext type written
     * here is the one the reader switches on.
     */
    private void writeInternetHospitalIMMsgCache(InternetHospitalIMMsg pInternetHospitalIMMsg) {
        if (pInternetHospitalIMMsg == null) return;
        InternetHospitalIMMsgCache pInternetHospitalIMMsgCache = new InternetHospitalIMMsgCache();

        CustomEnum.DirectType directType = pInternetHospitalIMMsg.getDirectType();
        if (directType == null) directType = CustomEnum.DirectType.DEFAULT;
        switch (directType) {
            case TXT_SEND:
                pInternetHospitalIMMsgCache.setExtType(TXT);
                pInternetHospitalIMMsgCache.setMsg(pInternetHospitalIMMsg.getMsg());
                break;
            case IMAGE_SEND:
                pInternetHospitalIMMsgCache.setExtType(IMG);
                pInternetHospitalIMMsgCache.setSendOriginalImage(pInternetHospitalIMMsg.isSendOriginalImage());
                pInternetHospitalIMMsgCache.setPath(pInternetHospitalIMMsg.getPath());
                pInternetHospitalIMMsgCache.setImageUrl(pInternetHospitalIMMsg.getImageUrl());
                break;
            case VOICE_SEND:
                pInternetHospitalIMMsgCache.setExtType(AUDIO);
                pInternetHospitalIMMsgCache.setPath(pInternetHospitalIMMsg.getPath());
                pInternetHospitalIMMsgCache.setVoiceLength(pInternetHospitalIMMsg.getVoiceLength());
                break;
            case RECOMMEND_DOCTOR_SEND:
                pInternetHospitalIMMsgCache.setExtType(RECOMMEND_DOCTOR);
                pInternetHospitalIMMsgCache.setMsg(pInternetHospitalIMMsg.getMsg());
                pInternetHospitalIMMsgCache.setMsgJson(pInternetHospitalIMMsg.getMsgJson());
                break;
            case RECOMMEND_PACKAGE_SERVICE_SEND:
                pInternetHospitalIMMsgCache.setExtType(RECOMMEND_PACKAGE_SERVICE);
                pInternetHospitalIMMsgCache.setMsg(pInternetHospitalIMMsg.getMsg());
                pInternetHospitalIMMsgCache.setMsgJson(pInternetHospitalIMMsg.getMsgJson());
                break;
            case FILE_SEND:
                pInternetHospitalIMMsgCache.setExtType(FILE);
                pInternetHospitalIMMsgCache.setPath(pInternetHospitalIMMsg.getPath());
                pInternetHospitalIMMsgCache.setMsgJson(pInternetHospitalIMMsg.getMsgJson());
                break;
            case SEND_TABLE_QUESTION_SEND:
                pInternetHospitalIMMsgCache.setExtType(CustomEnum.SEND_TABLE_QUESTION);
                pInternetHospitalIMMsgCache.setMsg(pInternetHospitalIMMsg.getMsg());
                pInternetHospitalIMMsgCache.setMsgJson(pInternetHospitalIMMsg.getMsgJson());
                break;
        }
        // Id and timestamp are stored for every type; the id must equal the row id for a resend to
        // remove the right record.
        pInternetHospitalIMMsgCache.setMsgId(pInternetHospitalIMMsg.getId());
        pInternetHospitalIMMsgCache.setTimeStramp(pInternetHospitalIMMsg.getTimeStramp());
        HXUtil.writeInternetHospitalIMMsgCache(videoInterrogationSelectWaitingList.getOutpatientRecordId(), pInternetHospitalIMMsgCache, null);
    }

    /**
     * Sorts datas oldest first by parsed timestamp, then queues thumbnail downloads for history
     * images.
     */
    private void datas_sort() {
        if (datas == null || datas.isEmpty()) return;
        Collections.sort(datas, new Comparator<InternetHospitalIMMsg>() {
            public int compare(InternetHospitalIMMsg arg1, InternetHospitalIMMsg arg2) {
                String timeStramp_arg1 = arg1.getTimeStramp();
                String timeStramp_arg2 = arg2.getTimeStramp();
                // Identical strings compare equal without parsing; otherwise the larger parsed
                // time sorts later.
                if (timeStramp_arg1.equals(timeStramp_arg2)) {
                    return 0;
                } else {
                    if (DateTimeUtil.getLong(timeStramp_arg1, "yyyy-MM-dd HH:mm:ss") > DateTimeUtil.getLong(timeStramp_arg2, "yyyy-MM-dd HH:mm:ss")) {
                        return 1;
                    } else
                        return -1;
                }
            }
        });
        downloadThumbnail();
    }

    /**
     * Walks from the newest row back, so recent images start downloading first; only image rows
     * whose status is null or DEFAULT are fetched.
     */
    private void downloadThumbnail() {
        for (int i = datas.size() - 1; i >= 0; i--) {
            InternetHospitalIMMsg mInternetHospitalIMMsg = datas.get(i);
            CustomEnum.DirectType mDirectType = mInternetHospitalIMMsg.getDirectType();
            if (mDirectType == null) mDirectType = CustomEnum.DirectType.DEFAULT;
            switch (mDirectType) {
                case IMAGE_RECEIVE:
                case IMAGE_SEND:
                    CustomEnum.MsgStatus msgStatus = mInternetHospitalIMMsg.getMsgStatus();
                    if (msgStatus == null || msgStatus == CustomEnum.MsgStatus.DEFAULT) {
                        /**下载缩略图*/
                        downloadThumbnail(mInternetHospitalIMMsg);
                    }
                    break;
            }
        }
    }

    /**
     * Finds the row whose id equals the ext msgId, sets its status, then redraws and scrolls to
     * the end; only the first match changes.
     */
    private void setMsgStatus(EMMessage pEMMessage, CustomEnum.MsgStatus pMsgStatus) {
        if (datas == null || datas.isEmpty()) return;
        Map<String, Object> ext = pEMMessage.ext();
        if (ext == null) return;
        Object o = ext.get("msgId");
        if (o == null) return;
        String msgId = String.valueOf(o);
        if (TextUtils.isEmpty(msgId)) return;
        for (InternetHospitalIMMsg mInternetHospitalIMMsg : datas) {
            if (msgId.equals(mInternetHospitalIMMsg.getId())) {
                mInternetHospitalIMMsg.setMsgStatus(pMsgStatus);
                adapter.setDatas(datas);
                sendMessageNotifyDataSetChanged();
                sendMessageScrollToPosition();
                break;
            }
        }
    }

    /**
     * 广播 BaseBroadcastReceiver
     */
    private BroadcastReceiver mBroadcastReceiver = newBroadcastReceiver();

    /**
     * Lazily creates the receiver for live messages; while mBroadcastReceiver is set the same
     * instance is returned, so register and unregister act on one object.
     */
    private BroadcastReceiver newBroadcastReceiver() {
        if (mBroadcastReceiver == null) {
            return new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) return;
                    String action = intent.getAction();
                    // Only the MSGS_INTERNET_HOSPITAL_ACTIVITY action is handled; its extra of the
                    // same name carries a batch of parsed messages.
                    if ("MSGS_INTERNET_HOSPITAL_ACTIVITY".equals(action)) {
                        ArrayList<InternetHospitalIMMsg> mInternetHospitalIMMsgs = intent.getParcelableArrayListExtra("MSGS_INTERNET_HOSPITAL_ACTIVITY");
                        if (mInternetHospitalIMMsgs == null || mInternetHospitalIMMsgs.size() == 0) return;
                        ArrayList<InternetHospitalIMMsg> _mInternetHospitalIMMsgs = new ArrayList<>();
                        for (InternetHospitalIMMsg mInternetHospitalIMMsg : mInternetHospitalIMMsgs) {
                            // Messages that belong to another outpatient record are ignored.
                            if (videoInterrogationSelectWaitingList.getOutpatientRecordId().equals(mInternetHospitalIMMsg.getOutpatientRecordId())) {
                                String id = mInternetHospitalIMMsg.getId();
                                if (!TextUtils.isEmpty(id)) {
                                    // A message whose id already appears in datas is skipped, so a
                                    // batch repeating history or an earlier batch adds nothing
                                    // twice; messages without an id are never checked.
                                    boolean hasMsgId = false;
                                    for (InternetHospitalIMMsg _mInternetHospitalIMMsg : datas) {
                                        if (id.equals(_mInternetHospitalIMMsg.getId())) {
                                            hasMsgId = true;
                                        }
                                    }
                                    if (hasMsgId) continue;
                                }
                                ackMessageRead(mInternetHospitalIMMsg.getFrom(), id, mInternetHospitalIMMsg.getStatus());
                                CustomEnum.DirectType directType = mInternetHospitalIMMsg.getDirectType();
                                if (directType == null) directType = CustomEnum.DirectType.DEFAULT;
                                switch (directType) {
                                    // Received images get their thumbnail download started before
                                    // the row is added.
                                    case IMAGE_RECEIVE:
                                        /**下载缩略图*/
                                        downloadThumbnail(mInternetHospitalIMMsg);
                                        break;
                                    case AUDIO_CALL_SEND:
                                        // Call start and accept events are dropped; end or
                                        // no-answer events are dropped when sent as system
                                        // messages or when their length is 0.
                                        if (START_AUDIO_METTING.equals(mInternetHospitalIMMsg.getExtType()) ||
                                                ACCESS_AUDIO_METTING.equals(mInternetHospitalIMMsg.getExtType())) {
                                            continue;
                                        } else if (NO_ANSWER_AUDIO_METTING.equals(mInternetHospitalIMMsg.getExtType()) ||
                                                END_AUDIO_METTING.equals(mInternetHospitalIMMsg.getExtType())) {
                                            if (SYSTEM_MSG.equalsIgnoreCase(mInternetHospitalIMMsg.getSendDict()))
                                                continue;
                                            long videoMettingEndTimeLen = mInternetHospitalIMMsg.getVideoMettingEndTimeLen();
                                            if (videoMettingEndTimeLen == 0) continue;
                                            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.AUDIO_CALL_SEND);
                                            mInternetHospitalIMMsg.setVideoMettingEndTimeLen(videoMettingEndTimeLen);
                                        }
                                        break;
                                    case VIDEO_CALL_SEND:
                                        if (START_VIDEO_METTING.equals(mInternetHospitalIMMsg.getExtType()) ||
                                                ACCESS_VIDEO_METTING.equals(mInternetHospitalIMMsg.getExtType())) {
                                            continue;
                                        } else if (NO_ANSWER_VIDEO_METTING.equals(mInternetHospitalIMMsg.getExtType()) ||
                                                END_VIDEO_METTING.equals(mInternetHospitalIMMsg.getExtType())) {
                                            if (SYSTEM_MSG.equalsIgnoreCase(mInternetHospitalIMMsg.getSendDict()))
                                                continue;
                                            long videoMettingEndTimeLen = mInternetHospitalIMMsg.getVideoMettingEndTimeLen();
                                            if (videoMettingEndTimeLen == 0) continue;
                                            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.VIDEO_CALL_SEND);
                                            mInternetHospitalIMMsg.setVideoMettingEndTimeLen(videoMettingEndTimeLen);
                                        }
                                        break;
                                    // Sent-record notices are dropped when they arrive as system
                                    // messages.
                                    case SENDED_OUTPATIONRECORD_RECEIVE:
                                        if (SYSTEM_MSG.equalsIgnoreCase(mInternetHospitalIMMsg.getSendDict()))
                                            continue;
                                        break;
                                }
                                if (onReceiveChild(directType, mInternetHospitalIMMsg)) continue;
                                // Call rows and sent-form rows use the doctor avatar; everything
                                // else uses the patient avatar.
                                if (CustomEnum.DirectType.VIDEO_CALL_SEND == directType ||
                                        CustomEnum.DirectType.AUDIO_CALL_SEND == directType || CustomEnum.DirectType.SEND_TABLE_QUESTION_SEND == directType) {
                                    mInternetHospitalIMMsg.setAvatarUrl(videoInterrogationSelectWaitingList.getDoctorAvatarUrl());
                                } else {
                                    mInternetHospitalIMMsg.setAvatarUrl(videoInterrogationSelectWaitingList.getPatientAvatarUrl());
                                }
                                if (mInternetHospitalIMMsg.getMsgStatus() == null)
                                    mInternetHospitalIMMsg.setMsgStatus(CustomEnum.MsgStatus.DEFAULT);
                                _mInternetHospitalIMMsgs.add(mInternetHospitalIMMsg);
                            }
                        }
                        // The accepted batch is appended in arrival order without sorting, and the
                        // list scrolls only if it had no rows below the viewport.
                        if (_mInternetHospitalIMMsgs.size() > 0) {
                            datas.addAll(_mInternetHospitalIMMsgs);
                            adapter.setDatas(datas);
                            sendMessageNotifyDataSetChanged();
                            if (!canScrollVertically && datas != null && !datas.isEmpty())
                                sendMessageScrollToPosition();
                        }
                    }
                }
            };
        }
        return mBroadcastReceiver;
    }

    /**
     * Called after each history load attempt; the filter covers the one live-message action.
     */
    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MSGS_INTERNET_HOSPITAL_ACTIVITY");
        mLocalBroadcastManager.registerReceiver(newBroadcastReceiver(), intentFilter);
    }

    private void unregisterBroadcastReceiver() {
        if (mLocalBroadcastManager == null || mBroadcastReceiver == null) return;
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Used on destroy: after unregistering, clearing the field makes a later newBroadcastReceiver
     * call build a fresh instance.
     */
    private void nullBroadcastReceiver() {
        unregisterBroadcastReceiver();
        mBroadcastReceiver = null;
    }

    /**
     * ------------------------------------------------------------------------------------------广播 BaseBroadcastReceiver
     */

    /**
     * ===============================================================================================matisse
     */
    private void matisse() {
        // Opens the image picker for photos only, with a camera option, up to 9 picks, half-size
        // grid thumbnails and an original-size toggle; captured photos go through the app's
        // provider authority and results return as ALBUM.
        Matisse.from(InternetHospitalChatIndexActivity.this)
                .choose(MimeType.ofImage(), false)
                .showSingleMediaType(true)
                .theme(R.style.matisse)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, new StringBuilder("com.ant.healthbaod").append(".provider").toString()))
                .countable(true)
                .maxSelectable(9)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.5f)//缩略图尺寸
                .imageEngine(new GlideEngine())
                .originalEnable(true)
                .forResult(ReqResConstant.ALBUM);
    }

    /**
     * ===============================================================================================matisse
     */

    private int clickPosition = -1;

    /**
     * Continues whatever action asked for permission; each request code maps back to the step that
     * was interrupted.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE_AND_AUDIO) {
            // Index 0 is write storage and index 1 is record audio, matching the order requested
            // in the ivVoice branch.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showToast("内存权限禁用了,请开启内存权限。");
            } else if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                showToast("录音权限禁用了,请开启录音权限。");
            } else {
                showVoiceInputLayout(View.GONE, View.VISIBLE);
            }
        } else if (requestCode == ReqResConstant.PERMISSION_CAMERA) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showToast("相机权限禁用了,请开启相机权限。");
                return;
            } else {
                /**调用摄像头拍照按钮*/
                int permissionCheckWriteExternalStoragePermission = ContextCompat.checkSelfPermission(InternetHospitalChatIndexActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheckWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(InternetHospitalChatIndexActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE);
                } else {
                    int permissionCheckReadExternalStoragePermission = ContextCompat.checkSelfPermission(InternetHospitalChatIndexActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (permissionCheckReadExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(InternetHospitalChatIndexActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_READ_EXTERNAL_STORAGE);
                    } else {
                        matisse();
                    }
                }
            }
        } else if (requestCode == ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showToast("内存权限禁用了,请开启内存权限。");
                return;
            } else {
                int permissionCheckReadExternalStoragePermission = ContextCompat.checkSelfPermission(InternetHospitalChatIndexActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (permissionCheckReadExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(InternetHospitalChatIndexActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_READ_EXTERNAL_STORAGE);
                } else {
                    matisse();
                }
            }
        } else if (requestCode == ReqResConstant.PERMISSION_READ_EXTERNAL_STORAGE) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showToast("内存权限禁用了,请开启内存权限。");
                return;
            } else {
                matisse();
            }
        } else if (requestCode == ReqResConstant.PERMISSION_SEND_FILE) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showToast("内存权限禁用了,请开启内存权限。");
                return;
            } else {
                selectFileFromLocal();
            }
        } else if (requestCode == ReqResConstant.PERMISSION_DOWNLOAD_FILE) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showToast("内存权限禁用了,请开启内存权限。");
                return;
            } else {
                // Opens the file row remembered by the FILE_SEND tap, then forgets the position.
                if (clickPosition == -1) return;
                if (datas == null || datas.isEmpty()) return;
                new HXChatRowFileOpenUtils().openFile(InternetHospitalChatIndexActivity.this, datas.get(clickPosition), clickPosition, adapter, datas);
                clickPosition = -1;
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * On each touch-down it closes the More panel or hides the keyboard before the normal
     * dispatch; other events go to the window first and then to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // With nothing focused, a tap inside the list bounds only closes the More panel.
            if (v == null) {
                int[] leftTop = {0, 0};
                rv.getLocationInWindow(leftTop);
                int left = leftTop[0];
                int top = leftTop[1];
                int bottom = top + rv.getHeight();
                int right = left + rv.getWidth();
                if (ev.getRawX() > left && ev.getRawX() < right
                        && ev.getRawY() > top && ev.getRawY() < bottom) {
                    // 点击聊天记录区域时收起“更多”面板
                    if (llMore.getVisibility() == View.VISIBLE) {
                        llMore.setVisibility(View.GONE);
                    }
                }
            } else {
                if (v instanceof EditText) {
                    if (hideSoftInput(v, ev))
                        AppUtil.hideSoftInputFromWindow(v);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Decides from the touch position whether the keyboard should close; true means hide it.
     */
    public boolean hideSoftInput(View view, MotionEvent ev) {
        if (view.getId() == R.id.etMsg) {
            int[] leftTop_etMsg = {0, 0};
            etMsg.getLocationInWindow(leftTop_etMsg);
            int left_etMsg = leftTop_etMsg[0];
            int top_etMsg = leftTop_etMsg[1];
            int right_etMsg = left_etMsg + etMsg.getWidth();
            int bottom_etMsg = top_etMsg + etMsg.getHeight();

            int[] leftTop_rv = {0, 0};
            rv.getLocationInWindow(leftTop_rv);
            int left_rv = leftTop_rv[0];
            int top_rv = leftTop_rv[1];
            int right_rv = left_rv + rv.getWidth();
            int bottom_rv = top_rv + rv.getHeight();

            int[] leftTop_llBottom = {0, 0};
            llBottom.getLocationInWindow(leftTop_llBottom);
            int left_llBottom = leftTop_llBottom[0];
            int top_llBottom = leftTop_llBottom[1];
            int right_llBottom = left_llBottom + llBottom.getWidth();
            int bottom_llBottom = top_llBottom + llBottom.getHeight();

            int[] leftTop_ll_press_to_speak_etMsg = {0, 0};
            // The variables named after press-to-speak are filled from ivMore's location and size.
            ivMore.getLocationInWindow(leftTop_ll_press_to_speak_etMsg);
            int left_ll_press_to_speak_etMsg = leftTop_ll_press_to_speak_etMsg[0];
            int top_ll_press_to_speak_etMsg = leftTop_ll_press_to_speak_etMsg[1];
            int right_ll_press_to_speak_etMsg = left_ll_press_to_speak_etMsg + ivMore.getWidth();
            int bottom_ll_press_to_speak_etMsg = top_ll_press_to_speak_etMsg + ivMore.getHeight();

            int[] leftTop_ivVoice = {0, 0};
            ivVoice.getLocationInWindow(leftTop_ivVoice);
            int left_ivVoice = leftTop_ivVoice[0];
            int top_ivVoice = leftTop_ivVoice[1];
            int right_ivVoice = left_ivVoice + ivVoice.getWidth();
            int bottom_ivVoice = top_ivVoice + ivVoice.getHeight();

            int[] leftTop_tvSendMsg = {0, 0};
            tvSendMsg.getLocationInWindow(leftTop_tvSendMsg);
            int left_tvSendMsg = leftTop_tvSendMsg[0];
            int top_tvSendMsg = leftTop_tvSendMsg[1];
            int right_tvSendMsg = left_tvSendMsg + tvSendMsg.getWidth();
            int bottom_tvSendMsg = top_tvSendMsg + tvSendMsg.getHeight();

            // Inside the input keeps the keyboard and inside the list hides it; in the bottom bar
            // the voice and More buttons hide it while Send and the rest of the bar keep it;
            // anywhere else hides it.
            if (ev.getX() > left_etMsg && ev.getX() < right_etMsg
                    && ev.getY() > top_etMsg && ev.getY() < bottom_etMsg) {
                // 点击区域为输入框
                if (llMore.getVisibility() == View.VISIBLE) { // 隐藏“更多”面板
                    llMore.setVisibility(View.GONE);
                }
                return false;
            } else if (ev.getRawX() > left_rv && ev.getRawX() < right_rv
                    && ev.getRawY() > top_rv && ev.getRawY() < bottom_rv) {
                // 点击区域为聊天记录区域
                if (llMore.getVisibility() == View.VISIBLE) { // 隐藏“更多”面板
                    llMore.setVisibility(View.GONE);
                }
                return true;
            } else if (ev.getRawX() > left_llBottom && ev.getRawX() < right_llBottom
                    && ev.getRawY() > top_llBottom && ev.getRawY() < bottom_llBottom) {
                // 点击区域为底部栏
                if (ivVoice.getVisibility() == View.VISIBLE &&
                        tvSendMsg.getVisibility() == View.VISIBLE) { // 点击区域为语音按钮或者发送按钮
                    if (ev.getRawX() > left_ivVoice && ev.getRawX() < right_ivVoice
                            && ev.getRawY() > top_ivVoice && ev.getRawY() < bottom_ivVoice) { // 点击区域为语音按钮
                        return true;
                    } else if (ev.getRawX() > left_tvSendMsg && ev.getRawX() < right_tvSendMsg
                            && ev.getRawY() > top_tvSendMsg && ev.getRawY() < bottom_tvSendMsg) { // 点击区域为发送按钮
                        return false;
                    }
                } else if (ivVoice.getVisibility() == View.VISIBLE &&
                        ivMore.getVisibility() == View.VISIBLE) { // 点击区域为语音按钮或者更多按钮
                    if (ev.getRawX() > left_ivVoice && ev.getRawX() < right_ivVoice
                            && ev.getRawY() > top_ivVoice && ev.getRawY() < bottom_ivVoice) { // 点击区域为语音按钮
                        return true;
                    } else if (ev.getRawX() > left_ll_press_to_speak_etMsg && ev.getRawX() < right_ll_press_to_speak_etMsg
                            && ev.getRawY() > top_ll_press_to_speak_etMsg && ev.getRawY() < bottom_ll_press_to_speak_etMsg) { // 点击区域为更多按钮
                        return true;
                    }
                }
                return false;
            }
            return true;
        } else {
            // For any other focused view the result is true whenever the touch falls outside that
            // view's bounds.
            int[] leftTop = {0, 0};
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int right = left + view.getWidth();
            int bottom = top + view.getHeight();
            // 点击位置在当前输入框外时收起软键盘
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
    }

    /**
     * Broadcasts the possibly updated visit record as LIST_SEARCH_BY_OUTPATIENT_RECORD, stops the
     * login checks and drops the receiver before the base teardown.
     */
    @Override
    protected void onDestroy() {
        /**就诊单信息更新*/
        Intent mIntent = new Intent("LIST_SEARCH_BY_OUTPATIENT_RECORD")
                .putExtra("videoInterrogationSelectWaitingList", videoInterrogationSelectWaitingList);
        BroadcastUtil.sendBroadcast(mIntent);
        ThreadUtil.removeCallbacks(runnableUserCheckLogin);
        nullBroadcastReceiver();
        super.onDestroy();
    }

    /**
     * 发起选择文件的Intent请求.
     */
    protected void selectFileFromLocal() {
        // Opens the system file picker for the allowed document types; the result returns as
        // ReqResConstant.FILE, where the extension is checked again.
        Intent intent = new Intent();
        // Apps targeting Android Q use ACTION_OPEN_DOCUMENT, older targets ACTION_GET_CONTENT.
        if (VersionUtils.isTargetQ(AppUtil.getContext())) {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        } else {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        }
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] mimeTypes = {"application/pdf", "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // .doc & .docx
                "application/vnd.ms-excel application/x-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // .xls & .xlsx
                "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation"};
        // The wildcard type together with EXTRA_MIME_TYPES lets the picker narrow its list to the
        // given types.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        // Optionally, specify a URI for the file that should appear in the
        // system file picker when it loads.
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse("content://com.android.externalstorage.documents/document/primary:"));
        startActivityForResult(intent, ReqResConstant.FILE);
    }

    /**
     * 执行定时检测登录
     */
    private HXUtil.LOGIN_LOGOUT login = HXUtil.LOGIN_LOGOUT.DEFAULT;
    private HXUtil.LOGIN_LOGOUT logout = HXUtil.LOGIN_LOGOUT.DEFAULT;
    /**
     * Posts a check-login request without handling the response and reschedules itself 25 minutes
     * later; the loop ends only when onDestroy removes the callback.
     */
    private Runnable runnableUserCheckLogin = new Runnable() {
        @Override
        public void run() {
            NetworkRequest.postOkHttp(GeneralRequest.newBuilder()
                    .url("https://api.example/admin-api/system-api/webapi/user/check-login")
                    .build());
            ThreadUtil.postDelayed(runnableUserCheckLogin, DELAY_MILLIS_USER_CHECK_LOGIN);
        }
    };

    private void initParentViews() {

    }

    protected void initChildViews() {

    }

    protected void setChildViewDatas() {

    }

    private HXUtil.HXUtilLoginListener mHXUtilLoginListener = new HXUtil.HXUtilLoginListener() {
        @Override
        public void onSuccess() {
            login = HXUtil.LOGIN_LOGOUT.SUCCESS;
            showToastHandler("通讯恢复");
        }

        @Override
        public void onError(int i, String s) {
            login = HXUtil.LOGIN_LOGOUT.ERROR;
            showToastLengthLongHandler("通讯重连失败，请检查网络或重新登录");
        }
    };
    private HXUtil.HXUtilLogoutListener mHXUtilLogoutListener = new HXUtil.HXUtilLogoutListener() {
        @Override
        public void onSuccess() {
            logout = HXUtil.LOGIN_LOGOUT.SUCCESS;
            UserInfo mUserInfo = UserInfoUtil.getUserinfo();
            if (mUserInfo == null) {
                showToastLengthLongHandler("通讯重连失败，请检查网络或重新登录");
                return;
            }
            String mHuanxinId = mUserInfo.getHuanxin_id();
            String mHuanxinPassword = mUserInfo.getHuanxin_password();
            if (TextUtils.isEmpty(mHuanxinId) || TextUtils.isEmpty(mHuanxinPassword)) {
                showToastLengthLongHandler("通讯重连失败，请检查网络或重新登录");
                return;
            }
            login = HXUtil.LOGIN_LOGOUT.PROGRESS;
            HXUtil.login(mHuanxinId, mHuanxinPassword, mHXUtilLoginListener);
        }

        @Override
        public void onError(int i, String s) {
            logout = HXUtil.LOGIN_LOGOUT.ERROR;
            showToastLengthLongHandler("通讯重连失败，请检查网络或重新登录");
        }
    };

    /**
     * 大fragment适配器--------------------------------------------------------------------------------
     */
    public class ChatFuctionMenuButtonPagerAdapter extends PagerAdapter {
        /**
         * When true and there is more than one page, getCount reports Integer.MAX_VALUE so the
         * pager can be swiped without end.
         */
        private boolean cycle;

        public void setCycle(boolean cycle) {
            this.cycle = cycle;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps the virtual position onto a real page; for example with 2 pages position
            // 1073741823 shows page 1.
            position = position % mChatFuctionMenuButtonArrayListParent.size();
            InternetHospitalChatIndexActivityChatFunctionMenuButtonAdapter adapter = new InternetHospitalChatIndexActivityChatFunctionMenuButtonAdapter();
            adapter.setDatas(mChatFuctionMenuButtonArrayListParent.get(position));
            adapter.setOnClickListener(InternetHospitalChatIndexActivity.this);
            RecyclerView rv = (RecyclerView) View.inflate(getApplicationContext(), R.layout.item_adapter_internet_hospital_chat_index_activity_chat_function_menu_button_parent, null);
            rv.setAdapter(adapter);
            // Four columns with vertical scrolling off, so a full page of 8 buttons shows as two
            // rows.
            GridLayoutManager mLayoutManager = new GridLayoutManager(AppUtil.getContext(), 4) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            rv.setLayoutManager(mLayoutManager);
            rv.setNestedScrollingEnabled(false);
            container.addView(rv);
            return rv;
        }

        @Override
        public int getCount() {
            if (mChatFuctionMenuButtonArrayListParent == null) return 0;
            int size = mChatFuctionMenuButtonArrayListParent.size();
            if (size == 0) return 0;
            // No pages gives 0; with cycle on, one page gives 1 and more pages give
            // Integer.MAX_VALUE; with cycle off, the real page count.
            return cycle ? size == 1 ? size : Integer.MAX_VALUE : size;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Splits the returned buttons into pages of CHAT_FUCTION_MENU_BUTTON_MAX_SIZE, then sets up
     * the cyclic pager and one dot per page; for example 11 buttons give pages of 8 and 3.
     */
    private SystemResource.ChatFuctionMenuButtonListener mChatFuctionMenuButtonListener = new SystemResource.ChatFuctionMenuButtonListener() {
        @Override
        public void response(SystemResource.ChatFuctionMenuButtonResponse pChatFuctionMenuButtonResponse) {
            ArrayList<ChatFuctionMenuButton> mChatFuctionMenuButtonArrayList = pChatFuctionMenuButtonResponse.getChatFuctionMenuButtonArrayList();
            if (mChatFuctionMenuButtonArrayList == null || mChatFuctionMenuButtonArrayList.isEmpty())
                return;
            for (ChatFuctionMenuButton chatFuctionMenuButton : mChatFuctionMenuButtonArrayList) {
                // A new page starts when there is none yet or the last one already holds 8
                // buttons; otherwise the button joins the last page.
                int chatFuctionMenuButtonArrayListParentSize = mChatFuctionMenuButtonArrayListParent.size();
                if (chatFuctionMenuButtonArrayListParentSize == 0) {
                    ArrayList<ChatFuctionMenuButton> mChatFuctionMenuButtonArrayListChildAdd = new ArrayList<>();
                    mChatFuctionMenuButtonArrayListChildAdd.add(chatFuctionMenuButton);
                    mChatFuctionMenuButtonArrayListParent.add(mChatFuctionMenuButtonArrayListChildAdd);
                } else if (mChatFuctionMenuButtonArrayListParent.get(chatFuctionMenuButtonArrayListParentSize - 1).size() == CHAT_FUCTION_MENU_BUTTON_MAX_SIZE) {
                    ArrayList<ChatFuctionMenuButton> mChatFuctionMenuButtonArrayListChildAdd = new ArrayList<>();
                    mChatFuctionMenuButtonArrayListChildAdd.add(chatFuctionMenuButton);
                    mChatFuctionMenuButtonArrayListParent.add(mChatFuctionMenuButtonArrayListChildAdd);
                } else {
                    ArrayList<ChatFuctionMenuButton> mChatFuctionMenuButtonArrayListChildAdd = mChatFuctionMenuButtonArrayListParent.get(chatFuctionMenuButtonArrayListParentSize - 1);
                    mChatFuctionMenuButtonArrayListChildAdd.add(chatFuctionMenuButton);
                }
            }
            if (mChatFuctionMenuButtonArrayListParent == null || mChatFuctionMenuButtonArrayListParent.isEmpty())
                return;
            mChatFuctionMenuButtonPagerAdapter.setCycle(true);
            vpChatFuctionMenuButton.setAdapter(mChatFuctionMenuButtonPagerAdapter);
            vpChatFuctionMenuButton.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    int listSize = mChatFuctionMenuButtonArrayListParent.size();
                    // The selected dot is the real page index, the virtual position modulo the
                    // page count.
                    int currentPosition = position % listSize;
                    for (int i = 0; i < listSize; i++) {
                        llChatFuctionMenuButtonDot.getChildAt(i).setSelected(false);
                    }
                    llChatFuctionMenuButtonDot.getChildAt(currentPosition).setSelected(true);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            int chatFuctionMenuButtonArrayListParentSize = mChatFuctionMenuButtonArrayListParent.size();
            for (int i = 0; i < chatFuctionMenuButtonArrayListParentSize; i++) {
                llChatFuctionMenuButtonDot.addView(View.inflate(getApplicationContext(), R.layout.activity_internet_hospital_chat_index_dot, null));
            }
            // A single page hides the dots but keeps their space, since the visibility is
            // INVISIBLE.
            if (chatFuctionMenuButtonArrayListParentSize == 1) {
                llChatFuctionMenuButtonDot.setVisibility(View.INVISIBLE);
            } else {
                llChatFuctionMenuButtonDot.setVisibility(View.VISIBLE);
                // Starts near the middle of the virtual range so both directions can be swiped,
                // aligned to page 0: Integer.MAX_VALUE / 2 is 1073741823; with 2 pages the
                // remainder 1 gives item 1073741822, with 3 pages the remainder 0 keeps
                // 1073741823.
                int currentPosition = (Integer.MAX_VALUE / 2) % chatFuctionMenuButtonArrayListParentSize;
                if (currentPosition == 0) {
                    vpChatFuctionMenuButton.setCurrentItem(Integer.MAX_VALUE / 2);
                } else {
                    vpChatFuctionMenuButton.setCurrentItem(Integer.MAX_VALUE / 2 - currentPosition);
                }
            }
        }
    };
    private ChatFuctionMenuButtonPagerAdapter mChatFuctionMenuButtonPagerAdapter = new ChatFuctionMenuButtonPagerAdapter();
    /**
     * Pages of menu buttons, each inner list holding at most 8; every menu response appends to it.
     */
    private ArrayList<ArrayList<ChatFuctionMenuButton>> mChatFuctionMenuButtonArrayListParent = new ArrayList<>();

    /**
     * ------------------------------------------------------------------------------------------大fragment适配器
     */

    private final int CHAT_FUCTION_MENU_BUTTON_MAX_SIZE = 8;
}
