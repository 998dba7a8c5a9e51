/*
 * Login screen that takes an account and password, RSA-encrypts them together, posts them with
 * device details to a login endpoint, and on success stores the user, starts the main screen and
 * closes itself. Accounts that logged in successfully are kept as a JSON string list in shared
 * preferences. historys holds the full list, and historysTemp holds the subset matching the typed
 * text. That subset is shown in a drop-down panel (ll plus the shadow view vShadow), whose
 * visibility is tracked in isShowing. onCreate binds the views and loads the history, then asks
 * AppUpdateUtil for a local version check whose listener may raise a forced or optional update
 * dialog.
 */
package com.ant.healthbaod.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.adapter.PopupWindowHistorySelectListAdapter;
import com.ant.healthbaod.constant.ReqResConstant;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.util.AppUpdateUtils.AppUpdateUtil;
import com.ant.healthbaod.util.DeviceInfoUtil;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.hx.HXUtil;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.SPUtil;
import com.zenvitor.library.util.encrypt.Base64Utils;
import com.zenvitor.library.util.encrypt.RSAUtils;
import com.zenvitor.library.widget.CustomDialog;
import com.zenvitor.library.widget.CustomToolBar;
import com.google.gson.reflect.TypeToken;
import com.zego.zegoliveroom.ZegoLiveRoom;

import java.lang.reflect.Type;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Handles clicks both for its own views and for the history rows handed out by the adapter.
 */
