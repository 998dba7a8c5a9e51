package com.ant.healthbaod.fragment.sdfy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.sdfy.InternetHospitalHealthStewardChatIndexActivity;
import com.ant.healthbaod.activity.sdfy.InternetHospitalHealthStewardIndexActivity;
import com.ant.healthbaod.adapter.sdfy.InternetHospitalHealthStewardFragmentAdapter;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.entity.sdfy.InternetHospitalIMMsg;
import com.ant.healthbaod.entity.sdfy.VideoInterrogationSelectWaitingList;
import com.ant.healthbaod.fragment.BaseFragment;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.hx.HXUtil;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.facebook.react.bridge.UiThreadUtil;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.DateTimeUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.LogUtil;
import com.zenvitor.library.util.ThreadUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/*
* 互联网健康管家
* */
public class InternetHospitalHealthStewardFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener {
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;

    private InternetHospitalHealthStewardFragmentAdapter adapter = new InternetHospitalHealthStewardFragmentAdapter();
    private CopyOnWriteArrayList<VideoInterrogationSelectWaitingList> datas = new CopyOnWriteArrayList();
    private CustomEnum.Business business = CustomEnum.Business.DEFAULT;
    private LocalBroadcastManager mLocalBroadcastManager = BroadcastUtil.getLBM();
    private String orderStatus = AppUtil.getKey(R.string.FU_WU_ZHONG);
    private boolean getData;
    private Runnable getDataRunnable = new Runnable() {
        @Override
        public void run() {
            getData();
        }
    };
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
            srl.setEnableRefresh(true);
            if (null != datas && !datas.isEmpty()) {
                emptyView.setVisibility(View.GONE);
                lv.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
            }

