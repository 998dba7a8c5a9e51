/*
 * Shows the signed-in doctor's business card. The name, title, department, site and avatar come
 * from a DoctorBaseInfo passed in the launching Intent. The QR code image comes from a separate
 * server request keyed by the locally stored user id. onCreate binds the views first, then fills
 * the profile at once and starts the QR request, so the two parts load independently of each
 * other.
 */
package com.ant.healthbaod.activity.sdfy;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.BaseActivity;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.entity.sdfy.DoctorBaseInfo;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.GeneralRequest;
import com.ant.healthbaod.util.network.GeneralResponse;
import com.ant.healthbaod.util.network.NetWorkUrl;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponse;
import com.ant.healthbaod.widget.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.GsonUtil;

import java.util.HashMap;

/**
 * 互联网医院 我的->我的名片：医生信息和供患者扫描的二维码
 */
public class InternetHospitalMyCardActivity extends BaseActivity {

    /**
     * Drawn as a circle by Glide; when the doctor has no avatar path it keeps whatever image the
     * layout gives it.
     */
    private ImageView iv_avatar;
    private TextView tv_name;
    private TextView tv_duty;
    private TextView tv_department;
    private TextView tv_hospital;
    /**
     * Loads the QR image from the URL returned by the server, so it stays blank until that request
     * succeeds.
     */
    private SimpleDraweeView sdv_qrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_hospital_my_card);
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_duty = (TextView) findViewById(R.id.tv_duty);
        tv_department = (TextView) findViewById(R.id.tv_department);
        tv_hospital = (TextView) findViewById(R.id.tv_hospital);
        sdv_qrcode = (SimpleDraweeView) findViewById(R.id.sdv_qrcode);
        // The extra key must match the one the launching screen uses; a missing extra arrives as
        // null and leaves every profile view at its layout default.
        setDoctorBasicInfo((DoctorBaseInfo) getIntent().getSerializableExtra("doctor_basic_info"));
        getQrcode();
    }

    /**
     * Returns at once on null info, so no view is touched and the QR request in onCreate still
     * runs.
     */
    private void setDoctorBasicInfo(DoctorBaseInfo info) {
        if (info == null) {
            return;
        }
        // The avatar value is a relative path appended to a fixed base address; it is
        // center-cropped and then cut to a circle, and the placeholder shows while it loads.
        if (!TextUtils.isEmpty(info.getAvatarUrl())) {
            Glide.with(AppUtil.getContext())
                    .load("https://files.example/hyinternet-sdfy/hospital_internet/user/photo/" + info.getAvatarUrl())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .bitmapTransform(new GlideCircleTransform(AppUtil.getContext()))
                    .placeholder(R.mipmap.ic_avatar_doctor)
                    .into(iv_avatar);
        }
        tv_name.setText(info.getDoctorName());
        tv_duty.setText(info.getCareerName());
        tv_department.setText(info.getDepartmentName());
        tv_hospital.setText(info.getPracticeSite());
    }

    /**
     * 获取医生二维码，返回的"qrcode"为二维码图片地址
     */
    private void getQrcode() {
        // Without a stored user there is no doctor id, so no request is sent and no loading dialog
        // appears.
        UserInfo userInfo = UserInfoUtil.getUserinfo();
        if (userInfo == null) {
            return;
        }
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("doctorId", userInfo.getUser_id());
        NetworkRequest.get(GeneralRequest.newBuilder()
                .url(NetWorkUrl.GET_DOCTOR_QRCODE)
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        dismissCustomLoading();
                        // Only the "qrcode" string field of the response JSON is read; a missing
                        // field and an empty string both end in the failure toast.
                        String qrcode = GsonUtil.fromJson(response.getResponse(), "qrcode", String.class);
                        if (TextUtils.isEmpty(qrcode)) {
                            showToast("获取二维码失败");
                            return;
                        }
                        sdv_qrcode.setImageURI(qrcode);
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        // The loading dialog closes and shows the server's message, and the QR
                        // view stays empty.
                        dismissCustomLoadingWithMsg(response.getMessage());
                    }
                })
                .build());
    }
}
