/*
 * Shows a disease-description text message: the content view gets the text body, and the title
 * view appears only for messages not received, so it is hidden on the receiving side. onSetUpView
 * relies on the views looked up in onFindViewById.
 */
package com.ant.healthbaod.widget;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class EaseChatRowDiseaseDescription extends EaseChatRow {

    private View ll;
    private TextView tvTitle;
    private TextView tvContent;

    public EaseChatRowDiseaseDescription(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.ease_chat_row_disease_description, this);
    }

    @Override
    protected void onFindViewById() {
        ll = findViewById(R.id.ll);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    protected void onUpdateView() {
    }

    @Override
    protected void onSetUpView() {
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
        }
        // The cast assumes a text body; any other body type throws ClassCastException here. The
        // local name hides the message field, hence this.message.
        String message = ((EMTextMessageBody) this.message.getBody()).getMessage();
        tvContent.setText(message);
    }

    @Override
    protected void onBubbleClick() {
    }
}
