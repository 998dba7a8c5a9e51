/*
 * Wraps the chat SDK client for login, logout, reconnection and message sending, and turns
 * incoming messages and local conversations into app data. A single static message listener is
 * added after each successful login and removed before logout or re-login. It converts received
 * messages into InternetHospitalIMMsg objects, broadcasts them, then rebuilds the conversation
 * list through nativeMsgs. nativeMsgs, emitMsgs, doctors and emitDoctors each snapshot the SDK's
 * conversations, sort them newest first and publish summaries as local broadcasts or React Native
 * events. A separate group of methods keeps a JSON file of InternetHospitalIMMsgCache records
 * grouped by outpatientRecordId and reports completion through a listener posted to the main
 * thread.
 */
package com.ant.healthbaod.util.hx;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.AppChatActivity;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.entity.Msg;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.entity.UserOfDoctor;
import com.ant.healthbaod.entity.sdfy.InternetHospitalIMMsg;
import com.ant.healthbaod.entity.sdfy.InternetHospitalIMMsgCache;
import com.ant.healthbaod.util.EmitUtil;
import com.ant.healthbaod.util.UserInfoUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.zenvitor.library.constant.EnumVersion;
import com.zenvitor.library.entity.Cache;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.DateTimeUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.LogUtil;
import com.zenvitor.library.util.SPUtil;
import com.zenvitor.library.util.ThreadUtil;
import com.zenvitor.library.util.TipsUtil;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.model.EaseNotifier;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class HXUtil {

    /**
     * Handler bound to the main looper. postInternetHospitalIMMsgCachesListener uses it so that a
     * cache listener's finish() runs on the UI thread, whatever thread did the file work.
     */
    private static Handler getMainLooperHandler = new Handler(Looper.getMainLooper());

    public enum LOGIN_LOGOUT {
        DEFAULT, SUCCESS, ERROR, PROGRESS
    }

    /**
     * Callback for login outcomes. login forwards the SDK's success, or its error code and
     * message, here. On success this is called before the shared message listener is added.
     */
    public interface HXUtilLoginListener {

        void onSuccess();

        void onError(int code, String message);
    }

    /**
     * Callback for logout outcomes; logout forwards the SDK result and error details unchanged.
     */
    public interface HXUtilLogoutListener {

        void onSuccess();

        void onError(int code, String message);
    }

    /**
     * Cached SDK client and chat manager. init sets the client directly, and getEMClient and
     * getEMChatManager fill them lazily when they are still null.
     */
    private static EMClient emc;
    private static EMChatManager emcm;

    /**
     * Configures the SDK through EaseUI: contact and group invitations are not accepted
     * automatically, and read acknowledgements are required. It must run before the other methods
     * rely on the client.
     */
    public static void init(Context context) {
        EMOptions options = new EMOptions();
        options.setAcceptInvitationAlways(false);
        options.setAutoAcceptGroupInvitation(false);
        options.setRequireAck(true);
        boolean init = EaseUI.getInstance().init(context, options);
        emc = EMClient.getInstance();
        // Debug mode is on only for non-release builds, and only when EaseUI reported a successful
        // init.
        emc.setDebugMode(AppUtil.VER != EnumVersion.VER_RELEASE && init);
    }

    /**
     * Logs in again with the stored user's chat id and password, but only when the SDK has no
     * earlier login. With no stored user it returns, and the listener is never called.
     */
    public static void isLoggedInBefore(HXUtilLoginListener mHXUtilLoginListener) {
        if (!getEMClient().isLoggedInBefore()) {
            LogUtil.write(DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + " HXUtil isLoggedInBefore() false");
            UserInfo mUserInfo = UserInfoUtil.getUserinfo();
            if (mUserInfo == null) return;
            // Clears any earlier registration of the shared message listener, because a successful
            // login adds it again.
            removeMessageListener();
            login(mUserInfo.getHuanxin_id(), mUserInfo.getHuanxin_password(), mHXUtilLoginListener);
        }
    }

    public static boolean isConnected() {
        return getEMClient().isConnected();
    }

    /**
     * Checks the live connection and, when it is down, writes a log line, forces a logout and logs
     * in again with the stored credentials. The toast appears only when a listener is given, so
     * passing null reconnects without telling the user.
     */
    public static void isConnected(HXUtilLoginListener mHXUtilLoginListener) {
        if (!isConnected()) {
            LogUtil.write(DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + " HXUtil isConnected() false");
            if (null != mHXUtilLoginListener) {
                TipsUtil.showToastLengthLong("通讯掉线，正在重连");
            }
            // A forced logout, which also unbinds the device token, comes before re-login so that
            // the stale session is dropped. With no stored user it returns after the logout
            // without logging in again.
            logout(true, null);
            UserInfo mUserInfo = UserInfoUtil.getUserinfo();
            if (mUserInfo == null) return;
            login(mUserInfo.getHuanxin_id(), mUserInfo.getHuanxin_password(), mHXUtilLoginListener);
        }
    }

    /**
     * Asks the client for its chat manager once and reuses the cached instance on later calls.
     */
    public static EMChatManager getEMChatManager() {
        if (emcm == null) emcm = getEMClient().chatManager();
        return emcm;
    }

    /**
     * Returns the cached client, fetching the SDK singleton here if init has not run yet.
     */
    public static EMClient getEMClient() {
        if (emc == null) emc = EMClient.getInstance();
        return emc;
    }

    /**
     * Sends a read receipt for one message. An empty sender or message id is ignored, and any SDK
     * exception is printed and swallowed, so callers never see a failure.
     */
    public static void ackMessageRead(final String from, final String msgId) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(msgId)) return;
        try {
            getEMChatManager().ackMessageRead(from, msgId);
        } catch (Exception mException) {
            mException.printStackTrace();
        }
    }

    //告知言信该会话消息已读
    public static void ackConversationRead(final String conversationId) {
        // An empty id is ignored. As in ackMessageRead, SDK exceptions are printed and swallowed.
        if (TextUtils.isEmpty(conversationId)) return;
        try {
            getEMChatManager().ackConversationRead(conversationId);
        } catch (Exception mException) {
            mException.printStackTrace();
        }
    }

    //获取服务器会话消息
    public static void fetchHistoryMessagesChat(final String conversationId, final int pageSize, final String startMsgId) {
        // Fixed to single-chat conversations. Fetched messages land in the SDK's local store, and
        // nothing is returned to the caller.
        fetchHistoryMessages(conversationId, EMConversation.EMConversationType.Chat, pageSize, startMsgId);
    }

    //在后台线程获取服务器会话消息
    public static void fetchHistoryMessages(final String conversationId, final EMConversation.EMConversationType type, final int pageSize, final String startMsgId) {
        // An empty id returns at once. The synchronous SDK fetch runs on ThreadUtil's executor,
        // and any exception is only printed, so the caller gets neither a result nor an error
        // signal.
        if (TextUtils.isEmpty(conversationId)) return;
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    getEMChatManager().fetchHistoryMessages(conversationId, type, pageSize, startMsgId);
                } catch (Exception mException) {
                    mException.printStackTrace();
                }
            }
        });
    }

    //获取服务器会话消息
    public static void asyncFetchHistoryMessageChat(final String conversationId, final int pageSize, final String startMsgId, final EMValueCallBack emValueCallBack) {
        // Single-chat shortcut for asyncFetchHistoryMessage; the callback is passed through
        // unchanged.
        asyncFetchHistoryMessage(conversationId, EMConversation.EMConversationType.Chat, pageSize, startMsgId, emValueCallBack);
    }

    //获取服务器会话消息
    public static void asyncFetchHistoryMessage(final String conversationId, final EMConversation.EMConversationType type, final int pageSize, final String startMsgId, final EMValueCallBack emValueCallBack) {
        // Wraps the caller's callback so that a null callback is allowed; results and errors are
        // then dropped. An empty id returns without ever calling the callback.
        if (TextUtils.isEmpty(conversationId)) return;
        getEMChatManager().asyncFetchHistoryMessage(conversationId, type, pageSize, startMsgId, new EMValueCallBack<EMCursorResult<EMMessage>>() {

            @Override
            public void onSuccess(EMCursorResult<EMMessage> value) {
                if (null == emValueCallBack) return;
                emValueCallBack.onSuccess(value);
            }

            @Override
            public void onError(int error, String errorMsg) {
                if (null == emValueCallBack) return;
                emValueCallBack.onError(error, errorMsg);
            }
        });
    }

    /**
     * Removes the conversation together with its stored messages, since the second argument is
     * true. An empty id returns false without touching the SDK.
     */
    public static boolean deleteConversation(final String conversationId) {
        if (TextUtils.isEmpty(conversationId)) return false;
        return getEMChatManager().deleteConversation(conversationId, true);
    }

    /**
     * Logs in with the given chat credentials. An empty username or password returns silently,
     * without calling the listener. Hyphens are stripped from the username, so "ab-cd" logs in as
     * "abcd".
     */
    public static void login(String username, String password, final HXUtilLoginListener mHXUtilLoginListener) {
        System.out.println("---onHXLogin----");
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) return;
        getEMClient().login(username.replace("-", ""), password, new EMCallBack() {

            @Override
            public void onSuccess() {
                System.out.println("---onHXLoginSuccess----");

                //设置消息提示是否语音或者振动
                EaseNotifier mEaseNotifier = EaseUI.getInstance().getNotifier();
                if (null != mEaseNotifier) {
                    // Sound and vibration settings come from the per-user cache keyed by the
                    // stored user's id, so a stored user must exist when login succeeds.
                    Cache mCache = SPUtil.getCache(UserInfoUtil.getUserinfo().getUser_id());
                    mEaseNotifier.setSound(mCache.isSound());
                    mEaseNotifier.setVibration(mCache.isVibration());
                }

                // The caller hears of success before the message listener is registered and before
                // history is fetched.
                if (null != mHXUtilLoginListener)
                    mHXUtilLoginListener.onSuccess();

                // The listener is added only after a successful login. This is why
                // isLoggedInBefore and logout remove it beforehand.
                addMessageListener();

                //获取服务器会话消息
                HXUtil.getEMChatManager();
                // Pulls the admin conversation's server history with a page size of
                // Integer.MAX_VALUE and no start message id. The fetch runs on a background thread
                // through fetchHistoryMessages, so this callback returns at once.
                HXUtil.fetchHistoryMessagesChat(AppUtil.getKey(R.string.ADMIN), Integer.MAX_VALUE, "");
            }

            @Override
            public void onError(int code, String message) {
                System.out.println("---onHXLoginError---code---" + code);
                System.out.println("---onHXLoginError---message---" + message);
                if (null != mHXUtilLoginListener)
                    mHXUtilLoginListener.onError(code, message);
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * Removes the message listener before logging out, so that incoming messages stop being
     * converted and broadcast. unbindDeviceToken is passed to the SDK unchanged, and a null
     * listener is allowed.
     */
    public static void logout(boolean unbindDeviceToken, final HXUtilLogoutListener mHXUtilLogoutListener) {
        System.out.println("---onHXLogout----");
        removeMessageListener();
        getEMClient().logout(unbindDeviceToken, new EMCallBack() {

            @Override
            public void onSuccess() {
                System.out.println("---onHXLogoutSuccess----");
                if (null != mHXUtilLogoutListener)
                    mHXUtilLogoutListener.onSuccess();
            }

            @Override
            public void onError(int code, String message) {
                System.out.println("---onHXLogoutError---code---" + code);
                System.out.println("---onHXLogoutError---message---" + message);
                if (null != mHXUtilLogoutListener)
                    mHXUtilLogoutListener.onError(code, message);
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * Registers the single shared listener; login calls this on success.
     */
    public static void addMessageListener() {
        getEMChatManager().addMessageListener(mEMMessageListener);
    }

    public static void removeMessageListener() {
        // Unregisters the shared listener. logout and isLoggedInBefore call it before they act.
        getEMChatManager().removeMessageListener(mEMMessageListener);
    }

    /**
     * Shared listener for all incoming messages. Only onMessageReceived does any work; the other
     * events are ignored.
     */
    private static EMMessageListener mEMMessageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            LogUtil.write(DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + " HXUtil onMessageReceived(){" + "messages=" + messages + "}");

            // Set when any kept message came from the admin account. Messages skipped by continue
            // further down never set it, because the check sits at the end of the loop body.
            boolean admin = false;
            ArrayList<InternetHospitalIMMsg> mInternetHospitalIMMsgs = new ArrayList<>();
            for (EMMessage message : messages) {

                InternetHospitalIMMsg mInternetHospitalIMMsg = new InternetHospitalIMMsg();

                // Messages are converted in the order the SDK delivers them. Each kept message
                // yields exactly one InternetHospitalIMMsg.
                EMMessageBody body = message.getBody();
                // map消息
                Map<String, Object> mMap = message.ext();

                LogUtil.write(DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + " HXUtil onMessageReceived(){" + "ext=" + mMap + "}");

                // Text messages are classified by the ext map's extType. A missing map or a
                // missing extType gives TXT_RECEIVE, and known values pick their own DirectType.
                // Unknown values depend on the sender. For example, PRESCRIPTION_REJECTED gives
                // PRESCRIPTION_REJECTED_RECEIVE, while an unknown value from a non-admin sender
                // gives TXT_RECEIVE.
                if (body instanceof EMTextMessageBody) {//文本
                    mInternetHospitalIMMsg.setMsg(((EMTextMessageBody) body).getMessage());
                    if (null == mMap) {
                        mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.TXT_RECEIVE);
                    } else {
                        Object extType = mMap.get("extType");
                        if (null == extType) {
                            mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.TXT_RECEIVE);
                        } else {
                            // extType is compared as text, so a non-string value is matched
                            // through its String.valueOf form.
                            String mString = String.valueOf(extType);
                            if (CustomEnum.HAS_NEW_PATIENT.equals(mString)) {
                                mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.HAS_NEW_PATIENT_RECEIVE);
                                // The shown text is replaced by a fixed loading label, and the
                                // sheet id is carried along. A missing id becomes the text "null"
                                // through String.valueOf.
                                mInternetHospitalIMMsg.setMsg("加载中");
                                mInternetHospitalIMMsg.setInternetDiagnosisSheetId(String.valueOf(mMap.get("internetDiagnosisSheetId")));
                            } else if (
                                    CustomEnum.START_VIDEO_METTING.equals(mString)
                                            || CustomEnum.END_VIDEO_METTING.equals(mString)
                                            || CustomEnum.NO_ANSWER_VIDEO_METTING.equals(mString)
                                            || CustomEnum.ACCESS_VIDEO_METTING.equals(mString)) {
                                // Call markers need a videoMettingEndTimeLen in ext whose text
                                // parses as a long, because Long.parseLong is applied to
                                // String.valueOf of that value.
                                mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.VIDEO_CALL_SEND);
                                mInternetHospitalIMMsg.setVideoMettingEndTimeLen(Long.parseLong(String.valueOf(mMap.get("videoMettingEndTimeLen"))));
                            } else if (
                                    CustomEnum.START_AUDIO_METTING.equals(mString)
                                            || CustomEnum.END_AUDIO_METTING.equals(mString)
                                            || CustomEnum.NO_ANSWER_AUDIO_METTING.equals(mString)
                                            || CustomEnum.ACCESS_AUDIO_METTING.equals(mString)) {
                                mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.AUDIO_CALL_SEND);
                                // Same duration rule as the video case: the ext value's text must
                                // parse as a long.
                                mInternetHospitalIMMsg.setVideoMettingEndTimeLen(Long.parseLong(String.valueOf(mMap.get("videoMettingEndTimeLen"))));
                            } else if (CustomEnum.PRESCRIPTION_REJECTED.equals(mString)) {
                                mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.PRESCRIPTION_REJECTED_RECEIVE);
                            } else if (CustomEnum.SENDED_OUTPATIONRECORD.equals(mString)) {
                                mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.SENDED_OUTPATIONRECORD_RECEIVE);
                            } else if (CustomEnum.AUDIT_PRESCRIPTION_SUCCESS.equals(mString)) {
                                mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.AUDIT_PRESCRIPTION_SUCCESS_RECEIVE);
                            } else if (CustomEnum.CANCEL_APPOINTMENT.equals(mString)) {
                                mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.CANCEL_APPOINTMENT_RECEIVE);
                            } else if (CustomEnum.PATIENT_CANNEL_CONSULTATION.equals(mString)) {
                                mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.PATIENT_CANNEL_CONSULTATION_RECEIVE);
                            } else if (CustomEnum.VISITED_END.equals(mString)) {
                                mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.VISITED_END_RECEIVE);
                            } else if (CustomEnum.DOCTOR_BUSY.equals(mString)) {
                                mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.DOCTOR_BUSY_RECEIVE);
                            } else if (CustomEnum.PATIENT_BUY_PREGNANT_SERVICE.equals(mString)) {
                                mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.PATIENT_BUY_PREGNANT_SERVICE_RECEIVE);
                            } else if (CustomEnum.PATIENT_FINISH_TABLE_QUESTION.equals(mString)) {
                                mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.SEND_TABLE_QUESTION_RECEIVE);
                                // msgJson is copied only when present, so a missing value leaves
                                // the field unset rather than storing "null".
                                Object msgJson = mMap.get("msgJson");
                                if (null != msgJson)
                                    mInternetHospitalIMMsg.setMsgJson(String.valueOf(msgJson));
                            } else if (CustomEnum.SEND_TABLE_QUESTION.equals(mString)) {
                                mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.SEND_TABLE_QUESTION_SEND);
                                Object msgJson = mMap.get("msgJson");
                                if (null != msgJson)
                                    mInternetHospitalIMMsg.setMsgJson(String.valueOf(msgJson));
                            } else if (CustomEnum.MSG_COUNT_ZERO.equals(mString)) {
                                mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.MSG_COUNT_ZERO_RECEIVE);
                            } else if (CustomEnum.NEW_SCHEDULE.equals(mString)) {
                                // A new-schedule notice is kept but gets the DEFAULT type.
                                mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.DEFAULT);
                            } else if (AppUtil.getContext().getString(R.string.ADMIN).equals(message.getFrom())) {
                                if (CustomEnum.FRESH_WINDOWS.equals(mString)) {//刷新
                                    ackMessageRead(AppUtil.getKey(R.string.ADMIN), message.getMsgId());
                                    continue;
                                } else if (mMap.containsKey("sendDict") && CustomEnum.SYSTEM_MSG.equals(mMap.get("sendDict"))) {//消息
                                    ackMessageRead(AppUtil.getKey(R.string.ADMIN), message.getMsgId());
                                    continue;
                                } else {
                                    mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.DEFAULT);
                                }
                            } else {
                                mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.TXT_RECEIVE);
                            }
                        }
                    }
                } else if (body instanceof EMImageMessageBody) {//图片
                    // Image messages carry only the remote URL.
                    mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.IMAGE_RECEIVE);
                    EMImageMessageBody mBody = (EMImageMessageBody) body;
                    mInternetHospitalIMMsg.setImageUrl(mBody.getRemoteUrl());
                } else if (body instanceof EMVoiceMessageBody) {//语音
                    // Voice messages store the remote URL and the length, and start in the DEFAULT
                    // player state.
                    mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.VOICE_RECEIVE);
                    mInternetHospitalIMMsg.setVoiceMediaPlayer(CustomEnum.MediaPlayer.DEFAULT);
                    EMVoiceMessageBody mBody = (EMVoiceMessageBody) body;
                    mInternetHospitalIMMsg.setVoiceUrl(mBody.getRemoteUrl());
                    mInternetHospitalIMMsg.setVoiceLength(mBody.getLength());
                } else {
                    // Video, file, location and other body types get DEFAULT with no payload
                    // copied.
                    mInternetHospitalIMMsg.setDirectType(CustomEnum.DirectType.DEFAULT);
                }
                // When ext exists, extType, sendDict and outpatientRecordId are copied as text, so
                // absent keys become "null". Each message with ext is handed to the EaseUI
                // notifier unless its extType is "endMetting"; messages without ext never notify.
                if (null != mMap) {
                    mInternetHospitalIMMsg.setExtType(String.valueOf(mMap.get("extType")));
                    mInternetHospitalIMMsg.setSendDict(String.valueOf(mMap.get("sendDict")));
                    mInternetHospitalIMMsg.setOutpatientRecordId(String.valueOf(mMap.get("outpatientRecordId")));
                    if (!"endMetting".equals(mMap.get("extType")))
                        EaseUI.getInstance().getNotifier().onNewMsg(message);
                }
                // The timestamp is the message time formatted to the second; from, to and id are
                // copied as they are.
                mInternetHospitalIMMsg.setTimeStramp(DateTimeUtil.getString(message.getMsgTime(), "yyyy-MM-dd HH:mm:ss"));
                mInternetHospitalIMMsg.setFrom(message.getFrom());
                mInternetHospitalIMMsg.setTo(message.getTo());
                mInternetHospitalIMMsg.setId(message.getMsgId());

                mInternetHospitalIMMsgs.add(mInternetHospitalIMMsg);

                // Console output only; it has no effect on the converted list.
                System.out.println("onMessageReceived================onMessageReceived================-----------");
                System.out.println("onMessageReceived----------------message----------------" + message);
                System.out.println("onMessageReceived----------------message.getFrom()----------------" + message.getFrom());
                System.out.println("onMessageReceived----------------message.getMsgId()----------------" + message.getMsgId());
                System.out.println("onMessageReceived----------------message.getTo()----------------" + message.getTo());
                System.out.println("onMessageReceived----------------message.getUserName()----------------" + message.getUserName());

                if (body instanceof EMTextMessageBody) {
                    System.out.println("onMessageReceived----------------((EMTextMessageBody) message.getBody()).getMessage()----------------" + ((EMTextMessageBody) message.getBody()).getMessage());
                } else if (body instanceof EMImageMessageBody) {
                    System.out.println("onMessageReceived----------------((EMTextMessageBody) message.getBody()).getMessage()----------------[图片消息]");
                } else if (body instanceof EMVideoMessageBody) {
                    System.out.println("onMessageReceived----------------((EMTextMessageBody) message.getBody()).getMessage()----------------[视频消息]");
                } else if (body instanceof EMVoiceMessageBody) {
                    System.out.println("onMessageReceived----------------((EMTextMessageBody) message.getBody()).getMessage()----------------[语音消息]");
                } else if (body instanceof EMFileMessageBody) {
                    System.out.println("onMessageReceived----------------((EMTextMessageBody) message.getBody()).getMessage()----------------[文件消息]");
                } else if (body instanceof EMLocationMessageBody) {
                    System.out.println("onMessageReceived----------------((EMTextMessageBody) message.getBody()).getMessage()----------------[位置消息]");
                } else {
                    System.out.println("onMessageReceived----------------((EMTextMessageBody) message.getBody()).getMessage()----------------[未知消息类型]");
                }

                System.out.println("onMessageReceived----------------EXTRA_USER_ID_FROM----------------" + message.getStringAttribute("user_id_from", ""));
                System.out.println("onMessageReceived----------------EXTRA_USER_ID_TO----------------" + message.getStringAttribute("user_id_to", ""));
                System.out.println("onMessageReceived----------------EXTRA_DPIM_USER_ID_FROM----------------" + message.getStringAttribute("dpim_user_id_from", ""));
                System.out.println("onMessageReceived----------------EXTRA_DPIM_USER_ID_TO----------------" + message.getStringAttribute("dpim_user_id_to", ""));
                System.out.println("onMessageReceived----------------EXTRA_USER_REMARK_FROM----------------" + message.getStringAttribute("user_remark_from", ""));
                System.out.println("onMessageReceived----------------EXTRA_USER_REMARK_TO----------------" + message.getStringAttribute("user_remark_to", ""));

                // Uses the sender from the app's ADMIN string resource to mark the batch as
                // containing admin traffic.
                if (AppUtil.getContext().getString(R.string.ADMIN).equals(message.getFrom())) admin = true;
            }

            // The batch is broadcast once for all kept messages. Nothing is sent when every
            // message was skipped or the input was empty.
            if (mInternetHospitalIMMsgs.size() > 0)
                BroadcastUtil.sendBroadcast(new Intent("MSGS_INTERNET_HOSPITAL_ACTIVITY").putParcelableArrayListExtra("MSGS_INTERNET_HOSPITAL_ACTIVITY", mInternetHospitalIMMsgs));
            // The admin event carries no payload, so receivers must query for what changed.
            if (admin) EmitUtil.emit("admin", null);

            // Runs after every batch, even one with nothing kept, so the conversation list
            // broadcast follows each delivery.
            nativeMsgs();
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
    };

    /**
     * Builds one Msg for each local conversation that has messages, newest first, and broadcasts
     * the list under MSGS_ACTIVITY. The last message of each conversation decides the remark, ids,
     * preview text, date label and unread count. The rules match emitMsgs, with an extra branch
     * for meeting messages.
     */
    public static void nativeMsgs() {
        System.out.println("-----------------nativeMsgs-------------");
        Map<String, EMConversation> conversations = getEMChatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();

        // Holds the map's monitor only while copying it into the pair list. Everything after that
        // works on the copied list.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Each pair holds the last message time with its conversation; that time is the
                // sort key.
                if (conversation.getAllMessages().size() != 0) sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
            }
        }

        try {
            // A failure while sorting is printed and ignored, which leaves the list in map order.
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<Msg> mMsgs = new ArrayList<>();
        for (Pair<Long, EMConversation> s : sortList) {
            EMConversation second = s.second;
            // The last message is taken again here rather than from the pair, and it may be
            // replaced below for the admin conversation.
            EMMessage message = second.getLastMessage();

            System.out.println("nativeMsgs================nativeMsgs================---------------");
            System.out.println("nativeMsgs----------------second----------------" + second);
            System.out.println("nativeMsgs----------------conversationId----------------" + second.conversationId());
            System.out.println("nativeMsgs----------------getMsgId----------------" + message.getMsgId());
            System.out.println("nativeMsgs----------------getFrom----------------" + message.getFrom());
            System.out.println("nativeMsgs----------------getTo----------------" + message.getTo());
            System.out.println("nativeMsgs----------------message----------------" + message);
            System.out.println("nativeMsgs----------------ext----------------" + message.ext());
            System.out.println("nativeMsgs----------------direct----------------" + message.direct());

            System.out.println("nativeMsgs----------------EXTRA_USER_ID_FROM----------------" + message.getStringAttribute("user_id_from", ""));
            System.out.println("nativeMsgs----------------EXTRA_USER_ID_TO----------------" + message.getStringAttribute("user_id_to", ""));
            System.out.println("nativeMsgs----------------EXTRA_DPIM_USER_ID_FROM----------------" + message.getStringAttribute("dpim_user_id_from", ""));
            System.out.println("nativeMsgs----------------EXTRA_DPIM_USER_ID_TO----------------" + message.getStringAttribute("dpim_user_id_to", ""));
            System.out.println("nativeMsgs----------------EXTRA_USER_REMARK_FROM----------------" + message.getStringAttribute("user_remark_from", ""));
            System.out.println("nativeMsgs----------------EXTRA_USER_REMARK_TO----------------" + message.getStringAttribute("user_remark_to", ""));

            Msg msg = new Msg();
            // True when the last message came in. It chooses the from-side or the to-side
            // attributes below.
            boolean receive = message.direct() == EMMessage.Direct.RECEIVE;
            String conversationId = second.conversationId();
            msg.setConversation_id(conversationId);
            // Meeting start and end messages take order id, text, remark, room id and organizer
            // from ext. The body is cast to a text body, so these must be text messages. This
            // branch sets no date label and no unread count.
            if ("startMetting".equals(message.ext().get("extType")) || "endMetting".equals(message.ext().get("extType"))) {
                msg.setOrder_id(String.valueOf(message.ext().get("orderId")));
                msg.setMessage(((EMTextMessageBody) message.getBody()).getMessage());
                msg.setExtType((String) message.ext().get("extType"));
                msg.setUser_remark((String) message.ext().get("from"));
                msg.setDpim_user_id((String) message.ext().get("mettingRoomId"));
                msg.setUser_id(String.valueOf(message.ext().get("organizerId")));
            } else {
                // In the admin conversation, an operation equal to REFRESH_TASK_LIST is consumed.
                // With more than one message, the marker is deleted from the local conversation
                // and the previous message is used instead; with only one, it is marked read. For
                // example, [reply, marker] shows the reply. Each call can delete one such marker
                // from the stored conversation.
                if (AppUtil.getContext().getString(R.string.ADMIN).equals(conversationId)) {
                    Map<String, Object> mMap = message.ext();
                    if (null != mMap) {
                        Object mObject = mMap.get(AppUtil.getContext().getString(R.string.OPERATION));
                        if (null != mObject) {
                            String mOperation = String.valueOf(mObject);
                            if (!TextUtils.isEmpty(mOperation) && !AppUtil.getContext().getString(R.string.NONE).equals(mOperation)) {
                                if (AppUtil.getContext().getString(R.string.REFRESH_TASK_LIST).equals(mOperation)) {
                                    if (second.getAllMsgCount() > 1) {
                                        second.removeMessage(message.getMsgId());
                                        message = second.getLastMessage();
                                        receive = message.direct() == EMMessage.Direct.RECEIVE;
                                    } else {
                                        second.markMessageAsRead(message.getMsgId());
                                    }
                                }
                            }
                        }
                    }
                    // The remark for incoming admin messages is the ext FROM_NAME value, falling
                    // back to the HELPER string when ext, the key or its text is empty. Outgoing
                    // ones always show HELPER. mMap still refers to the ext of the message read
                    // before any replacement above.
                    if (receive) {
                        if (null == mMap) {
                            msg.setUser_remark(AppUtil.getContext().getString(R.string.HELPER));
                        } else {
                            Object mObject = mMap.get(AppUtil.getContext().getString(R.string.FROM_NAME));
                            if (null == mObject) {
                                msg.setUser_remark(AppUtil.getContext().getString(R.string.HELPER));
                            } else {
                                String name = String.valueOf(mObject);
                                if (TextUtils.isEmpty(name)) {
                                    msg.setUser_remark(AppUtil.getContext().getString(R.string.HELPER));
                                } else {
                                    msg.setUser_remark(name);
                                }
                            }
                        }
                    } else {
                        msg.setUser_remark(AppUtil.getContext().getString(R.string.HELPER));
                    }
                    // Admin entries never carry user ids, so both are set empty.
                    msg.setUser_id("");
                    msg.setDpim_user_id("");
                } else {
                    // Other conversations take the remark and ids from the counterpart:
                    // from-attributes when received, to-attributes when sent. The raw from or to
                    // id is the remark fallback, and ids default to empty.
                    if (receive) {
                        msg.setUser_remark(message.getStringAttribute("user_remark_from", message.getFrom()));
                        msg.setUser_id(message.getStringAttribute("user_id_from", ""));
                        msg.setDpim_user_id(message.getStringAttribute("dpim_user_id_from", ""));
                    } else {
                        msg.setUser_remark(message.getStringAttribute("user_remark_to", message.getTo()));
                        msg.setUser_id(message.getStringAttribute("user_id_to", ""));
                        msg.setDpim_user_id(message.getStringAttribute("dpim_user_id_to", ""));
                    }
                }
                EMMessageBody body = message.getBody();
                // Text messages keep their text. Only the three disease-description extTypes add
                // extType, order id and hospital name. Other body types show a bracketed
                // placeholder label instead of their content.
                if (body instanceof EMTextMessageBody) {
                    msg.setMessage(((EMTextMessageBody) body).getMessage());
                    String extType = message.getStringAttribute("extType", null);
                    if (
                            "startDiseaseDescription".equals(extType)
                                    || "normalDiseaseDescription".equals(extType)
                                    || "endDiseaseDescription".equals(extType)) {
                        msg.setExtType(extType);
                        msg.setOrder_id(message.getStringAttribute("order_id", null));
                        msg.setHospitalName(message.getStringAttribute("hopitalName", null));
                    }
                } else if (body instanceof EMImageMessageBody) {
                    msg.setMessage("[图片消息]");
                } else if (body instanceof EMVideoMessageBody) {
                    msg.setMessage("[视频消息]");
                } else if (body instanceof EMVoiceMessageBody) {
                    msg.setMessage("[语音消息]");
                } else if (body instanceof EMFileMessageBody) {
                    msg.setMessage("[文件消息]");
                } else if (body instanceof EMLocationMessageBody) {
                    msg.setMessage("[位置消息]");
                } else {
                    msg.setMessage("[未知消息类型]");
                }
                String msgDate = DateTimeUtil.getString(message.getMsgTime(), "yyyy-MM-dd");
                // The label is the fixed "today" text when the message's calendar day equals
                // today's. Otherwise it is the month and day in MM-dd form.
                msg.setDate_time(DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd").equals(msgDate) ? "今天" : DateTimeUtil.getString(message.getMsgTime(), "MM-dd"));
                // The unread count is read from the SDK conversation at this moment.
                msg.setCount(second.getUnreadMsgCount());
            }
            mMsgs.add(msg);
        }

        // The whole list is broadcast, even when it is empty.
        BroadcastUtil.sendBroadcast(new Intent("MSGS_ACTIVITY").putParcelableArrayListExtra("MSGS_ACTIVITY", mMsgs));
    }

    /**
     * React Native counterpart of nativeMsgs. It takes the same snapshot, sorts it newest first
     * and applies the same per-conversation rules, writing into WritableMaps emitted as "msgs".
     * There is no meeting branch, so meeting messages go through the normal path.
     */
    public static void emitMsgs() {
        System.out.println("-----------------emitMsgs-------------");
        Map<String, EMConversation> conversations = getEMChatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();

        // Copies the conversation map while holding its monitor, as nativeMsgs does.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
            }
        }

        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        WritableArray mWritableArray = Arguments.createArray();
        for (Pair<Long, EMConversation> s : sortList) {
            EMConversation second = s.second;
            EMMessage message = second.getLastMessage();

            System.out.println("emitMsgs================emitMsgs================---------------");
            System.out.println("emitMsgs----------------second----------------" + second);
            System.out.println("emitMsgs----------------conversationId----------------" + second.conversationId());
            System.out.println("emitMsgs----------------getFrom----------------" + message.getFrom());
            System.out.println("emitMsgs----------------getTo----------------" + message.getTo());
            System.out.println("emitMsgs----------------message----------------" + message);
            System.out.println("emitMsgs----------------ext----------------" + message.ext());
            System.out.println("emitMsgs----------------direct----------------" + message.direct());

            System.out.println("emitMsgs----------------EXTRA_USER_ID_FROM----------------" + message.getStringAttribute("user_id_from", ""));
            System.out.println("emitMsgs----------------EXTRA_USER_ID_TO----------------" + message.getStringAttribute("user_id_to", ""));
            System.out.println("emitMsgs----------------EXTRA_DPIM_USER_ID_FROM----------------" + message.getStringAttribute("dpim_user_id_from", ""));
            System.out.println("emitMsgs----------------EXTRA_DPIM_USER_ID_TO----------------" + message.getStringAttribute("dpim_user_id_to", ""));
            System.out.println("emitMsgs----------------EXTRA_USER_REMARK_FROM----------------" + message.getStringAttribute("user_remark_from", ""));
            System.out.println("emitMsgs----------------EXTRA_USER_REMARK_TO----------------" + message.getStringAttribute("user_remark_to", ""));

            // Each map always gets ConversationId, user_remark, user_id, dpim_user_id, Message,
            // DateTime and Count. extType, order_id and hopitalName appear only for
            // disease-description text messages.
            WritableMap mWritableMap = Arguments.createMap();
            boolean receive = message.direct() == EMMessage.Direct.RECEIVE;
            String conversationId = second.conversationId();
            mWritableMap.putString("ConversationId", conversationId);
            // Same admin handling as nativeMsgs, including deleting a trailing REFRESH_TASK_LIST
            // marker from the local conversation when an earlier message exists.
            if (AppUtil.getContext().getString(R.string.ADMIN).equals(conversationId)) {
                Map<String, Object> mMap = message.ext();
                if (null != mMap) {
                    Object mObject = mMap.get(AppUtil.getContext().getString(R.string.OPERATION));
                    if (null != mObject) {
                        String mOperation = String.valueOf(mObject);
                        if (!TextUtils.isEmpty(mOperation) && !AppUtil.getContext().getString(R.string.NONE).equals(mOperation)) {
                            if (AppUtil.getContext().getString(R.string.REFRESH_TASK_LIST).equals(mOperation)) {
                                if (second.getAllMsgCount() > 1) {
                                    second.removeMessage(message.getMsgId());
                                    message = second.getLastMessage();
                                    receive = message.direct() == EMMessage.Direct.RECEIVE;
                                } else {
                                    second.markMessageAsRead(message.getMsgId());
                                }
                            }
                        }
                    }
                }
                // The remark rule matches nativeMsgs: FROM_NAME for incoming messages with a
                // non-empty value, and the HELPER string otherwise.
                if (receive) {
                    if (null == mMap) {
                        mWritableMap.putString("user_remark", AppUtil.getContext().getString(R.string.HELPER));
                    } else {
                        Object mObject = mMap.get(AppUtil.getContext().getString(R.string.FROM_NAME));
                        if (null == mObject) {
                            mWritableMap.putString("user_remark", AppUtil.getContext().getString(R.string.HELPER));
                        } else {
                            String name = String.valueOf(mObject);
                            if (TextUtils.isEmpty(name)) {
                                mWritableMap.putString("user_remark", AppUtil.getContext().getString(R.string.HELPER));
                            } else {
                                mWritableMap.putString("user_remark", String.valueOf(mObject));
                            }
                        }
                    }
                } else {
                    mWritableMap.putString("user_remark", AppUtil.getContext().getString(R.string.HELPER));
                }
                mWritableMap.putString("user_id", "");
                mWritableMap.putString("dpim_user_id", "");
            } else {
                // Non-admin conversations read the counterpart's attributes by direction, with raw
                // ids as the remark fallback.
                if (receive) {
                    mWritableMap.putString("user_remark", message.getStringAttribute("user_remark_from", message.getFrom()));
                    mWritableMap.putString("user_id", message.getStringAttribute("user_id_from", ""));
                    mWritableMap.putString("dpim_user_id", message.getStringAttribute("dpim_user_id_from", ""));
                } else {
                    mWritableMap.putString("user_remark", message.getStringAttribute("user_remark_to", message.getTo()));
                    mWritableMap.putString("user_id", message.getStringAttribute("user_id_to", ""));
                    mWritableMap.putString("dpim_user_id", message.getStringAttribute("dpim_user_id_to", ""));
                }
            }
            // The body picks the Message text: real text for text bodies, and a bracketed
            // placeholder for every other type.
            EMMessageBody body = message.getBody();
            if (body instanceof EMTextMessageBody) {
                mWritableMap.putString("Message", ((EMTextMessageBody) body).getMessage());
                String extType = message.getStringAttribute("extType", null);
                if (
                        "startDiseaseDescription".equals(extType)
                                || "normalDiseaseDescription".equals(extType)
                                || "endDiseaseDescription".equals(extType)) {
                    mWritableMap.putString("extType", extType);
                    mWritableMap.putString("order_id", message.getStringAttribute("order_id", null));
                    mWritableMap.putString("hopitalName", message.getStringAttribute("hopitalName", null));
                }
            } else if (body instanceof EMImageMessageBody) {
                mWritableMap.putString("Message", "[图片消息]");
            } else if (body instanceof EMVideoMessageBody) {
                mWritableMap.putString("Message", "[视频消息]");
            } else if (body instanceof EMVoiceMessageBody) {
                mWritableMap.putString("Message", "[语音消息]");
            } else if (body instanceof EMFileMessageBody) {
                mWritableMap.putString("Message", "[文件消息]");
            } else if (body instanceof EMLocationMessageBody) {
                mWritableMap.putString("Message", "[位置消息]");
            } else {
                mWritableMap.putString("Message", "[未知消息类型]");
            }
            String msgDate = DateTimeUtil.getString(message.getMsgTime(), "yyyy-MM-dd");
            // Today's messages get the fixed "today" label; older ones get MM-dd.
            mWritableMap.putString("DateTime", DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd").equals(msgDate) ? "今天" : DateTimeUtil.getString(message.getMsgTime(), "MM-dd"));
            mWritableMap.putInt("Count", second.getUnreadMsgCount());
            mWritableArray.pushMap(mWritableMap);
        }

        EmitUtil.emit("msgs", mWritableArray);
    }

    //按会话未读消息数更新医生列表中的未读数
    public static void doctors(ArrayList<UserOfDoctor> doctors) {
        // A null or empty list returns without broadcasting.
        if (null == doctors || doctors.size() <= 0) return;

        Map<String, EMConversation> conversations = getEMChatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();

        // Snapshots the non-empty conversations under the map's monitor, as the other list
        // builders do.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }

        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For each doctor, the first conversation whose id equals the doctor's conversationId sets
        // the unread count. Doctors with no matching non-empty conversation keep whatever count
        // they already had.
        for (UserOfDoctor doctor : doctors) {
            for (Pair<Long, EMConversation> s : sortList) {
                EMConversation second = s.second;
                EMMessage message = second.getLastMessage();
                if (second.conversationId().equals(doctor.getConversationId())) {
                    doctor.setCount(second.getUnreadMsgCount());
                    break;
                }
            }
        }

        // The same list instance passed in is broadcast after its counts have been updated in
        // place.
        Intent mIntent = new Intent("DOCTORS_ACTIVITY");
        mIntent.putParcelableArrayListExtra("DOCTORS_ACTIVITY", doctors);

        BroadcastUtil.sendBroadcast(mIntent);
    }

    //按会话未读消息数及最后一条消息更新医生列表
    public static void emitDoctors(ReadableArray doctors) {
        // A null or empty array returns without emitting.
        if (null == doctors || doctors.size() <= 0) return;

        Map<String, EMConversation> conversations = getEMChatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();

        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }

        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        WritableArray mWritableArray = Arguments.createArray();
        for (int i = 0; i < doctors.size(); i++) {
            WritableMap mWritableMap = Arguments.createMap();
            ReadableMap doctor = doctors.getMap(i);
            // Base fields are copied from the input doctor. department and gender are copied only
            // when the key is present, non-null and non-empty.
            mWritableMap.putString("ConversationId", doctor.getString("ConversationId"));
            mWritableMap.putString("user_id", doctor.getString("user_id"));
            mWritableMap.putString("dpim_user_id", doctor.getString("dpim_user_id"));
            mWritableMap.putString("user_remark", doctor.getString("user_remark"));
            if (doctor.hasKey("department") && !doctor.isNull("department") && !TextUtils.isEmpty(doctor.getString("department")))
                mWritableMap.putString("department", doctor.getString("department"));
            if (doctor.hasKey("gender") && !doctor.isNull("gender") && !TextUtils.isEmpty(doctor.getString("gender")))
                mWritableMap.putString("gender", doctor.getString("gender"));
            // Count starts at 0, so a doctor without a matching conversation reports no unread
            // messages and no Message or DateTime keys.
            mWritableMap.putInt("Count", 0);
            for (Pair<Long, EMConversation> s : sortList) {
                EMConversation second = s.second;
                EMMessage message = second.getLastMessage();
                // A matching conversation sets Count, user_remark, Message and DateTime from its
                // last message. Unlike emitMsgs, there is no admin handling and no
                // disease-description field.
                if (second.conversationId().equals(doctor.getString("ConversationId"))) {
                    mWritableMap.putInt("Count", second.getUnreadMsgCount());
                    if (message.direct() == EMMessage.Direct.RECEIVE) {
                        mWritableMap.putString("user_remark", message.getStringAttribute("user_remark_from", message.getFrom()));
                    } else {
                        mWritableMap.putString("user_remark", message.getStringAttribute("user_remark_to", message.getTo()));
                    }
                    EMMessageBody body = message.getBody();
                    if (body instanceof EMTextMessageBody) {
                        mWritableMap.putString("Message", ((EMTextMessageBody) body).getMessage());
                    } else if (body instanceof EMImageMessageBody) {
                        mWritableMap.putString("Message", "[图片消息]");
                    } else if (body instanceof EMVideoMessageBody) {
                        mWritableMap.putString("Message", "[视频消息]");
                    } else if (body instanceof EMVoiceMessageBody) {
                        mWritableMap.putString("Message", "[语音消息]");
                    } else if (body instanceof EMFileMessageBody) {
                        mWritableMap.putString("Message", "[文件消息]");
                    } else if (body instanceof EMLocationMessageBody) {
                        mWritableMap.putString("Message", "[位置消息]");
                    } else {
                        mWritableMap.putString("Message", "[未知消息类型]");
                    }
                    String msgDate = DateTimeUtil.getString(message.getMsgTime(), "yyyy-MM-dd");
                    mWritableMap.putString("DateTime", DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd").equals(msgDate) ? "今天" : DateTimeUtil.getString(message.getMsgTime(), "MM-dd"));
                    break;
                }
            }
            mWritableArray.pushMap(mWritableMap);
        }
        EmitUtil.emit("doctors", mWritableArray);
    }

    /**
     * Sends a text message built from a React Native map. A null map, or a missing or null To,
     * returns without sending. Content becomes the body text.
     */
    public static void sendMessage(ReadableMap message) {
        if (message == null) return;
        if (!message.hasKey("To") || message.isNull("To")) return;
        EMMessage mMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
        mMessage.setTo(message.getString("To"));
        // An optional BooleanAttribute map holding _Attribute and _Boolean sets one boolean
        // attribute on the message. Both keys must be present and non-null, or no attribute is
        // set.
        if (
                message.hasKey("BooleanAttribute")
                        && !message.isNull("BooleanAttribute")
                        && message.getMap("BooleanAttribute").hasKey("_Attribute")
                        && !message.getMap("BooleanAttribute").isNull("_Attribute")
                        && message.getMap("BooleanAttribute").hasKey("_Boolean")
                        && !message.getMap("BooleanAttribute").isNull("_Boolean")
                ) {
            String attribute = message.getMap("BooleanAttribute").getString("_Attribute");
            boolean booleanValue = message.getMap("BooleanAttribute").getBoolean("_Boolean");
            mMessage.setAttribute(attribute, booleanValue);
            // When that attribute is is_disease_description and true, the chat screen for the
            // recipient, with its Remark, is started before the message is sent.
            if ("is_disease_description".equals(attribute) && booleanValue) {
                Intent mIntent = new Intent(AppUtil.getContext(), AppChatActivity.class);
                mIntent.putExtra("userId", message.getString("To"));
                mIntent.putExtra("user_remark", message.getString("Remark"));
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 在非activity中启动activity的时候需要加入该行
                AppUtil.getContext().startActivity(mIntent);
            }
        }
        EMTextMessageBody mMessageBody = new EMTextMessageBody(message.getString("Content"));
        mMessage.addBody(mMessageBody);
        getEMChatManager().sendMessage(mMessage);
    }

    /**
     * Deletes the local conversation for the given id. isRemoveMessages is passed to the SDK to
     * decide whether stored messages go too. There is no empty-id check here, unlike
     * deleteConversation.
     */
    public static void removeMessage(String TcpTargetId, boolean isRemoveMessages) {
        System.out.println("-----------------removeMessage-------------" + TcpTargetId);
        HXUtil.getEMChatManager().deleteConversation(TcpTargetId, isRemoveMessages);
    }

    /**
     * Forwards the map to React Native as a "navigate" event, unchanged.
     */
    public static void emitNavigate(WritableMap navigate) {
        EmitUtil.emit("navigate", navigate);
    }

    /**
     * Sends an already built message with no checks.
     */
    public static void sendMessage(EMMessage mMessage) {
        HXUtil.getEMChatManager().sendMessage(mMessage);
    }

    /**
     * Sorts in place by last-message time, newest first: times 100, 300 and 200 become 300, 200,
     * 100. Equal times compare as 0. The result is picked by comparison, not by subtracting longs,
     * so large times cannot overflow the int result.
     */
    private static void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first.longValue() > con1.first.longValue()) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Completion callback for the cache operations. It is posted on the main thread, also when an
     * operation returns early because of bad input.
     */
    public interface InternetHospitalIMMsgCachesListener {

        void finish();
    }

    //写言信缓存
    public static void writeInternetHospitalIMMsgCache(final String outpatientRecordId, final InternetHospitalIMMsgCache cache, final InternetHospitalIMMsgCachesListener listener) {
        // An empty record id or a null cache skips the file and only posts the listener.
        if (TextUtils.isEmpty(outpatientRecordId) || null == cache) {
            postInternetHospitalIMMsgCachesListener(listener);
            return;
        }
        // The whole file is read and changed in memory, then rewritten in full by
        // writeInternetHospitalIMMsgCaches.
        CopyOnWriteArrayList<InternetHospitalIMMsgCache> caches = readInternetHospitalIMMsgCacheCopyOnWriteArrayList();
        if (null != caches) {
            boolean notfind = true;
            // The cache is appended to the first record with the same outpatientRecordId, creating
            // that record's inner list if it is missing. Duplicates are not checked, so writing
            // the same cache twice stores it twice.
            for (InternetHospitalIMMsgCache mInternetHospitalIMMsgCache : caches) {
                if (outpatientRecordId.equals(mInternetHospitalIMMsgCache.getOutpatientRecordId())) {
                    CopyOnWriteArrayList<InternetHospitalIMMsgCache> mInternetHospitalIMMsgCaches = mInternetHospitalIMMsgCache.getCaches();
                    if (null == mInternetHospitalIMMsgCaches) {
                        mInternetHospitalIMMsgCaches = new CopyOnWriteArrayList<>();
                        mInternetHospitalIMMsgCache.setCaches(mInternetHospitalIMMsgCaches);
                    }
                    mInternetHospitalIMMsgCaches.add(cache);
                    notfind = false;
                    break;
                }
            }
            // With no matching record, a new record holding only this cache is appended at the
            // end.
            if (notfind) {
                CopyOnWriteArrayList<InternetHospitalIMMsgCache> mInternetHospitalIMMsgCaches = new CopyOnWriteArrayList<>();
                mInternetHospitalIMMsgCaches.add(cache);
                InternetHospitalIMMsgCache mInternetHospitalIMMsgCache = new InternetHospitalIMMsgCache();
                mInternetHospitalIMMsgCache.setOutpatientRecordId(outpatientRecordId);
                mInternetHospitalIMMsgCache.setCaches(mInternetHospitalIMMsgCaches);
                caches.add(mInternetHospitalIMMsgCache);
            }
        } else {
            // A missing or empty file, or a read failure, yields null, so a fresh list with one
            // record is started.
            CopyOnWriteArrayList<InternetHospitalIMMsgCache> mInternetHospitalIMMsgCaches = new CopyOnWriteArrayList<>();
            mInternetHospitalIMMsgCaches.add(cache);
            InternetHospitalIMMsgCache mInternetHospitalIMMsgCache = new InternetHospitalIMMsgCache();
            mInternetHospitalIMMsgCache.setOutpatientRecordId(outpatientRecordId);
            mInternetHospitalIMMsgCache.setCaches(mInternetHospitalIMMsgCaches);

            caches = new CopyOnWriteArrayList<>();
            caches.add(mInternetHospitalIMMsgCache);
        }
        // The write posts the listener once the file work ends.
        writeInternetHospitalIMMsgCaches(caches, listener);
    }

    //移除单条对应本地ID的言信缓存
    public static void removeInternetHospitalIMMsgCache(String outpatientRecordId, String id, InternetHospitalIMMsgCachesListener listener) {
        // Both ids are required; otherwise only the listener is posted.
        if (TextUtils.isEmpty(outpatientRecordId) || TextUtils.isEmpty(id)) {
            postInternetHospitalIMMsgCachesListener(listener);
            return;
        }
        CopyOnWriteArrayList<InternetHospitalIMMsgCache> caches = readInternetHospitalIMMsgCacheCopyOnWriteArrayList();
        // This removes only the first entry whose msgId matches. If the id is not found, nothing
        // is written and the listener is posted directly.
        if (null != caches && !caches.isEmpty()) {
            // Example: a record holds messages [a, b]. Removing a writes [b]. Removing b next
            // empties the inner list, so the whole record is dropped before writing.
            for (int i = 0; i < caches.size(); i++) {
                InternetHospitalIMMsgCache mInternetHospitalIMMsgCache = caches.get(i);
                if (outpatientRecordId.equals(mInternetHospitalIMMsgCache.getOutpatientRecordId())) {
                    CopyOnWriteArrayList<InternetHospitalIMMsgCache> mInternetHospitalIMMsgCaches = mInternetHospitalIMMsgCache.getCaches();
                    // A record with a null inner list stops the search and only posts the
                    // listener. A record with an empty inner list is removed and written back,
                    // whatever id was asked for.
                    if (null == mInternetHospitalIMMsgCaches) {
                        postInternetHospitalIMMsgCachesListener(listener);
                        return;
                    }
                    if (mInternetHospitalIMMsgCaches.isEmpty()) {
                        caches.remove(i);
                        writeInternetHospitalIMMsgCaches(caches, listener);
                        return;
                    }
                    for (int j = 0; j < mInternetHospitalIMMsgCaches.size(); j++) {
                        if (id.equals(mInternetHospitalIMMsgCaches.get(j).getMsgId())) {
                            mInternetHospitalIMMsgCaches.remove(j);
                            if (mInternetHospitalIMMsgCaches.isEmpty()) caches.remove(i);
                            writeInternetHospitalIMMsgCaches(caches, listener);
                            return;
                        }
                    }
                }
            }
            postInternetHospitalIMMsgCachesListener(listener);
        } else {
            postInternetHospitalIMMsgCachesListener(listener);
            return;
        }
    }

    //移除所有对应本地ID的言信缓存
    public static void removeInternetHospitalIMMsgCache(String outpatientRecordId, InternetHospitalIMMsgCachesListener listener) {
        // An empty record id only posts the listener.
        if (TextUtils.isEmpty(outpatientRecordId)) {
            postInternetHospitalIMMsgCachesListener(listener);
            return;
        }
        CopyOnWriteArrayList<InternetHospitalIMMsgCache> caches = readInternetHospitalIMMsgCacheCopyOnWriteArrayList();
        if (null != caches && !caches.isEmpty()) {
            // This removes only the first record with this outpatientRecordId. If there is no
            // match, nothing is written and the listener is posted directly.
            for (int i = 0; i < caches.size(); i++) {
                InternetHospitalIMMsgCache mInternetHospitalIMMsgCache = caches.get(i);
                if (outpatientRecordId.equals(mInternetHospitalIMMsgCache.getOutpatientRecordId())) {
                    caches.remove(i);
                    writeInternetHospitalIMMsgCaches(caches, listener);
                    return;
                }
            }
            postInternetHospitalIMMsgCachesListener(listener);
        } else {
            postInternetHospitalIMMsgCachesListener(listener);
            return;
        }
    }

    //读言信缓存(outpatientRecordId)
    public static CopyOnWriteArrayList<InternetHospitalIMMsgCache> readInternetHospitalIMMsgCacheCopyOnWriteArrayList(String outpatientRecordId) {
        // Returns the inner list of the first record matching the id. It returns null for an empty
        // id, a missing or empty file, or no match. The file is parsed again on each call, so
        // changes to the returned list are not saved unless written back.
        if (TextUtils.isEmpty(outpatientRecordId)) return null;
        CopyOnWriteArrayList<InternetHospitalIMMsgCache> caches = readInternetHospitalIMMsgCacheCopyOnWriteArrayList();
        if (null != caches && !caches.isEmpty()) {
            for (InternetHospitalIMMsgCache mInternetHospitalIMMsgCache : caches) {
                if (outpatientRecordId.equals(mInternetHospitalIMMsgCache.getOutpatientRecordId())) return mInternetHospitalIMMsgCache.getCaches();
            }
        }
        return null;
    }

    //读言信缓存
    public static CopyOnWriteArrayList<InternetHospitalIMMsgCache> readInternetHospitalIMMsgCacheCopyOnWriteArrayList() {
        // Empty file content or a read failure gives null. Otherwise the JSON is parsed with a
        // TypeToken, which carries the full generic list type that erasure would otherwise lose.
        String caches = readInternetHospitalIMMsgCacheString();
        if (TextUtils.isEmpty(caches))
            return null;
        return (CopyOnWriteArrayList<InternetHospitalIMMsgCache>) GsonUtil.fromJson(caches, new TypeToken<CopyOnWriteArrayList<InternetHospitalIMMsgCache>>() {
        }.getType());
    }

    //读言信缓存
    public static String readInternetHospitalIMMsgCacheString() {
        // The file lives in the app's external files directory under the fixed name
        // InternetHospitalIMMsgCaches. A missing file is created empty and an empty string is
        // returned; an exception returns null.
        String downloadFilePath = AppUtil.getContext().getExternalFilesDir(null).getAbsolutePath();
        File InternetHospitalIMMsgCaches = new File(downloadFilePath + "/InternetHospitalIMMsgCaches");//创建文件的实体
        StringBuilder mStringBuilder = new StringBuilder();
        if (InternetHospitalIMMsgCaches.exists()) {
            try {
                FileInputStream mFileInputStream = new FileInputStream(InternetHospitalIMMsgCaches);
                BufferedReader mBufferedReader = new BufferedReader(new InputStreamReader(mFileInputStream));
                // Lines are joined without separators. Reading stops at end of file, where
                // readLine gives null, or at the first empty line.
                while (true) {
                    String mLine = mBufferedReader.readLine();
                    if (TextUtils.isEmpty(mLine)) {
                        break;
                    }
                    mStringBuilder.append(mLine);
                }
            } catch (Exception mException) {
                return null;
            }
        } else {
            try {
                InternetHospitalIMMsgCaches.createNewFile();
            } catch (Exception mException) {
                return null;
            }
        }

        return mStringBuilder.toString();
    }

    //写言信缓存至文件
    private static void writeInternetHospitalIMMsgCaches(CopyOnWriteArrayList<InternetHospitalIMMsgCache> caches, InternetHospitalIMMsgCachesListener listener) {

        // A null list only posts the listener, and the file is left as it was.
        if (null == caches) {
            postInternetHospitalIMMsgCachesListener(listener);
            return;
        }

        String downloadFilePath = AppUtil.getContext().getExternalFilesDir(null).getAbsolutePath();
        File InternetHospitalIMMsgCaches = new File(downloadFilePath + "/InternetHospitalIMMsgCaches");//创建文件的实体
        // The whole list is serialised to JSON and overwrites the file. The directory is created
        // first if it does not exist.
        InputStream inputStream = new ByteArrayInputStream(GsonUtil.toJson(caches).getBytes());
        FileOutputStream mFileOutputStream = null;
        try {
            File downLoadDirs = new File(downloadFilePath);
            if (!downLoadDirs.exists()) downLoadDirs.mkdirs();
            mFileOutputStream = new FileOutputStream(InternetHospitalIMMsgCaches);
            // Copies the JSON bytes from an in-memory stream in chunks of 2048 bytes.
            byte buf[] = new byte[1024 * 2];
            int len = 0;
            while ((len = inputStream.read(buf)) != -1) {
                mFileOutputStream.write(buf, 0, len);
            }
            mFileOutputStream.flush();
            inputStream.close();
            mFileOutputStream.close();
            inputStream = null;
            mFileOutputStream = null;
            // On success the listener is posted after both streams are closed. On failure it is
            // posted from the catch path instead.
            postInternetHospitalIMMsgCachesListener(listener);
        } catch (Exception mException) {
            try {
                inputStream.close();
                mFileOutputStream.close();
            } catch (Exception e) {
                postInternetHospitalIMMsgCachesListener(listener);
            }
            inputStream = null;
            mFileOutputStream = null;
            postInternetHospitalIMMsgCachesListener(listener);
        }
    }

    //清理一定时间前的言信缓存
    public static void clearInternetHospitalIMMsgCachesMoreThanDays(CopyOnWriteArrayList<InternetHospitalIMMsgCache> caches, long days, InternetHospitalIMMsgCachesListener listener) {
        // A null or empty list only posts the listener, and nothing is written.
        if (null == caches || caches.isEmpty()) {
            postInternetHospitalIMMsgCachesListener(listener);
            return;
        }

        // When days is 0, every record is cleared and the emptied list is written back.
        if (0 == days) {//清理所有言信缓存
            caches.clear();

            writeInternetHospitalIMMsgCaches(caches, listener);
            return;
        }

        // Records with no messages are removed. A message with no timestamp, or whose age exceeds
        // days, is removed; age is the current time minus the parsed timestamp. After each removal
        // the method calls itself to rescan from the start, so indexes never go stale. Only the
        // final call writes the file. Example: [r1 empty, r2 [old, new]] drops r1, then old, then
        // writes [r2 [new]].
        for (int i = 0; i < caches.size(); i++) {
            CopyOnWriteArrayList<InternetHospitalIMMsgCache> mInternetHospitalIMMsgCaches = caches.get(i).getCaches();
            if (null == mInternetHospitalIMMsgCaches || mInternetHospitalIMMsgCaches.isEmpty()) {
                caches.remove(i);
                clearInternetHospitalIMMsgCachesMoreThanDays(caches, days, listener);
                return;
            }

            for (int j = 0; j < mInternetHospitalIMMsgCaches.size(); j++) {
                String timeStramp = mInternetHospitalIMMsgCaches.get(j).getTimeStramp();
                if (TextUtils.isEmpty(timeStramp) || System.currentTimeMillis() - DateTimeUtil.getLong(timeStramp, "yyyy-MM-dd HH:mm:ss") > days) {
                    mInternetHospitalIMMsgCaches.remove(j);
                    if (mInternetHospitalIMMsgCaches.isEmpty()) caches.remove(i);
                    clearInternetHospitalIMMsgCachesMoreThanDays(caches, days, listener);
                    return;
                }
            }
        }

        writeInternetHospitalIMMsgCaches(caches, listener);
    }

    /**
     * A null listener is ignored. Otherwise finish() is posted rather than called directly, so it
     * runs later on the main thread even when the caller is already on it.
     */
    private static void postInternetHospitalIMMsgCachesListener(final InternetHospitalIMMsgCachesListener listener) {

        if (null == listener) return;

        getMainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.finish();
            }
        });
    }
}
