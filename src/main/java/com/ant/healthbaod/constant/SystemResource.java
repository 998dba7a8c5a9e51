/*
 * Supplies fixed UI tables for the app: home work items, per-service work items, personal-center
 * rows, a map from work code to permission codes, and report-type labels. It also assembles the
 * chat function menu for a consultation session. A caller fills a ChatFuctionMenuButtonRequest
 * with the session kind and a listener, then passes it to getChatFuctionMenuButtonArrayList. That
 * method adds buttons according to UserInfoUtil permission checks, sorts them into one fixed
 * display order and hands the list to the listener. For video and graphic consultations whose
 * business-function list is not yet present, the answer comes later from a NetworkResponse
 * callback after UserInfoUtil.getFunctionItemsForApp runs; the class itself keeps no fields.
 */
package com.ant.healthbaod.constant;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.WorkItem;
import com.ant.healthbaod.entity.sdfy.ChatFuctionMenuButton;
import com.ant.healthbaod.entity.sdfy.InternetHealthBusinessFunction;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.GeneralResponse;
import com.ant.healthbaod.util.network.NetworkResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds only static members and nested types and has no instance state, so each result depends
 * only on the arguments and on what UserInfoUtil reports at call time.
 */
public final class SystemResource {

    /**
     * 获取主页工作项目
     * @return 主页工作项目
     */
    public static WorkItem[] getWorkItems() {
        // Builds a fresh array on every call, so a caller may reorder or edit it without affecting
        // later calls. The third argument is a work code. 002, 003, 015, 016, 017, 032, 050 and
        // 051 also appear as keys in getPowers, while 061, 080, 146 and 117 do not, so looking
        // those up in that map gives null rather than an empty array.
        return new WorkItem[]{
                new WorkItem(1, "门诊排班", "002", R.mipmap.department_schedule),
                new WorkItem(1, "诊室管理", "003", R.mipmap.room_mange),
                new WorkItem(1, "排班发布", "015", R.mipmap.release_schedule),
                new WorkItem(1, "排班设置", "016", R.mipmap.pb_cycle),
                new WorkItem(1, "门诊预约", "017", R.mipmap.mzhs_2),
                new WorkItem(1, "患者管理", "032", R.mipmap.mzhs_3),
                new WorkItem(1, "上传报告", "050", R.mipmap.scbg_01),
                new WorkItem(1, "报告查询", "051", R.mipmap.pb_31),
                new WorkItem(1, "陪诊服务", "061", R.mipmap.hzd_18),
                new WorkItem(1, "协同办公", "080", R.mipmap.pb_14),
                new WorkItem(1, "会诊记录", "146", R.drawable.ic_or_teleconsultation_record),
                new WorkItem(1, "动力保障", "117", R.mipmap.ic_power_guarantee),
        };
    }

    /**
     * 获取互联网医院医生端在线预约工作项目
     * @return 互联网医院医生端在线预约工作项目
     */
    public static WorkItem[] getInternetHospitalDoctorOnlineAppointmentWorkItmes() {
        // Codes 008, 009, 010, 013 and 014 match the last three digits of the function codes
        // 155008, 155009, 155010, 155013 and 155014 checked for ONLINE_APPOINTMENT in
        // getChatFuctionMenuButtonArrayList, with the same actions: video call, withdrawal, pass
        // number, voice call and phone call. Codes restart in each array, so a code such as 002
        // only has meaning together with the array it came from.
        return new WorkItem[]{
                new WorkItem(1, "视频通话", "008",R.drawable.selector_activity_internet_hospital_reception_index_video),
                new WorkItem(1, "退诊", "009", R.drawable.selector_activity_internet_hospital_reception_index_revoke),
                new WorkItem(1, "过号", "010", R.drawable.selector_activity_internet_hospital_reception_index_pass),
                new WorkItem(1, "语音通话", "013",R.drawable.selector_activity_internet_hospital_reception_index_audio),
                new WorkItem(1, "电话呼叫", "014", R.drawable.selector_activity_internet_hospital_reception_index_phone),
        };
    }

    /**
     * 获取互联网医院医生端健康咨询工作项目
     * @return 互联网医院医生端健康咨询工作项目
     */
    public static WorkItem[] getInternetHospitalDoctorHealthConsultationWorkItmes() {
        // Codes 001 to 005 match the suffixes of function codes 184001 to 184005 used for the
        // video and graphic consultation chat menu, in the same order: refund, recommend doctor,
        // recommend service, upload file, phone call.
        return new WorkItem[]{
                new WorkItem(1, "退费", "001", R.drawable.selector_activity_internet_hospital_chat_index_refund),
                new WorkItem(1, "推荐医生", "002", R.drawable.selector_activity_internet_hospital_reception_index_recommend_doctor),
                new WorkItem(1, "推荐服务", "003", R.drawable.selector_activity_internet_hospital_reception_index_recommend_package),
                new WorkItem(1, "上传文件", "004", R.drawable.selector_activity_internet_hospital_reception_index_send_file),
                new WorkItem(1, "电话呼叫", "005", R.drawable.selector_activity_internet_hospital_reception_index_phone),
        };
    }

