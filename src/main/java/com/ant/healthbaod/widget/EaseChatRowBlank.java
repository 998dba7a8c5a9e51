/*
 * Shows a chat row that only inflates the ease_chat_row_blank layout; it binds no views, reads
 * nothing from the message and does nothing on a bubble click.
 */
package com.ant.healthbaod.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import com.ant.healthbaod.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class EaseChatRowBlank extends EaseChatRow {

    public EaseChatRowBlank(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.ease_chat_row_blank, this);
    }

    @Override
    protected void onFindViewById() {}

    @Override
    protected void onUpdateView() {}

    @Override
    protected void onSetUpView() {}

    @Override
    protected void onBubbleClick() {}
}
