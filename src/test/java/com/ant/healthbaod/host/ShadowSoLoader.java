/*
 * Robolectric shadow that turns SoLoader setup and library loading into no-ops on the JVM.
 */
package com.ant.healthbaod.host;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's native library loader, on the JVM host: there are no Android native libraries to
 * load here, so init and loadLibrary do nothing (the real init fails without a library folder).
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, boolean nativeExopackage) {
    }

    @Implementation
    protected static void init(Context context, int flags) {
    }

    @Implementation
    protected static boolean loadLibrary(String shortName) {
        // Reporting success lets callers go on as if the library had loaded.
        return true;
    }

    @Implementation
    protected static boolean loadLibrary(String shortName, int loadFlags) {
        return true;
    }
}