    /**
     * 获取互联网医院健康管家工作项目
     * @return 互联网医院健康管家工作项目
     */
    public static WorkItem[] getInternetHospitalHealthStewardWorkItmes() {
        // Codes 001 to 006 pair with function codes 207001 to 207006 checked for PREGNANT_STEWARD,
        // in the same order: recommend doctor, recommend service, video call, voice call, upload
        // file, phone call.
        return new WorkItem[]{
                new WorkItem(1, "推荐医生", "001", R.drawable.selector_activity_internet_hospital_reception_index_recommend_doctor),
                new WorkItem(1, "推荐服务", "002", R.drawable.selector_activity_internet_hospital_reception_index_recommend_package),
                new WorkItem(1, "视频通话", "003", R.drawable.selector_activity_internet_hospital_reception_index_video),
                new WorkItem(1, "语音通话", "004", R.drawable.selector_activity_internet_hospital_reception_index_audio),
                new WorkItem(1, "上传文件", "005", R.drawable.selector_activity_internet_hospital_reception_index_send_file),
                new WorkItem(1, "电话呼叫", "006", R.drawable.selector_activity_internet_hospital_reception_index_phone),
        };
    }

    /**
     * ChatFuctionMenuButton联网状态监听器
     */
    public interface ChatFuctionMenuButtonListener {

        /**
         * ChatFuctionMenuButton联网状态返回
         * @param chatFuctionMenuButtonResponse ChatFuctionMenuButton联网状态
         */
        void response(ChatFuctionMenuButtonResponse chatFuctionMenuButtonResponse);
    }

    /**
     * ChatFuctionMenuButton联网状态请求
     */
    public static class ChatFuctionMenuButtonRequest {

        /**
         * ChatFuctionMenuButton（聊天功能菜单按钮）
         */
        private CustomEnum.ChatFuctionMenuButton mChatFuctionMenuButton;

        /**
         * ChatFuctionMenuButton（聊天功能菜单按钮）联网状态监听器
         */
        private ChatFuctionMenuButtonListener mChatFuctionMenuButtonListener;

        /**
         * Entry point for building a request. Both fields start as null, and
         * getChatFuctionMenuButtonArrayList returns without calling any listener if either one is
         * left unset.
         */
        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Private, so instances come only from Builder.build. It copies the builder's two values
         * through the public setters, and those setters also leave the request changeable after it
         * is built.
         */
        private ChatFuctionMenuButtonRequest(Builder builder) {
            setChatFuctionMenuButton(builder.mChatFuctionMenuButton);
            setChatFuctionMenuButtonListener(builder.mChatFuctionMenuButtonListener);
        }

        public CustomEnum.ChatFuctionMenuButton getChatFuctionMenuButton() {
            return mChatFuctionMenuButton;
        }

        public void setChatFuctionMenuButton(CustomEnum.ChatFuctionMenuButton chatFuctionMenuButton) {
            mChatFuctionMenuButton = chatFuctionMenuButton;
        }

        public ChatFuctionMenuButtonListener getChatFuctionMenuButtonListener() {
            return mChatFuctionMenuButtonListener;
        }

        public void setChatFuctionMenuButtonListener(ChatFuctionMenuButtonListener chatFuctionMenuButtonListener) {
            mChatFuctionMenuButtonListener = chatFuctionMenuButtonListener;
        }

        /**
         * Each builder method stores its value and returns the same builder so calls chain;
         * calling one twice keeps the last value. build does no validation, so a request with null
         * fields is accepted here and only dropped later by getChatFuctionMenuButtonArrayList.
         */
        public static final class Builder {

            private CustomEnum.ChatFuctionMenuButton mChatFuctionMenuButton;
            private ChatFuctionMenuButtonListener mChatFuctionMenuButtonListener;

            public Builder mChatFuctionMenuButton(CustomEnum.ChatFuctionMenuButton chatFuctionMenuButton) {
                mChatFuctionMenuButton = chatFuctionMenuButton;
                return this;
            }

            public Builder mChatFuctionMenuButtonListener(ChatFuctionMenuButtonListener chatFuctionMenuButtonListener) {
                mChatFuctionMenuButtonListener = chatFuctionMenuButtonListener;
                return this;
            }

            public ChatFuctionMenuButtonRequest build() {
                return new ChatFuctionMenuButtonRequest(this);
            }
        }
    }

    /**
     * ChatFuctionMenuButton联网状态回复
     */
    public static class ChatFuctionMenuButtonResponse {

        /**
         * ChatFuctionMenuButton（聊天功能菜单按钮）列表
         */
        private ArrayList<ChatFuctionMenuButton> mChatFuctionMenuButtonArrayList;

        /**
         * The response carries only the sorted button list. The builder stores the list it is
         * given, and the only shown caller passes the list that the sort just produced.
         */
        public static Builder newBuilder() {
            return new Builder();
        }

        private ChatFuctionMenuButtonResponse(Builder builder) {
            setChatFuctionMenuButtonArrayList(builder.mChatFuctionMenuButtonArrayList);
        }

