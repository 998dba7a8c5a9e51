// Stand-in for EaseUI's chat screen (not served here): the conversation with the user of the "userId" argument
// ("chatType" 1 single, 2 group, 3 room) in a list, kept current as messages arrive, with an input and a send
// button. The screen built on it adds its own rows and message attributes through setChatFragmentHelper.
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment implements EMMessageListener {

    /** What the screen built on this fragment adds; set it with setChatFragmentHelper in onCreate. */
    public interface EaseChatFragmentHelper {

        /** Called with every message this screen sends, before it goes out. */
        void onSetMessageAttributes(EMMessage message);

        /** The screen's own chat rows, or null for the default rows only. */
        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    protected String toChatUsername;
    protected int chatType;
    protected EMConversation conversation;
    protected ListView listView;
    protected EditText inputView;

    private EaseChatFragmentHelper chatFragmentHelper;
    private MessageAdapter messageAdapter;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The helper here has only two callbacks. EaseUI's helper also has callbacks for avatar and
     * bubble clicks, the details screen and extend-menu items, which this stub never calls.
     */
    public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    protected int res(String type, String name) {
        return getResources().getIdentifier(name, type, getActivity().getPackageName());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(res("layout", "ease_fragment_chat"), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        toChatUsername = args.getString("userId");
        chatType = args.getInt("chatType", 1);
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                chatType == 2 ? EMConversation.EMConversationType.GroupChat
                        : chatType == 3 ? EMConversation.EMConversationType.ChatRoom : EMConversation.EMConversationType.Chat, true);
        listView = (ListView) view.findViewById(res("id", "ease_chat_list"));
        inputView = (EditText) view.findViewById(res("id", "ease_chat_input"));
        messageAdapter = new MessageAdapter(chatFragmentHelper == null ? null : chatFragmentHelper.onSetCustomChatRowProvider());
        listView.setAdapter(messageAdapter);
        // Only text can be typed and sent here. EaseUI's input menu also offers voice, emoji and
        // an extend menu for images and other attachments.
        view.findViewById(res("id", "ease_chat_send")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputView.getText().toString();
                if (TextUtils.isEmpty(content.trim())) return;
                inputView.setText("");
                sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(this);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    /** Sends a message of this conversation, with the attributes the helper adds, and shows it. */
    protected void sendMessage(EMMessage message) {
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == 3) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        if (chatFragmentHelper != null) chatFragmentHelper.onSetMessageAttributes(message);
        EMClient.getInstance().chatManager().sendMessage(message);
        refresh();
    }

    /** Shows the conversation's messages, newest at the bottom, and marks them read. */
    private void refresh() {
        conversation.markAllMessagesAsRead();
        // Loads every message at once. EaseUI's screen instead loads one page at a time and loads
        // more as the list is pulled down.
        messageAdapter.messages = conversation.getAllMessages();
        messageAdapter.notifyDataSetChanged();
        listView.setSelection(messageAdapter.getCount() - 1);
    }

    public void onBackPressed() {
        getActivity().finish();
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            String id = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
            if (id.equals(toChatUsername)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isResumed()) refresh();
                    }
                });
                return;
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }

    /** The messages as rows: the helper's rows for the types it claims, the default row for the rest. */
    private class MessageAdapter extends BaseAdapter {

        private final EaseCustomChatRowProvider provider;
        private List<EMMessage> messages = new ArrayList<>();

        MessageAdapter(EaseCustomChatRowProvider provider) {
            this.provider = provider;
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 1 + (provider == null ? 0 : provider.getCustomChatRowTypeCount());
        }

        @Override
        public int getItemViewType(int position) {
            return provider == null ? 0 : Math.max(0, provider.getCustomChatRowType(getItem(position)));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            EaseChatRow row = (EaseChatRow) convertView;
            if (row == null) {
                if (getItemViewType(position) > 0) row = provider.getCustomChatRow(message, position, this);
                if (row == null) row = new TextChatRow(getActivity(), message, position, this);
            }
            row.setUpView(message, position);
            return row;
        }
    }

    /** The default row: the text of the message (a label for other bodies), on the right when sent. */
    private static class TextChatRow extends EaseChatRow {

        private TextView contentView;

        TextChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
            super(context, message, position, adapter);
        }

        @Override
        protected void onInflateView() {
            inflater.inflate(getResources().getIdentifier("ease_chat_row_text", "layout", context.getPackageName()), this);
        }

        @Override
        protected void onFindViewById() {
            contentView = (TextView) findViewById(getResources().getIdentifier("ease_chat_row_content", "id", context.getPackageName()));
        }

        @Override
        protected void onUpdateView() {
        }

        @Override
        protected void onSetUpView() {
            // Non-text messages show only a label here, while EaseUI gives images, voice, files,
            // location and video their own rows.
            if (message.getBody() instanceof EMTextMessageBody) {
                contentView.setText(EaseSmileUtils.getSmiledText(context, ((EMTextMessageBody) message.getBody()).getMessage()), TextView.BufferType.SPANNABLE);
            } else if (message.getBody() instanceof EMImageMessageBody) {
                contentView.setText("[图片]");
            } else if (message.getBody() instanceof EMVoiceMessageBody) {
                contentView.setText("[语音]");
            } else {
                contentView.setText("[消息]");
            }
            boolean send = message.direct() == EMMessage.Direct.SEND;
            setGravity(send ? Gravity.END : Gravity.START);
            contentView.setBackgroundColor(send ? 0xFFA0E75A : 0xFFFFFFFF);
            progressBar.setVisibility(send && message.status() == EMMessage.Status.INPROGRESS ? VISIBLE : GONE);
            statusView.setVisibility(send && message.status() == EMMessage.Status.FAIL ? VISIBLE : GONE);
            if (send) {
                setMessageSendCallback();
            } else if (!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
                try {
                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onBubbleClick() {
        }
    }
}
