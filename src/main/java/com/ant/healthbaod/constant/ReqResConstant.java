/*
 * Defines int codes for requests and results: outcomes, media and permission requests, feature
 * actions and list edit actions. Every value is unique within the class.
 */
package com.ant.healthbaod.constant;

public class ReqResConstant {
    /**
     * The codes 101 to 134 run without gaps in declaration order, so the next free code in this
     * run is 135.
     */
    public static final int SUCCESS = 101;
    public static final int FAILURE = 102;
    public static final int CAMERA = 103;
    public static final int ALBUM = 104;
    public static final int CROP = 105;
    public static final int VIDEO = 106;
    public static final int PAY = 107;
    public static final int LOGOUT = 108;
    public static final int REGISTER = 109;
    public static final int FORGET = 110;
    public static final int CHANGE_PASSWORD = 111;
    public static final int SEARCH_FROM_SCAN = 112;
    public static final int SEARCH_FROM_PHONE = 113;
    public static final int ADD_FRIEND = 114;
    public static final int LOGGEDIN_IN_OTHER = 115;
    public static final int CHAT = 116;
    public static final int CANCEL = 117;
    public static final int REACT_NATIVE = 118;
    public static final int SCAN_FOR_WEB = 119;
    public static final int SCAN_FOR_NATIVE = 120;
    public static final int PERMISSION_CAMERA = 121;
    public static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 122;
    public static final int PERMISSION_READ_EXTERNAL_STORAGE = 123;
    public static final int PERMISSION_RECORD_AUDIO = 124;
    public static final int PERMISSION_WRITE_EXTERNAL_STORAGE_AND_AUDIO = 125;
    public final static int INTERNET_HOSPITAL_MEDICAL_DIAGNOSIS = 126;  // 诊断
    public final static int INTERNET_HOSPITAL_ELECTRONIC_PRESCRIPTION = 127;  // 电子处方
    public final static int INTERNET_HOSPITAL_SCHEDULE_ADD = 128;  // 计划添加

    public final static int INTERNET_HOSPITAL_RECOMMEND_PACKAGE_SERVICE = 129;  // 套餐服务
    public final static int INTERNET_HOSPITAL_RECOMMEND_DOCTOR = 130;  // 推荐医生

    /**
     * Permission codes are split, with 121 to 125 near the top and 131 and 134 further down, so
     * search the whole class before reusing a value.
     */
    public final static int PERMISSION_SEND_FILE = 131;  // 发送文件权限
    public final static int FILE = 132;  // 文件
    public final static int INTERNET_HOSPITAL_SEND_TABLE_QUESTION = 133;  // 问卷

    public final static int PERMISSION_DOWNLOAD_FILE = 134;  // 下载文件权限

    // 刷新
    public static final int REFRESH = 11;
    // 创建
    public static final int CREATE = 15;
    // 添加
    public static final int ADD= 12;
    // 编辑
    public static final int EDIT = 13;
    // 删除
    public static final int DEL = 14;
    // 修改
    public static final int MODIFY= 16;
    // 结束
    public static final int FINISH = 17;
}
