/*
 * Robolectric tests for the home screen after Session.login. The work grid must list the user's
 * works in order, and each entry must open its own kind of screen. The role picker must post the
 * change to the server and relabel the role. The Mine tab's menu and the Message tab's badge must
 * react to taps and broadcasts. Tests that check requests start the StandIn server first so
 * lastRequest can read back what the app sent. Entries and picker buttons are found by their
 * visible text through WorkbenchViews.
 */
package com.ant.healthbaod.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.Msg;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.reactnative.ReactNativeActivity;
import com.ant.healthbaod.activity.sdfy.WorkbenchViews;
import com.zenvitor.library.util.BroadcastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import stubs.server.Request;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home: work grid from the user's works, its entries, the role switch, the Mine tab's
 * settings menu and the unread badge of the Message tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMainActivityTest {

    @Test
    public void workGridShowsTheUsersWorksAndOpensTheirScreens() throws Exception {
        // Started first in this test so that the requests the home sends can be read back later
        // with lastRequest.
        StandInServer server = StandIn.start();
        Session.login("doctor01");
        AppMainActivity home = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        // The texts are joined into one string in the comma-separated form a List's toString
        // gives. One contains check then asserts both which works show and their order, and the
        // string doubles as the failure message.
        String texts = Screen.texts(home).toString();
        assertTrue(texts, texts.contains("门诊排班, 诊室管理, 门诊预约, 患者管理, 报告查询, 会诊记录"));

        ((View) WorkbenchViews.withText(root, "报告查询").getParent()).performClick();
        // The clicked view is the label's parent, the grid cell. The report search entry is a
        // plain startActivity, so it is read from getNextStartedActivity.
        assertEquals(HealthHospitalServicesHealthReportSearchActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        ((View) WorkbenchViews.withText(root, "门诊预约").getParent()).performClick();
        // The booking entry goes through startActivityForResult into the React Native host, so it
        // sits in the for-result queue instead.
        ShadowActivity.IntentForResult rn = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ReactNativeActivity.class.getName(), rn.intent.getComponent().getClassName());
        // Only the low 16 bits are compared, because a request started from a fragment carries
        // extra bits above them. 118 is the code the booking entry's request is expected to carry.
        assertEquals(118, rn.requestCode & 0xffff);
        // The React Native screen to show is chosen by routeName inside the JSON of the data
        // extra, not by a separate activity.
        assertTrue(rn.intent.getStringExtra("data").contains("\"routeName\":\"OutpatientBook\""));

        // 002 with power 002002: the user has no draft schedule, so the create screen opens
        shadowOf(home).clearNextStartedActivities();
        ((View) WorkbenchViews.withText(root, "门诊排班").getParent()).performClick();
        // The schedule entry first asks the server for the user's schedules, so its screen starts
        // only after that reply. Clearing the queue beforehand keeps the earlier entries' intents
        // from ending this wait early.
        Session.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        // user_id 1001 in the query shows the lookup is made for the logged-in user.
        assertEquals("1001", server.lastRequest(
                "/admin-api/schedule-api/webapi/sch-department-schedule/get-sch-department-schedules-by-status-and-userid").param("user_id"));
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("data").contains("\"routeName\":\"ScheduleCreate\""));
    }

    @Test
    public void pickingAnotherRoleChangesTheDefaultRoleAndRebuildsTheTabs() throws Exception {
        StandInServer server = StandIn.start();
        Session.login("doctor01");
        AppMainActivity home = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // Picks whichever of roles 101 and 102 is not the current default, so the test really
        // changes the role whatever the account starts with.
        String other = "101".equals(UserInfoUtil.getUserinfo().getDefault_role_id()) ? "102" : "101";
        home.findViewById(R.id.tvRole).performClick();
        // Tapping the role label opens a dialog holding a NumberPicker. Picker index 0 selects
        // role 101 and index 1 selects 102, then the ok button confirms.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) WorkbenchViews.ofType(picker.getWindow().getDecorView(), NumberPicker.class)).setValue("101".equals(other) ? 0 : 1);
        WorkbenchViews.withText(picker.getWindow().getDecorView(), home.getString(R.string.ok)).performClick();

        // The stored default role changes only after the server accepts the change, so the test
        // waits on it before reading the request.
        Session.idleUntil(() -> other.equals(UserInfoUtil.getUserinfo().getDefault_role_id()));
        Request request = server.lastRequest("/admin-api/system-api/webapi/user/change-default-role");
        assertEquals(other, request.param("role_id"));
        assertEquals("1001", request.param("user_id"));
        // The label is updated after the tabs are rebuilt, so it gets its own wait. Each role maps
        // to its own title.
        Session.idleUntil(() -> ((TextView) home.findViewById(R.id.tvRole)).getText().toString().equals("101".equals(other) ? "门诊医生" : "排班管理员"));
        // The stored user must still carry hospital 1 after the role switch.
        assertEquals("1", UserInfoUtil.getUserinfo().getHospital_id());
    }

    @Test
    public void mineTabMenuOpensSettingsAndMessageTabCountsUnread() throws Exception {
        Session.login("doctor01");
        AppMainActivity home = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        // The tabs use their title string ids as view ids, which is how they are found here.
        home.findViewById(R.string.activity_app_main_title_tab_mine).performClick();
        home.findViewById(R.id.ctb_fl_menu).performClick();
        assertEquals(PersonalUserInfoSettingActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The unread badge is the second child of the Message tab's parent, next to the tab title.
        TextView badge = (TextView) ((ViewGroup) home.findViewById(R.string.activity_app_main_title_tab_message).getParent()).getChildAt(1);
        // Two messages with counts 2 and 3 must give a badge reading 5, the sum of the counts.
        BroadcastUtil.sendBroadcast(new Intent("MSGS_ACTIVITY").putParcelableArrayListExtra("MSGS_ACTIVITY", msgs(2, 3)));
        // The broadcast is handled on the main looper, so the looper is idled before the badge is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("5", badge.getText().toString());
        // A single message with count 0 gives a total of 0, which hides the badge rather than
        // showing 0.
        BroadcastUtil.sendBroadcast(new Intent("MSGS_ACTIVITY").putParcelableArrayListExtra("MSGS_ACTIVITY", msgs(0)));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, badge.getVisibility());
    }

    /**
     * Builds one message per given count, with the other fields filled the same for each, so
     * messages differ only in their unread count.
     */
    private static ArrayList<Msg> msgs(int... counts) {
        ArrayList<Msg> msgs = new ArrayList<>();
        for (int count : counts) {
            Msg msg = new Msg();
            msg.setCount(count);
            msg.setMessage("复诊时间");
            msg.setUser_remark("患者");
            msg.setDate_time("2026-12-14 09:00");
            msgs.add(msg);
        }
        return msgs;
    }
}
