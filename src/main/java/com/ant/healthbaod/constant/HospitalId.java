/*
 * Maps hospital names to string ID values, which are compared with equals rather than as numbers.
 */
package com.ant.healthbaod.constant;

public final class HospitalId {
    public static final String LONG_DU_ZHONG_XIN_WEI_SHENG_YUAN = "1";//龙都中心卫生院
    public static final String SHAN_DA_FU_YI_YI_YUAN = "2";//汕大附一医院
    public static final String SHAN_TOU_SHI_ZHONG_XIN_YI_YUAN = "3";//汕头市中心医院

    /**
     * IDs are not in numeric order and skip values such as 4 and 7, so check any new ID against
     * the whole list.
     */
    public static final String SHAN_DA_FU_YI_HAO_JIANG_YI_YUAN = "6";//汕大附一号江医院
    public static final String CHENG_HAI_QU_REN_MIN_YI_YUAN = "8";//城海区人民医院
    public static final String SHAN_DA_FU_YI_LONG_HU_YI_YUAN = "5";//汕大附一龙湖医院
    public static final String SHAN_DA_FU_YI_YI_YUAN_HU_LIAN_WANG_YI_YUAN = "16";//汕大附一医院互联网医院
    public static final String CHENG_HAI_QU_REN_MIN_YI_YUAN_HU_LIAN_WANG_YI_YUAN = "17";//城海区人民医院互联网医院
}
