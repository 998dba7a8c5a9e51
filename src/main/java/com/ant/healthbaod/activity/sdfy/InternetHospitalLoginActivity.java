/*
 * Runs an account-and-password login screen. It loads the saved account history through SPUtil
 * into a drop-down panel that filters as the user types. It RSA-encrypts the credentials with a
 * bundled public key and posts them with device details; on success it stores the user, starts one
 * of two main screens and finishes. Each edit of the account field asks the server for that
 * account's failure counters, and llCaptchaCode shows or hides a captcha row from them; while the
 * row is shown, a login first posts the typed captcha and logs in only after that succeeds. An
 * update check at start can open a dialog whose download waits on a storage permission grant.
 */
package com.ant.healthbaod.activity.sdfy;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.AppMainActivity;
import com.ant.healthbaod.activity.AppWebViewActivity;
import com.ant.healthbaod.activity.BaseActivity;
import com.ant.healthbaod.adapter.PopupWindowHistorySelectListAdapter;
import com.ant.healthbaod.constant.HospitalId;
import com.ant.healthbaod.constant.ReqResConstant;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.util.AppUpdateUtils.AppUpdateUtil;
import com.ant.healthbaod.util.DeviceInfoUtil;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.hx.HXUtil;
import com.ant.healthbaod.util.network.GeneralRequest;
import com.ant.healthbaod.util.network.GeneralResponse;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponse;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.SPUtil;
import com.zenvitor.library.util.encrypt.Base64Utils;
import com.zenvitor.library.util.encrypt.RSAUtils;
import com.zenvitor.library.widget.CustomDialog;
import com.google.gson.reflect.TypeToken;
import com.zego.zegoliveroom.ZegoLiveRoom;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class InternetHospitalLoginActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.lv)
    ListView lv;
    /**
     * Full saved account history, most recent first; it is persisted as JSON under
     * SP_LOGIN_ACCOUNT after every change.
     */
    private ArrayList<String> historys = new ArrayList<>();
    /**
     * The adapter is bound to historysTemp, not historys, so the panel always shows the filtered
     * copy.
     */
    private PopupWindowHistorySelectListAdapter historyAdapter = new PopupWindowHistorySelectListAdapter();
    /**
     * True while the history panel and its shadow are visible; show and dismiss flip it.
     */
    private boolean isShowing;
    @BindView(R.id.etAccount)
    EditText etAccount;
    @BindView(R.id.ivClean)
    ImageView ivClean;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.ivEye)
    ImageView ivEye;
    @BindView(R.id.tvLogin)
    TextView tvLogin;
    @BindView(R.id.vShadow)
    View vShadow;
    @BindView(R.id.tvClean)
    TextView tvClean;
    @BindView(R.id.tvClose)
    TextView tvClose;
    @BindView(R.id.llCaptchaCode)
    LinearLayout llCaptchaCode;
    @BindView(R.id.sdvCaptchaCode)
    SimpleDraweeView sdvCaptchaCode;
    @BindView(R.id.etCaptchaCode)
    EditText etCaptchaCode;
    @BindView(R.id.tv_agreement)
    TextView tv_agreement;
    /**
     * Set just before a history pick writes into etAccount, so afterTextChanged can skip
     * refiltering for that one change.
     */
    private boolean isSelect;
    private CustomDialog updateDialog;
    /**
     * failedCount, reachedCaptchaTimes and beLockedTimes are the server's counters for the typed
     * account; llCaptchaCode compares them to decide whether the captcha row is needed.
     */
    private int failedCount;
    private int reachedCaptchaTimes;
    private int beLockedTimes;
    /**
     * Shared holder that both captcha requests fill in place; setImageURIRunnable and the captcha
     * check read it, so it is never replaced.
     */
    private Captcha captcha = new Captcha();
    /**
     * Measured height of etCaptchaCode; 0 means not yet laid out, and it then triggers the sizing
     * retry loop.
     */
    private int etHeight;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the update check starts, because the update listener's callbacks fill and
        // show this dialog.
        updateDialog = new CustomDialog(this);
        setContentView(R.layout.activity_internet_hospital_login);
        ButterKnife.bind(this);
        // Colouring the status bar needs API 21, and setStatusBarColor only takes effect once
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#2880fe"));
        }
        initView();
        AppUpdateUtil.checkForLocal(mAppUpdateUtilListener);
    }

    /**
     * Builds the two agreement links, wires click listeners, loads the history panel and attaches
     * the account-field listeners.
     */
    private void initView() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String textAll = "登录代表您同意《用户协议》《隐私政策》";
        spannableStringBuilder.append(textAll);
        // Each linked title including its brackets is 6 characters long
        int indexOf = textAll.indexOf("《");
        // Spans are end-exclusive, so indexOf to indexOf + 6 covers the first bracketed title;
        // tapping it opens the user agreement in AppWebViewActivity.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(AppUtil.getContext(), AppWebViewActivity.class);
                intent.putExtra("Title", AppUtil.getContext().getString(R.string.fragment_app_main_pesonal_label_use_agreement));
                intent.putExtra("Url", "https://files.example/hyinternet-sdfy/hospital_internet/miniHomePage/userAgreement.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.app_blue));
                ds.setUnderlineText(false);
            }
        }, indexOf, indexOf + 6, 0);
        // lastIndexOf finds the opening bracket of the second title, so this span covers the
        // privacy link and opens the legal-notices page.
        int lastIndexOf = textAll.lastIndexOf("《");
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(AppUtil.getContext(), AppWebViewActivity.class);
                intent.putExtra("Title", AppUtil.getContext().getString(R.string.fragment_app_main_pesonal_label_legal_notices));
                intent.putExtra("Url", "https://files.example/hyinternet-sdfy/hospital_internet/miniHomePage/legalNotices.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.AppTheme));
                ds.setUnderlineText(false);
            }
        }, lastIndexOf, lastIndexOf + 6, 0);
        // Without LinkMovementMethod the ClickableSpans would never get taps; the transparent
        // highlight stops the tapped span from being tinted.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_agreement.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        tv_agreement.setHighlightColor(getResources().getColor(android.R.color.transparent));
        ivEye.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        ivClean.setOnClickListener(this);
        tvClean.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        vShadow.setOnClickListener(this);
        sdvCaptchaCode.setOnClickListener(this);
        // Must run before the text watcher is attached, because it writes the last account into
        // etAccount and would otherwise trigger filtering and a counter query through the watcher.
        initPopupWindow();
        // HideReturnsTransformationMethod keeps both fields as plain visible text.
        etCaptchaCode.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        etAccount.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        etAccount.setOnFocusChangeListener(etAccountOnFocusChangeListener);
        etAccount.addTextChangedListener(etAccountTextWatcher);
        // Opens the panel straight away when saved history exists; isShowing is checked first
        // because show flips the flag.
        if (isShowing == false && historysTemp.size() > 0) {
            show();
        }
    }

    /**
     * Back closes an open history panel first; otherwise the task moves to the background, so this
     * screen stays alive instead of finishing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isShowing) {
                    dismiss();
                    return true;
                } else {
                    moveTaskToBack(true);
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads the persisted history JSON. The first entry, the most recent, pre-fills the account
     * field with the cursor at its end. userSelectLogincount is called directly for it because the
     * watcher is not attached yet. Missing, empty or unparsable data leaves both lists empty.
     */
    private void initPopupWindow() {
        String data = SPUtil.getString(AppUtil.getKey(R.string.SP_LOGIN_ACCOUNT));
        if (TextUtils.isEmpty(data) == false) {
            ArrayList<String> objects = GsonUtil.fromJson(data, new TypeToken<ArrayList<String>>() {
            }.getType());
            if (objects != null && objects.size() != 0) {
                String object = objects.get(0);
                etAccount.setText(object);
                etAccount.setSelection(TextUtils.isEmpty(object) ? 0 : object.length());
                userSelectLogincount(object);
                historys.addAll(objects);
                historysTemp.addAll(objects);
            }
        }
        lv.setAdapter(historyAdapter);
        historyAdapter.setDatas(historysTemp);
        historyAdapter.setOnClickListener(this);
    }

    /**
     * Flips isShowing rather than setting it, so callers check the flag before calling.
     */
    private void show() {
        isShowing = !isShowing;
        ll.setVisibility(View.VISIBLE);
        vShadow.setVisibility(View.VISIBLE);
    }

    /**
     * Also flips isShowing, and resets the filtered list to the full history so the next opening
     * starts unfiltered.
     */
    private void dismiss() {
        isShowing = !isShowing;
        ll.setVisibility(View.GONE);
        vShadow.setVisibility(View.GONE);
        historysTemp.clear();
        historysTemp.addAll(historys);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE:
                // An empty result array means the request was interrupted; a toast points the user
                // to the browser download button.
                if (grantResults == null || grantResults.length == 0) {
                    showToastLengthLong("存储权限开启失败，请点击[无法下载？]按钮自动跳转到浏览器下载。");
                    return;
                } else {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        AppUpdateUtil.download();
                        updateDialog.dismiss();
                        return;
                    } else {
                        showToastLengthLong("存储权限禁用了，请开启存储权限。或点击[无法下载？]按钮自动跳转到浏览器下载。");
                        return;
                    }
                }
        }
    }

    /**
     * Callbacks from AppUpdateUtil.checkForLocal. onNew offers an optional update, mustUpdate a
     * required one; the other three callbacks do nothing here.
     */
    private AppUpdateUtil.AppUpdateUtilListener mAppUpdateUtilListener = new AppUpdateUtil.AppUpdateUtilListener() {
        @Override
        public void onNew(String versionName, String content) {
            updateDialog.hideBtns();
            updateDialog.showTitle(getString(R.string.newUpdateAvailable) + versionName);
            updateDialog.showMsg(content);
            updateDialog.showBtns(new int[]{R.string.dialogNegativeButton, R.string.dialogUnableButton, R.string.dialogPositiveButton});
            updateDialog.setBtnsListener(new CustomDialog.BtnsListener() {
                @Override
                public void onClick(View v) {
                    // Each case matches one of the string resource ids handed to showBtns; the
                    // negative choice only falls through to dismiss.
                    switch (v.getId()) {
                        case R.string.dialogNegativeButton:
                            break;
                        case R.string.dialogPositiveButton:
                            // On API 23+ without storage permission, this asks for it and returns
                            // before dismiss, so the dialog stays up until
                            // onRequestPermissionsResult.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(InternetHospitalLoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(InternetHospitalLoginActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE);
                                return;
                            }
                            AppUpdateUtil.download();
                            break;
                        case R.string.dialogUnableButton:
                            // The "unable" choice opens the update address in an outside app
                            // through ACTION_VIEW.
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(AppUpdateUtil.getUpdate_url()));
                            startActivity(intent);
                            break;
                    }
                    updateDialog.dismiss();
                }
            });
            updateDialog.show();
        }

        @Override
        public void mustUpdate(String versionName, String content) {
            updateDialog.hideBtns();
            updateDialog.showTitle(getString(R.string.newUpdateAvailable) + versionName);
            updateDialog.showMsg(content);
            updateDialog.showBtns(new int[]{R.string.dialogUnableButton, R.string.dialogPositiveButton});
            updateDialog.setBtnsListener(new CustomDialog.BtnsListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.string.dialogPositiveButton:
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(InternetHospitalLoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(InternetHospitalLoginActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ReqResConstant.PERMISSION_WRITE_EXTERNAL_STORAGE);
                                return;
                            }
                            AppUpdateUtil.download();
                            break;
                        case R.string.dialogUnableButton:
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(AppUpdateUtil.getUpdate_url()));
                            startActivity(intent);
                            break;
                    }
                    updateDialog.dismiss();
                }
            });
            updateDialog.setCustomDialogBackListener(new CustomDialog.CustomDialogBackListener() {
                @Override
                public void back() {
                    // Leaving the required-update dialog with back closes the login screen.
                    finish();
                }
            });
            updateDialog.show();
        }

        @Override
        public void onFailure(String msg) {

        }

        @Override
        public void isLast() {

        }

        @Override
        public void isDownloadingUpdate() {

        }
    };

    /**
     * Handles the screen's own buttons and the iv and tv views of history rows, which reach here
     * because initPopupWindow gives this activity to the adapter as its listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv:
                // The row tag holds the position in historysTemp, the filtered list, so the entry
                // is looked up there and then removed from historys by value.
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                int id = Integer.parseInt(String.valueOf(tag));
                String history = historysTemp.get(id);
                historysTemp.remove(id);
                historyAdapter.notifyDataSetChanged();
                // Deleting the last visible row closes the panel.
                if (historysTemp.size() == 0) {
                    dismiss();
                }
                // Only the first equal entry in the full history is removed, then the shortened
                // list is persisted.
                for (int i = 0; i < historys.size(); i++) {
                    if (history.equals(historys.get(i))) {
                        historys.remove(i);
                        break;
                    }
                }
                SPUtil.putValue(AppUtil.getKey(R.string.SP_LOGIN_ACCOUNT), GsonUtil.toJson(historys));
                AppUtil.hideSoftInputFromWindow(v);
                break;
            case R.id.ivClean:
                etAccount.setText("");
                break;
            case R.id.ivEye:
                // ivEye's selected state means the password is visible. Tapping swaps the
                // transformation, puts the cursor back at the end and flips the state.
                boolean selected = ivEye.isSelected();
                if (selected) {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                String etPasswordString = etPassword.getText().toString();
                etPassword.setSelection(TextUtils.isEmpty(etPasswordString) ? 0 : etPasswordString.length());
                ivEye.setSelected(!selected);
                break;
            case R.id.tvLogin:
                // Account and password are trimmed; an empty value stops with a toast before any
                // request.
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

                // With the captcha row hidden, the login is sent at once; otherwise the typed
                // captcha must pass first and userCaptcha(text) logs in from its success callback.
                if (llCaptchaCode.getVisibility() == View.GONE) {
                    try {
                        // Both fields go into one JSON object, which is RSA-encrypted with the
                        // public key from the dpim_public.pem asset and Base64-encoded into
                        // login_info.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("account", account);
                        jsonObject.put("password", password);
                        PublicKey publicKey = RSAUtils.loadPublicKey(getResources().getAssets().open("dpim_public.pem"));
                        byte[] encryptdata = RSAUtils.encryptData(jsonObject.toString().getBytes(), publicKey);
                        String afterencrypt = Base64Utils.encode(encryptdata);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("login_info", afterencrypt);
                        params.put("device_type_enum", DeviceInfoUtil.getDeviceTypeEnum());
                        params.put("login_from_enum", DeviceInfoUtil.getLoginFromEnum());
                        params.put("client_application_enum", DeviceInfoUtil.getClientApplicationEnum());
                        params.put("device_os", DeviceInfoUtil.getDeviceOs());
                        params.put("application_version", DeviceInfoUtil.getApplicationVersion());
                        params.put("device_model", DeviceInfoUtil.getDeviceModel());
                        login(params);
                        return;
                    } catch (Exception e) {
                        showToast("登录失败");
                    }
                    return;
                }

                String captchaCode = etCaptchaCode.getText().toString().trim();
                if (TextUtils.isEmpty(captchaCode)) {
                    showToast("请输入验证码");
                    return;
                }
                userCaptcha(captchaCode);
                break;
            case R.id.vShadow:
                dismiss();
                break;
            // Clearing history hides the panel, empties both lists and persists the empty list.
            case R.id.tvClean:
                dismiss();
                historys.clear();
                historysTemp.clear();
                historyAdapter.notifyDataSetChanged();
                SPUtil.putValue(AppUtil.getKey(R.string.SP_LOGIN_ACCOUNT), GsonUtil.toJson(historys));
                break;
            case R.id.tvClose:
                dismiss();
                break;
            // A history pick sets isSelect before setText, so the watcher keeps the current filter
            // and the panel is closed here.
            case R.id.tv:
                Object tag1 = v.getTag();
                if (tag1 == null) {
                    return;
                }
                int id1 = Integer.parseInt(String.valueOf(tag1));
                isSelect = true;
                String selectedAccount = historysTemp.get(id1);
                etAccount.setText(selectedAccount);
                etAccount.setSelection(TextUtils.isEmpty(selectedAccount) ? 0 : selectedAccount.length());
                dismiss();
                break;
            // Tapping the captcha image drops the current image through evictFrom and requests a
            // new captcha.
            case R.id.sdvCaptchaCode:
                evictFrom();
                userCaptcha();
                break;
        }
    }

    /**
     * Focusing the account field opens the panel only when it is closed and there is something to
     * list.
     */
    private View.OnFocusChangeListener etAccountOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && isShowing == false) {
                if (historysTemp.size() > 0) {
                    show();
                }
            }
        }
    };

    /**
     * Filtered view of historys shown in the panel. It equals historys when the account field is
     * empty and is rebuilt on every text change.
     */
    private ArrayList<String> historysTemp = new ArrayList<>();
    private TextWatcher etAccountTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Runs on every change, history picks included, and each call resets the counters and
        // queries the server again.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            userSelectLogincount(etAccount.getText().toString().trim());
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text set by picking a history entry does not refilter the list
            if (isSelect) {
                isSelect = false;
                return;
            }
            // Substring filter over the full history. For example, with saved "13800001111" and
            // "13900002222", typing "139" leaves only the second entry.
            String editable = s.toString().trim();
            if (TextUtils.isEmpty(editable)) {
                historysTemp.clear();
                historysTemp.addAll(historys);
            } else {
                ArrayList<String> historysTempTemp = new ArrayList<>();
                for (String his : historys) {
                    if (his.contains(editable)) {
                        historysTempTemp.add(his);
                    }
                }
                historysTemp.clear();
                historysTemp.addAll(historysTempTemp);
            }
            historyAdapter.notifyDataSetChanged();
            // An open panel with no matches closes; a closed panel with matches opens.
            if (isShowing) {
                if (historysTemp.size() == 0) {
                    dismiss();
                }
            } else {
                if (historysTemp.size() >= 1) {
                    show();
                }
            }
        }
    };

    public static String afterEncrypt;
    public static String account = "";

    /**
     * Posts the encrypted login. On success it stores the user and calls ZegoLiveRoom.setUser and
     * HXUtil.login, then fetches the avatar in the background, broadcasts LOGIN_ACTIVITY, starts
     * the main screen for the user's hospital, updates the history and finishes. On failure it
     * re-enables the inputs and shows the server message.
     */
    private void login(HashMap<String, String> params) {
        showCustomLoadingWithMsg("正在登录...");
        NetworkRequest.postOkHttp(GeneralRequest.newBuilder()
                .url("https://api.example/admin-api/system-api/webapi/user/login")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        UserInfo mUserInfo = GsonUtil.fromJson(response.getResponse(), UserInfo.class);
                        // A response that does not parse into UserInfo counts as a failure: the
                        // inputs are re-enabled, the captcha box is cleared and the loading view
                        // closes with a message.
                        if (mUserInfo == null) {
                            runOnUiThread(userCaptchaTrueRunnable);
                            dismissCustomLoadingWithMsgHandler("登录失败");
                            return;
                        }
                        UserInfoUtil.login(mUserInfo);
                        ZegoLiveRoom.setUser(mUserInfo.getUser_id(), mUserInfo.getName());
                        HXUtil.login(mUserInfo.getHuanxin_id(), mUserInfo.getHuanxin_password(), new HXUtil.HXUtilLoginListener() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(int code, String error) {

                            }
                        });
                        // The avatar request runs without waiting. When it returns, the file name
                        // from avatarUrl is added to a fixed photo prefix and UserInfoUtil is
                        // updated again; an empty response is ignored.
                        NetworkRequest.get(GeneralRequest.newBuilder()
                                .url("https://api.example/admin-api/hospital-internet-api/webapi/user/get-doctor-basic-info")
                                .newNetworkResponse(new NetworkResponse() {
                                    @Override
                                    public void onSuccess(GeneralResponse response) {
                                        String response1 = response.getResponse();
                                        if (TextUtils.isEmpty(response1)) {
                                            return;
                                        }
                                        mUserInfo.setAvatarUrl("https://files.example/hyinternet-sdfy/hospital_internet/user/photo/" + GsonUtil.fromJson(response1, "avatarUrl", String.class));
                                        UserInfoUtil.setUserinfo(mUserInfo);
                                    }

                                    @Override
                                    public void onFailure(GeneralResponse response) {

                                    }
                                }).build());
                        BroadcastUtil.sendBroadcast(new Intent("LOGIN_ACTIVITY"));
                        String hospital_id = mUserInfo.getHospital_id();
                        // Users of the two listed hospital ids go to InternetHospitalMainActivity;
                        // every other hospital id, null included, goes to AppMainActivity.
                        if (HospitalId.SHAN_DA_FU_YI_YI_YUAN_HU_LIAN_WANG_YI_YUAN.equals(hospital_id) || HospitalId.CHENG_HAI_QU_REN_MIN_YI_YUAN_HU_LIAN_WANG_YI_YUAN.equals(hospital_id)) {
                            startActivity(new Intent(getApplicationContext(), InternetHospitalMainActivity.class));
                        } else {
                            startActivity(new Intent(getApplicationContext(), AppMainActivity.class));
                        }
                        // Move the account just used to the top of the login history
                        String loginAccount = etAccount.getText().toString().trim();
                        for (int j = 0; j < historys.size(); j++) {
                            if (loginAccount.equals(historys.get(j))) {
                                historys.remove(j);
                                break;
                            }
                        }
                        // For example, history [A, B, C] with login B becomes [B, A, C], and a new
                        // account D becomes [D, A, B, C].
                        historys.add(0, loginAccount);
                        historysTemp.clear();
                        historysTemp.addAll(historys);
                        runOnUiThread(notifyDataSetChangedRunnable);
                        SPUtil.putValue(AppUtil.getKey(R.string.SP_LOGIN_ACCOUNT), GsonUtil.toJson(historys));
                        dismissCustomLoadingWithMsgHandler("登录成功");
                        finish();
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        // Only this response code counts toward failedCount, which then re-runs
                        // the captcha decision; every failure re-enables the inputs.
                        if ("MSUser.28".equals(response.getCode())) {
                            failedCount++;
                            runOnUiThread(llCaptchaCodeRunnable);
                        }
                        runOnUiThread(userCaptchaTrueRunnable);
                        dismissCustomLoadingWithMsgHandler(response.getMessage());
                    }
                }).build());
    }

    /**
     * Resets the three counters, then loads them for the typed account from the server. An empty
     * account, a null parse or a failed request leaves them at zero, which hides the captcha row.
     * Every path ends in llCaptchaCodeRunnable.
     */
    private void userSelectLogincount(String telephone) {
        failedCount = 0;
        reachedCaptchaTimes = 0;
        beLockedTimes = 0;
        if (TextUtils.isEmpty(telephone)) {
            runOnUiThread(llCaptchaCodeRunnable);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("telephone", telephone);
        NetworkRequest.getOkHttp(GeneralRequest.newBuilder()
                .url("https://api.example/admin-api/system-api/webapi/user/select-loginCount")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        CountTimes countTimes = GsonUtil.fromJson(response.getResponse(), CountTimes.class);
                        if (countTimes == null) {
                            failedCount = 0;
                            reachedCaptchaTimes = 0;
                            beLockedTimes = 0;
                        } else {
                            failedCount = countTimes.getFailedCount();
                            reachedCaptchaTimes = countTimes.getReachedCaptchaTimes();
                            beLockedTimes = countTimes.getBeLockedTimes();
                        }
                        runOnUiThread(llCaptchaCodeRunnable);
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        failedCount = 0;
                        reachedCaptchaTimes = 0;
                        beLockedTimes = 0;
                        runOnUiThread(llCaptchaCodeRunnable);
                    }
                }).build());
    }

    private Runnable llCaptchaCodeRunnable = new Runnable() {
        @Override
        public void run() {
            llCaptchaCode();
        }
    };

    /**
     * For example, with reachedCaptchaTimes 3 and beLockedTimes 5, failedCount 3 or 4 shows the
     * row, while 2 or 5 hides it; all zeros hides it because failedCount must be above 0.
     */
    private void llCaptchaCode() {
        // A captcha is required once failures reach the captcha threshold, until the account gets locked
        if (failedCount > 0 && failedCount >= reachedCaptchaTimes && failedCount < beLockedTimes) {
            // A fresh captcha is requested each time the row is shown.
            userCaptcha();
            llCaptchaCode.setVisibility(View.VISIBLE);
        } else {
            llCaptchaCode.setVisibility(View.GONE);
        }
    }

    /**
     * Requests a captcha for the typed account and copies its img and text into the shared holder.
     * A null parse or a failure stores empty strings. Either way the image view is refreshed, and
     * the sizing loop starts if the input height is still unknown.
     */
    private void userCaptcha() {
        String telephone = etAccount.getText().toString().trim();
        if (TextUtils.isEmpty(telephone)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("telephone", telephone);
        NetworkRequest.postOkHttp(GeneralRequest.newBuilder()
                .url("https://api.example/admin-api/system-api/webapi/user/captcha")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        Captcha captcha = GsonUtil.fromJson(response.getResponse(), Captcha.class);
                        if (captcha == null) {
                            InternetHospitalLoginActivity.this.captcha.setImg("");
                            InternetHospitalLoginActivity.this.captcha.setText("");
                        } else {
                            InternetHospitalLoginActivity.this.captcha.setImg(captcha.getImg());
                            InternetHospitalLoginActivity.this.captcha.setText(captcha.getText());
                        }
                        runOnUiThread(setImageURIRunnable);
                        if (etHeight == 0) {
                            postDelayed();
                        }
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        captcha.setImg("");
                        captcha.setText("");
                        runOnUiThread(setImageURIRunnable);
                        if (etHeight == 0) {
                            postDelayed();
                        }
                    }
                }).build());
    }

    private Runnable setImageURIRunnable = new Runnable() {
        @Override
        public void run() {
            sdvCaptchaCode.setImageURI(Uri.parse(captcha.getImg()));
        }
    };

    private Runnable notifyDataSetChangedRunnable = new Runnable() {
        @Override
        public void run() {
            historyAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Passes the current captcha image address to AppUtil.evictFrom; nothing happens while no
     * image is set.
     */
    private void evictFrom() {
        String img = captcha.getImg();
        if (TextUtils.isEmpty(img)) {
            return;
        }
        AppUtil.evictFrom(img);
    }

    /**
     * Posts the typed captcha to the same captcha endpoint, with the stored captcha text as uuid
     * and the input lower-cased. The inputs stay disabled until a failure path re-enables them. On
     * success it builds the same encrypted parameters as the login button and calls login.
     */
    private void userCaptcha(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String telephone = etAccount.getText().toString().trim();
        if (TextUtils.isEmpty(telephone)) {
            return;
        }
        showCustomLoading();
        runOnUiThread(userCaptchaFalseRunnable);
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", captcha.getText());
        params.put("res", text.toLowerCase());
        params.put("telephone", telephone);
        NetworkRequest.postOkHttp(GeneralRequest.newBuilder()
                .url("https://api.example/admin-api/system-api/webapi/user/captcha")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        String account = etAccount.getText().toString().trim();
                        String password = etPassword.getText().toString().trim();
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("account", account);
                            jsonObject.put("password", password);
                            PublicKey publicKey = RSAUtils.loadPublicKey(getResources().getAssets().open("dpim_public.pem"));
                            byte[] encryptdata = RSAUtils.encryptData(jsonObject.toString().getBytes(), publicKey);
                            String afterencrypt = Base64Utils.encode(encryptdata);
                            HashMap<String, String> params = new HashMap<>();
                            params.put("login_info", afterencrypt);
                            params.put("device_type_enum", DeviceInfoUtil.getDeviceTypeEnum());
                            params.put("login_from_enum", DeviceInfoUtil.getLoginFromEnum());
                            params.put("client_application_enum", DeviceInfoUtil.getClientApplicationEnum());
                            params.put("device_os", DeviceInfoUtil.getDeviceOs());
                            params.put("application_version", DeviceInfoUtil.getApplicationVersion());
                            params.put("device_model", DeviceInfoUtil.getDeviceModel());
                            login(params);
                        } catch (Exception e) {
                            runOnUiThread(userCaptchaTrueRunnable);
                            dismissCustomLoadingWithMsgHandler("登录失败");
                        }
                        // After a passed check, a new captcha is requested and the box is cleared,
                        // since a passed captcha is not reused.
                        evictFrom();
                        userCaptcha();
                        etCaptchaCode.setText("");
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        // A rejected captcha is replaced with a new one and the inputs are
                        // re-enabled with the box cleared.
                        evictFrom();
                        userCaptcha();
                        runOnUiThread(userCaptchaTrueRunnable);
                        dismissCustomLoadingWithMsgHandler(response.getMessage());
                    }
                }).build());
    }

    private Runnable userCaptchaFalseRunnable = new Runnable() {
        @Override
        public void run() {
            setEnabled(false);
        }
    };

    private Runnable userCaptchaTrueRunnable = new Runnable() {
        @Override
        public void run() {
            etCaptchaCode.setText("");
            setEnabled(true);
        }
    };

    /**
     * Disabling also detaches the account focus listener and text watcher; enabling attaches them
     * again, so edits made while a request runs do not reach them.
     */
    private void setEnabled(boolean enabled) {
        if (enabled == false) {
            etAccount.setOnFocusChangeListener(null);
            etAccount.removeTextChangedListener(etAccountTextWatcher);
        }
        etAccount.setEnabled(enabled);
        etPassword.setEnabled(enabled);
        etCaptchaCode.setEnabled(enabled);
        ivClean.setEnabled(enabled);
        ivEye.setEnabled(enabled);
        tvLogin.setEnabled(enabled);
        sdvCaptchaCode.setEnabled(enabled);
        if (enabled) {
            etAccount.setOnFocusChangeListener(etAccountOnFocusChangeListener);
            etAccount.addTextChangedListener(etAccountTextWatcher);
        }
    }

    // Sizes the captcha image from the input height, retrying until the input has been laid out
    private Runnable sdvCaptchaCodeRunnable = new Runnable() {
        @Override
        public void run() {
            etHeight = etCaptchaCode.getHeight();
            if (etHeight == 0) {
                postDelayed();
            } else {
                // The image is sized from the input height, with multiplication before integer
                // division. For example, etHeight 108 gives a width of 108 * 50 / 27 = 200 and a
                // height of 108 * 2 / 3 = 72.
                sdvCaptchaCode.setLayoutParams(new LinearLayout.LayoutParams(etHeight * 50 / 27, etHeight * 2 / 3));
            }
        }
    };

    /**
     * Schedules sdvCaptchaCodeRunnable on the UI thread's handler 250 ms later; it keeps
     * rescheduling until the captcha input has a height.
     */
    private void postDelayed() {
        handler.postDelayed(sdvCaptchaCodeRunnable, 250L);
    }

    @Override
    public void onLoginBroadcastReceiver() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops the last captcha image before the activity goes away.
        evictFrom();
        super.onDestroy();
    }

    /**
     * Gson target for the login-count response; a field missing from the JSON stays 0.
     */
    private class CountTimes {
        private int failedCount;
        private int reachedCaptchaTimes;
        private int beLockedTimes;

        public int getFailedCount() {
            return failedCount;
        }

        public void setFailedCount(int failedCount) {
            this.failedCount = failedCount;
        }

        public int getReachedCaptchaTimes() {
            return reachedCaptchaTimes;
        }

        public void setReachedCaptchaTimes(int reachedCaptchaTimes) {
            this.reachedCaptchaTimes = reachedCaptchaTimes;
        }

        public int getBeLockedTimes() {
            return beLockedTimes;
        }

        public void setBeLockedTimes(int beLockedTimes) {
            this.beLockedTimes = beLockedTimes;
        }
    }

    /**
     * Gson target for the captcha response: img is loaded as the image URI, and text is sent back
     * as uuid when the answer is checked.
     */
    private class Captcha {
        private String img;
        private String text;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
