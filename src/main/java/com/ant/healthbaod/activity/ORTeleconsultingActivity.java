package com.ant.healthbaod.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.adapter.ReCommonAdapter;
import com.ant.healthbaod.entity.ORTeleConsultationDetail;
import com.ant.healthbaod.entity.ORTeleConsultationOrder;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.fragment.ORTeleconsultingMemberListFragment;
import com.ant.healthbaod.util.ORTeleconsultationUtil;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.NetWorkUrl;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.ant.healthbaod.util.zego.ZGVideoCommunicationHelper;
import com.ant.healthbaod.util.zego.ZegoStreamLayoutModel;
import com.ant.healthbaod.widget.ReViewHolder;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.widget.CustomToolBar;
import com.zenvitor.library.widget.FullScreenVideoView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 手术室远程会诊：会诊中的进入手术室房间，本人推流，第一路远端画面（手术室）在主画面，其余参会人在列表；
 * 可查看手术信息、参会人员、病历、检查和会诊录像。已结束的只回放录像。退出时更新人员状态并返回RESULT_OK
 */
public class ORTeleconsultingActivity extends BaseActivity {

    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.ll_bottom_menu)
    LinearLayout ll_bottom_menu;
    @BindView(R.id.ll_menu_state)
    LinearLayout ll_menu_state;
    @BindView(R.id.iv_menu_state)
    ImageView iv_menu_state;
    @BindView(R.id.tv_menu_state)
    TextView tv_menu_state;
    @BindView(R.id.ll_microphone)
    LinearLayout ll_microphone;
    @BindView(R.id.iv_microphone)
    ImageView iv_microphone;
    @BindView(R.id.ll_camera)
    LinearLayout ll_camera;
    @BindView(R.id.iv_camera)
    ImageView iv_camera;
    @BindView(R.id.iv_screen)
    ImageView iv_screen;
    @BindView(R.id.tv_screen)
    TextView tv_screen;
    @BindView(R.id.ll_operation)
    LinearLayout ll_operation;
    @BindView(R.id.iv_operation)
    ImageView iv_operation;
    @BindView(R.id.tv_operation)
    TextView tv_operation;
    @BindView(R.id.ll_medical_record)
    LinearLayout ll_medical_record;
    @BindView(R.id.iv_medical_record)
    ImageView iv_medical_record;
    @BindView(R.id.tv_medical_record)
    TextView tv_medical_record;
    @BindView(R.id.ll_examination)
    LinearLayout ll_examination;
    @BindView(R.id.iv_examination)
    ImageView iv_examination;
    @BindView(R.id.tv_examination)
    TextView tv_examination;
    @BindView(R.id.ll_memeber)
    LinearLayout ll_memeber;
    @BindView(R.id.iv_memeber)
    ImageView iv_memeber;
    @BindView(R.id.tv_memeber)
    TextView tv_memeber;
    @BindView(R.id.layout_ll_member_list)
    LinearLayout layout_ll_member_list;
    @BindView(R.id.ll_video)
    LinearLayout ll_video;
    @BindView(R.id.iv_video)
    ImageView iv_video;
    @BindView(R.id.tv_video)
    TextView tv_video;
    @BindView(R.id.layout_ll_operation_info)
    LinearLayout layout_ll_operation_info;
    @BindView(R.id.tv_oper_name)
    TextView tv_oper_name;
    @BindView(R.id.tv_oper_code)
    TextView tv_oper_code;
    @BindView(R.id.tv_oper_room)
    TextView tv_oper_room;
    @BindView(R.id.tv_patient_name)
    TextView tv_patient_name;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.tv_surgeon)
    TextView tv_surgeon;
    @BindView(R.id.tv_anesthesiologist)
    TextView tv_anesthesiologist;
    @BindView(R.id.tv_handWashing_nurse)
    TextView tv_handWashing_nurse;
    @BindView(R.id.tv_itinerant_nurse)
    TextView tv_itinerant_nurse;
    @BindView(R.id.tuv_pre_view)
    TextureView tuv_pre_view;
    @BindView(R.id.rv_video_list)
    RecyclerView rv_video_list;
    @BindView(R.id.video_view_container_main)
    TextureView video_view_container_main;
    @BindView(R.id.video_view_record)
    FullScreenVideoView video_view_record;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tab_member)
    TabLayout tab_member;
    @BindView(R.id.vp_member)
    ViewPager vp_member;
    @BindView(R.id.tuv_play_view)
    TextureView tuv_play_view;

    /**
     * 当前显示的参会人员名单：以"已参会"开头时为在线人员，否则为未参会人员（成员列表页据此取名单）
     */
    public String mMemberType = "已参会";
    public ArrayList<ORTeleConsultationDetail.User> onlinePeople = new ArrayList<>();
    public ArrayList<ORTeleConsultationDetail.User> offlinePeople = new ArrayList<>();

    private ORTeleConsultationOrder order;
    private Detail detail;
    /**
     * 会诊中为true，已结束只回放录像
     */
    private boolean live;
    private String mPublishStreamid;
    private String mainStreamid;
    private ArrayList<String> playStreamids = new ArrayList<>();
    /**
     * 列表中的参会人画面：流号及其所在的布局
     */
    private ArrayList<String> listStreamids = new ArrayList<>();
    private HashMap<String, LinearLayout> listStreamLayouts = new HashMap<>();
    private ZegoStreamLayoutModel mZegoStreamLayoutModel;
    private ReCommonAdapter<String> mVideoAdapter;
    private ORTeleconsultingMemberListFragment mMemberListFragment = new ORTeleconsultingMemberListFragment();
    private boolean microphoneOn = true;
    private boolean cameraOn = true;
    private boolean fullScreen;
    private boolean menuExpanded = true;
    private boolean quit;

    /**
     * 会诊详情（GET query-consultation-detail 的 data）
     */
    public static class Detail {
        private Operation operation;
        private ArrayList<ORTeleConsultationDetail.User> onlinePeople;
        private ArrayList<ORTeleConsultationDetail.User> offlinePeople;
        private String medicalRecordUrl;
        private String examinationUrl;
    }

    public static class Operation {
        private String operName;
        private String operCode;
        private String operRoom;
        private String patientName;
        private String sex;
        private String age;
        private String surgeon;
        private String anesthesiologist;
        private String handWashingNurse;
        private String itinerantNurse;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_or_teleconsulting);
        ButterKnife.bind(this);
        order = (ORTeleConsultationOrder) getIntent().getSerializableExtra("order");
        UserInfo userInfo = UserInfoUtil.getUserinfo();
        if (order == null || userInfo == null) {
            showToast("数据异常");
            finish();
            return;
        }
        live = "会诊中".equals(order.getState());
        mPublishStreamid = userInfo.getUser_id();
        mZegoStreamLayoutModel = new ZegoStreamLayoutModel(this);
        ctb.setTitleText(order.getTheme());
        ctb.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quit();
            }
        });
        tv_username.setText(userInfo.getName());
        initView();
        getDetail();
        if (live) {
            ZegoLiveRoom.setUser(userInfo.getUser_id(), userInfo.getName());
            initZegoSDK();
        } else {
            playRecord();
        }
    }

    private void initView() {
        layout_ll_operation_info.setVisibility(View.GONE);
        layout_ll_member_list.setVisibility(View.GONE);
        tuv_play_view.setVisibility(View.GONE);
        video_view_record.setVisibility(live ? View.GONE : View.VISIBLE);
        video_view_container_main.setVisibility(live ? View.VISIBLE : View.GONE);
        tuv_pre_view.setVisibility(live ? View.VISIBLE : View.GONE);
        rv_video_list.setVisibility(live ? View.VISIBLE : View.GONE);
        ll_microphone.setVisibility(live ? View.VISIBLE : View.GONE);
        ll_camera.setVisibility(live ? View.VISIBLE : View.GONE);

        rv_video_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mVideoAdapter = new ReCommonAdapter<String>(this, listStreamids, R.layout.item_or_teleconsulting_video_list) {
            @Override
            public void convert(ReViewHolder holder, String streamid) {
                FrameLayout fl_video = holder.getView(R.id.fl_video);
                fl_video.removeAllViews();
                LinearLayout layout = listStreamLayouts.get(streamid);
                if (layout == null) {
                    return;
                }
                if (layout.getParent() != null) {
                    ((ViewGroup) layout.getParent()).removeView(layout);
                }
                fl_video.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        };
        rv_video_list.setAdapter(mVideoAdapter);

        // 参会人员：一个名单页，标签决定显示已参会还是未参会
        tab_member.addTab(tab_member.newTab().setText("已参会"));
        tab_member.addTab(tab_member.newTab().setText("未参会"));
        tab_member.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mMemberType = String.valueOf(tab.getText());
                refreshMembers();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        vp_member.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mMemberListFragment;
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
    }

    private void refreshMembers() {
        if (mMemberListFragment.getView() != null) {
            mMemberListFragment.getMembers();
        }
    }

    private void getDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", "" + order.getId());
        params.put("consultantId", mPublishStreamid);
        NetworkRequest.get(NetWorkUrl.OR_QUERY_CONSULTATION_DETAIL, params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String result) {
                final Detail d = GsonUtil.fromJson(result, "data", Detail.class);
                if (d == null) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setDetail(d);
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                showToast(error);
            }
        });
    }

    private void setDetail(Detail d) {
        detail = d;
        onlinePeople.clear();
        offlinePeople.clear();
        if (d.onlinePeople != null) {
            onlinePeople.addAll(d.onlinePeople);
        }
        if (d.offlinePeople != null) {
            offlinePeople.addAll(d.offlinePeople);
        }
        tab_member.getTabAt(0).setText("已参会(" + onlinePeople.size() + ")");
        tab_member.getTabAt(1).setText("未参会(" + offlinePeople.size() + ")");
        mMemberType = String.valueOf(tab_member.getTabAt(tab_member.getSelectedTabPosition() < 0 ? 0 : tab_member.getSelectedTabPosition()).getText());
        refreshMembers();
        Operation o = d.operation;
        if (o != null) {
            tv_oper_name.setText(o.operName);
            tv_oper_code.setText(o.operCode);
            tv_oper_room.setText(o.operRoom);
            tv_patient_name.setText(o.patientName);
            tv_sex.setText(o.sex);
            tv_age.setText(o.age);
            tv_surgeon.setText(o.surgeon);
            tv_anesthesiologist.setText(o.anesthesiologist);
            tv_handWashing_nurse.setText(o.handWashingNurse);
            tv_itinerant_nurse.setText(o.itinerantNurse);
        }
    }

    /**
     * 回放会诊录像（GET zego/query-record 的 data.url）
     */
    private void playRecord() {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", "" + order.getId());
        NetworkRequest.get(NetWorkUrl.OR_QUERY_RECORD, params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String result) {
                String data = null;
                try {
                    data = new JSONObject(result).getJSONObject("data").optString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String url = data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(url)) {
                            showToast("暂无会诊录像");
                            return;
                        }
                        video_view_record.setVisibility(View.VISIBLE);
                        video_view_record.setVideoURI(Uri.parse(url));
                        video_view_record.start();
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                showToast(error);
            }
        });
    }

    private void initZegoSDK() {
        ZGVideoCommunicationHelper.sharedInstance().initZGVideoCommunicationHelper(new IZegoInitSDKCompletionCallback() {
            @Override
            public void onInitSDK(int errorCode) {
                if (errorCode == 0) {
                    ZGVideoCommunicationHelper.sharedInstance().setZGVideoCommunicationHelperCallback(callback);
                    ZGVideoCommunicationHelper.sharedInstance().loginLiveRoom(order.getJigouRoomId(), 1);
                } else {
                    showToast(R.string.zego_init_failed);
                }
            }
        });
    }

    private ZGVideoCommunicationHelper.ZGVideoCommunicationHelperCallback callback = new ZGVideoCommunicationHelper.ZGVideoCommunicationHelperCallback() {
        @Override
        public void onLoginRoomSuccess(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
            ZGVideoCommunicationHelper helper = ZGVideoCommunicationHelper.sharedInstance();
            helper.setVideoQuality(640, 480, 15, 3);
            helper.setPreviewViewMode(1);
            helper.startPreview(tuv_pre_view);
            if (!helper.startPublishing(mPublishStreamid, tv_username.getText().toString(), 0)) {
                showToast("开启视频失败");
            }
        }

        @Override
        public void onLoginRoomFailed(int errorCode) {
            showToast("进入会诊失败");
        }

        @Override
        public TextureView addRenderViewByStreamAdd(ZegoStreamInfo zegoStreamInfo) {
            String streamid = zegoStreamInfo.streamID;
            playStreamids.add(streamid);
            // 第一路远端画面为主画面
            if (mainStreamid == null) {
                mainStreamid = streamid;
                return fullScreen ? tuv_play_view : video_view_container_main;
            }
            LinearLayout layout = new LinearLayout(ORTeleconsultingActivity.this);
            TextureView textureView = mZegoStreamLayoutModel.addStreamToRecyclerViewInLayout(streamid, layout);
            listStreamLayouts.put(streamid, layout);
            listStreamids.add(streamid);
            mVideoAdapter.updateData(listStreamids);
            return textureView;
        }

        @Override
        public void removeRenderViewByStreamDelete(ZegoStreamInfo zegoStreamInfo) {
            String streamid = zegoStreamInfo.streamID;
            playStreamids.remove(streamid);
            if (streamid.equals(mainStreamid)) {
                mainStreamid = null;
                return;
            }
            mZegoStreamLayoutModel.removeStreamToViewInLayout(streamid);
            listStreamLayouts.remove(streamid);
            listStreamids.remove(streamid);
            mVideoAdapter.updateData(listStreamids);
        }

        @Override
        public void onStreamUpdated(int updateType, ZegoStreamInfo[] zegoStreamInfos, String roomID) {
            // 参会人员变化时刷新名单
            getDetail();
        }

        @Override
        public void onPublishStreamFailed(int errorCode) {
            showToast("开启视频失败");
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String roomID) {
        }
    };

    public void onClicked(View view) {
        ZegoLiveRoom zegoLiveRoom = ZGVideoCommunicationHelper.sharedInstance().getZegoLiveRoom();
        switch (view.getId()) {
            case R.id.ll_menu_state:
                // 收起时只留展开按钮
                menuExpanded = !menuExpanded;
                for (int i = 0; i < ll_bottom_menu.getChildCount(); i++) {
                    View child = ll_bottom_menu.getChildAt(i);
                    if (child != ll_menu_state) {
                        child.setVisibility(menuExpanded ? View.VISIBLE : View.GONE);
                    }
                }
                if (menuExpanded && !live) {
                    ll_microphone.setVisibility(View.GONE);
                    ll_camera.setVisibility(View.GONE);
                }
                iv_menu_state.setSelected(!menuExpanded);
                tv_menu_state.setText(menuExpanded ? "收起" : "展开");
                break;
            case R.id.ll_microphone:
                if (zegoLiveRoom == null) {
                    return;
                }
                microphoneOn = !microphoneOn;
                zegoLiveRoom.enableMic(microphoneOn);
                iv_microphone.setSelected(!microphoneOn);
                break;
            case R.id.ll_camera:
                if (zegoLiveRoom == null) {
                    return;
                }
                cameraOn = !cameraOn;
                zegoLiveRoom.enableCamera(cameraOn);
                iv_camera.setSelected(!cameraOn);
                break;
            case R.id.ll_screen:
                setFullScreen(!fullScreen);
                break;
            case R.id.ll_operation:
                togglePanel(layout_ll_operation_info, iv_operation);
                break;
            case R.id.ll_memeber:
                togglePanel(layout_ll_member_list, iv_memeber);
                break;
            case R.id.ll_medical_record:
                openWeb(tv_medical_record.getText().toString(), detail == null ? null : detail.medicalRecordUrl);
                break;
            case R.id.ll_examination:
                openWeb(tv_examination.getText().toString(), detail == null ? null : detail.examinationUrl);
                break;
            case R.id.ll_video:
                iv_video.setSelected(!iv_video.isSelected());
                if (iv_video.isSelected()) {
                    playRecord();
                } else {
                    video_view_record.stopPlayback();
                    video_view_record.setVisibility(live ? View.GONE : View.VISIBLE);
                }
                break;
            case R.id.btn_quit:
                quit();
                break;
            default:
                break;
        }
    }

    /**
     * 主画面在全屏画面和主画面窗口之间切换
     */
    private void setFullScreen(boolean full) {
        fullScreen = full;
        iv_screen.setSelected(full);
        tv_screen.setText(full ? "退出全屏" : "全屏");
        tuv_play_view.setVisibility(full ? View.VISIBLE : View.GONE);
        if (mainStreamid != null) {
            ZGVideoCommunicationHelper helper = ZGVideoCommunicationHelper.sharedInstance();
            helper.stopPlaying(mainStreamid);
            helper.startPlaying(mainStreamid, full ? tuv_play_view : video_view_container_main);
        }
    }

    /**
     * 手术信息和参会人员面板同一时间只显示一个
     */
    private void togglePanel(LinearLayout panel, ImageView icon) {
        boolean show = panel.getVisibility() != View.VISIBLE;
        layout_ll_operation_info.setVisibility(View.GONE);
        layout_ll_member_list.setVisibility(View.GONE);
        iv_operation.setSelected(false);
        iv_memeber.setSelected(false);
        panel.setVisibility(show ? View.VISIBLE : View.GONE);
        icon.setSelected(show);
        if (show && panel == layout_ll_member_list) {
            refreshMembers();
        }
    }

    private void openWeb(String title, String url) {
        if (TextUtils.isEmpty(url)) {
            showToast("暂无" + title);
            return;
        }
        startActivity(new Intent(getApplicationContext(), AppWebViewActivity.class)
                .putExtra("Title", title)
                .putExtra("Url", url)
                .putExtra("UrlType", 3));
    }

    /**
     * 退出会诊：离开房间，会诊中的更新本人为离线，返回RESULT_OK让记录列表刷新
     */
    private void quit() {
        if (quit) {
            return;
        }
        quit = true;
        boolean wasLive = live;
        leaveRoom();
        if (wasLive) {
            ORTeleconsultationUtil.getInstance().updatePersonState("offline", order, null);
        }
        setResult(RESULT_OK);
        finish();
    }

    private void leaveRoom() {
        if (!live) {
            return;
        }
        ZGVideoCommunicationHelper helper = ZGVideoCommunicationHelper.sharedInstance();
        helper.setZGVideoCommunicationHelperCallback(null);
        if (helper.getZegoLiveRoom() != null) {
            helper.quitVideoCommunication(playStreamids);
        }
        mZegoStreamLayoutModel.removeAllStreamToViewInLayout();
        live = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (order != null) {
            leaveRoom();
        }
        if (video_view_record != null) {
            video_view_record.stopPlayback();
        }
        super.onDestroy();
    }
}
