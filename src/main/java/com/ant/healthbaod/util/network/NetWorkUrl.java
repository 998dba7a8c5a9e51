/*
 * Holds the network addresses the app talks to, as public static final String constants with no
 * methods and no mutable state. Many of them join the shared HOST base to a service path such as
 * admin-api/system-api, admin-api/hospital-internet-api, new-dpim, patient-api, payment-api or
 * im-api. The rest are complete literals for static pages, H5 pages or separate hosts. Because
 * each value is a constant expression, javac copies it into the classes that read it, so an edit
 * here only reaches a caller once that caller is recompiled too.
 */
package com.ant.healthbaod.util.network;

/**
 * Only static constants live here, so callers read NetWorkUrl.X directly; there is nothing to set
 * up first and no call order to keep.
 */
public class NetWorkUrl {

    /**
     * HOST ends in a slash, and each HOST-based path below begins with a letter rather than a
     * slash, so the two join into a single separator. Dropping this trailing slash or adding a
     * leading one to a path would break every joined URL at once.
     */
    public final static String HOST = "https://api.medplatform.example/";

    /**
     * Unlike HOST, this base is plain http and has no trailing slash, so anything joined to it
     * must bring its own leading slash. Nothing in this class joins to it.
     */
    public final static String DOWNLOAD_YIKANGBAO_COM_CN = "http://download.medplatform.example";


    /**
     * The account endpoints under admin-api/system-api/webapi/user (login, captcha,
     * change-password, update, check-login, change-status) all share this prefix, so a change to
     * that prefix must be made on each of them.
     */
    public final static String USER_LOGIN = HOST+"admin-api/system-api/webapi/user/login";

    /**
     * The templates group is insert, delete and list here, plus the fetch by id declared further
     * down as TEMPLATES_GET_TP_TEMPLATE_BY_ID.
     */
    public final static String TEMPLATES_GET_TEMPLATES_LIST = HOST+"admin-api/hospital-internet-api/webapi/templates/get-templates-list";

    public final static String TEMPLATES_INSERT = HOST+"admin-api/hospital-internet-api/webapi/templates/insert";
    public final static String TEMPLATES_DELETE = HOST+"admin-api/hospital-internet-api/webapi/templates/delete";


    /**
     * This is the only constant that targets the treatment-api service.
     */
    public final static String YJ_TREATMENT_GET_YJ_TREATMENTS = HOST+"admin-api/treatment-api/webapi/yj-treatment/get-yj-treatments";



    /**
     * This path sits straight under HOST, with no admin-api segment before cloud-film-api, so a
     * rule that rewrites admin-api paths would not touch it.
     */
    public final static String COMMON_GET_IMAGE_BY_TOKEN = HOST+"cloud-film-api/webapi/common/get-image-by-token";



    /**
     * INTERNET_HOSPITAL_USER_CHANGE_DEFAULT_ROLE ends in the same user/change-default-role
     * segments but goes through hospital-internet-api instead of system-api, so the two are
     * separate endpoints and cannot be swapped.
     */
    public final static String USER_CHANGE_DEFAULT_ROLE = HOST+"admin-api/system-api/webapi/user/change-default-role";



    public final static String USER_GET_ENTITY_FOR_APP = HOST+"admin-api/system-api/webapi/user/get-entity-for-app";


    /**
     * The mixed-case segment loginCount must be copied exactly, since RFC 3986 treats path text as
     * case-sensitive unless the server decides otherwise.
     */
    public final static String USER_SELECT_LOGINCOUNT = HOST+"admin-api/system-api/webapi/user/select-loginCount";

    /**
     * Other scheduling/ endpoints are named without the SCHEDULING_ prefix: GET_DOCTOR_SCH_LIST,
     * GET_AVAILABLE_DATES, GET_SCHEDULE_DATE and START_ and STOP_DOCTOR_SCHEDULE. A search by name
     * prefix alone misses them.
     */
    public final static String SCHEDULING_INSERT = HOST+"admin-api/hospital-internet-api/webapi/scheduling/insert";

    public final static String GET_DOCTOR_SCH_LIST = HOST+"admin-api/hospital-internet-api/webapi/scheduling/get-doctor-sch-list";

    public final static String SCHEDULING_GET_DOCTOR_SCHEDULE_INFOS = HOST+"admin-api/hospital-internet-api/webapi/scheduling/get-doctor-schedule-infos";


    /**
     * These lookups target new-dpim/webapi/hospital with no admin-api prefix, unlike the
     * hospital-internet-api constants around them.
     */
    public final static String HOSPITAL_GET_BIG_ITEM = HOST+"new-dpim/webapi/hospital/get-big-item";
    public final static String HOSPITAL_GET_SMALL_ITEM = HOST+"new-dpim/webapi/hospital/get-small-item";
    public final static String HOSPITAL_GET_ITEM_NAME = HOST+"new-dpim/webapi/hospital/get-item-name";
    public final static String HOSPITAL_GET_REPORT_PICTURE = HOST+"new-dpim/webapi/hospital/get-report-picture";

