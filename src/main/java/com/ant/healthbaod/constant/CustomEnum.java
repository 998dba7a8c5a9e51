/*
 * Gathers the chat module's event tags, document MIME types and enums for business type, message
 * direction, media player state, message type, send status and direction-typed rows. The string
 * tags name chat and consultation events, and DirectType pairs each message kind with a send side
 * and a receive side. Enum ordinals follow declaration order, so reordering constants changes
 * ordinal() and anything that relies on it.
 */
package com.ant.healthbaod.constant;

public class CustomEnum {
    /**
     * These tags are static but not final, so any code can reassign them and they are not
     * compile-time constants. As a result they cannot serve as case labels in a switch statement.
     */
    public static String ACCESS_AUDIO_METTING = "ACCESS_AUDIO_METTING";//音视频连接中
    public static String ACCESS_VIDEO_METTING = "ACCESS_VIDEO_METTING";//音视频接通
    public static String NO_ANSWER_AUDIO_METTING = "NO_ANSWER_AUDIO_METTING";//音视频未接
    public static String NO_ANSWER_VIDEO_METTING = "NO_ANSWER_VIDEO_METTING";//音视频未接
    public static String END_AUDIO_METTING = "END_AUDIO_METTING";//音视频挂断
    public static String END_VIDEO_METTING = "END_VIDEO_METTING";//音视频挂断
    public static String START_AUDIO_METTING = "START_AUDIO_METTING";//开始音视频
    public static String START_VIDEO_METTING = "START_VIDEO_METTING";//开始音视频
    /**
     * Unlike the other tags, this one and SYSTEM_MSG hold Chinese display text rather than a copy
     * of the field name.
     */
    public static String CHAT_WINDOW_CHANNEL = "聊天窗口渠道";//聊天窗口渠道
    public static String SYSTEM_MSG = "系统消息";
    public static String SENDED_OUTPATIONRECORD = "SENDED_OUTPATIONRECORD";
    /**
     * TXT through FILE hold lowercase values, which differ in case from their field names and from
     * the Type enum constants.
     */
    public static String TXT = "txt";
    public static String IMG = "img";
    public static String AUDIO = "audio";
    public static String FILE = "file";
    public static String IM = "IM";//历史消息中的文本类型
    public static String MSG_COUNT_ZERO = "MSG_COUNT_ZERO";
    public static String CON_ERROR = "CON_ERROR";
    public static String VISITED_PASS = "VISITED_PASS";//会诊通过
    public static String VISITED_END = "VISITED_END";//会诊结束
    public static String VISITED_CANEL = "VISITED_CANEL";//会诊取消
    public static String RECEIVING_TREATMENT_END = "RECEIVING_TREATMENT_END";
    public static String RECOMMEND_DOCTOR = "RECOMMEND_DOCTOR";
    public static String SEND_TABLE_QUESTION = "SEND_TABLE_QUESTION";
    public static String PATIENT_FINISH_TABLE_QUESTION = "PATIENT_FINISH_TABLE_QUESTION";
    public static String PATIENT_CANNEL_CONSULTATION = "PATIENT_CANNEL_CONSULTATION";
    public static String HAS_NEW_PREGNANT_STEWARD_CONSULTATION = "HAS_NEW_PREGNANT_STEWARD_CONSULTATION";
    public static String RECOMMEND_PACKAGE_SERVICE = "RECOMMEND_PACKAGE_SERVICE";
    public static String PATIENT_BUY_PREGNANT_SERVICE = "PATIENT_BUY_PREGNANT_SERVICE";
    public static String NEW_SCHEDULE = "NEW_SCHEDULE";
    public static String SYSTEM_REFUND = "SYSTEM_REFUND";
    public static String DOCTOR_BUSY = "DOCTOR_BUSY";//医生忙
    public static String DOCTOR_DETAIL_INDEX = "DOCTOR_DETAIL_INDEX";//医生详情位置
    public static String FRESH_WINDOWS = "FRESH_WINDOWS";//刷新内容
    public static String CANCEL_APPOINTMENT = "CANCEL_APPOINTMENT";//内容取消预约
    public static String PRESCRIPTION_REJECTED = "PRESCRIPTION_REJECTED";//处方驳回
    public static String AUDIT_PRESCRIPTION_SUCCESS = "AUDIT_PRESCRIPTION_SUCCESS";//审方成功
    public static String HAS_NEW_PATIENT = "HAS_NEW_PATIENT";//有新患者

    /**
     * Common document MIME type strings, declared final so they are compile-time constants.
     */
    public static class MimeTypes {
        public static final String PDF = "application/pdf";
        /**
         * This one string holds two MIME types separated by a space, so an exact equals against
         * either single type is false.
         */
        public static final String XLS = "application/vnd.ms-excel application/x-excel";
        public static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        public static final String DOC = "application/msword";
        public static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        public static final String PPT = "application/vnd.ms-powerpoint";
        public static final String PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
    }