        public ArrayList<ChatFuctionMenuButton> getChatFuctionMenuButtonArrayList() {
            return mChatFuctionMenuButtonArrayList;
        }

        public void setChatFuctionMenuButtonArrayList(ArrayList<ChatFuctionMenuButton> chatFuctionMenuButtonArrayList) {
            mChatFuctionMenuButtonArrayList = chatFuctionMenuButtonArrayList;
        }

        /**
         * Same chaining pattern as the request builder, and build again performs no checks on its
         * value.
         */
        public static final class Builder {
            private ArrayList<ChatFuctionMenuButton> mChatFuctionMenuButtonArrayList;

            public Builder mChatFuctionMenuButtonArrayList(ArrayList<ChatFuctionMenuButton> chatFuctionMenuButtonArrayList) {
                mChatFuctionMenuButtonArrayList = chatFuctionMenuButtonArrayList;
                return this;
            }

            public ChatFuctionMenuButtonResponse build() {
                return new ChatFuctionMenuButtonResponse(this);
            }
        }
    }

    /**
     * 获取ChatFuctionMenuButton
     * @param chatFuctionMenuButtonRequest ChatFuctionMenuButton联网状态请求
     */
    public static void getChatFuctionMenuButtonArrayList(ChatFuctionMenuButtonRequest chatFuctionMenuButtonRequest) {

        // 判断ChatFuctionMenuButtonRequest是否为空
        if (chatFuctionMenuButtonRequest == null) {
            // Each early return here ends the call without invoking any listener. A caller waiting
            // on its listener therefore hears nothing back for a null request, a null listener or
            // a null button kind.
            return;
        }

        // 获取ChatFuctionMenuButtonListener判断是否为空
        ChatFuctionMenuButtonListener chatFuctionMenuButtonListener = chatFuctionMenuButtonRequest.getChatFuctionMenuButtonListener();
        if (chatFuctionMenuButtonListener == null) {
            return;
        }

        // 获取ChatFuctionMenuButton判断是否为空
        final CustomEnum.ChatFuctionMenuButton chatFuctionMenuButton = chatFuctionMenuButtonRequest.getChatFuctionMenuButton();
        // The button kind chooses the branch of the switch below; without it there is nothing to
        // build, so the method stops here.
        if (chatFuctionMenuButton == null) {
            return;
        }

        // 获取ChatFuctionMenuButtonArrayList
        final ArrayList<ChatFuctionMenuButton> chatFuctionMenuButtonArrayList = new ArrayList<>();
        // Each of the four handled kinds delivers one sorted list to the listener, either before
        // this method returns or later from the network callback. Any other kind reaches default,
        // where nothing is added and the listener is never called.
        switch (chatFuctionMenuButton) {
            // 线上视频和图文
            case VIDEO_CONSULTATION:
            // VIDEO_CONSULTATION has no body of its own and falls through into this shared block.
            // Both kinds therefore get the same common buttons first, and the inner switch further
            // down tells them apart.
            case GRAPHIC_CONSULTATION: {
                // 快捷回复
                chatFuctionMenuButtonArrayList.add(ChatFuctionMenuButton
                        .newBuilder()
                        .text(R.string.CHAT_FUCTION_MENU_BUTTON_QUICK_REPLY)
                        .drawable(R.drawable.selector_activity_internet_hospital_reception_index_quick_reply)
                        .build());
                // Quick reply is added with no check at all. The table-question button depends on
                // work code 208 through hasWork, the same check used for PREGNANT_STEWARD, while
                // the five buttons after it use hasFunction with the 184 codes.
                if (UserInfoUtil.hasWork("208")) {
                    chatFuctionMenuButtonArrayList.add(ChatFuctionMenuButton
                            .newBuilder()
                            .text(R.string.CHAT_FUCTION_MENU_BUTTON_TABLE_QUESTION)
                            .drawable(R.drawable.selector_activity_internet_hospital_reception_index_table_question)
                            .build());
                }
                // 退费
                if (UserInfoUtil.hasFunction("184001")) {
                    // Each button is built from a string id and a drawable id. Only the string id
                    // is matched by the later sort, so a button whose text id is missing from the
                    // sort's table would vanish from the result.
                    chatFuctionMenuButtonArrayList.add(ChatFuctionMenuButton
                            .newBuilder()
                            .text(R.string.CHAT_FUCTION_MENU_BUTTON_REFUND)
                            .drawable(R.drawable.selector_activity_internet_hospital_chat_index_refund)
                            .build());
                }
                // 推荐医生
                if (UserInfoUtil.hasFunction("184002")) {
                    chatFuctionMenuButtonArrayList.add(ChatFuctionMenuButton
                            .newBuilder()
                            .text(R.string.CHAT_FUCTION_MENU_BUTTON_RECOMMEND_DOCTOR)
                            .drawable(R.drawable.selector_activity_internet_hospital_reception_index_recommend_doctor)
                            .build());
                }
                // 推荐服务
                if (UserInfoUtil.hasFunction("184003")) {
                    chatFuctionMenuButtonArrayList.add(ChatFuctionMenuButton
                            .newBuilder()
                            .text(R.string.CHAT_FUCTION_MENU_BUTTON_RECOMMEND_SERVICE)
                            .drawable(R.drawable.selector_activity_internet_hospital_reception_index_recommend_package)
                            .build());
                }
                // 上传文件
                if (UserInfoUtil.hasFunction("184004")) {
                    chatFuctionMenuButtonArrayList.add(ChatFuctionMenuButton
                            .newBuilder()
                            .text(R.string.CHAT_FUCTION_MENU_BUTTON_UPLOAD_FILE)
                            .drawable(R.drawable.selector_activity_internet_hospital_reception_index_send_file)
                            .build());
                }
                // 电话呼叫
                if (UserInfoUtil.hasFunction("184005")) {
                    chatFuctionMenuButtonArrayList.add(ChatFuctionMenuButton
                            .newBuilder()
                            .text(R.string.CHAT_FUCTION_MENU_BUTTON_PHONE_CALL)
                            .drawable(R.drawable.selector_activity_internet_hospital_reception_index_phone)
                            .build());
                }
                // A second switch on the same value adds the per-kind buttons. These depend on the
                // business-function list that UserInfoUtil holds for that consultation type.
                switch (chatFuctionMenuButton) {
                    // 线上视频
                    case VIDEO_CONSULTATION:
                        // 获取InternetHealthBusinessFunction列表以判断是否需要获取在线规则权限
                        CopyOnWriteArrayList<InternetHealthBusinessFunction> videoConsultationInternetHealthBusinessFunctions = UserInfoUtil.getVideoConsultationInternetHealthBusinessFunctions();
                        // A null list and an empty list are handled the same way. In that case the
                        // buttons gathered so far go to a network callback, and this method
                        // returns at once without sorting or calling the listener; the listener is
                        // called later from that callback instead.
                        if (videoConsultationInternetHealthBusinessFunctions == null || videoConsultationInternetHealthBusinessFunctions.isEmpty()) {
                            // The callback captures this same list, which now holds only the
                            // common buttons. Nothing in this method touches the list after the
                            // call, so it stays as the fallback set delivered if the request
                            // fails.
                            UserInfoUtil.getFunctionItemsForApp(chatFuctionMenuButton, getChatFuctionMenuButtonNetworkResponse(chatFuctionMenuButton, chatFuctionMenuButtonArrayList, chatFuctionMenuButtonListener));
                            // This return keeps the listener from being answered twice. Without
                            // it, the code would go on to sort and respond with a list that lacks
                            // the per-type buttons, and the callback would then respond a second
                            // time.
                            return;
                        }
                        // 图片
                        if (UserInfoUtil.hasFunction(chatFuctionMenuButton, "1011002")) {
                            // For VIDEO_CONSULTATION, the picture and video-call checks use the
                            // two-argument hasFunction, which takes the button kind as well as the
                            // code. The common checks above use the one-argument form instead.
                            chatFuctionMenuButtonArrayList.add(ChatFuctionMenuButton
                                    .newBuilder()
                                    .text(R.string.CHAT_FUCTION_MENU_BUTTON_PICTURE)
                                    .drawable(R.drawable.selector_activity_internet_hospital_reception_index_picture)
                                    .build());
                        }
                        // 视频通话
                        if (UserInfoUtil.hasFunction(chatFuctionMenuButton, "1011003")) {
                            chatFuctionMenuButtonArrayList.add(ChatFuctionMenuButton
                                    .newBuilder()
                                    .text(R.string.CHAT_FUCTION_MENU_BUTTON_VIDEO_CALL)
                                    .drawable(R.drawable.selector_activity_internet_hospital_reception_index_video)
                                    .build());
                        }
                        break;
                    // 图文
                    case GRAPHIC_CONSULTATION:
                        // 获取InternetHealthBusinessFunction列表以判断是否需要获取在线规则权限
                        CopyOnWriteArrayList<InternetHealthBusinessFunction> graphicConsultationInternetHealthBusinessFunctions = UserInfoUtil.getGraphicConsultationInternetHealthBusinessFunctions();
                        // Same deferral as the video case, but using the graphic-consultation
                        // list. On this path the only possible per-type button is picture, under
                        // code 1001001; there is no video-call button here.
                        if (graphicConsultationInternetHealthBusinessFunctions == null || graphicConsultationInternetHealthBusinessFunctions.isEmpty()) {
                            UserInfoUtil.getFunctionItemsForApp(chatFuctionMenuButton, getChatFuctionMenuButtonNetworkResponse(chatFuctionMenuButton, chatFuctionMenuButtonArrayList, chatFuctionMenuButtonListener));
                            return;
                        }
                        // 图片
                        if (UserInfoUtil.hasFunction(chatFuctionMenuButton, "1001001")) {
                            chatFuctionMenuButtonArrayList.add(ChatFuctionMenuButton
                                    .newBuilder()
                                    .text(R.string.CHAT_FUCTION_MENU_BUTTON_PICTURE)
                                    .drawable(R.drawable.selector_activity_internet_hospital_reception_index_picture)
                                    .build());
                        }
                        break;
                    default:break;
                }
                // 排序ChatFuctionMenuButtonArrayList
                ArrayList<ChatFuctionMenuButton> sortedChatFuctionMenuButtonArrayList = sortChatFuctionMenuButtonArrayList(chatFuctionMenuButtonArrayList);
                // 请求完成 返回ChatFuctionMenuButton列表
                chatFuctionMenuButtonListener.response(ChatFuctionMenuButtonResponse.newBuilder()
                        .mChatFuctionMenuButtonArrayList(sortedChatFuctionMenuButtonArrayList)
                        .build());
                // Reached only when the business-function list was present, so on this path the
                // listener is called before the method returns, on the caller's thread.
                break;
            }
            // 在线预约
            case ONLINE_APPOINTMENT: {
                // 图片
                chatFuctionMenuButtonArrayList.add(ChatFuctionMenuButton
                        .newBuilder()
                        .text(R.string.CHAT_FUCTION_MENU_BUTTON_PICTURE)
                        .drawable(R.drawable.selector_activity_internet_hospital_reception_index_picture)
                        .build());
                // 快捷回复
                chatFuctionMenuButtonArrayList.add(ChatFuctionMenuButton
                        .newBuilder()
                        .text(R.string.CHAT_FUCTION_MENU_BUTTON_QUICK_REPLY)
                        .drawable(R.drawable.selector_activity_internet_hospital_reception_index_quick_reply)
                        .build());
                // 视频通话
                if (UserInfoUtil.hasFunction("155008")) {
                    // Picture and quick reply were added without checks. The five optional buttons
                    // use codes 155008 to 155014. Example: if only 155008 and 155014 pass, the
                    // list before sorting is picture, quick reply, video call, phone call, and the
                    // sort turns it into picture, video call, quick reply, phone call.
                    chatFuctionMenuButtonArrayList.add(ChatFuctionMenuButton
                            .newBuilder()
                            .text(R.string.CHAT_FUCTION_MENU_BUTTON_VIDEO_CALL)
                            .drawable(R.drawable.selector_activity_internet_hospital_reception_index_video)
                            .build());
                }
                // 退诊
                if (UserInfoUtil.hasFunction("155009")) {
                    chatFuctionMenuButtonArrayList.add(ChatFuctionMenuButton
                            .newBuilder()
                            .text(R.string.CHAT_FUCTION_MENU_BUTTON_WITHDRAWAL)
                            .drawable(R.drawable.selector_activity_internet_hospital_reception_index_revoke)
                            .build());
                }
                // 过号
                if (UserInfoUtil.hasFunction("155010")) {
                    chatFuctionMenuButtonArrayList.add(ChatFuctionMenuButton
                            .newBuilder()
                            .text(R.string.CHAT_FUCTION_MENU_BUTTON_PASS_NUMBER)
                            .drawable(R.drawable.selector_activity_internet_hospital_reception_index_pass)
                            .build());
                }
                // 语音通话
                if (UserInfoUtil.hasFunction("155013")) {
                    chatFuctionMenuButtonArrayList.add(ChatFuctionMenuButton
                            .newBuilder()
                            .text(R.string.CHAT_FUCTION_MENU_BUTTON_VOICE_CALL)
                            .drawable(R.drawable.selector_activity_internet_hospital_reception_index_audio)
                            .build());
                }
                // 电话呼叫
                if (UserInfoUtil.hasFunction("155014")) {
                    chatFuctionMenuButtonArrayList.add(ChatFuctionMenuButton
                            .newBuilder()
                            .text(R.string.CHAT_FUCTION_MENU_BUTTON_PHONE_CALL)
                            .drawable(R.drawable.selector_activity_internet_hospital_reception_index_phone)
                            .build());
                }
                // 排序ChatFuctionMenuButtonArrayList
                ArrayList<ChatFuctionMenuButton> sortedChatFuctionMenuButtonArrayList = sortChatFuctionMenuButtonArrayList(chatFuctionMenuButtonArrayList);
                // 请求完成 返回ChatFuctionMenuButton列表
                chatFuctionMenuButtonListener.response(ChatFuctionMenuButtonResponse.newBuilder()
                        .mChatFuctionMenuButtonArrayList(sortedChatFuctionMenuButtonArrayList)
                        .build());
                // This branch never goes to the network, so the listener is answered before the
                // method returns.
                break;
            }
            // 孕期管家
            case PREGNANT_STEWARD: {
                // 图片
                chatFuctionMenuButtonArrayList.add(ChatFuctionMenuButton
                        .newBuilder()
                        .text(R.string.CHAT_FUCTION_MENU_BUTTON_PICTURE)
                        .drawable(R.drawable.selector_activity_internet_hospital_reception_index_picture)
                        .build());
                // 快捷回复
                chatFuctionMenuButtonArrayList.add(ChatFuctionMenuButton
                        .newBuilder()
                        .text(R.string.CHAT_FUCTION_MENU_BUTTON_QUICK_REPLY)
                        .drawable(R.drawable.selector_activity_internet_hospital_reception_index_quick_reply)
                        .build());
                // 结束服务
                chatFuctionMenuButtonArrayList.add(ChatFuctionMenuButton
                        .newBuilder()
                        .text(R.string.CHAT_FUCTION_MENU_BUTTON_END_SERVICE)
                        .drawable(R.drawable.selector_activity_internet_hospital_reception_index_end_service)
                        .build());
                // Picture, quick reply and end service were added without any check. The
                // table-question button again depends on work code 208 through hasWork.
                if (UserInfoUtil.hasWork("208")) {
                    chatFuctionMenuButtonArrayList.add(ChatFuctionMenuButton
                            .newBuilder()
                            .text(R.string.CHAT_FUCTION_MENU_BUTTON_TABLE_QUESTION)
                            .drawable(R.drawable.selector_activity_internet_hospital_reception_index_table_question)
                            .build());
                }
                // 推荐医生
                if (UserInfoUtil.hasFunction("207001")) {
                    // Example: with hasWork("208") false and only 207001 and 207006 granted, the
                    // list before sorting is picture, quick reply, end service, recommend doctor,
                    // phone call. The sort turns it into picture, quick reply, recommend doctor,
                    // phone call, end service, because those sit at positions 0, 3, 5, 8 and 11 of
                    // its table.
                    chatFuctionMenuButtonArrayList.add(ChatFuctionMenuButton
                            .newBuilder()
                            .text(R.string.CHAT_FUCTION_MENU_BUTTON_RECOMMEND_DOCTOR)
                            .drawable(R.drawable.selector_activity_internet_hospital_reception_index_recommend_doctor)
                            .build());
                }
                // 推荐服务
                if (UserInfoUtil.hasFunction("207002")) {
                    chatFuctionMenuButtonArrayList.add(ChatFuctionMenuButton
                            .newBuilder()
                            .text(R.string.CHAT_FUCTION_MENU_BUTTON_RECOMMEND_SERVICE)
                            .drawable(R.drawable.selector_activity_internet_hospital_reception_index_recommend_package)
                            .build());
                }
                // 视频通话
                if (UserInfoUtil.hasFunction("207003")) {
                    chatFuctionMenuButtonArrayList.add(ChatFuctionMenuButton
                            .newBuilder()
                            .text(R.string.CHAT_FUCTION_MENU_BUTTON_VIDEO_CALL)
                            .drawable(R.drawable.selector_activity_internet_hospital_reception_index_video)
                            .build());
                }
                // 语音通话
                if (UserInfoUtil.hasFunction("207004")) {
                    chatFuctionMenuButtonArrayList.add(ChatFuctionMenuButton
                            .newBuilder()
                            .text(R.string.CHAT_FUCTION_MENU_BUTTON_VOICE_CALL)
                            .drawable(R.drawable.selector_activity_internet_hospital_reception_index_audio)
                            .build());
                }
                // 上传文件
                if (UserInfoUtil.hasFunction("207005")) {
                    chatFuctionMenuButtonArrayList.add(ChatFuctionMenuButton
                            .newBuilder()
                            .text(R.string.CHAT_FUCTION_MENU_BUTTON_UPLOAD_FILE)
                            .drawable(R.drawable.selector_activity_internet_hospital_reception_index_send_file)
                            .build());
                }
                // 电话呼叫
                if (UserInfoUtil.hasFunction("207006")) {
                    chatFuctionMenuButtonArrayList.add(ChatFuctionMenuButton
                            .newBuilder()
                            .text(R.string.CHAT_FUCTION_MENU_BUTTON_PHONE_CALL)
                            .drawable(R.drawable.selector_activity_internet_hospital_reception_index_phone)
                            .build());
                }
                // 排序ChatFuctionMenuButtonArrayList
                ArrayList<ChatFuctionMenuButton> sortedChatFuctionMenuButtonArrayList = sortChatFuctionMenuButtonArrayList(chatFuctionMenuButtonArrayList);
                // 请求完成 返回ChatFuctionMenuButton列表
                chatFuctionMenuButtonListener.response(ChatFuctionMenuButtonResponse.newBuilder()
                        .mChatFuctionMenuButtonArrayList(sortedChatFuctionMenuButtonArrayList)
                        .build());
                // Same synchronous delivery as ONLINE_APPOINTMENT; no network request is made for
                // this kind.
                break;
            }
            default:break;
        }
    }

