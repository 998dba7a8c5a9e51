/*
 * Drives the change-password screen by filling its old, new and repeat fields and clicking the
 * change button, with a doctor logged in. change() does the filling and clicking, so each test
 * differs only in the three values and in what it checks afterwards. A valid change ends with the
 * doctor signed out and the new password stored. A wrong old password is refused by the server and
 * the stored one is left alone. A broken rule shows a local toast, and no request is sent.
 */
package com.ant.healthbaod.activity.sdfy;

import android.widget.EditText;

import com.ant.healthbaod.R;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;
import com.ant.healthbaod.util.UserInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Request;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Changing the login password (from Settings, no extras): the new password's rules, the server
 * checking the old one, and the sign-out to the login screen after a change.
 */
@RunWith(RobolectricTestRunner.class)
public class InternetHospitalChangePasswordActivityTest {

    /**
     * Path of the change request; the rule test compares the last request on this path before and
     * after its attempts.
     */
    private static final String CHANGE_PASSWORD = "/admin-api/hospital-internet-api/webapi/app-internet/doctorApp-change-password";

    /**
     * JUnit makes a new instance for each test method, so every test starts its own server; its
     * store is read to check the saved password.
     */
    private final StandInServer server = StandIn.start();

    private static InternetHospitalChangePasswordActivity change(String old, String changed, String again) {
        // Builds a fresh, fully set-up screen on every call, so the rule test runs four
        // independent attempts rather than reusing one screen.
        InternetHospitalChangePasswordActivity screen = Robolectric.buildActivity(InternetHospitalChangePasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etOld)).setText(old);
        ((EditText) screen.findViewById(R.id.etNew)).setText(changed);
        ((EditText) screen.findViewById(R.id.et2nd)).setText(again);
        // Clears earlier toasts so the latest toast belongs to this attempt; the rule test reads
        // it straight after the click, so those checks must toast during the click itself.
        ShadowToast.reset();
        screen.findViewById(R.id.tvChange).performClick();
        return screen;
    }

    @Test
    public void aChangedPasswordSignsOutToTheLoginScreen() throws Exception {
        Session.login("ihdoctor01");
        InternetHospitalChangePasswordActivity screen = change("Doctor@2024", "Doctor2025", "Doctor2025");

        ShadowActivity shadow = shadowOf(screen);
        // The login screen starts only after the server answers, so the test waits for a started
        // activity before it reads one.
        Session.idleUntil(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(InternetHospitalLoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("修改密码成功"));
        assertTrue(screen.isFinishing());
        // Signing out leaves no stored user info.
        assertNull(UserInfoUtil.getUserinfo());
        // The server's stored password for ihdoctor01 now holds the new value.
        assertEquals("Doctor2025", server.getStore().find("users", "account", "ihdoctor01").get("password").getAsString());
    }

    @Test
    public void aWrongOldPasswordIsRefusedByTheServer() throws Exception {
        // doctor01's stored password is Doctor@2024, as the last assertion confirms, so the old
        // password typed here does not match it.
        Session.login("doctor01");
        InternetHospitalChangePasswordActivity screen = change("Wrong2024", "Doctor2025", "Doctor2025");

        Session.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("旧密码不正确", ShadowToast.getTextOfLatestToast());
        // The button is clickable again after the refusal, so the doctor can retry.
        assertTrue(screen.findViewById(R.id.tvChange).isClickable());
        assertFalse(screen.isFinishing());
        assertEquals("Doctor@2024", server.getStore().find("users", "account", "doctor01").get("password").getAsString());
    }

    @Test
    public void newPasswordRulesAreCheckedBeforeAnythingIsSent() throws Exception {
        Session.login("doctor01");
        // May be null; the assertSame at the end passes only if no new change request was recorded
        // by then.
        Request before = server.lastRequest(CHANGE_PASSWORD);

        // Doc2025 has 7 characters, below the 8 to 16 range.
        change("Doctor@2024", "Doc2025", "Doc2025");
        assertEquals("密码长度请为8~16个字符!", ShadowToast.getTextOfLatestToast());
        // Length and character mix pass and only the old-equals-new rule fails.
        change("Doctor2025", "Doctor2025", "Doctor2025");
        assertEquals("新密码不能等于旧密码", ShadowToast.getTextOfLatestToast());
        // Doctor@2025 has upper case, lower case and digits, yet it gets the character-mix
        // message, so the '@' alone triggers this check.
        change("Doctor@2024", "Doctor@2025", "Doctor@2025");
        assertEquals("密码请包含大写字母、小写字母、数字中至少2种", ShadowToast.getTextOfLatestToast());
        // Only the repeat field differs, so only the mismatch check fails.
        change("Doctor@2024", "Doctor2025", "Doctor2026");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        Session.idleUntil(() -> true);
        assertSame(before, server.lastRequest(CHANGE_PASSWORD));
    }
}
