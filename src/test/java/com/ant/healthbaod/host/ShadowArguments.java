/*
 * Robolectric shadow that swaps React Native's JNI-backed Arguments factories for React Native's
 * Java-only map and array, so modules can build event payloads on the JVM and tests can read them
 * as ordinary Java maps.
 */
package com.ant.healthbaod.host;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * React Native's bridge maps on the JVM host: Arguments.createMap/createArray build native
 * (JNI) maps on a phone; here they are React Native's own Java-only maps, which JS reads the same.
 */
@Implements(Arguments.class)
public class ShadowArguments {

    @Implementation
    protected static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    @Implementation
    protected static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
