/*
 * Registers the app-update native module with React Native. The bridge calls createNativeModules
 * with the application context, and no native views are exposed.
 */
package com.ant.healthbaod.util.AppUpdateUtils;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * @描述 app 升级
 */
public class RNAppUpdatePackage implements ReactPackage{
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Creates one RNAppUpdateModule per React context, so the module and the context share a
        // lifetime.
        return Arrays.<NativeModule>asList(new RNAppUpdateModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // There are no custom views, so the list is empty rather than null.
        return Collections.emptyList();
    }
}
