/*
 * Reports device and app facts as strings: brand, OS release, model, app version code and name,
 * plus two fixed labels. The version lookups read AppUtil's stored context, so AppUtil.init must
 * run first.
 */
package com.zenvitor.library.util;

import android.os.Build;

public class DeviceInfoUtil {

    public static String getDeviceTypeEnum() {
        // The brand is trimmed and upper-cased before it is matched against a fixed list of ten
        // names; any brand not in the list becomes OTHER_ANDROID.
        final String str = Build.BRAND.trim().toUpperCase();
        final String[] brands = {"HUAWEI", "LENOVO", "XIAOMI", "OPPO", "VIVO", "MEIZU", "ZTE", "MOTO", "SAMSUNG", "ZUK"};
        for (final String brand : brands) {
            if (brand.equals(str)) return brand;
        }
        return "OTHER_ANDROID";
    }

    public static String getDeviceOs() {
        return new StringBuilder().append("Android ").append(Build.VERSION.RELEASE).toString();
    }

    /**
     * Unlike versionName, this lets lookup failures reach the caller.
     */
    public static String getApplicationVersion() throws Exception {
        return String.valueOf(AppUtil.getContext().getPackageManager().getPackageInfo(AppUtil.getContext().getPackageName(), 0).versionCode);
    }

    public static String versionName() {
        try {
            return AppUtil.getContext().getPackageManager().getPackageInfo(AppUtil.getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getClientApplicationEnum() {
        return "DOCTOR_ANDROID";
    }

    public static String getLoginFromEnum() {
        return "APP";
    }
}