    public final static String HOSPITAL_GET_PATIENT_CARD = HOST+"new-dpim/webapi/hospital/get-patient-card";


    /**
     * This group uses underscores in both hospital_share and get_share.
     * PATIENT_HOSPITAL_SHARE_GET_SHARE keeps hospital_share but ends in hyphenated get-share under
     * patient-api, so each separator has to stay exactly as written.
     */
    public final static String HOSPITAL_SHARE_GET_SHARE = HOST+"new-dpim/webapi/hospital_share/get_share";
    public final static String HOSPITAL_SHARE_GET_SHARE_SUB = HOST+"new-dpim/webapi/hospital_share/get_share_sub";
    public final static String HOSPITAL_SHARE_SHARE = HOST+"new-dpim/webapi/hospital_share/share";

    /**
     * The segment Inspection starts with a capital letter and sits under hospital/, so both the
     * capital and the nesting are part of the path.
     */
    public final static String HOSPITAL_INSPECTION_GET_BY_ITEM = HOST+"new-dpim/webapi/hospital/Inspection/get-by-item";

    public final static String HOSPITAL_INSPECTION_SET_FOCUS = HOST+"new-dpim/webapi/hospital/Inspection/set-focus";



    /**
     * These hospital-new paths match HOSPITAL_GET_REPORT_PICTURE and the share lookup except for
     * the hospital-new segment, so the old and new versions reach different server routes.
     */
    public final static String HOSPITAL_NEW_GET_REPORT_PICTURE = HOST+"new-dpim/webapi/hospital-new/get-report-picture";


    public final static String HOSPITAL_NEW_GET_SHARE = HOST+"new-dpim/webapi/hospital-new/get-share";


    public final static String PATIENT_HOSPITAL_SHARE_GET_SHARE = HOST+"patient-api/webapi/hospital_share/get-share";

    /**
     * This is the only report-center path, and it lives under patient-api rather than new-dpim.
     */
    public final static String REPORT_CENTER_GET_REPORT_ITEMS = HOST+"patient-api/webapi/report-center/get-report-items";

    /**
     * The video-interrogation service mixes camelCase segments such as queryUserStatus with
     * hyphenated ones such as create-call-history, so each segment has to be copied in its own
     * style.
     */
    public final static String QUERY_USER_STATUS = HOST+"admin-api/hospital-internet-api/webapi/video-interrogation/queryUserStatus";

    /**
     * This path and SEND_MEDIA_METTING_OPER_MSG both go through imTemplate, but one segment is
     * camelCase and the other hyphenated.
     */
    public final static String SEND_VIDEO_OPER_MSG_FOR_HEALTH = HOST+"admin-api/hospital-internet-api/webapi/imTemplate/sendVideoOperMsgForHealth";



    public final static String VIDEO_INTERROGATION_SENDMEDICALRECORD =HOST+"admin-api/hospital-internet-api/webapi/video-interrogation/sendMedicalRecord";

    public final static String VIDEO_INTERROGATION_GETAUDITFORAPP=HOST+"admin-api/hospital-internet-api/webapi/video-interrogation/getAuditForApp";

    public final static String VIDEO_INTERROGATION_CANCEL_DIAGNOSIS_STATUS=HOST+"admin-api/hospital-internet-api/webapi/video-interrogation/cancelDiagnosisStatus";


    /**
     * outpatient-record and outpatient-record-prescription are separate segments, so a path with
     * the wrong one of the two reaches a different server route.
     */
    public final static String OUTPATIENT_RECORD_GET_OUTPATIENT_INFO=HOST+"admin-api/hospital-internet-api/webapi/outpatient-record/get-outpatient-info";




    public final static String OUTPATIENT_RECORD_PRESCRIPTION_CREATE=HOST+"admin-api/hospital-internet-api/webapi/outpatient-record-prescription/create";

    public final static String OUTPATIENT_RECORD_PRESCRIPTION_DELETE=HOST+"admin-api/hospital-internet-api/webapi/outpatient-record-prescription/delete";






    /**
     * This constant and GO_EDIT, CREATE, DELETE and GET_CAN_END_OF_CONSULTATION all share the
     * outpatient-record-prescription prefix.
     */
    public final static String OUTPATIENT_RECORD_PRESCRIPTION_GET_SHOW_OR_NOT=HOST+"admin-api/hospital-internet-api/webapi/outpatient-record-prescription/get-show-or-not";



    public final static String OUTPATIENT_RECORD_PRESCRIPTION_GO_EDIT=HOST+"admin-api/hospital-internet-api/webapi/outpatient-record-prescription/go-edit";


