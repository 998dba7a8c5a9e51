/*
 * Coordinates in-app update checks and APK downloads through static state. A SharedPreferences
 * file holds the last server answer (URL, version, description, forced flag, last check time),
 * while the downloading flag and the DownloadManager id live only in memory. init must run first,
 * because every accessor reads or writes through sp and editor. checkForLocal and checkForUser
 * decide whether to query the server, and checkForNetwork fetches a JSON list, stores its first
 * entry and reports to an AppUpdateUtilListener. download enqueues the APK with the system
 * DownloadManager, and a static receiver launches the installer when that download completes and
 * then resets the in-memory state.
 */
package com.ant.healthbaod.util.AppUpdateUtils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.ant.healthbaod.R;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.TipsUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AppUpdateUtil {
    private static final String DOWNLOAD_ID = "download_id";
    private static final String UPDATE_CONTENT = "update_content";
    private static final String UPDATE_VERSION = "update_version";
    private static final String UPDATE_URL = "update_url";
    private static final String IS_MUST_UPDATE = "is_must_update";
    private static final String IS_DOWNLOADING_UPDATE = "is_downloading_update";
    private static final String CHECK_UPDATE_TIME = "check_update_time";
    /**
     * Minimum gap between automatic checks: 1000 * 60 * 60 * 3 = 10,800,000 ms.
     */
    private static final long INTERVALS = 1000 * 60 * 60 * 3;//3小时

    private static final boolean DEFAULT_BOOLEAN = false;
    private static final int DEFAULT_INT = -1;

    private static final int TYPE_INT_0 = 0;
    private static final int TYPE_INT_1 = 1;
    private static final int TYPE_INT_2 = 2;

    private static SharedPreferences sp;
    private static SharedPreferences.Editor editor;
    private static Context mContext;

    private static String check_url;
    /**
     * DownloadManager id of the running download, or -1 when none; the completion receiver ignores
     * broadcasts for any other id.
     */
    private static long extra_download_id = -1;

    public static void init(Context context, String url) {
        // Only the first call takes effect, and later calls keep the first context and check URL.
        if (null == sp) {
            mContext = context;
            sp = mContext.getSharedPreferences("AppUpdateUtil", Context.MODE_PRIVATE);
            editor = sp.edit();
            check_url = url;
        }
    }

    static private String getUpdate_content() {
        return sp.getString(UPDATE_CONTENT, null);
    }

    static private void setUpdate_content(String content) {
        // commit writes synchronously, so the stored value is on disk before the setter returns.
        editor.putString(UPDATE_CONTENT, content).commit();
    }

    static private String getUpdate_version() {
        return sp.getString(UPDATE_VERSION, null);
    }

    static private void setUpdate_version(String version) {
        editor.putString(UPDATE_VERSION, version).commit();
    }

    static public String getUpdate_url() {
        return sp.getString(UPDATE_URL, null);
    }

    static private void setUpdate_url(String content) {
        editor.putString(UPDATE_URL, content).commit();
    }

    static public boolean isMustUpdate() {
        return sp.getBoolean(IS_MUST_UPDATE, DEFAULT_BOOLEAN);
    }

    static public void setMustUpdate(boolean must_update) {
        editor.putBoolean(IS_MUST_UPDATE, must_update).commit();
    }

    static public int getDownload_id() {
        return sp.getInt(DOWNLOAD_ID, DEFAULT_INT);
    }

    static public void setDownload_id(int download_id) {
        editor.putInt(DOWNLOAD_ID, download_id).commit();
    }

    static public long getExtraDownloadId() {
        return extra_download_id;
    }

    static public void setExtraDownloadId(long id) {
        extra_download_id = id;
    }

    /**
     * Kept in memory only, so it resets with the process, unlike the persisted forced-update flag;
     * the download service and callback read and write it too.
     */
    static private boolean is_downloading_update = false;

    static public boolean isDownloadingUpdate() {
        return is_downloading_update;
    }

    static public void setDownloadingUpdate(boolean is_downloading_update) {
        AppUpdateUtil.is_downloading_update = is_downloading_update;
    }


    static public void checkForLocal(AppUpdateUtilListener mAppUpdateUtilListener) {
        // A forced update is pending: report it if a download is already running, otherwise start
        // the download from the stored URL, or query the server again when no URL is stored.
        if (isMustUpdate()) {
            if (isDownloadingUpdate()) {
                if (null != mAppUpdateUtilListener) {
                    mAppUpdateUtilListener.mustUpdate(getUpdate_version(), getUpdate_content());
                }
            } else {
                if (TextUtils.isEmpty(getUpdate_url())) {
                    checkForNetwork(mAppUpdateUtilListener);
                } else {
                    download();
                    if (null != mAppUpdateUtilListener) {
                        mAppUpdateUtilListener.mustUpdate(getUpdate_version(), getUpdate_content());
                    }
                }
            }
        } else {
            // While a download runs, no check is made and the listener is not called.
            if (isDownloadingUpdate()) {
            } else {
                // Holds milliseconds since the last recorded check; the default -1 makes the gap
                // larger than INTERVALS, so the first automatic check always goes to the network.
                long seconds = System.currentTimeMillis() - sp.getLong(CHECK_UPDATE_TIME, -1);
                if (seconds > INTERVALS) {
                    checkForNetwork(mAppUpdateUtilListener);
                } else {
                }
            }
        }
    }

    static public void checkForUser(AppUpdateUtilListener mAppUpdateUtilListener) {
        if (isDownloadingUpdate()) {
            if (null != mAppUpdateUtilListener) {
                mAppUpdateUtilListener.isDownloadingUpdate();
            }
        } else {
            // A user-triggered check records the time first, so the automatic interval restarts
            // even if the request then fails.
            editor.putLong(CHECK_UPDATE_TIME, System.currentTimeMillis()).commit();
            checkForNetwork(mAppUpdateUtilListener);
        }
    }

    static private void checkForNetwork(final AppUpdateUtilListener mAppUpdateUtilListener) {
        NetworkRequest.get(check_url, null, new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    if (null != mAppUpdateUtilListener) {
                        mAppUpdateUtilListener.onFailure("");
                    }
                } else {
                    Type t = new TypeToken<ArrayList<Update>>() {
                    }.getType();
                    // The response must be a JSON array of Update objects, and only its first
                    // entry is used.
                    List<Update> l = (List<Update>) GsonUtil.fromJson(response, t);
                    if (null == l || 0 == l.size()) {
                        if (null != mAppUpdateUtilListener) {
                            mAppUpdateUtilListener.onFailure("");
                        }
                    } else {
                        try {
                            Update update = l.get(0);
                            System.out.println("-------------------------isForce----------------------" +
                                    update.isForce());
                            System.out.println("-------------------------getUrl----------------------" +
                                    update.getUrl());
                            System.out.println("-------------------------getVerName----------------------" +
                                    update.getVerName());
                            System.out.println("-------------------------getVerCode----------------------" +
                                    update.getVerCode());
                            System.out.println("-------------------------getVersion----------------------" +
                                    update.getVersion());
                            // The server's answer is stored before the version comparison, so the
                            // URL and texts are kept even when no update is needed.
                            setMustUpdate(update.isForce());//强制更新
                            setUpdate_url(update.getUrl());
                            setUpdate_content(update.getVerName());
                            // Stored content comes from the version name and stored version from
                            // the version code, and these are the values listeners receive.
                            setUpdate_version(update.getVerCode());
                            PackageManager pm = mContext.getPackageManager();
                            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
                            // Example: installed versionCode 5 against server version 6 counts as
                            // a newer build, while 6 against 6 counts as current.
                            if (pi.versionCode < update.getVersion()) {
                                if (isMustUpdate()) {
                                    if (null != mAppUpdateUtilListener) {
                                        mAppUpdateUtilListener.mustUpdate(getUpdate_version(), getUpdate_content());
                                    }
                                } else {
                                    // Only optional and up-to-date results record the check time;
                                    // a forced result leaves it as it was.
                                    editor.putLong(CHECK_UPDATE_TIME, System.currentTimeMillis()).commit();
                                    if (null != mAppUpdateUtilListener) {
                                        mAppUpdateUtilListener.onNew(getUpdate_version(), update.getVerName());
                                    }
                                }
                            } else {
                                // No newer build exists, so a forced flag left from an earlier
                                // answer is cleared.
                                setMustUpdate(false);
                                editor.putLong(CHECK_UPDATE_TIME, System.currentTimeMillis()).commit();
                                if (null != mAppUpdateUtilListener) {
                                    mAppUpdateUtilListener.isLast();
                                }
                            }
                        } catch (Exception e) {
                            // Any exception here, including a failed package lookup, is reported
                            // as onFailure with an empty message.
                            if (null != mAppUpdateUtilListener) {
                                mAppUpdateUtilListener.onFailure("");
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (null != mAppUpdateUtilListener) {
                    mAppUpdateUtilListener.onFailure(error);
                }
            }
        });

    }

    static public void download() {
        // Delegates to the DownloadManager path.
        newDonload();
    }

    /**
     * Opens the stored update URL in another app, and offers a chooser when no single activity
     * resolves it.
     */
    static public void unable() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(getUpdate_url()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(AppUtil.getContext().getPackageManager()) != null) {
            AppUtil.getContext().startActivity(intent);
        } else {
            Intent chooser = Intent.createChooser(intent, "请选择下载方式");
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtil.getContext().startActivity(chooser);
        }
    }

    static private void oldDonload() {
        // Starts AppUpdateDownloadService only when no download is running; the service sets the
        // flag itself.
        if (isDownloadingUpdate()) {
        } else {
            Intent intent = new Intent(mContext, AppUpdateDownloadService.class);
            mContext.startService(intent);
        }
    }

    static private void newDonload() {
        // A call made while a download runs does nothing, so only one download runs at a time.
        if (isDownloadingUpdate()) {
        } else {
            setDownloadingUpdate(true);
            // The completion receiver is registered for each download and unregisters itself once
            // the matching download finishes.
            AppUtil.getContext().registerReceiver(mBroadcastReceiver,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

            // The name is the app_name string followed by the stored version and .apk, and the
            // same File is kept in the static field for the FileProvider Uri.
            final String FILE_NAME = new StringBuilder(AppUtil.getKey(R.string.app_name)).append(getUpdate_version()).append(".apk").toString();
            file = new File(AppUtil.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), FILE_NAME);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(getUpdate_url()));
            request.setTitle(FILE_NAME);
            request.setMimeType("application/vnd.android.package-archive");
            request.setDestinationInExternalFilesDir(AppUtil.getContext(), Environment.DIRECTORY_DOWNLOADS, FILE_NAME);
            DownloadManager downloadManager = (DownloadManager) AppUtil.getContext()
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            // The returned id is the one the completion receiver matches against.
            setExtraDownloadId(downloadManager.enqueue(request));
            TipsUtil.showToastLengthLong("开始下载，请勿关闭APP。");
        }
    }

    /**
     * Target of the running DownloadManager download; the completion receiver reads it and resets
     * it to null afterwards.
     */
    private static File file;

    /**
     * Created once at class initialisation; newDonload registers this same instance and onReceive
     * unregisters it.
     */
    static private BroadcastReceiver mBroadcastReceiver = newBroadcastReceiver();

    static private BroadcastReceiver newBroadcastReceiver() {
        if (null == mBroadcastReceiver) {
            return new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (null == intent) return;
                    if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                        long extra_download_id = intent.getExtras()
                                .getLong(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                        long downloadId = getExtraDownloadId();
                        // Ignores completions of other downloads, and any broadcast that arrives
                        // while no download is tracked (-1).
                        if (extra_download_id == downloadId && downloadId != -1) {
                            DownloadManager downloadManager = (DownloadManager) context
                                    .getSystemService(Context.DOWNLOAD_SERVICE);
                            DownloadManager.Query query = new DownloadManager.Query();
                            query.setFilterById(downloadId);
                            Cursor cursor = downloadManager.query(query);
                            if (cursor == null) return;
                            if (cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                                if (DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(columnIndex)) {
                                    Intent openIntent = new Intent(Intent.ACTION_VIEW);
                                    // On SDK levels above 23 a content Uri from FileProvider under
                                    // the package's .provider authority is used; older levels use
                                    // the file path that DownloadManager reports.
                                    if (Build.VERSION.SDK_INT > 23) {
// 如果是7.0及以上
                                        Uri apkUri = FileProvider.getUriForFile(AppUtil.getContext(),
                                                new StringBuilder("com.ant.healthbaod").append(".provider").toString(), file);
                                        openIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
// 此处必须加 并且类型必须是content://
                                        openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        openIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    } else {
// 6.0及之前
                                        openIntent.setDataAndType(
                                                Uri.parse("file://" +
                                                        cursor.getString(
                                                                cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME))),
                                                "application/vnd.android.package-archive");
                                    }
                                    openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    AppUtil.getContext().startActivity(openIntent);
                                }

                            }

                            // Cleanup runs for both successful and failed downloads, so a new
                            // download can start afterwards.
                            AppUtil.getContext().unregisterReceiver(mBroadcastReceiver);
                            file = null;
                            setExtraDownloadId(-1);
                            setDownloadingUpdate(false);
                            cursor.close();
                        }
                    }
                }
            };
        }
        return mBroadcastReceiver;
    }

    /**
     * Check results: onNew for an optional update, mustUpdate for a forced one, isLast when
     * current, isDownloadingUpdate when checkForUser finds a download running, and onFailure for
     * request or parsing errors.
     */
    public interface AppUpdateUtilListener {
        void onFailure(String info);

        void isLast();

        void isDownloadingUpdate();

        void onNew(String version, String content);

        void mustUpdate(String version, String content);
    }
}
