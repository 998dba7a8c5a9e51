/*
 * Runs a doctor-to-patient video or audio call in a live room named after the outpatient record.
 * After the camera and microphone permissions are granted, the SDK is initialised, a callback is
 * installed and the room is joined. Joining starts the local preview and publishing and, if no
 * remote stream is present yet, sends a call notice. The first remote stream counts as the moment
 * of connection and starts a one-second timer. hangup tears everything down exactly once and
 * reports the outcome through sendMettingOperMsg: ended if connected, no answer if called but
 * never connected.
 */
package com.ant.healthbaod.activity.sdfy;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.BaseActivity;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.entity.sdfy.VideoInterrogationSelectWaitingList;
import com.ant.healthbaod.util.MPermissionUtils;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.GeneralRequest;
import com.ant.healthbaod.util.network.GeneralResponse;
import com.ant.healthbaod.util.network.NetWorkUrl;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponse;
import com.ant.healthbaod.util.zego.ZGVideoCommunicationHelper;
import com.ant.healthbaod.widget.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zenvitor.library.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 互联网医院 视频/语音通话：医生在以门诊记录为房间号的房间里推流并呼叫患者，患者进入后播放对方画面并计时；
 * 开始、接通、挂断、未接通过服务端通知患者和聊天记录
 */
public class InternetHospitalVideoCallActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_floating)
    ImageView iv_floating;
    @BindView(R.id.tuv_main)
    TextureView tuv_main;
    @BindView(R.id.tuv_pre_view)
    TextureView tuv_pre_view;
    @BindView(R.id.tv_video_duration)
    TextView tv_video_duration;
    @BindView(R.id.ll_microphone)
    LinearLayout ll_microphone;
    @BindView(R.id.ll_camera)
    LinearLayout ll_camera;
    @BindView(R.id.ll_speaker)
    LinearLayout ll_speaker;
    @BindView(R.id.iv_microphone)
    ImageView iv_microphone;
    @BindView(R.id.tv_microphone)
    TextView tv_microphone;
    @BindView(R.id.iv_hangup)
    ImageView iv_hangup;
    @BindView(R.id.iv_camera)
    ImageView iv_camera;
    @BindView(R.id.tv_camera)
    TextView tv_camera;
    @BindView(R.id.iv_speaker)
    ImageView iv_speaker;
    @BindView(R.id.tv_speaker)
    TextView tv_speaker;
    @BindView(R.id.iv_patient_avatar_vedio)
    ImageView iv_patient_avatar_vedio;
    @BindView(R.id.rl_call_info_vedio)
    RelativeLayout rl_call_info_vedio;
    @BindView(R.id.tv_patient_name_vedio)
    TextView tv_patient_name_vedio;
    @BindView(R.id.iv_bg_audio)
    ImageView iv_bg_audio;
    @BindView(R.id.ll_call_info_audio)
    LinearLayout ll_call_info_audio;
    @BindView(R.id.iv_patient_avatar_audio)
    ImageView iv_patient_avatar_audio;
    @BindView(R.id.tv_patient_name_audio)
    TextView tv_patient_name_audio;
    @BindView(R.id.tv_talk_staus_audio)
    TextView tv_talk_staus_audio;

    /**
     * Values of the "talk_type" extra; anything other than TALK_TYPE_VIDEO is laid out and run as
     * an audio call.
     */
    public static final int TALK_TYPE_VIDEO = 101;
    public static final int TALK_TYPE_AUDIO = 102;
    /**
     * 推流帧率、分辨率
     */
    private static final int VIDEO_FPS = 15;
    private static final int CAMERA_WIDTH = 640;
    private static final int CAMERA_HEIGHT = 480;

    private VideoInterrogationSelectWaitingList videoInterrogationSelectWaitingList;
    /**
     * Defaults to video both here and when the Intent lacks the extra.
     */
    private int talk_type = TALK_TYPE_VIDEO;
    private String mRoomId;
    /**
     * The doctor's user id, used as both stream id and stream title when publishing.
     */
    private String mPublishStreamid;
    /**
     * Ids of remote streams currently playing; empty means the patient has not joined or has left.
     */
    private ArrayList<String> playStreamids = new ArrayList<>();
    /**
     * These three flags mirror the SDK switches so each tap flips to the opposite state; all start
     * on.
     */
    private boolean microphoneOn = true;
    private boolean cameraOn = true;
    private boolean speakerOn = true;
    /**
     * 接通时刻，0为尚未接通
     */
    private long accessTime;
    /**
     * 已向患者发出呼叫
     */
    private boolean called;
    /**
     * Set by the first hangup so the back key, the hang-up button, a remote hang-up and onDestroy
     * cannot run teardown twice.
     */
    private boolean end;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Posts itself again every second until hangup removes it, rewriting the elapsed time since
     * accessTime as minutes:seconds.
     */
    private Runnable durationRunnable = new Runnable() {
        @Override
        public void run() {
            long seconds = (System.currentTimeMillis() - accessTime) / 1000;
            // For example 65 elapsed seconds show "01:05"; minutes are not wrapped into hours, so
            // 3725 seconds show "62:05".
            tv_video_duration.setText(String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60));
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_hospital_video_call);
        ButterKnife.bind(this);
        // A missing record, a missing user or an empty outpatient record id ends the activity
        // before any field below is set.
        videoInterrogationSelectWaitingList = getIntent().getParcelableExtra("videoInterrogationSelectWaitingList");
        talk_type = getIntent().getIntExtra("talk_type", TALK_TYPE_VIDEO);
        UserInfo userInfo = UserInfoUtil.getUserinfo();
        if (videoInterrogationSelectWaitingList == null || userInfo == null
                || TextUtils.isEmpty(videoInterrogationSelectWaitingList.getOutpatientRecordId())) {
            showToast(R.string.internet_hospital_data_exception);
            finish();
            return;
        }
        // 房间号为门诊记录，推流号为医生
        mRoomId = videoInterrogationSelectWaitingList.getOutpatientRecordId();
        mPublishStreamid = userInfo.getUser_id();
        // The SDK user is set before any room login, which happens later in initZegoSDK.
        ZegoLiveRoom.setUser(userInfo.getUser_id(), userInfo.getName());
        initView();
        requestMPermissions();
    }

    private void initView() {
        // Decides the whole layout: video shows the large view and camera toggle, audio shows the
        // background image and audio info panel.
        boolean video = talk_type == TALK_TYPE_VIDEO;
        String name = videoInterrogationSelectWaitingList.getName();
        String avatar = videoInterrogationSelectWaitingList.getPatientAvatarUrl();
        tv_patient_name_vedio.setText(name);
        tv_patient_name_audio.setText(name);
        if (!TextUtils.isEmpty(avatar)) {
            // The avatar goes into the video or audio info panel to match the call type, and only
            // when a URL exists.
            Glide.with(AppUtil.getContext()).load(avatar).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).bitmapTransform(new GlideCircleTransform(AppUtil.getContext())).placeholder(R.mipmap.ic_avatar_patient).into(video ? iv_patient_avatar_vedio : iv_patient_avatar_audio);
        }
        tv_talk_staus_audio.setText("正在等待对方接听…");
        rl_call_info_vedio.setVisibility(video ? View.VISIBLE : View.GONE);
        tuv_main.setVisibility(video ? View.VISIBLE : View.GONE);
        // The small preview stays hidden until the patient connects; onAccess then moves the local
        // preview into it.
        tuv_pre_view.setVisibility(View.GONE);
        ll_camera.setVisibility(video ? View.VISIBLE : View.GONE);
        iv_bg_audio.setVisibility(video ? View.GONE : View.VISIBLE);
        ll_call_info_audio.setVisibility(video ? View.GONE : View.VISIBLE);
        tv_video_duration.setVisibility(View.GONE);
        // 本页不提供悬浮窗
        iv_floating.setVisibility(View.GONE);
        ll_microphone.setOnClickListener(this);
        ll_camera.setOnClickListener(this);
        ll_speaker.setOnClickListener(this);
        iv_hangup.setOnClickListener(this);
    }

    private void requestMPermissions() {
        // Request code 1 is matched by MPermissionUtils when the result is forwarded from
        // onRequestPermissionsResult.
        MPermissionUtils.requestPermissionsResult(this, 1, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                },
                new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        initZegoSDK();
                    }

                    @Override
                    public void onPermissionDenied() {
                        // On denial only a tips dialog appears; the SDK is never started and the
                        // screen stays open until hung up.
                        MPermissionUtils.showTipsDialog(InternetHospitalVideoCallActivity.this);
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding is required, or the grant and deny listeners in requestMPermissions never
        // run.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initZegoSDK() {
        ZGVideoCommunicationHelper.sharedInstance().initZGVideoCommunicationHelper(new IZegoInitSDKCompletionCallback() {
            @Override
            public void onInitSDK(int errorCode) {
                // Any non-zero error code shows the init failure toast and closes the screen.
                if (errorCode == 0) {
                    // The callback is installed before logging in so the login result and stream
                    // events reach this activity.
                    ZGVideoCommunicationHelper.sharedInstance().setZGVideoCommunicationHelperCallback(callback);
                    ZGVideoCommunicationHelper.sharedInstance().loginLiveRoom(mRoomId, 1);
                } else {
                    showToast(R.string.zego_init_failed);
                    finish();
                }
            }
        });
    }

    /**
     * Receives room and stream events from the helper; hangup detaches it so no late event reaches
     * a finishing activity.
     */
    private ZGVideoCommunicationHelper.ZGVideoCommunicationHelperCallback callback = new ZGVideoCommunicationHelper.ZGVideoCommunicationHelperCallback() {
        @Override
        public void onLoginRoomSuccess(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
            ZGVideoCommunicationHelper helper = ZGVideoCommunicationHelper.sharedInstance();
            if (talk_type == TALK_TYPE_VIDEO) {
                helper.setVideoQuality(CAMERA_WIDTH, CAMERA_HEIGHT, VIDEO_FPS, 3);
                helper.setPreviewViewMode(1);
                // If a remote stream is already recorded, the preview goes straight to the small
                // view; otherwise it fills the large one.
                helper.startPreview(playStreamids.isEmpty() ? tuv_main : tuv_pre_view);
            } else {
                // Audio calls publish with the camera disabled, so only sound is sent.
                helper.getZegoLiveRoom().enableCamera(false);
            }
            // A failed publish shows a toast and sends no call notice, so a later hangup reports
            // nothing.
            if (!helper.startPublishing(mPublishStreamid, mPublishStreamid, 0)) {
                showToast("开启通话失败");
                return;
            }
            // The call notice goes out only when nobody is in the room yet; called makes a later
            // hangup report no answer.
            if (playStreamids.isEmpty()) {
                called = true;
                sendMettingOperMsg(talk_type == TALK_TYPE_VIDEO ? CustomEnum.START_VIDEO_METTING : CustomEnum.START_AUDIO_METTING);
            }
        }

        @Override
        public void onLoginRoomFailed(int errorCode) {
            showToast("登录房间失败");
            finish();
        }

        @Override
        public TextureView addRenderViewByStreamAdd(ZegoStreamInfo zegoStreamInfo) {
            // 对方画面播放在大窗，本人预览移到小窗
            if (!playStreamids.contains(zegoStreamInfo.streamID)) {
                playStreamids.add(zegoStreamInfo.streamID);
            }
            onAccess();
            return tuv_main;
        }

        @Override
        public void removeRenderViewByStreamDelete(ZegoStreamInfo zegoStreamInfo) {
            // Emptying this list is what lets a later update event end the call.
            playStreamids.remove(zegoStreamInfo.streamID);
        }

        @Override
        public void onStreamUpdated(int updateType, ZegoStreamInfo[] zegoStreamInfos, String roomID) {
            // Only update type 2002 arriving when no remote stream is left counts as the patient
            // hanging up.
            if (updateType == 2002 && playStreamids.isEmpty()) {
                showToast("对方已挂断");
                hangup();
            }
        }

        @Override
        public void onPublishStreamFailed(int errorCode) {
            // Only a toast; the call stays open until the doctor hangs up.
            showToast("开启通话失败");
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String roomID) {
        }
    };

    /**
     * 对方进入房间：切换画面、开始计时并通知已接通
     */
    private void onAccess() {
        // Guards against repeated stream additions: the connect time, layout switch and connect
        // notice all happen once.
        if (accessTime != 0) {
            return;
        }
        accessTime = System.currentTimeMillis();
        if (talk_type == TALK_TYPE_VIDEO) {
            // The preview is stopped and restarted on the small view, freeing the large view for
            // the patient's stream.
            ZGVideoCommunicationHelper.sharedInstance().stopPreview();
            tuv_pre_view.setVisibility(View.VISIBLE);
            ZGVideoCommunicationHelper.sharedInstance().startPreview(tuv_pre_view);
            rl_call_info_vedio.setVisibility(View.GONE);
        } else {
            tv_talk_staus_audio.setText("通话中");
        }
        tv_video_duration.setVisibility(View.VISIBLE);
        // The first tick runs at once, so the timer shows 00:00 right away.
        mHandler.post(durationRunnable);
        sendMettingOperMsg(talk_type == TALK_TYPE_VIDEO ? CustomEnum.ACCESS_VIDEO_METTING : CustomEnum.ACCESS_AUDIO_METTING);
    }

    /**
     * 挂断：退出房间；接通过的发送挂断及通话时长，未接通的发送未接听
     */
    private void hangup() {
        if (end) {
            return;
        }
        end = true;
        // The timer stops first so it cannot rewrite the duration while the screen closes.
        mHandler.removeCallbacks(durationRunnable);
        ZGVideoCommunicationHelper helper = ZGVideoCommunicationHelper.sharedInstance();
        helper.setZGVideoCommunicationHelperCallback(null);
        // The room exists only after SDK init, so a call that never started skips leaving it.
        if (helper.getZegoLiveRoom() != null) {
            helper.quitVideoCommunication(playStreamids);
        }
        boolean video = talk_type == TALK_TYPE_VIDEO;
        // A call that was never sent, for example after a failed publish or denied permission,
        // sends no message at all.
        if (accessTime != 0) {
            sendMettingOperMsg(video ? CustomEnum.END_VIDEO_METTING : CustomEnum.END_AUDIO_METTING);
        } else if (called) {
            sendMettingOperMsg(video ? CustomEnum.NO_ANSWER_VIDEO_METTING : CustomEnum.NO_ANSWER_AUDIO_METTING);
        }
        finish();
    }

    /**
     * 通知服务端音视频状态，服务端向患者推送并记入聊天记录
     */
    private void sendMettingOperMsg(String operType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("outpatientRecordId", videoInterrogationSelectWaitingList.getOutpatientRecordId());
        params.put("sheetId", videoInterrogationSelectWaitingList.getSheetId());
        params.put("toUserId", videoInterrogationSelectWaitingList.getUserId());
        params.put("operType", operType);
        params.put("roomId", mRoomId);
        params.put("streamId", mPublishStreamid);
        // Duration in milliseconds since connection, 0 if never connected; for example connecting
        // 65500 ms before hangup sends "65500".
        params.put("videoMettingEndTimeLen", String.valueOf(accessTime == 0 ? 0 : System.currentTimeMillis() - accessTime));
        NetworkRequest.post(GeneralRequest.newBuilder()
                .url(NetWorkUrl.SEND_MEDIA_METTING_OPER_MSG)
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        // Success is ignored; a failure only shows the server's message, since the
                        // screen may already be closing.
                        showToast(response.getMessage());
                    }
                })
                .build());
    }

    @Override
    public void onClick(View v) {
        // Null before SDK init, in which case the microphone, camera and speaker taps are ignored.
        ZegoLiveRoom zegoLiveRoom = ZGVideoCommunicationHelper.sharedInstance().getZegoLiveRoom();
        switch (v.getId()) {
            case R.id.ll_microphone:
                if (zegoLiveRoom == null) {
                    return;
                }
                microphoneOn = !microphoneOn;
                zegoLiveRoom.enableMic(microphoneOn);
                // The icon is selected when the device is off, so the selected state means muted
                // or disabled.
                iv_microphone.setSelected(!microphoneOn);
                tv_microphone.setText(microphoneOn ? "麦克风已开" : "麦克风已关");
                break;
            case R.id.ll_camera:
                if (zegoLiveRoom == null) {
                    return;
                }
                cameraOn = !cameraOn;
                zegoLiveRoom.enableCamera(cameraOn);
                iv_camera.setSelected(!cameraOn);
                tv_camera.setText(cameraOn ? "摄像头已开" : "摄像头已关");
                break;
            case R.id.ll_speaker:
                if (zegoLiveRoom == null) {
                    return;
                }
                speakerOn = !speakerOn;
                zegoLiveRoom.enableSpeaker(speakerOn);
                iv_speaker.setSelected(!speakerOn);
                tv_speaker.setText(speakerOn ? "扬声器已开" : "扬声器已关");
                break;
            case R.id.iv_hangup:
                hangup();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键同挂断
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hangup();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // mRoomId is set only after the checks in onCreate pass, so a screen that closed early
        // skips teardown; the end flag makes this a no-op after an earlier hangup.
        if (mRoomId != null) {
            hangup();
        }
        super.onDestroy();
    }
}
