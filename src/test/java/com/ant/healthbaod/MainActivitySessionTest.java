/*
 * Runs the splash under Robolectric with the privacy consent already stored and checks where it
 * sends each kind of saved user. Each test seeds shared preferences as an earlier run would,
 * builds MainActivity, then waits through Session.idleUntil for the next started activity, since
 * the splash only moves on after its delay. Assertions then read the request the StandIn server
 * recorded and the user UserInfoUtil holds afterwards.
 */
package com.ant.healthbaod;

import android.content.Intent;

import com.ant.healthbaod.activity.AppMainActivity;
import com.ant.healthbaod.activity.sdfy.InternetHospitalLoginActivity;
import com.ant.healthbaod.activity.sdfy.InternetHospitalMainActivity;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;
import com.ant.healthbaod.util.UserInfoUtil;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.SPUtil;

import org.junit.Before;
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
 * The splash after the privacy dialog was agreed to: a user kept from an earlier run is checked
 * with check-login and goes to the home of his hospital; without a valid user the login screen
 * opens. The splash waits about 3 s of real time on a scheduler thread before it moves on.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivitySessionTest {

    @Before
    public void agreedBefore() {
        // Marks the privacy dialog as agreed so it doesn't block the splash; logout clears any
        // user a previous test left behind.
        SPUtil.putValue("not_first", true);
        UserInfoUtil.logout();
    }

    /** A user the app stored in an earlier run: kept in SP only, not yet signed in this run. */
    private static UserInfo storedFromEarlierRun(UserInfo userInfo) {
        UserInfoUtil.logout();
        // The user is saved as JSON under the key the app reads for USER_INFO.
        SPUtil.putValue(AppUtil.getKey(R.string.USER_INFO), GsonUtil.toJson(userInfo));
        return userInfo;
    }

    private static Intent next(MainActivity splash) throws Exception {
        ShadowActivity shadow = shadowOf(splash);
        // Polls until a started activity has been recorded without consuming it;
        // getNextStartedActivity then takes it.
        Session.idleUntil(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void storedInternetHospitalDoctorIsCheckedAndOpensInternetHospitalHome() throws Exception {
        UserInfo stored = storedFromEarlierRun(Session.login("ihdoctor01"));
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(InternetHospitalMainActivity.class.getName(), next(splash).getComponent().getClassName());
        // Waiting for the splash to finish means the asserts below run after it has done its work.
        Session.idleUntil(splash::isFinishing);
        // The token sent to check-login must be the stored one.
        assertEquals(stored.getAccess_token(), StandIn.start().lastRequest("/admin-api/system-api/webapi/user/check-login").token());
        assertTrue(UserInfoUtil.isLogin());
        assertEquals("16", UserInfoUtil.getUserinfo().getHospital_id());
        // The avatar can arrive after the splash finishes, so it is polled for separately.
        Session.idleUntil(() -> UserInfoUtil.getUserinfo().getAvatarUrl() != null);
        assertTrue(UserInfoUtil.getUserinfo().getAvatarUrl().endsWith("/hospital_internet/user/photo/1601.png"));
    }

    @Test
    public void storedDoctorOfAnotherHospitalOpensAppHome() throws Exception {
        storedFromEarlierRun(Session.login("doctor01"));
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(AppMainActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void noStoredUserOpensTheLoginScreen() throws Exception {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(InternetHospitalLoginActivity.class.getName(), next(splash).getComponent().getClassName());
        Session.idleUntil(splash::isFinishing);
        assertFalse(UserInfoUtil.isLogin());
    }

    @Test
    public void storedUserWithAnExpiredTokenGoesToTheLoginScreen() throws Exception {
        UserInfo stored = Session.login("ihdoctor01");
        // A token that check-login rejects must send the user to the login screen and leave no
        // stored user.
        stored.setAccess_token("expired");
        storedFromEarlierRun(stored);
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(InternetHospitalLoginActivity.class.getName(), next(splash).getComponent().getClassName());
        Session.idleUntil(splash::isFinishing);
        assertNull(UserInfoUtil.getUserinfo());
    }
}
