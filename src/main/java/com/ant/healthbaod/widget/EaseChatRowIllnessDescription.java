/*
 * Shows the start or end card of a patient illness description in chat, chosen by the message's
 * extType attribute. onInflateView inflates a layout only for the two card types. onFindViewById
 * caches the views and shows just the panel for the current type. onSetUpView fills the start card
 * from operation params stored in the message ext, or the end card from the text body, and then
 * handleTextMessage sets send indicators or acks the read. Tapping the bubble does nothing.
 */
package com.ant.healthbaod.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.OperationParams;
import com.zenvitor.library.util.GsonUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.exceptions.HyphenateException;

/**
 * Desc::问病人描述卡片
 */

public class EaseChatRowIllnessDescription extends EaseChatRow {

    /**
     * contentView holds the start card's labelled fields; tvEnd holds the end card's text.
     */
    private TextView contentView;
    private TextView tvEnd;
    private View rlStart;//开始卡片
    private View llEnd;//结束卡片

    public EaseChatRowIllnessDescription(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // Messages with any other or missing extType get no layout at all.
        if ("startDiseaseDescription".equals(message.getStringAttribute("extType", null)) ||
                "endDiseaseDescription".equals(message.getStringAttribute("extType", null))) {
            inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                    R.layout.ease_chat_row_illness_description_received_message : R.layout.ease_chat_row_illness_description_sent_message, this);
        }
    }

    @Override
    protected void onFindViewById() {
        contentView = findViewById(R.id.tv_chatcontent);
        tvEnd = findViewById(R.id.tvEnd);
        rlStart = findViewById(R.id.rlStart);
        llEnd = findViewById(R.id.llEnd);
        // Visibility is fixed here from extType, so onSetUpView only has to fill the panel that is
        // shown.
        if ("startDiseaseDescription".equals(message.getStringAttribute("extType", null))) {
            rlStart.setVisibility(VISIBLE);
            llEnd.setVisibility(GONE);
        } else if ("endDiseaseDescription".equals(message.getStringAttribute("extType", null))) {
            rlStart.setVisibility(GONE);
            llEnd.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onUpdateView() {

    }

    @Override
    protected void onSetUpView() {
        if ("startDiseaseDescription".equals(message.getStringAttribute("extType", null))) {
            // The bare labels stay in place when the ext has no params entry or the JSON does not
            // parse to a value.
            contentView.setText("姓名：\n身份证：\n手机：\n年龄：\n性别：\n症状：");
            // The ext key is the text of a string resource, so the sender must store the params
            // under that same text.
            Object obj = message.ext().get(context.getString(R.string.OPERATION_PARAMS));
            if (obj != null) {
                // The ext value is turned into its string form and then parsed as JSON.
                OperationParams value = GsonUtil.fromJson(String.valueOf(obj), OperationParams.class);
                if (value != null) {
                    String name = value.getName();
                    String age = value.getAge();
                    String gender = value.getGender();
                    String card = value.getCard();
                    String phone = value.getPhone();
                    String description = value.getDescription();
                    // Null or empty fields leave a blank after their label, in the order name, ID
                    // card, phone, age, gender, symptoms. For example, a name "A" with all else
                    // null gives the name line with "A" and five empty labelled lines.
                    contentView.setText("姓名：" +
                            (TextUtils.isEmpty(name) ? "" : name) + "\n" +
                            "身份证：" + (TextUtils.isEmpty(card) ? "" : card) + "\n" +
                            "手机：" + (TextUtils.isEmpty(phone) ? "" : phone) + "\n" +
                            "年龄：" + (TextUtils.isEmpty(age) ? "" : age) + "\n" +
                            "性别：" + (TextUtils.isEmpty(gender) ? "" : gender) + "\n" +
                            "症状：" + (TextUtils.isEmpty(description) ? "" : description));
                }
            }
        } else if ("endDiseaseDescription".equals(message.getStringAttribute("extType", null))) {
            // The end card assumes a text body and shows it with emoji codes expanded.
            EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
            Spannable span = EaseSmileUtils.getSmiledText(context, txtBody.getMessage());
            // 设置内容
            tvEnd.setText(span, TextView.BufferType.SPANNABLE);
        }
        handleTextMessage();
    }

    @Override
    protected void onBubbleClick() {

    }

    /**
     * Same send-status and read-ack handling as the health indicator row: CREATE and FAIL show the
     * status icon, INPROGRESS the spinner, SUCCESS neither, and only unacked one-to-one messages
     * are acked.
     */
    protected void handleTextMessage() {
        if (message.direct() == EMMessage.Direct.SEND) {
            setMessageSendCallback();
            switch (message.status()) {
                case CREATE:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    break;
                case SUCCESS:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.GONE);
                    break;
                case FAIL:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                    progressBar.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.GONE);
                    break;
            }
        } else {
            if (!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
                try {
                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
