/*
 * Exposes chat login, logout, message sync and message sending to JavaScript as a React Native
 * module. Login and logout run on a worker thread through ThreadUtil and report back only through
 * events on the device event emitter, never through return values or promises. The event pairs are
 * onHXLoginSuccess/onHXLoginError and onHXLogoutSuccess/onHXLogoutError, and SDK errors carry a
 * code and a message. The other methods hand their arguments straight to HXUtil.
 */
package com.ant.healthbaod.util.hx;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.zenvitor.library.util.ThreadUtil;

/**
 * @描述 环信 rn 模块
 */
public class RNHXModule extends ReactContextBaseJavaModule {

    /**
     * Returned by getName, so JavaScript looks the module up under this value.
     */
    public final String NAME = "RNHXModule";

    /**
     * Kept so the asynchronous callbacks can emit events; set once in the constructor.
     */
    private ReactApplicationContext mReactApplicationContext;

    public RNHXModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactApplicationContext = reactContext;
    }

    /**
     * 登录环信
     *
     * @param data
     */
    @ReactMethod
    public void login(final ReadableMap data) {
        // hxid and password must both be present and non-null. Otherwise onHXLoginError is emitted
        // with a null payload, which lets JavaScript tell an input failure apart from an SDK error
        // that carries a code.
        if (null != data && data.hasKey("hxid") &&
                !data.isNull("hxid") &&
                data.hasKey("password") &&
                !data.isNull("password")) {
            // HXUtil.login runs off the bridge's calling thread, and its listener emits the result
            // event.
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    HXUtil.login(data.getString("hxid"), data.getString("password"), new HXUtil.HXUtilLoginListener() {
                        @Override
                        public void onSuccess() {
                            if (null != mReactApplicationContext) {
                                mReactApplicationContext.getJSModule(
                                        DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                        .emit("onHXLoginSuccess", null);
                            }
                        }

                        @Override
                        public void onError(int i, String s) {
                            if (null != mReactApplicationContext) {
                                // Error payload example: {code: i, message: s}, with the number
                                // and text passed to onError.
                                WritableMap writableMap = Arguments.createMap();
                                writableMap.putInt("code", i);
                                writableMap.putString("message", s);
                                mReactApplicationContext.getJSModule(
                                        DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                        .emit("onHXLoginError", writableMap);
                            }
                        }
                    });
                }
            });
        } else {
            if (null != mReactApplicationContext) {
                mReactApplicationContext.getJSModule(
                        DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("onHXLoginError", null);
            }
        }
    }

    /**
     * 退出环信
     *
     * @param data
     */
    @ReactMethod
    public void logout(final ReadableMap data) {
        // gcm must be present and non-null; it is read as a boolean and passed to HXUtil.logout.
        if (null != data &&
                data.hasKey("gcm") &&
                !data.isNull("gcm")) {
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    HXUtil.logout(data.getBoolean("gcm"), new HXUtil.HXUtilLogoutListener() {
                        @Override
                        public void onSuccess() {
                            if (null != mReactApplicationContext) {
                                mReactApplicationContext.getJSModule(
                                        DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                        .emit("onHXLogoutSuccess", null);
                            }
                        }

                        @Override
                        public void onError(int i, String s) {
                            if (null != mReactApplicationContext) {
                                WritableMap writableMap = Arguments.createMap();
                                writableMap.putInt("code", i);
                                writableMap.putString("message", s);
                                mReactApplicationContext.getJSModule(
                                        DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                        .emit("onHXLogoutError", writableMap);
                            }

                        }
                    });
                }
            });
        } else {
            // As with login, a null payload marks invalid input rather than a failed logout.
            if (null != mReactApplicationContext) {
                mReactApplicationContext.getJSModule(
                        DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("onHXLogoutError", null);
            }
        }
    }

    /**
     * 环信给js 同步发消息
     */
    @ReactMethod
    public void emitMsgs() {
        // Runs on the bridge's module thread, with no worker hop and no argument checks, unlike
        // login and logout.
        HXUtil.emitMsgs();
    }


    /**
     * 环信 给js 同步 联系人
     *
     * @param readableArray
     */
    @ReactMethod
    public void emitDoctors(ReadableArray readableArray) {
        // The array is passed through unchecked; HXUtil decides what shape it needs.
        HXUtil.emitDoctors(readableArray);
    }

    /**
     * 发送消息
     *
     * @param msg
     */
    @ReactMethod
    public void sendMessage(ReadableMap msg) {
        // The map is passed through unchecked; any required keys are for HXUtil to enforce.
        HXUtil.sendMessage(msg);
    }


    @Override
    public String getName() {
        return NAME;
    }
}
