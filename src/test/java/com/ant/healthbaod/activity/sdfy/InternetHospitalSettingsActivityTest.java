/*
 * Tests the settings screen, opened with no extras. Logging out clears the logged-in user, starts
 * the login screen and finishes settings. For a user whose hospital id is 17, the role-switch
 * entry is hidden. Neither test starts the server.
 */
package com.ant.healthbaod.activity.sdfy;

import android.view.View;

import com.ant.healthbaod.R;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.util.UserInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings of the internet hospital (from the Mine tab, no extras): logging out lands on the
 * login screen; hospital 17 has no role switch.
 */
@RunWith(RobolectricTestRunner.class)
public class InternetHospitalSettingsActivityTest {

    @Test
    public void logoutOpensTheLoginScreen() throws Exception {
        Session.login("ihdoctor01");
        InternetHospitalSettingsActivity settings = Robolectric.buildActivity(InternetHospitalSettingsActivity.class).setup().get();
        settings.findViewById(R.id.tv_logout).performClick();

        ShadowActivity shadow = shadowOf(settings);
        // The login screen is started asynchronously, so the test idles until one is queued.
        // Peeking leaves it queued for the read below.
        Session.idleUntil(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(InternetHospitalLoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // Logout clears both the login flag and the stored user info.
        assertFalse(UserInfoUtil.isLogin());
        assertNull(UserInfoUtil.getUserinfo());
    }

    @Test
    public void hospital17HasNoRoleSwitch() throws Exception {
        // Session.login returns the user info; the hospital id is set before the screen is built,
        // so settings reads 17 when it is created.
        Session.login("ihdoctor01").setHospital_id("17");
        InternetHospitalSettingsActivity settings = Robolectric.buildActivity(InternetHospitalSettingsActivity.class).setup().get();

        // GONE rather than INVISIBLE: the entry takes no space.
        assertEquals(View.GONE, settings.findViewById(R.id.tv_switch_role).getVisibility());
    }
}
