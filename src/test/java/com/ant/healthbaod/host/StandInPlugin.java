package com.ant.healthbaod.host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Runs before Robolectric creates the application of each test, so the app (MainApplication
 * first) never makes a request before the JVM points at the stand-in. Registered in
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin.
 */
public class StandInPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        // A reused server makes this a cheap settings refresh after the first test.
        StandIn.start();
    }
}
