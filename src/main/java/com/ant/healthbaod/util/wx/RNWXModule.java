/*
 * Native module exposed to JavaScript under the name RNWXModule, offering a pay method that takes
 * a parameter map. pay looks up the prepayId key and returns nothing to JavaScript.
 */
package com.ant.healthbaod.util.wx;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

/**
 * 微信模块
 */
public class RNWXModule extends ReactContextBaseJavaModule {

    /**
     * Returned by getName; JavaScript looks the module up by this string.
     */
    public final String NAME = "RNWXModule";

    public RNWXModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void pay(ReadableMap param) {
        if (param != null && param.hasKey("prepayId")) {
            param.isNull("prepayId");
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}
