// Stand-in for the Hyphenate IM SDK (not served here): conversations in memory; sending stores the message and
// reports success; deliverMessages hands incoming messages to every registered listener.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final Map<String, EMConversation> conversations = new Hashtable<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    void clear() {
        conversations.clear();
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    public EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        synchronized (conversations) {
            EMConversation conversation = conversations.get(id);
            if (conversation == null && createIfNotExists) {
                conversation = new EMConversation(id);
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    public EMMessage getMessage(String messageId) {
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                EMMessage message = conversation.getMessage(messageId);
                if (message != null) return message;
            }
        }
        return null;
    }

    /**
     * deleteMessages is ignored here, while the SDK uses it to decide whether the stored messages
     * are deleted too.
     */
    public boolean deleteConversation(String username, boolean deleteMessages) {
        return conversations.remove(username) != null;
    }

    /** Stores the message in its conversation, marks it sent and tells its status callback. */
    public void sendMessage(EMMessage message) {
        // Runs wholly on the caller's thread and never fails or reports progress, since nothing is
        // uploaded, unlike the SDK, which sends in the background and calls the message's callback
        // from its own thread.
        message.setStatus(EMMessage.Status.INPROGRESS);
        getConversation(message.conversationId(), null, true).insertMessage(message);
        message.setStatus(EMMessage.Status.SUCCESS);
        if (message.messageStatusCallback != null) message.messageStatusCallback.onSuccess();
    }

    /**
     * Stand-in only: delivers messages another user sent (made with {@link EMMessage#createReceiveMessage}),
     * as the IM server would: each is stored unread in its conversation, then every registered listener gets
     * the list.
     */
    public void deliverMessages(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            message.setStatus(EMMessage.Status.SUCCESS);
            getConversation(message.conversationId(), null, true).insertMessage(message);
        }
        List<EMMessage> received = Collections.unmodifiableList(new ArrayList<>(messages));
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(received);
        }
    }

    /** Marks the message read for its sender, when the client is set up to send read acks. */
    public void ackMessageRead(String to, String messageId) throws HyphenateException {
        checkLoggedIn();
        if (!EMClient.getInstance().getOptions().getRequireAck()) return;
        EMConversation conversation = getConversation(to);
        EMMessage message = conversation == null ? null : conversation.getMessage(messageId);
        if (message != null) message.setAcked(true);
    }

    /** Marks every received message of the conversation read for their sender. */
    public void ackConversationRead(String conversationId) throws HyphenateException {
        checkLoggedIn();
        if (!EMClient.getInstance().getOptions().getRequireAck()) return;
        EMConversation conversation = getConversation(conversationId);
        if (conversation == null) return;
        for (EMMessage message : conversation.getAllMessages()) {
            if (message.direct() == EMMessage.Direct.RECEIVE) message.setAcked(true);
        }
    }

    /**
     * One page of the conversation's history, newest page first: up to pageSize messages older than
     * startMsgId (from the newest when it is empty).
     */
    public EMCursorResult<EMMessage> fetchHistoryMessages(String conversationId, EMConversation.EMConversationType type, int pageSize, String startMsgId) throws HyphenateException {
        // Pages the in-memory conversation instead of asking the server for stored history, so it
        // returns only what this process has sent or been delivered. The type argument is ignored.
        checkLoggedIn();
        EMConversation conversation = getConversation(conversationId);
        List<EMMessage> all = conversation == null ? new ArrayList<EMMessage>() : conversation.getAllMessages();
        int end = all.size();
        if (!TextUtils.isEmpty(startMsgId)) {
            while (end > 0 && !all.get(end - 1).getMsgId().equals(startMsgId)) end--;
            if (end > 0) end--;
        }
        List<EMMessage> page = new ArrayList<>(all.subList(Math.max(0, end - pageSize), end));
        return new EMCursorResult<>(page);
    }

    public void asyncFetchHistoryMessage(String conversationId, EMConversation.EMConversationType type, int pageSize, String startMsgId, EMValueCallBack<EMCursorResult<EMMessage>> callBack) {
        try {
            callBack.onSuccess(fetchHistoryMessages(conversationId, type, pageSize, startMsgId));
        } catch (HyphenateException e) {
            callBack.onError(e.getErrorCode(), e.getMessage());
        }
    }

    /** Downloads the file of the message's body from its remote URL to its local path, then tells its status callback. */
    public void downloadAttachment(EMMessage message) {
        EMFileMessageBody body = (EMFileMessageBody) message.getBody();
        download(message, body.getRemoteUrl(), body.getLocalUrl());
    }

    /** Downloads the thumbnail of an image message to the local path of its body, then tells its status callback. */
    public void downloadThumbnail(EMMessage message) {
        EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        download(message, body.getThumbnailUrl(), body.getLocalUrl());
    }

    private void checkLoggedIn() throws HyphenateException {
        if (!EMClient.getInstance().isLoggedInBefore()) throw new HyphenateException(201, "not logged in");
    }

    /**
     * onProgress is never called here, unlike the SDK's downloads, which report progress as they
     * go.
     */
    private void download(final EMMessage message, final String remoteUrl, final String localPath) {
        message.setStatus(EMMessage.Status.INPROGRESS);
        new Thread(new Runnable() {
            @Override
            public void run() {
                EMCallBack callback = message.messageStatusCallback;
                try (InputStream in = new URL(remoteUrl).openStream();
                     OutputStream out = new FileOutputStream(new File(localPath))) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                } catch (Exception e) {
                    message.setStatus(EMMessage.Status.FAIL);
                    if (callback != null) callback.onError(400, String.valueOf(e.getMessage()));
                    return;
                }
                message.setStatus(EMMessage.Status.SUCCESS);
                if (callback != null) callback.onSuccess();
            }
        }).start();
    }
}
