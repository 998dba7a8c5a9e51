/*
 * Holder of one service setting parsed from the server; online is the only field that can be
 * changed in code, through setIsOnline.
 */
package com.ant.healthbaod.entity.sdfy;

import java.util.List;

/**
 * 医生的一项服务（图文/视频问诊）：是否开通、是否上线和收费设置
 */
public class DoctorServiceItem {
    private String businessType;
    /**
     * open and online are separate flags, and setIsOnline changes only online.
     */
    private boolean open;
    private boolean online;
    /**
     * May be null when absent; the getter returns the list itself, not a copy.
     */
    private List<FeeSettingsListEntity> feeSettingsList;

    public String getBusinessType() {
        return businessType;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isOnline() {
        return online;
    }

    public void setIsOnline(boolean online) {
        this.online = online;
    }

    public List<FeeSettingsListEntity> getFeeSettingsList() {
        return feeSettingsList;
    }

    /**
     * 一档收费：金额及其包含的消息条数、次数或时长
     */
    public static class FeeSettingsListEntity {
        /**
         * All four values are strings, so any arithmetic or formatting needs an explicit
         * conversion by the caller.
         */
        private String payAmount;
        private String chatMessagesCount;
        private String chatCount;
        private String chatDuration;

        public String getPayAmount() {
            return payAmount;
        }

        public String getChatMessagesCount() {
            return chatMessagesCount;
        }

        public String getChatCount() {
            return chatCount;
        }

        public String getChatDuration() {
            return chatDuration;
        }
    }
}