    /**
     * The segment RecommendedDoctor is capitalised and camelCase, unlike the hyphenated service
     * paths around it.
     */
    public final static String RECOMMENDED_DOCTOR_SELECT_RECOMMENDED_DOCTOR_FOR_APP=HOST+"admin-api/hospital-internet-api/webapi/RecommendedDoctor/selectRecommendedDoctorForApp";

    

    /**
     * subject-plan and subject-plan-order are different segments, so this path and
     * SUBJECT_PLAN_ORDER_LIST_FOR_APP reach different routes.
     */
    public final static String SUBJECT_PLAN_GET_PURCHASED_PACKAGE_SERVICE_LIST_FOR_APP=HOST+"admin-api/hospital-internet-api/webapi/subject-plan/get-purchased-package-service-list-for-app";

    
    public final static String SUBJECT_PLAN_ORDER_LIST_FOR_APP=HOST+"admin-api/hospital-internet-api/webapi/subject-plan-order/list-for-app";



    /**
     * These two values have no scheme, host or HOST prefix, so on their own they are not full
     * URLs, unlike the constants around them.
     */
    public final static String APP_PATIENT_INFO="app-patient-info";

    public final static String APP_INSPECTION_CHECK_RECORD="app-inspection-check-record";



    /**
     * Both triage paths differ only in the final segment, one with the -zone suffix and one
     * without.
     */
    public final static String TRIAGE_LIST_DOCTOR_SCHEDULE_ZONE=HOST+"admin-api/hospital-internet-api/webapi/triage/list-doctor-schedule-zone";

    public final static String TRIAGE_LIST_DOCTOR_SCHEDULE=HOST+"admin-api/hospital-internet-api/webapi/triage/list-doctor-schedule";




    public final static String GET_AVAILABLE_DATES=HOST+"admin-api/hospital-internet-api/webapi/scheduling/get-available-dates";


    public final static String GET_SCHEDULE_DATE=HOST+"admin-api/hospital-internet-api/webapi/scheduling/get-schedule-date";


    /**
     * Department data comes from two services: this tree comes from system-api, while
     * GET_DOCTOR_DEPARTMENT_LIST comes from hospital-internet-api.
     */
    public final static String DEPARTMENT_GET_TREE_WITH_USER=HOST+"admin-api/system-api/webapi/department/get-tree-with-user";



    public final static String GET_DOCTOR_DEPARTMENT_LIST=HOST+"admin-api/hospital-internet-api/webapi/department/get-doctor-department-list";


    /**
     * The imRecord segment is camelCase, and so are the other imRecord endpoints further down.
     */
    public final static String IMRECORD_LISTSEARCHBYOUTPATIENTRECORD=HOST+"admin-api/hospital-internet-api/webapi/imRecord/listSearchByOutpatientRecord";

    public final static String BINDCARD_GET_MEDICAL_CARD_FOR_APP=HOST+"admin-api/hospital-internet-api/webapi/bindcard/get-medical-card-for-app";


    public final static String USER_CAPTCHA=HOST+"admin-api/system-api/webapi/user/captcha";


    public final static String USER_CHANGE_PASSWORD=HOST+"admin-api/system-api/webapi/user/change-password";




    /**
     * These pages are complete literals on their own host, not built from HOST, so changing HOST
     * leaves them unchanged.
     */
    public final static String INTERNET_HOSPITAL_USER_AGREEMENT_HTML="https://files.medplatform.example/hyinternet-sdfy/hospital_internet/miniHomePage/userAgreement.html";

    public final static String INTERNET_HOSPITAL_LEGAL_NOTICES_HTML="https://files.medplatform.example/hyinternet-sdfy/hospital_internet/miniHomePage/legalNotices.html";


    /**
     * AGREEMENT_VIEWS_AGREEMENT_LIST_HTML differs from this page only by the -list suffix on the
     * file name.
     */
    public final static String AGREEMENT_VIEWS_AGREEMENT_HTML="https://resource.medplatform.example/Agreement/views/agreement.html";

    public final static String AGREEMENT_VIEWS_AGREEMENT_LIST_HTML="https://resource.medplatform.example/Agreement/views/agreement-list.html";


    public final static String USER_UPDATE=HOST+"admin-api/system-api/webapi/user/update";



    /**
     * The patient list sits under app-internet, while the archives endpoint below goes to
     * fileManagement/selectArchives even though its name says GET_PATIENTS_ARCHIVES.
     */
    public final static String GET_PATIENTS_BY_DOCTORS=HOST+"admin-api/hospital-internet-api/webapi/app-internet/get-patients-by-doctors";

    public final static String GET_PATIENTS_ARCHIVES=HOST+"admin-api/hospital-internet-api/webapi/fileManagement/selectArchives";


    /**
     * TRANSIT ends in a slash, so a path joined to it needs no leading slash.
     */
    public final static String  TRANSIT= "https://app-web.medplatform.example/peizhen/transit/";



