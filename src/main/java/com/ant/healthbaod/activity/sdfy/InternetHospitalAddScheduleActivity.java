/*
 * Lets a doctor publish morning and/or afternoon registration slots for one date and one
 * department of the internet hospital. Startup runs a strict chain. Intent extras give today and
 * the chosen date. Then the shift end times are fetched, then the doctor's departments, then the
 * existing schedules for that department and date. A failure at any step finishes the activity.
 * morningScheduleInfo and afternoonScheduleInfo mark a shift as already published and lock it,
 * while a visible ll_num_morning or ll_num_afternoon marks a shift the user has switched on.
 * Submitting turns these states into a list of shift maps, confirms them in a dialog and posts
 * them, returning RESULT_OK on success.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.BaseActivity;
import com.ant.healthbaod.entity.sdfy.DoctorDepartment;
import com.ant.healthbaod.entity.sdfy.DoctorScheduleTime;
import com.ant.healthbaod.entity.sdfy.InternetHospitalScheduleInfo;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.ant.healthbaod.widget.sdfy.CalendarDialog;
import com.bigkoo.pickerview.OptionsPickerView;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.widget.CustomDialog;
import com.zenvitor.library.widget.CustomToolBar;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 互联网医院-新增排班
 */
public class InternetHospitalAddScheduleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shift labels matched against getShift() of the loaded schedules and passed to generateShift;
     * loaded entries with any other shift value are ignored.
     */
    public static final String SHIFT_MORNING = "上午";
    public static final String SHIFT_AFTERNOON = "下午";
    /**
     * Indexed by select_week, so 0 must mean Sunday and 1 to 6 Monday to Saturday; -1 means no
     * weekday is shown.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_department)
    TextView tv_department;
    @BindView(R.id.iv_flag_morning)
    ImageView iv_flag_morning;
    @BindView(R.id.ll_num_morning)
    LinearLayout ll_num_morning;
    @BindView(R.id.et_num_morning)
    EditText et_num_morning;
    @BindView(R.id.tv_status_morning)
    TextView tv_status_morning;
    @BindView(R.id.iv_flag_afternoon)
    ImageView iv_flag_afternoon;
    @BindView(R.id.ll_num_afternoon)
    LinearLayout ll_num_afternoon;
    @BindView(R.id.et_num_afternoon)
    EditText et_num_afternoon;
    @BindView(R.id.tv_status_afternoon)
    TextView tv_status_afternoon;
    @BindView(R.id.tv_schedule_submmit)
    TextView tv_schedule_submmit;

    /**
     * Read once when the activity object is constructed, before onCreate; name only appears in the
     * already-created toast, and user_id is sent as doctorId.
     */
    private String name = UserInfoUtil.getUserinfo().getName();
    private String user_id = UserInfoUtil.getUserinfo().getUser_id();

    /**
     * Today's date as passed by the caller. It is the lower bound for every date check and is
     * compared with selectDate as a string.
     */
    private String curDate;
    private String selectDate;  //选择的日期
    private int selectWeek;  //选择的日期是星期几

    /**
     * Filled by getDoctorDepartmentList and never empty once that succeeds; the picker indexes
     * into it directly.
     */
    private ArrayList<DoctorDepartment> mDepartments;
    /**
     * Stays null when the doctor has a single department, which makes taps on the department row
     * do nothing.
     */
    private OptionsPickerView departmentOpv; //科室选择器
    private DoctorDepartment selectDepartment; //选择的科室

    private CalendarDialog mCalendarDialog;

    /**
     * Provides the AM_END and PM_END cut-offs. It is set before any other request runs, and the
     * click handlers dereference it without a null check.
     */
    private DoctorScheduleTime scheduleTime; //排班开始结束时间

    private ArrayList<InternetHospitalScheduleInfo> mScheduleInfos;
    /**
     * Non-null means this shift is already published for the selected date and department; it is
     * set only in getDoctorSchList and reset by clearScheduleInfo.
     */
    private InternetHospitalScheduleInfo morningScheduleInfo; //上午排班数据
    private InternetHospitalScheduleInfo afternoonScheduleInfo; //下午排班数据

    /**
     * Kept in a field so the success callback of insertScheduling can dismiss it.
     */
    private CustomDialog scheduleAddDialog; //添加排班确认框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_hospital_add_schedulue);
        ButterKnife.bind(this);

        // initView only attaches listeners; initData then starts the network chain that fills the
        // remaining state.
        initView();
        initData();
    }

    private void initView() {
        ctb.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        tv_date.setOnClickListener(this);
        tv_department.setOnClickListener(this);
        iv_flag_morning.setOnClickListener(this);
        iv_flag_afternoon.setOnClickListener(this);
        tv_schedule_submmit.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        curDate = intent.getStringExtra("cur_date");
        selectDate = intent.getStringExtra("select_date");
        // -1 when the extra is missing, which drops the weekday from every displayed date.
        selectWeek = intent.getIntExtra("select_week", -1);

        tv_date.setText(formatDateAndWeek(false));

        // Starts getScheduleDate, then getDoctorDepartmentList, then getDoctorSchList; each step
        // starts the next only on success.
        getScheduleDate();
    }

    /**
     * Builds the date text: bare weekday for the date row, or the weekday in parentheses when desc
     * is true, for the confirm message. With select_week 1, a date ending in MM-dd becomes
     * MM月dd日周一, or MM月dd日(周一) with desc.
     */
    private SpannableString formatDateAndWeek(boolean desc) {
        // substring(5) drops the yyyy- prefix and replaceFirst turns the remaining dash into 月, so
        // selectDate must be at least five characters long.
        final String date = selectDate.substring(5).replaceFirst("-", "月") + "日";
        StringBuilder sb = new StringBuilder();
        sb.append(date);
        if (selectWeek != -1) {
            if (desc) {
                sb.append("(")
                        .append(WEEK[selectWeek])
                        .append(")");
            } else {
                sb.append(WEEK[selectWeek]);
            }
        }
        String realDate = sb.toString();
        // indexOf finds the first 日, which is the one after the day number even when the weekday
        // is 周日.
        final int index = realDate.indexOf('日');

        SpannableString ss = new SpannableString(sb);
        // AbsoluteSizeSpan(int) sizes are pixels. The text before 日 is drawn at 50 px and the
        // weekday after it at 32 px, while 日 itself keeps the view's size. With no weekday the
        // second span covers an empty range.
        ss.setSpan(new AbsoluteSizeSpan(50), 0, index,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(32), index + 1, sb.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }

    /**
     * 初始化科室选择器
     */
    private void initDepartmentPickerView() {
        departmentOpv = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is an index into the list given to setPicker, so both must be
                // mDepartments. Choosing a department reloads the schedules for it.
                selectDepartment = mDepartments.get(options1);
                tv_department.setText(selectDepartment.getName());

                getDoctorSchList();
            }
        }).build();

        departmentOpv.setPicker(mDepartments);
    }

    @Override
    public void onClick(View v) {
        // Handles the row clicks and also the calendar's confirm button, because CalendarDialog is
        // given this activity as its click listener.
        switch (v.getId()) {
            case R.id.tv_date:
                // Created on first use and reused afterwards, reopening on the current selectDate.
                if (mCalendarDialog == null) {
                    mCalendarDialog = new CalendarDialog(this);
                    mCalendarDialog.setOnClickListener(this);
                }
                mCalendarDialog.show(selectDate);
                break;
            case R.id.tv_department:
                // With only one department no picker exists, so the tap is ignored.
                if (departmentOpv == null) return;
                departmentOpv.show();
                break;
            case R.id.iv_flag_morning:
                // A visible count row means the morning is switched on. Tapping again switches it
                // off and clears the count, unless the morning is already published.
                if (ll_num_morning.getVisibility() == View.VISIBLE) {
                    //上午是否已发布排班
                    if (morningScheduleInfo != null) {
                        showToast("上午排班已发布，不可修改");
                        return;
                    }

                    iv_flag_morning.setImageResource(R.drawable.ic_internet_hospital_schedule_flag_off);
                    ll_num_morning.setVisibility(View.GONE);
                    et_num_morning.setText("");
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    String curTime = sdf.format(new Date());

                    //当前时间是否已超过上午排班结束时间
                    if (selectDate.compareTo(curDate) == 0 && curTime.compareTo(scheduleTime.getAM_END()) > 0) {
                        showToast("当前已是下午，不能新增上午的排班！");
                        return;
                    }

                    iv_flag_morning.setImageResource(R.drawable.ic_internet_hospital_schedule_flag_on);
                    ll_num_morning.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_flag_afternoon:
                if (ll_num_afternoon.getVisibility() == View.VISIBLE) {
                    //下午是否已发布排班
                    if (afternoonScheduleInfo != null) {
                        showToast("下午排班已发布，不可修改");
                        return;
                    }

                    iv_flag_afternoon.setImageResource(R.drawable.ic_internet_hospital_schedule_flag_off);
                    ll_num_afternoon.setVisibility(View.GONE);
                    et_num_afternoon.setText("");
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    String curTime = sdf.format(new Date());

                    //当前时间是否已过下午下班时间
                    if (selectDate.compareTo(curDate) == 0 && curTime.compareTo(scheduleTime.getPM_END()) > 0) {
                        showToast("当前已是下班时间，不能再新增本日的排班！");
                        return;
                    }

                    iv_flag_afternoon.setImageResource(R.drawable.ic_internet_hospital_schedule_flag_on);
                    ll_num_afternoon.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_confirm:
                // The calendar passes the picked date and weekday in a HashMap tag under
                // select_date and select_week; a null tag leaves everything unchanged.
                Object obj = v.getTag();
                if (obj != null) {
                    HashMap<String, Object> map = (HashMap<String, Object>) obj;
                    String pickedDate = (String) map.get("select_date");
                    // Dates are compared as strings, which orders correctly for same-format
                    // "yyyy-MM-dd". Past dates are rejected and selectDate keeps its value,
                    // but the calendar stays open and the list is not reloaded.
                    if (pickedDate.compareTo(curDate) < 0) {
                        showToast("排班日期已失效，请重新选择！");
                        return;
                    }
                    selectDate = pickedDate;
                    selectWeek = (int) map.get("select_week");
                    tv_date.setText(formatDateAndWeek(false));

                    mCalendarDialog.dismiss();

                    // Reloads the published shifts for the new date, which also discards any
                    // unsaved input.
                    getDoctorSchList();
                }
                break;
            case R.id.tv_schedule_submmit:
                // The select_date extra is not checked on entry, so a past date is first rejected
                // here.
                if (selectDate.compareTo(curDate) < 0) {
                    showToast("排班日期已失效，请重新选择！");
                    return;
                }

                //判断是否全部排班都已发布
                if (morningScheduleInfo != null && afternoonScheduleInfo != null) {
                    showToast(name + selectDate + "的排班已经创建");
                } else {
                    showScheduleAddDialog();
                }
                break;
        }
    }

    /**
     * Routed through back(), so the hardware back key also asks before unsaved shifts are dropped.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * 获取当前医生执业时间段
     */
    private void getScheduleDate() {
        String url = "https://hospital-api.example/admin-api/hospital-internet-api/webapi/scheduling/get-schedule-date";
        showCustomLoadingWithMsg("正在请求中...");
        // First link of the chain. A null parse result or a network error finishes the activity,
        // since the cut-off checks need scheduleTime.
        NetworkRequest.get(url, null, new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                scheduleTime = GsonUtil.fromJson(response, DoctorScheduleTime.class);
                if (scheduleTime == null) {
                    showToast("数据异常，请重试");
                    finish();
                } else {
                    getDoctorDepartmentList();
                }
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
                finish();
            }
        });
    }

    /**
     * 获取当前医生所属科室
     */
    private void getDoctorDepartmentList() {
        String url = "https://hospital-api.example/admin-api/hospital-internet-api/webapi/department/get-doctor-department-list";
        showCustomLoadingWithMsg("正在请求中...");
        NetworkRequest.get(url, null, new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                mDepartments = (ArrayList<DoctorDepartment>) GsonUtil.fromJson(response, new TypeToken<ArrayList<DoctorDepartment>>() {
                }.getType());
                // An empty or unreadable list finishes the activity, because every later request
                // needs a department id.
                if (mDepartments == null || mDepartments.isEmpty()) {
                    showToast("数据异常，请重试");
                    finish();
                    return;
                }

                // The first department is preselected so getDoctorSchList can run without user
                // input.
                selectDepartment = mDepartments.get(0);
                tv_department.setText(selectDepartment.getName());

                // The picker is built only when there is a choice; with one department, the row's
                // compound drawables are removed instead.
                if (mDepartments.size() > 1) {
                    initDepartmentPickerView();
                } else {
                    tv_department.setCompoundDrawables(null, null, null, null);
                }

                getDoctorSchList();
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
                finish();
            }
        });
    }

    /**
     * 获取医生排班列表
     */
    private void getDoctorSchList() {
        String url = "https://hospital-api.example/admin-api/hospital-internet-api/webapi/scheduling/get-doctor-sch-list";
        showCustomLoadingWithMsg("正在请求中...");
        // Existing schedules are looked up by department and date, the same pair that
        // generateShift later sends for each new shift.
        HashMap<String, String> params = new HashMap<>();
        params.put("departmentId", selectDepartment.getId());
        params.put("scheduleDate", selectDate);
        NetworkRequest.get(url, params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                // Within the startup chain, only this callback dismisses the loading indicator.
                dismissCustomLoading();
                mScheduleInfos = (ArrayList<InternetHospitalScheduleInfo>) GsonUtil.fromJson(response, new TypeToken<ArrayList<InternetHospitalScheduleInfo>>() {
                }.getType());
                // The view updates below are posted to the main thread with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //重置排班信息
                        clearScheduleInfo();
                        // Each returned 上午 or 下午 entry is shown with its max register number, made
                        // read-only, given its status label and stripped of its toggle. If a shift
                        // appears twice, the later entry wins.
                        if (mScheduleInfos != null && !mScheduleInfos.isEmpty()) {
                            for (int i = 0; i < mScheduleInfos.size(); i++) {
                                InternetHospitalScheduleInfo scheduleInfo = mScheduleInfos.get(i);
                                if (SHIFT_MORNING.equals(scheduleInfo.getShift())) {
                                    iv_flag_morning.setImageResource(R.drawable.ic_internet_hospital_schedule_flag_on);
                                    ll_num_morning.setVisibility(View.VISIBLE);
                                    et_num_morning.setText(scheduleInfo.getMax_register_num() + "");
                                    et_num_morning.setEnabled(false);
                                    tv_status_morning.setVisibility(View.VISIBLE);
                                    iv_flag_morning.setVisibility(View.GONE);
                                    morningScheduleInfo = scheduleInfo;
                                } else if (SHIFT_AFTERNOON.equals(scheduleInfo.getShift())) {
                                    iv_flag_afternoon.setImageResource(R.drawable.ic_internet_hospital_schedule_flag_on);
                                    ll_num_afternoon.setVisibility(View.VISIBLE);
                                    et_num_afternoon.setText(scheduleInfo.getMax_register_num() + "");
                                    et_num_afternoon.setEnabled(false);
                                    tv_status_afternoon.setVisibility(View.VISIBLE);
                                    iv_flag_afternoon.setVisibility(View.GONE);
                                    afternoonScheduleInfo = scheduleInfo;
                                }
                            }
                        }

                        //判断是否全部排班都已发布，如果已经排班则无需显示添加按钮
                        if (morningScheduleInfo != null && afternoonScheduleInfo != null) {
                            tv_schedule_submmit.setVisibility(View.GONE);
                        } else {
                            //重置未发布的排班输入
                            if (morningScheduleInfo == null) {
                                // clearScheduleInfo does not restore the status label or toggle
                                // visibility, so unpublished shifts get them back here after an
                                // earlier date or department had locked them.
                                et_num_morning.setText("");
                                et_num_morning.setEnabled(true);
                                tv_status_morning.setVisibility(View.GONE);
                                iv_flag_morning.setVisibility(View.VISIBLE);
                            }
                            if (afternoonScheduleInfo == null) {
                                et_num_afternoon.setText("");
                                et_num_afternoon.setEnabled(true);
                                tv_status_afternoon.setVisibility(View.GONE);
                                iv_flag_afternoon.setVisibility(View.VISIBLE);
                            }
                            tv_schedule_submmit.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // A failed load finishes the activity, also when it follows a date or department
                // change.
                dismissCustomLoadingWithMsg(msg);
                finish();
            }
        });
    }

    /**
     * 清除排班信息
     */
    private void clearScheduleInfo() {
        //排班信息还原到初始状态
        iv_flag_morning.setImageResource(R.drawable.ic_internet_hospital_schedule_flag_off);
        // Both shifts return to switched off, empty and editable, and the published markers are
        // cleared, so the response alone decides which shifts are locked.
        ll_num_morning.setVisibility(View.GONE);
        et_num_morning.setText("");
        et_num_morning.setEnabled(true);
        morningScheduleInfo = null;

        iv_flag_afternoon.setImageResource(R.drawable.ic_internet_hospital_schedule_flag_off);
        ll_num_afternoon.setVisibility(View.GONE);
        et_num_afternoon.setText("");
        et_num_afternoon.setEnabled(true);
        afternoonScheduleInfo = null;
    }

    /**
     * 添加排班提示框
     */
    public void showScheduleAddDialog() {
        // generateShift reads the department id, so a missing department stops here.
        if (selectDepartment == null) {
            showToast("数据异常，请重试");
            return;
        }

        // sb collects the confirmation text and shifts collects the request bodies. A full message
        // reads 您当前发布的是MM月dd日(周一)上午（号源10）、下午（号源5）的排班,确定发布吗？
        StringBuilder sb = new StringBuilder();
        ArrayList<HashMap> shifts = new ArrayList<>();

        // The SpannableString is appended as plain characters, so its size spans do not reach the
        // dialog message.
        sb.append("您当前发布的是")
                .append(formatDateAndWeek(true));

        String amNum = et_num_morning.getText().toString();
        String pmNum = et_num_afternoon.getText().toString();

        // The current time is read once and used for both cut-off checks below.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String curTime = sdf.format(new Date());

        //是否添加上午排班
        if (ll_num_morning.getVisibility() == View.VISIBLE) {
            if (morningScheduleInfo == null) {
                // The morning cut-off is rechecked here only when the afternoon is already
                // published; otherwise it was checked when the morning toggle was switched on.
                if (afternoonScheduleInfo != null) {
                    //判断当前时间是否已经过了上午排班结束时间
                    if (selectDate.compareTo(curDate) == 0 && curTime.compareTo(scheduleTime.getAM_END()) > 0) {
                        showToast("当前已是下午，不能新增上午的排班！");
                        return;
                    }
                }

                // Empty text and zero are rejected. Integer.parseInt throws NumberFormatException
                // for text that is not an int.
                if (TextUtils.isEmpty(amNum)) {
                    showToast("号源数量输入不正确");
                    return;
                }
                int num = Integer.parseInt(amNum);
                if (num == 0) {
                    showToast("号源数量输入不正确");
                    return;
                }
                sb.append("上午")
                        .append("（号源")
                        .append(num)
                        .append("）");

                // generateShift rereads the field, so registerNumber carries the text as typed,
                // for example 05, not num.
                shifts.add(generateShift(SHIFT_MORNING));
            } else {
                // The morning is on but already published, and the afternoon is published too, so
                // nothing remains to add.
                if (afternoonScheduleInfo != null) {
                    showToast("上午排班已发布，不可修改");
                    return;
                }
            }
        } else {
            // The morning is not switched on while the afternoon is already published, which
            // leaves no shift that could be added.
            if (afternoonScheduleInfo != null) {
                showToast("请先编辑排班数据");
                return;
            }
        }
        //是否添加下午排班
        if (ll_num_afternoon.getVisibility() == View.VISIBLE) {
            if (afternoonScheduleInfo == null) {
                //判断当前时间是否已经过了下午排班结束时间
                if (selectDate.compareTo(curDate) == 0 && curTime.compareTo(scheduleTime.getPM_END()) > 0) {
                    showToast("当前已是下班时间，不能再新增本日的排班！");
                    return;
                }

                if (TextUtils.isEmpty(pmNum)) {
                    showToast("号源数量输入不正确");
                    return;
                }
                int num = Integer.parseInt(pmNum);
                if (num == 0) {
                    showToast("号源数量输入不正确");
                    return;
                }
                // The separator is needed only when a morning part was written; the prefix and
                // date text never contain 上午.
                if (sb.toString().contains("上午")) {
                    sb.append("、");
                }
                sb.append("下午")
                        .append("（号源")
                        .append(num)
                        .append("）");

                shifts.add(generateShift(SHIFT_AFTERNOON));
            } else {
                // The afternoon is on but already published, and the morning is published too, so
                // nothing remains to add.
                if (morningScheduleInfo != null) {
                    showToast("下午排班已发布，不可修改");
                    return;
                }
            }
        } else {
            // The afternoon is not switched on while the morning is already published, which
            // leaves no shift that could be added.
            if (morningScheduleInfo != null) {
                showToast("请先编辑排班数据");
                return;
            }
        }

        // Reached when no switched-on shift is new, for example when nothing was switched on at
        // all.
        if (shifts.isEmpty()) {
            showToast("请先编辑排班数据");
            return;
        }

        sb.append("的排班,确定发布吗？");

        // A new dialog is built on each submit and replaces the field reference. Confirm posts the
        // collected shifts, and cancel only dismisses.
        scheduleAddDialog = new CustomDialog(this);
        scheduleAddDialog.showTitle("提示");
        scheduleAddDialog.showMsg(sb.toString());
        scheduleAddDialog.showBtns(new int[]{R.string.cancel, R.string.confirm});
        scheduleAddDialog.setBtnsListener(new CustomDialog.BtnsListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.string.cancel:
                        scheduleAddDialog.dismiss();
                        break;
                    case R.string.confirm:
                        insertScheduling(shifts);
                        break;
                }
            }
        });
        scheduleAddDialog.show();
    }

    /**
     * 添加排班
     */
    private void insertScheduling(ArrayList<HashMap> list) {
        showCustomLoadingWithMsg("正在请求中...");
        // The list of shift maps is sent as the body with a JSON content type, so one request can
        // publish both shifts.
        NetworkRequest.newCall(1,
                "application/json; charset=utf-8",
                "https://hospital-api.example/admin-api/hospital-internet-api/webapi/scheduling/insert",
                list,
                new NetworkResponseOld() {
                    @Override
                    public void onSuccess(String response) {
                        dismissCustomLoading();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On success the confirm dialog is closed, RESULT_OK is reported
                                // to the caller, and the activity finishes.
                                scheduleAddDialog.dismiss();
                                showToast("发布成功");
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure only the loading indicator is replaced with the message; the
                        // confirm dialog stays open for another try.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissCustomLoadingWithMsg(msg);
                            }
                        });
                    }
                });
    }

    /**
     * 生成排班信息
     *
     * @param shift 上/下午
     */
    private HashMap<String, String> generateShift(String shift) {
        HashMap<String, String> info = new HashMap<>();
        // shift is encoded as 0 for the morning and 1 for any other value. Each map also carries
        // the department id, user_id as doctorId and selectDate.
        if (SHIFT_MORNING.equals(shift)) {
            info.put("shift", "0");
            info.put("registerNumber", et_num_morning.getText().toString());
        } else {
            info.put("shift", "1");
            info.put("registerNumber", et_num_afternoon.getText().toString());
        }
        info.put("departmentId", selectDepartment.getId());
        info.put("doctorId", user_id);
        info.put("scheduleDate", selectDate);
        return info;
    }

    /**
     * 退出编辑
     */
    private void back() {
        // Only a shift that is switched on but not yet published counts as unsaved; otherwise the
        // activity closes at once.
        if (ll_num_morning.getVisibility() == View.VISIBLE
                && morningScheduleInfo == null) {
            showExitDialog();
        } else if (ll_num_afternoon.getVisibility() == View.VISIBLE
                && afternoonScheduleInfo == null) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showExitDialog() {
        final CustomDialog mDialog = new CustomDialog(this);
        mDialog.showTitle("提示");
        mDialog.showMsg("当前信息未保存，是否放弃？");
        mDialog.showBtns(new int[]{R.string.cancel, R.string.confirm});
        mDialog.setBtnsListener(new CustomDialog.BtnsListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.string.cancel:
                        break;
                    case R.string.confirm:
                        // Calls the superclass directly, because this class's onBackPressed would
                        // route back into back() and reopen this dialog.
                        InternetHospitalAddScheduleActivity.super.onBackPressed();
                        break;
                }
                // Dismissed after either button.
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

}