public class AppLoginActivity extends BaseActivity implements View.OnClickListener {
    public static String account = "";

    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.tvLogin)
    TextView tvLogin;
    @BindView(R.id.vShadow)
    View vShadow;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.etAccount)
    EditText etAccount;
    @BindView(R.id.ivClean)
    ImageView ivClean;
    @BindView(R.id.tvClean)
    TextView tvClean;
    @BindView(R.id.tvClose)
    TextView tvClose;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.ivEye)
    ImageView ivEye;

    /**
     * Full account history, most recent first, as read from and written back to shared
     * preferences; every change to it in this class is followed by a save.
     */
    private ArrayList<String> historys = new ArrayList<>();
    /**
     * Entries of historys that contain the trimmed typed text, or all of them when the text is
     * empty. This is the list handed to the adapter and indexed by row tags, so it is changed in
     * place and followed by notifyDataSetChanged.
     */
    private ArrayList<String> historysTemp = new ArrayList<>();
    private PopupWindowHistorySelectListAdapter historyAdapter = new PopupWindowHistorySelectListAdapter();
    /**
     * True while the drop-down panel is visible. show and dismiss flip it rather than set it, and
     * every call to show is guarded by a check of this flag.
     */
    private boolean isShowing;
    /**
     * Set just before the account field is filled from a picked row, so the next afterTextChanged
     * skips filtering once and clears the flag.
     */
    private boolean isSelect;
    public static String afterEncrypt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the update check starts, since the update listener's callbacks fill and
        // show this dialog.
        updateDialog = new CustomDialog(this);
        setContentView(R.layout.activity_app_login);
        ButterKnife.bind(this);
        initView();

        // Runs after the views are bound; the result comes back through mAppUpdateUtilListener.
        AppUpdateUtil.checkForLocal(mAppUpdateUtilListener);
    }

    private void initView() {
        ivEye.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        ivClean.setOnClickListener(this);
        tvClean.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        vShadow.setOnClickListener(this);

        // Loaded before the text watcher is attached, so filling the field with the last account
        // does not trigger filtering and historysTemp starts as the whole history.
        initPopupWindow();

        // Opening the panel on focus only when it is closed and has entries keeps the isShowing
        // toggle in step with the actual visibility.
        etAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!isShowing && historysTemp.size() > 0) {
                        show();
                    }
                }
            }
        });
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Example: with history ["13800", "13911", "admin"], typing "13" leaves ["13800",
            // "13911"]. Typing "x" leaves nothing, which closes an open panel, while an empty
            // field restores all three. Matching is a case-sensitive substring test on the trimmed
            // text.
            @Override
            public void afterTextChanged(Editable s) {
                // A programmatic fill from a picked row must not refilter; the flag is consumed
                // here so later typing filters normally.
                if (isSelect) {
                    isSelect = false;
                    return;
                }
                String keyword = s.toString();
                keyword = keyword.trim();
                if (TextUtils.isEmpty(keyword)) {
                    historysTemp.clear();
                    historysTemp.addAll(historys);
                } else {
                    ArrayList<String> temp = new ArrayList<>();
                    for (String str : historys) {
                        if (str.contains(keyword)) {
                            temp.add(str);
                        }
                    }
                    historysTemp.clear();
                    historysTemp.addAll(temp);
                }
                historyAdapter.notifyDataSetChanged();
                // Close the panel when no match is left; open it when matches appear while it is
                // closed.
                if (isShowing) {
                    if (historysTemp.size() == 0) {
                        dismiss();
                    }
                } else {
                    if (historysTemp.size() > 0) {
                        show();
                    }
                }
            }
        });

        // Shows the panel at start-up whenever some saved account exists.
        if (!isShowing) {
            if (historysTemp.size() > 0) {
                show();
            }
        }
    }

    /**
     * Back closes the panel if it is open; otherwise the task goes to the background instead of
     * finishing this screen. Both cases consume the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowing) {
                dismiss();
            } else {
                moveTaskToBack(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initPopupWindow() {
        // The stored value is a JSON array of strings; an empty value or a null parse result
        // leaves both lists empty.
        String accountByJson = SPUtil.getString(AppUtil.getKey(R.string.SP_LOGIN_ACCOUNT));
        if (!TextUtils.isEmpty(accountByJson)) {
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            ArrayList<String> temp = GsonUtil.fromJson(accountByJson, type);
            if (temp != null) {
                if (temp.size() != 0) {
                    etAccount.setText(temp.get(0));//上次登陆成功的账号默认显示
                }
                historys.addAll(temp);
                historysTemp.addAll(temp);
            }
        }

        // The adapter gets this activity as its click listener, so row taps arrive in onClick
        // under R.id.tv and R.id.iv, with a tag parsed as the row position.
        lv.setAdapter(historyAdapter);
        historyAdapter.setDatas(historysTemp);

        historyAdapter.setOnClickListener(this);
    }

    /**
     * Marks the panel shown and makes it visible, together with the shadow that catches taps
     * outside it.
     */
    private void show() {
        isShowing = !isShowing;
        ll.setVisibility(View.VISIBLE);
        vShadow.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the panel and resets the filtered list to the full history, so the next opening lists
     * every account whatever was typed.
     */
    private void dismiss() {
        isShowing = !isShowing;
        ll.setVisibility(View.GONE);
        vShadow.setVisibility(View.GONE);
        historysTemp.clear();
        historysTemp.addAll(historys);
        historyAdapter.notifyDataSetChanged();
    }


    ///////////////////////////////////////////////////////////////////////////
    // 授权
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the storage request made from an update dialog is handled. An empty result array
        // means the request was interrupted, so the user is pointed to the browser download. On a
        // grant, the download starts and the dialog, which was left open when the request was
        // made, is closed.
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

    ///////////////////////////////////////////////////////////////////////////
    // 版本升级
    ///////////////////////////////////////////////////////////////////////////

    private CustomDialog updateDialog;

    /**
     * Callbacks from the version check. Only mustUpdate and onNew act, each filling the shared
     * updateDialog with a title, a message and buttons.
     */
    private AppUpdateUtil.AppUpdateUtilListener mAppUpdateUtilListener = new AppUpdateUtil.AppUpdateUtilListener() {
        @Override
        public void isLast() {

        }

        // Forced update: no negative button is offered, and pressing back on the dialog finishes
        // this activity.
        @Override
        public void mustUpdate(final String VERSION, final String updateMsg) {
            updateDialog.hideBtns();
            updateDialog.showTitle(getString(R.string.newUpdateAvailable) + VERSION);
            updateDialog.showMsg(updateMsg);
            updateDialog.showBtns(new int[]{R.string.dialogUnableButton
                    , R.string.dialogPositiveButton});

            updateDialog.setBtnsListener(new CustomDialog.BtnsListener() {
                @Override
                public void onClick(View view) {
                    // Buttons are told apart by the same string resource ids passed to showBtns.
                    // The unable button opens the update URL in a browser; the positive button
                    // downloads inside the app.
                    switch (view.getId()) {
                        case R.string.dialogUnableButton:
                            Uri uri = Uri.parse(AppUpdateUtil.getUpdate_url());
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            break;
                        case R.string.dialogPositiveButton:
                            // Below Android 6.0 storage access is granted at install time, so the
                            // download starts directly.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                AppUpdateUtil.download();
                                break;
                            }
                            if (ContextCompat.checkSelfPermission(AppLoginActivity.this
                                    , Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                //没有存储权限
                                ActivityCompat.requestPermissions(AppLoginActivity.this
                                        , new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                                        , ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE);
                                // Returning here skips the dismiss below, so the dialog stays up
                                // until onRequestPermissionsResult handles the answer.
                                return;
                            } else {
                                AppUpdateUtil.download();
                            }
                            break;
                        default:
                            break;
                    }
                    // Reached on every path except a pending permission request.
                    updateDialog.dismiss();
                }
            });
            updateDialog.setCustomDialogBackListener(new CustomDialog.CustomDialogBackListener() {
                @Override
                public void back() {
                    finish();
                }
            });
            updateDialog.show();
        }

        @Override
        public void isDownloadingUpdate() {
        }

        // Optional update: handled like mustUpdate, plus a negative button that falls to default
        // and only closes the dialog.
        @Override
        public void onNew(final String VERSION, final String updateMsg) {
            updateDialog.hideBtns();
            updateDialog.showTitle(getString(R.string.newUpdateAvailable) + VERSION);
            updateDialog.showMsg(updateMsg);
            updateDialog.showBtns(new int[]{R.string.dialogNegativeButton
                    , R.string.dialogUnableButton
                    , R.string.dialogPositiveButton});

            updateDialog.setBtnsListener(new CustomDialog.BtnsListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.string.dialogUnableButton:
                            Uri uri = Uri.parse(AppUpdateUtil.getUpdate_url());
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            break;
                        case R.string.dialogPositiveButton:
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                AppUpdateUtil.download();
                                break;
                            }
                            if (ContextCompat.checkSelfPermission(AppLoginActivity.this
                                    , Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                //没有存储权限
                                ActivityCompat.requestPermissions(AppLoginActivity.this
                                        , new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                                        , ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE);
                                return;
                            } else {
                                AppUpdateUtil.download();
                            }
                            break;
                        default:
                            break;
                    }
                    updateDialog.dismiss();
                }
            });
            updateDialog.show();
        }

        @Override
        public void onFailure(String errorMsg) {
        }
    };

    ///////////////////////////////////////////////////////////////////////////
    // 事件监听
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        // Row cases read a position tag that indexes historysTemp, the list the rows were drawn
        // from.
        switch (v.getId()) {
            //小眼睛
            case R.id.ivEye:
                //当前状态
                boolean currentState = ivEye.isSelected();

                if (currentState) {
                    //当前显示密码，则隐藏之
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    //当前隐藏密码，则显示之
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }

                // The selected state of the eye icon records whether the password is currently
                // shown.
                ivEye.setSelected(!currentState);
                break;
            //登录
            case R.id.tvLogin:
                // Both fields are trimmed before the emptiness check, so blank input is rejected,
                // and the trimmed password is what gets sent.
                String account = etAccount.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    showToast("请输入手机或账号");
                    return;
                }
                String password = etPassword.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    showToast("请输入密码");
                    return;
                }
                // The account and password travel only inside login_info. The JSON {account,
                // password} is RSA-encrypted with a public key read from the app's assets, then
                // Base64-encoded; the device fields are sent as plain values. Any failure here,
                // such as a missing asset or a bad key, ends in a failure toast and no request is
                // made.
                try {
                    JSONObject jsonObjectPlain = new JSONObject();
                    jsonObjectPlain.put("account", account);
                    jsonObjectPlain.put("password", password);
                    PublicKey publicKey = RSAUtils.loadPublicKey(getResources().getAssets().open("dpim_public.pem"));
                    byte[] encryptByte = RSAUtils.encryptData(jsonObjectPlain.toString().getBytes(), publicKey);
                    String afterEncrypt = Base64Utils.encode(encryptByte);
                    HashMap<String, String> jsonMap = new HashMap<>();
                    jsonMap.put("login_info", afterEncrypt);
                    jsonMap.put("device_type_enum", DeviceInfoUtil.getDeviceTypeEnum());
                    jsonMap.put("login_from_enum", DeviceInfoUtil.getLoginFromEnum());
                    jsonMap.put("client_application_enum", DeviceInfoUtil.getClientApplicationEnum());
                    jsonMap.put("device_os", DeviceInfoUtil.getDeviceOs());
                    jsonMap.put("application_version", DeviceInfoUtil.getApplicationVersion());
                    jsonMap.put("device_model", DeviceInfoUtil.getDeviceModel());
                    login(jsonMap);
                } catch (Exception e) {
                    showToast("登录失败");
                }
                break;
            //下来菜单-某个账号
            case R.id.tv:
                Object clickTag = v.getTag();
                if (clickTag == null) {
                    return;
                }
                // Set before setText so the watcher does not refilter; dismiss then restores the
                // full list.
                isSelect = true;
                int position = Integer.parseInt(String.valueOf(clickTag));
                String clickAccount = historysTemp.get(position);
                etAccount.setText(clickAccount);
                dismiss();
                break;
            //下来菜单-删除某个账号
            case R.id.iv:
                Object deleteTag = v.getTag();
                if (deleteTag == null) {
                    return;
                }
                // The row is removed by position from the filtered list, then by value from
                // historys, since positions differ between the two. Only the first equal entry is
                // removed, and the trimmed history is saved at once.
                int position1 = Integer.parseInt(String.valueOf(deleteTag));
                //删除
                String deleteAccount = historysTemp.get(position1);
                historysTemp.remove(position1);
                historyAdapter.notifyDataSetChanged();
                if (historysTemp.size() == 0) {
                    dismiss();
                }
                for (int i = 0; i < historys.size(); i++) {
                    String str = historys.get(i);
                    if (deleteAccount.equals(str)) {
                        historys.remove(i);
                        break;
                    }
                }
                SPUtil.putValue(AppUtil.getKey(R.string.SP_LOGIN_ACCOUNT), GsonUtil.toJson(historys));
                AppUtil.hideSoftInputFromWindow(v);
                break;
            //清除按钮
            case R.id.ivClean:
                // Clearing the field runs the watcher with empty text, which refills the filter
                // with every account and opens the panel if any exist.
                etAccount.setText("");
                break;
            //下拉菜单-清除所有
            case R.id.tvClean:
                // dismiss refills historysTemp from historys, so both lists are cleared only after
                // it; the empty list is then saved.
                dismiss();
                historys.clear();
                historysTemp.clear();
                historyAdapter.notifyDataSetChanged();
                SPUtil.putValue(AppUtil.getKey(R.string.SP_LOGIN_ACCOUNT), GsonUtil.toJson(historys));
                break;
            //下拉菜单-关闭
            case R.id.tvClose:
                dismiss();
                break;
            //阴影（捕获点击隐藏下拉菜单）
            case R.id.vShadow:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the form map while a loading message is up; onSuccess and onFailure each replace that
     * message.
     */
    private void login(HashMap<String, String> jsonMap) {
        showCustomLoadingWithMsg("正在登录...");
        String url = "https://login-api.example/admin-api/system-api/webapi/user/login";
        NetworkRequest.post(url, jsonMap, new NetworkResponseOld() {

            @Override
            public void onSuccess(String t) {
                dismissCustomLoadingWithMsg("登录成功");

                // A null parse result is treated as a failed login, and nothing is stored.
                UserInfo userInfo = GsonUtil.fromJson(t, UserInfo.class);
                if (userInfo == null) {
                    showToast("登录失败");
                    return;
                }
                UserInfoUtil.login(userInfo);//保存用户信息
                ZegoLiveRoom.setUser(userInfo.getUser_id(), userInfo.getName());
                //登录环信
                HXUtil.login(userInfo.getHuanxin_id(), userInfo.getHuanxin_password(), new HXUtil.HXUtilLoginListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int code, String error) {
                    }
                });

                //发送登录广播
                BroadcastUtil.sendBroadcast(new Intent("LOGIN_ACTIVITY"));
                //进入主页
                startActivity(new Intent(getApplicationContext(), AppMainActivity.class));
                //将此账号加入
                String newAccount = etAccount.getText().toString().trim();
                // Moves the account to the front without duplicates. With history [a, b, c],
                // logging in as b gives [a, c] and then [b, a, c]. The list is saved, so the next
                // launch prefills b.
                for (int i = 0; i < historys.size(); i++) {
                    String str = historys.get(i);
                    if (newAccount.equals(str)) {
                        historys.remove(i);
                        break;
                    }
                }
                historys.add(0, newAccount);
                historysTemp.clear();
                historysTemp.addAll(historys);
                historyAdapter.notifyDataSetChanged();
                SPUtil.putValue(AppUtil.getKey(R.string.SP_LOGIN_ACCOUNT), GsonUtil.toJson(historys));
                // The screen closes only after the main screen has been started and the history
                // saved.
                AppLoginActivity.this.finish();

            }

            @Override
            public void onFailure(String result) {
                // The failure text from the response is shown as the loading message is dismissed.
                dismissCustomLoadingWithMsg(result);
            }
        });
    }

    /**
     * Override of a BaseActivity method; here it only finishes the login screen.
     */
    @Override
    public void onLoginBroadcastReceiver() {
        finish();
    }
}
