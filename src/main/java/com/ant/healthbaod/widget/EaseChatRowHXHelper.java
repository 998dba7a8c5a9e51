/*
 * Fills a helper chat row from the message's ext map. onSetUpView clears every text line, then
 * reads an optional category whose JSON parameters supply title, content and text, and then hands
 * the map to operation. operation reads an operation name and its JSON parameters; when there is
 * no usable operation, or the field it needs is empty, it replaces the title with a summary of the
 * message body and hides the extra text line. Keys and expected values come from string resources.
 */
package com.ant.healthbaod.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.CategoryParams;
import com.ant.healthbaod.entity.OperationParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.GsonUtil;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

import java.util.Map;

public class EaseChatRowHXHelper extends EaseChatRow {

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvText;
    private SimpleDraweeView sdv;
    private View ll;
    private View divider_horizontal;

    public EaseChatRowHXHelper(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.ease_chat_row_hx_helper, this);
    }

    @Override
    protected void onFindViewById() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvText = (TextView) findViewById(R.id.tvText);
        sdv = (SimpleDraweeView) findViewById(R.id.sdv);
        ll = findViewById(R.id.ll);
        divider_horizontal = findViewById(R.id.divider_horizontal);
    }

    @Override
    protected void onUpdateView() {
    }

    @Override
    protected void onSetUpView() {

        // Clearing first means any line this message does not set stays empty and hidden; for
        // example, a category with only a title leaves content and text GONE.
        viewReset();

        Context context = AppUtil.getContext();

        Map<String, Object> map = message.ext();
        System.out.println("-----------------EaseChatRowHXHelper---------------" + map);
        // A missing category key, an empty value or the NONE value all go straight to operation
        // with nothing set yet.
        Object oCategory = map.get(context.getString(R.string.CATEGORY));
        if (oCategory == null) {
            operation(map);
        } else {
            String category = String.valueOf(oCategory);
            if (TextUtils.isEmpty(category) || context.getString(R.string.NONE).equals(category)) {
                operation(map);
            } else {
                // String.valueOf turns an absent CATEGORY_PARAMS entry into the text "null" before
                // it is parsed.
                String string = String.valueOf(map.get(context.getString(R.string.CATEGORY_PARAMS)));
                CategoryParams categoryParams = GsonUtil.fromJson(string, CategoryParams.class);
                // When parsing gives null the method ends without calling operation, so the row
                // stays fully reset.
                if (categoryParams != null) {
                    String title = categoryParams.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        tvTitle.setText(title);
                        tvTitle.setVisibility(View.VISIBLE);
                    }
                    String subtitle = categoryParams.getContent();
                    if (!TextUtils.isEmpty(subtitle)) {
                        tvContent.setText(subtitle);
                        tvContent.setVisibility(View.VISIBLE);
                    }
                    String text = categoryParams.getText();
                    if (!TextUtils.isEmpty(text)) {
                        tvText.setText(text);
                        tvText.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(text) && TextUtils.isEmpty(title)) {
                        if (!TextUtils.isEmpty(subtitle)) {
                        }
                    }
                    // Runs after the category lines are set, so operation can keep them, overwrite
                    // the title or compare it with notice labels.
                    operation(map);
                }
            }
        }
    }

    /**
     * Puts a body summary in the title: the text itself for a text body, otherwise a fixed label
     * per body type, checked in order so the first match wins; a null body leaves the title
     * untouched.
     */
    private void setTvTitle() {
        String contentString = "";
        EMMessageBody body = message.getBody();
        if (body != null) {
            if (body instanceof EMTextMessageBody) {
                contentString = ((EMTextMessageBody) body).getMessage();
            } else if (body instanceof EMImageMessageBody) {
                contentString = "图片消息";
            } else if (body instanceof EMVideoMessageBody) {
                contentString = "视频消息";
            } else if (body instanceof EMVoiceMessageBody) {
                contentString = "语音消息";
            } else if (body instanceof EMFileMessageBody) {
                contentString = "文件消息";
            } else if (body instanceof EMLocationMessageBody) {
                contentString = "位置消息";
            } else {
                contentString = "未知消息类型";
            }
            tvTitle.setText(contentString);
            tvTitle.setVisibility(VISIBLE);
        }
    }

    /**
     * Clears and hides the three text lines and the divider; sdv and ll are not touched.
     */
    private void viewReset() {
        tvTitle.setText("");
        tvTitle.setVisibility(GONE);
        tvContent.setText("");
        tvContent.setVisibility(View.GONE);
        tvText.setText("");
        tvText.setVisibility(GONE);
        divider_horizontal.setVisibility(View.GONE);
    }

    /**
     * Hides only the extra text line and the divider, keeping the title and content set earlier.
     */
    private void viewGONE() {
        divider_horizontal.setVisibility(View.GONE);
        tvText.setText("");
        tvText.setVisibility(GONE);
    }

    private void operation(final Map<String, Object> map) {
        Object oOperation = map.get(context.getString(R.string.OPERATION));
        // With no operation key only the extra line is hidden; unlike the empty or NONE case, the
        // title is not replaced.
        if (oOperation == null) {
            viewGONE();
        } else {
            String operation = String.valueOf(oOperation);
            if (TextUtils.isEmpty(operation) || context.getString(R.string.NONE).equals(operation)) {
                //无操作
                setTvTitle();
                viewGONE();
            } else {
                //获取操作参数
                String stringOperationParams = String.valueOf(map.get(context.getString(R.string.OPERATION_PARAMS)));
                // Parsed from the text form of the OPERATION_PARAMS entry; a null result is
                // handled like no operation.
                OperationParams operationParams = GsonUtil.fromJson(stringOperationParams, OperationParams.class);
                if (operationParams == null) {
                    setTvTitle();
                    viewGONE();
                } else {
                    // Each branch checks one field: register id for the register and visit
                    // operations, treatment id for both treatment operations, user id for bills
                    // and hospital ids for department recommendations. When that field is
                    // non-empty nothing changes, so the category output stays shown.
                    if (operation.equals(context.getString(R.string.OPEN_REGISTER_INFO))) {
                        if (!TextUtils.isEmpty(operationParams.getRegister_id())) {
                        } else {
                            setTvTitle();
                            viewGONE();
                        }
                    } else if (operation.equals(context.getString(R.string.OPEN_VISIT_INFO))) {
                        if (!TextUtils.isEmpty(operationParams.getRegister_id())) {
                        } else {
                            setTvTitle();
                            viewGONE();
                        }
                    } else if (operation.equals(context.getString(R.string.OPEN_TREATMENT_INFO))) {
                        if (!TextUtils.isEmpty(operationParams.getYj_treatment_id())) {
                        } else {
                            setTvTitle();
                            viewGONE();
                        }
                    } else if (operation.equals(context.getString(R.string.OPEN_TREATMENT_RESULT_INFO))) {
                        if (!TextUtils.isEmpty(operationParams.getYj_treatment_id())) {
                        } else {
                            setTvTitle();
                            viewGONE();
                        }
                    } else if (operation.equals(context.getString(R.string.OPEN_PRESCRIPTION_INFO))) {
                        // Prescription and pay operations check no parameter; the row is kept only
                        // when the title set from the category equals the matching notice label,
                        // otherwise the body summary replaces it.
                        if ("取药通知".equals(tvTitle.getText())) {
                        } else {
                            setTvTitle();
                            viewGONE();
                        }
                    } else if (operation.equals(context.getString(R.string.OPEN_PAY_INFO))) {
                        if ("支付通知".equals(tvTitle.getText())) {
                        } else {
                            setTvTitle();
                            viewGONE();
                        }
                    } else if (operation.equals(context.getString(R.string.OPEN_BILL_INFO))) {
                        if (!TextUtils.isEmpty(operationParams.getUser_id())) {
                        } else {
                            setTvTitle();
                            viewGONE();
                        }
                    } else if (operation.equals(context.getString(R.string.OPEN_RECOMMEND_DEPARTMENT_INFO))) {
                        if (!TextUtils.isEmpty(operationParams.getHospital_ids())) {
                        } else {
                            setTvTitle();
                            viewGONE();
                        }
                    } else {
                        // Unrecognised operation names get the same result as no operation.
                        setTvTitle();
                        viewGONE();
                    }
                }
            }
        }
    }

    @Override
    protected void onBubbleClick() {
    }
}
