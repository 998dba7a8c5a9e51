/*
 * Serves only as the outer class for User. The nested User is a read-only member entry with a self
 * flag, a name and a type string.
 */
package com.ant.healthbaod.entity;

/**
 * 手术室远程会诊的详情
 */
public class ORTeleConsultationDetail {

    /**
     * 会诊成员：self 表示是当前登录的用户，type 为成员类型（如 "发起人"）
     */
    public static class User {
        private boolean self;
        private String name;
        private String type;

        public boolean isSelf() {
            return self;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }
}
