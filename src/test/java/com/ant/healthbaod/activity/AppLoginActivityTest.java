/*
 * Robolectric tests for the general login screen. A helper builds the activity, types an account
 * and password, clears earlier toasts and taps login. Each test then waits for the reply, which
 * comes later. A correct password must open the home, finish the login screen and store user 1001.
 * A wrong one must show the server's message as a toast, leave the screen open and start nothing.
 */
package com.ant.healthbaod.activity;

import android.widget.EditText;

import com.ant.healthbaod.R;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.util.UserInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The general login screen (opened when a web or React Native page finds the token expired).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLoginActivityTest {

    /**
     * Returns right after the click, before any reply has come in, so each caller must wait on its
     * own condition before asserting.
     */
    private static AppLoginActivity signIn(String account, String password) {
        AppLoginActivity login = Robolectric.buildActivity(AppLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etAccount)).setText(account);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        // Cleared just before the click so that a toast shown during setup can't satisfy the
        // wrong-password test's wait on shownToastCount.
        ShadowToast.reset();
        login.findViewById(R.id.tvLogin).performClick();
        return login;
    }

    @Test
    public void signInOpensTheHome() throws Exception {
        AppLoginActivity login = signIn("doctor01", "Doctor@2024");

        ShadowActivity shadow = shadowOf(login);
        // The peek call leaves the intent in the queue, so getNextStartedActivity on the next line
        // can still take it.
        Session.idleUntil(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(AppMainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("1001", UserInfoUtil.getUserinfo().getUser_id());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        AppLoginActivity login = signIn("ihdoctor01", "Wrong2024");

        Session.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("MSUser.28：用户名或密码不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // getNextStartedActivity yields null because the screen started nothing after the rejected
        // sign-in.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
