/*
 * Drives the home screen's Mine tab for a signed-in doctor. The tab must show the name and phone
 * of the login response, and each row must start its own screen. A USERINFO_ACTIVITY broadcast
 * must make the tab re-read the stored profile and show a changed name, and logout must end the
 * session. Clicks and checks share one activity and its started-activity queue, so every click is
 * followed by taking its intent before the next one.
 */
package com.ant.healthbaod.fragment;

import android.content.Intent;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.AppAboutActivity;
import com.ant.healthbaod.activity.AppMainActivity;
import com.ant.healthbaod.activity.AppWebViewActivity;
import com.ant.healthbaod.activity.MyAccountListActivity;
import com.ant.healthbaod.activity.PersonIndexActivity;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.util.UserInfoUtil;
import com.zenvitor.library.util.BroadcastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab: the user, its rows' screens, a refresh when the profile changes, logout. */
@RunWith(RobolectricTestRunner.class)
public class AppMainPersonalFragmentTest {

    @Test
    public void showsTheUserAndOpensItsScreens() throws Exception {
        // The seeded doctor01 account; the tab shows what this login stored through UserInfoUtil.
        Session.login("doctor01");
        AppMainActivity home = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // As on the Message tab, the tab's view id is its title string's resource id.
        home.findViewById(R.string.activity_app_main_title_tab_mine).performClick();
        TextView name = home.findViewById(R.id.tvName);
        // The profile fills in after the looper runs, so the test waits for the name instead of
        // reading it at once.
        Session.idleUntil(() -> "王明".equals(name.getText().toString()));
        assertEquals("13800000001", ((TextView) home.findViewById(R.id.tvPhone)).getText().toString());

        assertEquals(PersonIndexActivity.class.getName(), opened(home, R.id.ll).getComponent().getClassName());
        assertEquals(MyAccountListActivity.class.getName(), opened(home, R.id.tvMyAccount).getComponent().getClassName());
        assertEquals(AppAboutActivity.class.getName(), opened(home, R.id.tvShare).getComponent().getClassName());
        // The user agreement opens in the in-app web view, titled with the same label string the
        // tab uses for that row.
        Intent agreement = opened(home, R.id.tvUseAgreement);
        assertEquals(AppWebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(home.getString(R.string.fragment_app_main_pesonal_label_use_agreement), agreement.getStringExtra("Title"));

        // The profile screen saves a new name and tells the tab
        UserInfo user = UserInfoUtil.getUserinfo();
        user.setName("王明远");
        // The broadcast below carries no extras, so the tab can only pick up the new name from
        // what UserInfoUtil holds; the profile must be saved before it is sent.
        UserInfoUtil.setUserinfo(user);
        BroadcastUtil.sendBroadcast(new Intent("USERINFO_ACTIVITY"));
        Session.idleUntil(() -> "王明远".equals(name.getText().toString()));

        // Logout may finish only after queued work runs, so the session state is polled rather
        // than asserted right away.
        home.findViewById(R.id.tvLogout).performClick();
        Session.idleUntil(() -> !UserInfoUtil.isLogin());
    }

    /**
     * Clicks a row and takes the activity it started; getNextStartedActivity removes that intent,
     * so every call sees only its own click's intent, or null if nothing was started.
     */
    private static Intent opened(AppMainActivity home, int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }
}