            getData = false;
        }
    };

    public static InternetHospitalHealthStewardFragment newInstance(String orderStatus) {
        InternetHospitalHealthStewardFragment fragment = new InternetHospitalHealthStewardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderStatus", orderStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_internet_hospital_health_steward, null);
        ButterKnife.bind(this, view);
        initView();
        Bundle bundle = getArguments();
        if (null != bundle) {
            orderStatus = bundle.getString("orderStatus");
            if (AppUtil.getKey(R.string.YI_JIE_SHU).equals(orderStatus)) {
                getData();
            }
        }
        return view;
    }

    @Override
    public void onFirstLoad() {
        isFirst = false;
        ThreadUtil.postDelayed(getDataRunnable, 300);
    }

    /**
     * 设置业务
     */
    public void setBusiness(CustomEnum.Business business) {
        this.business = business;
    }

    public CustomEnum.Business getBusiness() {
        return business;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    private void initView() {
        adapter.setDatas(datas);
        adapter.setOnClickListener(this);
        lv.setAdapter(adapter);
        srl.setEnableScrollContentWhenLoaded(true);
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(this);
        tvEmpty.setText("服务已结束和已取消的记录\n请点击右上角历史服务进入查看哦");
        tvEmpty.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        onRefresh();
        srl.finishRefresh();
    }

    private void onRefresh() {
        unregisterBroadcastReceiver();
        HXUtil.deleteConversation(AppUtil.getKey(R.string.ADMIN));
        if (null != datas && !datas.isEmpty()) {
            datas.clear();
            adapter.setDatas(datas);
            adapter.notifyDataSetChanged();
        }

        getData();
        if (AppUtil.getKey(R.string.FU_WU_ZHONG).equals(orderStatus) ||
                AppUtil.getKey(R.string.DAI_JIE_DAN).equals(orderStatus)) {
            ((InternetHospitalHealthStewardIndexActivity) getActivity()).getListUnreadCount();
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        getData = true;
        showCustomLoading();
        srl.setEnableRefresh(false);
        HashMap<String, String> paramsMap = new HashMap<>();
        if (AppUtil.getKey(R.string.FU_WU_ZHONG).equals(orderStatus) ||
                AppUtil.getKey(R.string.YI_JIE_SHU).equals(orderStatus)) {
            UserInfo userInfo = UserInfoUtil.getUserinfo();
            paramsMap.put("managerId", userInfo.getUser_id());
        }
        paramsMap.put("orderStatus", orderStatus);
        NetworkRequest.get("https://api.health-service.example/admin-api/hospital-internet-api/webapi/subject-service-order/get-list-for-app",
                paramsMap, new NetworkResponseOld() {

            @Override
            public void onFailure(final String message) {
                UiThreadUtil.runOnUiThread(runnable);
                if (AppUtil.getKey(R.string.FU_WU_ZHONG).equals(orderStatus) ||
                        AppUtil.getKey(R.string.DAI_JIE_DAN).equals(orderStatus)) {
                    registerBroadcastReceiver();
                }
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissCustomLoadingWithMsg(message);
                    }
                });
            }

            @Override
            public void onSuccess(String string) {
                ArrayList<VideoInterrogationSelectWaitingList> data = GsonUtil.fromJson(string,
                        new TypeToken<ArrayList<VideoInterrogationSelectWaitingList>>() {
                        }.getType());
                if (null != data) {
                    datas.addAll(data);
                }

                datas_sort(datas);
                adapter.setDatas(datas);
                UiThreadUtil.runOnUiThread(runnable);
                if (AppUtil.getKey(R.string.FU_WU_ZHONG).equals(orderStatus) ||
                        AppUtil.getKey(R.string.DAI_JIE_DAN).equals(orderStatus)) {
                    registerBroadcastReceiver();
                }

                dismissCustomLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llVideoInterrogationSelectWaitingList:
                if (null == datas || datas.isEmpty()) {
                    showToast("数据加载中");
                    return;
                }

                Object object = v.getTag();
                if (null == object) {
                    showToast("数据加载中");
                    return;
                }
                VideoInterrogationSelectWaitingList videoInterrogationSelectWaitingList = datas.get(Integer.valueOf(String.valueOf(object)));
                if (null == videoInterrogationSelectWaitingList) {
                    showToast("数据加载中");
                } else {
                    if (TextUtils.isEmpty(videoInterrogationSelectWaitingList.getId())) {
                        showToast("数据加载中");
                    } else {
                        outpatientRecordId = videoInterrogationSelectWaitingList.getOutpatientRecordId();
                        if (TextUtils.isEmpty(outpatientRecordId))
                            showToast("数据加载中");
                        else {
                            UserInfo userInfo = UserInfoUtil.getUserinfo();
                            if (null != userInfo) {
                                videoInterrogationSelectWaitingList.setDoctorAvatarUrl(userInfo.getAvatarUrl());
                            }

                            startActivity(new Intent(AppUtil.getContext(), InternetHospitalHealthStewardChatIndexActivity.class)
                                    .putExtra("business_ordinal", business.ordinal())
                                    .putExtra("videoInterrogationSelectWaitingList", videoInterrogationSelectWaitingList));
                        }
                    }
                }

                break;
        }
    }

    private String outpatientRecordId;
    private BroadcastReceiver mBroadcastReceiver = newBroadcastReceiver();

    private BroadcastReceiver newBroadcastReceiver() {
        if (null == mBroadcastReceiver) {
            return new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (null == intent)
                        return;
                    String action = intent.getAction();
                    if ("LIST_SEARCH_BY_OUTPATIENT_RECORD".equals(action)) {
                        outpatientRecordId = null;
                        getNetworkData();
                    } else if ("MSGS_INTERNET_HOSPITAL_ACTIVITY".equals(action)) {
                        ArrayList<InternetHospitalIMMsg> msgs = intent.getParcelableArrayListExtra("MSGS_INTERNET_HOSPITAL_ACTIVITY");
                        if (null == msgs || msgs.isEmpty())
                            return;
                        for (InternetHospitalIMMsg msg : msgs) {
                            switch (msg.getDirectType()) {
                                case HAS_NEW_PATIENT_RECEIVE:
                                case VISITED_END_RECEIVE:
                                case MSG_COUNT_ZERO_RECEIVE:
                                case CANCEL_APPOINTMENT_RECEIVE:
                                case DOCTOR_BUSY_RECEIVE:
                                case PATIENT_CANNEL_CONSULTATION_RECEIVE:
                                    getNetworkData();
                                    return;
                            }

                            String extType = msg.getExtType();
                            if (CustomEnum.RECEIVING_TREATMENT_END.equals(extType) ||
                                    CustomEnum.VISITED_CANEL.equals(extType) ||
                                    CustomEnum.SYSTEM_REFUND.equals(extType) ||
                                    CustomEnum.CON_ERROR.equals(extType) ||
                                    CustomEnum.VISITED_END.equals(extType) ||
                                    CustomEnum.HAS_NEW_PREGNANT_STEWARD_CONSULTATION.equals(extType)) {
                                getNetworkData();
                                return;
                            }
                        }
                        if (null == datas || datas.isEmpty()) {
                            getNetworkData();
                            return;
                        }
                        int count = 0;
                        for (InternetHospitalIMMsg msg : msgs) {
                            String sendDict = msg.getSendDict();
                            if (CustomEnum.CHAT_WINDOW_CHANNEL.equals(sendDict) && !TextUtils.isEmpty(msg.getOutpatientRecordId())) {
                                for (VideoInterrogationSelectWaitingList data : datas) {
                                    if (data_set(msg, data))
                                        count++;
                                }
                            }
                        }
                        if (count > 0) {
                            datas_sort(datas);
                            adapter.setDatas(datas);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            };
        }

        return mBroadcastReceiver;
    }

    /**
     * 动态注册广播
     */
    private void registerBroadcastReceiver() {
        if (mBroadcastReceiver == null) return;
        // 注册广播，用于及时刷新聊天消息
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LIST_SEARCH_BY_OUTPATIENT_RECORD");
        intentFilter.addAction("MSGS_INTERNET_HOSPITAL_ACTIVITY");
        mLocalBroadcastManager.registerReceiver(newBroadcastReceiver(), intentFilter);
    }

    /**
     * 取消动态注册广播
     */
    private void unregisterBroadcastReceiver() {
        if (null == mLocalBroadcastManager && null == mBroadcastReceiver)
            return;
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 注销广播
     */
    private void nullBroadcastReceiver() {
        unregisterBroadcastReceiver();

        switch (business) {
            case GRAPHIC_CONSULTATION:
                LogUtil.write(new StringBuilder(DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"))
                        .append(" ").append(TAG).append(" ").append(AppUtil.getKey(R.string.GRAPHIC_CONSULTATION))
                        .append(" nullBroadcastReceiver() {mBroadcastReceiver = null}").toString());
                break;
            case VIDEO_CONSULTATION:
                LogUtil.write(new StringBuilder(DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"))
                        .append(" ").append(TAG).append(" ").append(AppUtil.getKey(R.string.VIDEO_CONSULTATION))
                        .append(" nullBroadcastReceiver() {mBroadcastReceiver = null}").toString());
                break;
        }

        mBroadcastReceiver = null;
    }

    private void getNetworkData() {
        if (getData)
            return;

        onRefresh();
    }

    private boolean data_set(InternetHospitalIMMsg msg, VideoInterrogationSelectWaitingList data) {
        String outpatientRecordId = msg.getOutpatientRecordId();
        if (msg.getOutpatientRecordId().equals(data.getOutpatientRecordId())) {
            VideoInterrogationSelectWaitingList msgStatue = data.getMsgStatue();
            if (null == msgStatue) {
                msgStatue = new VideoInterrogationSelectWaitingList();
                data.setMsgStatue(msgStatue);
            }
            msgStatue.setExtType(msg.getExtType());
            msgStatue.setMsg(msg.getMsg());
            msgStatue.setUpdateTime(msg.getTimeStramp());
            if (outpatientRecordId.equals(this.outpatientRecordId))
                msgStatue.setMsgCount(0);
            else
                msgStatue.setMsgCount(msgStatue.getMsgCount() + 1);

            return true;
        }

        return false;
    }

    private void datas_sort(CopyOnWriteArrayList<VideoInterrogationSelectWaitingList> datas) {
        ArrayList<VideoInterrogationSelectWaitingList> datasTemp = new ArrayList<>(datas);
        datas.clear();
        Collections.sort(datasTemp, new Comparator<VideoInterrogationSelectWaitingList>() {
            @Override
            public int compare(VideoInterrogationSelectWaitingList data1, VideoInterrogationSelectWaitingList data2) {
                VideoInterrogationSelectWaitingList _msgStatue1 = data1.getMsgStatue();
                VideoInterrogationSelectWaitingList _msgStatue2 = data2.getMsgStatue();
                String timeStramp1 = data1.getApplyTime();
                String updateTime1;
                if (null == _msgStatue1) {
                    updateTime1 = "";
                } else {
                    updateTime1 = _msgStatue1.getUpdateTime();
                }
                String timeStramp2 = data2.getApplyTime();
                String updateTime2;
                if (null == _msgStatue2) {
                    updateTime2 = "";
                } else {
                    updateTime2 = _msgStatue2.getUpdateTime();
                }
                // the latest message time wins over the apply time
                if (TextUtils.isEmpty(updateTime2)) {
                    if (TextUtils.isEmpty(timeStramp2)) {
                        if (TextUtils.isEmpty(updateTime1)) {
                            if (TextUtils.isEmpty(timeStramp1))
                                return 0;
                            return 1;
                        }
                        return -1;
                    }
                } else {
                    timeStramp2 = updateTime2;
                }
                if (TextUtils.isEmpty(updateTime1)) {
                    if (TextUtils.isEmpty(timeStramp1))
                        return 1;
                } else {
                    timeStramp1 = updateTime1;
                }
                if (timeStramp2.equals(timeStramp1))
                    return 0;
                if (DateTimeUtil.getLong(timeStramp2, "yyyy-MM-dd HH:mm:ss") >
                        DateTimeUtil.getLong(timeStramp1, "yyyy-MM-dd HH:mm:ss"))
                    return 1;
                else
                    return -1;
            }
        });
        datas.addAll(datasTemp);
    }

    @Override
    public void onDestroy() {
        switch (business) {
            case GRAPHIC_CONSULTATION:
                LogUtil.write(new StringBuilder(DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"))
                        .append(" ").append(TAG).append(" ").append(AppUtil.getKey(R.string.GRAPHIC_CONSULTATION))
                        .append(" onDestroy() {nullBroadcastReceiver()}").toString());
                break;
            case VIDEO_CONSULTATION:
                LogUtil.write(new StringBuilder(DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"))
                        .append(" ").append(TAG).append(" ").append(AppUtil.getKey(R.string.VIDEO_CONSULTATION))
                        .append(" onDestroy() {nullBroadcastReceiver()}").toString());
                break;
        }
        if (AppUtil.getKey(R.string.FU_WU_ZHONG).equals(orderStatus) ||
                AppUtil.getKey(R.string.DAI_JIE_DAN).equals(orderStatus)) {
            nullBroadcastReceiver();
        }
        super.onDestroy();
    }
}