    public final static String INTERNET_BILL_GET_APPOINTMENT_PAYMENT_PAGE=HOST+"admin-api/hospital-internet-api/webapi/internet-bill/get-appointment-payment-page";


    /**
     * This is the only constant on payment-api, and it joins straight to HOST with no admin-api
     * segment.
     */
    public final static String CASH_GET_CASHS=HOST+"payment-api/webapi/cash/get-cashs";



    /**
     * This health-bill refund path is separate from the internet-bill payment page above.
     */
    public final static String HEALTH_BILL_REFUND_PAY_FOR_APP=HOST+"admin-api/hospital-internet-api/webapi/health-bill/refund-pay-for-app";




    /**
     * The three health-doctor-service paths share one prefix and differ only in the final action
     * segment.
     */
    public final static String HEALTH_DOCTOR_SERVICE_UPDATE_SERVICE_ITEMS_FOR_APP=HOST+"admin-api/hospital-internet-api/webapi/health-doctor-service/update-service-items-for-app";

    public final static String HEALTH_DOCTOR_SERVICE_GET_HEALTH_SERVICE_STATE_FOR_APP=HOST+"admin-api/hospital-internet-api/webapi/health-doctor-service/get-health-service-state-for-app";

    public final static String HEALTH_DOCTOR_SERVICE_GET_SERVICE_ITEMS_FOR_APP=HOST+"admin-api/hospital-internet-api/webapi/health-doctor-service/get-service-items-for-app";



    /**
     * HEALTH_CONSULTATION_SHEET_GET_DOCTOR_HISTORICAL_RECORDS and the surplus-time constant end in
     * -for-app in the path although their names leave it out, so go by the string and not the
     * name.
     */
    public final static String HEALTH_CONSULTATION_SHEET_SELECT_CONSULTATION_LIST_FOR_APP=HOST+"admin-api/hospital-internet-api/webapi/health-consultation-sheet/select-consultation-list-for-app";



    public final static String HEALTH_CONSULTATION_SHEET_GET_CONSULTATION_DETAIL_INFO_FOR_APP=HOST+"admin-api/hospital-internet-api/webapi/health-consultation-sheet/get-consultation-detail-info-for-app";


    public final static String HEALTH_CONSULTATION_SHEET_CHANGE_HEALTH_STATUS_FOR_APP=HOST+"admin-api/hospital-internet-api/webapi/health-consultation-sheet/change-health-status-for-app";

    public final static String HEALTH_CONSULTATION_SHEET_GET_DOCTOR_HISTORICAL_RECORDS=HOST+"admin-api/hospital-internet-api/webapi/health-consultation-sheet/get-doctor-historical-records-for-app";


    public final static String HEALTH_CONSULTATION_SHEET_GET_SHEET_SURPLUS_TIME_COUNT=HOST+"admin-api/hospital-internet-api/webapi/health-consultation-sheet/get-sheet-surplus-time-count-for-app";


    /**
     * This internet-sentence set covers get, get-autoReply, create, del and update, and mixes
     * hyphen and camelCase in get-autoReply.
     */
    public final static String INTERNET_SENTENCE_GET_SENTENCE=HOST+"admin-api/hospital-internet-api/webapi/internet-sentence/get-sentence";


    public final static String INTERNET_SENTENCE_GET_AUTOREPLY=HOST+"admin-api/hospital-internet-api/webapi/internet-sentence/get-autoReply";


    public final static String INTERNET_SENTENCE_CREATE_SENTENCE=HOST+"admin-api/hospital-internet-api/webapi/internet-sentence/create-sentence";


    public final static String INTERNET_SENTENCE_DEL_SENTENCE=HOST+"admin-api/hospital-internet-api/webapi/internet-sentence/del-sentence";


    public final static String INTERNET_SENTENCE_UPDATE_SENTENCE=HOST+"admin-api/hospital-internet-api/webapi/internet-sentence/update-sentence";



    public final static String BUSINESS_FUNCTION_GET_FUNCTION_ITEMS_FOR_APP =HOST+"admin-api/hospital-internet-api/webapi/business-function/get-function-items-for-app";



    /**
     * list-search and list-search-for-app are separate endpoints, not two spellings of one.
     */
    public final static String CONFIGURATION_ITEM_LIST_SEARCH=HOST+"admin-api/hospital-internet-api/webapi/configuration-item/list-search";

    public final static String CONFIGURATION_ITEM_LIST_SEARCH_FOR_APP=HOST+"admin-api/hospital-internet-api/webapi/configuration-item/list-search-for-app";

    /**
     * This dd- category path is under system-api, while the dd-dictionary lookups further down are
     * under hospital-internet-api.
     */
    public final static String DD_TREATMENT_GROUP_CATEGORY_LIST_SEARCH=HOST+"admin-api/system-api/webapi/dd-treatment-group-category/list-search";