    /**
     * 获取ChatFuctionMenuButton联网状态
     * @param mChatFuctionMenuButton ChatFuctionMenuButton（聊天功能菜单按钮）
     * @param mChatFuctionMenuButtonArrayList ChatFuctionMenuButton（聊天功能菜单按钮）列表（联网请求失败后使用的聊天功能菜单按钮列表）
     * @param listener ChatFuctionMenuButton（聊天功能菜单按钮）联网状态监听器
     * @return ChatFuctionMenuButton联网状态
     */
    private static NetworkResponse getChatFuctionMenuButtonNetworkResponse(final CustomEnum.ChatFuctionMenuButton mChatFuctionMenuButton, final ArrayList<ChatFuctionMenuButton> mChatFuctionMenuButtonArrayList, final ChatFuctionMenuButtonListener listener) {
        // The returned callback closes over the three final parameters. The captured list is the
        // set of buttons built before the network call; it is the starting point on success and
        // the whole result on failure.
        return new NetworkResponse() {
            @Override
            public void onSuccess(GeneralResponse response) {

                // 判断调用条件是否为空
                if (mChatFuctionMenuButton == null || listener == null) return;

                // 获取ChatFuctionMenuButton列表
                ArrayList<ChatFuctionMenuButton> newChatFuctionMenuButtonArrayList = new ArrayList<>();
                // Copying into a new list means the per-type buttons added below never go into the
                // captured list itself. A null or empty base simply gives an empty starting list.
                if (mChatFuctionMenuButtonArrayList != null && !mChatFuctionMenuButtonArrayList.isEmpty()) {
                    newChatFuctionMenuButtonArrayList.addAll(mChatFuctionMenuButtonArrayList);
                }

                // 获取InternetHealthBusinessFunction列表以判断是否需要获取在线规则权限
                CopyOnWriteArrayList<InternetHealthBusinessFunction> internetHealthBusinessFunctions;
                // Unlike the first pass, a missing or empty business-function list here does not
                // trigger another request. The branch breaks and the base buttons alone are
                // delivered, so getFunctionItemsForApp is called at most once for each call of
                // getChatFuctionMenuButtonArrayList.
                switch (mChatFuctionMenuButton) {
                    // 线上视频
                    case VIDEO_CONSULTATION:
                        // Reads the list from UserInfoUtil again at callback time rather than
                        // reusing anything from the original call. The same picture and video-call
                        // checks as the synchronous path then decide what is added.
                        internetHealthBusinessFunctions = UserInfoUtil.getVideoConsultationInternetHealthBusinessFunctions();
                        if (internetHealthBusinessFunctions == null || internetHealthBusinessFunctions.isEmpty()) break;
                        // 图片
                        if (UserInfoUtil.hasFunction(mChatFuctionMenuButton, "1011002")) {
                            newChatFuctionMenuButtonArrayList.add(ChatFuctionMenuButton
                                    .newBuilder()
                                    .text(R.string.CHAT_FUCTION_MENU_BUTTON_PICTURE)
                                    .drawable(R.drawable.selector_activity_internet_hospital_reception_index_picture)
                                    .build());
                        }
                        // 视频通话
                        if (UserInfoUtil.hasFunction(mChatFuctionMenuButton, "1011003")) {
                            newChatFuctionMenuButtonArrayList.add(ChatFuctionMenuButton
                                    .newBuilder()
                                    .text(R.string.CHAT_FUCTION_MENU_BUTTON_VIDEO_CALL)
                                    .drawable(R.drawable.selector_activity_internet_hospital_reception_index_video)
                                    .build());
                        }
                        break;
                    // 图文
                    case GRAPHIC_CONSULTATION:
                        internetHealthBusinessFunctions = UserInfoUtil.getGraphicConsultationInternetHealthBusinessFunctions();
                        if (internetHealthBusinessFunctions == null || internetHealthBusinessFunctions.isEmpty()) break;
                        // 图片
                        if (UserInfoUtil.hasFunction(mChatFuctionMenuButton, "1001001")) {
                            newChatFuctionMenuButtonArrayList.add(ChatFuctionMenuButton
                                    .newBuilder()
                                    .text(R.string.CHAT_FUCTION_MENU_BUTTON_PICTURE)
                                    .drawable(R.drawable.selector_activity_internet_hospital_reception_index_picture)
                                    .build());
                        }
                        break;
                    default:break;
                }

                // 排序ChatFuctionMenuButtonArrayList
                ArrayList<ChatFuctionMenuButton> sortedNewChatFuctionMenuButtonArrayList = sortChatFuctionMenuButtonArrayList(newChatFuctionMenuButtonArrayList);

                // 请求完成 返回ChatFuctionMenuButton列表
                listener.response(ChatFuctionMenuButtonResponse.newBuilder()
                        .mChatFuctionMenuButtonArrayList(sortedNewChatFuctionMenuButtonArrayList)
                        .build());
            }
            // On failure the captured base list is sorted and delivered as it is. The common
            // buttons still reach the listener, but none of the per-type picture or video-call
            // buttons do.
            @Override
            public void onFailure(GeneralResponse response) {

                // 判断调用条件是否为空
                if (mChatFuctionMenuButton == null || listener == null) return;

                // 排序ChatFuctionMenuButtonArrayList
                ArrayList<ChatFuctionMenuButton> sortedchatFuctionMenuButtonArrayList = sortChatFuctionMenuButtonArrayList(mChatFuctionMenuButtonArrayList);

                // 请求完成 返回ChatFuctionMenuButton列表
                listener.response(ChatFuctionMenuButtonResponse.newBuilder()
                        .mChatFuctionMenuButtonArrayList(sortedchatFuctionMenuButtonArrayList)
                        .build());
            }
        };
    }

