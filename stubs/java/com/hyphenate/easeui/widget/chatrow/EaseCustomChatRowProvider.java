// Stand-in for EaseUI (not served here): supplies a chat screen's own rows. Types count from 1; a message for which
// getCustomChatRowType gives 0 or less, or getCustomChatRow gives null, gets the screen's default row.
package com.hyphenate.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public interface EaseCustomChatRowProvider {

    /** How many row types getCustomChatRowType can give. */
    int getCustomChatRowTypeCount();

    /** The row type of the message, from 1 to getCustomChatRowTypeCount(); 0 for the default row. */
    int getCustomChatRowType(EMMessage message);

    /** A new row for the message, or null for the default row. */
    EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
