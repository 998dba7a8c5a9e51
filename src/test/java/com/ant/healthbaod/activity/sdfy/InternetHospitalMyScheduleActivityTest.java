/*
 * Checks the doctor's schedule calendar: the day list of online and clinic shifts, suspending an
 * online shift, and publishing a half day through the add-schedule screen. Before launch, each
 * test moves rows of the store's ih_schedules table onto the date it needs, because the screen
 * shows them by date. Add schedule is started for a result. The test builds that activity from the
 * recorded intent, then hands its result code back with receiveResult, which is what makes the
 * calendar reload.
 */
package com.ant.healthbaod.activity.sdfy;

import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.host.Screen;
import com.ant.healthbaod.host.Session;
import com.ant.healthbaod.host.StandIn;
import com.google.gson.JsonObject;
import com.zenvitor.library.util.DateTimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My schedule for the day, online and clinic shifts, suspending an online shift, and a half
 * day published from Add schedule showing in the day's list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class InternetHospitalMyScheduleActivityTest {

    @Test
    public void showsTodaysShiftsAndSuspendsTheOnlineOne() throws Exception {
        StandInServer server = StandIn.start();
        // Formatted as yyyy-MM-dd, matching the store's schedule_date.
        String today = DateTimeUtil.getString(System.currentTimeMillis(), "yyyy-MM-dd");
        JsonObject changes = new JsonObject();
        changes.addProperty("schedule_date", today);
        // Three rows are moved onto today: the online shift 7001 and the two rows that show under
        // the clinic header.
        server.getStore().update("ih_schedules", "id", "7001", changes);
        server.getStore().update("ih_schedules", "id", "7101", changes);
        server.getStore().update("ih_schedules", "id", "7102", changes);
        Session.login("ihdoctor01");

        InternetHospitalMyScheduleActivity activity = Robolectric.buildActivity(InternetHospitalMyScheduleActivity.class).setup().get();
        // The clinic header shows once both lists have loaded.
        IhScreen.waitFor(() -> Screen.texts(activity).contains("线下排班"));

        List<String> texts = Screen.texts(activity);
        assertTrue(texts.contains("线上排班"));
        assertTrue(texts.contains("(08:00-12:00)"));
        // Clinic shifts in order of their start
        assertTrue(texts.indexOf("(08:30-11:30)") < texts.indexOf("(14:00-17:00)"));
        assertTrue(texts.indexOf("(08:30-11:30)") > texts.indexOf("线下排班"));

        // The first flag in rv_schedule belongs to the online shift. Tapping it asks for
        // confirmation before suspending.
        IhScreen.views(activity.findViewById(R.id.rv_schedule), R.id.iv_flag).get(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.string.confirm).performClick();
        IhScreen.waitFor(() -> Screen.texts(activity).contains("临时停诊"));
        // The store row now carries the suspension flag, and the stop request named the morning
        // shift.
        assertEquals("临时停诊", server.getStore().find("ih_schedules", "id", "7001").get("plan_flag").getAsString());
        assertEquals("上午", server.lastRequest("/admin-api/hospital-internet-api/webapi/scheduling/stop-doctor-schedule").param("shift"));
    }

    @Test
    public void aHalfDayPublishedFromAddScheduleShowsInTheDayList() throws Exception {
        StandInServer server = StandIn.start();
        // The first of next month has its online afternoon published
        String first = LocalDate.now().plusMonths(1).withDayOfMonth(1).toString();
        JsonObject changes = new JsonObject();
        changes.addProperty("schedule_date", first);
        server.getStore().update("ih_schedules", "id", "7002", changes);
        Session.login("ihdoctor01");
        InternetHospitalMyScheduleActivity activity = Robolectric.buildActivity(InternetHospitalMyScheduleActivity.class).setup().get();

        // After moving one month ahead, the add intent's select_date is that month's first day.
        activity.findViewById(R.id.ibt_next).performClick();
        activity.findViewById(R.id.iv_schedule_add).performClick();
        ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(first, add.intent.getStringExtra("select_date"));
        InternetHospitalAddScheduleActivity addSchedule = Robolectric.buildActivity(InternetHospitalAddScheduleActivity.class, add.intent).setup().get();
        // The already published afternoon (row 7002) loads into the form with 15 slots; the form
        // is edited only after that.
        Session.idleUntil(() -> "15".contentEquals(((TextView) addSchedule.findViewById(R.id.et_num_afternoon)).getText()));
        // Turns the morning on with 8 slots, then submits and confirms.
        addSchedule.findViewById(R.id.iv_flag_morning).performClick();
        ((TextView) addSchedule.findViewById(R.id.et_num_morning)).setText("8");
        addSchedule.findViewById(R.id.tv_schedule_submmit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.string.confirm).performClick();
        // The add screen finishes on success with a toast.
        Session.idleUntil(addSchedule::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // Robolectric does not pass results between activities built separately, so the add
        // screen's result code is delivered by hand, with no data.
        shadowOf(activity).receiveResult(add.intent, shadowOf(addSchedule).getResultCode(), null);
        // The new morning shows 8 slots and no bookings, alongside both half days' times.
        Session.idleUntil(() -> Screen.texts(activity).contains("总号源8(已预约0)"));
        assertTrue(Screen.texts(activity).contains("(08:00-12:00)"));
        assertTrue(Screen.texts(activity).contains("(14:00-17:30)"));
    }
}
