/*
 * Holds an application Context set by init, which also initialises NetworkRequest with it, and
 * reports whether an active network exists. init must run before isNetWorkConnected, which calls
 * through the stored context.
 */
package com.ant.healthbaod.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

    private static Context context;
    public static void init(Context c){
        context = c;
        NetworkRequest.init(context);
    }

    /**
     * 获取当前网络是否联网
     */
    public static boolean isNetWorkConnected() {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                // Reports whether the active network is available, not whether the internet is
                // reachable; no active network gives false.
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

}
