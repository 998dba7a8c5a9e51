/*
 * An okhttputils callback that streams a response body into the file savaName inside savePath,
 * creating the directory if needed, and posts percent progress through the library's delivery
 * executor. The written File becomes the parsed result; subclasses supply the other callback
 * methods, including inProgress.
 */
package com.ant.healthbaod.util.network;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

public abstract class DownloadCallback extends Callback<File> {

    String savaName;
    String savePath;

    public DownloadCallback(String savaName, String savePath) {
        this.savaName = savaName;
        this.savePath = savePath;
    }

    @Override
    public File parseNetworkResponse(okhttp3.Response response, int id) throws Exception {
        return saveFile(response,id);
    }

    /**
     * Running byte total, kept as a field so the posted Runnables can read it; each one reads the
     * total it holds at the moment it runs.
     */
    BigDecimal downloadedBytes=new BigDecimal("0");

    public File saveFile(okhttp3.Response response,final int id) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        File file = null;
        try {
            is = response.body().byteStream();
            // contentLength() is -1 when the size is unknown, and may be 0; progress is only
            // reported when the length is positive.
            final BigDecimal contentLength=new BigDecimal(String.valueOf(response.body().contentLength()));
            File dir = new File(savePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dir, savaName);
            fos = new FileOutputStream(file);

            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                downloadedBytes=downloadedBytes.add(new BigDecimal(String.valueOf(len)));
                if (contentLength.signum() > 0) OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Percent is downloaded × 100 / contentLength, rounded down to a whole
                        // number: 1536 of 4096 bytes gives 153600 / 4096 = 37.5, reported as 37.
                        // The total passed along is contentLength.
                        inProgress(downloadedBytes.multiply (new BigDecimal("100")).divide(contentLength, 0, BigDecimal.ROUND_DOWN).floatValue(), contentLength.longValue(),id);

                    }
                });
            }
            fos.flush();
        } finally {
            // Closing the response body releases the connection; IO errors from either close are
            // ignored so that cleanup never replaces the result or the original exception.
            try {
                response.body().close();
                if (is != null) is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
            }
        }
        return file;
    }
}