    /**
     * This password change goes through hospital-internet-api/app-internet, while
     * USER_CHANGE_PASSWORD goes through system-api.
     */
    public final static String DOCTORAPP_CHANGE_PASSWORD=HOST+"admin-api/hospital-internet-api/webapi/app-internet/doctorApp-change-password";



    /**
     * This is the only constant on im-api. The name copies the path segment imUserCustormTemplate
     * letter for letter.
     */
    public final static String IMUSERCUSTORMTEMPLATE_GET_RECORD_LIST=HOST+"im-api/webapi/imUserCustormTemplate/get-record-list";


    //获取已购但未服务的数量
    public final static String SUBJECT_SERVICE_ORDER_COUNT_IN_SERVICE_FOR_APP=HOST+"admin-api/hospital-internet-api/webapi/subject-service-order/count-in-service-for-app";


    //获取未读消息数量
    public final static String SUBJECT_SERVICE_GET_LIST_UNREAD_COUNT_FOR_APP=HOST+"admin-api/hospital-internet-api/webapi/subject-service-order/get-list-unread-count-for-app";

    //服务订单消息列表
    public final static String SUBJECT_SERVICE_ORDER_GET_MSG_LIST_FOR_APP=HOST+"admin-api/hospital-internet-api/webapi/subject-service-order/get-msg-list-for-app";

    //服务订单列表
    public final static String SUBJECT_SERVICE_ORDER_GET_LIST_FOR_APP=HOST+"admin-api/hospital-internet-api/webapi/subject-service-order/get-list-for-app";

    /**
     * All subject-service-order paths end in -for-app. The receivied segment is spelled the same
     * in the name and the path.
     */
    public final static String SUBJECT_SERVICE_ORDER_RECEIVIED_ORDER_FOR_APP=HOST+"admin-api/hospital-internet-api/webapi/subject-service-order/receivied-order-for-app";

    public final static String SUBJECT_SERVICE_ORDER_CLOSE_SERVICE_ORDER_FOR_APP=HOST+"admin-api/hospital-internet-api/webapi/subject-service-order/close-service-order-for-app";


    /**
     * The four diagnosis-record paths share one prefix. The by-patientid and by-innercardnumber
     * lookups are separate endpoints.
     */
    public final static String OUTPATIENT_DIAGNOSIS_RECORD_SELECT_COMMON_DIAGNOSIS=HOST+"admin-api/hospital-internet-api/webapi/outpatient-diagnosis-record/select-common-diagnosis";

    public final static String OUTPATIENT_DIAGNOSIS_RECORD_GET_DIAGNOSIS_BY_PATIENTID=HOST+"admin-api/hospital-internet-api/webapi/outpatient-diagnosis-record/get-diagnosis-by-patientid";

    public final static String OUTPATIENT_DIAGNOSIS_RECORD_GET_DIAGNOSIS_BY_INNERCARDNUMBER=HOST+"admin-api/hospital-internet-api/webapi/outpatient-diagnosis-record/get-diagnosis-by-innercardnumber";

    public final static String OUTPATIENT_DIAGNOSIS_RECORD_INSERT=HOST+"admin-api/hospital-internet-api/webapi/outpatient-diagnosis-record/insert";


    /**
     * The name reads GET_SYSTEM_NOTIFICATIONS, but the path calls newsCenter/selectAll.
     * UPDATE_SYSTEM_NOTIFICATIONS_READ_SIGN and UPDATE_ALL_READ_SIGN_FOR_APP are under newsCenter
     * too.
     */
    public final static String GET_SYSTEM_NOTIFICATIONS=HOST+"admin-api/hospital-internet-api/webapi/newsCenter/selectAll";

    public final static String UPDATE_SYSTEM_NOTIFICATIONS_READ_SIGN=HOST+"admin-api/hospital-internet-api/webapi/newsCenter/updateReadSign";

    public final static String UPDATE_ALL_READ_SIGN_FOR_APP=HOST+"admin-api/hospital-internet-api/webapi/newsCenter/updateAllReadSignForApp";


    /**
     * The name ends in SMS, but the path calls video-interrogation/toCallVideo.
     */
    public final static String SEND_CALL_VIDEO_SMS=HOST+"admin-api/hospital-internet-api/webapi/video-interrogation/toCallVideo";


    public final static String SEND_MEDIA_METTING_OPER_MSG=HOST+"admin-api/hospital-internet-api/webapi/imTemplate/send-media-metting-oper-msg-for-app";


    /**
     * The two unread counters just below, COUNTDOCTORUNREADBYMEDICALCHANNELS and
     * COUNTUNREADBYMSGCENTER, also use imRecord.
     */
    public final static String IMRECORD_GETIMUNREADNUMANDLASTNEWSFORAPP=HOST+"admin-api/hospital-internet-api/webapi/imRecord/getIMUnReadNumAndLastNewsForApp";


