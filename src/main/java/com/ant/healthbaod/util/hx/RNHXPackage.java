/*
 * Registers the chat module with React Native by creating one RNHXModule per React context; it
 * contributes no native views.
 */
package com.ant.healthbaod.util.hx;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * @描述 环信 rn 模块
 */
public class RNHXPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        return Arrays.<NativeModule>asList(new RNHXModule(reactApplicationContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // There are no custom views, so the list is empty rather than null.
        return Collections.emptyList();
    }
}
