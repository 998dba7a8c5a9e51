/*
 * Edits or creates one saved sentence of at most 250 characters and saves it through a network
 * call. The launching Intent supplies int extras "mode" (a Mode ordinal) and "type" (a Type
 * ordinal), plus "id" and "fregUsedSentence" in EDIT mode. onCreate reads the extras, then
 * initView sets the title, initial text, length counter, input filter and Save listener. Save
 * rejects blank text, then dispatches to add or edit, which disable Save and send params. Success
 * returns ReqResConstant.REFRESH and finishes; failure shows the message and re-enables Save.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.BaseActivity;
import com.ant.healthbaod.constant.ReqResConstant;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.zenvitor.library.widget.CustomToolBar;

import java.util.HashMap;

public class InternetHospitalReplyAddOrEditActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tvSave)
    TextView tvSave;

    /**
     * Caps the EditText through a LengthFilter and is the denominator of the "n/250" counter.
     */
    private int maxLength = 250;
    /**
     * Type and mode are kept as ordinals, matching the int extras, and turned back with
     * values()[i]. An out-of-range value throws ArrayIndexOutOfBoundsException.
     */
    private int type = Type.DEFAULT.ordinal();
    private int mode = Mode.DEFAULT.ordinal();
    /**
     * Set only from EDIT-mode extras. edit refuses to send without it.
     */
    private String id;
    private String fregUsedSentence;
    private String beforeOrAfter;
    private String indexShow;
    /**
     * FIRST and END are sent with flag "0" plus a before/after marker, and QUICK with flag "1".
     * DEFAULT adds only the text (and id when editing).
     */
    public enum Type {DEFAULT, FIRST, END, QUICK}
    /**
     * In DEFAULT mode no title is set and Save does nothing after the blank check.
     */
    public enum Mode {DEFAULT, ADD, EDIT}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_hospital_reply_add_or_edit);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Without an Intent, mode and type keep their DEFAULT ordinals.
        if (intent != null) {
            // The extra must be 0 to 2, or the Mode.values() lookup below throws.
            mode = intent.getIntExtra("mode", Mode.DEFAULT.ordinal());
            type = intent.getIntExtra("type", Mode.DEFAULT.ordinal());
            switch (Mode.values()[mode]) {
                case EDIT:
                    id = intent.getStringExtra("id");
                    fregUsedSentence = intent.getStringExtra("fregUsedSentence");
                    break;
                default:
                    break;
            }
            switch (Type.values()[mode]) {
                case FIRST:
                case END:
                    beforeOrAfter = intent.getStringExtra("beforeOrAfter");
                    indexShow = intent.getStringExtra("indexShow");
                    break;
                default:
                    break;
            }
        }
        initView();
    }

    private void initView() {
        switch (Mode.values()[mode]) {
            case EDIT:
                ctb.setTitleText("编辑");
                et.setText(fregUsedSentence);
                // Puts the cursor after the prefilled text. A 12-character sentence gives
                // selection 12 and counter "12/250"; a null or empty one gives 0 and "0/250".
                et.setSelection(TextUtils.isEmpty(fregUsedSentence) ? 0 : fregUsedSentence.length());
                tv.setText((TextUtils.isEmpty(fregUsedSentence) ? "0/" : fregUsedSentence.length() + "/") + maxLength);
                break;
            case ADD:
                ctb.setTitleText("新增");
                tv.setText("0/" + maxLength);
                break;
            default:
                break;
        }
        // Caps typed input at maxLength characters; keystrokes past 250 are dropped.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field, not the changed span. Whitespace-only text shows "0/250",
                // but otherwise spaces count: " a " shows "3/250".
                String newText = et.getText().toString();
                tv.setText(TextUtils.isEmpty(newText.trim()) ? "0/" + maxLength : newText.length() + "/" + maxLength);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Save is the only view given this click listener.
        tvSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSave:
                String text = et.getText().toString();
                // Only the trimmed text is checked for blankness; the untrimmed text is what gets
                // sent.
                if (TextUtils.isEmpty(text.trim())) {
                    showToast("请输入内容");
                    return;
                }
                switch (Mode.values()[mode]) {
                    case EDIT:
                        edit(text);
                        break;
                    case ADD:
                        add(text);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void add(String text) {
        if (TextUtils.isEmpty(text)) {
            showToast("保存失败");
            return;
        }
        // Save is disabled and the loading shown before the request, so repeated taps cannot send
        // twice. Only the failure path re-enables it, since success finishes the activity.
        tvSave.setEnabled(false);
        showCustomLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("fregUsedSentence", text);
        // The type ordinal must be 0 to 3. FIRST and END send fixed "before" and "after" values
        // here rather than the beforeOrAfter field.
        switch (Type.values()[type]) {
            case FIRST:
                params.put("flag", "0");
                params.put("beforeOrAfter", "before");
                break;
            case END:
                params.put("flag", "0");
                params.put("beforeOrAfter", "after");
                break;
            case QUICK:
                params.put("flag", "1");
                break;
            default:
                break;
        }
        // Sends the params to the create endpoint with a JSON content type; the result arrives in
        // one of the callbacks below.
        NetworkRequest.raw(1, "application/json; charset=utf-8", "https://api.example/admin-api/hospital-internet-api/webapi/internet-sentence/create-sentence", params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                dismissCustomLoadingWithMsgHandler("保存成功");
                // The REFRESH result code tells the launching activity that a sentence was saved.
                setResult(ReqResConstant.REFRESH);
                finish();
            }

            @Override
            public void onFailure(String message) {
                dismissCustomLoadingWithMsgHandler(message);
                // The button is re-enabled through runOnUiThread, since view changes must run on
                // the main thread.
                runOnUiThread(tvSaveSetEnabledTrueRunnable);
            }
        });
    }

    private void edit(String text) {
        // Editing also needs the id, which only EDIT-mode extras provide, so an edit launched
        // without one shows the failure toast and sends nothing.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(id)) {
            showToast("保存失败");
            return;
        }
        tvSave.setEnabled(false);
        showCustomLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("fregUsedSentence", text);
        switch (Type.values()[type]) {
            case FIRST:
            case END:
                params.put("flag", "0");
                // For FIRST and END the received beforeOrAfter is forwarded as-is, while indexShow
                // is added only when non-empty.
                params.put("beforeOrAfter", beforeOrAfter);
                if (!TextUtils.isEmpty(indexShow)) {
                    params.put("indexShow", indexShow);
                }
                break;
            case QUICK:
                params.put("flag", "1");
                break;
            default:
                break;
        }
        // Same request shape as add, but sent to the update endpoint with the id included.
        NetworkRequest.raw(1, "application/json; charset=utf-8", "https://api.example/admin-api/hospital-internet-api/webapi/internet-sentence/update-sentence", params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                dismissCustomLoadingWithMsgHandler("保存成功");
                setResult(ReqResConstant.REFRESH);
                finish();
            }

            @Override
            public void onFailure(String message) {
                dismissCustomLoadingWithMsgHandler(message);
                runOnUiThread(tvSaveSetEnabledTrueRunnable);
            }
        });
    }

    /**
     * A single Runnable is shared by both failure callbacks to turn Save back on.
     */
    private Runnable tvSaveSetEnabledTrueRunnable = new Runnable() {
        @Override
        public void run() {
            tvSave.setEnabled(true);
        }
    };
}
