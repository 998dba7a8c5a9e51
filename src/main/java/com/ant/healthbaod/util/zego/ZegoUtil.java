/*
 * Holds the values the Zego live-room SDK is set up with and hands it a context; init must be
 * called once, before the SDK is first initialised.
 */
package com.ant.healthbaod.util.zego;

import android.content.Context;

import com.zego.zegoliveroom.ZegoLiveRoom;

/**
 * Zego SDK setup: the app id and sign the console issues, and the application context the SDK runs
 * in.
 */
public class ZegoUtil {

    public static final long APP_ID = 0L;// YOUR_ZEGO_APP_ID
    public static final byte[] APP_SIGN = new byte[32];// YOUR_ZEGO_APP_SIGN

    /**
     * Must run before the first initSDK, which fails without a context.
     */
    public static void init(Context context) {
        // The application context is handed on, never the caller's own, so an activity passed in
        // is not the one the SDK keeps.
        ZegoLiveRoom.setSDKContext(context.getApplicationContext());
    }
}
