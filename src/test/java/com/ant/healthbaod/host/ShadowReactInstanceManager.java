/*
 * Robolectric shadow that makes ReactInstanceManager's background context start a no-op, so a
 * React activity keeps its empty root view and no JS runs.
 */
package com.ant.healthbaod.host;

import com.facebook.react.ReactInstanceManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * React Native's JS engine on the JVM host: on a phone the instance manager starts the native
 * JS engine (JSC over JNI) on a background thread to run the bundle; there is none here, so the
 * start does nothing and a ReactActivity shows its empty root view. Tests play the JS side
 * (JsSide) against the modules.
 */
@Implements(ReactInstanceManager.class)
public class ShadowReactInstanceManager {

    @Implementation
    protected void createReactContextInBackground() {
    }
}
