/*
 * Shows the personal page of an internet-hospital user and adapts it to the user's role.
 * createView binds the views and lays out the page by role through setViewData. It also starts a
 * request for the doctor's basic info, whose reply fills the header through setDocBaseInfo and is
 * kept in mDoctorBaseInfo for the my-page and card screens. Pull-to-refresh asks the server to
 * change the default role and reloads the basic info. A successful role change stores the new user
 * and sends role-switch broadcasts, and the onSwitchRoleBroadcastReceiver hook then redraws the
 * layout with setViewData(false); all menu taps go through the single onClick switch.
 */
package com.ant.healthbaod.fragment.sdfy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.sdfy.InternetHospitalConsultingRecordActivity;
import com.ant.healthbaod.activity.sdfy.InternetHospitalHealthConsultationRecordActivity;
import com.ant.healthbaod.activity.sdfy.InternetHospitalHealthStewardOrderListActivity;
import com.ant.healthbaod.activity.sdfy.InternetHospitalHealthStewardRecordActivity;
import com.ant.healthbaod.activity.sdfy.InternetHospitalMyCardActivity;
import com.ant.healthbaod.activity.sdfy.InternetHospitalMyPageActivity;
import com.ant.healthbaod.activity.sdfy.InternetHospitalMyPatientsActivity;
import com.ant.healthbaod.activity.sdfy.InternetHospitalReplyManagementIndexActivity;
import com.ant.healthbaod.activity.sdfy.InternetHospitalServieManageActivity;
import com.ant.healthbaod.activity.sdfy.InternetHospitalSettingsActivity;
import com.ant.healthbaod.constant.HospitalId;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.entity.sdfy.DoctorBaseInfo;
import com.ant.healthbaod.fragment.BaseFragment;
import com.ant.healthbaod.util.AppUpdateUtils.AppUpdateUtil;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.GeneralRequest;
import com.ant.healthbaod.util.network.GeneralResponse;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponse;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.ant.healthbaod.widget.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.GsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The fragment is the click listener for every menu item, so onClick needs a case for each view
 * that initView or setViewData passes to setOnClickListener.
 */
public class InternetHospitalMainPersonalFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Pull-to-refresh container; its listener starts both the role change and the info reload.
     */
    @BindView(R.id.srl)
    SmartRefreshLayout srl;

    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;

    @BindView(R.id.iv_code)
    ImageView iv_code;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_department)
    TextView tv_department;

    @BindView(R.id.tv_duty)
    TextView tv_duty;

    @BindView(R.id.tv_hospital)
    TextView tv_hospital;

    @BindView(R.id.tv_consulting_count)
    TextView tv_consulting_count;

    @BindView(R.id.tv_visit_count)
    TextView tv_visit_count;

    @BindView(R.id.tv_score)
    TextView tv_score;

    @BindView(R.id.tv_consulting_record)
    TextView tv_consulting_record;

    @BindView(R.id.tv_health_consultation_record)
    TextView tv_health_consultation_record;

    @BindView(R.id.tv_my_page)
    TextView tv_my_page;

    @BindView(R.id.tv_my_patients)
    TextView tv_my_patients;

    @BindView(R.id.tv_service_manage)
    TextView tv_service_manage;

    @BindView(R.id.tv_reply_management)
    TextView tv_reply_management;

    @BindView(R.id.tv_settings)
    TextView tv_settings;

    @BindView(R.id.tv_update)
    TextView tv_update;

    @BindView(R.id.iv_version_dot)
    ImageView iv_version_dot;

    /**
     * Header block hidden by the steward branch of setViewData and shown again only when
     * setViewData(false) takes the doctor branch.
     */
    @BindView(R.id.ll_doctor_consualtation_info)
    LinearLayout ll_doctor_consualtation_info;

    @BindView(R.id.rl_doctor_info_top)
    RelativeLayout rl_doctor_info_top;

    @BindView(R.id.view_doctor_info_bottom)
    View view_doctor_info_bottom;

    @BindView(R.id.divider_health_consultation_record)
    View divider_health_consultation_record;

    @BindView(R.id.divider_my_page)
    View divider_my_page;

    @BindView(R.id.divider_my_patients)
    View divider_my_patients;

    @BindView(R.id.divider_service_manage)
    View divider_service_manage;

    @BindView(R.id.divider_steward_service_package)
    View divider_steward_service_package; 
    
    /**
     * Steward-only entries: they get click listeners and become visible only in the steward branch
     * of setViewData.
     */
    @BindView(R.id.tv_steward_order_record)
    TextView tv_steward_order_record;
    
    // 管家服务套餐
    @BindView(R.id.tv_steward_service_package)
    TextView tv_steward_service_package;

    /**
     * Last doctor info received. It is null until getDoctorBasicInfo first answers or fails, and
     * never null after that, since both callbacks fill it. It is passed as the extra to the
     * my-page and card screens.
     */
    private DoctorBaseInfo mDoctorBaseInfo;

    private String role;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root goes into the inherited view field before initView, which looks up the
        // update row through view.findViewById. ButterKnife must bind before initView touches any
        // bound field.
        view = inflater.inflate(R.layout.fragment_internet_hospital_main_personal, null);
        ButterKnife.bind(this, view);

        initView();
        // Starts loading at once; the header text fills in only when the reply arrives.
        getDoctorBasicInfo();
        return view;
    }

    @Override
    public void onFirstLoad() {
        // Only clears the inherited first-load flag; the data request was already started in
        // createView.
        isFirst = false;
    }

    private void initView() {
        srl.setEnableScrollContentWhenLoaded(true);//加载完成时滚动列表显示新的内容
        srl.setEnableLoadMore(false);//是否启用上拉加载功能
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Both requests start without waiting for each other, so the reloaded doctor info
                // is not ordered after the role change. finishRefresh then closes the indicator at
                // once, before either reply arrives.
                changeRole();
                getDoctorBasicInfo();
                srl.finishRefresh();
            }
        });

        // Passing true leaves the doctor views as the layout defines them and only applies the
        // role-specific parts.
        setViewData(true);

        // Reply management and settings are wired for every role; the other entries get their
        // listeners in setViewData.
        tv_reply_management.setOnClickListener(this);
        tv_settings.setOnClickListener(this);
        // The update row has no bound field, so it is looked up directly; its click runs the
        // update check.
        view.findViewById(R.id.ll_update).setOnClickListener(this);
    }

    /**
     * 设置不同角色的UI
     * isInit ： true 代表第一次加载，false 代表已使用过切换了角色
     */
    private void setViewData(boolean isInit) {
        // Steward branch, taken when the user holds either role. It hides every doctor entry, the
        // header block and the card icon, and shows the two steward entries. tv_reply_management
        // is not touched here, so it keeps whatever visibility it had before.
        if(UserInfoUtil.hasRole(R.string.INTERNET_HOSPITAL_PLATFORM_OPERATION) // 平台运营
                || UserInfoUtil.hasRole(R.string.INTERNET_HOSPITAL_PREGNANT_STEWARD) // 管家专属孕保
                ){
            // 管家
            ll_doctor_consualtation_info.setVisibility(View.GONE);
            iv_code.setVisibility(View.GONE);
            view_doctor_info_bottom.setVisibility(View.GONE);
            tv_consulting_record.setVisibility(View.GONE);
            divider_health_consultation_record.setVisibility(View.GONE);
            tv_health_consultation_record.setVisibility(View.GONE);
            divider_my_page.setVisibility(View.GONE);
            tv_my_page.setVisibility(View.GONE);
            divider_my_patients.setVisibility(View.GONE);
            tv_my_patients.setVisibility(View.GONE);
            divider_service_manage.setVisibility(View.GONE);
            tv_service_manage.setVisibility(View.GONE);
            
            rl_doctor_info_top.setBackgroundResource(R.drawable.bg_internet_hospital_person_info_top);
            tv_steward_order_record.setVisibility(View.VISIBLE);
            divider_steward_service_package.setVisibility(View.VISIBLE);
            tv_steward_service_package.setVisibility(View.VISIBLE);
            
            tv_steward_order_record.setOnClickListener(this);
            tv_steward_service_package.setOnClickListener(this);
        }else{
            // 医生
            tv_consulting_record.setOnClickListener(this);
            tv_health_consultation_record.setOnClickListener(this);
            tv_my_page.setOnClickListener(this);
            tv_my_patients.setOnClickListener(this);
            tv_service_manage.setOnClickListener(this);
            iv_code.setOnClickListener(this);
            
            // Reply management is hidden only for the one hospital id named in HospitalId, and
            // every other hospital shows it. A stored user is required here, since getHospital_id
            // is called on the result of getUserinfo().
            if (HospitalId.CHENG_HAI_QU_REN_MIN_YI_YUAN_HU_LIAN_WANG_YI_YUAN.equals(UserInfoUtil.getUserinfo().getHospital_id())) {
                tv_reply_management.setVisibility(View.GONE);
            } else {
                tv_reply_management.setVisibility(View.VISIBLE);
            }
            
            // On the first layout the doctor views are left as they are. After a switch back from
            // a steward role, this block reverses every visibility and the background that the
            // steward branch changed.
            if(!isInit) {
                view_doctor_info_bottom.setVisibility(View.VISIBLE);
                tv_consulting_record.setVisibility(View.VISIBLE);
                divider_health_consultation_record.setVisibility(View.VISIBLE);
                tv_health_consultation_record.setVisibility(View.VISIBLE);
                divider_my_page.setVisibility(View.VISIBLE);
                tv_my_page.setVisibility(View.VISIBLE);
                divider_my_patients.setVisibility(View.VISIBLE);
                tv_my_patients.setVisibility(View.VISIBLE);
                divider_service_manage.setVisibility(View.VISIBLE);
                tv_service_manage.setVisibility(View.VISIBLE);
    
                tv_steward_order_record.setVisibility(View.GONE);
                divider_steward_service_package.setVisibility(View.GONE);
                tv_steward_service_package.setVisibility(View.GONE);
    
                rl_doctor_info_top.setBackgroundResource(R.drawable.bg_internet_hospital_steward_info);
                ll_doctor_consualtation_info.setVisibility(View.VISIBLE);
                iv_code.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 默认切换角色
     */
    private void changeRole() {
        // Asks the server to switch the default role; the response body is parsed as the new user
        // record.
        NetworkRequest.post(GeneralRequest.newBuilder()
                .url("https://api.example/admin-api/hospital-internet-api/webapi/user/change-default-role")
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        // The previously stored user supplies fields copied into the new record,
                        // so without it the switch stops with a re-login message.
                        UserInfo userinfo = UserInfoUtil.getUserinfo();
                        if (userinfo == null) {
                            showToast("数据异常，请重新登录");
                            return;
                        }

                        UserInfo info = GsonUtil.fromJson(response.getResponse(), UserInfo.class);
                        if (info == null) {
                            showToast(R.string.internet_hospital_data_exception);
                            return;
                        }
                        // Hospital id, API host and avatar come from the old record and override
                        // whatever the parsed one holds. This must happen before login stores the
                        // record.
                        info.setHospital_id(userinfo.getHospital_id());
                        info.setApiHost(userinfo.getApiHost());
                        info.setAvatarUrl(userinfo.getAvatarUrl());
                        // The new user is stored before the broadcasts, so setViewData, run when
                        // the switch is received, sees the new roles through UserInfoUtil.
                        UserInfoUtil.login(info);

                        // 发送切换角色广播
                        BroadcastUtil.sendBroadcast(new Intent("SWITCH_ROLE_ACTIVITY"));
                        BroadcastUtil.sendBroadcast(new Intent("SWITCH_ROLE_FRAGMENT"));
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {

                    }
                })
                .build());
    }

    /**
     * Callbacks for AppUpdateUtil.checkForUser, started by a tap on the update row. A newer
     * version reveals the update label and dot, and the other outcomes show a toast, except
     * mustUpdate, which does nothing here.
     */
    private AppUpdateUtil.AppUpdateUtilListener mAppUpdateUtilListener = new AppUpdateUtil
            .AppUpdateUtilListener() {
        @Override
        public void onNew(String updateText, String apkUrl) {
            tv_update.setVisibility(View.VISIBLE);
            iv_version_dot.setVisibility(View.VISIBLE);
        }

        @Override
        public void isLast() {
            showToast("已经是最新版本");
        }

        @Override
        public void isDownloadingUpdate() {
            showToast("正在下载中");
        }

        @Override
        public void mustUpdate(String updateText, String apkUrl) {
        }

        @Override
        public void onFailure(String message) {
            showToast(message);
        }
    };

    @Override
    public void onClick(View v) {
        // Dispatches by the tapped view's id; ids not listed do nothing.
        switch (v.getId()) {
            case R.id.tv_consulting_record://咨询记录
                startActivity(new Intent(AppUtil.getContext(), InternetHospitalConsultingRecordActivity.class));
                break;
            case R.id.tv_health_consultation_record://健康咨询记录
                startActivity(new Intent(AppUtil.getContext(), InternetHospitalHealthConsultationRecordActivity.class));
                break;
            case R.id.tv_my_page://我的主页
                // Passes the current mDoctorBaseInfo, which is still null if the tap comes before
                // the first info request answered.
                startActivity(new Intent(AppUtil.getContext(), InternetHospitalMyPageActivity.class)
                        .putExtra("doctor_basic_info", mDoctorBaseInfo));
                break;
            case R.id.tv_my_patients://我的患者
                startActivity(new Intent(AppUtil.getContext(), InternetHospitalMyPatientsActivity.class));
                break;
            case R.id.tv_service_manage://服务管理
                startActivity(new Intent(AppUtil.getContext(), InternetHospitalServieManageActivity.class));
                break;
            case R.id.tv_reply_management://回复管理
                startActivity(new Intent(AppUtil.getContext(), InternetHospitalReplyManagementIndexActivity.class));
                break;
            case R.id.tv_settings://设置
                startActivity(new Intent(AppUtil.getContext(), InternetHospitalSettingsActivity.class));
                break;
            case R.id.ll_update:
                // Runs the update check; the result arrives in mAppUpdateUtilListener.
                AppUpdateUtil.checkForUser(mAppUpdateUtilListener);
                break;
            case R.id.iv_code:
                startActivity(new Intent(AppUtil.getContext(), InternetHospitalMyCardActivity.class)
                        .putExtra("doctor_basic_info", mDoctorBaseInfo));
                break;
            case R.id.tv_steward_order_record:
                startActivity(new Intent(AppUtil.getContext(), InternetHospitalHealthStewardRecordActivity.class));
                break;
            // 管家服务套餐
            case R.id.tv_steward_service_package:
                startActivity(new Intent(AppUtil.getContext(), InternetHospitalHealthStewardOrderListActivity.class));
                break;
        }
    }

    /**
     * 获取医生基本信息
     */
    private void getDoctorBasicInfo() {
        // Shows the loading indicator; both callbacks below dismiss it.
        showCustomLoading();
        NetworkRequest.get("https://api.example/admin-api/hospital-internet-api/webapi/user/get-doctor-basic-info", null, new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                // A reply that does not parse leaves an empty DoctorBaseInfo, so setDocBaseInfo
                // always gets an object and shows blank fields instead of reading from null.
                mDoctorBaseInfo = GsonUtil.fromJson(response, DoctorBaseInfo.class);
                if (mDoctorBaseInfo == null) {
                    mDoctorBaseInfo = new DoctorBaseInfo();
                }
                setDocBaseInfo();
                dismissCustomLoading();
            }

            @Override
            public void onFailure(String message) {
                // Keeps earlier data if there is any, otherwise stores an empty object. The header
                // is not redrawn on failure, but screens opened from it then get a non-null extra.
                if (mDoctorBaseInfo == null) {
                    mDoctorBaseInfo = new DoctorBaseInfo();
                }
                dismissCustomLoadingWithMsg(message);
            }
        });
    }

    /**
     * 设置医生基本信息
     */
    private void setDocBaseInfo() {
        // The avatar is loaded only when a path is present, and an empty one leaves the current
        // image. The path is appended to a fixed file base address, cropped to a circle and cached
        // on disk in all forms, with the default doctor icon shown meanwhile.
        if (!TextUtils.isEmpty(mDoctorBaseInfo.getAvatarUrl())) {
            Glide.with(AppUtil.getContext())
                    .load("https://files.example/hyinternet-sdfy/hospital_internet/user/photo/" + mDoctorBaseInfo.getAvatarUrl())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .bitmapTransform(new GlideCircleTransform(AppUtil.getContext()))
                    .placeholder(R.mipmap.ic_avatar_doctor)
                    .into(iv_avatar);
        }
        tv_name.setText(mDoctorBaseInfo.getDoctorName());
        tv_department.setText(mDoctorBaseInfo.getDepartmentName());
        tv_duty.setText(mDoctorBaseInfo.getCareerName());
        tv_hospital.setText(mDoctorBaseInfo.getPracticeSite());
        // Appending an empty string turns the number into text, so the CharSequence overload of
        // setText runs instead of the int one that takes a resource id; a count of 12 is shown as
        // "12".
        tv_consulting_count.setText(mDoctorBaseInfo.getConsultationsCount() + "");
        tv_visit_count.setText(mDoctorBaseInfo.getVisitsCount() + "");
        tv_score.setText(mDoctorBaseInfo.getEvaluationScore() + "");
    }

    @Override
    public void onSwitchRoleBroadcastReceiver() {
        setViewData(false);
    }
}
