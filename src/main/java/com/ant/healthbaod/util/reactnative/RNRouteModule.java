/*
 * Exposes routing calls to React Native JavaScript: reading the launching intent's data string,
 * opening the login screen, logging out, closing the current screen and starting an activity by
 * class name. login goes through the static activity that ReactNativeActivity.onCreate stores with
 * setActivity, so that setter must run first. The other methods use the bridge's current activity.
 * notLogin sends the NOT_LOGIN_ACTIVITY broadcast, which ReactNativeActivity's receiver handles.
 */
package com.ant.healthbaod.util.reactnative;

import android.app.Activity;
import android.content.Intent;

import com.ant.healthbaod.activity.AppLoginActivity;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.LogUtil;

public class RNRouteModule extends ReactContextBaseJavaModule {

    /**
     * Returned by getName, so JavaScript reaches this module under this string; logout also uses
     * it as its log tag.
     */
    public final String NAME = "RNRouteModule";

    // 内部Activity
    private final int ACTIVITY_CHAT = 0x000B;
    private final int ACTIVITY_WEB = 0x000C;
    private final int ACTIVITY_PIC = 0x000D;
    private final int ACTIVITY_USER_INFO = 0x000E;

    /**
     * Static and set by ReactNativeActivity.onCreate; login uses it, so it needs an activity to
     * have been created first.
     */
    private static Activity activity;

    public static void setActivity(Activity value) {
        activity = value;
    }


    public RNRouteModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void navigate(Callback successCb, Callback failCb) {
        try {
            // Any failure, including a null current activity, reaches failCb with the exception
            // message; a missing extra gives successCb a null.
            String data = getCurrentActivity().getIntent().getStringExtra("data");
            successCb.invoke(data);
        } catch (Exception e) {
            failCb.invoke(e.getMessage());
        }
    }

    @ReactMethod
    public void login() {
        // The intent is built from the application context but started from the stored activity,
        // not from getCurrentActivity.
        activity.startActivity(new Intent(AppUtil.getContext(), AppLoginActivity.class));
    }

    @ReactMethod
    public void logout() {
        LogUtil.print(NAME, "---");

        // Errors while finishing are swallowed so that AppUtil.logout below still runs.
        try {
            if (getCurrentActivity() != null) {
                getCurrentActivity().finish();
            }
        } catch (Exception e) {}

        AppUtil.logout();
    }

    @ReactMethod
    public void notLogin() {
        BroadcastUtil.sendBroadcast(new Intent("NOT_LOGIN_ACTIVITY"));
    }

    @ReactMethod
    public void startActivityForResult(ReadableMap param) {
        System.out.println("---------startActivityForResult----------");
        try {
            // Type takes precedence: when it is present and non-null, Class is never read.
            if (param.hasKey("Type") && !param.isNull("Type")) {
                int Type = param.getInt("Type");
                switch (Type) {
                    case ACTIVITY_CHAT:
                        break;
                }
            } else if (param.hasKey("Class") && !param.isNull("Class")) {
                // Class must be a fully qualified name; an unknown name throws
                // ClassNotFoundException, the empty catch absorbs it, and nothing starts.
                Class cls = Class.forName(param.getString("Class"));
                Activity current = getCurrentActivity();
                if (cls != null && current != null) {
                    // ACTIVITY_CHAT is the request code; when the current activity is a
                    // ReactNativeActivity, its onActivityResult forwards the result to
                    // RNActivityModule.
                    current.startActivityForResult(new Intent(getReactApplicationContext(), cls), ACTIVITY_CHAT);
                }
            }
        } catch (Exception e) {
        }
    }

    @ReactMethod
    public void finish() {
        try {
            if (getCurrentActivity() != null) {
                getCurrentActivity().finish();
            }
        } catch (Exception e) {
        }
    }


    @Override
    public String getName() {
        return NAME;
    }
}
