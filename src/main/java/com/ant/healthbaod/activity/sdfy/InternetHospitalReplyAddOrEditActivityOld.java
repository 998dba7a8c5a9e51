/*
 * Lets the user write or change one reply sentence of up to 250 characters and saves it to the
 * server. onCreate reads the mode (add or edit) and the type from the launching Intent, plus the
 * stored id, text and position extras where they apply. initView sets the title, prefills the
 * editor and wires a live character counter. Tapping save checks the text and sends it to add or
 * edit. Both requests disable save while they run, close the screen with a REFRESH result on
 * success, and re-enable save through a shared Runnable on failure.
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

public class InternetHospitalReplyAddOrEditActivityOld extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tvSave)
    TextView tvSave;

    /**
     * The cap feeds both the editor's LengthFilter and the counter text, for example "12/250".
     */
    private int maxLength = 250;

    /**
     * Both are kept as enum ordinals, so each Intent value must be a valid index into Type and
     * Mode, or the values()[...] lookups throw ArrayIndexOutOfBoundsException.
     */
    private int type = Type.DEFAULT.ordinal();
    private int mode = Mode.DEFAULT.ordinal();

    /**
     * id and fregUsedSentence are read only in EDIT mode; edit() later sends beforeOrAfter and
     * indexShow back unchanged.
     */
    private String id;
    private String fregUsedSentence;
    private String beforeOrAfter;
    private String indexShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_hospital_reply_add_or_edit_old);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to ordinal 0 (DEFAULT), which matches no case in the
            // later switches, so the title is never set and save does nothing.
            mode = intent.getIntExtra("mode", Mode.DEFAULT.ordinal());
            type = intent.getIntExtra("type", Mode.DEFAULT.ordinal());

            switch (Mode.values()[mode]) {
                case EDIT:
                    id = intent.getStringExtra("id");
                    fregUsedSentence = intent.getStringExtra("fregUsedSentence");
                    break;
            }

            switch (Type.values()[mode]) {
                case FIRST:
                case END:
                    beforeOrAfter = intent.getStringExtra("beforeOrAfter");
                    indexShow = intent.getStringExtra("indexShow");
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
                // Puts the cursor after the prefilled text: a 12-character sentence gives
                // selection 12, and empty or null text gives 0.
                et.setSelection(TextUtils.isEmpty(fregUsedSentence) ? 0 : fregUsedSentence.length());
                tv.setText((TextUtils.isEmpty(fregUsedSentence) ? "0/" : fregUsedSentence.length() + "/") + maxLength);
                break;
            case ADD:
                ctb.setTitleText("新增");

                tv.setText("0/" + maxLength);
                break;
        }

        // The filter blocks typing past maxLength, so the counter tops out at 250/250.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count uses the untrimmed length, but whitespace-only text shows zero: "  ab
                // " shows 5/250, while "   " shows 0/250.
                String inputText = et.getText().toString();

                tv.setText(TextUtils.isEmpty(inputText.trim()) ? ("0/" + maxLength) : (inputText.length() + "/" + maxLength));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSave:
                String inputText = et.getText().toString();

                // Whitespace-only input is rejected here, but the untrimmed text is what gets
                // sent.
                if (TextUtils.isEmpty(inputText.trim())) {
                    showToast("请输入内容");
                    return;
                }

                switch (Mode.values()[mode]) {
                    case EDIT:
                        edit(inputText);

                        break;
                    case ADD:
                        add(inputText);

                        break;
                }

                break;
        }
    }

    /**
     * Creates a new sentence. FIRST and END send flag "0" with a fixed "before" or "after"
     * position, QUICK sends flag "1", and DEFAULT sends the text alone. The arguments to
     * NetworkRequest.raw are passed as written: 1, a JSON content type, the create endpoint, the
     * params and the callbacks.
     */
    private void add(String content) {
        if (TextUtils.isEmpty(content)) {
            showToast("保存失败");
            return;
        }

        // Disabling save before the request stops a second tap from sending a duplicate while this
        // one is in flight.
        tvSave.setEnabled(false);

        showCustomLoading();

        HashMap<String, String> params = new HashMap<>();
        params.put("fregUsedSentence", content);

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
        }

        NetworkRequest.raw(
                1,
                "application/json; charset=utf-8",
                "https://api.hospital.example/admin-api/hospital-internet-api/webapi/internet-sentence/create-sentence",
                params,
                new NetworkResponseOld() {
                    @Override
                    public void onSuccess(String responseData) {
                        dismissCustomLoadingWithMsgHandler("保存成功");

                        // The REFRESH result code goes back to the starting screen before this one
                        // closes.
                        setResult(ReqResConstant.REFRESH);
                        finish();
                    }

                    @Override
                    public void onFailure(String errorCodeAndMessage) {
                        dismissCustomLoadingWithMsgHandler(errorCodeAndMessage);

                        // runOnUiThread makes the view change happen on the main thread, whatever
                        // thread calls this callback.
                        runOnUiThread(tvSaveSetEnabledTrueRunnable);
                    }
                });
    }

    /**
     * Updates an existing sentence by its id. Empty text or a missing id fails locally with a
     * toast and sends no request. FIRST and END resend the stored beforeOrAfter, and add indexShow
     * only when it is non-empty, so the server gets no key rather than an empty value.
     */
    private void edit(String content) {
        if (TextUtils.isEmpty(content) ||
                TextUtils.isEmpty(id)) {
            showToast("保存失败");
            return;
        }

        tvSave.setEnabled(false);

        showCustomLoading();

        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("fregUsedSentence", content);

        switch (Type.values()[type]) {
            case FIRST:
            case END:
                params.put("flag", "0");
                params.put("beforeOrAfter", beforeOrAfter);

                if (!TextUtils.isEmpty(indexShow)) {
                    params.put("indexShow", indexShow);
                }

                break;
            case QUICK:
                params.put("flag", "1");

                break;
        }

        NetworkRequest.raw(
                1,
                "application/json; charset=utf-8",
                "https://api.hospital.example/admin-api/hospital-internet-api/webapi/internet-sentence/update-sentence",
                params,
                new NetworkResponseOld() {
                    @Override
                    public void onSuccess(String responseData) {
                        dismissCustomLoadingWithMsgHandler("保存成功");

                        setResult(ReqResConstant.REFRESH);
                        finish();
                    }

                    @Override
                    public void onFailure(String errorCodeAndMessage) {
                        dismissCustomLoadingWithMsgHandler(errorCodeAndMessage);

                        runOnUiThread(tvSaveSetEnabledTrueRunnable);
                    }
                });
    }

    /**
     * Both failure callbacks share this to make save tappable again.
     */
    private Runnable tvSaveSetEnabledTrueRunnable = new Runnable() {
        @Override
        public void run() {
            tvSave.setEnabled(true);
        }
    };

    /**
     * These ordinals are what travel in the Intent extras, so reordering the constants changes
     * what the values callers send mean.
     */
    public enum Type {
        DEFAULT,
        FIRST,
        END,
        QUICK,
    }

    public enum Mode {
        DEFAULT,
        ADD,
        EDIT,
    }
}
