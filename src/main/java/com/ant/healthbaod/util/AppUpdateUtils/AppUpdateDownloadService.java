/*
 * Downloads an app update file and shows its progress in a custom notification, then opens the
 * system package installer on the downloaded file. Each start picks or reuses a notification ID,
 * builds the notification, and hands a download callback to NetworkRequest.download with the URL
 * from AppUpdateUtil. The callback and the broadcast receiver share ID, temp_progress and the
 * notification, and both clear AppUpdateUtil's downloading and must-update flags when a download
 * ends or is dismissed. The receiver is created when the field is initialised, registered in
 * onCreate and unregistered and nulled in onDestroy.
 */
package com.ant.healthbaod.util.AppUpdateUtils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.ant.healthbaod.R;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.zenvitor.library.util.DateTimeUtil;
import com.zenvitor.library.util.LogUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.Random;

import okhttp3.Call;

public class AppUpdateDownloadService extends Service {
    final String DOWNLOAD = "service.AppUpdateDownloadService.download";
    final String REMOVE = "service.AppUpdateDownloadService.remove";
    NotificationManager mNotificationManager;
    /**
     * Notification ID for the current download; -1 only until the first onStartCommand assigns a
     * positive value.
     */
    int ID = -1;
    /**
     * Last progress value pushed to the notification, used to skip redundant updates; reset to 0
     * when a download finishes or is dismissed.
     */
    float temp_progress = 0;
    /**
     * Runs during construction while the field is still null, so newBroadcastReceiver builds a
     * fresh receiver here.
     */
    private BroadcastReceiver mBroadcastReceiver = newBroadcastReceiver();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A stored ID of -1 or less means none is saved yet, so a random one in
        // 1..Integer.MAX_VALUE is chosen (nextInt gives 0..MAX_VALUE-1, plus 1). Saving it lets
        // later starts reuse and update the same notification.
        int download_id = AppUpdateUtil.getDownload_id();
        if (download_id <= -1) {
            Random random = new Random();
            ID = random.nextInt(Integer.MAX_VALUE) + 1;
        } else {
            ID = download_id;
        }
        AppUpdateUtil.setDownload_id(ID);
        String FILE_NAME;
        // The file is named after the app's label, falling back to the app_name string resource if
        // the lookup throws.
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            CharSequence applicationLabel = packageManager.getApplicationLabel(applicationInfo);
            FILE_NAME = applicationLabel + ".apk";
        } catch (Exception e) {
            FILE_NAME = getString(R.string.app_name) + ".apk";
        }
        // The file is saved in app-private internal storage, which is why the installer later gets
        // a FileProvider URI rather than a file path.
        String SAVE_PATH = getFilesDir().getAbsolutePath();
        final RemoteViews mRemoteViews = new RemoteViews(getPackageName(), R.layout.notification_download);
        mRemoteViews.setTextViewText(R.id.tv_title, FILE_NAME);
        mRemoteViews.setTextViewText(R.id.tv_progress, "0%");
        mRemoteViews.setProgressBar(R.id.pb, 100, 0, false);
        // Tapping the fl view broadcasts DOWNLOAD, which the receiver treats as cancelling the
        // notification.
        mRemoteViews.setOnClickPendingIntent(R.id.fl, PendingIntent.getBroadcast(this, 0, new Intent(DOWNLOAD), 0));
        final Notification mNotification = new NotificationCompat.Builder(this)
                .setContent(mRemoteViews)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText("开始下载")
                .build();
        PendingIntent contentIntent = PendingIntent.getActivity(this, 1, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        mNotification.contentIntent = contentIntent;
        // Swiping the notification away broadcasts REMOVE, handled the same way as DOWNLOAD.
        PendingIntent deleteIntent = PendingIntent.getBroadcast(this, 1, new Intent(REMOVE), PendingIntent.FLAG_UPDATE_CURRENT);
        mNotification.deleteIntent = deleteIntent;
        AppUpdateUtil.setDownloadingUpdate(true);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(ID, mNotification);
        final String FILE_NAME1 = FILE_NAME;
        AppUpdateDownloadCallback callback = new AppUpdateDownloadCallback(FILE_NAME, SAVE_PATH) {
            @Override
            public void inProgress(float progress, long total, int id) {
                // Rebuilding the notification only when progress changes avoids reposting it for
                // every chunk received.
                if (temp_progress != progress) {
                    temp_progress = progress;
                    // A whole value such as 42f becomes "42", giving bar position 42 and the text
                    // "42%".
                    String str_progress = new BigDecimal(progress).toString();
                    mRemoteViews.setProgressBar(R.id.pb, 100, Integer.parseInt(str_progress), false);
                    mRemoteViews.setTextViewText(R.id.tv_progress, str_progress + "%");
                    mNotificationManager.notify(ID, mNotification);
                }
                super.inProgress(progress, total, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                AppUpdateUtil.setDownloadingUpdate(false);
                AppUpdateUtil.setMustUpdate(false);
                mRemoteViews.setTextViewText(R.id.tv_progress, "");
                // Re-posting with FLAG_AUTO_CANCEL leaves the notification with blank progress
                // text, and lets the user dismiss it by tapping.
                mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                mNotificationManager.notify(ID, mNotification);
            }

            @Override
            public void onResponse(Object response, int id) {
                AppUpdateUtil.setDownloadingUpdate(false);
                AppUpdateUtil.setMustUpdate(false);
                // A null response leaves the flags cleared but keeps the notification and starts
                // no installer.
                if (response == null) return;
                temp_progress = 0;
                mNotificationManager.cancel(ID);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The URI is built for the same SAVE_PATH and file name the callback was given,
                // and the read-permission flag lets the installer open it.
                intent.setDataAndType(FileProvider.getUriForFile(AppUpdateDownloadService.this, "com.ant.healthbaod.provider", new File(SAVE_PATH, FILE_NAME1)), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        };
        NetworkRequest.download(AppUpdateUtil.getUpdate_url(), callback);
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        nullBroadcastReceiver();
        super.onDestroy();
    }

    private BroadcastReceiver newBroadcastReceiver() {
        // Returns a new receiver only while the field is null; otherwise the existing instance is
        // returned, so registration and unregistration use the same object.
        if (mBroadcastReceiver == null) {
            return new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) return;
                    String action = intent.getAction();
                    // Both actions stop tracking the download: flags cleared, progress reset and
                    // the notification removed.
                    if (DOWNLOAD.equals(action) || REMOVE.equals(action)) {
                        AppUpdateUtil.setDownloadingUpdate(false);
                        AppUpdateUtil.setMustUpdate(false);
                        temp_progress = 0;
                        mNotificationManager.cancel(ID);
                    }

                }
            };
        }
        return mBroadcastReceiver;
    }

    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DOWNLOAD);
        intentFilter.addAction(REMOVE);
        // High priority makes this receiver among the first to handle the two actions.
        intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        registerReceiver(newBroadcastReceiver(), intentFilter);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerBroadcastReceiver();
    }

    private void unregisterBroadcastReceiver() {
        // After nullBroadcastReceiver has run the field is null, so a second call does nothing
        // instead of unregistering twice.
        if (mBroadcastReceiver == null) {
            return;
        }
        unregisterReceiver(mBroadcastReceiver);
    }

    private void nullBroadcastReceiver() {
        unregisterBroadcastReceiver();
        LogUtil.write(new StringBuilder(DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")).append(" ")
                .append(getClass().getSimpleName()).append(" nullBroadcastReceiver() {")
                .append("mBroadcastReceiver = null}").toString());
        // Clearing the field after unregistering marks the receiver as gone for
        // unregisterBroadcastReceiver's null check.
        mBroadcastReceiver = null;
    }
}
