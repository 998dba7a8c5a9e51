/*
 * Debug output helpers that act only when AppUtil.VER is not the release version. print and
 * printException write to standard output. e, d and i go to Android's Log and use String.valueOf,
 * so a null object is logged as "null". write keeps a per-version, per-day text file under the
 * app's external files directory and rewrites the whole file on every call.
 */
package com.zenvitor.library.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenvitor.library.constant.EnumVersion;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class LogUtil {

    /**
     * Both flags are fixed once, when the class loads.
     */
    private static final boolean IS_SYSTEM_OUT = AppUtil.VER != EnumVersion.VER_RELEASE; // 只有在非 Release 版本时才输出
    private static final boolean IS_LOG = AppUtil.VER != EnumVersion.VER_RELEASE; // 只有在非 Release 版本时才输出

    public static void print(String msg, Object obj) {
        if (IS_SYSTEM_OUT) {
            System.out.println(new StringBuilder(msg).append(" ---> ").append(String.valueOf(obj)).toString());
        }
    }

    /**
     * The message is printed before and after the stack trace, which printStackTrace sends to
     * standard error.
     */
    public static void printException(String msg, Exception e) {
        if (IS_SYSTEM_OUT) {
            System.out.println(new StringBuilder(msg).append(" ---> ").toString());
            e.printStackTrace();
            System.out.println(new StringBuilder(msg).append(" ---> ").toString());
        }
    }

    public static void e(String tag, Object obj) {
        if (IS_LOG) {
            Log.e(tag, String.valueOf(obj));
        }
    }

    public static void d(String tag, Object obj) {
        if (IS_LOG) {
            Log.d(tag, String.valueOf(obj));
        }
    }

    public static void i(String tag, Object obj) {
        if (IS_LOG) {
            Log.i(tag, String.valueOf(obj));
        }
    }

    /*
     * 将日志文件加载到内存中，追加一条后整体写回
     * */
    public static void write(String msg) {
        if(AppUtil.VER == EnumVersion.VER_RELEASE) {
            return;
        }
        if(TextUtils.isEmpty(msg)) {
            return;
        }
        File file = null;
        File dir = null;

        Context context = AppUtil.getContext();
        String logPath = context.getExternalFilesDir(null).getAbsolutePath();
        dir = new File(logPath);
        // The file name is the version name followed by the day in brackets, so each version gets
        // a new file each day.
        String app = DeviceInfoUtil.versionName() + '[' + DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd") + ']';
        file = new File(logPath + "/" + app + ".txt");

        ArrayList<String> vList = new ArrayList<>();

        if (file.exists()) {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                String line = null;
                // Reading stops at the end of the file or at the first empty line. Separator lines
                // are skipped so that writing back does not double them.
                while (!TextUtils.isEmpty(line = in.readLine())) {
                    if ("---------".equals(line)) {
                        continue;
                    }
                    vList.add(line);
                }
            } catch (Exception e) {
                // If reading fails, the new message is dropped and the file is left as it was.
                return;
            }
        } else {
            try {
                file.createNewFile();
            } catch (Exception e) {
                return;
            }
        }
        vList.add(msg);

        FileOutputStream fos = null;
        StringBuffer buffer = new StringBuffer();
        for (String str : vList) {
            // Each entry is followed by CRLF, a separator line and CRLF again; a message that
            // contains line breaks comes back as several entries on the next read.
            buffer.append(str).append("\r\n").append("---------").append("\r\n");
        }
        // getBytes with no argument encodes the text in the platform default charset.
        ByteArrayInputStream bais = new ByteArrayInputStream(buffer.toString().getBytes());
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            fos = new FileOutputStream(file);
            // The copy buffer is 2048 bytes.
            byte[] buf = new byte[1024 << 1];
            int bytesRead = 0;
            while ((bytesRead = bais.read(buf)) != -1) {
                fos.write(buf, 0, bytesRead);
            }

            fos.flush();
            bais.close();

        } catch (Exception e) {
            return;
        } finally {
            try {
                bais.close();
            } catch (Exception e) {
            }
            try {
                // fos stays null if the FileOutputStream constructor threw; the empty catch then
                // absorbs the resulting exception.
                fos.close();
            } catch (Exception e) {
            }
        }
    }
}
