/*
 * String action keys, one per app event such as login, logout, role switch, sharing, message
 * refresh or a list search. Each value is spelled the same as its constant name, so a sender and a
 * receiver match only when both use the same constant.
 */
package com.zenvitor.library.constant;

public class BroadcastActionConstant {
    //退出应用程序
    public static final String ACTIVITY_CLOSE = "ACTIVITY_CLOSE";

    //切换角色
    public static final String SWITCH_ROLE_ACTIVITY = "SWITCH_ROLE_ACTIVITY";
    /**
     * The activity and fragment variants are distinct strings, so matching on one never matches
     * the other; the login and logout pairs below follow the same rule.
     */
    public static final String SWITCH_ROLE_FRAGMENT = "SWITCH_ROLE_FRAGMENT";

    //登录
    public static final String LOGIN_ACTIVITY = "LOGIN_ACTIVITY";
    public static final String LOGIN_FRAGMENT = "LOGIN_FRAGMENT";

    //专家或文章分享
    public static final String SHARE_ACTIVITY = "SHARE_ACTIVITY";

    //登出
    public static final String LOGOUT_ACTIVITY = "LOGOUT_ACTIVITY";
    public static final String LOGOUT_FRAGMENT = "LOGOUT_FRAGMENT";

    //医生列表 -- 刷新操作
    public static final String DOCTORS_REFRESH_ACTIVITY = "DOCTORS_REFRESH_ACTIVITY";

    //医生列表 -- 显示操作
    public static final String DOCTORS_ACTIVITY = "DOCTORS_ACTIVITY";

    //登录环信
    public static final String HX_LOGIN_ACTIVITY = "HX_LOGIN_ACTIVITY";

    //登出环信
    public static final String HX_LOGOUT_ACTIVITY = "HX_LOGOUT_ACTIVITY";

    /**
     * Distinct from LOGIN_ACTIVITY and LOGOUT_ACTIVITY, so a check for either of those never
     * catches this one.
     */
    public static final String NOT_LOGIN_ACTIVITY = "NOT_LOGIN_ACTIVITY";

    //消息
    public static final String MSGS_ACTIVITY = "MSGS_ACTIVITY";

    //列表查询：门诊记录
    public static final String LIST_SEARCH_BY_OUTPATIENT_RECORD = "LIST_SEARCH_BY_OUTPATIENT_RECORD";

    //------查问医生------
    //系统消息
    public static final String INTERNET_HOSPITAL_SYSTEM_MESSAGE = "INTERNET_HOSPITAL_SYSTEM_MESSAGE";

    //健康咨询
    public static final String INTERNET_HOSPITAL_HEALTH_CONSULTATION = "INTERNET_HOSPITAL_HEALTH_CONSULTATION";

    //预约挂号
    public static final String INTERNET_HOSPITAL_ONLINE_APPOINTMENT = "INTERNET_HOSPITAL_ONLINE_APPOINTMENT";

    //孕期管家
    public static final String INTERNET_HOSPITAL_PREGNANT_STEWARD = "INTERNET_HOSPITAL_PREGNANT_STEWARD";

    //系统消息
    public static final String MSGS_INTERNET_HOSPITAL_ACTIVITY = "MSGS_INTERNET_HOSPITAL_ACTIVITY";

    //我的信息
    public static final String USERINFO_ACTIVITY = "USERINFO_ACTIVITY";
}
