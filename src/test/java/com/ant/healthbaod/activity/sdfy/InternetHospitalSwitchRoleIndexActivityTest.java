/*
 * Tests the default-role switch, reached from settings. Tapping the switch entry in settings
 * yields an intent, and the test builds the switch screen from it. The list shows the current role
 * ticked and the other unticked. Tapping the current role sends nothing; tapping the other sends
 * change-default-role, updates the stored user info and finishes both the switch screen and
 * settings. Settings is kept as a variable so its finishing can be checked at the end.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;
import com.ant.healthbaod.util.UserInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Request;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Switching the default role, from Settings: the doctor's roles with the current one ticked; a
 * tap on another role makes it the default on the server and here, and closes Settings too.
 */
@RunWith(RobolectricTestRunner.class)
public class InternetHospitalSwitchRoleIndexActivityTest {

    /**
     * The endpoint whose request the test checks is absent after the first tap and present after
     * the second.
     */
    private static final String CHANGE_DEFAULT_ROLE = "/admin-api/hospital-internet-api/webapi/user/change-default-role";

    @Test
    public void pickingAnotherRoleMakesItTheDefault() throws Exception {
        StandInServer server = StandIn.start();
        Session.login("ihdoctor01");
        InternetHospitalSettingsActivity settings = Robolectric.buildActivity(InternetHospitalSettingsActivity.class).setup().get();
        settings.findViewById(R.id.tv_switch_role).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        InternetHospitalSwitchRoleIndexActivity switchRole = Robolectric.buildActivity(InternetHospitalSwitchRoleIndexActivity.class, intent).setup().get();

        ListView lv = switchRole.findViewById(R.id.lv);
        // getChildAt reads the rows laid out by setup(); row 0 is the current role and row 1 the
        // other.
        View current = lv.getChildAt(0);
        View steward = lv.getChildAt(1);
        assertEquals("互联网医院医生", ((TextView) current.findViewById(R.id.tvRole)).getText().toString());
        assertEquals(View.VISIBLE, current.findViewById(R.id.ivSelect).getVisibility());
        assertEquals("孕妇管家", ((TextView) steward.findViewById(R.id.tvRole)).getText().toString());
        // INVISIBLE keeps the tick's space, so the rows stay aligned.
        assertEquals(View.INVISIBLE, steward.findViewById(R.id.ivSelect).getVisibility());

        // The current role sends nothing
        current.findViewById(R.id.llRole).performClick();
        // Idling the main looper runs any posted work, so a request sent by this tap would show
        // before the null check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(server.lastRequest(CHANGE_DEFAULT_ROLE));

        steward.findViewById(R.id.llRole).performClick();
        // The switch screen finishes only after the server's reply has been handled.
        Session.idleUntil(switchRole::isFinishing);
        Request request = server.lastRequest(CHANGE_DEFAULT_ROLE);
        // The request carries the logged-in doctor's user id and the picked role's id.
        assertEquals("1601", request.param("user_id"));
        assertEquals("348", request.param("role_id"));
        assertEquals("348", UserInfoUtil.getUserinfo().getDefault_role_id());
        // After the switch the stored user info holds hospital 16.
        assertEquals("16", UserInfoUtil.getUserinfo().getHospital_id());
        // getDefaultRole maps the new default role to its string resource.
        assertEquals(R.string.INTERNET_HOSPITAL_PREGNANT_STEWARD, UserInfoUtil.getDefaultRole());
        // Settings closes as well, so the user does not come back to a screen showing the old
        // role.
        Session.idleUntil(settings::isFinishing);
    }
}