    public final static String OUTPATIENT_RECORD_PRESCRIPTION_GET_CAN_END_OF_CONSULTATION=HOST+"admin-api/hospital-internet-api/webapi/outpatient-record-prescription/get-can-end-of-consultation";


    public final static String IMRECORD_COUNTDOCTORUNREADBYMEDICALCHANNELS=HOST+"admin-api/hospital-internet-api/webapi/imRecord/countDoctorUnReadByMedicalChannels";

    public final static String IMRECORD_COUNTUNREADBYMSGCENTER=HOST+"admin-api/hospital-internet-api/webapi/imRecord/countUnReadByMsgCenter";


    /**
     * The two dd-dictionary fuzzy-query paths differ only in their final segment, as do the two
     * list paths below them.
     */
    public final static String DD_DICTIONARY_FUZZY_QUERY_MEDICINE=HOST+"admin-api/hospital-internet-api/webapi/dd-dictionary/fuzzy-query-medicine";

    public final static String DD_DICTIONARY_FUZZY_QUERY_ICD10HOSPITAL=HOST+"admin-api/hospital-internet-api/webapi/dd-dictionary/fuzzy-query-icd10hospital";


    public final static String DD_DICTIONARY_DRUG_FREQUENCY_LIST=HOST+"admin-api/hospital-internet-api/webapi/dd-dictionary/drug-frequency-list";

    public final static String DD_DICTIONARY_MEDICINE_ROUTE_LIST=HOST+"admin-api/hospital-internet-api/webapi/dd-dictionary/medicine-route-list";

    /**
     * The outpatient-record finish, update and copy paths share this prefix with
     * OUTPATIENT_RECORD_GET_OUTPATIENT_INFO.
     */
    public final static String OUTPATIENT_RECORD_FINISH_OUTPATIENT_RECORD=HOST+"admin-api/hospital-internet-api/webapi/outpatient-record/finish-outpatient-record";

    public final static String OUTPATIENT_RECORD_UPDATE_OUTPATIENT_RECORD=HOST+"admin-api/hospital-internet-api/webapi/outpatient-record/update-outpatient-record";

    public final static String NEWSCENTER_GETUNREADNUMANDLATESTNEWS=HOST+"admin-api/hospital-internet-api/webapi/newsCenter/getUnreadNumAndLatestNews";

    public final static String INTERNET_REPORT_GET_LIST=HOST+"admin-api/hospital-internet-api/webapi/internet-report/get-list";


    public final static String OUTPATIENT_RECORD_COPY_OUTPATIENT_RECORD=HOST+"admin-api/hospital-internet-api/webapi/outpatient-record/copy-outpatient-record";


    /**
     * The count path uses underscored doctor_id and the list path uses camelCase doctorId, so
     * neither segment can be rewritten to match the other.
     */
    public final static String GET_COMMENT_COUNT_BY_DOCTORID=HOST+"admin-api/hospital-internet-api/webapi/comment/select-comment-count-by-doctor_id";

    public final static String GET_COMMENTLIST_BY_DOCTORID=HOST+"admin-api/hospital-internet-api/webapi/comment/select-commentlist-by-doctorId";


    /**
     * selectWaitingList and selectWaitingListForApp are separate endpoints that differ only by the
     * ForApp suffix.
     */
    public final static String VIDEO_INTERROGATION_SELECTWAITINGLIST=HOST+"admin-api/hospital-internet-api/webapi/video-interrogation/selectWaitingList";


    public final static String VIDEO_INTERROGATION_SELECTWAITINGLISTFORAPP=HOST+"admin-api/hospital-internet-api/webapi/video-interrogation/selectWaitingListForApp";



    public final static String VIDEO_INTERROGATION_UPDATEDIAGNOSISSTATUS=HOST+"admin-api/hospital-internet-api/webapi/video-interrogation/updateDiagnosisStatus";

    public final static String VIDEO_INTERROGATION_ENDOFCONSULTATION=HOST+"admin-api/hospital-internet-api/webapi/video-interrogation/endOfConsultation";


    /**
     * The name says diagnosis record, but the path calls
     * app-internet/get-patient-historical-for-app.
     */
    public final static String GET_HISTORY_DIAGNOSIS_RECORD=HOST+"admin-api/hospital-internet-api/webapi/app-internet/get-patient-historical-for-app";


    public final static String GET_DOCTOR_HISTORICAL_RECORDS=HOST+"admin-api/hospital-internet-api/webapi/app-internet/get-doctor-historical-records";


    /**
     * GET_DOCTOR_QRCODE calls create-doctor-qrcode under hospital-internet-api, while
     * QRCODE_GENERATE_QRCODE_USER_CARD is under system-api/qrcode.
     */
    public final static String GET_DOCTOR_QRCODE=HOST+"admin-api/hospital-internet-api/webapi/app-internet/create-doctor-qrcode";


