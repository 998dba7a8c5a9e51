/*
 * Registers RNRouteModule as the only native module and no view managers. Creating the modules
 * also hands the React context to EmitUtil, which ReactNativeActivity uses to send the userinfo
 * event to JavaScript.
 */
package com.ant.healthbaod.util.reactnative;

import com.ant.healthbaod.util.EmitUtil;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RNRoutePackage implements ReactPackage {
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        EmitUtil.init(reactContext);
        return Arrays.<NativeModule>asList(new RNRouteModule(reactContext));
    }
}
