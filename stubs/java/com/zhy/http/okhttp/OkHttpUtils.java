// Stand-in for hongyang's okhttputils (com.zhy:okhttputils, not served here): GET and multipart
// POST calls over the served OkHttp, with results delivered on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static OkHttpUtils instance;

    private final OkHttpClient okHttpClient = new OkHttpClient();

    private final Executor delivery = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) instance = new OkHttpUtils();
        return instance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Executor getDelivery() {
        return delivery;
    }
}
