/*
 * Runs a video call screen on top of the shared ZGVideoCommunicationHelper instance. Tapping
 * btn_hang while status is 0 asks for camera and microphone permission, then initialises the SDK,
 * registers this activity's callback and logs into the fixed room. A successful login publishes
 * the local stream and plays the first remote stream in tuv_main, with the local preview moved to
 * tuv_pre_view. Tapping ll hands the played stream to FloatVideoWindowService through a bound
 * connection and moves the task to the back. onRestart pulls playback back into this screen, and
 * logoutLiveRoom tears the call down and unbinds that service.
 */
package com.ant.healthbaod.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.service.FloatVideoWindowService;
import com.ant.healthbaod.util.MPermissionUtils;
import com.ant.healthbaod.util.zego.ZGVideoCommunicationHelper;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.LogUtil;
import com.zenvitor.library.widget.CustomToolBar;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;

public class AppTempActivity extends BaseActivity {

    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.tuv_main)
    TextureView tuv_main;
    @BindView(R.id.tuv_pre_view)
    TextureView tuv_pre_view;
    @BindView(R.id.btn_hang)
    Button btn_hang;

    /**
     * Remote stream IDs this screen has started or recorded, never holding mPublishStreamid and
     * without repeats; the whole list is handed to quitVideoCommunication on hang-up and then
     * cleared.
     */
    private ArrayList<String> playStreamids = new ArrayList<>();
    /**
     * True from startFloatingWindowService until onRestart or logoutLiveRoom; both use it to
     * decide whether the service connection must be unbound.
     */
    private boolean isShowFloatingWindow;
    private FloatVideoWindowService mFloatVideoWindowService;
    /**
     * Built once when the field is initialised, using the context from AppUtil, and reused by
     * every bindService call.
     */
    private Intent intent = new Intent(AppUtil.getContext(), FloatVideoWindowService.class);
    /**
     * 推流帧率
     */
    public static final int VIDEO_FPS = 15;
    /**
     * 推流分辨率
     */
    public static final int CAMERA_WIDTH = 640;
    public static final int CAMERA_HEIGHT = 480;
    /**
     * 检测显示悬浮窗权限的返回REQUEST CODE
     */
    private static final int REQUEST_OVERLAY_PERMISSION = 10;
    /**
     * 房间ID
     */
    private String mRoomId = "201012";
    /**
     * 推流ID
     */
    private String mPublishStreamid = "10121138";
    /**
     * 通讯状态：0为未开启，1为已开启
     */
    private int status;
    /**
     * 显示悬浮窗的播放流ID
     */
    private String mPlayStreamid;
    /**
     * Created lazily on the main looper the first time an overlay permission result arrives.
     */
    private Handler mHandler;
    /**
     * Set once the SDK is initialised and the helper callback registered; cleared in logoutLiveRoom.
     */
    private boolean mRoomEntered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_temp);
        ButterKnife.bind(this);
        initView();
        /**
         * 设置用户
         */
        ZegoLiveRoom.setUser("12282345556", "hytest");
    }

    private void initView() {
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startFloatingWindow();
            }
        });
        btn_hang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // status becomes 1 only after doPublish succeeds, so a tap before that, or after a
                // failed publish, starts the permission and login flow again.
                if (status == 0) {
                    requestMPermissions();
                } else if (status == 1) {
                    logoutLiveRoom();
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        LogUtil.print(TAG, "onRestart");
        super.onRestart();
        /**
         * 回到页面后将悬浮窗的音视频通讯接入当前App
         */
        if (isShowFloatingWindow) {
            // Order matters: the stream is stopped and the service unbound before preview and
            // playback are restarted on this activity's own views; clearing the flag afterwards
            // keeps a later restart from unbinding twice.
            ZGVideoCommunicationHelper.sharedInstance().stopPlaying(mPlayStreamid);
            unbindService(mVideoServiceConnection);
            ZGVideoCommunicationHelper.sharedInstance().startPreview(tuv_pre_view);
            dealPlay(mPlayStreamid, tuv_main);
            isShowFloatingWindow = false;
        }
    }

    private void requestMPermissions() {
        // Request code 1; the outcome only reaches the listener because onRequestPermissionsResult
        // forwards it to MPermissionUtils.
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
                        MPermissionUtils.showTipsDialog(AppTempActivity.this);
                    }
                });
    }

    /**
     * 初始化ZegoSDK
     */
    private void initZegoSDK() {
        // Only errorCode 0 continues the flow; any other code shows a toast and leaves status at
        // 0.
        ZGVideoCommunicationHelper.sharedInstance().initZGVideoCommunicationHelper(new IZegoInitSDKCompletionCallback() {
            @Override
            public void onInitSDK(int errorCode) {
                if (errorCode == 0) {
                    LogUtil.d(TAG, "初始化zegoSDK成功!");
                    // Set before the login is even attempted, so onDestroy logs out whenever the
                    // SDK came up, including when the login later fails.
                    mRoomEntered = true;
                    // The callback must be registered before loginLiveRoom, otherwise
                    // onLoginRoomSuccess would not reach this activity.
                    setVideoCommunicationHelperCallback();
                    loginLiveRoom();
                }else {
                    showToast(R.string.zego_init_failed);
                }
            }
        });
    }

    /**
     * 登陆房间
     */
    public void loginLiveRoom() {
        ZGVideoCommunicationHelper.sharedInstance().loginLiveRoom(mRoomId, 1);
    }

    /**
     * 发送推流请求
     */
    public void doPublish() {
        // Publishes 640 by 480 at 15 frames per second; the last argument, 3, is passed through
        // unchanged.
        ZGVideoCommunicationHelper.sharedInstance().setVideoQuality(CAMERA_WIDTH, CAMERA_HEIGHT, VIDEO_FPS, 3);
        //开启预览
        dealPreview(tuv_main);
        // Only a successful call flips status to 1 and relabels the button; on failure both keep
        // their old values.
        boolean res = ZGVideoCommunicationHelper.sharedInstance().startPublishing(mPublishStreamid, "hytest", 0);
        if (res) {
            LogUtil.d(TAG, "推流成功");
            status = 1;
            btn_hang.setText("结束视频");
        } else {
            LogUtil.d(TAG, "推流失败");
        }
    }

    private void setVideoCommunicationHelperCallback() {
        ZGVideoCommunicationHelper.sharedInstance().setZGVideoCommunicationHelperCallback(new ZGVideoCommunicationHelper.ZGVideoCommunicationHelperCallback() {
            @Override
            public void onLoginRoomSuccess(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
                LogUtil.d("Zego", "登录房间成功");
                // An empty room means we are first, so we publish at once. With 1 to 11 streams
                // the IDs are recorded, we publish, and the first remote stream is played on
                // tuv_main. At 12 or more the login is reported as failed, using 12 as the room-full
                // code.
                if (zegoStreamInfos.length == 0) {
                    doPublish();
                } else if (zegoStreamInfos.length < 12) {
                    // Example: streams [A, 10121138, A] leave playStreamids as [A], because the
                    // own publish ID and the repeated A are skipped.
                    for (int i = 0; i < zegoStreamInfos.length; i++) {
                        ZegoStreamInfo info = zegoStreamInfos[i];
                        LogUtil.d("Zego", String.format("房间内收到流新增通知. streamID : %s, userName : %s, extraInfo : %s", info.streamID, info.userName, info.extraInfo));
                        //重复保护
                        if (!mPublishStreamid.equals(info.streamID) && !playStreamids.contains(info.streamID)) {
                            playStreamids.add(info.streamID);
                        }
                    }
                    doPublish();
                    // Only the first recorded stream is played, in tuv_main; the preview is
                    // stopped and restarted in tuv_pre_view so the local and remote pictures do
                    // not share a view.
                    if (!playStreamids.isEmpty()) {
                        ZGVideoCommunicationHelper.sharedInstance().stopPreview();
                        mPlayStreamid = playStreamids.get(0);
                        dealPlay(mPlayStreamid, tuv_main);
                        dealPreview(tuv_pre_view);
                    }
                } else {
                    LogUtil.d("Zego", "房间已满人，目前只展示12人通讯");
                    onLoginRoomFailed(12);
                }
            }

            @Override
            public TextureView addRenderViewByStreamAdd(ZegoStreamInfo zegoStreamInfo) {
                // Every added stream is given tuv_main as its render view.
                return tuv_main;
            }

            //房间内流新增/删除通知
            //参数 updateType : 流更新事件，2001为新增，2002为删除
            //参数 zegoStreamInfos : 流信息数组
            //参数 zegoRoomID : 房间id
            @Override
            public void onStreamUpdated(int updateType, ZegoStreamInfo[] zegoStreamInfos, String zegoRoomID) {
                for (ZegoStreamInfo info : zegoStreamInfos) {
                    // Each new remote stream takes over tuv_main and becomes mPlayStreamid, so
                    // when several arrive in one update the last one in the array is the one
                    // shown.
                    if (updateType == 2001) {
                        LogUtil.d("Zego", String.format("房间内收到流新增通知. streamID : %s, userName : %s, extraInfo : %s", info.streamID, info.userName, info.extraInfo));
                        //重复保护
                        if (!mPublishStreamid.equals(info.streamID) && !playStreamids.contains(info.streamID)) {
                            ZGVideoCommunicationHelper.sharedInstance().stopPreview();
                            dealPlay(info.streamID, tuv_main);
                            mPlayStreamid = info.streamID;
                            dealPreview(tuv_pre_view);
                            //加进去是为了结束通话时统一停止播放
                            playStreamids.add(info.streamID);
                        }
                    } else if (updateType == 2002) {
                        // Each deleted stream is stopped and dropped from the list, and a hang-up
                        // toast is shown once per deleted stream.
                        ZGVideoCommunicationHelper.sharedInstance().stopPlaying(info.streamID);
                        playStreamids.remove(info.streamID);
                        showToast("对方已挂断");
                        LogUtil.d("Zego", String.format("房间内收到流删除通知. streamID : %s, userName : %s, extraInfo : %s", info.streamID, info.userName, info.extraInfo));
                    }
                }
            }

            @Override
            public void onLoginRoomFailed(int errorCode) {
                // 12 is the code passed by onLoginRoomSuccess when the room holds 12 or more
                // streams.
                if (12 == errorCode) {
                    showToast("房间已满人");
                    LogUtil.d("Zego", "房间已满人，目前只展示12人通讯");
                } else {
                    showToast("登录房间失败");
                }
            }

            @Override
            public void removeRenderViewByStreamDelete(ZegoStreamInfo zegoStreamInfo) {
                //这里不执行任何操作
            }

            @Override
            public void onPublishStreamFailed(int errorCode) {
                showToast("开启视频通话失败");
            }

            @Override
            public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {

            }
        });
    }

    private void dealPreview(TextureView tuv) {
        //设置填充模式
        ZGVideoCommunicationHelper.sharedInstance().setPreviewViewMode(1);
        ZGVideoCommunicationHelper.sharedInstance().startPreview(tuv);
    }

    public void dealPlay(String streamId, TextureView tuv) {
        // setViewMode runs even when startPlaying reports failure; only the toast depends on the
        // result.
        boolean p = ZGVideoCommunicationHelper.sharedInstance().startPlaying(streamId, tuv);
        //设置填充模式为等比缩放填充
        ZGVideoCommunicationHelper.sharedInstance().getZegoLiveRoom().setViewMode(1, streamId);
        if (!p) {
            showToast("拉流失败");
        }
    }

    /**
     * 展示悬浮窗
     */
    private void startFloatingWindow() {
        // mPlayStreamid is set only once a remote stream is played, so before that there is
        // nothing to move into the floating window.
        if (TextUtils.isEmpty(mPlayStreamid)) {
            showToast("尚未开始视频通话");
            return;
        }
        // The runtime overlay check runs when the SDK level is M or above. Below M the service is
        // started directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(AppTempActivity.this)) {
                showToast("当前无权限，请授权");
                // Opens the system overlay setting for this package; the answer is checked in
                // onActivityResult under REQUEST_OVERLAY_PERMISSION.
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), REQUEST_OVERLAY_PERMISSION);
            } else {
                startFloatingWindowService();

            }
        } else {
            startFloatingWindowService();
        }
    }

    private void startFloatingWindowService() {
        // The activity goes to the back and stops its own preview and playback so the service can
        // show the stream; the flag is set at bind time, not when the connection arrives.
        moveTaskToBack(true);
        ZGVideoCommunicationHelper.sharedInstance().stopPreview();
        ZGVideoCommunicationHelper.sharedInstance().stopPlaying(mPlayStreamid);
        bindService(intent, mVideoServiceConnection, BIND_AUTO_CREATE);
        isShowFloatingWindow = true;
    }

    ServiceConnection mVideoServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Assumes the bound service returns its MyBinder; any other binder type would throw
            // ClassCastException here.
            FloatVideoWindowService.MyBinder binder = (FloatVideoWindowService.MyBinder) iBinder;
            //Activity和Service连接成功之后，我们可以获取Service提供的MyBinder对象，并调其方法
            mFloatVideoWindowService = binder.getService();
            ZGVideoCommunicationHelper.sharedInstance().stopPreview();
            ZGVideoCommunicationHelper.sharedInstance().stopPlaying(mPlayStreamid);
            // The service gets the stream ID that this activity just stopped playing.
            mFloatVideoWindowService.showFloatingWindow(mPlayStreamid);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OVERLAY_PERMISSION) {
            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper());
            }
            // 检查权限，延迟1s执行
            mHandler.postDelayed(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void run() {
                    boolean granted = Settings.canDrawOverlays(AppTempActivity.this);
                    if (!granted) {
                        showToast("授权失败");
                    } else {
                        startFloatingWindowService();
                    }
                }
            }, 1000);

        }

    }

    /**
     * 结束通话
     */
    public void logoutLiveRoom() {
        //如果正在显示悬浮窗，就解绑悬浮窗的服务
        if (isShowFloatingWindow) {
            // Unbinding happens only while the floating window is shown, since only then was the
            // service bound.
            ZGVideoCommunicationHelper.sharedInstance().stopPlaying(mPlayStreamid);
            unbindService(mVideoServiceConnection);
        }
        // The helper stops every recorded stream; the callback is then cleared so later room
        // events no longer reach this activity, and the local state returns to status 0.
        ZGVideoCommunicationHelper.sharedInstance().quitVideoCommunication(playStreamids);
        ZGVideoCommunicationHelper.sharedInstance().setZGVideoCommunicationHelperCallback(null);
        playStreamids.clear();
        status = 0;
        mRoomEntered = false;
        btn_hang.setText("发起视频");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to MPermissionUtils so the listener given in requestMPermissions is
        // called.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Leaves the room on destroy whenever it was entered, so the helper keeps no callback
        // that refers to this activity.
        if(mRoomEntered){
            logoutLiveRoom();
        }
        super.onDestroy();
    }
}