    public final static String START_DOCTOR_SCHEDULE=HOST+"admin-api/hospital-internet-api/webapi/scheduling/start-doctor-schedule";

    public final static String STOP_DOCTOR_SCHEDULE=HOST+"admin-api/hospital-internet-api/webapi/scheduling/stop-doctor-schedule";



    public final static String CREATE_CALL_HISTORY=HOST+"admin-api/hospital-internet-api/webapi/video-interrogation/create-call-history";

    public final static String QRCODE_GENERATE_QRCODE_USER_CARD=HOST+"admin-api/system-api/webapi/qrcode/generate-qrcode-user-card";


    /**
     * This id-based fetch joins the templates group declared near the top of the class.
     */
    public final static String TEMPLATES_GET_TP_TEMPLATE_BY_ID=HOST+"admin-api/hospital-internet-api/webapi/templates/get-tp-template-by-id";



    public final static String ASKBILL_LISTDOCTORASKBILL=HOST+"admin-api/test/api/hospital-wechat-api/webapi/askBill/listDoctorAskBill";
    public final static String ASKBILL_UPDATEASKPILL=HOST+"admin-api/test/api/hospital-wechat-api/webapi/askBill/updateAskPill";

    //下载版本信息
    public final static String SYSTEM_GET_VERSION_INFO= "https://resource.medplatform.example/app-version/versiond.txt";


    //下载版本信息
    public final static String SYSTEM_GET_VERSION_INFO_FY= "https://resource.medplatform.example/app-version/versiond_fy.txt";


    /**
     * The follow list and USER_CANCEL_FOLLOW are under patient-api/webapi/user, not the admin-api
     * user paths.
     */
    public final static String USER_GET_FOLLOW_LIST=HOST+"patient-api/webapi/user/get-follow-list";


    public final static String USER_CHECK_LOGIN=HOST+"admin-api/system-api/webapi/user/check-login";

    public final static String USER_GET_DOCTOR_BASIC_INFO=HOST+"admin-api/hospital-internet-api/webapi/user/get-doctor-basic-info";

    public final static String INTERNET_HOSPITAL_USER_CHANGE_DEFAULT_ROLE=HOST+"admin-api/hospital-internet-api/webapi/user/change-default-role";


    public final static String USER_CHANGE_STATUS=HOST+"admin-api/system-api/webapi/user/change-status";


    public final static String USER_CANCEL_FOLLOW=HOST+"patient-api/webapi/user/cancel-follow";



    /**
     * Both constants on the schedule-api service are here. They are separate from the scheduling
     * paths under hospital-internet-api.
     */
    public final static String SCH_DEPARTMENT_SCHEDULE_GET_SCH_DEPARTMENT_SCHEDULES_BY_STATUS_AND_USERID=HOST+"admin-api/schedule-api/webapi/sch-department-schedule/get-sch-department-schedules-by-status-and-userid";

    public final static String SCH_TASK_GET_TASK=HOST+"admin-api/schedule-api/webapi/sch-task/get-task";



    /**
     * Each record family under new-dpim/webapi has GetRecordsByAccount, Delete, FindById, Add and
     * Update paths, with the family name repeated inside the action segment.
     */
    public final static String INDICATION_RECORDBP_GETRECORDSBYACCOUNT=HOST+"new-dpim/webapi/RecordBp/GetRecordsByAccount";
    public final static String INDICATION_RECORDBP_DELETERECORDBP=HOST+"new-dpim/webapi/RecordBp/DeleteRecordBp";

    public final static String INDICATION_RECORDBP_FINDBYID=HOST+"new-dpim/webapi/RecordBp/FindById";

    public final static String INDICATION_RECORDBP_ADDRECORDBP=HOST+"new-dpim/webapi/RecordBp/AddRecordBp";
    public final static String INDICATION_RECORDBP_UPDATERECORDBP=HOST+"new-dpim/webapi/RecordBp/UpdateRecordBp";


    /**
     * The glucose-side ADDRECORDBP and UPDATERECORDBP constants target AddRecordGlu and
     * UpdateRecordGlu, despite the BP in their names.
     */
    public final static String INDICATION_RECORDGLU_GETRECORDSBYACCOUNT=HOST+"new-dpim/webapi/RecordGlu/GetRecordsByAccount";
    public final static String INDICATION_RECORDGLU_DELETERECORDGLU=HOST+"new-dpim/webapi/RecordGlu/DeleteRecordGlu";

    public final static String INDICATION_RECORDGLU_FINDBYID=HOST+"new-dpim/webapi/RecordGlu/FindById";

    public final static String INDICATION_RECORDGLU_ADDRECORDBP=HOST+"new-dpim/webapi/RecordGlu/AddRecordGlu";
    public final static String INDICATION_RECORDGLU_UPDATERECORDBP=HOST+"new-dpim/webapi/RecordGlu/UpdateRecordGlu";


