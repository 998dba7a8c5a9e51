/*
 * Shows a doctor's consultation history as a list filtered by a status picker and a date-range
 * picker. onCreate binds the views, sets up the list adapter and pull-to-refresh, builds both
 * pickers, then starts an automatic refresh. A pull-down or a choice in either picker calls
 * getDoctorHistoricalRecords, which reads the current text of the two filter labels as query
 * parameters, sends a GET, parses the JSON array and hands it to the adapter. The two filter
 * TextViews are the shared state: whatever they display is what the next request filters by.
 * Tapping a row copies its fields into a VideoInterrogationSelectWaitingList and opens the chat
 * screen.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements View.OnClickListener so that both filter layouts share the single onClick handler
 * below.
 */
public class InternetHospitalHealthConsultationRecordActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ctb)
    CustomToolBar ctb; // 自定义标题栏
    @BindView(R.id.ll_status_select)
    LinearLayout ll_status_select; // 状态选择布局
    @BindView(R.id.ll_date_select)
    LinearLayout ll_date_select; // 日期选择布局
    @BindView(R.id.tv_status_select)
    TextView tv_status_select; // 状态选择
    @BindView(R.id.tv_date_select)
    TextView tv_date_select; // 日期选择
    @BindView(R.id.rv_consulting_record)
    RecyclerView rv_consulting_record; // 医生历史记录列表
    private ReCommonAdapter<DoctorHistoricalRecords> mAdapter; // 医生历史记录列表适配器
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.empty_view)
    FrameLayout empty_view;
    private OptionsPickerView statusOpv; // 选择器选择状态
    private OptionsPickerView dateOpv; // 选择器选择日期
    private int pageNo = 1;
    private static final int PAGE_SIZE = 5; // 每页内容数
    /**
     * The request type only decides whether finishRefresh or finishLoadMore ends the spinner; it
     * does not change the query parameters.
     */
    private static final int TYPE_REFRESH = 0; // 刷新
    private static final int TYPE_LOAD_MORE = 1; // 加载更多
    private int totalCount = 0;
    /**
     * Given to the adapter when it is built; onSuccess later reassigns this field to the freshly
     * parsed list and passes that list to updateData.
     */
    private ArrayList<DoctorHistoricalRecords> mRecords = new ArrayList<>(); // 医生历史记录数据集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_hospital_health_consultation_record);
        // Binding must run after setContentView and before initView, because initView and both
        // picker setups use the bound fields; initView must also run before autoRefresh, since it
        // installs the refresh listener that the automatic refresh triggers.
        ButterKnife.bind(this);
        initView();
        // 选择状态选择器
        initStatusPickerView();
        // 选择日期选择器
        initDatePickerView();
        // 自动刷新以获取医生历史记录
        srl.autoRefresh();
    }

    private void initView() {
        ll_status_select.setOnClickListener(this);
        ll_date_select.setOnClickListener(this);
        // 下拉监听
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // 清空数据
                mRecords.clear();
                // TYPE_REFRESH makes both the success and the failure path call finishRefresh,
                // which stops the pull-down indicator.
                getDoctorHistoricalRecords(TYPE_REFRESH);
            }
        });
        // 设置列表线性纵向布局
        rv_consulting_record.setLayoutManager(new LinearLayoutManager(this));
        // 医生历史记录列表适配器赋值
        mAdapter = new ReCommonAdapter<DoctorHistoricalRecords>(InternetHospitalHealthConsultationRecordActivity.this, mRecords, R.layout.item_internet_hospital_consulting_record_list) {
            @Override
            public void convert(ReViewHolder holder, DoctorHistoricalRecords doctorHistoricalRecords) {
                // 头像赋值
                ImageView iv_avatar = (ImageView) holder.getView(R.id.iv_avatar);
                // With no image URL, the local default avatar is shown; otherwise Glide loads a
                // centre-cropped, circle-transformed image, caches it on disk and shows the same
                // default while it loads.
                if (TextUtils.isEmpty(doctorHistoricalRecords.getImageUrl())) {
                    iv_avatar.setImageResource(R.mipmap.ic_avatar_patient);
                } else {
                    Glide.with(AppUtil.getContext())
                            .load(doctorHistoricalRecords.getImageUrl())
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .bitmapTransform(new GlideCircleTransform(AppUtil.getContext()))
                            .placeholder(R.mipmap.ic_avatar_patient)
                            .into(iv_avatar);
                }
                // 业务类型赋值和颜色赋值
                TextView tv_business = (TextView) holder.getView(R.id.tv_business);
                String businessType = doctorHistoricalRecords.getBusinessType();
                // The type is compared against string resources. Only the two known values set a
                // label and colour; any other value, including null, matches neither branch,
                // because equals is called on the resource string.
                if (getString(R.string.GRAPHIC_CONSULTATION).equals(businessType)) {
                    tv_business.setBackgroundColor(getResources().getColor(R.color.green_light));
                    tv_business.setText("图文");
                    tv_business.setVisibility(View.VISIBLE);
                } else if (getString(R.string.VIDEO_CONSULTATION).equals(businessType)) {
                    tv_business.setBackgroundColor(getResources().getColor(R.color.orange));
                    tv_business.setText("视频");
                    tv_business.setVisibility(View.VISIBLE);
                }
                // ********************赋值****************** //
                holder.setText(R.id.tv_name, doctorHistoricalRecords.getName());
                // Gender and age are joined with a slash, e.g. gender "男" and age 30 give "男/30".
                holder.setText(R.id.tv_sex_age, doctorHistoricalRecords.getGender() + "/" + doctorHistoricalRecords.getAge());
                // Shows the latest IM message and falls back to the patient's condition when the
                // message is null or empty.
                holder.setText(R.id.tv_im_msg, TextUtils.isEmpty(doctorHistoricalRecords.getImMsg()) ? doctorHistoricalRecords.getPatientCondition() : doctorHistoricalRecords.getImMsg());
                holder.setText(R.id.tv_status_select, doctorHistoricalRecords.getDiagnosisStatus());
                holder.setText(R.id.tv_date, "申请时间: " + doctorHistoricalRecords.getCreateTime());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row without an outpatient record id only shows a toast and does not
                        // navigate.
                        if (TextUtils.isEmpty(doctorHistoricalRecords.getOutpatientRecordId())) {
                            showToast(getResources().getString(R.string.internet_hospital_data_exception));
                            return;
                        }
                        // Ids and age go through String.valueOf because these setters take text,
                        // while the row's getters may return other types.
                        VideoInterrogationSelectWaitingList videoInterrogationSelectWaitingList = new VideoInterrogationSelectWaitingList();
                        videoInterrogationSelectWaitingList.setSheetId(String.valueOf(doctorHistoricalRecords.getSheetId()));
                        videoInterrogationSelectWaitingList.setOutpatientRecordId(String.valueOf(doctorHistoricalRecords.getOutpatientRecordId()));
                        videoInterrogationSelectWaitingList.setPatientAvatarUrl(doctorHistoricalRecords.getImageUrl());
                        videoInterrogationSelectWaitingList.setDoctorAvatarUrl(doctorHistoricalRecords.getDoctorAvatarUrl());
                        videoInterrogationSelectWaitingList.setHuanxinId(doctorHistoricalRecords.getHuanxinId());
                        videoInterrogationSelectWaitingList.setUserId(String.valueOf(doctorHistoricalRecords.getPatientUserId()));
                        videoInterrogationSelectWaitingList.setInnerCardNumber(doctorHistoricalRecords.getInnerCardNumber());
                        videoInterrogationSelectWaitingList.setDepartmentId(String.valueOf(doctorHistoricalRecords.getDepartmentId()));
                        videoInterrogationSelectWaitingList.setSn(String.valueOf(doctorHistoricalRecords.getSn()));
                        videoInterrogationSelectWaitingList.setName(doctorHistoricalRecords.getName());
                        videoInterrogationSelectWaitingList.setDiagnosisStatus(doctorHistoricalRecords.getDiagnosisStatus());
                        videoInterrogationSelectWaitingList.setPatientCondition(doctorHistoricalRecords.getPatientCondition());
                        videoInterrogationSelectWaitingList.setApplyTime(doctorHistoricalRecords.getApplyTime());
                        videoInterrogationSelectWaitingList.setGender(doctorHistoricalRecords.getGender());
                        videoInterrogationSelectWaitingList.setAge(String.valueOf(doctorHistoricalRecords.getAge()));
                        videoInterrogationSelectWaitingList.setContactPhone(doctorHistoricalRecords.getContactPhone());
                        // The copied object travels to the chat screen under the extra key
                        // "videoInterrogationSelectWaitingList".
                        Intent intent = new Intent(getApplicationContext(), InternetHospitalHealthConsultationChatIndexActivity.class)
                                .putExtra("videoInterrogationSelectWaitingList", videoInterrogationSelectWaitingList);
                        String businessType = doctorHistoricalRecords.getBusinessType();
                        // The consultation type is passed as the ordinal of the
                        // CustomEnum.Business constant. When the type is neither known value, no
                        // "business_ordinal" extra is added.
                        if (AppUtil.getKey(R.string.GRAPHIC_CONSULTATION).equals(businessType)) {
                            intent.putExtra("business_ordinal", CustomEnum.Business.GRAPHIC_CONSULTATION.ordinal());
                        } else if (AppUtil.getKey(R.string.VIDEO_CONSULTATION).equals(businessType)) {
                            intent.putExtra("business_ordinal", CustomEnum.Business.VIDEO_CONSULTATION.ordinal());
                        }
                        startActivity(intent);
                    }
                });
            }
        };
        // 医生历史记录列表适配器设置
        rv_consulting_record.setAdapter(mAdapter);
    }

    /**
     * 集成按钮点击事件
     */
    @Override
    public void onClick(View v) {
        // Each filter opens its picker and marks its label as selected. The selected state is
        // cleared again when an option is chosen or the picker is dismissed.
        switch (v.getId()) {
            case R.id.ll_status_select: // 状态选择布局
                statusOpv.show();
                tv_status_select.setSelected(true);
                break;
            case R.id.ll_date_select: // 日期选择布局
                dateOpv.show();
                tv_date_select.setSelected(true);
                break;
        }
    }

    /**
     * 初始化状态选择器
     */
    private void initStatusPickerView() {
        // 选项单位数据
        final List<String> list = new ArrayList<>();
        // The first entry is special: getDoctorHistoricalRecords leaves out the status parameter
        // when the label reads "全部状态". Every other entry is sent as the status text exactly as
        // shown.
        list.add("全部状态");
        list.add("待支付");
        list.add("待答复");
        list.add("咨询中");
        list.add("已结束");
        list.add("已取消");
        list.add("已退费");
        // 配置状态选择器参数
        statusOpv = new OptionsPickerView.Builder(InternetHospitalHealthConsultationRecordActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = list.get(options1);
                // The label has to be updated before the request, because
                // getDoctorHistoricalRecords reads the filter from this label's text and not from
                // the chosen index.
                tv_status_select.setText(tx);
                tv_status_select.setSelected(false);
                // 获取医生历史记录
                getDoctorHistoricalRecords(TYPE_REFRESH);
            }
        })
                .build();
        // 设置选择器数据集合
        statusOpv.setPicker(list);
        // Closing the picker without choosing an option still clears the label's selected look.
        statusOpv.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                tv_status_select.setSelected(false);
            }
        });
    }

    /**
     * 初始化日期选择器
     */
    private void initDatePickerView() {
        // 选项单位数据
        final List<String> list = new ArrayList<>();
        // The chosen text is sent as historicalDate exactly as shown. Before any choice, the
        // request sends whatever text the label already shows.
        list.add("近半个月");
        list.add("近一个月");
        list.add("近三个月");
        list.add("近半年");
        list.add("近一年");
        // 配置日期选择器参数
        dateOpv = new OptionsPickerView.Builder(InternetHospitalHealthConsultationRecordActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = list.get(options1);
                tv_date_select.setText(tx);
                tv_date_select.setSelected(false);
                // 获取医生历史记录
                getDoctorHistoricalRecords(TYPE_REFRESH);
            }
        })
                .build();
        // 设置选择器数据集合
        dateOpv.setPicker(list);
        dateOpv.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                tv_date_select.setSelected(false);
            }
        });
    }

    /**
     * 获取医生历史记录
     */
    private void getDoctorHistoricalRecords(final int type) {
        // The loading dialog opened here is closed on both the success path and the failure path.
        showCustomLoadingWithMsg("正在请求中...");
        HashMap<String, String> param = new HashMap<>();
        // historicalDate is always sent; status is sent only for a specific state. For example,
        // date "近一个月" with status "待答复" gives {historicalDate=近一个月, status=待答复}, while status
        // "全部状态" gives only {historicalDate=近一个月}.
        param.put("historicalDate", tv_date_select.getText().toString().trim()); // 日期选择
        String status = tv_status_select.getText().toString().trim(); // 状态选择
        if (!"全部状态".equals(status)) {
            param.put("status", status);
        }
        // GET /admin-api/hospital-internet-api/webapi/health-consultation-sheet/get-doctor-historical-records-for-app	app端-获取医生历史记录
        NetworkRequest.get("https://api.hospital.example/admin-api/hospital-internet-api/webapi/health-consultation-sheet/get-doctor-historical-records-for-app", param, new NetworkResponseOld() {
            @Override
            public void onSuccess(String result) {
                dismissCustomLoading();
                // The type captured by the call chooses which indicator to stop, so the same
                // callback serves both refresh and load-more requests.
                if (type == TYPE_REFRESH) {
                    srl.finishRefresh();
                } else {  // 加载更多
                    srl.finishLoadMore();
                }
                //返回值赋值
                mRecords = (ArrayList<DoctorHistoricalRecords>) GsonUtil.fromJson(result, new TypeToken<ArrayList<DoctorHistoricalRecords>>() {
                }.getType());
                // 更新Ui界面
                runOnUiThread(new Runnable() {
                    // The adapter update and the empty-view toggle are posted with runOnUiThread,
                    // so view changes run on the main thread whichever thread delivers the
                    // callback.
                    @Override
                    public void run() {
                        // 根据结果更新Ui
                        mAdapter.updateData(mRecords);
                        // 对长度为零的处理
                        if (mRecords.isEmpty()) {
                            // When the parsed array has no rows, the empty placeholder replaces
                            // the list; otherwise it is hidden.
                            empty_view.setVisibility(View.VISIBLE);
                        } else {
                            empty_view.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // On failure the loading dialog is closed with the error message, and the list
                // keeps what it already showed.
                dismissCustomLoadingWithMsg(msg);
                if (type == TYPE_REFRESH) {
                    srl.finishRefresh();
                } else {  // 加载更多
                    srl.finishLoadMore();
                }
            }
        });
    }
}
