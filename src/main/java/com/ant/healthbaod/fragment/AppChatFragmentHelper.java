/*
 * Serves as both the fragment helper and the custom row provider for the chat screens.
 * onSetMessageAttributes copies routing values from the fragment arguments onto each outgoing
 * message and, in a disease-description chat, tags it as normalDiseaseDescription along with the
 * order id and hospital name. getCustomChatRowType sorts each message into one of seven row types
 * by ext attributes, body type and direction. getCustomChatRow recomputes that type to build the
 * matching row, and type 0 gets null so the default rows are used.
 */
package com.ant.healthbaod.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.ant.healthbaod.R;
import com.ant.healthbaod.widget.EaseChatRowBlank;
import com.ant.healthbaod.widget.EaseChatRowDiseaseDescription;
import com.ant.healthbaod.widget.EaseChatRowHXHelper;
import com.ant.healthbaod.widget.EaseChatRowHealthIndicationMessage;
import com.ant.healthbaod.widget.EaseChatRowIllnessDescription;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.Map;

/**
 * 聊天页（AppChatFragment、AppChatFragmentFuYi）共用：给发出的消息带上会话双方的信息，并按消息属性选择自定义消息行
 */
public class AppChatFragmentHelper implements EaseChatFragment.EaseChatFragmentHelper, EaseCustomChatRowProvider {

    /**
     * 收、发两个方向布局不同的消息行各占一种类型，行复用时不会串用布局
     */
    private static final int TYPE_BLANK = 1;
    private static final int TYPE_ILLNESS_DESCRIPTION_RECEIVE = 2;
    private static final int TYPE_ILLNESS_DESCRIPTION_SEND = 3;
    private static final int TYPE_DISEASE_DESCRIPTION = 4;
    private static final int TYPE_HEALTH_INDICATION_RECEIVE = 5;
    private static final int TYPE_HEALTH_INDICATION_SEND = 6;
    /**
     * The highest type is 7, matching getCustomChatRowTypeCount, so adding a type means updating
     * both.
     */
    private static final int TYPE_HX_HELPER = 7;

    /**
     * 发出的消息带上的会话参数（HXUtil 据此显示会话列表）
     */
    private static final String[] ROUTING_KEYS = {"user_id_from", "user_id_to", "dpim_user_id_from", "dpim_user_id_to", "user_remark_from", "user_remark_to"};

    /**
     * Used for string resources and to construct rows; it is the activity handed in by the
     * fragment.
     */
    private Context context;
    private Bundle args;

    public AppChatFragmentHelper(Context context, Bundle args) {
        this.context = context;
        // A null Bundle is replaced by an empty one, so the getString calls below return null
        // instead of throwing.
        this.args = args == null ? new Bundle() : args;
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
        // Only non-empty values are copied; an absent or empty key leaves the message without that
        // attribute.
        for (String key : ROUTING_KEYS) {
            String value = args.getString(key);
            if (!TextUtils.isEmpty(value)) {
                message.setAttribute(key, value);
            }
        }
        // 病情描述会话中的回复仍属该订单
        String extType = args.getString("extType");
        // Both the start marker and ordinary replies lead to extType normalDiseaseDescription, so
        // an outgoing reply never carries the start marker itself.
        if ("startDiseaseDescription".equals(extType) || "normalDiseaseDescription".equals(extType)) {
            message.setAttribute("extType", "normalDiseaseDescription");
            String orderId = args.getString("order_id");
            if (!TextUtils.isEmpty(orderId)) {
                message.setAttribute("order_id", orderId);
            }
            // The key is spelled hopitalName, and that exact spelling is written to the message.
            String hopitalName = args.getString("hopitalName");
            if (!TextUtils.isEmpty(hopitalName)) {
                message.setAttribute("hopitalName", hopitalName);
            }
        }
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        // The helper itself supplies the rows, so both interfaces share one context and one args
        // Bundle.
        return this;
    }

    @Override
    public int getCustomChatRowTypeCount() {
        // Seven matches the constants TYPE_BLANK to TYPE_HX_HELPER and must grow with any new
        // type.
        return 7;
    }

    /**
     * 助手的刷新指令不显示；病情描述的开始/结束卡片；病情描述中的文本；分享的健康指标卡片；助手会话或带类别/操作的通知
     */
    @Override
    public int getCustomChatRowType(EMMessage message) {
        // ext may be null, so every lookup below checks it first.
        Map<String, Object> ext = message.ext();
        Object operation = ext == null ? null : ext.get(context.getString(R.string.OPERATION));
        // Checked first, so a refresh command gets a blank row whatever its other attributes are,
        // even when it comes from the admin account.
        if (operation != null && context.getString(R.string.REFRESH_TASK_LIST).equals(String.valueOf(operation))) {
            return TYPE_BLANK;
        }
        // Only text bodies qualify for the description and share-card rows; an image with the same
        // attributes falls through to the later checks.
        boolean text = message.getBody() instanceof EMTextMessageBody;
        boolean receive = message.direct() == EMMessage.Direct.RECEIVE;
        String extType = message.getStringAttribute("extType", null);
        // Start and end markers share one row class and differ only by direction: a received
        // marker is type 2 and a sent one type 3.
        if ("startDiseaseDescription".equals(extType) || "endDiseaseDescription".equals(extType)) {
            return receive ? TYPE_ILLNESS_DESCRIPTION_RECEIVE : TYPE_ILLNESS_DESCRIPTION_SEND;
        }
        if ("normalDiseaseDescription".equals(extType) && text) {
            return TYPE_DISEASE_DESCRIPTION;
        }
        // Example: a received text with is_share_card true gives 5, and the same message sent
        // gives 6.
        if (message.getBooleanAttribute("is_share_card", false) && text) {
            return receive ? TYPE_HEALTH_INDICATION_RECEIVE : TYPE_HEALTH_INDICATION_SEND;
        }
        String admin = context.getString(R.string.ADMIN);
        // The admin account as sender or receiver, or any category or operation attribute, marks a
        // helper notice; an operation other than the refresh command also ends up here.
        if (admin.equals(message.getFrom()) || admin.equals(message.getTo())
                || (ext != null && (ext.get(context.getString(R.string.CATEGORY)) != null || operation != null))) {
            return TYPE_HX_HELPER;
        }
        // 0 leaves the message to the default EaseUI rows.
        return 0;
    }

    @Override
    public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
        // The type is recomputed here rather than passed in, so both methods must keep the same
        // rules.
        switch (getCustomChatRowType(message)) {
            case TYPE_BLANK:
                return new EaseChatRowBlank(context, message, position, adapter);
            case TYPE_ILLNESS_DESCRIPTION_RECEIVE:
            case TYPE_ILLNESS_DESCRIPTION_SEND:
                return new EaseChatRowIllnessDescription(context, message, position, adapter);
            case TYPE_DISEASE_DESCRIPTION:
                return new EaseChatRowDiseaseDescription(context, message, position, adapter);
            case TYPE_HEALTH_INDICATION_RECEIVE:
            case TYPE_HEALTH_INDICATION_SEND:
                return new EaseChatRowHealthIndicationMessage(context, message, position, adapter);
            case TYPE_HX_HELPER:
                return new EaseChatRowHXHelper(context, message, position, adapter);
            default:
                // Type 0 gives null, meaning there is no custom row for this message.
                return null;
        }
    }
}
