/*
 * Integer codes for requests and their results. Values 11 to 17 tag list actions such as refresh
 * or delete, and 101 to 121 tag outcomes, scanning, permissions, media capture, payment and
 * account flows.
 */
package com.zenvitor.library.constant;

/**
 * No two constants share a value, so a received code maps back to exactly one case. A new code
 * must stay clear of both ranges in use.
 */
public class ReqResConstant {
    //刷新
    public static final int REFRESH = 11;
    //添加
    public static final int ADD = 12;
    //编辑
    public static final int EDIT = 13;
    //删除
    public static final int DEL = 14;
    //新建
    public static final int CREATE = 15;
    //修改
    public static final int MODIFY = 16;
    //结束
    public static final int FINISH = 17;


    //正常
    public static final int SUCCESS = 101;
    //错误
    public static final int FAILURE = 102;
    //扫一扫
    public static final int SCAN_FOR_WEB = 119;
    /**
     * Scan, native scan and camera permission take 119 to 121 even though they are declared ahead
     * of 103, so the next free code is 122, not 119.
     */
    public static final int SCAN_FOR_NATIVE = 120;
    //动态权限申请-相机
    public static final int PERMISSION_CAMERA = 121;

    //拍照
    public static final int CAMERA = 103;
    //相册
    public static final int ALBUM = 104;
    //裁剪
    public static final int CROP = 105;

    //视频
    public static final int VIDEO = 106;

    //支付
    public static final int PAY = 107;

    //退出登录
    public static final int LOGOUT = 108;

    //注册
    public static final int REGISTER = 109;

    //忘记密码
    public static final int FORGET = 110;

    //修改密码
    public static final int CHANGE_PASSWORD = 111;

    //搜索——-扫一扫
    public static final int SEARCH_FROM_SCAN = 112;

    //搜索——手机通讯录
    public static final int SEARCH_FROM_PHONE = 113;

    //添加好友-扫一扫
    public static final int ADD_FRIEND = 114;

    //账号在别处登录
    public static final int LOGGEDIN_IN_OTHER = 115;

    //聊天栏转判断
    public static final int CHAT = 116;

    //关闭
    public static final int CANCEL = 117;
    //REACT_NATIVE
    public static final int REACT_NATIVE = 118;

}
