/*
 * Fills the three password fields of AppChangePasswordActivity through change and taps the change
 * button, then checks the toasts and what the StandIn server stored for user 1001. Local checks
 * must reject a short old password, an unchanged password and a mismatched repeat without sending
 * any request; the server's answers decide the rest.
 */
package com.ant.healthbaod.activity;

import android.widget.EditText;

import com.ant.healthbaod.R;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;
import com.ant.healthbaod.util.UserInfoUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Changing the password: the checks on the three fields, a wrong old password, a change. */
@RunWith(RobolectricTestRunner.class)
public class AppChangePasswordActivityTest {

    @Test
    public void changedPasswordReachesTheBackendAndSignsOut() throws Exception {
        StandInServer server = StandIn.start();
        Session.login("doctor01");
        AppChangePasswordActivity screen = Robolectric.buildActivity(AppChangePasswordActivity.class).setup().get();
        try {
            change(screen, "Doctor@2024", "Doctor@2025", "Doctor@2025");
            Session.idleUntil(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
            // Reads the new password straight from the server's users store to show the request
            // arrived.
            assertEquals("Doctor@2025", server.getStore().find("users", "user_id", "1001").get("password").getAsString());
            Session.idleUntil(() -> !UserInfoUtil.isLogin());
        } finally {
            // Puts the seeded password back even when an assert fails, so later tests find
            // doctor01 as seeded.
            JsonObject seeded = new JsonObject();
            seeded.addProperty("password", "Doctor@2024");
            server.getStore().update("users", "user_id", "1001", seeded);
        }
    }

    @Test
    public void fieldsAreCheckedAndAWrongOldPasswordIsRefused() throws Exception {
        StandInServer server = StandIn.start();
        Session.login("doctor01");
        AppChangePasswordActivity screen = Robolectric.buildActivity(AppChangePasswordActivity.class).setup().get();
        // Doc1 has 4 characters, fewer than the 6 to 12 the toast names.
        change(screen, "Doc1", "Doctor@2025", "Doctor@2025");
        assertEquals("密码长度6至12位!", ShadowToast.getTextOfLatestToast());
        change(screen, "Doctor@2024", "Doctor@2024", "Doctor@2024");
        assertEquals("新密码不能与旧密码一样", ShadowToast.getTextOfLatestToast());
        change(screen, "Doctor@2024", "Doctor@2025", "Doctor@2026");
        assertEquals("新密码不一致", ShadowToast.getTextOfLatestToast());
        // No change-password request may be recorded for the three local failures.
        assertNull(server.lastRequest("/admin-api/system-api/webapi/user/change-password"));

        // This attempt passes the local checks, so the server answers and its error text becomes
        // the toast.
        change(screen, "Doctor@2000", "Doctor@2025", "Doctor@2025");
        Session.idleUntil(() -> "MSUser.03：旧密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Doctor@2024", server.getStore().find("users", "user_id", "1001").get("password").getAsString());
        // A refused change leaves the screen open.
        assertFalse(screen.isFinishing());
    }

    /**
     * Writes all three fields before the click, so each call replaces the text of the previous
     * attempt.
     */
    private static void change(AppChangePasswordActivity screen, String old, String _new, String again) {
        ((EditText) screen.findViewById(R.id.etOld)).setText(old);
        ((EditText) screen.findViewById(R.id.etNew)).setText(_new);
        ((EditText) screen.findViewById(R.id.et2nd)).setText(again);
        screen.findViewById(R.id.tvChange).performClick();
    }
}
