/*
 * Shows a pull-to-refresh list of consultation sheets for the selected business type, fetched from
 * a web API, and keeps it current from local broadcasts. getData marks a fetch as running, locks
 * pull-to-refresh and, on success or failure, posts the shared runnable to the UI thread to
 * redraw, then registers the broadcast receiver. Each broadcast either starts a full reload
 * through getNetworkData and onRefresh, which unregister the receiver, clear datas and fetch
 * again, or patches per-record message status through data_set and re-sorts with datas_sort.
 * onDestroy unregisters the receiver and drops it, so later fetches no longer register one.
 */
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
import com.ant.healthbaod.activity.sdfy.InternetHospitalHealthConsultationChatIndexActivity;
import com.ant.healthbaod.adapter.sdfy.InternetHospitalHealthConsultationFragmentAdapter;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.entity.sdfy.InternetHospitalIMMsg;
import com.ant.healthbaod.entity.sdfy.VideoInterrogationSelectWaitingList;
import com.ant.healthbaod.fragment.BaseFragment;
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

//互联网医院会诊列表
public class InternetHospitalHealthConsultationFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener {
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    private InternetHospitalHealthConsultationFragmentAdapter adapter = new InternetHospitalHealthConsultationFragmentAdapter();
    /**
     * Written from the network callback and read by the adapter and the receiver; a copy-on-write
     * list lets those iterations run while another thread adds or clears rows without a
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<VideoInterrogationSelectWaitingList> datas = new CopyOnWriteArrayList<>();
    /**
     * With DEFAULT, getData sends no business_type and neither logging switch writes anything.
     */
    private CustomEnum.Business business = CustomEnum.Business.DEFAULT;
    private LocalBroadcastManager mLocalBroadcastManager = BroadcastUtil.getLBM();
    /**
     * The record last opened from the list; data_set resets the unread count to zero for messages
     * about this record instead of incrementing it.
     */
    private String outpatientRecordId;
    /**
     * True from the start of getData until the UI runnable runs, so getNetworkData skips reloads
     * while a fetch is in flight.
     */
    private boolean getData;
    private Runnable getDataRunnable = new Runnable() {
        @Override
        public void run() {
            getData();
        }
    };
    /**
     * Runs on the UI thread after every fetch, whether it succeeded or failed; it redraws,
     * re-enables pull-to-refresh, picks the empty view or the list, and clears the in-flight flag.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
            srl.setEnableRefresh(true);
            // After a failed fetch datas is still empty because onRefresh cleared it, so the empty
            // view is shown.
            if (datas == null || datas.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                lv.setVisibility(View.VISIBLE);
            }
            getData = false;
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_internet_hospital_health_consultation_index, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * The first fetch is posted 300 ms later instead of running inside the load callback.
     */
    @Override
    public void onFirstLoad() {
        isFirst = false;
        ThreadUtil.postDelayed(getDataRunnable, 300);
    }

    /**
     * Must be called before the first load, because getData reads business to choose the
     * business_type query value.
     */
    public void setBusiness(CustomEnum.Business business) {
        this.business = business;
    }

    public CustomEnum.Business getBusiness() {
        return business;
    }

    private void initView() {
        // The adapter is given the same datas instance, so later clears and sorts change what it
        // shows once notified.
        adapter.setDatas(datas);
        adapter.setOnClickListener(this);
        lv.setAdapter(adapter);
        srl.setEnableScrollContentWhenLoaded(true);
        // Paging is off; the whole list always comes from one request, and only pull-to-refresh
        // reloads it.
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(this);
        tvEmpty.setText("咨询已结束和已取消的记录\n请点击右上角历史咨询进入查看哦");
        tvEmpty.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        onRefresh();
        // The pull indicator is closed right away; the custom loading dialog shown by getData
        // covers the request.
        srl.finishRefresh();
    }

    private void onRefresh() {
        // The receiver is unregistered so broadcasts are not handled while the list is rebuilt;
        // both fetch callbacks register it again.
        unregisterBroadcastReceiver();
        HXUtil.deleteConversation(AppUtil.getKey(R.string.ADMIN));
        // Clearing first is required because onSuccess appends to datas; without it a reload would
        // duplicate every row.
        if (datas != null && !datas.isEmpty()) {
            datas.clear();
            adapter.setDatas(datas);
            adapter.notifyDataSetChanged();
        }
        getData();
    }

