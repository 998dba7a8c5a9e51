/*
 * Checks and requests Android runtime permissions for an Activity, a framework Fragment or a
 * support Fragment, and reports the outcome to a listener. The request code and listener from the
 * latest request are held in static fields. The host must forward its own
 * onRequestPermissionsResult to this class's method, which only reacts when the request code
 * matches. Because the fields are shared, a second request before the first answer replaces the
 * first listener. Below Android M every check passes and the listener is told the permissions are
 * granted at once.
 */
package com.ant.healthbaod.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class MPermissionUtils {

    /**
     * -1 until the first system permission request is made; it holds the code of the latest such
     * request.
     */
    private static int mRequestCode = -1;
    private static OnPermissionListener mOnPermissionListener;


    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    public static void requestPermissionsResult(android.support.v4.app.Fragment fragment, int requestCode, String[] permissions, OnPermissionListener onPermissionListener) {
        requestPermissions(fragment, requestCode, permissions, onPermissionListener);
    }

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, OnPermissionListener onPermissionListener) {
        requestPermissions(activity, requestCode, permissions, onPermissionListener);
    }

    public static void requestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, OnPermissionListener onPermissionListener) {
        requestPermissions(fragment, requestCode, permissions, onPermissionListener);
    }

    /**
     * The permission dialog is only reached when checkPermissions fails, which happens only on M
     * or later, so the M-only requestPermissions calls never run on older versions.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static void requestPermissions(Object object, int requestCode, String[] permissions, OnPermissionListener onPermissionListener) {
        checkCallingObjectSuitability(object);
        mOnPermissionListener = onPermissionListener;

        if (checkPermissions(getContext(object), permissions)) {
            if (mOnPermissionListener != null) {
                mOnPermissionListener.onPermissionGranted();
            }
        } else {
            // Only permissions not yet granted are requested. For example, asking for camera and
            // microphone when camera is already granted shows a dialog for the microphone alone.
            List<String> deniedPermissions = getDeniedPermissions(getContext(object), permissions);
            if (deniedPermissions.size() > 0) {
                mRequestCode = requestCode;
                if (object instanceof Activity) {
                    ((Activity) object).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
                } else if (object instanceof Fragment) {
                    ((Fragment) object).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
                } else if (object instanceof android.support.v4.app.Fragment) {
                    ((android.support.v4.app.Fragment) object).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
                }
            }
        }
    }

    /**
     * A Fragment's context is its hosting activity; otherwise the object is cast to Activity,
     * which checkCallingObjectSuitability has already allowed.
     */
    private static Context getContext(Object object) {
        return (object instanceof Fragment ? ((Fragment) object).getActivity() :
                (object instanceof android.support.v4.app.Fragment ? ((android.support.v4.app.Fragment) object).getActivity() : (Activity) object));
    }

    /**
     * Results carrying a different request code are ignored, so unrelated permission requests in
     * the same host do not fire the stored listener.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == mRequestCode) {
            if (verifyPermissions(grantResults)) {
                // 全部授权
                if (mOnPermissionListener != null) {
                    mOnPermissionListener.onPermissionGranted();
                }
            } else {
                if (mOnPermissionListener != null) {
                    mOnPermissionListener.onPermissionDenied();
                }
            }
        }
    }

    /**
     * 缺少权限弹框
     *
     * @param context
     */
    public static void showTipsDialog(final Activity context) {
        // Negative finishes the activity; positive opens this app's system settings page so the
        // user can grant permissions by hand.
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage("安医通缺少必要权限，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.finish();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings(context);
                    }
                }).show();
    }

    private static void startAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * An empty result array counts as denied, since Android delivers one when the request is
     * interrupted. Any single non-granted entry fails the whole set, so GRANTED plus DENIED is
     * false.
     */
    private static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length <= 0) {
            return false;
        }

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    private static List<String> getDeniedPermissions(Context context, String... permissions) {
        List<String> deniedPermissions = new ArrayList<>();

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permission);
            }
        }

        return deniedPermissions;
    }

    /**
     * Runs before any other work, so a null or wrong-type caller fails fast with an exception
     * rather than a later cast error.
     */
    private static void checkCallingObjectSuitability(Object object) {
        if (object == null) {
            throw new NullPointerException("Activity or Fragment should not be null");
        }

        boolean isActivity = object instanceof Activity;
        boolean isSupportFragment = object instanceof android.support.v4.app.Fragment;
        boolean isAppFragment = object instanceof Fragment;

        if (!(isActivity || isSupportFragment || isAppFragment)) {
            throw new IllegalArgumentException("Caller must be an Activity or a Fragment");
        }

    }

    /**
     * Vacuously true below M, and also for an empty permission array.
     */
    private static boolean checkPermissions(Context context, String... permissions) {
        if (isOverMarshmallow()) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
            }
        }

        return true;
    }

    private static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
