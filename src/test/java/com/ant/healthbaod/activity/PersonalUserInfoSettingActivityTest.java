/*
 * Tests the settings screen as doctor01. The logout tests choose one of the two buttons in the
 * dialog that logout opens while the doctor is 出诊, then check the store and the change-status
 * request. The third test checks that the sound switch on the notice screen keeps its value across
 * screen instances.
 */
package com.ant.healthbaod.activity;

import android.app.Dialog;

import com.ant.healthbaod.R;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;
import com.ant.healthbaod.util.UserInfoUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: logging out while 出诊 offers to stop consultations first; the notice switches. */
@RunWith(RobolectricTestRunner.class)
public class PersonalUserInfoSettingActivityTest {

    @Test
    public void stoppingConsultationsBeforeLoggingOut() throws Exception {
        StandInServer server = StandIn.start();
        // The finally block puts 出诊 back in the store, so later tests still start from 出诊 even if
        // an assertion here fails.
        PersonalUserInfoSettingActivity settings = open();
        try {
            settings.findViewById(R.id.tvLogout).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Logging out while 出诊 first shows the prompt asking whether to stop consultations.
            assertTrue(Screen.texts(settings).contains("您当前状态为出诊，请问是否停诊？停诊后不会再收到新的咨询。"));
            // The stop-and-log-out button sets the status to 停诊 through change-status for user
            // 1001, then ends the session.
            dialog.findViewById(R.string.ting_zhen_bing_tui_chu_deng_lu).performClick();
            Session.idleUntil(() -> !UserInfoUtil.isLogin());
            assertEquals("停诊", server.getStore().find("users", "user_id", "1001").get("status").getAsString());
            assertEquals("1001", server.lastRequest("/admin-api/system-api/webapi/user/change-status").param("userId"));
        } finally {
            JsonObject seeded = new JsonObject();
            seeded.addProperty("status", "出诊");
            server.getStore().update("users", "user_id", "1001", seeded);
        }
    }

    @Test
    public void loggingOutDirectlyKeepsTheStatus() throws Exception {
        StandInServer server = StandIn.start();
        PersonalUserInfoSettingActivity settings = open();
        settings.findViewById(R.id.tvLogout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.string.zhi_jie_tui_chu_deng_lu).performClick();
        Session.idleUntil(() -> !UserInfoUtil.isLogin());
        // A direct logout must send no change-status request at all; lastRequest gives null when
        // none was made.
        assertNull(server.lastRequest("/admin-api/system-api/webapi/user/change-status"));
    }

    @Test
    public void noticeSwitchesAreKeptForTheUser() throws Exception {
        PersonalUserInfoSettingActivity settings = open();
        settings.findViewById(R.id.tvMessage).performClick();
        assertEquals(SystemSetNoticeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The notice screen is built directly, because the started intent is only recorded, not
        // run.
        SystemSetNoticeActivity notice = Robolectric.buildActivity(SystemSetNoticeActivity.class).setup().get();
        boolean sound = notice.findViewById(R.id.ivSound).isSelected();
        notice.findViewById(R.id.ivSound).performClick();
        // The sound switch is flipped from whatever it held, so the test does not depend on its
        // stored value.
        assertEquals(!sound, notice.findViewById(R.id.ivSound).isSelected());
        SystemSetNoticeActivity again = Robolectric.buildActivity(SystemSetNoticeActivity.class).setup().get();
        // A new instance must read the flipped sound value and the unchanged vibration value.
        assertEquals(!sound, again.findViewById(R.id.ivSound).isSelected());
        assertEquals(notice.findViewById(R.id.ivVibration).isSelected(), again.findViewById(R.id.ivVibration).isSelected());
    }

    private static PersonalUserInfoSettingActivity open() throws Exception {
        Session.login("doctor01");
        // Also reports window focus gained after setup.
        return Robolectric.buildActivity(PersonalUserInfoSettingActivity.class).setup().windowFocusChanged(true).get();
    }
}
