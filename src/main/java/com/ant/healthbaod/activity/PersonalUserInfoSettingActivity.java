/*
 * Runs the personal settings screen, with entries for notification settings, image cache clearing,
 * a version check and logout. Each of the four bound text views routes its tap through the single
 * onClick switch. Logout first checks the user's stored status: if it matches the STATUS_CHU_ZHEN
 * key, a confirmation dialog lets the user log out directly or change status on the server and
 * then log out. The version entry passes mAppUpdateUtilListener to AppUpdateUtil, and its
 * callbacks reuse the one updateDialog field to offer or force a download. When storage permission
 * is missing, that download resumes in onRequestPermissionsResult.
 */
package com.ant.healthbaod.activity;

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
import com.ant.healthbaod.constant.ReqResConstant;
import com.ant.healthbaod.util.AppUpdateUtils.AppUpdateUtil;
import com.ant.healthbaod.util.DeviceInfoUtil;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.widget.CustomDialog;

import java.math.BigDecimal;
import java.util.HashMap;

public class PersonalUserInfoSettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.tvClearcache)
    TextView tvClearcache;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.tvLogout)
    TextView tvLogout;

    /**
     * Dialog shared by the optional and forced update prompts; each callback clears and refills
     * its buttons, title, message and listener before showing it.
     */
    private CustomDialog updateDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The update dialog is built before setContentView and stays separate from the logout
        // dialog configured through the base-class helpers in initView.
        updateDialog = new CustomDialog(PersonalUserInfoSettingActivity.this);
        initCustomDialog();
        setContentView(R.layout.activity_personal_user_info_setting);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvMessage.setOnClickListener(this);
        tvClearcache.setOnClickListener(this);
        tvVersion.setOnClickListener(this);
        tvLogout.setOnClickListener(this);

        tvVersion.setText(DeviceInfoUtil.versionName());

        // Fills the base activity's dialog once, up front; onClick for tvLogout only shows it, so
        // its text and buttons must already be set here.
        setMsg2CustomDialog("您当前状态为出诊，请问是否停诊？停诊后不会再收到新的咨询。");
        showBtns(new int[]{R.string.zhi_jie_tui_chu_deng_lu, R.string.ting_zhen_bing_tui_chu_deng_lu});
        // The listener compares getId() with the same string resource ids passed to showBtns, so
        // each dialog button's id equals its label resource. The dialog is dismissed before either
        // path runs.
        setBtnsListener(new CustomDialog.BtnsListener() {
            @Override
            public void onClick(View view) {
                dismissCustomDialog();
                switch (view.getId()) {
                    case R.string.zhi_jie_tui_chu_deng_lu:
                        logout();
                        break;
                    case R.string.ting_zhen_bing_tui_chu_deng_lu:
                        userChangeStatus();
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvMessage:
                startActivity(new Intent(getApplicationContext(), SystemSetNoticeActivity.class));
                break;
            case R.id.tvClearcache:
                // The size is read before the caches are cleared, so the toast reports the amount
                // that was freed.
                long size = Fresco.getImagePipelineFactory().getMainFileCache().getSize();
                if (size > 0) {
                    ImagePipeline imagePipeline = Fresco.getImagePipeline();
                    imagePipeline.clearMemoryCaches();//清理内存缓存
                    imagePipeline.clearDiskCaches();//清理硬盘缓存
                    imagePipeline.clearCaches();//清理硬盘缓存和内存缓存
                    // Picks the unit by size with two decimals rounded half up: 512 gives "512B",
                    // 1536 gives 1536/1024 = "1.50KB", and 3145728 gives 3145728/1048576 =
                    // "3.00MB".
                    if (size > 0 && size < 1024) {
                        showToast(getString(R.string.personal_user_info_setting_clearcache) + size + "B");
                    } else if (size >= 1024 && size < 1048576) {
                        showToast(getString(R.string.personal_user_info_setting_clearcache) + new BigDecimal(String.valueOf(size)).divide(new BigDecimal("1024"), 2, BigDecimal.ROUND_HALF_UP).toString() + "KB");
                    } else {
                        showToast(getString(R.string.personal_user_info_setting_clearcache) + new BigDecimal(String.valueOf(size)).divide(new BigDecimal("1048576"), 2, BigDecimal.ROUND_HALF_UP).toString() + "MB");
                    }
                } else {
                    showToast("没有可清理的缓存");
                }
                break;
            case R.id.tvVersion:
                AppUpdateUtil.checkForUser(mAppUpdateUtilListener);
                break;
            case R.id.tvLogout:
                // The confirmation dialog appears only when the stored status equals the
                // STATUS_CHU_ZHEN key; any other status logs out at once.
                if (AppUtil.getKey(R.string.STATUS_CHU_ZHEN).equals(UserInfoUtil.getUserinfo().getStatus())) {
                    showCustomDialog();
                } else {
                    logout();
                }
                break;
        }
    }

    /**
     * 用户停诊后退出登录
     */
    private void userChangeStatus() {
        showCustomLoading();

        HashMap<String, String> map = new HashMap<>();
        map.put("userId", UserInfoUtil.getUserinfo().getUser_id());
        map.put("status", "停诊");

        NetworkRequest.post("https://api.clinic.example/admin-api/system-api/webapi/user/change-status", map, new NetworkResponseOld() {
            @Override
            public void onSuccess(String result) {
                dismissCustomLoading();
                logout();
            }

            @Override
            public void onFailure(String msg) {
                dismissCustomLoadingWithMsg(msg);
            }
        });
    }

    /**
     * 检查是否有新版本的更新回调
     */
    private AppUpdateUtil.AppUpdateUtilListener mAppUpdateUtilListener = new AppUpdateUtil.AppUpdateUtilListener() {
        @Override
        public void onNew(String version, String description) {
            // Buttons are hidden first because the dialog instance is reused, and earlier buttons
            // from another callback would otherwise remain.
            updateDialog.hideBtns();
            updateDialog.showTitle(getString(R.string.newUpdateAvailable) + version);
            updateDialog.showMsg(description);
            updateDialog.showBtns(new int[]{R.string.dialogNegativeButton, R.string.dialogUnableButton, R.string.dialogPositiveButton});
            updateDialog.setBtnsListener(new CustomDialog.BtnsListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.string.dialogNegativeButton:
                            break;
                        case R.string.dialogUnableButton:
                            // Opens the update URL in an external viewer as a fallback when the
                            // in-app download cannot be used.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUpdateUtil.getUpdate_url())));
                            break;
                        case R.string.dialogPositiveButton:
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (ContextCompat.checkSelfPermission(PersonalUserInfoSettingActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(PersonalUserInfoSettingActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE);
                                    // Returning here skips the dismiss below, so the dialog stays
                                    // open while the permission request is pending. If permission
                                    // is denied, its fallback button is still available.
                                    // onRequestPermissionsResult dismisses it after a grant.
                                    return;
                                } else {
                                    AppUpdateUtil.download();
                                }
                            } else {
                                AppUpdateUtil.download();
                            }
                            break;
                    }
                    // Reached for the negative button, the fallback link and a download that has
                    // started, so all three close the prompt.
                    updateDialog.dismiss();
                }
            });
            updateDialog.show();
        }

        @Override
        public void onFailure(String msg) {
            showToast(msg);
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
        public void mustUpdate(String version, String description) {
            updateDialog.hideBtns();
            updateDialog.showTitle(getString(R.string.newUpdateAvailable) + version);
            updateDialog.showMsg(description);
            updateDialog.showBtns(new int[]{R.string.dialogPositiveButton});
            updateDialog.setBtnsListener(new CustomDialog.BtnsListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.string.dialogUnableButton:
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUpdateUtil.getUpdate_url())));
                            break;
                        case R.string.dialogPositiveButton:
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (ContextCompat.checkSelfPermission(PersonalUserInfoSettingActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(PersonalUserInfoSettingActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE);
                                    return;
                                } else {
                                    AppUpdateUtil.download();
                                }
                            } else {
                                AppUpdateUtil.download();
                            }
                            break;
                    }
                    updateDialog.dismiss();
                }
            });
            updateDialog.show();
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE) {
            if (grantResults == null || grantResults.length == 0) {
                showToastLengthLong("存储权限开启失败，请点击[无法下载？]按钮自动跳转到浏览器下载。");
            } else {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppUpdateUtil.download();
                    updateDialog.dismiss();
                } else {
                    showToastLengthLong("存储权限禁用了，请开启存储权限。或点击[无法下载？]按钮自动跳转到浏览器下载。");
                }
            }
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        com.zenvitor.library.util.AppUtil.logout();
    }
}
