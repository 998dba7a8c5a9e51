/*
 * Runs the settings screen: each row opens another screen or a web page, clears the image cache,
 * checks for an app update or logs out. One update dialog is created in onCreate and reused by the
 * update listener. The listener fills it with a title, notes and buttons for either an optional or
 * a forced update. Downloading needs write-storage permission on API 23 and up. When the
 * permission is missing, the click requests it and returns with the dialog still open, and
 * onRequestPermissionsResult downloads and dismisses the dialog once the permission is granted.
 */
package com.ant.healthbaod.activity.sdfy;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.AppWebViewActivity;
import com.ant.healthbaod.activity.BaseActivity;
import com.ant.healthbaod.constant.HospitalId;
import com.ant.healthbaod.constant.ReqResConstant;
import com.ant.healthbaod.util.AppUpdateUtils.AppUpdateUtil;
import com.ant.healthbaod.util.DeviceInfoUtil;
import com.ant.healthbaod.util.UserInfoUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.widget.CustomDialog;

import java.math.BigDecimal;

/**
 * 互联网医院 我的->设置
 */
public class InternetHospitalSettingsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_change_pwd)
    TextView tv_change_pwd;
    @BindView(R.id.tv_privacy_agreement)
    TextView tv_privacy_agreement;
    @BindView(R.id.tv_use_agreement)
    TextView tv_use_agreement;
    @BindView(R.id.tv_clear_cache)
    TextView tv_clear_cache;
    @BindView(R.id.tv_switch_role)
    TextView tv_switch_role;
    @BindView(R.id.tv_logout)
    TextView tv_logout;
    @BindView(R.id.tv_version)
    TextView tv_version;

    private String user_id = UserInfoUtil.getUserinfo().getUser_id();
    /**
     * Created in onCreate before any listener callback can run. It is shared by both update paths
     * and the permission result, so each show reconfigures it.
     */
    private CustomDialog updateDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateDialog = new CustomDialog(this);
        setContentView(R.layout.activity_internet_hospital_settings);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tv_change_pwd.setOnClickListener(this);
        tv_privacy_agreement.setOnClickListener(this);
        tv_use_agreement.setOnClickListener(this);
        tv_clear_cache.setOnClickListener(this);
        tv_version.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
        // The row shows the installed version name, and tapping it starts an update check through
        // mAppUpdateUtilListener.
        tv_version.setText(DeviceInfoUtil.versionName());
        // For this one hospital id the switch-role row is hidden and never gets a listener; for
        // every other hospital it is clickable.
        if (HospitalId.CHENG_HAI_QU_REN_MIN_YI_YUAN_HU_LIAN_WANG_YI_YUAN.equals(UserInfoUtil.getUserinfo().getHospital_id())) {
            tv_switch_role.setVisibility(View.GONE);
        } else {
            tv_switch_role.setOnClickListener(this);
        }
    }

    /**
     * AppUpdateUtil.checkForUser reports its outcome here: a new optional version, a forced
     * version, already latest, already downloading, or a failure message.
     */
    private AppUpdateUtil.AppUpdateUtilListener mAppUpdateUtilListener = new AppUpdateUtil.AppUpdateUtilListener() {

        @Override
        public void onNew(String version_name, String description) {
            // Existing buttons are hidden first because the same dialog may have been set up by an
            // earlier check.
            updateDialog.hideBtns();
            updateDialog.showTitle(getString(R.string.newUpdateAvailable) + version_name);
            updateDialog.showMsg(description);
            // Three buttons: the negative one only closes the dialog, the unable one opens the
            // update URL in a browser, and the positive one downloads.
            updateDialog.showBtns(new int[]{R.string.dialogNegativeButton, R.string.dialogUnableButton, R.string.dialogPositiveButton});
            updateDialog.setBtnsListener(new CustomDialog.BtnsListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.string.dialogPositiveButton:
                            // Below API 23, or with the permission already granted, the download
                            // starts at once. Otherwise the request is made and the return skips
                            // the dismiss, leaving the dialog for onRequestPermissionsResult.
                            if (Build.VERSION.SDK_INT >= 23 &&
                                    ContextCompat.checkSelfPermission(InternetHospitalSettingsActivity.this,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(InternetHospitalSettingsActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE);
                                return;
                            }
                            AppUpdateUtil.download();
                            break;
                        case R.string.dialogUnableButton:
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppUpdateUtil.getUpdate_url())));
                            break;
                    }
                    // Reached for every button except the permission-request path.
                    updateDialog.dismiss();
                }
            });
            updateDialog.show();
        }

        @Override
        public void isLast() {
            showToast("已经是最新版本");
        }

        @Override
        public void mustUpdate(String version_name, String description) {
            updateDialog.hideBtns();
            updateDialog.showTitle(getString(R.string.newUpdateAvailable) + version_name);
            updateDialog.showMsg(description);
            // A forced update offers only the positive button, so the choice it shows is to
            // download.
            updateDialog.showBtns(new int[]{R.string.dialogPositiveButton});
            updateDialog.setBtnsListener(new CustomDialog.BtnsListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.string.dialogPositiveButton:
                            if (Build.VERSION.SDK_INT >= 23 &&
                                    ContextCompat.checkSelfPermission(InternetHospitalSettingsActivity.this,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(InternetHospitalSettingsActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE);
                                return;
                            }
                            AppUpdateUtil.download();
                            break;
                        case R.string.dialogUnableButton:
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppUpdateUtil.getUpdate_url())));
                            break;
                    }
                    updateDialog.dismiss();
                }
            });
            updateDialog.show();
        }

        @Override
        public void isDownloadingUpdate() {
            showToast("正在下载中");
        }

        @Override
        public void onFailure(String message) {
            showToast(message);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //修改登录密码
            case R.id.tv_change_pwd:
                Intent intent = new Intent(getApplicationContext(), InternetHospitalChangePasswordActivity.class);
                startActivity(intent);
                break;
            //隐私保护协议
            case R.id.tv_privacy_agreement:
                Intent privacy_agreement_intent = new Intent(AppUtil.getContext(), AppWebViewActivity.class);
                privacy_agreement_intent.putExtra("Title", AppUtil.getContext().getString(R.string.fragment_app_main_pesonal_label_legal_notices));
                privacy_agreement_intent.putExtra("Url", "https://files.hospital-service.example/hyinternet-sdfy/hospital_internet/miniHomePage/legalNotices.html");
                startActivity(privacy_agreement_intent);
                break;
            //使用条款和服务
            case R.id.tv_use_agreement:
                Intent use_agreement_intent = new Intent(AppUtil.getContext(), AppWebViewActivity.class);
                use_agreement_intent.putExtra("Title", AppUtil.getContext().getString(R.string.fragment_app_main_pesonal_label_use_agreement));
                use_agreement_intent.putExtra("Url", "https://files.hospital-service.example/hyinternet-sdfy/hospital_internet/miniHomePage/userAgreement.html");
                startActivity(use_agreement_intent);
                break;
            //清理缓存
            case R.id.tv_clear_cache:
                // The disk cache size is read before clearing, so the toast reports the amount
                // that was there.
                long size = Fresco.getImagePipelineFactory().getMainFileCache().getSize();
                if (size > 0) {
                    ImagePipeline imagePipeline = Fresco.getImagePipeline();
                    imagePipeline.clearMemoryCaches();
                    imagePipeline.clearDiskCaches();
                    imagePipeline.clearCaches();
                    // Units are bytes below 1024, then KB below 1048576, then MB, each with two
                    // decimals rounded half up. For example, 1536 gives 1.50KB and 3145728 gives
                    // 3.00MB.
                    if (size > 0 && size < 1024) {
                        showToast(getString(R.string.personal_user_info_setting_clearcache) + size + "B");
                    } else if (size >= 1024 && size < 1024 * 1024) {
                        showToast(getString(R.string.personal_user_info_setting_clearcache) + new BigDecimal(String.valueOf(size)).divide(new BigDecimal("1024"), 2, BigDecimal.ROUND_HALF_UP).toString() + "KB");
                    } else {
                        showToast(getString(R.string.personal_user_info_setting_clearcache) + new BigDecimal(String.valueOf(size)).divide(new BigDecimal("1048576"), 2, BigDecimal.ROUND_HALF_UP).toString() + "MB");
                    }
                } else {
                    // With a size of zero nothing is cleared, including the memory caches.
                    showToast("没有可清理的缓存");
                }
                break;
            //切换角色
            case R.id.tv_switch_role:
                Intent switch_intent = new Intent(AppUtil.getContext(), InternetHospitalSwitchRoleIndexActivity.class);
                startActivity(switch_intent);
                break;
            case R.id.tv_version:
                AppUpdateUtil.checkForUser(mAppUpdateUtilListener);
                break;
            case R.id.tv_logout:
                logout();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE) {
            // An empty result array means the request ended without an answer. The toast points
            // the user to the browser-download button, which is still in the open dialog.
            if (grantResults == null || grantResults.length == 0) {
                showToastLengthLong("存储权限开启失败，请点击[无法下载？]按钮自动跳转到浏览器下载。");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppUpdateUtil.download();
                updateDialog.dismiss();
            } else {
                // On denial the dialog stays open, so the user can use the browser-download button
                // instead.
                showToastLengthLong("存储权限禁用了，请开启存储权限。或点击[无法下载？]按钮自动跳转到浏览器下载。");
            }
        }
    }

    private void logout() {
        AppUtil.logout();
    }

    @Override
    public void onSwitchRoleBroadcastReceiver() {
        finish();
    }
}
