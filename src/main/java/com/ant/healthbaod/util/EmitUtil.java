/*
 * Sends named events from native code to the React Native JavaScript side through the device event
 * emitter of a stored ReactContext. init must run before emit; emits made before then, or after a
 * null context is stored, are dropped without error.
 */
package com.ant.healthbaod.util;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import javax.annotation.Nullable;

/**
 * module通信
 */
public class EmitUtil {

  private static ReactContext mReactContext;

  public static void init(ReactContext reactContext) {
    mReactContext = reactContext;
  }

  /**
   *
   * @param eventName 事件名
   * @param params 事件参数
   */
  public static void emit(final String eventName, @Nullable final Object params){
    if (mReactContext != null)
    mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit(eventName, params);
  }

}