    /**
     * 排序ChatFuctionMenuButton（聊天功能菜单按钮）列表
     * @param chatFuctionMenuButtonArrayList ChatFuctionMenuButton（聊天功能菜单按钮）列表
     * @return 排序后的ChatFuctionMenuButton（聊天功能菜单按钮）列表
     */
    private static ArrayList<ChatFuctionMenuButton> sortChatFuctionMenuButtonArrayList(ArrayList<ChatFuctionMenuButton> chatFuctionMenuButtonArrayList) {
        // Null in gives null out, and an empty list is returned as the same instance. Any
        // non-empty input yields a new list and leaves the argument unchanged.
        if (chatFuctionMenuButtonArrayList == null) return null;
        if (chatFuctionMenuButtonArrayList.isEmpty()) return chatFuctionMenuButtonArrayList;
        // This table of string ids sets the display order. A button whose text id is not among
        // these 13 entries is left out of the output.
        int[] chatFuctionMenuButtonNames = new int[]{
                R.string.CHAT_FUCTION_MENU_BUTTON_PICTURE,
                R.string.CHAT_FUCTION_MENU_BUTTON_VIDEO_CALL,
                R.string.CHAT_FUCTION_MENU_BUTTON_VOICE_CALL,
                R.string.CHAT_FUCTION_MENU_BUTTON_QUICK_REPLY,
                R.string.CHAT_FUCTION_MENU_BUTTON_RECOMMEND_SERVICE,
                R.string.CHAT_FUCTION_MENU_BUTTON_RECOMMEND_DOCTOR,
                R.string.CHAT_FUCTION_MENU_BUTTON_TABLE_QUESTION,
                R.string.CHAT_FUCTION_MENU_BUTTON_UPLOAD_FILE,
                R.string.CHAT_FUCTION_MENU_BUTTON_PHONE_CALL,
                R.string.CHAT_FUCTION_MENU_BUTTON_WITHDRAWAL,
                R.string.CHAT_FUCTION_MENU_BUTTON_REFUND,
                R.string.CHAT_FUCTION_MENU_BUTTON_END_SERVICE,
                R.string.CHAT_FUCTION_MENU_BUTTON_PASS_NUMBER,
        };
        ArrayList<ChatFuctionMenuButton> sortedChatFuctionMenuButtonArrayList = new ArrayList<>();
        // The outer loop walks the order table and the inner loop walks the buttons, so the cost
        // is about 13 times n comparisons. The inner break keeps only the first button with a
        // given text, so duplicates collapse to one. Example: quick reply, refund, picture comes
        // out as picture, quick reply, refund, because their table positions are 3, 10 and 0.
        for (int chatFuctionMenuButtonName : chatFuctionMenuButtonNames) {
            for (ChatFuctionMenuButton sortedChatFuctionMenuButton : chatFuctionMenuButtonArrayList) {
                // Compares the button's text value with the resource id as numbers. Two buttons
                // match an entry only by their id, whatever their drawable.
                if (chatFuctionMenuButtonName == sortedChatFuctionMenuButton.getText()) {
                    sortedChatFuctionMenuButtonArrayList.add(sortedChatFuctionMenuButton);
                    break;
                }
            }
        }
        return sortedChatFuctionMenuButtonArrayList;
    }

