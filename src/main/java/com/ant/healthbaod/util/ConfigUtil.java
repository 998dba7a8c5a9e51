/*
 * Holds string constants for servers and service path segments, which callers join by plain
 * concatenation. A full endpoint is built as a host, then one or more segments, then an endpoint
 * path; for example, InternetHospitalBusinessFunctionUtil uses YI_KANG_BAO + ADMIN +
 * HOSPITAL_INTERNET. Each host base ends in a slash and each segment ends in one, so the pieces
 * join without separators. Some constants are complete page or file addresses and take nothing
 * appended.
 */
package com.ant.healthbaod.util;

/**
 * 配置文件
 */
public class ConfigUtil {

    /**
     * 正式域名
     */
    public final static String YI_KANG_BAO = "https://api.healthapp.example/";

     /**
      * Web host base; YI_KANG_BAO_2 and YI_KANG_BAO_4 are sub-paths under this same host.
      */
     public final static String YI_KANG_BAO_1 = "https://app-web.healthapp.example/";

    public final static String YI_KANG_BAO_2 = "https://app-web.healthapp.example/webapp-yuyue/";

    /**
     * A complete page address, not a base, so nothing should be appended to it.
     */
    public final static String YI_KANG_BAO_3 = "https://app-web.healthapp.example/zndz-rentitu/symptom-index.html";

    public final static String YI_KANG_BAO_4 = "https://app-web.healthapp.example/peizhen/";

    /**
     * Same value as YI_KANG_BAO and HOST.
     */
    public final static String YI_KANG_BAO_5 = "https://api.healthapp.example/";
    /**
     * admin-api
     */
    public final static String ADMIN = "admin-api/";

    /**
     * charge-api
     */
    public final static String CHARGE = "charge-api/webapi/";

    /**
     * payment-api
     */
    public final static String PAYMENT = "payment-api/webapi/";

    /**
     * drugstore-api
     */
    public final static String DRUGSTORE = "drugstore-api/webapi/";

    /**
     * patient-api
     */
    public final static String PATIENT = "patient-api/webapi/";

    /**
     * im-api
     */
    public final static String IM = "im-api/webapi/";

    /**
     * system-api
     */
    public final static String SYSTEM = "system-api/webapi/";

    /**
     * cloud-film-api
     */
    public final static String CLOUD_FILM = "cloud-film-api/webapi/";

    /**
     * dpim
     */
    public final static String DPIM = "dpim/webapi/";

    /**
     * new-dpim
     */
    public final static String NEW_DPIM = "new-dpim/webapi/";


    /**
     * treatment-api
     */
    public final static String TREATMENT = "treatment-api/webapi/";

    /**
     * schedule-api
     */
    public final static String SCHEDULE = "schedule-api/webapi/";

    /**
     * dpim-authorization2
     */
    public final static String DPIM_AUTHORIZATION2 = "dpim-authorization2/webapi/";

    /**
     * Unlike most segments here, this one does not end in webapi/.
     */
    public final static String WEI_XIN_GONG_ZHONG_HAO = "test/api/";

    /**
     * hospital-internet-api
     */
    public final static String HOSPITAL_INTERNET = "hospital-internet-api/webapi/";

    /**
     * hospital-wechat-api
     */
    public final static String HOSPITAL_WECHAT = "hospital-wechat-api/webapi/";

    /**
     * Has no trailing slash, unlike the API hosts, so callers must add one before a path. The same
     * is true of DOWNLOAD_YIKANGBAO_COM_CN.
     */
    public static final String H5_515CN_COM = "https://h5.healthapp.example";

    public static final String DOWNLOAD_YIKANGBAO_COM_CN = "http://download.healthapp.example";

    /**
     * 线上正式域名
     */
    public final static String HOST = "https://api.healthapp.example/";

    /**
     * Same value as YI_KANG_BAO_1.
     */
    public final static String HOST_WEB = "https://app-web.healthapp.example/";

    public static final String H5DAOHANG = "http://www.h5portal.example/h5/";

    /**
     * A complete page address; INTERNET_HOSPITAL_IMAGE_BASE below is instead a directory prefix
     * that takes a file name.
     */
    public final static String INTERNET_HOSPITAL_LEGAL_NOTICES_HTML = "https://filemanage.healthapp.example/internet-hospital/hospital_internet/miniHomePage/legalNotices.html";

    /**
     * 用户协议
     */
    public final static String INTERNET_HOSPITAL_USER_AGREEMENT_HTML = "https://filemanage.healthapp.example/internet-hospital/hospital_internet/miniHomePage/userAgreement.html";

    /**
     * 用户头像或医生头像
     */
    public final static String INTERNET_HOSPITAL_IMAGE_BASE = "https://filemanage.healthapp.example/internet-hospital/hospital_internet/user/photo/";

    /**
     * 互联网医院
     */
    public final static String HOST_SDFY = "https://internet-hospital-web.healthapp.example/";

    /**
     * 用户协议和隐私权协议
     */
    public final static String AGREEMENT_VIEWS_AGREEMENT_HTML = "https://resource.healthapp.example/Agreement/views/agreement.html";
    /**
     * Listing counterpart of AGREEMENT_VIEWS_AGREEMENT_HTML on the same resource host.
     */
    public final static String AGREEMENT_VIEWS_AGREEMENT_LIST_HTML = "https://resource.healthapp.example/Agreement/views/agreement-list.html";

    /**
     * 电力保电地址
     */
    public static final String HOST_POWER_GUARANTEE = "http://203.0.113.18:28033/appdist/#/";

    /**
     * A complete login endpoint on the same host as HOST_POWER_GUARANTEE but a different port.
     */
    public static final String HOST_POWER_GUARANTEE_LOGIN = "https://203.0.113.18:29010/api/platform/dpm/login";

    /**
     * 手术室远程会诊地址
     */
    public final static String OPERATION_ROOM = "https://operationroom.clinicnet.example/api/";

    /**
     * 版本地址
     */
    public final static String SYSTEM_GET_VERSION_INFO = "https://resource.healthapp.example/app-version/versiond.txt";
    /**
     * Sibling of SYSTEM_GET_VERSION_INFO; each names a separate version text file.
     */
    public final static String SYSTEM_GET_VERSION_INFO_FY = "https://resource.healthapp.example/app-version/versiond_fy.txt";
}
