/*
 * Streams an OkHttp download response into a named file in a given directory. While it writes, it
 * reports whole-number percent progress through inProgress on OkHttpUtils' delivery executor.
 * Writing goes on only while AppUpdateUtil's downloading flag stays true, so clearing that flag
 * elsewhere stops the transfer at the next chunk and makes the result null instead of the file.
 */
package com.ant.healthbaod.util.AppUpdateUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

import okhttp3.Response;

public abstract class AppUpdateDownloadCallback extends Callback {
    /**
     * Running byte total across chunks, added to after every write and read by the posted progress
     * runnables.
     */
    BigDecimal downloadedBytes = new BigDecimal("0");
    String savaName = null;
    String savePath = null;

    public AppUpdateDownloadCallback(String savaName, String savePath) {
        this.savaName = savaName;
        this.savePath = savePath;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        return saveFile(response, id);
    }

    public File saveFile(Response response, final int id) throws IOException {
        InputStream is = response.body().byteStream();
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            // OkHttp reports -1 when the size is unknown, and the signum check below then skips
            // every progress report.
            final BigDecimal contentLength = new BigDecimal(String.valueOf(response.body().contentLength()));
            File dir = new File(savePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, savaName);
            fos = new FileOutputStream(file);
            // Reads in 2048-byte chunks until the stream ends, and checks the cancel flag once per
            // chunk.
            while ((len = is.read(buf)) != -1) {
                // keep writing only while the update download has not been cancelled
                if (AppUpdateUtil.isDownloadingUpdate()) {
                    fos.write(buf, 0, len);
                    downloadedBytes = downloadedBytes.add(new BigDecimal(String.valueOf(len)));
                    if (contentLength.signum() > 0) OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The percent is truncated to a whole number: 3000 of 7000 bytes gives
                            // 300000 / 7000 = 42.857, rounded down to 42.
                            inProgress(downloadedBytes.multiply(new BigDecimal("100")).divide(contentLength, 0, BigDecimal.ROUND_DOWN).floatValue(), contentLength.longValue(), id);
                        }
                    });
                } else {
                    fos.flush();
                    // A null result tells onResponse that the download was cancelled; the partly
                    // written file stays on disk.
                    return null;
                }
            }
            fos.flush();
            return file;
        } catch (Throwable e) {
            throw e;
        } finally {
            try {
                // Both streams are closed whether the loop finished, was cancelled or threw, and
                // close errors are ignored so they cannot hide the result.
                response.body().close();
                if (is != null) is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
            }
        }
    }
}