    //    枚举区
    public enum Business {
        DEFAULT,
        ONLINE_APPOINTMENT,//在线预约
        HEALTH_CONSULTATION,//健康咨询
        GRAPHIC_CONSULTATION,//图文问诊
        PREGNANT_STEWARD,//孕管家问诊
        VIDEO_CONSULTATION//视频问诊
    }

    /**
     * Holds exactly the same six constants as Business, but the two enums are distinct types, so a
     * Business value cannot be passed where this type is expected.
     */
    public enum ChatFuctionMenuButton {
        DEFAULT,
        ONLINE_APPOINTMENT,//在线预约
        HEALTH_CONSULTATION,//健康咨询
        GRAPHIC_CONSULTATION,//图文问诊
        PREGNANT_STEWARD,//孕管家问诊
        VIDEO_CONSULTATION//视频问诊
    }

    public enum Direct {
        SEND,
        RECEIVE;
    }

    public enum HandlerWhat {
        NOTIFY_DATA_SET_CHANGED,
        SCROLL_TO_POSITION
    }

    /**
     * The name matches android.media.MediaPlayer, so a file that imports both must qualify one of
     * them.
     */
    public enum MediaPlayer {
        DEFAULT, PREPARE_ASYNC, ON_PREPARED, ON_ERROR, EXCEPTION
    }

    public enum Type {
        DEFAULT,
        TXT,//文本
        IMAGE,//图片
        VIDEO,//视频
        LOCATION,//地址
        VOICE,//语音文件
        FILE,//文件类型
        CMD,//透传消息
        HAS_NEW_PATIENT,//有新患者
    }

    public enum MsgStatus {
        DEFAULT, SUCCESS, ERROR, PROGRESS
    }

    /**
     * Each name joins a message kind with _SEND or _RECEIVE, so DirectType.valueOf(kind + "_SEND")
     * resolves; for example, DOCTOR_BUSY gives DOCTOR_BUSY_SEND. valueOf throws
     * IllegalArgumentException for a kind with no entry here, such as VISITED_PASS.
     */
    public enum DirectType {
        DEFAULT,
        TXT_SEND,//发送文本
        TXT_RECEIVE,//接收文本
        IMAGE_SEND,//发送图片
        IMAGE_RECEIVE,//接收图片
        VIDEO_SEND,//发送视频
        VIDEO_RECEIVE,//接收视频
        LOCATION_SEND,//发送地址
        LOCATION_RECEIVE,//接收地址
        VOICE_SEND,//发送语音文件
        VOICE_RECEIVE,//接收语音文件
        FILE_SEND,//文件类型
        FILE_RECEIVE,//文件类型
        CMD_SEND,//透传消息
        CMD_RECEIVE,//透传消息

        HAS_NEW_PATIENT_SEND,//有新患者
        HAS_NEW_PATIENT_RECEIVE,//有新患者
        VIDEO_CALL_SEND,//视频通话
        VIDEO_CALL_RECEIVE,//视频通话

        AUDIO_CALL_SEND,//音频通话
        AUDIO_CALL_RECEIVE,//音频通话

        FRESH_WINDOWS_SEND,//刷新窗口
        FRESH_WINDOWS_RECEIVE,//刷新窗口

        CANCEL_APPOINTMENT_SEND,//取消预约
        CANCEL_APPOINTMENT_RECEIVE,//取消预约

        PRESCRIPTION_REJECTED_SEND,//处方驳回
        PRESCRIPTION_REJECTED_RECEIVE,//处方驳回

        /**
         * From here on, each pair lists RECEIVE before SEND, the reverse of the pairs above. This
         * matters to any code that steps through the constants by ordinal.
         */
        AUDIT_PRESCRIPTION_SUCCESS_RECEIVE,//审方成功
        AUDIT_PRESCRIPTION_SUCCESS_SEND,//审方成功

        SENDED_OUTPATIONRECORD_RECEIVE,
        SENDED_OUTPATIONRECORD_SEND,

        PATIENT_CANNEL_CONSULTATION_RECEIVE,
        PATIENT_CANNEL_CONSULTATION_SEND,

        DOCTOR_BUSY_RECEIVE,
        DOCTOR_BUSY_SEND,

        VISITED_END_RECEIVE,
        VISITED_END_SEND,

        RECOMMEND_DOCTOR_RECEIVE,
        RECOMMEND_DOCTOR_SEND,

        RECOMMEND_PACKAGE_SERVICE_RECEIVE,
        RECOMMEND_PACKAGE_SERVICE_SEND,

        PATIENT_BUY_PREGNANT_SERVICE_RECEIVE,
        PATIENT_BUY_PREGNANT_SERVICE_SEND,

        SEND_TABLE_QUESTION_RECEIVE,
        SEND_TABLE_QUESTION_SEND,

        MSG_COUNT_ZERO_RECEIVE,
        MSG_COUNT_ZERO_SEND,

    }
}