    public final static String INDICATION_RECORDTEMPERATURE_GETRECORDSBYACCOUNT=HOST+"new-dpim/webapi/RecordTemperature/GetRecordsByAccount";
    public final static String INDICATION_RECORDTEMPERATURE_DELETERECORDTEMPERATURE=HOST+"new-dpim/webapi/RecordTemperature/DeleteRecordTemperature";

    public final static String INDICATION_RECORDTEMPERATURE_FINDBYID=HOST+"new-dpim/webapi/RecordTemperature/FindById";

    /**
     * These two names end in RECORDBP, but their paths call AddRecordTemperature and
     * UpdateRecordTemperature.
     */
    public final static String INDICATION_RECORDTEMPERATURE_ADDRECORDBP=HOST+"new-dpim/webapi/RecordTemperature/AddRecordTemperature";
    public final static String INDICATION_RECORDTEMPERATURE_UPDATERECORDBP=HOST+"new-dpim/webapi/RecordTemperature/UpdateRecordTemperature";


    /**
     * The segment RecordHNw, with its capitals, is copied the same way in all five paths of this
     * family.
     */
    public final static String INDICATION_RECORDHNW_GETRECORDSBYACCOUNT=HOST+"new-dpim/webapi/RecordHNw/GetRecordsByAccount";
    public final static String INDICATION_RECORDHNW_DELETERECORDHNW=HOST+"new-dpim/webapi/RecordHNw/DeleteRecordHNw";

    public final static String INDICATION_RECORDHNW_FINDBYID=HOST+"new-dpim/webapi/RecordHNw/FindById";

    public final static String INDICATION_RECORDHNW_ADDRECORDHNW=HOST+"new-dpim/webapi/RecordHNw/AddRecordHNw";
    public final static String INDICATION_RECORDHNW_UPDATERECORDHNW=HOST+"new-dpim/webapi/RecordHNw/UpdateRecordHNw";


    /**
     * gfd-contract is the only hyphenated path under new-dpim/webapi in this class.
     */
    public final static String GFD_CONTRACT_GET_CONTRACT_INFO=HOST+"new-dpim/webapi/gfd-contract/get-contract-info";




    //门诊记录
    public final static String APP_INTERNET_GET_PRESCRIPTION_BY_RECORD_ID=HOST+"admin-api/hospital-internet-api/webapi/app-internet/get-prescription-by-record-id";

    /**
     * This shares the app-internet prescription prefix with
     * APP_INTERNET_GET_PRESCRIPTION_BY_RECORD_ID just above.
     */
    public final static String APP_INTERNET_GET_PATIENT_LAST_PRESCRIPTION=HOST+"admin-api/hospital-internet-api/webapi/app-internet/get-patient-last-prescription";

    

    /**
     * The H5 page URLs are complete literals on their own host with no trailing slash, so they do
     * not follow HOST.
     */
    public final static String H5_515CN_COM_ORDER_DETAIL="https://h5.medplatform.example/pkg/order-detail";

    public final static String H5_515CN_COM_PKG_LIST="https://h5.medplatform.example/pkg/list";
    public final static String H5_515CN_COM_PKG_INFO="https://h5.medplatform.example/pkg/info";

    public final static String H5_515CN_COM_PKG_ANSWER_FOR_PATIENT="https://h5.medplatform.example/pkg/answer-for-patient";

    public final static String H5_515CN_COM_PKG_DOCTORS="https://h5.medplatform.example/pkg/doctors";

    public final static String H5_515CN_COM_PKG_QUESTIONNAIRES="https://h5.medplatform.example/pkg/questionnaires";



    /**
     * The OR_ endpoints are on a separate host under api/. Splitting the literal over two lines
     * still leaves it a compile-time constant.
     */
    public final static String OR_QUERY_CONSULTATION_LIST=
            "https://operationroom.consultroom.example/api/consultation/query-consultation-list";


    public final static String OR_QUERY_CONSULTATION_DETAIL=
            "https://operationroom.consultroom.example/api/consultation/query-consultation-detail";


    public final static String OR_UPDATE_PERSON_STATE=
            "https://operationroom.consultroom.example/api/consultation/update-person-state";


    public final static String OR_QUERY_RECORD=
            "https://operationroom.consultroom.example/api/zego/query-record";


    /**
     * This base is plain http, carries an explicit port, and ends in #/, so anything joined to it
     * lands in the URL fragment, which browsers keep on the client and do not send to the server.
     */
    public final static String HOST_POWER_GUARANTEE=
            "http://203.0.113.18:28033/appdist/#/";


    /**
     * The login literal uses https and a different port from HOST_POWER_GUARANTEE and is not
     * derived from it, so changing one host leaves the other as it was.
     */
    public final static String HOST_POWER_GUARANTEE_LOGIN=
         "https://203.0.113.18:29010/api/platform/dpm/login";


}
