/*
 * Static helpers that share one stored context: init saves it, starts Fresco on an OkHttp client
 * and captures the display size, and most other methods read that context or those metrics, so
 * init must run first. The rest switches launcher components, shows or hides the soft keyboard,
 * checks strings as numbers, phone or ID numbers, does BigDecimal arithmetic on strings, formats
 * durations, starts image-picking intents and turns picked URIs into file paths.
 */
package com.zenvitor.library.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.zenvitor.library.activity.AppPicSelectActivity;
import com.zenvitor.library.constant.EnumVersion;
import com.zenvitor.library.constant.ReqResConstant;
import com.zenvitor.library.entity.AppUtilInitParams;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

public class AppUtil {

    /**
     * Holds the default until init replaces it with the version from the params.
     */
    public static EnumVersion VER = EnumVersion.VER_DEFAULT;
    /**
     * Null until logout first gives it a fresh random UUID.
     */
    public static String APPLICATION_UUID;
    /**
     * Filled in place by init, so reading these before init returns zeros.
     */
    private static DisplayMetrics mDisplayMetrics = new DisplayMetrics();
    private static Point mPoint = new Point();
    private static Context context;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void init(AppUtilInitParams initParams) {
        VER = initParams.getVer();
        context = initParams.getContext();
        // Fresco's image pipeline fetches over an OkHttp client with 30 second connect and read
        // timeouts; getRealSize below needs API level 17.
        Fresco.initialize(context, OkHttpImagePipelineConfigFactory.newBuilder(context, new OkHttpClient.Builder()
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS).build()).build());
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
        windowManager.getDefaultDisplay().getRealSize(mPoint);
    }

    /**
     * Changes the session UUID, then sends two local broadcasts through BroadcastUtil, which must
     * already be initialised.
     */
    public static void logout() {
        APPLICATION_UUID = UUID.randomUUID().toString();
        BroadcastUtil.sendBroadcast(new Intent("LOGOUT_ACTIVITY"));
        BroadcastUtil.sendBroadcast(new Intent("NOT_LOGIN_ACTIVITY"));
    }

    public static DisplayMetrics getDisplayMetrics() {
        return mDisplayMetrics;
    }

    /**
     * Removes one image URI from Fresco's memory and disk caches; a null or empty URI does
     * nothing.
     */
    public static void evictFrom(String uri) {
        if (TextUtils.isEmpty(uri)) return;
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        Uri u = Uri.parse(uri);
        imagePipeline.evictFromMemoryCache(u);
        imagePipeline.evictFromDiskCache(u);
        imagePipeline.evictFromCache(u);
    }

    // Enables the given known launcher component and disables the other ones.
    public static void setComponentEnabledSetting(String className) {
        // Only the four names in the list are acted on; any other className returns with nothing
        // changed.
        if (TextUtils.isEmpty(className)) return;
        List<String> list = new ArrayList<String>();
        list.add("com.ant.healthbaod.MainActivity");
        list.add("com.ant.healthbaod.default");
        list.add("com.ant.healthbaod.sdfy");
        list.add("com.ant.healthbaod.chrm");
        boolean flag = false;
        for (String str : list) {
            if (className.equals(str)) {
                flag = true;
                break;
            }
        }
        if (flag) {
            PackageManager pm = context.getPackageManager();
            ComponentName componentName = new ComponentName(context, className);
            // Stops early only when the component is already set to ENABLED explicitly; a manifest
            // default reports DEFAULT and still goes on. DONT_KILL_APP keeps the running process
            // alive while states change.
            if (PackageManager.COMPONENT_ENABLED_STATE_ENABLED == pm.getComponentEnabledSetting(componentName)) return;
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            for (String str : list) {
                if (className.equals(str)) continue;
                // Every other listed component is disabled, so the requested one is the only
                // enabled entry of the list.
                pm.setComponentEnabledSetting(new ComponentName(context, str), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        }
    }

    public static void hideSoftInputFromWindow(View view) {
        if (view == null) return;
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focus is requested first so the input method has a focused view to attach to; SHOW_IMPLICIT
     * marks the request as not explicitly made by the user.
     */
    public static void showSoftInput(View view) {
        if (view == null) return;
        view.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean isNumber(String s) {
        if (TextUtils.isEmpty(s)) return false;
        // After trimming it accepts optional digits, an optional dot and at least one digit: "12",
        // "1.5" and ".5" pass, while "1." and "-1" fail.
        Pattern p = Pattern.compile("^\\d*\\.?\\d+$");
        return p.matcher(s.trim()).matches();
    }

    public static boolean isPhone(String s) {
        if (TextUtils.isEmpty(s)) return false;
        s = s.trim();
        // An 8-character value passes if it is all digits. An 11-character value must start with
        // 1, then a two-digit prefix from the allowed table, then eight digits. Any other length
        // fails.
        if (s.length() == 8) return Pattern.compile("^\\d{8}$").matcher(s).matches();
        if (s.length() == 11) return Pattern.compile("^1(3[0-9]|4[5,7]|5[0-9]|6[6]|7[0,3,5-8]|8[0-9]|9[8,9])\\d{8}$").matcher(s).matches();
        return false;
    }

    public static boolean isIDCard(String s) {
        if (TextUtils.isEmpty(s)) return false;
        s = s.trim();
        // A 15-character value is eight digits, a month 01-12 and five digits; an 18-character one
        // is ten digits, a month, five digits and a last digit or X in either case. Only the month
        // positions are range-checked.
        if (s.length() == 15) return Pattern.compile("^\\d{8}(0[1-9]|1[0-2])\\d{5}$").matcher(s).matches();
        if (s.length() == 18) return Pattern.compile("^\\d{10}(0[1-9]|1[0-2])\\d{5}(\\d|X|x)$").matcher(s).matches();
        return false;
    }

    public static String scale(String s, int scale) {
        BigDecimal decimal = new BigDecimal(TextUtils.isEmpty(s) ? "0" : s);
        // Dividing by one at the given scale just rounds half up: ("2.345", 2) gives "2.35", and a
        // zero or negative scale rounds to a whole number, so ("2.5", -1) gives "3". Null or empty
        // input becomes "0" at that scale, and other non-numeric text throws
        // NumberFormatException.
        return decimal.divide(new BigDecimal("1"), scale > 0 ? scale : 0, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static int densityDpi() {
        return mDisplayMetrics.densityDpi;
    }

    public static int widthPixels() {
        return mDisplayMetrics.widthPixels;
    }

    /**
     * x() and y() are the full real display size from getRealSize, which can exceed widthPixels
     * and heightPixels from getMetrics.
     */
    public static int x() {
        return mPoint.x;
    }

    public static int heightPixels() {
        return mDisplayMetrics.heightPixels;
    }

    public static int y() {
        return mPoint.y;
    }

    public static String getKey(int resId) {
        return context.getString(resId);
    }

    public static int getColor(int resId) {
        return context.getResources().getColor(resId);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Takes milliseconds. The first field is whole minutes, wrapped mod 60 once it reaches 60, and
     * the second is leftover seconds, so 125000 and 3725000 both give "02:05".
     */
    public static String toTime(int time) {
        int timeInt = time / 1000;
        int hour = timeInt / 60;
        if (hour >= 60) {
            hour = hour % 60;
        }
        int minute = timeInt % 60;
        return String.format("%02d:%02d", hour, minute);
    }

    /**
     * Takes seconds and pads three fields: 45 gives "00:00:45" and 3725 gives "01:02:05". Hours
     * are not wrapped, so 360000 gives "100:00:00".
     */
    public static String hhmmss(int time) {
        if (time < 60) {
            return String.format("00:00:%02d", time);
        } else if (time < 3600) {
            return String.format("00:%02d:%02d", time / 60, time % 60);
        } else {
            return String.format("%02d:%02d:%02d", time / 3600, time % 3600 / 60, time % 60);
        }
    }

    /**
     * Each arithmetic helper returns null for null or blank operands and for text BigDecimal
     * cannot parse; results come from BigDecimal.toString, so "1.10" plus "2" gives "3.10".
     */
    public static String add(String x, String y) {
        if (x == null || y == null || TextUtils.isEmpty(x.trim()) || TextUtils.isEmpty(y.trim())) return null;
        try {
            BigDecimal decimalX = new BigDecimal(x);
            BigDecimal decimalY = new BigDecimal(y);
            return decimalX.add(decimalY).toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String subtract(String x, String y) {
        if (x == null || y == null || TextUtils.isEmpty(x.trim()) || TextUtils.isEmpty(y.trim())) return null;
        try {
            BigDecimal decimalX = new BigDecimal(x);
            BigDecimal decimalY = new BigDecimal(y);
            return decimalX.subtract(decimalY).toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String multiply(String x, String y) {
        if (x == null || y == null || TextUtils.isEmpty(x.trim()) || TextUtils.isEmpty(y.trim())) return null;
        try {
            BigDecimal decimalX = new BigDecimal(x);
            BigDecimal decimalY = new BigDecimal(y);
            return decimalX.multiply(decimalY).toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * scale and round go straight to BigDecimal.divide, so ("1", "3", 2, ROUND_HALF_UP) gives
     * "0.33". A zero divisor or an invalid rounding mode throws inside the try and yields null.
     */
    public static String divide(String x, String y, int scale, int round) {
        if (x == null || y == null || TextUtils.isEmpty(x.trim()) || TextUtils.isEmpty(y.trim())) return null;
        try {
            BigDecimal decimalX = new BigDecimal(x);
            BigDecimal decimalY = new BigDecimal(y);
            return decimalX.divide(decimalY, scale, round).toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Results from all three pickers come back to onActivityResult under request code
     * ReqResConstant.ALBUM.
     */
    public static void fromPick4Single(Activity activity) {
        Intent i = new Intent(Intent.ACTION_PICK, null);
        i.setDataAndType(Media.EXTERNAL_CONTENT_URI, "image");
        activity.startActivityForResult(i, ReqResConstant.ALBUM);
    }

    public static void createChooser(Activity activity) {
        Intent i = new Intent(Intent.ACTION_PICK, Media.EXTERNAL_CONTENT_URI).setType("image/*");
        activity.startActivityForResult(Intent.createChooser(i, "选择图片"), ReqResConstant.ALBUM);
    }

    /**
     * Opens the library's own picker and passes the selection limit as the "count" extra.
     */
    public static void fromPick4Multiple(Activity context, int count) {
        Intent intent = new Intent(context, AppPicSelectActivity.class);
        intent.putExtra("count", count);
        context.startActivityForResult(intent, ReqResConstant.ALBUM);
    }

    /**
     * Finds a path by checking in turn: KitKat document URIs from three providers, then other
     * content URIs, then file URIs. When no branch matches it returns null.
     */
    @SuppressLint("NewApi")
    public static String getPathByUri4KitKat(Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                String docId = DocumentsContract.getDocumentId(uri);
                // External-storage document ids are type:relativePath. Only the primary volume is
                // mapped, so "primary:DCIM/a.jpg" becomes the external storage directory plus
                // "/DCIM/a.jpg", and other volumes fall through to null.
                String[] split = docId.split(":");
                String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    return new StringBuilder().append(Environment.getExternalStorageDirectory()).append("/").append(split[1]).toString();
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                String docId = DocumentsContract.getDocumentId(uri);
                // A document id that is not numeric cannot be looked up here and gives null.
                try {
                    return getDataColumn(ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId)), null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String docId = DocumentsContract.getDocumentId(uri);
                // Media document ids are type:id; the type picks the MediaStore table and the id
                // fills the _id selection.
                String[] split = docId.split(":");
                String type = split[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                String selection = "_id=?";
                String[] selectionArgs = new String[]{split[1]};
                return getDataColumn(contentUri, selection, selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Content URIs that are not documents are queried directly, while file URIs already
            // carry the path.
            return getDataColumn(uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Returns the _data column of the first matching row, or null when the query gives no cursor
     * or no rows.
     */
    public static String getDataColumn(Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            // The cursor is closed on every path, including when getColumnIndexOrThrow throws for
            // a missing column.
            if (cursor != null) cursor.close();
        }
        return null;
    }
}
