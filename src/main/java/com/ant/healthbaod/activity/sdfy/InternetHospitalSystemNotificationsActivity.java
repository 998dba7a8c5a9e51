/*
 * Shows the current user's paged list of system notifications, opens the screen a notification
 * points to, and marks notifications read one at a time or all at once. onCreate sets up the
 * refresh and load-more listeners, builds the adapter over the shared mSystemNotifications list,
 * registers a local broadcast receiver and fetches page 1. Pull-to-refresh, load-more and matching
 * incoming messages all go through getSystemNotifications, which appends each page to that list
 * and hands it to the adapter. The refresh paths clear the list and reset pageNo to 1 before
 * calling it. Read-sign updates change entries in place in the same list and broadcast
 * MSGS_INTERNET_HOSPITAL_ACTIVITY so unread counts elsewhere can refresh.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.BaseActivity;
import com.ant.healthbaod.adapter.ReCommonAdapter;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.entity.sdfy.InternetHospitalIMMsg;
import com.ant.healthbaod.entity.sdfy.InternetHospitalSystemNotification;
import com.ant.healthbaod.entity.sdfy.VideoInterrogationSelectWaitingList;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.ant.healthbaod.widget.ReViewHolder;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.DateTimeUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.LogUtil;
import com.zenvitor.library.widget.CustomDialog;
import com.zenvitor.library.widget.CustomToolBar;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InternetHospitalSystemNotificationsActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.rv_system_notifications)
    RecyclerView rv_system_notifications;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.empty_view)
    FrameLayout empty_view;
    /**
     * The request type tells the response handlers whether to end the refresh animation or the
     * load-more animation on srl.
     */
    private static final int TYPE_REFRESH = 0;
    private static final int TYPE_LOAD_MORE = 1;
    /**
     * The page size is sent with every list request and is used with pageNo and totalCount to
     * decide whether another page exists.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * pageNo is 1-based and is the page most recently requested. totalCount is the server total
     * from the last successful list reply, so while it is still 0 any load-more attempt stops at
     * once.
     */
    private int pageNo = 1, totalCount = 0;
    /**
     * This one list is shared by the adapter, the request callbacks and the receiver: pages are
     * appended to it and refreshes clear it.
     */
    private ArrayList<InternetHospitalSystemNotification> mSystemNotifications = new ArrayList<>();
    private ReCommonAdapter<InternetHospitalSystemNotification> mAdapter;
    private LocalBroadcastManager mLocalBroadcastManager = BroadcastUtil.getLBM();
    private String user_id = UserInfoUtil.getUserinfo().getUser_id();
    /**
     * This runs during field initialization, while mHuanxinMsgReceiver is still null, so it builds
     * the one receiver instance that registering and unregistering later reuse.
     */
    private BroadcastReceiver mHuanxinMsgReceiver = newHuanxinMsgReceiver();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_hospital_system_notifications);
        ButterKnife.bind(this);

        // The listeners, adapter and receiver are set up before the first fetch so that the first
        // response already has an adapter to update.
        initView();
        registerBroadcastReceiver();

        getSystemNotifications(true,TYPE_REFRESH);
    }

    private void initView() {
        ctb.setMenuText("全部已读");
        ctb.setMenuOnClickListener(this);

        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mSystemNotifications.clear();//清空数据集合
                // pageNo is reset together with the list so the next reply starts again from page
                // 1. Load-more is re-enabled because an earlier end-of-data check may have turned
                // it off.
                pageNo = 1;
                getSystemNotifications(false,TYPE_REFRESH);
                srl.setEnableLoadMore(true);
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // This stops once the loaded pages cover the total. With PAGE_SIZE 5 and
                // totalCount 12, pageNo 3 gives 15 > 12, so no request is made. With totalCount
                // 20, pageNo 3 gives 15, so page 4 is requested.
                if (pageNo * PAGE_SIZE > totalCount) {
                    srl.finishLoadMore();
                    srl.setEnableLoadMore(false);//避免继续触发 onLoadMore
                    showToast("没有更多数据");
                    return;
                }

                pageNo += 1;
                getSystemNotifications(false,TYPE_LOAD_MORE);
            }
        });

        rv_system_notifications.setLayoutManager(new LinearLayoutManager(InternetHospitalSystemNotificationsActivity.this));
        mAdapter = new ReCommonAdapter<InternetHospitalSystemNotification>(InternetHospitalSystemNotificationsActivity.this,
                mSystemNotifications,
                R.layout.item_internet_hospital_system_notification_list) {
            @Override
            public void convert(ReViewHolder holder, InternetHospitalSystemNotification notification) {
                // 通知时间
                String creatTime = notification.getCreatTime();
               // Everything up to and including the first '-' is dropped, such as the year part of
               // a yyyy-MM-dd time. With no '-', indexOf gives -1, the start index becomes 0 and
               // the whole string is shown.
               holder.setText(R.id.tv_timestamp,creatTime.substring(creatTime.indexOf("-") + 1));

                // 通知类型
                holder.setText(R.id.tv_notification_type,notification.getNewsType());
                holder.setText(R.id.tv_notification_content,notification.getNewsContent().trim());

                ImageView iv_read = holder.getView(R.id.iv_read);
                // Only the exact value 未读 shows the unread mark; any other value, null included,
                // hides it.
                if ("未读".equals(notification.getReadSign())){
                   iv_read.setVisibility(View.VISIBLE);
                }else {
                    iv_read.setVisibility(View.GONE);
                }

                holder.setOnClickListener(R.id.ll_view_detail, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 查看详情
                        if ("新排班通知".equals(notification.getNewsType())){
                            Intent intent = new Intent(InternetHospitalSystemNotificationsActivity.this, InternetHospitalMyScheduleActivity.class);
                            startActivity(intent);
                        }else if ("处方驳回通知".equals(notification.getNewsType())){

                            // Without an outpatient record id the chat screen is not opened, and
                            // the early return also skips marking this notification read.
                            if (TextUtils.isEmpty(notification.getOutpatientRecordId())){
                                showToast(getResources().getString(R.string.internet_hospital_data_exception));
                                return;
                            }
                            // The notification's patient, doctor and visit fields are copied into
                            // the waiting-list entity the chat screen receives. Numeric ids are
                            // turned into strings by appending "".
                            VideoInterrogationSelectWaitingList videoInterrogationSelectWaitingList = new VideoInterrogationSelectWaitingList();
                            videoInterrogationSelectWaitingList.setSheetId(notification.getSheetId() + "");
                            videoInterrogationSelectWaitingList.setOutpatientRecordId(notification.getOutpatientRecordId());
                            videoInterrogationSelectWaitingList.setPatientAvatarUrl(notification.getImageUrl());
                            videoInterrogationSelectWaitingList.setDoctorAvatarUrl(notification.getDoctorAvatarUrl());
                            videoInterrogationSelectWaitingList.setHuanxinId(notification.getHuanxinId());
                            videoInterrogationSelectWaitingList.setUserId(notification.getPatientUserId());
                            videoInterrogationSelectWaitingList.setInnerCardNumber(notification.getInnerCardNumber());
                            videoInterrogationSelectWaitingList.setDepartmentId(notification.getDepartmentId() + "");
                            videoInterrogationSelectWaitingList.setSn(notification.getSn() + "");
                            videoInterrogationSelectWaitingList.setName(notification.getName());
                            videoInterrogationSelectWaitingList.setDiagnosisStatus(notification.getDiagnosisStatus());

                            // The chat screen is told it is an online appointment by passing the
                            // enum's ordinal.
                            startActivity(new Intent(getApplicationContext(), InternetHospitalOnlineAppointmentChatIndexActivity.class)
                                    .putExtra("business_ordinal", CustomEnum.Business.ONLINE_APPOINTMENT.ordinal())
                                    .putExtra("videoInterrogationSelectWaitingList", videoInterrogationSelectWaitingList));
                        }else {
                            showToast("数据异常");
                        }


                        // 更新未读/已读
                        // 1.网络接口
                        // 2.刷新未读消息数
                        // 3.系统消息列表界面，刷新数据，未读标识。
                        if ("未读".equals(notification.getReadSign())){
                            // The adapter position is captured when the item is clicked; the
                            // reply looks the item up by id, so a list change in between does
                            // not mark a different item.
                            updateSystemNotificationReadSign(holder.getAdapterPosition(), notification.getId());
                        }
                    }
                });
            }
        };

        rv_system_notifications.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View v) {
        // The toolbar menu set up in initView arrives here through ctb_fl_menu. The confirmation
        // dialog is skipped when no notification has been loaded.
        if (v.getId() == R.id.ctb_fl_menu){
            //确认后调用接口，修改所有未读通知的未读标识为：已读
            if (mSystemNotifications.isEmpty()){
                showToast("当前没有未读消息");
            }else {
                showAllReadDialog();
            }
        }
    }

    /**
     * Requests page pageNo for the current user, with a filter name and a use type, and appends
     * the reply to mSystemNotifications. Callers clear the list and set pageNo before calling.
     */
    private void getSystemNotifications(boolean clearData, final int type){
        showCustomLoadingWithMsg("正在请求中...");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("receive_person", user_id);
        params.put("pageNumber", pageNo + "");
        params.put("pageSize", PAGE_SIZE + "");
        params.put("filter_name", "患者复诊提醒");
        params.put("useType", "app");
        NetworkRequest.get("https://api.example/admin-api/hospital-internet-api/webapi/newsCenter/selectAll", params,
                new NetworkResponseOld() {
                    @Override
                    public void onSuccess(String response) {
                        dismissCustomLoading();
                        // The srl animation that started this request is ended before parsing, so
                        // a parse failure leaves no spinner running.
                        if (type == TYPE_REFRESH ){
                            srl.finishRefresh();
                        }else {
                            srl.finishLoadMore();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // totalCount is replaced on every successful reply and drives the next
                            // load-more check.
                            totalCount = jsonObject.getInt("total");
                            ArrayList<InternetHospitalSystemNotification> systemNotifications = GsonUtil.fromJson(
                                    jsonObject.getString("list"),
                                    new TypeToken<ArrayList<InternetHospitalSystemNotification>>(){}.getType());

                            // Results are appended.
                            mSystemNotifications.addAll(systemNotifications);

                            // The adapter and empty view are updated through runOnUiThread. The
                            // empty view shows only when the combined list has no items.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.updateData(mSystemNotifications);

                                    if (mSystemNotifications.isEmpty()){
                                        empty_view.setVisibility(View.VISIBLE);
                                    }else {
                                        empty_view.setVisibility(View.GONE);
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String response) {
                        dismissCustomLoadingWithMsg(response);
                        // On failure only the loading state and the matching srl animation are
                        // ended; the list and pageNo are left as they were.
                        if (type == TYPE_REFRESH ){
                            srl.finishRefresh();
                        }else {
                            srl.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * Marks one notification read on the server. On success the entry is found by id, the first
     * match is updated in place and only that row is redrawn, then the unread-count broadcast is
     * sent.
     */
    private void updateSystemNotificationReadSign(final int pos, final int id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ids", id + "");
        NetworkRequest.get("https://api.example/admin-api/hospital-internet-api/webapi/newsCenter/updateReadSign",
                params,
                new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                for (int i = 0; i < mSystemNotifications.size(); i++) {
                    if (mSystemNotifications.get(i).getId() == id) {
                        mSystemNotifications.get(i).setReadSign("已读");
                        //更新单个列表项
                        mAdapter.notifyItemChanged(i);
                        break;
                    }
                }
                //刷新未读消息数
                BroadcastUtil.sendBroadcast(new Intent("MSGS_INTERNET_HOSPITAL_ACTIVITY"));
            }

            @Override
            public void onFailure(String response) {
                // Nothing changes locally on failure, so the entry stays 未读 and a later click
                // sends the request again.
                dismissCustomLoadingWithMsg(response);
            }
        });
    }

    /**
     * Asks the server to mark all of this user's notifications read. Only a reply whose message is
     * exactly ok sets every loaded entry to 已读 and passes the list to the adapter again. Any other
     * message is shown as a toast.
     */
    private void updateAllReadSign(){
        showCustomLoading();
        HashMap<String,String> params = new HashMap<>();
        params.put("doctorId",user_id);
        NetworkRequest.post("https://api.example/admin-api/hospital-internet-api/webapi/newsCenter/updateAllReadSignForApp", params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                dismissCustomLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("message");
                    if ("ok".equals(message)){
                        for (int i = 0; i < mSystemNotifications.size(); i++) {
                            mSystemNotifications.get(i).setReadSign("已读");
                        }
                        mAdapter.updateData(mSystemNotifications);
                        //刷新未读消息数
                        BroadcastUtil.sendBroadcast(new Intent("MSGS_INTERNET_HOSPITAL_ACTIVITY"));
                    }else {
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(String response) {
                // A failed request reopens the confirmation dialog so the user can retry or back
                // out.
                dismissCustomLoadingWithMsg(response);
                showAllReadDialog();
            }
        });
    }

    public void showAllReadDialog(){
        CustomDialog allReadDialog = new CustomDialog(InternetHospitalSystemNotificationsActivity.this);
        allReadDialog.showTitle("提示");
        allReadDialog.showMsg("确定将当前所有未读消息置为已读状态？");
        allReadDialog.showBtns(new int[]{R.string.internet_hospital_think_about, R.string.confirm});
        allReadDialog.setBtnsListener(new CustomDialog.BtnsListener() {
            @Override
            public void onClick(View view) {
                // The clicked view's id is compared with the same string resource id passed to
                // showBtns. Only confirm starts the update, and either button closes the dialog.
                if (view.getId() == R.string.confirm){
                    updateAllReadSign();
                }
                allReadDialog.dismiss();
            }
        });
        allReadDialog.show();
    }

    /**
     * @return Title: newHuanxinMsgReceiver
     * @Description: 环信消息实时接收广播
     */
    private BroadcastReceiver newHuanxinMsgReceiver() {
        // Returns the stored receiver when there is one, so every call after field initialization
        // gives the same instance. A new receiver is built only while the field is null.
        if (mHuanxinMsgReceiver == null) {
            return new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null){
                        return;
                    }
                    String action = intent.getAction();
                    if (!"MSGS_INTERNET_HOSPITAL_ACTIVITY".equals(action)) {//重新判断，防止误用该接收器
                        return;
                    }
                    // The message batch arrives as a parcelable list under an extra named like the
                    // action. A missing or empty batch is ignored.
                    ArrayList<InternetHospitalIMMsg> imMsgs = intent.getParcelableArrayListExtra("MSGS_INTERNET_HOSPITAL_ACTIVITY");
                    if (imMsgs == null || imMsgs.size() == 0){
                        return;
                    }


                    for (InternetHospitalIMMsg imMsg : imMsgs){
                        // Only a system-sent message whose ext type is prescription rejection or
                        // new schedule triggers a reload from page 1.
                        if (CustomEnum.SYSTEM_MSG.equalsIgnoreCase(imMsg.getSendDict()) &&
                                (CustomEnum.PRESCRIPTION_REJECTED.equals(imMsg.getExtType()) ||CustomEnum.NEW_SCHEDULE.equals(imMsg.getExtType()))){
                            // One refresh per batch, however many system messages match.
                            mSystemNotifications.clear();
                            pageNo = 1;
                            getSystemNotifications(false,TYPE_REFRESH);
                            break;
                        }

                    }
                }
            };
        }

        return mHuanxinMsgReceiver;
    }

    private void registerBroadcastReceiver() {
        //接收消息的广播
        IntentFilter intentFilter = new IntentFilter();
        //消息到来时的广播标识
        intentFilter.addAction("MSGS_INTERNET_HOSPITAL_ACTIVITY");
        // Registers the instance held in mHuanxinMsgReceiver, which is the same object that
        // unregisterBroadcastReceiver later removes.
        mLocalBroadcastManager.registerReceiver(newHuanxinMsgReceiver(), intentFilter);
    }

    //注销广播
    private void unregisterBroadcastReceiver() {
        // The field is set to null after unregistering, so a second call does nothing.
        if (mLocalBroadcastManager != null && mHuanxinMsgReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mHuanxinMsgReceiver);
            LogUtil.write(DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
                    + " " + TAG + " nullBroadcastReceiver() {mHuanxinMsgReceiver = null}");
            mHuanxinMsgReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed before the superclass teardown, so incoming messages stop
        // starting list requests once the activity is going away.
        unregisterBroadcastReceiver();
        super.onDestroy();
    }
}
