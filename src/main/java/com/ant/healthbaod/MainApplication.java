/*
 * Application class that hosts React Native with the app's module packages and initializes each
 * helper and SDK once per process. attachBaseContext installs MultiDex first, then onCreate
 * assigns a fresh APPLICATION_UUID before super.onCreate. Finally initUtil sets up crash
 * reporting, SoLoader, HXUtil, AppUtil, preferences, threads, broadcasts, networking, Fresco,
 * refresh layouts, update checks and ZegoUtil in a fixed order.
 */
package com.ant.healthbaod;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.ant.healthbaod.util.AppUpdateUtils.AppUpdateUtil;
import com.ant.healthbaod.util.AppUpdateUtils.RNAppUpdatePackage;
import com.ant.healthbaod.util.hx.HXUtil;
import com.ant.healthbaod.util.hx.RNHXPackage;
import com.ant.healthbaod.util.nativepage.RNActivityPackage;
import com.ant.healthbaod.util.network.NetWorkUtil;
import com.ant.healthbaod.util.reactnative.RNRoutePackage;
import com.ant.healthbaod.util.wx.RNWXPackage;
import com.ant.healthbaod.util.zego.ZegoUtil;
import com.beefe.picker.PickerViewPackage;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.zenvitor.library.constant.EnumVersion;
import com.zenvitor.library.entity.AppUtilInitParams;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.SPUtil;
import com.zenvitor.library.util.SmartRefreshLayoutUtil;
import com.zenvitor.library.util.ThreadUtil;
import com.lwansbrough.RCTCamera.RCTCameraPackage;
import com.reactnative.ivpusic.imagepicker.PickerPackage;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class MainApplication extends MultiDexApplication implements ReactApplication {

    private final ReactNativeHost mReactNativeHost =
            new ReactNativeHost(this) {
                @Override
                public boolean getUseDeveloperSupport() {
                    // Developer support is off, so the React Native developer menu and packager
                    // connection are not used.
                    return false;
                }

                @Override
                protected List<ReactPackage> getPackages() {
                    // The native packages whose modules and views JavaScript can reach;
                    // Arrays.asList returns a fixed-size list.
                    return Arrays.asList(
                            new MainReactPackage(),
                            new PickerPackage(),
                            new PickerViewPackage(),
                            new RCTCameraPackage(),
                            new RNRoutePackage(),
                            new RNActivityPackage(),
                            new RNHXPackage(),
                            new RNWXPackage(),
                            new RNAppUpdatePackage());
                }
            };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {

        // A new random id on each process start, assigned before super.onCreate so it is set
        // before anything else in onCreate runs.
        AppUtil.APPLICATION_UUID = UUID.randomUUID().toString();

        super.onCreate();

        initUtil();
    }

    private void initUtil() {

        // Started first, so the crash reporter is already running while the initializers below it
        // execute.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // false turns off SoLoader's native exopackage mode.
        SoLoader.init(this, false);

        HXUtil.init(this);

        AppUtil.init(AppUtilInitParams.newBuilder()
                .context(this)
                .ver(EnumVersion.VER_RELEASE)
                .build());

        SPUtil.init(this);

        ThreadUtil.init();

        BroadcastUtil.init(this);

        NetWorkUtil.init(this);

        // 开启下采样功能
        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig.newBuilder(this).setDownsampleEnabled(true).build();
        // The downsampling config applies to every image Fresco loads from here on.
        Fresco.initialize(this, imagePipelineConfig);

        SmartRefreshLayoutUtil.init();

        // Gives AppUpdateUtil the URL of the version file it checks for updates.
        AppUpdateUtil.init(this, "https://resource.healthapp.example/app-version/versiond.txt");

        ZegoUtil.init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes held in secondary dex files can be loaded by the
        // initializers there.
        MultiDex.install(this);
    }
}
