/*
 * Drives RNRouteModule from JavaScript through JsSide while a ReactNativeActivity is resumed. The
 * activity's data extra, a JSON map with UserInfo and routeName, is what navigate hands back to
 * JS. A LOGIN_ACTIVITY broadcast makes the module emit the signed-in user, and logout clears the
 * stored user, finishes the screen and opens AppLoginActivity. Without a resumed screen, navigate
 * calls its failure callback instead.
 */
package com.ant.healthbaod.util.reactnative;

import android.content.Intent;

import com.ant.healthbaod.activity.AppLoginActivity;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.host.JsSide;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.ShadowArguments;
import com.ant.healthbaod.host.ShadowReactInstanceManager;
import com.ant.healthbaod.util.UserInfoUtil;
import com.facebook.react.bridge.ReadableMap;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowArguments.class, ShadowReactInstanceManager.class})
public class RNRouteModuleTest {

    /** The RN page reads its route, gets the signed-in user on login, and signs out. */
    @Test
    public void routeUserInfoAndLogout() throws Exception {
        UserInfo user = Session.login("doctor01");
        JsSide js = new JsSide();
        HashMap<String, Object> data = new HashMap<>();
        data.put("UserInfo", user);
        data.put("routeName", "ScheduleDraft");
        // The data extra is serialised with GsonUtil, so navigate can return it to JS as one JSON
        // string.
        ReactNativeActivity rn = Robolectric.buildActivity(ReactNativeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReactNativeActivity.class)
                        .putExtra("data", GsonUtil.toJson(data))).setup().get();
        // js.resume(rn) makes rn the current activity seen by the modules; the second test shows
        // that navigate fails without one.
        js.resume(rn);
        RNRouteModule route = js.module("RNRouteModule");

        final String[] navigate = new String[1];
        // navigate takes a success and a failure callback. Both write to navigate[0], so a failure
        // would surface as text starting with failed.
        route.navigate(args -> navigate[0] = (String) args[0], args -> navigate[0] = "failed " + args[0]);
        assertEquals("ScheduleDraft", GsonUtil.fromJson(navigate[0], "routeName", String.class));

        BroadcastUtil.sendBroadcast(new Intent("LOGIN_ACTIVITY"));
        Session.idleUntil(() -> !js.emitted("userinfo").isEmpty());
        ReadableMap userinfo = (ReadableMap) js.emitted("userinfo").get(0);
        assertEquals("1001", userinfo.getString("user_id"));
        assertEquals("hx1001", userinfo.getString("huanxin_id"));

        route.logout();
        // Logout completes asynchronously, so the looper runs until the stored user is null before
        // the finished activity and the started login screen are checked.
        Session.idleUntil(() -> UserInfoUtil.getUserinfo() == null);
        assertTrue(rn.isFinishing());
        assertEquals(AppLoginActivity.class.getName(), shadowOf(rn).getNextStartedActivity().getComponent().getClassName());
    }

    /** With no RN screen shown, navigate reports the failure to JS instead of the data. */
    @Test
    public void navigateWithoutScreenFails() throws Exception {
        JsSide js = new JsSide();
        final Object[] answer = new Object[2];
        ((RNRouteModule) js.module("RNRouteModule")).navigate(args -> answer[0] = args[0], args -> answer[1] = "failed");
        // Only the failure callback ran, so answer[0] stays null.
        assertNull(answer[0]);
        assertEquals("failed", answer[1]);
    }
}
