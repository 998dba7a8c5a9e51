/*
 * Reports device and app facts as plain strings, read from Build and from the package manager
 * through AppUtil's context. The methods are independent static lookups with no shared state, and
 * several return fixed strings.
 */
package com.ant.healthbaod.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zenvitor.library.util.AppUtil;

/**
 * 设备信息
 */
public class DeviceInfoUtil {

    /**
     * 设备品牌
     * 枚举描述：
     * (HUAWEI=华为) (LENOVO=联想) (XIAOMI=小米) (OPPO=欧普) (VIVO=维沃) (MEIZU=魅族) (ZTE=中兴) (MOTO=摩托罗拉) (SAMSUNG=三星) (ZUK=ZUK) (OTHER_ANDROID=其它android)
     *
     * @return
     */
    public static String getDeviceTypeEnum() {

        // 设备品牌
        String deviceBrand = Build.BRAND.trim().toUpperCase();

        // Only an exact match after trim and upper-casing counts: a brand of "Huawei " gives
        // "HUAWEI", while "HONOR" or "Redmi" gives OTHER_ANDROID.
        String[] types = new String[]{
                "HUAWEI",
                "LENOVO",
                "XIAOMI",
                "OPPO",
                "VIVO",
                "MEIZU",
                "ZTE",
                "MOTO",
                "SAMSUNG",
                "ZUK"
        };

        for (String item :
                types) {
            if (item.equals(deviceBrand))
                return item;
        }

        return "OTHER_ANDROID";
    }

    /**
     * 系统名称+版本
     */
    public static String getDeviceOs() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * 客户端APP版本号
     */
    public static String getApplicationVersion() throws Exception {
        // Returns the numeric versionCode as text. Unlike versionName, a failed lookup is thrown
        // to the caller rather than swallowed.
        PackageManager packageManager = AppUtil.getContext().getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(AppUtil.getContext().getPackageName(), 0);
        return String.valueOf(packageInfo.versionCode);
    }

    /**
     * app的用户版本
     * @return
     */
    public static String versionName(){
        // Any failure in the lookup yields an empty string instead of an exception.
        try {
            PackageManager packageManager = AppUtil.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(AppUtil.getContext().getPackageName(), 0);
            return packageInfo.versionName;
        }
        catch (Exception e){

        }
        return "";
    }

    /**
     * 设备型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 客户端APP类型
     */
    public static String getClientApplicationEnum() {
        return "DOCTOR_ANDROID";
    }

    /**
     * 登录来源平台
     */
    public static String getLoginFromEnum() {
        return "APP";
    }
}
