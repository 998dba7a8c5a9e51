/*
 * Stands in for React Native's JS side on the JVM. It builds a React context whose
 * CatalystInstance is a proxy: asked for any JS module, it returns an emitter proxy that records
 * every emit call as an Event. The app's own package list is then asked for its native modules
 * against that context, and they are kept by name. A test calls those modules directly as JS
 * would, and reads back what they emitted through emitted(name) or events. The construction order
 * matters: the context is wired to the proxy instance and the choreographer exists before any
 * module is created.
 */
package com.ant.healthbaod.host;

import android.app.Activity;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.ReactChoreographer;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.ant.healthbaod.MainApplication;

/**
 * The JS side of React Native, played on the JVM host (its JS engine is native): a React
 * context whose bridge hands the device event emitter to JS as a recorder, the packages built
 * as MainApplication.getPackages() lists them, their modules by name (what JS's NativeModules
 * holds), and the events the native side emitted, in order.
 */
public class JsSide {

    /**
     * One emit call seen from the native side: the event name and its payload object, kept as
     * passed.
     */
    public static class Event {
        public final String name;
        public final Object params;

        Event(String name, Object params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    /**
     * The context every module was created with; it reaches the recording emitter through the
     * proxy instance.
     */
    public final ReactApplicationContext context;
    /**
     * Keyed by NativeModule.getName(). Insertion order follows the packages and their module
     * lists.
     */
    public final Map<String, NativeModule> modules = new LinkedHashMap<>();
    /**
     * Iteration works on a snapshot, so events added while a test loops over the list do not
     * throw.
     */
    public final List<Event> events = new CopyOnWriteArrayList<>();

    public JsSide() throws Exception {
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Only emit is recorded; every other method of the emitter returns null.
        final Object emitter = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{DeviceEventManagerModule.RCTDeviceEventEmitter.class}, (proxy, method, args) -> {
                    if ("emit".equals(method.getName())) events.add(new Event((String) args[0], args[1]));
                    return null;
                });
        // A bare queue configuration whose methods all return null, enough for code that only
        // fetches it.
        final Object queues = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ReactQueueConfiguration.class}, (proxy, method, args) -> null);
        // Any getJSModule call returns the emitter, whatever interface was asked for.
        context.initializeWithInstance((CatalystInstance) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{CatalystInstance.class}, (proxy, method, args) -> {
                    if ("getJSModule".equals(method.getName())) return emitter;
                    if ("getReactQueueConfiguration".equals(method.getName())) return queues;
                    // Methods with a primitive boolean return get false, because returning null
                    // there would fail when the proxy result is unboxed.
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        // React Native's instance manager sets up its frame scheduler before the modules exist
        ReactChoreographer.initialize();
        // getPackages is protected, so it is reached by reflection; invoking it on the host still
        // runs MainApplication's override.
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        // Only works when Robolectric's application is MainApplication.
        ReactNativeHost host = ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost();
        for (Object reactPackage : (List<?>) getPackages.invoke(host)) {
            for (NativeModule module : ((ReactPackage) reactPackage).createNativeModules(context)) {
                // If two packages give a module the same name, the later one replaces the earlier,
                // and the name keeps its first position.
                modules.put(module.getName(), module);
            }
        }
    }

    /**
     * Returns null for an unknown name. A wrong T fails with a ClassCastException only at the
     * caller's assignment, because the cast here is unchecked.
     */
    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T module(String name) {
        return (T) modules.get(name);
    }

    /** The activity React Native is shown in, as its host would report it on resume. */
    public void resume(Activity activity) {
        context.onHostResume(activity);
    }

    /** The params of the events emitted under this name, oldest first. */
    public List<Object> emitted(String name) {
        // Walks events in the order they were emitted and keeps only the payloads of this name, so
        // an empty list means the event was never emitted.
        List<Object> params = new ArrayList<>();
        for (Event event : events) {
            if (event.name.equals(name)) params.add(event.params);
        }
        return params;
    }
}
