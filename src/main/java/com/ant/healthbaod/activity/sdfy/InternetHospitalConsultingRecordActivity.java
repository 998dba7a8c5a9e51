/*
 * Shows a doctor's consultation records as a pull-to-refresh list that two pickers filter, one by
 * visit status and one by date range. Each load reads the current picker labels, sends them as
 * request parameters in a GET call, parses the JSON reply into DoctorHistoricalRecords and gives
 * the list to the RecyclerView adapter, then shows or hides an empty view. The first automatic
 * refresh, pull-to-refresh and each picker choice all lead to that same load. Tapping a record
 * copies its fields into a VideoInterrogationSelectWaitingList and opens the online appointment
 * chat screen with it.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.BaseActivity;
import com.ant.healthbaod.adapter.ReCommonAdapter;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.entity.sdfy.DoctorHistoricalRecords;
import com.ant.healthbaod.entity.sdfy.VideoInterrogationSelectWaitingList;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.ant.healthbaod.widget.GlideCircleTransform;
import com.ant.healthbaod.widget.ReViewHolder;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.widget.CustomToolBar;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能：咨询记录
 */
public class InternetHospitalConsultingRecordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ctb)
    CustomToolBar ctb;

    /**
     * Tap targets that open the status and date pickers; the TextViews below show the chosen
     * labels, and those labels also serve as the request filters.
     */
    @BindView(R.id.ll_status_select)
    LinearLayout ll_status_select;
    @BindView(R.id.ll_date_select)
    LinearLayout ll_date_select;

    @BindView(R.id.tv_status_select)
    TextView tv_status_select;
    @BindView(R.id.tv_date_select)
    TextView tv_date_select;

    @BindView(R.id.rv_consulting_record)
    RecyclerView rv_consulting_record;

    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    /**
     * Made visible only when the last successful load returned no records.
     */
    @BindView(R.id.empty_view)
    FrameLayout empty_view;

    private int pageNo = 1;
    private int totalCount = 0;
    /**
     * Backing list for the adapter; pull-to-refresh clears it and each successful response
     * replaces it with a newly parsed list.
     */
    private ArrayList<DoctorHistoricalRecords> mRecords = new ArrayList<>();
    private ReCommonAdapter<DoctorHistoricalRecords> mAdapter;

    private static final int PAGE_SIZE = 5;
    /**
     * Passed through the request so the callbacks know whether to finish the refresh animation or
     * the load-more animation.
     */
    private static final int TYPE_REFRESH = 0;
    private static final int TYPE_LOAD_MORE = 1;

    /**
     * Single-column pickers built once in onCreate; onClick only shows them.
     */
    private OptionsPickerView statusOpv;
    private OptionsPickerView dateOpv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_hospital_consulting_record);
        // Binding must come before initView and the picker setup, which use the bound views.
        ButterKnife.bind(this);

        initView();
        initStatusPickerView();
        initDatePickerView();
        // Runs last so the refresh listener set in initView is already registered; through that
        // listener it starts the first load.
        srl.autoRefresh();
    }

    private void initView() {
        ll_status_select.setOnClickListener(this);
        ll_date_select.setOnClickListener(this);

        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Drops the old rows before fetching; the response then supplies the new list.
                mRecords.clear();
                getDoctorHistoricalRecords(TYPE_REFRESH);
            }
        });

        rv_consulting_record.setLayoutManager(new LinearLayoutManager(this));
        // Each row binds one record into the item layout and gets its own click handler.
        mAdapter = new ReCommonAdapter<DoctorHistoricalRecords>(this, mRecords, R.layout.item_internet_hospital_consulting_record_list) {
            @Override
            public void convert(ReViewHolder holder, final DoctorHistoricalRecords record) {
                ImageView iv_avatar = holder.getView(R.id.iv_avatar);
                // An empty or null URL shows the default patient avatar directly; otherwise Glide
                // crops the image into a circle, shows the same avatar as a placeholder while
                // loading, and caches the image on disk.
                if (TextUtils.isEmpty(record.getImageUrl())) {
                    iv_avatar.setImageResource(R.mipmap.ic_avatar_patient);
                } else {
                    Glide.with(AppUtil.getContext())
                            .load(record.getImageUrl())
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .bitmapTransform(new GlideCircleTransform(AppUtil.getContext()))
                            .placeholder(R.mipmap.ic_avatar_patient)
                            .into(iv_avatar);
                }
                holder.setText(R.id.tv_name, record.getName());
                holder.setText(R.id.tv_sex_age, record.getGender() + "/" + record.getAge());

                // Shows the chat message when there is one and falls back to the patient's stated
                // condition otherwise.
                holder.setText(R.id.tv_im_msg, TextUtils.isEmpty(record.getImMsg()) ? record.getPatientCondition() : record.getImMsg());
                holder.setText(R.id.tv_status_select, record.getDiagnosisStatus());

                // Joins the schedule date with the slot's start and end, giving text of the form
                // 就诊时间: date bgn-end.
                holder.setText(R.id.tv_date, "就诊时间: " + record.getScheduleDate() + " " + record.getBgn() + "-" + record.getEnd());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A record with no outpatient record id only produces the data-exception
                        // toast; no screen is opened.
                        if (TextUtils.isEmpty(record.getOutpatientRecordId())) {
                            showToast(getResources().getString(R.string.internet_hospital_data_exception));
                            return;
                        }

                        // Copies the record into the object passed as the intent extra; numeric
                        // ids, sn and age are turned into strings with String.valueOf.
                        VideoInterrogationSelectWaitingList videoInterrogationSelectWaitingList = new VideoInterrogationSelectWaitingList();
                        videoInterrogationSelectWaitingList.setSheetId(String.valueOf(record.getSheetId()));
                        videoInterrogationSelectWaitingList.setOutpatientRecordId(String.valueOf(record.getOutpatientRecordId()));
                        videoInterrogationSelectWaitingList.setPatientAvatarUrl(record.getImageUrl());
                        videoInterrogationSelectWaitingList.setDoctorAvatarUrl(record.getDoctorAvatarUrl());
                        videoInterrogationSelectWaitingList.setHuanxinId(record.getHuanxinId());
                        videoInterrogationSelectWaitingList.setUserId(String.valueOf(record.getPatientUserId()));
                        videoInterrogationSelectWaitingList.setInnerCardNumber(record.getInnerCardNumber());
                        videoInterrogationSelectWaitingList.setDepartmentId(String.valueOf(record.getDepartmentId()));
                        videoInterrogationSelectWaitingList.setSn(String.valueOf(record.getSn()));
                        videoInterrogationSelectWaitingList.setName(record.getName());
                        videoInterrogationSelectWaitingList.setDiagnosisStatus(record.getDiagnosisStatus());
                        videoInterrogationSelectWaitingList.setPatientCondition(record.getPatientCondition());
                        videoInterrogationSelectWaitingList.setApplyTime(record.getApplyTime());
                        videoInterrogationSelectWaitingList.setGender(record.getGender());

                        videoInterrogationSelectWaitingList.setAge(String.valueOf(record.getAge()));
                        videoInterrogationSelectWaitingList.setContactPhone(record.getContactPhone());

                        // The ordinal of ONLINE_APPOINTMENT is sent as an int extra together with
                        // the copied record.
                        startActivity(new Intent(getApplicationContext(), InternetHospitalOnlineAppointmentChatIndexActivity.class)
                                .putExtra("business_ordinal", CustomEnum.Business.ONLINE_APPOINTMENT.ordinal())
                                .putExtra("videoInterrogationSelectWaitingList", videoInterrogationSelectWaitingList)
                        );
                    }
                });
            }
        };
        //添加适配器
        rv_consulting_record.setAdapter(mAdapter);
    }

    // 回调监听
    @Override
    public void onClick(View v) {
        // Shows the matching picker and marks its label as selected; choosing an option or
        // dismissing the picker unselects the label again.
        switch (v.getId()) {
            case R.id.ll_status_select:
                statusOpv.show();
                tv_status_select.setSelected(true);
                break;
            case R.id.ll_date_select:
                dateOpv.show();
                tv_date_select.setSelected(true);
                break;
        }
    }

    private void initStatusPickerView() {
        final ArrayList<String> list = new ArrayList<>();
        // Order matters: the picker reports an index into this list, and only the first entry,
        // 全部状态 (all statuses), is left out of the request as a filter.
        list.add("全部状态");
        list.add("已就诊");
        list.add("已过号");
        list.add("已取消");
        list.add("就诊中");
        list.add("待就诊");
        list.add("已退诊");
        // 选项选择器
        statusOpv = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // 返回的分别是三个级别的选中位置
                tv_status_select.setText(list.get(options1));
                tv_status_select.setSelected(false);
                // options1 indexes the list, so choosing 2 sets the label to 已过号, and this reload
                // then sends it as status.
                getDoctorHistoricalRecords(TYPE_REFRESH);
            }
        }).build();

        statusOpv.setPicker(list);//一级选择器
        // Dismissing without a choice only clears the selected look; the filter stays as it was.
        statusOpv.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                tv_status_select.setSelected(false);
            }
        });
    }

    private void initDatePickerView() {
        final ArrayList<String> list = new ArrayList<>();
        // The chosen label is sent as historicalDate exactly as shown, so index 2 sends 近三个月.
        list.add("近半个月");
        list.add("近一个月");
        list.add("近三个月");
        list.add("近半年");
        list.add("近一年");
        // 选项选择器
        dateOpv = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // 返回的分别是三个级别的选中位置
                tv_date_select.setText(list.get(options1));
                tv_date_select.setSelected(false);
                // Reloads using the new date label.
                getDoctorHistoricalRecords(TYPE_REFRESH);
            }
        }).build();

        dateOpv.setPicker(list);//一级选择器
        dateOpv.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                tv_date_select.setSelected(false);
            }
        });
    }

    /**
     * Loads records with the current filters; type only decides which refresh-layout animation to
     * finish afterwards. A loading dialog appears first, and both callbacks dismiss it.
     */
    private void getDoctorHistoricalRecords(final int type) {
        showCustomLoadingWithMsg("正在请求中...");
        HashMap<String, String> map = new HashMap<String, String>();
        // The trimmed date label is always sent.
        map.put("historicalDate", tv_date_select.getText().toString().trim());
        String status = tv_status_select.getText().toString().trim();
        // 全部状态 means no status filter, so the key is left out; any other label, such as 待就诊, is
        // sent as status.
        if (!"全部状态".equals(status)) {
            map.put("status", status);
        }

        // The filters in map go with the request; the reply is parsed below as a JSON array of
        // records.
        NetworkRequest.get("https://api.hospital.example/admin-api/hospital-internet-api/webapi/app-internet/get-doctor-historical-records", map, new NetworkResponseOld() {
            @Override
            public void onSuccess(String responseMsg) {
                dismissCustomLoading();
                if (type == TYPE_REFRESH) {
                    srl.finishRefresh();
                } else {
                    srl.finishLoadMore();
                }

                // TypeToken keeps the generic element type so Gson builds DoctorHistoricalRecords
                // objects rather than generic maps.
                Type listType = new TypeToken<ArrayList<DoctorHistoricalRecords>>() {
                }.getType();
                // The field now points to the parsed list, which the adapter receives next.
                mRecords = GsonUtil.fromJson(responseMsg, listType);

                // The adapter and empty-view updates go through runOnUiThread so they run on the
                // main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //适配器更新数据
                        mAdapter.updateData(mRecords);

                        // An empty result shows the empty view; any records hide it.
                        if (mRecords.isEmpty()) {
                            empty_view.setVisibility(View.VISIBLE);
                        } else {
                            empty_view.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                // The failure text is shown as the loader is dismissed; this callback does not
                // update the adapter or the empty view.
                dismissCustomLoadingWithMsg(errorMsg);
                if (type == TYPE_REFRESH) {
                    srl.finishRefresh();
                } else {
                    srl.finishLoadMore();
                }
            }
        });
    }
}
