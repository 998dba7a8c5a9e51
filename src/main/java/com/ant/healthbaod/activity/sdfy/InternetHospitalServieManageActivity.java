/*
 * Shows a doctor's two consultation services, text-and-image and video, and lets the doctor switch
 * each one online or offline. On creation it fetches the service items for the logged-in user id
 * and keeps the matching items in textService and videoService. It renders each item into its
 * status text, online-flag icon and fee summary. Tapping a flag icon opens a confirmation dialog
 * only when that service is open. Confirming posts the flipped online state, and on success the
 * cached item and icon are updated in place. Both cached items stay null until the fetch succeeds,
 * and the click handler and update callback both read them.
 */
package com.ant.healthbaod.activity.sdfy;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.BaseActivity;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.entity.sdfy.DoctorServiceItem;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.widget.CustomDialog;
import com.zenvitor.library.widget.CustomToolBar;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 医生服务项目管理
 */
public class InternetHospitalServieManageActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.tv_text_status)
    TextView tv_text_status;
    @BindView(R.id.iv_text_status)
    ImageView iv_text_status;
    @BindView(R.id.tv_video_status)
    TextView tv_video_status;
    @BindView(R.id.iv_video_status)
    ImageView iv_video_status;
    @BindView(R.id.tv_text_price)
    TextView tv_text_price;
    @BindView(R.id.tv_video_price)
    TextView tv_video_price;

    /**
     * Read once when the activity is constructed; the same id is sent as doctorId in both the
     * fetch and the update request.
     */
    private String user_id = UserInfoUtil.getUserinfo().getUser_id();
    /**
     * Filled by the fetch from the item whose businessType matches the text-consultation string;
     * while it is null a tap on its icon only shows the not-opened toast.
     */
    private DoctorServiceItem textService;
    private DoctorServiceItem videoService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_hospital_service_manage);
        // Binding must come before initView, because initView sets listeners on the bound fields,
        // which are null until bind runs.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        iv_text_status.setOnClickListener(this);
        iv_video_status.setOnClickListener(this);
    }

    private void initData() {
        getServiceItems();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_text_status:
                // A missing item and a closed item show the same toast. Only an open service
                // reaches the dialog, and it passes the opposite of the current flag as the
                // target: an item that is online now asks to go offline.
                if (null == textService) {
                    showToast("图文咨询功能暂未开通");
                } else if (textService.isOpen()) {
                    showConfirmDialog(CustomEnum.Business.GRAPHIC_CONSULTATION, !textService.isOnline());
                } else {
                    showToast("图文咨询功能暂未开通");
                }
                break;
            case R.id.iv_video_status:
                if (null == videoService) {
                    showToast("视频咨询功能暂未开通");
                } else if (videoService.isOpen()) {
                    showConfirmDialog(CustomEnum.Business.VIDEO_CONSULTATION, !videoService.isOnline());
                } else {
                    showToast("视频咨询功能暂未开通");
                }
                break;
        }
    }

    //获取服务项目
    private void getServiceItems() {
        // The loading overlay is dismissed in both the success and the failure callback.
        showCustomLoadingWithMsg("正在请求中...");
        HashMap<String, String> params = new HashMap<>();
        params.put("doctorId", user_id);
        NetworkRequest.get("https://api.hospital-service.example/admin-api/hospital-internet-api/webapi/health-doctor-service/get-service-items-for-app",
                params, new com.ant.healthbaod.util.network.NetworkResponseOld() {
            @Override
            public void onSuccess(String json) {
                ArrayList<DoctorServiceItem> serviceItems = GsonUtil.fromJson(json, new TypeToken<ArrayList<DoctorServiceItem>>() {
                }.getType());
                // A null parse result shows a retry toast. An empty list leaves both fields and
                // all views unchanged.
                if (null == serviceItems) {
                    showToast("数据异常，请重试");
                } else {
                    // Items are matched by comparing businessType with string resources, and other
                    // types are ignored. If two items share a type, the later one overwrites the
                    // field and is rendered last.
                    for (int i = 0; i < serviceItems.size(); i++) {
                        DoctorServiceItem doctorServiceItem = serviceItems.get(i);
                        if (getString(R.string.GRAPHIC_CONSULTATION).equals(doctorServiceItem.getBusinessType())) {
                            textService = doctorServiceItem;
                            setServiceData(textService, tv_text_status, iv_text_status, tv_text_price);
                        } else if (getString(R.string.VIDEO_CONSULTATION).equals(doctorServiceItem.getBusinessType())) {
                            videoService = doctorServiceItem;
                            setServiceData(videoService, tv_video_status, iv_video_status, tv_video_price);
                        }
                    }
                }
                dismissCustomLoading();
            }

            @Override
            public void onFailure(String message) {
                dismissCustomLoading();
            }
        });
    }

    //设置数据
    private void setServiceData(DoctorServiceItem doctorServiceItem, TextView tv_status, ImageView iv_status, TextView tv_price) {
        // The label follows isOpen and the icon follows isOnline, each on its own, so a closed
        // service can still show the online icon.
        if (doctorServiceItem.isOpen()) {
            tv_status.setText("已开通");
            tv_status.setTextColor(getResources().getColor(R.color.gray));
        } else {
            tv_status.setText("未开通");
            tv_status.setTextColor(getResources().getColor(R.color.AppTheme));
        }
        if (doctorServiceItem.isOnline()) {
            iv_status.setImageResource(R.drawable.ic_internet_hospital_schedule_flag_on);
        } else {
            iv_status.setImageResource(R.drawable.ic_internet_hospital_schedule_flag_off);
        }
        List<DoctorServiceItem.FeeSettingsListEntity> feeSettingsList = doctorServiceItem.getFeeSettingsList();
        // With no fee settings the method returns early and leaves the price text as it was.
        if (null == feeSettingsList || feeSettingsList.isEmpty()) {
            return;
        }
        // Each non-null fee entry becomes one line: amount, 元/, a count for text or video, 条/,
        // duration, 分钟. For example, amount 10, count 5 and duration 30 give "10元/5条/30分钟". Text
        // uses getChatMessagesCount and video uses getChatCount; any other type skips the count
        // part.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < feeSettingsList.size(); i++) {
            DoctorServiceItem.FeeSettingsListEntity entity = feeSettingsList.get(i);
            if (null != entity) {
                sb.append(entity.getPayAmount());
                sb.append("元/");
                if (getString(R.string.GRAPHIC_CONSULTATION).equals(doctorServiceItem.getBusinessType())) {
                    sb.append(entity.getChatMessagesCount());
                    sb.append("条/");
                } else if (getString(R.string.VIDEO_CONSULTATION).equals(doctorServiceItem.getBusinessType())) {
                    sb.append(entity.getChatCount());
                    sb.append("条/");
                }
                sb.append(entity.getChatDuration());
                sb.append("分钟\n");
            }
        }
        tv_price.setText(sb.toString());
    }

    //更新服务项目是否接单
    private void updateServiceItems(CustomEnum.Business type, boolean isOnline) {
        showCustomLoadingWithMsg("正在请求中...");
        HashMap<String, String> params = new HashMap<>();
        params.put("doctorId", user_id);
        // Only one of the pic or video parameters is sent, chosen by type; any other type would
        // send only doctorId.
        if (CustomEnum.Business.GRAPHIC_CONSULTATION.equals(type)) {
            params.put("pic", String.valueOf(isOnline));
        } else if (CustomEnum.Business.VIDEO_CONSULTATION.equals(type)) {
            params.put("video", String.valueOf(isOnline));
        }
        NetworkRequest.post("https://api.hospital-service.example/admin-api/hospital-internet-api/webapi/health-doctor-service/update-service-items-for-app",
                params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String json) {
                // The server result is not reparsed. The local item takes the requested value and
                // its icon is redrawn, without a new fetch.
                dismissCustomLoading();
                if (CustomEnum.Business.GRAPHIC_CONSULTATION.equals(type)) {
                    textService.setIsOnline(isOnline);
                    if (textService.isOnline()) {
                        iv_text_status.setImageResource(R.drawable.ic_internet_hospital_schedule_flag_on);
                    } else {
                        iv_text_status.setImageResource(R.drawable.ic_internet_hospital_schedule_flag_off);
                    }
                } else if (CustomEnum.Business.VIDEO_CONSULTATION.equals(type)) {
                    videoService.setIsOnline(isOnline);
                    if (videoService.isOnline()) {
                        iv_video_status.setImageResource(R.drawable.ic_internet_hospital_schedule_flag_on);
                    } else {
                        iv_video_status.setImageResource(R.drawable.ic_internet_hospital_schedule_flag_off);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                // On failure the overlay closes with the server message, and the cached flag and
                // icon keep their old state.
                dismissCustomLoadingWithMsg(message);
            }
        });

    }

    //确认上线或离线
    private void showConfirmDialog(CustomEnum.Business type, boolean isOnline) {
        final CustomDialog exitDialog = new CustomDialog(this);
        exitDialog.showTitle("提示");
        // The message depends on the target state. Going offline warns that patients can no longer
        // submit consultation requests.
        exitDialog.showMsg(isOnline ? "确认是否上线接单？" : "确认是否离线？离线后患者无法提交咨询单。");
        exitDialog.showBtns(new int[]{R.string.cancel, R.string.confirm});
        exitDialog.setBtnsListener(new CustomDialog.BtnsListener() {
            @Override
            public void onClick(View v) {
                // Button view ids are the string resource ids passed to showBtns. Only confirm
                // sends the update, but any button closes the dialog.
                if (v.getId() == R.string.confirm) {
                    updateServiceItems(type, isOnline);
                }
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }
}