    private void getData() {
        getData = true;
        showCustomLoading();
        srl.setEnableRefresh(false);
        HashMap<String, String> map = new HashMap<>();
        // Only the two consultation types add a filter; any other value sends an empty parameter
        // map.
        switch (business) {
            case GRAPHIC_CONSULTATION:
                map.put("business_type", AppUtil.getKey(R.string.GRAPHIC_CONSULTATION));
                break;
            case VIDEO_CONSULTATION:
                map.put("business_type", AppUtil.getKey(R.string.VIDEO_CONSULTATION));
                break;
        }
        NetworkRequest.getOnOkhttp("https://hospital-api.example/admin-api/hospital-internet-api/webapi/health-consultation-sheet/select-consultation-list-for-app", map, new NetworkResponseOld() {

            @Override
            public void onSuccess(String data) {
                ArrayList<VideoInterrogationSelectWaitingList> lists = GsonUtil.fromJson(data, new TypeToken<ArrayList<VideoInterrogationSelectWaitingList>>() {
                }.getType());
                // A null parse result leaves datas as it is, which after onRefresh means an empty
                // list.
                if (lists != null) {
                    datas.addAll(lists);
                }
                datas_sort(datas);
                adapter.setDatas(datas);
                // The adapter is notified only inside runnable, on the UI thread, after the sort
                // above.
                UiThreadUtil.runOnUiThread(runnable);
                registerBroadcastReceiver();
                dismissCustomLoading();
            }

            @Override
            public void onFailure(final String message) {
                UiThreadUtil.runOnUiThread(runnable);
                // The failure path still runs the UI runnable and re-registers the receiver, so
                // the list and its broadcast handling come back either way.
                registerBroadcastReceiver();
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissCustomLoadingWithMsg(message);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each row's tag holds its position in datas; for example a tag of "3" selects
        // datas.get(3). Every guard shows the same loading toast and stops when the list, tag,
        // row, sheet id or record id is missing.
        int viewId = view.getId();
        if (viewId == R.id.llVideoInterrogationSelectWaitingList) {
            if (datas == null || datas.isEmpty()) {
                showToast("数据加载中");
                return;
            }
            Object objectTag = view.getTag();
            if (objectTag == null) {
                showToast("数据加载中");
                return;
            }
            int tag = Integer.valueOf(String.valueOf(objectTag));
            final VideoInterrogationSelectWaitingList videoInterrogationSelectWaitingList = datas.get(tag);
            if (videoInterrogationSelectWaitingList == null) {
                showToast("数据加载中");
                return;
            }
            if (TextUtils.isEmpty(videoInterrogationSelectWaitingList.getSheetId())) {
                showToast("数据加载中");
                return;
            }
            // Stored before launching the chat, so messages for this record arriving later keep
            // its unread count at zero.
            outpatientRecordId = videoInterrogationSelectWaitingList.getOutpatientRecordId();
            if (TextUtils.isEmpty(outpatientRecordId)) {
                showToast("数据加载中");
                return;
            }
            // The business is passed as its ordinal and the chosen row itself is passed as an
            // extra.
            startActivity(new Intent(AppUtil.getContext(), InternetHospitalHealthConsultationChatIndexActivity.class)
                    .putExtra("business_ordinal", business.ordinal())
                    .putExtra("videoInterrogationSelectWaitingList", videoInterrogationSelectWaitingList));
        }
    }

    /**
     * The initializer calls newBroadcastReceiver while the field is still null, so one receiver is
     * built here and reused afterwards.
     */
    private BroadcastReceiver mBroadcastReceiver = newBroadcastReceiver();

    /**
     * Returns the stored receiver when there is one; otherwise it returns a new receiver without
     * storing it.
     */
    private BroadcastReceiver newBroadcastReceiver() {
        if (mBroadcastReceiver == null) {
            return new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) return;
                    String action = intent.getAction();
                    if ("LIST_SEARCH_BY_OUTPATIENT_RECORD".equals(action)) {
                        // A search broadcast forgets the opened record and reloads the whole list.
                        outpatientRecordId = null;
                        getNetworkData();
                    } else if ("MSGS_INTERNET_HOSPITAL_ACTIVITY".equals(action)) {
                        // The message list is read from an extra whose key is the same string as
                        // the action.
                        ArrayList<InternetHospitalIMMsg> msgs = intent.getParcelableArrayListExtra("MSGS_INTERNET_HOSPITAL_ACTIVITY");
                        if (msgs == null || msgs.isEmpty()) return;

                        // First pass: the first message whose direct type or ext type marks a
                        // status change triggers a full reload and ends the handling of this
                        // broadcast.
                        for (InternetHospitalIMMsg msg : msgs) {
                            switch (msg.getDirectType()) {
                                case MSG_COUNT_ZERO_RECEIVE:
                                case DOCTOR_BUSY_RECEIVE:
                                case HAS_NEW_PATIENT_RECEIVE:
                                case CANCEL_APPOINTMENT_RECEIVE:
                                case VISITED_END_RECEIVE:
                                case PATIENT_CANNEL_CONSULTATION_RECEIVE:
                                    getNetworkData();
                                    return;
                                default:
                                    String extType = msg.getExtType();
                                    if (CustomEnum.RECEIVING_TREATMENT_END.equals(extType)
                                            || CustomEnum.VISITED_CANEL.equals(extType)
                                            || CustomEnum.CON_ERROR.equals(extType)
                                            || CustomEnum.SYSTEM_REFUND.equals(extType)
                                            || CustomEnum.VISITED_END.equals(extType)) {
                                        getNetworkData();
                                        return;
                                    }
                                    break;
                            }
                        }
                        // With no rows to patch, the list is reloaded instead.
                        if (datas == null || datas.isEmpty()) {
                            getNetworkData();
                            return;
                        }
                        // Second pass: only chat-window messages with a record id are applied;
                        // count totals the rows updated. For example, two messages for one listed
                        // record give count 2 and raise that row's unread count by 2 unless it is
                        // the opened record.
                        int count = 0;
                        for (InternetHospitalIMMsg msg : msgs) {
                            String sendDict = msg.getSendDict();
                            if (CustomEnum.CHAT_WINDOW_CHANNEL.equals(sendDict) && !TextUtils.isEmpty(msg.getOutpatientRecordId())) {
                                for (VideoInterrogationSelectWaitingList viswl : datas) {
                                    if (data_set(msg, viswl)) {
                                        count++;
                                    }
                                }
                            }
                        }
                        // The list is re-sorted and redrawn only when at least one row changed.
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

    private void registerBroadcastReceiver() {
        // Once nullBroadcastReceiver has cleared the field, registration never happens again, even
        // when a fetch finishes later.
        if (mBroadcastReceiver == null) return;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LIST_SEARCH_BY_OUTPATIENT_RECORD");
        intentFilter.addAction("MSGS_INTERNET_HOSPITAL_ACTIVITY");
        mLocalBroadcastManager.registerReceiver(newBroadcastReceiver(), intentFilter);
    }

    private void unregisterBroadcastReceiver() {
        if (mLocalBroadcastManager == null && mBroadcastReceiver == null) return;
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Unregisters, logs, then clears the field, so registerBroadcastReceiver does nothing for the
     * rest of this fragment's life.
     */
    private void nullBroadcastReceiver() {
        unregisterBroadcastReceiver();
        switch (business) {
            case GRAPHIC_CONSULTATION:
                LogUtil.write(DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + " " + TAG + " " + AppUtil.getKey(R.string.GRAPHIC_CONSULTATION) + " nullBroadcastReceiver() {mBroadcastReceiver = null}");
                break;
            case VIDEO_CONSULTATION:
                LogUtil.write(DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + " " + TAG + " " + AppUtil.getKey(R.string.VIDEO_CONSULTATION) + " nullBroadcastReceiver() {mBroadcastReceiver = null}");
                break;
        }
        mBroadcastReceiver = null;
    }

    private void getNetworkData() {
        // A reload is ignored while a fetch is already running.
        if (getData) return;
        onRefresh();
    }

    /**
     * Matches a message to a row by outpatient record id; on a match it creates the row's
     * message-status holder if needed, copies the ext type, text and timestamp, sets the unread
     * count, and returns true.
     */
    private boolean data_set(InternetHospitalIMMsg msg, VideoInterrogationSelectWaitingList viswl) {
        String outpatientRecordId = msg.getOutpatientRecordId();
        if (msg.getOutpatientRecordId().equals(viswl.getOutpatientRecordId())) {
            VideoInterrogationSelectWaitingList msgStatue = viswl.getMsgStatue();
            if (msgStatue == null) {
                msgStatue = new VideoInterrogationSelectWaitingList();
                viswl.setMsgStatue(msgStatue);
            }
            msgStatue.setExtType(msg.getExtType());
            msgStatue.setMsg(msg.getMsg());
            msgStatue.setUpdateTime(msg.getTimeStramp());
            if (outpatientRecordId.equals(this.outpatientRecordId)) {
                msgStatue.setMsgCount(0);
            } else {
                msgStatue.setMsgCount(msgStatue.getMsgCount() + 1);
            }
            return true;
        }
        return false;
    }

    /**
     * Sorts a snapshot and refills the same list instance with one addAll. A row's time is its
     * message update time when present, otherwise its apply time, and newer times come first.
     */
    private void datas_sort(CopyOnWriteArrayList<VideoInterrogationSelectWaitingList> datas) {
        ArrayList<VideoInterrogationSelectWaitingList> objs = new ArrayList<>(datas);
        datas.clear();
        Collections.sort(objs, new Comparator<VideoInterrogationSelectWaitingList>() {
            @Override
            public int compare(VideoInterrogationSelectWaitingList o1, VideoInterrogationSelectWaitingList o2) {
                VideoInterrogationSelectWaitingList msgStatue1 = o1.getMsgStatue();
                VideoInterrogationSelectWaitingList msgStatue2 = o2.getMsgStatue();

                String applyTime1 = o1.getApplyTime();
                String updateTime1 = msgStatue1 == null ? "" : msgStatue1.getUpdateTime();
                String applyTime2 = o2.getApplyTime();
                String updateTime2 = msgStatue2 == null ? "" : msgStatue2.getUpdateTime();

                if (TextUtils.isEmpty(updateTime2)) {
                    if (TextUtils.isEmpty(applyTime2)) {
                        if (TextUtils.isEmpty(updateTime1)) {
                            if (TextUtils.isEmpty(applyTime1)) {
                                return 0;
                            } else {
                                return 1;
                            }
                        } else {
                            return -1;
                        }
                    }
                } else {
                    // When o2 has an update time, it takes the place of o2's apply time in the
                    // comparison.
                    applyTime2 = updateTime2;
                }

                // An o1 with neither time returns 1 here, which places it after o2.
                if (TextUtils.isEmpty(updateTime1)) {
                    if (TextUtils.isEmpty(applyTime1)) {
                        return 1;
                    }
                } else {
                    applyTime1 = updateTime1;
                }

                if (applyTime2.equals(applyTime1)) {
                    return 0;
                }
                // Both strings are parsed with the same pattern; a later o2 returns 1, so o2 sorts
                // ahead. For example, o2 at 10:05 and o1 at 09:30 on the same day puts o2 first.
                if (DateTimeUtil.getLong(applyTime2, "yyyy-MM-dd HH:mm:ss") > DateTimeUtil.getLong(applyTime1, "yyyy-MM-dd HH:mm:ss")) {
                    return 1;
                }
                return -1;
            }
        });
        datas.addAll(objs);
    }

    @Override
    public void onDestroy() {
        switch (business) {
            case GRAPHIC_CONSULTATION:
                LogUtil.write(DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + " " + TAG + " " + AppUtil.getKey(R.string.GRAPHIC_CONSULTATION) + " onDestroy() {nullBroadcastReceiver()}");
                break;
            case VIDEO_CONSULTATION:
                LogUtil.write(DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + " " + TAG + " " + AppUtil.getKey(R.string.VIDEO_CONSULTATION) + " onDestroy() {nullBroadcastReceiver()}");
                break;
        }
        // The receiver is unregistered and dropped before the base class is destroyed.
        nullBroadcastReceiver();
        super.onDestroy();
    }
}
