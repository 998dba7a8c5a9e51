/*
 * Opens the file attached to a chat message. A path starting with /storage is taken as a file
 * already on the device and opened directly. Any other path is downloaded into the external
 * storage root, under the file name taken from the message's JSON, and then opened. A successful
 * download writes the local path back into the message and refreshes that adapter row, so the next
 * tap takes the local branch. The isDownLoading flag allows one download per instance at a time
 * and is cleared by both download callbacks.
 */
package com.ant.healthbaod.util.hx;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.ant.healthbaod.constant.ReqResConstant;
import com.ant.healthbaod.entity.sdfy.InternetHospitalFileMsgJson;
import com.ant.healthbaod.entity.sdfy.InternetHospitalIMMsg;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.GsonUtil;
import com.hyphenate.easeui.utils.EaseCompat;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

/**
 * @描述 im文件类型的打开
 */

public class HXChatRowFileOpenUtils {

    /**
     * Set just before a download starts and cleared in onError and onResponse; while it is true,
     * further taps only show a wait toast. The flag is per instance, so separate instances do not
     * block each other.
     */
    private boolean isDownLoading;

    /**
     * 文件打开
     *
     * @param activity
     * @param message
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void openFile(final Activity activity,
                         final InternetHospitalIMMsg message,
                         final int pos,
                         final RecyclerView.Adapter adapter,
                         final ArrayList<InternetHospitalIMMsg> datas) {
        // path is used without a null check, so the message must carry a non-null path.
        final String path = message.getPath();
        if (path.startsWith("/storage")) {
            EaseCompat.openFile(AppUtil.getContext(), path);
        } else {
            final InternetHospitalFileMsgJson json = GsonUtil.fromJson(message.getMsgJson(), InternetHospitalFileMsgJson.class);
            // A JSON parse that yields null, a missing file name, or a name that resolves outside
            // external storage (for example "../x") all end at the "file info failed" toast.
            if (json != null && isInsideDirectory(Environment.getExternalStorageDirectory(), json.getFileName())) {
                // On API 23 and above without write permission, only the permission request is
                // made and nothing is downloaded; after the grant, the tap must be repeated.
                if (Build.VERSION.SDK_INT >= 23
                        && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            ReqResConstant.PERMISSION_DOWNLOAD_FILE);
                } else {
                    //网络文件
                    if (isDownLoading) {
                        Toast.makeText(AppUtil.getContext(), "文件下载中，请稍后重试", Toast.LENGTH_LONG).show();
                    } else {
                        isDownLoading = true;
                        Toast.makeText(AppUtil.getContext(), "文件开始下载", Toast.LENGTH_LONG).show();
                        // The callback saves into the external storage root under the JSON file
                        // name, the same name isInsideDirectory has just accepted.
                        NetworkRequest.downloadFile(path, new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), json.getFileName()) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(AppUtil.getContext(), "文件下载失败", Toast.LENGTH_LONG).show();
                                isDownLoading = false;
                            }

                            @Override
                            public void onResponse(File response, int id) {
                                // A null or missing file counts as a failure even when the request
                                // itself succeeded.
                                if (response != null && response.exists()) {
                                    String path = response.getAbsolutePath();
                                    EaseCompat.openFile(AppUtil.getContext(), path);
                                    // Storing the local path in both the message and the list
                                    // makes the row's next open take the /storage branch instead
                                    // of downloading again; pos must still be this message's index
                                    // in datas.
                                    message.setPath(path);
                                    datas.set(pos, message);
                                    adapter.notifyItemChanged(pos);
                                } else {
                                    Toast.makeText(AppUtil.getContext(), "文件下载失败", Toast.LENGTH_LONG).show();
                                }
                                // Cleared after both success and an empty response, so a later tap
                                // can start a new download.
                                isDownLoading = false;
                            }
                        });
                    }
                }
            } else {
                Toast.makeText(AppUtil.getContext(), "文件信息获取失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Resolves both paths canonically, which collapses ".." and links, and requires the target to
     * start with the base plus a separator. Example: with dir /storage/emulated/0, the name
     * "a/../b.pdf" becomes /storage/emulated/0/b.pdf and is accepted. "../0x" becomes
     * /storage/emulated/0x and is rejected, as is an empty name, which resolves to the directory
     * itself. A null name or an I/O error returns false.
     */
    private static boolean isInsideDirectory(File dir, String name) {
        if (name == null) {
            return false;
        }
        try {
            String base = dir.getCanonicalPath();
            String target = new File(dir, name).getCanonicalPath();
            // The separator is added only when base lacks one, so a root base such as "/" is not
            // doubled to "//".
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

}
