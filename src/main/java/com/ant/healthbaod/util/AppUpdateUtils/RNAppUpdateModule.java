/*
 * Exposes the update flow to React Native, with checkForLocal and download callable from
 * JavaScript. Check results reach JavaScript as onNew and mustUpdate events carrying version and
 * updatecontent, while the remaining listener callbacks do nothing.
 */
package com.ant.healthbaod.util.AppUpdateUtils;

import com.ant.healthbaod.util.EmitUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

public class RNAppUpdateModule extends ReactContextBaseJavaModule {
    public final String NAME = "RNAppUpdateModule";
    /**
     * One listener instance serves every checkForLocal call from this module and turns results
     * into emitted events.
     */
    private AppUpdateUtil.AppUpdateUtilListener mAppUpdateUtilListener = new AppUpdateUtil.AppUpdateUtilListener() {
        @Override
        public void onNew(String version, String content) {
            WritableMap map = Arguments.createMap();
            map.putString("version", version);
            map.putString("updatecontent", content);
            // The content value is the stored version name, which checkForNetwork saved as the
            // update description.
            EmitUtil.emit("onNew", map);
        }

        @Override
        public void mustUpdate(String version, String content) {
            WritableMap map = Arguments.createMap();
            map.putString("version", version);
            map.putString("updatecontent", content);
            EmitUtil.emit("mustUpdate", map);
        }

        @Override
        public void isLast() {

        }

        @Override
        public void onFailure(String info) {
        }

        @Override
        public void isDownloadingUpdate() {
        }
    };

    public RNAppUpdateModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void download() {
        // Starts the DownloadManager download unless one is already running.
        AppUpdateUtil.download();
    }

    @Override
    public String getName() {
        // React Native registers the module under this name.
        return NAME;
    }

    @ReactMethod
    public void checkForLocal() {
        AppUpdateUtil.checkForLocal(mAppUpdateUtilListener);
    }
}
