package com.ant.healthbaod.activity.sdfy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.BaseActivity;
import com.ant.healthbaod.adapter.sdfy.InternetHospitalOnlineAppointmentIndexActivityParentAdapter;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.entity.sdfy.InternetHospitalIMMsg;
import com.ant.healthbaod.entity.sdfy.VideoInterrogationSelectWaitingList;
import com.ant.healthbaod.util.hx.HXUtil;
import com.ant.healthbaod.util.network.GeneralRequest;
import com.ant.healthbaod.util.network.GeneralResponse;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponse;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.DateTimeUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.LogUtil;
import com.zenvitor.library.util.ThreadUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class InternetHospitalOnlineAppointmentIndexActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {
    @BindView(R.id.tvRegisterDate) TextView tvRegisterDate;
    @BindView(R.id.llRegisterDate) LinearLayout llRegisterDate;
    @BindView(R.id.lv) ListView lv;
    @BindView(R.id.srl) SmartRefreshLayout srl;

    /**
     * pageNum starts at -1 because getData pre-increments it, so the first request sends pageNum
     * 0; onRefresh resets it to -1 before each reload.
     */
    private final int PAGE_SIZE = 10, PAGE_NUM = -1;
    private int pageNum = PAGE_NUM;
    private String today, yesterday, tomorrow;
    /**
     * Read once when the activity is created; expandAm and expandPm below start with only the
     * current half of the day expanded.
     */
    private String am_pm = 0 == new GregorianCalendar().get(Calendar.AM_PM) ? "上午" : "下午";
    private TimePickerView tpv;
    /**
     * Always holds exactly two groups, index 0 for the morning and index 1 for the afternoon;
     * onSuccess and the llAmPm click both index into it by these positions.
     */
    private CopyOnWriteArrayList<VideoInterrogationSelectWaitingList> datasVideoInterrogationSelectWaitingList = new CopyOnWriteArrayList<>();
    private InternetHospitalOnlineAppointmentIndexActivityParentAdapter parentAdapter = new InternetHospitalOnlineAppointmentIndexActivityParentAdapter();
    private String register_date;
    private LocalBroadcastManager mLocalBroadcastManager = BroadcastUtil.getLBM();
    private boolean expandAm = "上午".equals(am_pm);
    private boolean expandPm = "下午".equals(am_pm);
    private boolean getData;
    private String outpatientRecordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_hospital_online_appointment_index);
        ButterKnife.bind(this);

        initView();

        // The first load is posted 300 ms later rather than run inline in onCreate.
        ThreadUtil.postDelayed(getDataRunnable, 300l);
        HXUtil.deleteConversation(AppUtil.getKey(R.string.ADMIN));
    }

    private void initView() {
        setViewDatas();
        initTimePickerView();

        // 上午、下午两组
        datasVideoInterrogationSelectWaitingList.add(new VideoInterrogationSelectWaitingList());
        datasVideoInterrogationSelectWaitingList.add(new VideoInterrogationSelectWaitingList());
        parentAdapter.setDatas(datasVideoInterrogationSelectWaitingList);
        parentAdapter.setOnClickListener(this);
        lv.setAdapter(parentAdapter);
        srl.setEnableScrollContentWhenLoaded(true);
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(this);
        llRegisterDate.setOnClickListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Calls the private no-argument onRefresh, which clears the list and resets paging, not
        // this override itself.
        InternetHospitalOnlineAppointmentIndexActivity.this.onRefresh();
        getData();
        // The spinner is closed at once; getData disables pull-to-refresh until its response
        // arrives.
        srl.finishRefresh();
    }

    private void setViewDatas() {
        Calendar calendar = Calendar.getInstance();
        // 选中 今天
        register_date = DateTimeUtil.getString(calendar.getTime(), "yyyy-MM-dd");
        today = DateTimeUtil.getString(calendar.getTime(), "yyyy-MM-dd");
        calendar.add(Calendar.DATE, 1);
        tomorrow = DateTimeUtil.getString(calendar.getTime(), "yyyy-MM-dd");
        // Steps back two days from tomorrow to reach yesterday, because the calendar was already
        // moved forward by one.
        calendar.add(Calendar.DATE, -2);
        yesterday = DateTimeUtil.getString(calendar.getTime(), "yyyy-MM-dd");

        // substring(5) drops the "yyyy-" prefix, so 2024-03-07 is shown as 03-07.
        tvRegisterDate.setText(new StringBuilder("今天").append("(")
        .append(register_date.substring(5, register_date.length())).append(")"));
    }

    private void initTimePickerView() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // The picker only allows dates from six months before to six months after the current
        // date.
        startDate.add(Calendar.MONTH, -6);//系统当前时间往前推6个月
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.MONTH, 6);//系统当前时间加6个月
        // 时间选择器
        tpv = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                register_date = DateTimeUtil.getString(date, "yyyy-MM-dd");
                InternetHospitalOnlineAppointmentIndexActivity.this.onRefresh();
                getData();
                // A date other than yesterday, today or tomorrow gets an empty label, leaving only
                // "(MM-dd)".
                String todayOrTomorrowOrYesterDay = "";
                if (register_date.equals(today)) {
                    todayOrTomorrowOrYesterDay = "今天";
                } else if(register_date.equals(yesterday)) {
                    todayOrTomorrowOrYesterDay = "昨天";
                } else if (register_date.equals(tomorrow)) {
                    todayOrTomorrowOrYesterDay = "明天";
                }
                tvRegisterDate.setText(new StringBuilder(todayOrTomorrowOrYesterDay).append("(")
                        .append(register_date.substring(5, register_date.length())).append(")"));
            }
        })
                //年月日时分秒 的显示与否
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setTitleText("选择日期")
                .setTitleBgColor(0xffffffff)
                .setSubmitColor(0xff10a1ff)
                .setCancelColor(0xff999999)
                .isCyclic(false)
                .setRangDate(startDate,endDate)//起始终止年月日设定
                .setDate(selectedDate)//默认选中当前时间
                .setOutSideCancelable(true)//点击外部dismiss
                .build();

        tpv.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                tvRegisterDate.setSelected(false);
            }
        });
    }

    /**
     * Unregisters the receiver before reloading, so broadcasts are ignored until getData registers
     * it again in its callback.
     */
    private void onRefresh() {
        unregisterBroadcastReceiver();
        HXUtil.deleteConversation(AppUtil.getKey(R.string.ADMIN));
        pageNum = PAGE_NUM;
        datasVideoInterrogationSelectWaitingList.clear();
        // The two placeholder groups are put back because onSuccess reads indexes 0 and 1 without
        // a size check.
        datasVideoInterrogationSelectWaitingList.add(new VideoInterrogationSelectWaitingList());
        datasVideoInterrogationSelectWaitingList.add(new VideoInterrogationSelectWaitingList());
        parentAdapter.setDatas(datasVideoInterrogationSelectWaitingList);
        parentAdapter.notifyDataSetChanged();
    }

    private void getData() {
        // Set to true while a request is in flight so getNetworkData skips broadcast-triggered
        // reloads; the runnable clears it.
        getData = true;
        showCustomLoading();
        srl.setEnableRefresh(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("register_date_begin", register_date);
        // Begin and end are the same date, so one request covers a single day.
        params.put("register_date_end", register_date);
        params.put("pageNum", String.valueOf(++pageNum));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url("https://api.clinic.example/admin-api/hospital-internet-api/webapi/video-interrogation/selectWaitingListForApp")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse generalResponse) {
                        VideoInterrogationSelectWaitingList responseObject = GsonUtil.fromJson(generalResponse.getResponse(), VideoInterrogationSelectWaitingList.class);
                        if (responseObject != null) {
                            // The morning and afternoon totals and lists go into the fixed groups,
                            // and each keeps the expand state the user last chose.
                            VideoInterrogationSelectWaitingList videoInterrogationSelectWaitingListAm = datasVideoInterrogationSelectWaitingList.get(0);
                            videoInterrogationSelectWaitingListAm.setExpand(expandAm);
                            videoInterrogationSelectWaitingListAm.setTotal(responseObject.getAmTotal());
                            videoInterrogationSelectWaitingListAm.setWaitingList(responseObject.getAmWaitingList());
                            VideoInterrogationSelectWaitingList videoInterrogationSelectWaitingListPm = datasVideoInterrogationSelectWaitingList.get(1);
                            videoInterrogationSelectWaitingListPm.setExpand(expandPm);
                            videoInterrogationSelectWaitingListPm.setTotal(responseObject.getPmTotal());
                            videoInterrogationSelectWaitingListPm.setWaitingList(responseObject.getPmWaitingList());
                        }
                        parentAdapter.setDatas(datasVideoInterrogationSelectWaitingList);
                        // Runs on the UI thread because the adapter refresh and re-enabling
                        // pull-to-refresh touch views.
                        runOnUiThread(runnable);
                        registerBroadcastReceiver();
                        dismissCustomLoading();
                    }

                    @Override
                    public void onFailure(GeneralResponse generalResponse) {
                        // Failure follows the same path as success, re-enabling refresh and the
                        // receiver, but leaves the data as it is.
                        runOnUiThread(runnable);
                        registerBroadcastReceiver();
                        dismissCustomLoadingWithMsg(generalResponse.getMessage());
                    }
                }).build());
    }

    private Runnable getDataRunnable = new Runnable() {
        @Override
        public void run() {
            getData();
        }
    };

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            parentAdapter.notifyDataSetChanged();
            srl.setEnableRefresh(true);
            getData = false;
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llRegisterDate)
            {
                // 显示时间对话框
                tpv.show();
                tvRegisterDate.setSelected(true);
            } else if (id == R.id.llVideoInterrogationSelectWaitingList)
            {
                // Every missing value on the way to the tapped row shows the same "loading" toast
                // and opens nothing.
                if (datasVideoInterrogationSelectWaitingList == null || datasVideoInterrogationSelectWaitingList.isEmpty()) {showToast("数据加载中");return;}
                Object obj = v.getTag();
                if (obj == null) {showToast("数据加载中");return;}
                // The row tag is expected to be a map with "parentPosition" and "childPosition"
                // keys set by the adapter.
                HashMap<String, Integer> map = (HashMap<String, Integer>) obj;
                VideoInterrogationSelectWaitingList parent = datasVideoInterrogationSelectWaitingList.get(map.get("parentPosition"));
                if (parent == null) {showToast("数据加载中");return;}
                ArrayList<VideoInterrogationSelectWaitingList> waitingList = parent.getWaitingList();
                if (waitingList == null) {showToast("数据加载中");return;}
                VideoInterrogationSelectWaitingList videoInterrogationSelectWaitingList = waitingList.get(map.get("childPosition"));
                if (videoInterrogationSelectWaitingList == null) {showToast("数据加载中");return;}
                // A row opens the chat only when both sheetId and outpatientRecordId are set.
                if (TextUtils.isEmpty(videoInterrogationSelectWaitingList.getSheetId())) {showToast("数据加载中");return;}
                // Kept in this field so that set() will not count unread messages for the record
                // now open in chat.
                outpatientRecordId = videoInterrogationSelectWaitingList.getOutpatientRecordId();
                if (TextUtils.isEmpty(outpatientRecordId)) {showToast("数据加载中");return;}

                // 成功获取到outpatientRecordId
                startActivity(new Intent(getApplicationContext(), InternetHospitalOnlineAppointmentChatIndexActivity.class)
                .putExtra("business_ordinal", CustomEnum.Business.ONLINE_APPOINTMENT.ordinal())
                .putExtra("videoInterrogationSelectWaitingList", videoInterrogationSelectWaitingList));
            } else if(id == R.id.llAmPm)
            {
                // 点击上午或下午
                if (datasVideoInterrogationSelectWaitingList == null || datasVideoInterrogationSelectWaitingList.size() == 0) {showToast("datasVideoInterrogationSelectWaitingList数据异常");return;}
                Object obj = v.getTag();
                if (obj == null) {showToast("tag数据异常");return;}
                // The tag holds the group position, 0 for morning and 1 for afternoon.
                int position = Integer.parseInt(String.valueOf(obj));
                VideoInterrogationSelectWaitingList videoInterrogationSelectWaitingList = datasVideoInterrogationSelectWaitingList.get(position);
                videoInterrogationSelectWaitingList.setExpand(!videoInterrogationSelectWaitingList.isExpand());
                // Saves the toggled state so the next reload keeps it.
                if (position == 0)expandAm = videoInterrogationSelectWaitingList.isExpand();else expandPm = videoInterrogationSelectWaitingList.isExpand();
                parentAdapter.setDatas(datasVideoInterrogationSelectWaitingList);
                parentAdapter.notifyDataSetChanged();
            }
    }

    private BroadcastReceiver mBroadcastReceiver = newBroadcastReceiver();

    private BroadcastReceiver newBroadcastReceiver() {
        // When called during field initialisation mBroadcastReceiver is still null, so a new
        // receiver is built; later calls return that same instance, which unregisterReceiver
        // relies on.
        if (mBroadcastReceiver == null) {
            return new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) return;
                    String action = intent.getAction();
                    if ("LIST_SEARCH_BY_OUTPATIENT_RECORD".equals(action)) {
                        // Clearing the open record lets unread counts grow again for every row.
                        outpatientRecordId = null;
                        getNetworkData();
                    } else if ("MSGS_INTERNET_HOSPITAL_ACTIVITY".equals(action)) {
                        ArrayList<InternetHospitalIMMsg> msgs = intent.getParcelableArrayListExtra("MSGS_INTERNET_HOSPITAL_ACTIVITY");
                        if (msgs == null || msgs.isEmpty()) return;
                        for(InternetHospitalIMMsg _msg : msgs) {
                            // A new patient cannot be matched to an existing row, so the whole
                            // list is reloaded.
                            if (_msg.getDirectType() == CustomEnum.DirectType.HAS_NEW_PATIENT_RECEIVE) {
                                getNetworkData();
                                return;
                            }
                        }
                        if (datasVideoInterrogationSelectWaitingList == null || datasVideoInterrogationSelectWaitingList.isEmpty()) {
                            getNetworkData();
                            return;
                        }
                        // numEmptyListAmPm counts groups with no rows; numEmptySheetId actually
                        // counts rows updated by set().
                        int numEmptyListAmPm = 0;
                        int numEmptySheetId = 0;
                        // 先遍历一遍
                        for(VideoInterrogationSelectWaitingList videoInterrogationSelectWaitingListAmPm : datasVideoInterrogationSelectWaitingList) {
                            ArrayList<VideoInterrogationSelectWaitingList> waitingList = videoInterrogationSelectWaitingListAmPm.getWaitingList();
                            if (waitingList == null || waitingList.isEmpty()) {
                                ++numEmptyListAmPm;
                                continue;
                            }
                            for (InternetHospitalIMMsg _msg : msgs) {
                                String channelCode = _msg.getSendDict();
                                if (CustomEnum.CHAT_WINDOW_CHANNEL.equals(channelCode) && !TextUtils.isEmpty(_msg.getOutpatientRecordId())) {
                                    for(VideoInterrogationSelectWaitingList videoInterrogationSelectWaitingList : waitingList) {
                                        if (set(_msg, videoInterrogationSelectWaitingList)) {
                                            ++numEmptySheetId;
                                        }
                                    }

                                }
                            }
                        }
                        // Both groups are empty, so no message can be matched locally and the list
                        // is fetched again.
                        if (numEmptyListAmPm == 2) {
                            getNetworkData();
                            return;
                        }

                        // The adapter is refreshed only when at least one row changed.
                        if (numEmptySheetId > 0) {
                            parentAdapter.setDatas(datasVideoInterrogationSelectWaitingList);
                            parentAdapter.notifyDataSetChanged();
                        }
                    }
                }
            };
        }
        return mBroadcastReceiver;
    }

    private void registerBroadcastReceiver() {
        if (mBroadcastReceiver == null) return;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LIST_SEARCH_BY_OUTPATIENT_RECORD");
        intentFilter.addAction("MSGS_INTERNET_HOSPITAL_ACTIVITY");
        mLocalBroadcastManager.registerReceiver(newBroadcastReceiver(), intentFilter);
    }

    private void unregisterBroadcastReceiver() {
        // Returns early only when both are null; unregistering a receiver that is not registered
        // is ignored by LocalBroadcastManager.
        if (mLocalBroadcastManager == null && mBroadcastReceiver == null) return;
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }

    private void nullBroadcastReceiver() {
        unregisterBroadcastReceiver();
        LogUtil.write(new StringBuilder(DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")).append(" ").append(TAG).append(" nullBroadcastReceiver() {mBroadcastReceiver = null}").toString());
        mBroadcastReceiver = null;
    }

    private void getNetworkData() {
        // Skipped while a request is running, so bursts of broadcasts do not start overlapping
        // loads.
        if (getData) return;
        onRefresh();
        getData();
    }

    /**
     * Returns true when the message's outpatientRecordId matches the row and the row's status and
     * message fields were updated.
     */
    private boolean set(InternetHospitalIMMsg _msg, VideoInterrogationSelectWaitingList videoInterrogationSelectWaitingList) {
        String outpatientRecordId = _msg.getOutpatientRecordId();
        if (_msg.getOutpatientRecordId().equals(videoInterrogationSelectWaitingList.getOutpatientRecordId())) {
            VideoInterrogationSelectWaitingList msgStatue = videoInterrogationSelectWaitingList.getMsgStatue();
            if(msgStatue == null) {
                msgStatue = new VideoInterrogationSelectWaitingList();
                videoInterrogationSelectWaitingList.setMsgStatue(msgStatue);
            }
            String extType = _msg.getExtType();
            // Only the four listed ext types change the diagnosis status; other types just update
            // the last message.
            if (CustomEnum.RECEIVING_TREATMENT_END.equals(extType)) videoInterrogationSelectWaitingList.setDiagnosisStatus(AppUtil.getKey(R.string.YI_JIU_ZHEN));
                else if (CustomEnum.VISITED_CANEL.equals(extType)) videoInterrogationSelectWaitingList.setDiagnosisStatus(AppUtil.getKey(R.string.YI_TUI_ZHEN));
                    else if (CustomEnum.VISITED_PASS.equals(extType)) videoInterrogationSelectWaitingList.setDiagnosisStatus(AppUtil.getKey(R.string.YI_GUO_HAO));
                        else if (CustomEnum.CANCEL_APPOINTMENT.equals(extType)) videoInterrogationSelectWaitingList.setDiagnosisStatus(AppUtil.getKey(R.string.YI_QU_XIAO));
            msgStatue.setExtType(extType);
            msgStatue.setMsg(_msg.getMsg());
            msgStatue.setUpdateTime(_msg.getTimeStramp());
            // Messages for the record currently open in chat reset the unread count to 0 instead
            // of adding to it.
            if (outpatientRecordId.equals(this.outpatientRecordId)) msgStatue.setMsgCount(0);
            else
            msgStatue.setMsgCount(msgStatue.getMsgCount() + 1);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        LogUtil.write(new StringBuilder(DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")).append(" ").append(TAG).append(" onDestroy() {nullBroadcastReceiver()}").toString());
        nullBroadcastReceiver();
        super.onDestroy();
    }
}
