/*
 * Shows the signed-in doctor's schedule: a calendar that marks days with schedules, and a list of
 * schedule rows for the selected day. Marked days come from two chained requests, getScheduleDate
 * then getOfflineScheduleDate, which merge into mScheduleDateMap before it is handed to the
 * calendar. Day rows come from getScheduleInfos, which chains into getOfflineScheduleInfos when
 * loadOffline is true. Each group gets a header row of item type 100 followed by rows of type 101,
 * all stored in mSchedules, the list shared with the adapter. Tapping a row flag confirms and then
 * posts a stop or start request, and a permitted user can open the add-schedule screen.
 */
package com.ant.healthbaod.activity.sdfy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.BaseActivity;
import com.ant.healthbaod.adapter.sdfy.InternetHospitalDoctorScheduleAdapter;
import com.ant.healthbaod.constant.ReqResConstant;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.entity.Work;
import com.ant.healthbaod.entity.sdfy.InternetHospitalScheduleDate;
import com.ant.healthbaod.entity.sdfy.InternetHospitalScheduleInfo;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.DateTimeUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.LogUtil;
import com.zenvitor.library.widget.CustomDialog;
import com.zenvitor.library.widget.CustomToolBar;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the month arrows, the add button and the adapter's per-row flag
 * views.
 */
public class InternetHospitalMyScheduleActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.ibt_pre)
    ImageButton ibt_pre;
    @BindView(R.id.tv_month_year)
    TextView tv_month_year;
    @BindView(R.id.ibt_next)
    ImageButton ibt_next;
    @BindView(R.id.cv)
    CalendarView cv;
    @BindView(R.id.rv_schedule)
    RecyclerView rv_schedule;
    @BindView(R.id.iv_schedule_add)
    ImageView iv_schedule_add;
    @BindView(R.id.empty_view)
    FrameLayout empty_view;

    /**
     * Day whose rows were last requested, in yyyy-MM-dd form; it blocks repeat fetches on
     * reselection and is the day reloaded by refresh and after an add.
     */
    private String lastSelecteDate;//上次选中日期
    /**
     * Today's date in yyyy-MM-dd form, set once in initData.
     */
    public String curDate;
    /**
     * Weekday value of the calendar's selection at start-up, which is today; it is sent to the add
     * screen when the selection is not after today.
     */
    public int curWeek;
    /**
     * Scheme days for the calendar, keyed by the toString of each scheme Calendar; the online date
     * fetch replaces it and the offline date fetch adds to it.
     */
    private Map<String, Calendar> mScheduleDateMap;
    private InternetHospitalDoctorScheduleAdapter mAdapter;
    /**
     * Last online response including its header row, kept so a reload with loadOffline false can
     * remove exactly these rows and leave the offline group in place.
     */
    private ArrayList<InternetHospitalScheduleInfo> mOnlineSchedules;
    /**
     * Backing list of the adapter, ordered as the online group followed by the offline group.
     */
    private ArrayList<InternetHospitalScheduleInfo> mSchedules = new ArrayList<>();
    /**
     * Read in a field initializer, so it is taken when the activity object is built, before
     * onCreate runs.
     */
    public String user_id = UserInfoUtil.getUserinfo().getUser_id();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_hospital_my_schedule);
        // Views are null until bound, so binding must come before initView and initData touch
        // them.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        // formatDate pads month and day, so month 3 and day 7 give "-03-07" after the year.
        curDate = formatDate(cv.getCurYear(), cv.getCurMonth(), cv.getCurDay());
        lastSelecteDate = curDate;
        curWeek = cv.getSelectedCalendar().getWeek();
        tv_month_year.setText(cv.getCurYear() + "年" + cv.getCurMonth() + "月");
        // Scheme dates are requested from the first day of the calendar's current year.
        getScheduleDate(cv.getCurYear() + "-01-01");
        getScheduleInfos(curDate, true);
    }

    /**
     * Month and day below 10 get a leading zero, so every result has the fixed yyyy-MM-dd width
     * and comparing two results as strings orders them by date, as onClick relies on.
     */
    public static String formatDate(int year, int month, int day) {
        return year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
    }

    private void initView() {
        ibt_pre.setOnClickListener(this);
        ibt_next.setOnClickListener(this);
        cv.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // A month change only updates the header text; schedule days are refetched only
                // when the year changes.
                tv_month_year.setText(year + "年" + month + "月");
            }
        });
        cv.setOnYearChangeListener(new CalendarView.OnYearChangeListener() {
            @Override
            public void onYearChange(int year) {
                getScheduleDate(year + "-01-01");
            }
        });
        cv.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                String date = formatDate(calendar.getYear(), calendar.getMonth(), calendar.getDay());
                // Skips the fetch when the same day is selected again, so repeated selection
                // events do not reload the list.
                if (!date.equals(lastSelecteDate)) {
                    // loadOffline true clears all rows and loads both the online and offline
                    // groups for the new day.
                    getScheduleInfos(date, true);
                    lastSelecteDate = date;
                }
            }

            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }
        });
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads the current year's marks and both groups for the last
                // selected day; the chain ends with finishRefresh.
                getScheduleDate(cv.getCurYear() + "-01-01");
                getScheduleInfos(lastSelecteDate, true);
            }
        });
        srl.setEnableLoadMore(false);//禁止加载更多
        rv_schedule.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given mSchedules itself, so later updateData calls pass the same list it
        // already holds.
        mAdapter = new InternetHospitalDoctorScheduleAdapter(this, mSchedules);
        // Row flag views report clicks here and carry their row position in the view tag.
        mAdapter.setOnClickListener(this);
        rv_schedule.setAdapter(mAdapter);
        //权限判断
        checkAddSchedulePermission();
    }

    /**
     * Shows and enables the add button only when some work entry named "156" lists element code
     * "002"; otherwise the button is left as the layout sets it and has no listener. The break
     * leaves only the inner loop, but result stays true once set.
     */
    private void checkAddSchedulePermission() {
        UserInfo userinfo = UserInfoUtil.getUserinfo();
        if (userinfo == null || userinfo.getWork_list() == null || userinfo.getWork_list().size() == 0)
            return;
        boolean result = false;
        for (Work work : userinfo.getWork_list()) {
            if ("156".equals(work.getName())) {
                ArrayList<String> element_codes = work.getElement_codes();
                for (int i = 0; i < element_codes.size(); i++) {
                    if ("002".equals(element_codes.get(i))) {
                        result = true;
                        break;
                    }
                }
            }
        }
        if (result) {
            iv_schedule_add.setOnClickListener(this);
            iv_schedule_add.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_pre:
                cv.scrollToPre(false);
                break;
            case R.id.ibt_next:
                cv.scrollToNext(false);
                break;
            case R.id.iv_schedule_add:
                Intent intent = new Intent(AppUtil.getContext(), InternetHospitalAddScheduleActivity.class);
                intent.putExtra("cur_date", curDate);
                // Works as a date comparison because both strings are zero-padded yyyy-MM-dd: a
                // selected day after today is passed on, while today or any earlier day falls back
                // to today and its weekday.
                if (lastSelecteDate.compareToIgnoreCase(curDate) > 0) {
                    intent.putExtra("select_date", lastSelecteDate);
                    intent.putExtra("select_week", cv.getSelectedCalendar().getWeek());
                } else {
                    intent.putExtra("select_date", curDate);
                    intent.putExtra("select_week", curWeek);
                }
                startActivityForResult(intent, ReqResConstant.INTERNET_HOSPITAL_SCHEDULE_ADD);
                break;
            case R.id.iv_flag:
                Object tag = v.getTag();
                if (tag != null) {
                    // The tag must be an Integer row position, otherwise the cast fails.
                    int position = (int) tag;
                    showFlagDialog(position);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // After a successful add, scheme dates are reloaded and only the online group is
        // refetched, because loadOffline is false.
        if (requestCode == ReqResConstant.INTERNET_HOSPITAL_SCHEDULE_ADD) {
            getScheduleDate(cv.getCurYear() + "-01-01");
            getScheduleInfos(lastSelecteDate, false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showFlagDialog(final int position) {
        final CustomDialog flagDialog = new CustomDialog(this);
        flagDialog.showTitle("提示");
        // A row whose plan_flag is "出诊" gets the stop warning, which says booked patients will be
        // cancelled; any other value gets the resume prompt.
        flagDialog.showMsg("出诊".equals(mSchedules.get(position).getPlan_flag()) ? "您确定要临时停诊吗？停诊后已挂号待就诊的患者会自动取消预约。" : "确定恢复出诊？");
        flagDialog.showBtns(new int[]{R.string.cancel, R.string.confirm});
        flagDialog.setBtnsListener(new CustomDialog.BtnsListener() {
            @Override
            public void onClick(View v) {
                // The dialog buttons are told apart by their string resource ids used as view ids;
                // both buttons close the dialog.
                if (v.getId() == R.string.confirm) {
                    startOrStopSchedule(position);
                }
                flagDialog.dismiss();
            }
        });
        flagDialog.show();
    }

    private void startOrStopSchedule(final int position) {
        showCustomLoading();
        final InternetHospitalScheduleInfo schedule = mSchedules.get(position);
        // The endpoint is chosen from the row's current flag: "出诊" calls the stop endpoint,
        // anything else calls the start endpoint.
        String url = "出诊".equals(schedule.getPlan_flag())
                ? "https://api.hospital.example/admin-api/hospital-internet-api/webapi/scheduling/stop-doctor-schedule"
                : "https://api.hospital.example/admin-api/hospital-internet-api/webapi/scheduling/start-doctor-schedule";
        HashMap<String, String> map = new HashMap<>();
        map.put("doctor_id", user_id);
        // The numeric department id is turned into a string by concatenation with an empty string.
        map.put("sch_department_id", schedule.getDepartment_id() + "");
        map.put("shift", schedule.getShift());
        map.put("schedule_date", schedule.getSchedule_date());
        NetworkRequest.post(url, map, new NetworkResponseOld() {
            @Override
            public void onSuccess(String returnStr) {
                // On success the flag is flipped locally between "出诊" and "临时停诊" and only that row
                // is redrawn, instead of reloading the list.
                if ("出诊".equals(schedule.getPlan_flag())) {
                    mSchedules.get(position).setPlan_flag("临时停诊");
                } else {
                    mSchedules.get(position).setPlan_flag("出诊");
                }
                mAdapter.notifyItemChanged(position);
                // A broadcast with this action is sent so other registered receivers can react to
                // the changed schedule.
                BroadcastUtil.sendBroadcast(new Intent("MSGS_INTERNET_HOSPITAL_ACTIVITY"));
                dismissCustomLoading();
            }

            @Override
            public void onFailure(String message) {
                dismissCustomLoadingWithMsg(message);
            }
        });
    }

    /**
     * Whether the online date request succeeds or fails, control moves on to the offline date
     * request, so the calendar is updated once, at the end of the chain.
     */
    private void getScheduleDate(final String date) {
        showCustomLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("doctorId", user_id);
        map.put("startDate", date);
        NetworkRequest.get("https://api.hospital.example/admin-api/hospital-internet-api/webapi/scheduling/get-available-dates", map, new NetworkResponseOld() {
            @Override
            public void onSuccess(String returnStr) {
                try {
                    ArrayList<InternetHospitalScheduleDate> scheduleDates = GsonUtil.fromJson(returnStr, new TypeToken<ArrayList<InternetHospitalScheduleDate>>() {
                    }.getType());
                    // Replaces the whole map, so marks from a previously loaded year are dropped;
                    // if parsing throws, the previous map stays.
                    mScheduleDateMap = parseScheduleDates(scheduleDates);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getOfflineScheduleDate(date);
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
                getOfflineScheduleDate(date);
            }
        });
    }

    private void getOfflineScheduleDate(String date) {
        showCustomLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("doctor_user_id", user_id);
        map.put("start_date", date);
        NetworkRequest.get("https://api.hospital.example/admin-api/hospital-internet-api/webapi/triage/list-doctor-schedule-zone", map, new NetworkResponseOld() {
            @Override
            public void onSuccess(String returnStr) {
                try {
                    ArrayList<InternetHospitalScheduleDate> scheduleDates = GsonUtil.fromJson(returnStr, new TypeToken<ArrayList<InternetHospitalScheduleDate>>() {
                    }.getType());
                    Map<String, Calendar> offlineDateMap = parseScheduleDates(scheduleDates);
                    // Offline days are merged into the online map; a day present in both collapses
                    // to one key.
                    if (offlineDateMap.size() > 0) {
                        mScheduleDateMap.putAll(offlineDateMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when parsing failed; the calendar is updated only when there is at
                    // least one marked day, so an empty result leaves the earlier marks shown.
                    if (mScheduleDateMap != null && mScheduleDateMap.size() > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cv.setSchemeDate(mScheduleDateMap);
                            }
                        });
                    }
                }
                dismissCustomLoading();
            }

            @Override
            public void onFailure(String message) {
                dismissCustomLoadingWithMsg(message);
            }
        });
    }

    /**
     * Builds one scheme Calendar in the theme color for each returned date, keyed by the toString
     * of an equal Calendar so duplicate dates end up as one entry. An empty list gives an empty
     * map, and a date that fails to parse throws to the caller's catch.
     */
    private Map<String, Calendar> parseScheduleDates(ArrayList<InternetHospitalScheduleDate> scheduleDates) throws Exception {
        Map<String, Calendar> map = new HashMap<>();
        for (int i = 0; i < scheduleDates.size(); i++) {
            InternetHospitalScheduleDate scheduleDate = scheduleDates.get(i);
            String date = scheduleDate.getDate();
            java.util.Calendar scheduleCalendar = getScheduleCalendar(date);
            int year = scheduleCalendar.get(java.util.Calendar.YEAR);
            // java.util.Calendar counts months from 0, so March comes back as 2 and becomes 3
            // here, the form formatDate and the calendar view use.
            int month = scheduleCalendar.get(java.util.Calendar.MONTH) + 1;
            int day = scheduleCalendar.get(java.util.Calendar.DATE);
            String key = getSchemeCalendar(year, month, day, getResources().getColor(R.color.AppTheme), null).toString();
            Calendar value = getSchemeCalendar(year, month, day, getResources().getColor(R.color.AppTheme), null);
            map.put(key, value);
        }
        return map;
    }

    private java.util.Calendar getScheduleCalendar(String date) throws Exception {
        // Dates are parsed with the yyyy-MM-dd pattern into a Calendar in the device's default
        // time zone.
        Date date1 = DateTimeUtil.getDate(date, "yyyy-MM-dd");
        java.util.Calendar scheduleCalendar = java.util.Calendar.getInstance();
        scheduleCalendar.setTime(date1);
        return scheduleCalendar;
    }

    @SuppressWarnings("unused")
    private Map<String, Calendar> getStringCalendarMapByJSON(String jsonStr) throws Exception {
        JSONArray array = new JSONArray(jsonStr);
        Map<String, Calendar> map = new HashMap<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = ((JSONObject) array.get(i));
            String date = object.getString("date");
            java.util.Calendar scheduleCalendar = getScheduleCalendar(date);
            int year = scheduleCalendar.get(java.util.Calendar.YEAR);
            int month = scheduleCalendar.get(java.util.Calendar.MONTH) + 1;
            int day = scheduleCalendar.get(java.util.Calendar.DATE);
            String key = getSchemeCalendar(year, month, day, getResources().getColor(R.color.AppTheme), null).toString();
            Calendar value = getSchemeCalendar(year, month, day, getResources().getColor(R.color.AppTheme), null);
            map.put(key, value);
        }
        return map;
    }

    @SuppressWarnings("unused")
    private void parseStringDates(String dates) {
        if ("[]".equals(dates)) {
            return;
        }
        String temp_dates = dates.substring(1, dates.length() - 1);
        String[] split = temp_dates.split(",");
        for (int i = 0; i < split.length; i++) {
            String s = split[i];
            String s1 = s.substring(1, s.length() - 1);
            LogUtil.d(TAG, "date:" + s1);
        }
    }

    /**
     * With loadOffline true, all rows are cleared and the chain continues to the offline request;
     * with false, only the previous online rows are removed (removeAll matches by equals) and the
     * chain ends here.
     */
    private void getScheduleInfos(final String date, final boolean loadOffline) {
        showCustomLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("doctor_id", user_id);
        map.put("schedule_date", date);
        NetworkRequest.get("https://api.hospital.example/admin-api/hospital-internet-api/webapi/scheduling/get-doctor-schedule-infos", map, new NetworkResponseOld() {
            @Override
            public void onSuccess(String returnStr) {
                if (loadOffline) {
                    mSchedules.clear();
                } else {
                    if (mOnlineSchedules != null && !mSchedules.isEmpty()) {
                        mSchedules.removeAll(mOnlineSchedules);
                    }
                }
                if (mOnlineSchedules != null && !mSchedules.isEmpty()) {
                    mOnlineSchedules.clear();
                }
                // The new response replaces mOnlineSchedules, so the next partial reload removes
                // these rows.
                mOnlineSchedules = GsonUtil.fromJson(returnStr, new TypeToken<ArrayList<InternetHospitalScheduleInfo>>() {
                }.getType());
                if (mOnlineSchedules != null && !mOnlineSchedules.isEmpty()) {
                    // A header row of type 100 labelled "线上排班" leads the group, and each real row
                    // becomes type 101 and is marked ONLINE.
                    InternetHospitalScheduleInfo scheduleInfo = new InternetHospitalScheduleInfo();
                    scheduleInfo.setItem_type(100);
                    scheduleInfo.setDisplay_type("线上排班");
                    mOnlineSchedules.add(0, scheduleInfo);
                    for (int i = 1; i < mOnlineSchedules.size(); i++) {
                        mOnlineSchedules.get(i).setItem_type(101);
                        mOnlineSchedules.get(i).setSchedule_type(InternetHospitalScheduleInfo.ScheduleType.ONLINE);
                    }
                    // Inserted at index 0 so the online group stays in front of any offline rows
                    // kept from the last load.
                    mSchedules.addAll(0, mOnlineSchedules);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // In the full load, an empty list is not pushed and the empty view is not
                        // updated here, since the offline step does both after adding its rows.
                        if (loadOffline) {
                            if (!mSchedules.isEmpty()) {
                                mAdapter.updateData(mSchedules);
                            }
                        } else {
                            mAdapter.updateData(mSchedules);
                            if (mSchedules.isEmpty()) {
                                empty_view.setVisibility(View.VISIBLE);
                            } else {
                                empty_view.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                if (loadOffline) {
                    getOfflineScheduleInfos(date);
                } else {
                    dismissCustomLoading();
                    srl.finishRefresh();
                }
            }

            @Override
            public void onFailure(String message) {
                // A failed online request in a full load still continues to the offline request,
                // so offline rows can appear without online ones.
                if (loadOffline) {
                    mSchedules.clear();
                    showToast(message);
                    getOfflineScheduleInfos(date);
                } else {
                    dismissCustomLoadingWithMsg(message);
                    srl.finishRefresh();
                }
            }
        });
    }

    /**
     * Appends the offline group after the online rows, then pushes the list to the adapter, sets
     * the empty view and ends the loading and refresh states.
     */
    private void getOfflineScheduleInfos(String date) {
        showCustomLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("doctor_user_id", user_id);
        map.put("schedule_date", date);
        NetworkRequest.get("https://api.hospital.example/admin-api/hospital-internet-api/webapi/triage/list-doctor-schedule", map, new NetworkResponseOld() {
            @Override
            public void onSuccess(String returnStr) {
                ArrayList<InternetHospitalScheduleInfo> offlineSchedules = GsonUtil.fromJson(returnStr, new TypeToken<ArrayList<InternetHospitalScheduleInfo>>() {
                }.getType());
                if (offlineSchedules != null && !offlineSchedules.isEmpty()) {
                    InternetHospitalScheduleInfo scheduleInfo = new InternetHospitalScheduleInfo();
                    scheduleInfo.setItem_type(100);
                    // The offline header row is labelled "线下排班"; the real rows get type 101 and
                    // are marked OFFLINE.
                    scheduleInfo.setDisplay_type("线下排班");
                    offlineSchedules.add(0, scheduleInfo);
                    for (int i = 1; i < offlineSchedules.size(); i++) {
                        offlineSchedules.get(i).setItem_type(101);
                        offlineSchedules.get(i).setSchedule_type(InternetHospitalScheduleInfo.ScheduleType.OFFLINE);
                    }
                    // Sorting is needed only when more than one real row exists, since index 0 is
                    // the header.
                    if (offlineSchedules.size() > 2) {
                        // Sorting the subList sorts the backing list in place, from index 1 on, by
                        // comparing begin-time strings lexically, so the header stays first.
                        Collections.sort(offlineSchedules.subList(1, offlineSchedules.size()), new Comparator<InternetHospitalScheduleInfo>() {
                            @Override
                            public int compare(InternetHospitalScheduleInfo o1, InternetHospitalScheduleInfo o2) {
                                return o1.getBgn_time().compareTo(o2.getBgn_time());
                            }
                        });
                    }
                    // Added at the end so offline rows always follow the online group.
                    mSchedules.addAll(offlineSchedules);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.updateData(mSchedules);
                        if (mSchedules.isEmpty()) {
                            empty_view.setVisibility(View.VISIBLE);
                        } else {
                            empty_view.setVisibility(View.GONE);
                        }
                    }
                });
                dismissCustomLoading();
                srl.finishRefresh();
            }

            @Override
            public void onFailure(String message) {
                // On failure, the empty view is decided from whatever online rows were already
                // loaded.
                if (mSchedules.isEmpty()) {
                    empty_view.setVisibility(View.VISIBLE);
                } else {
                    empty_view.setVisibility(View.GONE);
                }
                dismissCustomLoadingWithMsg(message);
                srl.finishRefresh();
                mAdapter.updateData(mSchedules);
            }
        });
    }

    /**
     * Builds a calendar-view day with the given scheme color; text is passed as null by every
     * caller here, so no scheme label is set.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }
}