    /**
     * 获取个人中心项目
     * @return 个人中心项目
     */
    public static int[] getPersonIndexItems() {
        // Returns a new array on each call, holding the string resource ids of the personal-center
        // rows in display order.
        return new int[]{
                R.string.activity_person_index_item_phone,
                R.string.activity_person_index_item_name,
                R.string.activity_person_index_item_id_card_code,
                R.string.activity_person_index_item_gender_code,
                R.string.activity_person_index_item_password
        };
    }

    /**
     * 获取工作项目对应的权限code
     * @return 工作项目code与其权限code的映射
     */
    public static HashMap<String,String[]> getPowers(){
        // A new map is built on each call, so callers may change it freely. Each permission code
        // starts with its key's three digits; for example, 002 maps to 002001 through 002005. Keys
        // 017, 018, 032, 050 and 051 map to empty arrays, while codes with no entry, such as 061,
        // return null from get, so a lookup has to handle both cases.
        HashMap<String,String[]> powerMap=new HashMap<>();
        powerMap.put("002",new String[]{"002001","002002","002003","002004","002005"});
        powerMap.put("003",new String[]{"003001","003002","003003","003004"});
        powerMap.put("015",new String[]{"015001","015006"});
        powerMap.put("016",new String[]{"016001","016003"});
        powerMap.put("017",new String[]{});
        powerMap.put("018",new String[]{});
        powerMap.put("026",new String[]{"026002","026003","026004","026005"});
        powerMap.put("032",new String[]{});
        powerMap.put("050",new String[]{});
        powerMap.put("051",new String[]{});
        return powerMap;
    }
    /**
     * 报告类型转化
     */
    public static String type2text(int type){
        // Several inputs share a label: 1 and 5 give the same text as the default branch, and 2
        // and 6 share a label too, so a label cannot be mapped back to one type. Any value outside
        // 1 to 7, including zero and negatives, gets the same label as type 1.
        switch (type){
            case 1: return "检验单";
            case 2: return "影像报告";
            case 3: return "病理报告";
            case 4: return "心电图报告";
            case 5: return "检验单";
            case 6: return "影像报告";
            case 7: return "超声/心电/病理/核医学/内镜";
            default: return "检验单";
        }
    }
}
