/*
 * Wraps one process-local LocalBroadcastManager. init must run before sendBroadcast or
 * closeActivity, which use the stored manager, and getLBM returns null until it does.
 */
package com.zenvitor.library.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class BroadcastUtil {

    private static LocalBroadcastManager mLocalBroadcastManager;

    public static void init(Context context) {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    public static LocalBroadcastManager getLBM() {
        return mLocalBroadcastManager;
    }

    public static void sendBroadcast(Intent intent) {
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Sends the ACTIVITY_CLOSE action to local receivers.
     */
    public static void closeActivity() {
        mLocalBroadcastManager.sendBroadcast(new Intent("ACTIVITY_CLOSE"));
    }
}
