/*
 * Drives RNAppUpdateModule the way JavaScript would: the module is taken from its package, asked
 * for the local version check, and the test then reads back the event it emits over the bridge and
 * checks the version and update text in it.
 */
package com.ant.healthbaod.util.AppUpdateUtils;

import com.ant.healthbaod.host.JsSide;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.ShadowArguments;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class)
public class RNAppUpdateModuleTest {

    /** JS asks for the local check on a fresh install: the newest version comes back as "onNew". */
    @Test
    public void checkForLocal() throws Exception {
        JsSide js = new JsSide();
        RNAppUpdateModule update = (RNAppUpdateModule) new RNAppUpdatePackage().createNativeModules(js.context).get(0);
        update.checkForLocal();
        // checkForLocal answers asynchronously, so the looper is run until an onNew event has
        // arrived before it is read.
        Session.idleUntil(() -> !js.emitted("onNew").isEmpty());
        ReadableMap onNew = (ReadableMap) js.emitted("onNew").get(0);
        assertEquals("1.1.0", onNew.getString("version"));
        assertEquals("新增互联网医院复诊", onNew.getString("updatecontent"));
    }
}
