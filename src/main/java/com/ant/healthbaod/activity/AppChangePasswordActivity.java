/*
 * Lets a user change the password through three password fields, one shared show/hide toggle and a
 * submit button. On submit, onClick validates the input in order, RSA-encrypts the old and new
 * passwords with a public key read from assets, Base64-encodes both and passes the map to change.
 * change posts the map and logs the user out after a success. tvChange is unclickable while a
 * request is running and is re-enabled on success, failure or exception, so repeat taps cannot
 * send duplicate requests.
 */
package com.ant.healthbaod.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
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

public class AppChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ctb)
    CustomToolBar ctb;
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_change_password);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ivEyeOld.setOnClickListener(this);
        ivEyeNew.setOnClickListener(this);
        ivEye2nd.setOnClickListener(this);
        tvChange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivEyeOld:
            case R.id.ivEyeNew:
            case R.id.ivEye2nd:
                // The three eye icons always share one selected state, so reading ivEye2nd stands
                // for all of them. Selected means the text is visible, so a click on a selected
                // icon hides all three fields and clears the selection, and a click on an
                // unselected one shows them and selects it.
                boolean isSelected = ivEye2nd.isSelected();
                if (isSelected) {
                    etOld.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    etNew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et2nd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    etOld.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    etNew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    et2nd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                ivEyeOld.setSelected(!isSelected);
                ivEyeNew.setSelected(!isSelected);
                ivEye2nd.setSelected(!isSelected);
                break;
            case R.id.tvChange:
                // Checks run in this order and stop at the first failure with a toast: old empty,
                // old shorter than 6, new empty, new shorter than 6, new equal to old,
                // confirmation different. Input is trimmed first, so " abc123 " counts as six
                // characters. Only the lower bound of 6 is checked here.
                String old = etOld.getText().toString().trim();
                if (TextUtils.isEmpty(old)) {
                    showToast("请输入旧密码");
                    return;
                }
                if (old.length() < 6) {
                    showToast("密码长度6至12位!");
                    return;
                }
                final String _new = etNew.getText().toString().trim();
                if (TextUtils.isEmpty(_new)) {
                    showToast("请输入新密码");
                    return;
                }
                if (_new.length() < 6) {
                    showToast("密码长度6至12位!");
                    return;
                }
                if (old.equals(_new)) {
                    showToast("新密码不能与旧密码一样");
                    return;
                }
                String __new = et2nd.getText().toString().trim();
                if (!_new.equals(__new)) {
                    showToast("新密码不一致");
                    return;
                }
                try {
                    // The button is disabled before the key is loaded, so the catch must re-enable
                    // it if loading the key or encrypting throws.
                    tvChange.setClickable(false);
                    HashMap<String, String> map = new HashMap<>();
                    PublicKey publicKey = RSAUtils.loadPublicKey(getResources().getAssets().open("dpim_public.pem"));
                    // Both passwords are encrypted with the same key and stored under the field
                    // names the request sends.
                    map.put("old_password", Base64Utils.encode(RSAUtils.encryptData(old.getBytes(), publicKey)));
                    map.put("new_password", Base64Utils.encode(RSAUtils.encryptData(_new.getBytes(), publicKey)));
                    change(map);
                } catch (Exception e) {
                    tvChange.setClickable(true);
                    showToast("修改密码失败");
                }
        }
    }

    private void change(HashMap<String, String> map) {
        // The loading dialog stays up until a callback replaces it with the result text. On
        // success, logout is scheduled 500 ms later on ThreadUtil instead of running at once. On
        // failure, the message from the response is shown.
        showCustomLoadingWithMsg("正在修改密码...");
        NetworkRequest.post("https://api.healthapp.example/admin-api/system-api/webapi/user/change-password", map, new NetworkResponseOld() {
            @Override
            public void onSuccess(String msg) {
                tvChange.setClickable(true);
                dismissCustomLoadingWithMsg("修改密码成功");
                ThreadUtil.schedule(new Runnable() {
                    @Override
                    public void run() {
                        AppUtil.logout();
                    }
                }, 500L, TimeUnit.MILLISECONDS);
            }

            @Override
            public void onFailure(String msg) {
                tvChange.setClickable(true);
                dismissCustomLoadingWithMsg(msg);
            }
        });
    }
}
