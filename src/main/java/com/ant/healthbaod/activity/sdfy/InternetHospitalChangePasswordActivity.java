/*
 * Lets the user change their internet-hospital password and then logs them out. Three password
 * fields share one show/hide toggle, and the change button checks the inputs in a fixed order.
 * Both the old and new passwords are then encrypted with an RSA public key read from assets, and
 * the encrypted pair is posted to the server. Views are bound in onCreate, listeners are attached
 * in initView, and onClick routes to either the toggle or to validation followed by change. The
 * change button stays unclickable while a request is pending and is re-enabled on every outcome.
 */
package com.ant.healthbaod.activity.sdfy;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.BaseActivity;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.ThreadUtil;
import com.zenvitor.library.util.encrypt.Base64Utils;
import com.zenvitor.library.util.encrypt.RSAUtils;
import com.zenvitor.library.widget.CustomToolBar;

import java.security.PublicKey;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 互联网医院修改密码界面
 */
public class InternetHospitalChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ctb)
    CustomToolBar ctb;

    /**
     * Each password EditText has a paired eye ImageView, and all three eyes act as one shared
     * toggle.
     */
    @BindView(R.id.etOld)
    EditText etOld;
    @BindView(R.id.ivEyeOld)
    ImageView ivEyeOld;

    @BindView(R.id.etNew)
    EditText etNew;
    @BindView(R.id.ivEyeNew)
    ImageView ivEyeNew;

    @BindView(R.id.et2nd)
    EditText et2nd;
    @BindView(R.id.ivEye2nd)
    ImageView ivEye2nd;

    @BindView(R.id.tvChange)
    TextView tvChange;

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_hospital_change_password);
        // Binding must come before initView, because initView dereferences the bound views.
        ButterKnife.bind(this);

        initView();
    }

    private void initView(){
        ivEyeOld.setOnClickListener(this);
        ivEyeNew.setOnClickListener(this);
        ivEye2nd.setOnClickListener(this);
        tvChange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivEyeOld:
            case R.id.ivEyeNew:
            case R.id.ivEye2nd:
                {
                    // The third eye's state stands for all three, so tapping any icon flips every
                    // field together. The setSelected calls below keep the three icons equal.
                    boolean isSelected = ivEye2nd.isSelected();
                    if (isSelected)
                    {
                        // Selected means the text is currently shown, so this branch masks all
                        // three fields again.
                        etOld.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        etNew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        et2nd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    else
                    {
                        etOld.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        etNew.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        et2nd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    }
                    ivEyeOld.setSelected(!isSelected);
                    ivEyeNew.setSelected(!isSelected);
                    ivEye2nd.setSelected(!isSelected);
                }
                break;

            case R.id.tvChange:
                {
                    // Inputs are trimmed, so leading and trailing spaces never count toward length
                    // or comparison, and a password made only of spaces is treated as empty.
                    String oldPwd = etOld.getText().toString().trim();
                    if (TextUtils.isEmpty(oldPwd))
                    {
                        showToast("请输入旧密码");
                        return;
                    }

                    String newPwd = etNew.getText().toString().trim();
                    if (TextUtils.isEmpty(newPwd))
                    {
                        showToast("请输入新密码");
                        return;
                    }

                    // Length is checked before the pattern, so a password that is too short or too
                    // long gets the length message rather than the composition one.
                    if (newPwd.length()<8 || newPwd.length()>16)
                    {
                        showToast("密码长度请为8~16个字符!");
                        return;
                    }

                    // Both values are compared after trimming, so they count as equal even if they
                    // differ only in surrounding spaces.
                    if (oldPwd.equals(newPwd))
                    {
                        showToast("新密码不能等于旧密码");
                        return;
                    }

                    // Rejects passwords of only digits or only ASCII letters and allows nothing
                    // but ASCII letters and digits, 8 to 16 long. For example, abcd1234 passes,
                    // while 12345678 and abcdefgh fail, and abc_1234 fails because of the
                    // underscore.
                    String regex="^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";
                    Pattern pattern = Pattern.compile(regex);
                    Matcher isPasswdValid=pattern.matcher(newPwd);
                    if (!isPasswdValid.matches())
                    {
                        Toast.makeText(this,"密码请包含大写字母、小写字母、数字中至少2种",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The confirmation is compared last, only after the new password has passed
                    // every other rule.
                    String pwd2nd = this.et2nd.getText().toString().trim();
                    if (!newPwd.equals(pwd2nd))
                    {
                        showToast("两次密码不一致");
                        return;
                    }

                    try
                    {
                        // Disabled before any work so repeated taps can't send twice; each
                        // callback and the catch below make it clickable again.
                        tvChange.setClickable(false);
                        HashMap<String,String> params = new HashMap<>();
                        // Loading the key or encrypting can throw. Any exception is caught below,
                        // which restores the button and shows a generic failure message.
                        PublicKey publicKey = RSAUtils.loadPublicKey(getResources().getAssets().open("dpim_public.pem"));
                        // getBytes uses the platform default charset, and the RSA ciphertext is
                        // Base64 encoded so it can be sent as a string parameter.
                        String ePwd = Base64Utils.encode(RSAUtils.encryptData(oldPwd.getBytes(),publicKey));
                        params.put("old_password",ePwd);
                        String eNewPwd = Base64Utils.encode(RSAUtils.encryptData(newPwd.getBytes(),publicKey));
                        params.put("new_password",eNewPwd);
                        this.change(params);
                    }
                    catch (Exception ex)
                    {
                        tvChange.setClickable(true);
                        showToast("修改密码失败");
                    }
                }
                break;
        }
    }

    private void change(HashMap<String,String> params){
        // Shows a loading dialog, then posts the encrypted map. Either callback re-enables the
        // button and closes the dialog with a message.
        showCustomLoadingWithMsg("正在修改密码...");
        NetworkRequest.post("https://api.hospital.example/admin-api/hospital-internet-api/webapi/app-internet/doctorApp-change-password", params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String data) {
                tvChange.setClickable(true);
                dismissCustomLoadingWithMsg("修改密码成功");
                // Logout is scheduled 500 ms after the dialog is dismissed with the success
                // message.
                ThreadUtil.schedule(new Runnable() {
                    @Override
                    public void run() {
                        AppUtil.logout();
                    }
                },500L, TimeUnit.MILLISECONDS);
            }

            @Override
            public void onFailure(String reason) {
                tvChange.setClickable(true);
                // The server's reason becomes the dismissal message, and the user stays on this
                // screen with the button usable again.
                dismissCustomLoadingWithMsg(reason);
            }
        });
    }
}
